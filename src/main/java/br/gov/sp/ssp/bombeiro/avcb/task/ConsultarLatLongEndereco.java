/*
 * Looks up a free-text address on a background thread and passes the matches to a delegate on the
 * UI thread. The first execute argument is converted with toString and geocoded. Any exception is
 * printed and becomes a null result, so the delegate receives either a list or null.
 */
package br.gov.sp.ssp.bombeiro.avcb.task;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;

import br.gov.sp.ssp.bombeiro.avcb.interfaces.DelegateConsultasEndereco;

import java.util.List;

public class ConsultarLatLongEndereco extends AsyncTask<Object, Object, List<Address>> {

    private Geocoder geoCoder;
    private DelegateConsultasEndereco delegate;

    public ConsultarLatLongEndereco(Context context, DelegateConsultasEndereco delegate) {
        geoCoder = new Geocoder(context);
        this.delegate = delegate;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected List<Address> doInBackground(Object... params) {
        try {

            String endereco = params[0].toString();
            // A limit of 1 makes the list hold at most one Address; an empty list means no match
            // was found.
            return geoCoder.getFromLocationName(endereco, 1);

        } catch (Exception ex) {

            ex.printStackTrace();
        }

        return null;
    }

    @Override
    protected void onPostExecute(List<Address> enderecoList) {
        delegate.onConsultarEnderecoLatLongTaskResult(enderecoList);
        super.onPostExecute(enderecoList);
    }
}
