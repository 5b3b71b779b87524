/*
 * Searches for licences by address in three steps: the user picks a municipality from an
 * autocomplete list that is loaded when the screen is created, then types a street and a number.
 * The search button starts ConsultaLogradouros, and validarLogradouroAndRequestLicenca routes its
 * result by count: a direct licence query for one street, a picker dialog for several, or the
 * ConsultarLicencaLogradouroViaFacilTask lookup for none. The licence tasks call back through the
 * DelegateConsultarLogradouro methods, which open the detail screen for one licence or the list
 * screen for several. The selection fields are shared state that each stage reads from the stage
 * before it.
 */
package br.gov.sp.ssp.bombeiro.avcb.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import br.gov.sp.ssp.bombeiro.avcb.R;
import br.gov.sp.ssp.bombeiro.avcb.adapter.AutoCompleteAdapter;
import br.gov.sp.ssp.bombeiro.avcb.adapter.ListLogradouroAdapter;
import br.gov.sp.ssp.bombeiro.avcb.api.BombeirosApiFactory;
import br.gov.sp.ssp.bombeiro.avcb.interfaces.DelegateConsultarLogradouro;
import br.gov.sp.ssp.bombeiro.avcb.model.LicencaRetorno;
import br.gov.sp.ssp.bombeiro.avcb.model.Logradouro;
import br.gov.sp.ssp.bombeiro.avcb.model.Municipio;
import br.gov.sp.ssp.bombeiro.avcb.task.ConsultarLicencaLogradouroViaFacilTask;
import br.gov.sp.ssp.bombeiro.avcb.task.ConsultarLicencasTask;
import br.gov.sp.ssp.bombeiro.avcb.util.AVCBHelper;
import br.gov.sp.ssp.bombeiro.avcb.util.AlertDialogUtil;
import br.gov.sp.ssp.bombeiro.avcb.util.CompressionManger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

@SuppressWarnings ({"ConstantConditions", "deprecation"})
public class PesquisaPorEnderecoActivity extends BaseActivity implements View.OnClickListener,
        DelegateConsultarLogradouro {

    private AutoCompleteTextView etMunicipio;
    private EditText etNumero, etEndereco;
    private Button btnPesquisarEndereco;

    private List<Municipio> mMunicipios;
    private List<Logradouro> mLogradouros;

    // Written to the bundle on save, so it survives recreation, while selectedLogradouro does not.
    private Municipio selectedMunicipio;
    private Logradouro selectedLogradouro;
    // The latest result from either licence callback; the forward methods read their licences from
    // it.
    private LicencaRetorno licencaRetorno;

    // Kept so that tapping an item can dismiss the picker before the licence query starts.
    private Dialog dialogLogradouros;

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    // Fluxo Create
    //--------------------------------------------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The municipality task is started before the views are looked up. Its onPreExecute runs
        // at once, but onPostExecute reaches etMunicipio only later on the main thread, after
        // onCreate has returned.
        setContentView(R.layout.activity_pesquisa_endereco);
        new ConsultaMunicipioTask().execute();
        inflateComponents();

        // inflateComponents has just disabled every field, so the saved flags are applied
        // afterwards to bring back the enabled state from before recreation.
        if (savedInstanceState != null) {
            etEndereco.setEnabled(savedInstanceState.getBoolean("ENDERECO"));
            etNumero.setEnabled(savedInstanceState.getBoolean("NUMERO"));
            btnPesquisarEndereco.setEnabled(savedInstanceState.getBoolean("PESQUISAR_ENDERECO"));
            selectedMunicipio = (Municipio) savedInstanceState.getSerializable("MUNICIPIO");
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        // Listeners are attached on each resume rather than in onCreate, so they are in place
        // before the user can interact.
        setListeners();
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // Only the search button is registered with this listener, so any other id is ignored.
        switch (v.getId()) {
            case R.id.btnPesquisarEndereco:
                requestLogradouros();
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // These flags are stored because every recreation disables the fields again. The
        // municipality list is not stored, because onCreate fetches it again.
        outState.putBoolean("ENDERECO", etEndereco.isEnabled());
        outState.putBoolean("NUMERO", etNumero.isEnabled());
        outState.putBoolean("PESQUISAR_ENDERECO", btnPesquisarEndereco.isEnabled());
        outState.putSerializable("MUNICIPIO", selectedMunicipio);
        super.onSaveInstanceState(outState);
    }

    // Lógica
    //--------------------------------------------------------------------

    // Principais
    private void inflateComponents() {
        etMunicipio = findViewById(R.id.etMunicipio);
        etEndereco = findViewById(R.id.etEndereco);
        etNumero = findViewById(R.id.etNumero);

        btnPesquisarEndereco = findViewById(R.id.btnPesquisarEndereco);

        disableComponents();
    }

    private void disableComponents() {
        etEndereco.setEnabled(false);
        etNumero.setEnabled(false);
        btnPesquisarEndereco.setEnabled(false);
    }

    private void enableEndereco() {
        etEndereco.setEnabled(true);
    }

    private void enableNumeroAndPesquisa() {
        etNumero.setEnabled(true);
        btnPesquisarEndereco.setEnabled(true);
    }

    private void setListeners() {
        btnPesquisarEndereco.setOnClickListener(this);
        etMunicipio.setOnItemClickListener(onItemClickMunicipio);
    }

    // The name of the chosen dropdown item is mapped back to its Municipio. Any street picked
    // earlier is cleared, because it belonged to the previous city, and the remaining inputs are
    // enabled.
    private AdapterView.OnItemClickListener onItemClickMunicipio = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            selectedMunicipio = getMunicipioByName((String) parent.getAdapter().getItem(position));
            clearLogradouro();
            enableEndereco();
            enableNumeroAndPesquisa();
        }

    };

    // Auxiliares
    private void setAdapterMunicipio() {
        AutoCompleteAdapter adapter = new AutoCompleteAdapter(
                this,
                android.R.layout.simple_dropdown_item_1line,
                android.R.id.text1,
                new ArrayList<>(mMunicipios));
        etMunicipio.setAdapter(adapter);
    }

    // Compares descriptions exactly and keeps the last match. It returns null when nothing matches
    // or when the list has not loaded yet.
    private Municipio getMunicipioByName(String desc) {
        Municipio municipio = null;

        if (mMunicipios != null) {
            for (Municipio m : mMunicipios) {
                if (m.getDescricao().equals(desc))
                    municipio = m;
            }
        }

        return municipio;
    }

    private void clearLogradouro() {
        etEndereco.setText("");

        if (selectedLogradouro != null)
            selectedLogradouro = null;
    }

    // Same rule as getMunicipioByName: exact match on descricaoLogradouro, last match wins, and
    // null if there is none.
    private Logradouro getLogradouroByName(String nome) {
        Logradouro logradouro = null;

        if (mLogradouros != null) {
            for (Logradouro l : mLogradouros) {
                if (l.descricaoLogradouro.equals(nome))
                    logradouro = l;
            }
        }

        return logradouro;
    }


    // AlertDialog
    private void showDialog(String msg) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(R.string.msg_atencao);
        alertDialogBuilder.setMessage(msg);

        alertDialogBuilder.setPositiveButton("OK", (dialog, which) -> dialog.cancel());

        alertDialogBuilder.show();
    }

    // The OK button casts ctx to Activity and finishes it, so callers must pass an Activity.
    private void showDialogMunicipios(String msg , Context ctx){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(R.string.msg_atencao);
        alertDialogBuilder.setMessage(msg);

        alertDialogBuilder.setPositiveButton("OK", (dialog, which) -> {
            dialog.cancel();

            ((Activity)ctx).finish();
        });

        alertDialogBuilder.show();
    }

    private void showDialogInformacoes(List<Logradouro> mList) {
        // The tapped position indexes mLogradouros, not mList. This only lines up because the one
        // caller passes mLogradouros itself.
        View layoutLogradouros = LayoutInflater.from(PesquisaPorEnderecoActivity.this).inflate(R.layout.list_logradouro, null);
        ListView aListView = layoutLogradouros.findViewById(R.id.list_endereco);
        aListView.setAdapter(new ListLogradouroAdapter(PesquisaPorEnderecoActivity.this, mList));
        aListView.setOnItemClickListener((parent, view, position, id) -> {

            selectedLogradouro = mLogradouros.get(position);

            if (dialogLogradouros != null && dialogLogradouros.isShowing())
                dialogLogradouros.dismiss();

            requestLicencas();
        });

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this, R.style.Theme_Sphinx);
        alertDialog.setTitle(R.string.txt_selecione_um_logradouro);
        alertDialog.setView(layoutLogradouros);
        alertDialog.setCancelable(true);
        dialogLogradouros = alertDialog.create();
        dialogLogradouros.show();
        // The platform title view exists only once the dialog is shown, so it is looked up and
        // restyled after show(), and the window is widened to full width only after that as well.
        int alertTitleId = getResources().getIdentifier( "alertTitle", "id", "android" );
        TextView alertTitle = dialogLogradouros.findViewById( alertTitleId );
        alertTitle.setGravity( Gravity.CENTER );
        alertTitle.setPadding( 5, 40, 5, 5 );
        dialogLogradouros.getWindow().setLayout( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT );
    }

    // The match is exact and case-sensitive. A null status throws NullPointerException, so callers
    // need a non-null message.
    private boolean validarStatus(String status) {
        return status.equals("OK");
    }

    // An empty field or a single space becomes "0". Any other text is passed through unchanged, so
    // two spaces stay "  ".
    private String getNumber() {
        String numero;

        if (etNumero.getText().toString().equals("") || etNumero.getText().toString().equals(" "))
            numero = "0";
        else
            numero = etNumero.getText().toString();

        return numero;
    }

    // Tasks
    private class ConsultaMunicipioTask extends AsyncTask<Void, Void, Response<List<Municipio>>> {

        ProgressDialog progressDialog;

        /**
         * Returns null on IOException. A non-successful HTTP response still returns a Response,
         * whose body() is then null.
         */
        @Override
        protected Response<List<Municipio>> doInBackground(Void... params) {

            Call<List<Municipio>> call = new BombeirosApiFactory().newInstance().dmConsultarMunicipios();

            Response<List<Municipio>> response = null;
            try {
                response = call.execute();
            } catch (IOException e) {
                Log.e("IOException", e.getMessage(), e);
            }

            return response;
        }

        @Override
        protected void onPostExecute(Response<List<Municipio>> result) {

            super.onPostExecute(result);

            progressDialog.dismiss();

            // The result is null when the request failed, and body() is null for a non-successful
            // HTTP response. In both cases an error text is shown, and the city list is not attached.
            mMunicipios = result != null ? result.body() : null;

            if (mMunicipios == null) {
                AlertDialogUtil.showAlert(PesquisaPorEnderecoActivity.this, getString(R.string.msg_atencao), AVCBHelper.getError(result));
            } else {
                setAdapterMunicipio();
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The dialog is shown here on the main thread and dismissed in onPostExecute whatever
            // the outcome.
            progressDialog = new ProgressDialog(PesquisaPorEnderecoActivity.this);
            progressDialog.setMessage(getString(R.string.msg_buscando_municipios_progressbar));
            progressDialog.show();

        }
    }


    private class ConsultaLogradouros extends AsyncTask<Void, Void, List<Logradouro>> {

        ProgressDialog pdia;

        /**
         * Runs off the main thread but reads etEndereco and selectedMunicipio directly. It needs a
         * chosen municipality, and any exception, including a null selectedMunicipio, gives a null
         * result.
         */
        @Override
        protected List<Logradouro> doInBackground(Void... params) {
            List<Logradouro> logradouros = null;
            try {
                Call<List<Logradouro>> call = new BombeirosApiFactory().newInstance().dmConsultaLogradouros(
                        selectedMunicipio.getCodigoMunicipio(),
                        etEndereco.getText().toString());
                Response<List<Logradouro>> response = call.execute();
                logradouros = response.body();
            } catch (Exception e) {
                Log.e("ConsultaLogradouros", e.getMessage(), e);
            }

            return logradouros;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pdia = new ProgressDialog(PesquisaPorEnderecoActivity.this);
            pdia.setMessage(getString(R.string.msg_progressbar_buscando_logradouros));
            pdia.show();
        }

        @Override
        protected void onPostExecute(List<Logradouro> result) {
            super.onPostExecute(result);
            // A null result from a failed request is stored as-is, and
            // validarLogradouroAndRequestLicenca treats it the same as an empty list.
            mLogradouros = result;
            validarLogradouroAndRequestLicenca();

            pdia.dismiss();
        }
    }

    private void forwardToActivityDetalhe() {
        Intent aIntent = new Intent(this, DetalheEnderecoActivity.class);
        // Only the first licence is sent, which matches the single-licence case that leads here.
        aIntent.putExtra("LICENCA", licencaRetorno.getLicencas().get(0));
        startActivity(aIntent);

    }

    private void forwardToActivityListEndereco() {
        Intent aIntent = new Intent(this, ListaPesquisaEnderecoActivity.class);
        // The licence list is packed into a byte array by CompressionManger before it goes into
        // the extras. The street sent with it is null when the results came from the via-fácil
        // lookup after an empty street search.
        aIntent.putExtra("LICENCAS", CompressionManger.convertArrayToByte(licencaRetorno.getLicencas()));
        aIntent.putExtra("ENDERECO", selectedLogradouro);
        aIntent.putExtra("DESCRICAO_MUNICIPIO", selectedMunicipio.getDescricao());
        startActivity(aIntent);

    }

    private void requestLogradouros() {
        // Blank or whitespace-only street text starts no request, so nothing happens.
        if (etEndereco != null && etEndereco.getText() != null && !etEndereco.getText().toString().trim().equals("")) {
            new ConsultaLogradouros().execute();
        }
    }

    private void requestLicencasViaFacil() {
        // Sends the raw typed street text instead of a chosen Logradouro, together with the
        // municipality code and the normalized number.
        new ConsultarLicencaLogradouroViaFacilTask(
                PesquisaPorEnderecoActivity.this, PesquisaPorEnderecoActivity.this)
                .execute(
                        etEndereco.getText().toString(),
                        selectedMunicipio.getCodigoMunicipio(),
                        getNumber());
    }

    private void requestLicencas() {
        // Does nothing without a chosen street. Results arrive in onTaskConsultarLicencasResult.
        if (selectedLogradouro != null) {
            new ConsultarLicencasTask(
                    PesquisaPorEnderecoActivity.this, PesquisaPorEnderecoActivity.this, selectedLogradouro)
                    .execute(getNumber());
        }
    }

    @Override
    public void onTaskConsultarLicencasViaFacilResult(LicencaRetorno licencaRetorno) {

        String errorMessage = null;
        this.licencaRetorno = licencaRetorno;

        // A status other than "OK" or a missing list counts as an error. A null licencaRetorno or
        // a null message throws instead.
        if (!validarStatus(licencaRetorno.getMensagem()) || this.licencaRetorno.getLicencas() == null)
            errorMessage = getResources().getString(R.string.msg_retorno_licencas_erro);
        else {
            // Routes by count: 3 licences go to the list screen, 1 to the detail screen, and 0 to
            // the empty message.
            if (this.licencaRetorno.getLicencas().size() > 1)
                forwardToActivityListEndereco();
            else if (this.licencaRetorno.getLicencas().size() == 1)
                forwardToActivityDetalhe();
            else
                errorMessage = getResources().getString(R.string.msg_retorno_licencas_vazio);
        }

        if (errorMessage != null)
            showDialog(errorMessage);
    }

    @Override
    public void onTaskConsultarLicencasResult(LicencaRetorno licencaRetorno) {

        String errorMessage = null;
        this.licencaRetorno = licencaRetorno;

        if (!validarStatus(licencaRetorno.getMensagem()) || this.licencaRetorno.getLicencas() == null)
            errorMessage = getResources().getString(R.string.msg_retorno_licencas_erro);
        else {
            // For example, 2 licences open the list screen, 1 opens the detail screen, and 0 calls
            // requestLicencasViaFacil with the typed text.
            if (this.licencaRetorno.getLicencas().size() > 1)
                forwardToActivityListEndereco();
            else if (this.licencaRetorno.getLicencas().size() == 1)
                forwardToActivityDetalhe();
            else
                requestLicencasViaFacil();
        }

        if (errorMessage != null)
            showDialog(errorMessage);
    }
    // Clears any earlier street first, so a new search never reuses an old choice. A null or empty
    // list goes to via-fácil, a single street is chosen automatically and queried, and several
    // streets open the picker, whose tap sets selectedLogradouro.
    private void validarLogradouroAndRequestLicenca() {
        selectedLogradouro = null;

        if (mLogradouros == null || mLogradouros.size() == 0)
            requestLicencasViaFacil();
        else if (mLogradouros.size() == 1) {
            selectedLogradouro = mLogradouros.get(0);
            requestLicencas();
        } else if (mLogradouros.size() > 1)
            showDialogInformacoes(mLogradouros);

    }
}
