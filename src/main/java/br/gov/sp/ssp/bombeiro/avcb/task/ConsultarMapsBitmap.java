/*
 * The task's two stages share only the delegate. doInBackground builds the URL and decodes the
 * response. Whatever it returns, a bitmap or null, is what onPostExecute forwards.
 */
package br.gov.sp.ssp.bombeiro.avcb.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import br.gov.sp.ssp.bombeiro.avcb.interfaces.DelegateConsultasEndereco;
import br.gov.sp.ssp.bombeiro.avcb.util.Constantes;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches the static map centred on the two coordinates in the background and passes the bitmap,
 * or null on any failure, to the delegate on the UI thread.
 */
public class ConsultarMapsBitmap extends AsyncTask<Double, Object, Bitmap> {

    private DelegateConsultasEndereco delegate;

    public ConsultarMapsBitmap(Context context, DelegateConsultasEndereco delegate) {
        this.delegate = delegate;
    }

    @Override
    protected Bitmap doInBackground(Double... params) {
        HttpURLConnection connection = null;
        try {
            // Needs at least two values. With fewer, indexing params throws, and the catch turns
            // that into a null result.
            URL url = new URL(String.format(Constantes.URL_CONSULTA_BITMAP_MAPS, params[0], params[1]));
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(Constantes.CONNECT_TIMEOUT);
            connection.setReadTimeout(Constantes.READ_TIMEOUT);
            // try-with-resources closes the stream before the finally block disconnects.
            // decodeStream itself returns null for data it cannot decode.
            try (InputStream is = connection.getInputStream()) {
                return BitmapFactory.decodeStream(is);
            }
        } catch (Exception ex) {
            Log.e("ConsultarMapsBitmap", "" + ex, ex);
        } finally {
            // Runs on success and failure alike. The connection is still null if building the URL
            // or opening it threw.
            if (connection != null) {
                connection.disconnect();
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        // Runs on the UI thread, so the delegate may update views directly.
        delegate.onConsultarBitmapMapsResult(bitmap);
        super.onPostExecute(bitmap);
    }
}
