/*
 * Builds the BombeirosApi client: an OkHttpClient with 30-second connect and read timeouts and a
 * network interceptor that adds a Basic Authorization header and a Base64 Version header to
 * requests, wrapped in Retrofit with the Gson converter. Each newInstance call creates a new
 * client, so callers that want to share one connection pool must keep the returned instance.
 */
package br.gov.sp.ssp.bombeiro.avcb.api;

import android.util.Base64;

import br.gov.sp.ssp.bombeiro.avcb.BuildConfig;

import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class BombeirosApiFactory {

    public BombeirosApi newInstance() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BuildConfig.END_POINT_RETROFIT)
                .client(providesOkHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        return retrofit.create(BombeirosApi.class);
    }

    private Interceptor providesInterceptor() {
        return chain -> {
            Request newRequest = chain.request().newBuilder()
                    .addHeader("Authorization", basicAuthentication("YOUR_API_USER", "YOUR_API_PASSWORD"))
                    .addHeader("Version", version())
                    .build();

            return chain.proceed(newRequest);
        };
    }

    private OkHttpClient providesOkHttpClient() {

        return new OkHttpClient.Builder()
                .addNetworkInterceptor(providesInterceptor())
                .readTimeout(30, TimeUnit.SECONDS)
                .connectTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    private String version() {
        String version = "QrcodeMobile:1.2.1";
        return Base64.encodeToString(version.getBytes(), Base64.NO_WRAP);
    }

    /**
     * Example: "u" and "p" join to "u:p", whose Base64 is "dTpw", which gives "Basic dTpw";
     * NO_WRAP keeps line breaks out of the header value.
     */
    private String basicAuthentication(String usuario, String senha) {
        String user = usuario + ":" + senha;
        String userB64 = Base64.encodeToString(user.getBytes(), Base64.NO_WRAP);
        return "Basic " + userB64;
    }
}
