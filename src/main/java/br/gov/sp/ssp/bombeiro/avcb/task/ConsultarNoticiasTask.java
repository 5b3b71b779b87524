/*
 * Fetches the news list from BombeirosApi on a background thread and passes it to a listener on
 * the UI thread. A fresh API instance comes from BombeirosApiFactory on each run. Any exception is
 * logged and yields null, and the listener is called in every case, so it must accept null.
 */
package br.gov.sp.ssp.bombeiro.avcb.task;

import android.os.AsyncTask;
import android.util.Log;

import br.gov.sp.ssp.bombeiro.avcb.api.BombeirosApi;
import br.gov.sp.ssp.bombeiro.avcb.api.BombeirosApiFactory;
import br.gov.sp.ssp.bombeiro.avcb.model.Noticia;
import br.gov.sp.ssp.bombeiro.avcb.util.OnListener;

import java.io.IOException;
import java.util.List;

/**
 * AsyncTask para consultar Noticias no BombeirosApi
 */
public class ConsultarNoticiasTask extends AsyncTask<Object, Object, List<Noticia>> {

    private OnListener<List<Noticia>> mOnSuccessListener;

    public ConsultarNoticiasTask(final OnListener<List<Noticia>> onSuccessListener) {
        mOnSuccessListener = onSuccessListener;

    }

    @Override
    protected List<Noticia> doInBackground(Object... params) {

        BombeirosApi api = new BombeirosApiFactory().newInstance();

        try {

            return api.dmListarNoticias(2).execute().body();

        } catch (final IOException e) {
            Log.e("ConsultarNoticiasTask", e.getMessage(), e);
        } catch (final Exception e) {
            // The broad catch keeps runtime errors from escaping doInBackground, so onPostExecute
            // still runs with null.
            Log.e("ConsultarNoticiasTask", e.getMessage(), e);
        }

        return null;
    }

    @Override
    protected void onPostExecute(List<Noticia> noticias) {
        super.onPostExecute(noticias);
        mOnSuccessListener.on(noticias);
    }

}
