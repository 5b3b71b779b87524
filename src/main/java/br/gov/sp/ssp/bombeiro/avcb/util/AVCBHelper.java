/*
 * Collects helpers with no fields that are used across the app: non-cancelable alert dialogs, a
 * synchronous JSON HTTP call that returns the status code and body text in a Retorno, and
 * conversion of streams and Retrofit error responses into text. It also classifies a scanned QR
 * code, formats addresses and computes a distance between coordinates. request builds its
 * Authorization header with buildBasicAuthorizationString and reads both success and error bodies
 * through convertStreamToString, which getError also uses. request blocks on network I/O, so
 * callers must run it off the main thread.
 */
package br.gov.sp.ssp.bombeiro.avcb.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Base64;
import android.util.Log;

import br.gov.sp.ssp.bombeiro.avcb.model.Retorno;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

import retrofit2.Response;

public class AVCBHelper {

    public AVCBHelper() {
    }

    public boolean verificarConexao(Context context) {
        return new ConnectionDetector(context).isConnectingToInternet();
    }

    /**
     * Builds the dialog without showing it, and the user cannot dismiss it with back or an outside
     * touch; the OK button's empty listener still closes it because AlertDialog buttons dismiss by
     * default.
     */
    public AlertDialog gerarAlertDialog(String title, String msg, Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(msg)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

        return builder.create();
    }

    /**
     * Same non-cancelable dialog with Sim and Não buttons wired to the caller's listeners; a null
     * listener leaves that button only closing the dialog.
     */
    public AlertDialog gerarAlertDialog(String title, String msg, Context context, DialogInterface.OnClickListener yesListener, DialogInterface.OnClickListener noListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(msg)
                .setCancelable(false)
                .setPositiveButton(Constantes.ALERT_SIM, yesListener)
                .setNegativeButton(Constantes.ALERT_NAO, noListener);

        return builder.create();
    }


    /**
     * Returns a Retorno holding the status code and body text. Exceptions thrown inside the try
     * are logged and rethrown, so a failed call reaches the caller's exception branches.
     */
    public Retorno request(String link, String requestMethod, String login, String pass, String params) throws SocketTimeoutException, IOException, Exception {
        Retorno retorno = new Retorno();
        InputStream iStream = null;
        HttpURLConnection connection = null;
        try {
            URL url = new URL(link);
            connection = (HttpURLConnection) url.openConnection();

            // Authentication is added only when both login and pass are non-null; if either is
            // null, the request goes out without it.
            if (login != null && pass != null) {
                String basicAuth = buildBasicAuthorizationString(login, pass);
                connection.setRequestProperty(Constantes.REQUEST_PROPERTY_AUTHORIZATION, basicAuth);
            }

            // Timeouts and headers are all set before getOutputStream or connect, because
            // HttpURLConnection rejects request properties once the connection is open; both
            // limits are 60000 ms.
            connection.setReadTimeout(Constantes.READ_TIMEOUT);
            connection.setConnectTimeout(Constantes.CONNECT_TIMEOUT);
            connection.setRequestMethod(requestMethod);

            connection.setRequestProperty(Constantes.WS_ACCEPT, Constantes.WS_APPLICATION_JSON);
            connection.setRequestProperty(Constantes.WS_CONTENT_TYPE, Constantes.WS_APPLICATION_JSON);

            // The Version header is sent only on calls whose params is null.
            if (params == null) {
                connection.setRequestProperty(Constantes.WS_VERSION, Constantes.WS_HTTP_VERSION);
            }

            connection.setDoInput(true);

            //se metodo for post
            if (requestMethod.equalsIgnoreCase(Constantes.REQUEST_METHOD_POST)) {
                connection.setDoOutput(true);
                connection.setRequestProperty(Constantes.REQUEST_PROPERTY_CONTENT_LENGHT,
                        String.valueOf(params.getBytes().length));
                OutputStreamWriter outputStreamWriter = new OutputStreamWriter(
                        connection.getOutputStream());
                outputStreamWriter.write(params);
                outputStreamWriter.flush();
                outputStreamWriter.close();
            }

            connection.connect();

            // Any code other than 200, including other 2xx codes such as 201, takes the error
            // branch.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                iStream = connection.getInputStream();
                retorno.setStatusCode(connection.getResponseCode());
                retorno.setStrRetorno(convertStreamToString(iStream));
            } else {
                //Shows error
                iStream = connection.getErrorStream();
                retorno.setStatusCode(connection.getResponseCode());
                // getErrorStream returns null when there is no error body; convertStreamToString
                // then gives an empty string, and the reason phrase is used below.
                String error = convertStreamToString(iStream);

                // An empty body or one longer than 250 characters is replaced by the reason
                // phrase, so a 300-character HTML error page becomes, for example, "Internal
                // Server Error".
                if (error == null || error.isEmpty()) {
                    error = connection.getResponseMessage();
                } else if (error.length() > 250) {
                    error = connection.getResponseMessage();
                }

                retorno.setStrRetorno(error);
            }
        } catch (Exception e) {
            // The exception is rethrown unchanged after logging, and the finally block still
            // closes the stream and disconnects.
            Log.e("request", e.getMessage(), e);
            throw e;
        } finally {
            if (iStream != null) {
                iStream.close();
            }
            if (connection != null) {
                connection.disconnect();
            }
        }

        return retorno;
    }

    /**
     * Builds the value for the Basic scheme. For example, "user" and "pw" give "Basic
     * dXNlcjpwdw=="; NO_WRAP keeps line breaks out of the header value.
     */
    public String buildBasicAuthorizationString(String user, String password) {
        String userPassword = user + ":" + password;
        String encoded = new String(Base64.encode(userPassword.getBytes(), Base64.NO_WRAP));
        return "Basic ".concat(encoded);
    }

    /**
     * Falls back to response.message() when the body cannot be read or is longer than 255
     * characters. A null response, a request that failed, gives the retry text.
     */
    public static String getError(final Response<?> response) {
        String message = null;

        if (response == null)
            return Constantes.MSG_ERRO_CONEXAO;

        try {
            message = convertStreamToString(response.errorBody().byteStream());
        } catch (IOException ignore) {
        }

        if (message == null || message.length() > 255)
            message = response.message();

        return message;
    }

    /**
     * Decodes the stream as UTF-8 in 1024-char chunks into one string; a null stream gives an
     * empty string, and the stream is closed even when reading throws.
     */
    public static String convertStreamToString(java.io.InputStream is) throws IOException {
        String strRetorno = "";
        if (is != null) {
            Writer writer = new StringWriter();

            char[] buffer = new char[1024];
            try {
                Reader reader = new BufferedReader(new InputStreamReader(is,
                        "UTF-8"));
                int n;
                while ((n = reader.read(buffer)) != -1) {
                    writer.write(buffer, 0, n);
                }
            } finally {
                is.close();
            }

            strRetorno = writer.toString();
        }
        return strRetorno;
    }

    /**
     * Only the first line is tested for AVCB, CLCB and SLCB, in that order, so a first line
     * holding both AVCB and CLCB yields AVCB; the TIPO_MODELO_NOVO marker is searched in the whole
     * text. For example, "CLCB 123\nRua X" gives "CLCB", while a null or unmatched code gives an
     * empty string.
     */
    public String verificarTipoAvcb(String qrCode) {
        String tipo = "";
        if (qrCode != null) {
            final String[] linha = qrCode.split("\n", 8);
            if (linha.length > 0) {

                if (linha[0].contains(Constantes.TIPO_AVCB))
                    tipo = Constantes.TIPO_AVCB;
                else if (linha[0].contains(Constantes.TIPO_CLCB))
                    tipo = Constantes.TIPO_CLCB;
                else if (linha[0].contains(Constantes.TIPO_SLCB))
                    tipo = Constantes.TIPO_SLCB;
                else if (qrCode.contains(Constantes.TIPO_MODELO_NOVO))
                    tipo = Constantes.TIPO_MODELO_NOVO;
            }
        }
        return tipo;
    }

    /**
     * Distance between two coordinates, multiplied by 1000.
     */
    public double distance(double lat1, double lon1, double lat2,
                           double lon2, char unit) {
        // Uses the spherical law of cosines: the central angle in degrees times 60 gives nautical
        // miles and times 1.1515 gives statute miles. 'K' then converts to kilometres and 'N' to
        // nautical miles; any other unit keeps miles. For example, points 0.009 degrees of
        // latitude apart give 0.6218 miles, or 1.0007 km with 'K', so the method returns about
        // 1000.7.
        double theta = lon1 - lon2;
        double dist = Math.sin(deg2rad(lat1)) * Math.sin(deg2rad(lat2))
                + Math.cos(deg2rad(lat1)) * Math.cos(deg2rad(lat2))
                * Math.cos(deg2rad(theta));
        dist = Math.acos(dist);
        dist = rad2deg(dist);
        dist = dist * 60 * 1.1515;
        if (unit == 'K') {
            dist = dist * 1.609344;
        } else if (unit == 'N') {
            dist = dist * 0.8684;
        }

        // The cast binds before the multiplication, so the result carries float precision of about
        // seven significant digits.
        return (float) dist * 1000;
    }

    /**
     * For example, "Rua A", "10", "Centro", "Cidade" give "Rua A, 10, Centro - Cidade"; a null
     * part is written as the text "null".
     */
    public static String getEnderecoCompleto(String logradouro, String numero, String bairro, String cidade) {
        return logradouro
                + ", " + numero
                + ", " + bairro + " - " + cidade;
    }

    public static String getEnderecoCompleto(String logradouro, String numero, String bairro) {
        return logradouro
                + ", " + numero
                + ", " + bairro;
    }

    private double deg2rad(double deg) {
        return (deg * Math.PI / 180.0);
    }

    private double rad2deg(double rad) {
        return (rad * 180.0 / Math.PI);
    }
}
