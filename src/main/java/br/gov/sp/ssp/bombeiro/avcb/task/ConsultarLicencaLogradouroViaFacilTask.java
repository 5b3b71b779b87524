/*
 * Looks up licences for a street description on the remote service and returns them to a delegate.
 * onPreExecute shows a progress dialog. doInBackground checks connectivity through AVCBHelper,
 * sends an authenticated GET built from the first three execute arguments and parses the JSON
 * array reply with getListLicensas. onPostExecute hands the LicencaRetorno to the delegate and
 * then dismisses the dialog. A successful call carries the list and the message "OK", any failure
 * carries only the connection-error message, and lack of connectivity yields null.
 */
package br.gov.sp.ssp.bombeiro.avcb.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import br.gov.sp.ssp.bombeiro.avcb.BuildConfig;
import br.gov.sp.ssp.bombeiro.avcb.interfaces.DelegateConsultarLogradouro;
import br.gov.sp.ssp.bombeiro.avcb.model.Licenca;
import br.gov.sp.ssp.bombeiro.avcb.model.LicencaRetorno;
import br.gov.sp.ssp.bombeiro.avcb.model.Retorno;
import br.gov.sp.ssp.bombeiro.avcb.util.AVCBHelper;
import br.gov.sp.ssp.bombeiro.avcb.util.Constantes;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONTokener;

/**
 * AsyncTask para consultar Licenças em um determinado Logradouro no VFB
 */
public class ConsultarLicencaLogradouroViaFacilTask extends AsyncTask<Object, Object, LicencaRetorno> {

    /**
     * Created in onPreExecute and dismissed in onPostExecute; both run on the UI thread.
     */
    private ProgressDialog pdia;
    private AVCBHelper helper;
    private Context context;
    private DelegateConsultarLogradouro delegate;

    public ConsultarLicencaLogradouroViaFacilTask(Context context, DelegateConsultarLogradouro delegate) {
        this.delegate = delegate;
        helper = new AVCBHelper();
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        pdia = new ProgressDialog(context);
        pdia.setMessage("Buscando Logradouros Pr\u00f3ximos");
        pdia.show();
        super.onPreExecute();
    }

    @Override
    protected LicencaRetorno doInBackground(Object... params) {
        LicencaRetorno licencaRetorno = new LicencaRetorno();

        if (verificarConexao()) {
            try {
                // The three arguments fill the path segments in order through their string form;
                // for arguments a, b and c the path ends in
                // /DMConsultaLicencaPorDescricaoLogradouro/a/b/c.
                String url = String.format(BuildConfig.END_POINT + "/DMConsultaLicencaPorDescricaoLogradouro/%1$s/%2$s/%3$s", params[0], params[1], params[2]);
                Retorno retorno = helper.request(url, Constantes.REQUEST_METHOD_GET, "VfbPublico", "YOUR_PASSWORD", null);
                if (retorno.getStatusCode() == HttpURLConnection.HTTP_OK) {
                    JSONTokener jsonTokener = new JSONTokener(retorno.getStrRetorno());
                    // The cast expects the body's top-level value to be an array; any other value
                    // throws ClassCastException, which the last catch turns into the
                    // connection-error message.
                    JSONArray json = (JSONArray) jsonTokener.nextValue();
                    licencaRetorno.setLicenca(getListLicensas(json));
                    licencaRetorno.setMensagem("OK");
                } else {
                    // A reply other than 200 leaves the licence list unset, so only the message
                    // reaches the delegate.
                    licencaRetorno.setMensagem(Constantes.MSG_ERRO_CONEXAO);
                }

            } catch (SocketException e) {
                Log.d("SocketException", "" + e);
                // A new LicencaRetorno is built so the caller sees only the error message, with no
                // licence list.
                licencaRetorno = new LicencaRetorno();
                licencaRetorno.setMensagem(Constantes.MSG_ERRO_CONEXAO);

            } catch (IOException e) {
                Log.d("IOException", "" + e);
                licencaRetorno = new LicencaRetorno();
                licencaRetorno.setMensagem(Constantes.MSG_ERRO_CONEXAO);

            } catch (JSONException e) {
                Log.d("JSONException", "" + e);
                licencaRetorno = new LicencaRetorno();
                licencaRetorno.setMensagem(Constantes.MSG_ERRO_CONEXAO);

            } catch (Exception e) {
                Log.d("Exception", "" + e);
                licencaRetorno = new LicencaRetorno();
                licencaRetorno.setMensagem(Constantes.MSG_ERRO_CONEXAO);

            }
        } else {
            // Null, rather than an error message, tells the delegate that no connection was
            // available.
            return null;
        }
        return licencaRetorno;
    }

    @Override
    protected void onPostExecute(LicencaRetorno licencas) {
        delegate.onTaskConsultarLicencasViaFacilResult(licencas);
        pdia.dismiss();
        super.onPostExecute(licencas);
    }

    private Boolean verificarConexao() {
        return helper.verificarConexao(context);
    }

    private List<Licenca> getListLicensas(JSONArray array) {
        List<Licenca> list = new ArrayList();

        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        Type tipo = new TypeToken<Licenca>() {}.getType();

        try {
            for (Integer i = 0; i < array.length(); i++) {
                Licenca licenca = gson.fromJson(array.getJSONObject(i).toString(), tipo);
                if (licenca != null) list.add(licenca);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return list;
    }
}
