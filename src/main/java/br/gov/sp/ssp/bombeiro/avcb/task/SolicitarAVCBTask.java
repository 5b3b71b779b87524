/*
 * Submits a QR-code based AVCB query to the remote service and returns a Resultado to a callback.
 * The progress dialog is shown in the constructor, so the task must be built on the UI thread, and
 * the dialog appears before execute is called. doInBackground takes the object to send as the
 * first argument and a QRCode as the second. It posts the object as JSON and maps the reply, and
 * onPostExecute then dismisses the dialog and calls the callback.
 */
package br.gov.sp.ssp.bombeiro.avcb.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import br.gov.sp.ssp.bombeiro.avcb.BuildConfig;
import br.gov.sp.ssp.bombeiro.avcb.interfaces.AsyncTaskListenerSolicitarAVCB;
import br.gov.sp.ssp.bombeiro.avcb.model.QRCode;
import br.gov.sp.ssp.bombeiro.avcb.model.Resultado;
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

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * AsyncTask para consultar AVCB por QR Code no VFB
 */
public class SolicitarAVCBTask extends AsyncTask<Object, Object, Resultado> {

    private Context context;
    private AVCBHelper helper;
    private AsyncTaskListenerSolicitarAVCB callback;
    private ProgressDialog progress;

    public SolicitarAVCBTask(Activity context, AsyncTaskListenerSolicitarAVCB callback) {
        this.callback = callback;
        this.context = context;
        this.helper = new AVCBHelper();

        this.progress = new ProgressDialog(context);
        this.progress.setMessage("Aguarde...");
        this.progress.setIndeterminate(true);
        this.progress.setCancelable(false);
        this.progress.show();
    }

    @Override
    protected Resultado doInBackground(Object... params) {
        Resultado resultado;
        if (verificarConexao()) {
            try {
                Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
                // Only @Expose fields of the first argument are written into the JSON body, and
                // the same Gson instance reads the reply below.
                String strPesquisa = gson.toJson(params[0]);

                Retorno retorno = helper.request(BuildConfig.URL, Constantes.REQUEST_METHOD_POST, "VfbPublico", "YOUR_PASSWORD", strPesquisa);
                if (retorno.getStatusCode() == HttpURLConnection.HTTP_OK) {
                    JSONTokener jsonTokener = new JSONTokener(retorno.getStrRetorno());
                    // The reply must be a JSON object; other values fail the cast and end in the
                    // generic catch with the connection-error message.
                    JSONObject json = (JSONObject) jsonTokener.nextValue();
                    Type tipo = new TypeToken<Resultado>() {}.getType();
                    resultado = gson.fromJson(json.toString(), tipo);

                    // A second argument that is not a QRCode throws ClassCastException here, which
                    // also ends as the connection-error result.
                    resultado.setQrCode((QRCode) params[1]);
                    resultado.setStatusCode(retorno.getStatusCode());
                } else {
                    resultado = new Resultado();
                    resultado.setQrCode((QRCode) params[1]);
                    resultado.setStatusCode(retorno.getStatusCode());
                    // On a non-200 reply the raw body becomes the message, alongside the status
                    // code and QR code.
                    resultado.setMensagem(retorno.getStrRetorno());
                }
                return resultado;

            } catch (SocketException e) {
                Log.d("SocketException", "" + e);
                resultado = new Resultado();
                // Results built from exceptions carry only the message, without QR code or status
                // code.
                resultado.setMensagem(Constantes.MSG_ERRO_CONEXAO);

            } catch (IOException e) {
                Log.d("IOException", "" + e);
                resultado = new Resultado();
                resultado.setMensagem(Constantes.MSG_ERRO_CONEXAO);

            } catch (JSONException e) {
                Log.d("JSONException", "" + e);
                resultado = new Resultado();
                resultado.setMensagem(Constantes.MSG_ERRO_CONEXAO);

            } catch (Exception e) {
                Log.d("Exception", "" + e);
                resultado = new Resultado();
                resultado.setMensagem(Constantes.MSG_ERRO_CONEXAO);
            }
        } else {
            // Null tells the callback that there was no connectivity.
            return null;
        }
        return resultado;
    }

    @Override
    protected void onPostExecute(Resultado resultado) {
        super.onPostExecute(resultado);
        try {
            if (this.progress != null && this.progress.isShowing()) {
                this.progress.dismiss();
            }
            // Any exception thrown by the callback is swallowed by the catch below.
            callback.onTaskCompletePesquisarAVCB(resultado);
        } catch (Exception e) {
            return;
        } finally {
            // The reference is dropped on every path, including when the callback throws.
            this.progress = null;
        }
    }

    private Boolean verificarConexao() {
        return helper.verificarConexao(context);
    }

}
