/*
 * Lets the user pick a municipality and then shows contact data for the fire unit that serves it,
 * with actions to call, email or open a map. onCreate binds the views and starts
 * ConsultaMunicipiosTask, which loads the municipality list off the main thread. Its onPostExecute
 * stores the list in mMunicipios and fills the autocomplete. Picking an item looks up the
 * Municipio by description and starts ConsultaEnderecoGBTask, whose result fills the address,
 * email and phone views and wires the click listeners. The call button dials whatever the number
 * field holds when it is clicked, and ibEditarNumero makes that field editable.
 */
package br.gov.sp.ssp.bombeiro.avcb.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import br.gov.sp.ssp.bombeiro.avcb.R;
import br.gov.sp.ssp.bombeiro.avcb.adapter.AutoCompleteAdapter;
import br.gov.sp.ssp.bombeiro.avcb.api.BombeirosApiFactory;
import br.gov.sp.ssp.bombeiro.avcb.model.EnderecoGB;
import br.gov.sp.ssp.bombeiro.avcb.model.Municipio;
import br.gov.sp.ssp.bombeiro.avcb.util.AVCBHelper;
import br.gov.sp.ssp.bombeiro.avcb.util.AlertDialogUtil;
import br.gov.sp.ssp.bombeiro.avcb.util.Constantes;
import br.gov.sp.ssp.bombeiro.avcb.util.KeyBoardUtil;
import br.gov.sp.ssp.bombeiro.avcb.util.ToastUtil;
import br.gov.sp.ssp.bombeiro.avcb.util.WebViewUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class DenunciaEdificacaoActivity extends BaseActivity {

    TextView tvEndereco;
    TextView tvTelefone;
    TextView tvEmail;
    TableLayout tlDadosGB;
    LinearLayout llAreaContato;
    ImageView btnLigar;
    EditText tvNumero;
    ImageButton ibEditarNumero;
    WebView tvMsgDenuncia;

    /**
     * Null until ConsultaMunicipiosTask returns a response with a body; the adapter and
     * getMunicipioByName both read it.
     */
    private List<Municipio> mMunicipios;
    AutoCompleteTextView etMunicipio;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_denuncia_edificacao);

        etMunicipio = findViewById(R.id.etMunicipio);
        tvEndereco = findViewById(R.id.tvEndereco);
        tvTelefone = findViewById(R.id.tvTelefone);
        tvEmail = findViewById(R.id.tvEmail);
        tlDadosGB = findViewById(R.id.tlDadosGB);
        llAreaContato = findViewById(R.id.llAreaContato);
        btnLigar = findViewById(R.id.btnLigar);
        tvNumero = findViewById(R.id.tvNumero);
        ibEditarNumero = findViewById(R.id.ibEditarNumero);
        tvMsgDenuncia = findViewById(R.id.tvMsgDenuncia);

        findViewById(R.id.ibEditarNumero).setOnClickListener(v -> ibEditarNumero());

        // The list request runs in the background, so the dropdown has no adapter until it
        // returns.
        new ConsultaMunicipiosTask().execute();
        WebViewUtil.loadContent(tvMsgDenuncia, R.string.txt_denuncia_edificacoes);
    }

    /**
     * Chooses the unit code sent with the address request: "DAT" when the description equals "SAO
     * PAULO" exactly (case-sensitive), otherwise the municipality's own GB code.
     */
    private String codigoGB(Municipio municipio){
        if(municipio.getDescricao().equals("SAO PAULO")){
            return "DAT";
        }
        else{
            return municipio.getCodigoMunicipioGB();
        }
    }

    /**
     * Enables the number field and focuses it, so the user can change the number that btnLigar
     * dials.
     */
    public void ibEditarNumero(){
        tvNumero.setEnabled(true);
        tvNumero.requestFocus();
    }

    private void setAdapterMunicipio(){
        // The adapter gets a copy of mMunicipios, so later changes to that list do not reach it.
        AutoCompleteAdapter adapter = new AutoCompleteAdapter(this, android.R.layout.simple_dropdown_item_1line, android.R.id.text1, new ArrayList<>(mMunicipios));
        etMunicipio.setAdapter(adapter);
    }

    private void abrirMapa(EnderecoGB end){

        // Builds free text such as "Rua X, 100 - Centro, Campinas, cep: 13000-000". The geo:0,0?q=
        // form asks the map app to search for that text instead of showing a coordinate.
        String strEnd = String.format("%s, %s - %s, %s, cep: %s", end.endereco, end.numero, end.bairro, end.municipio, end.cep);
        Uri gmmIntentUri = Uri.parse("geo:0,0?q=" + strEnd );
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
        // Setting the package means only that map app can handle the view intent.
        mapIntent.setPackage("com.google.android.apps.maps");
        startActivity(mapIntent);
    }

    private void enviarEmail(EnderecoGB gb){

        // Subject and body are URI-encoded so spaces and accented characters survive in the mailto
        // query. The address is inserted as given.
        String uriText = String.format("mailto:%s?&subject=%s&body=%s", gb.email, Uri.encode("Denúncia"), Uri.encode("Denunciando Irregularidade na edificação ...."));

        // ACTION_SENDTO with a mailto URI limits the handlers to email apps.
        Intent enviarEmail = new Intent(Intent.ACTION_SENDTO);
        enviarEmail.setData(Uri.parse(uriText));

        try{
            startActivity(enviarEmail);
        }
        catch(ActivityNotFoundException e){
            ToastUtil.showShort(this, e.getMessage());
            Log.e("enviarEmail", e.getMessage(), e);
        }
    }

    public void ligar(String number) {
        // ACTION_DIAL only opens the dialer with the number filled in. The user still places the
        // call, so no call permission is needed.
        Uri call = Uri.parse("tel:" + number);
        Intent intent = new Intent(Intent.ACTION_DIAL, call);
        startActivity(intent);
    }

    /**
     * Linear scan by exact description. Returns null when the list is not loaded or nothing
     * matches. With duplicate descriptions the last match wins, because the loop never stops
     * early.
     */
    private Municipio getMunicipioByName(String desMunicipio){

        Municipio municipioRetorno = null;

        if(mMunicipios != null){

            for (Municipio municipioAtual : mMunicipios) {

                if(municipioAtual.getDescricao().equals(desMunicipio)){
                    municipioRetorno = municipioAtual;
                }
            }
        }

        return municipioRetorno;
    }

    /**
     * Fetches the municipality list. doInBackground passes the Response, or null after an
     * IOException, to onPostExecute on the main thread.
     */
    private class ConsultaMunicipiosTask extends AsyncTask<Void, Void, Response<List<Municipio>>>{

        @Override
        protected Response<List<Municipio>> doInBackground(Void... params) {

            Response<List<Municipio>> r = null;

            try{
                // execute() is the blocking Retrofit call; it is allowed here because
                // doInBackground runs off the main thread.
                r = new BombeirosApiFactory().newInstance().dmConsultarMunicipios().execute();
            }
            catch(IOException ex){
                Log.e("IOException", ex.getMessage(), ex);
            }

            return r;
        }

        @Override
        protected void onPostExecute(Response<List<Municipio>> listResponse) {

            super.onPostExecute(listResponse);

            // A null response and a response without a body, such as an HTTP error, both leave
            // mMunicipios null and lead to the alert.
            mMunicipios = listResponse != null ? listResponse.body() : null;

            if(mMunicipios == null) {
                // AVCBHelper.getError receives the response even when it is null.
                AlertDialogUtil.showAlert(DenunciaEdificacaoActivity.this, getString(R.string.msg_atencao), AVCBHelper.getError(listResponse));
            }
            else{
                setAdapterMunicipio();

                // The item listener is attached only after a successful load, so a selection
                // always has a loaded list to search.
                etMunicipio.setOnItemClickListener((parent, view, position, id) -> {

                    // The selected text is matched against getDescricao() to find the Municipio.
                    String selection = (String)parent.getAdapter().getItem(position);

                    Municipio municipio = getMunicipioByName(selection);
                    new ConsultaEnderecoGBTask().execute(municipio);
                });
            }
        }
    }

    /**
     * Loads the fire unit's address for one municipality and shows it. A null result stands for
     * any failure.
     */
    private class ConsultaEnderecoGBTask extends AsyncTask<Municipio, Void, EnderecoGB>{

        @Override
        protected EnderecoGB doInBackground(Municipio... params) {

            EnderecoGB enderecoGB = null;

            try{
                // Sends the municipality code together with the unit code from codigoGB. Only
                // params[0] is read.
                Call<EnderecoGB> r = new BombeirosApiFactory().newInstance().dmEnderecoGB(params[0].getCodigoMunicipio(), codigoGB(params[0]));
                // body() is null for a non-successful HTTP response, and the screen treats that
                // the same as an IOException.
                enderecoGB = r.execute().body();
            }
            catch(IOException ex){
                Log.e("IOException", ex.getMessage(), ex);
            }

            return enderecoGB;
        }

        @Override
        protected void onPostExecute(EnderecoGB enderecoGB) {
            super.onPostExecute(enderecoGB);

            if(enderecoGB == null){
                AlertDialogUtil.showAlert(DenunciaEdificacaoActivity.this, Constantes.MSG_ERRO_CONEXAO);
            }
            else {
                // Formats as street, number-district, city-SP, cep. Here the state suffix is
                // fixed, unlike the map query in abrirMapa.
                String strEnderecoGB = String.format("%s, %s-%s, %s-SP, cep: %s", enderecoGB.endereco, enderecoGB.numero, enderecoGB.bairro, enderecoGB.municipio, enderecoGB.cep);
                tvEndereco.setText(strEnderecoGB);
                tvEmail.setText(enderecoGB.email);
                tvTelefone.setText(enderecoGB.telefone);

                // The data table and contact area become visible only after a successful lookup.
                tlDadosGB.setVisibility(View.VISIBLE);
                llAreaContato.setVisibility(View.VISIBLE);

                // Reads the field at click time, so an edited number is dialed instead of the
                // fetched one.
                btnLigar.setOnClickListener(v -> ligar(tvNumero.getText().toString()));
                tvNumero.setText(enderecoGB.telefone);
                // These listeners capture this enderecoGB. A later selection replaces them with
                // listeners for the new result.
                tvEmail.setOnClickListener(v-> enviarEmail(enderecoGB));
                tvEndereco.setOnClickListener(v -> abrirMapa(enderecoGB));

                // Hides the keyboard after a selection so the revealed contact data is not
                // covered.
                KeyBoardUtil.hide(etMunicipio);
            }
        }
    }
}
