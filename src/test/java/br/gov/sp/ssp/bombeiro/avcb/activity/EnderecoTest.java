/*
 * Exercises the address search reached from the QR code screen: pick a municipality, type a street
 * and number, and follow where the result leads. It can lead to a dialog of several streets,
 * straight to the detail, to the result list, or to an empty or error alert. It also covers
 * rotation keeping the municipality, the licence services called directly, and the result list's
 * saved state. The detail screen's map is tested with a geocoder answer the test sets through a
 * custom shadow.
 */
package br.gov.sp.ssp.bombeiro.avcb.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import br.gov.sp.ssp.bombeiro.avcb.R;
import br.gov.sp.ssp.bombeiro.avcb.api.BombeirosApi;
import br.gov.sp.ssp.bombeiro.avcb.api.BombeirosApiFactory;
import br.gov.sp.ssp.bombeiro.avcb.model.Licenca;
import br.gov.sp.ssp.bombeiro.avcb.model.LicencaRetorno;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import static br.gov.sp.ssp.bombeiro.avcb.Apoio.FALHA;
import static br.gov.sp.ssp.bombeiro.avcb.Apoio.abrir;
import static br.gov.sp.ssp.bombeiro.avcb.Apoio.alerta;
import static br.gov.sp.ssp.bombeiro.avcb.Apoio.escolher;
import static br.gov.sp.ssp.bombeiro.avcb.Apoio.esperar;
import static br.gov.sp.ssp.bombeiro.avcb.Apoio.mensagem;
import static br.gov.sp.ssp.bombeiro.avcb.Apoio.proxima;
import static br.gov.sp.ssp.bombeiro.avcb.Apoio.semServidor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = EnderecoTest.GeocoderDoHost.class)
public class EnderecoTest {

    /** The host's geocoder answer: Robolectric's own shadow doesn't answer this form of the call on SDK 35. */
    @Implements(Geocoder.class)
    public static class GeocoderDoHost {
        /**
         * The test sets this before the detail screen geocodes. The same list is returned for any
         * address and limit.
         */
        static List<Address> resposta;

        @Implementation
        protected List<Address> getFromLocationName(String endereco, int maximo) {
            return resposta;
        }
    }

    /**
     * The search screen under test, set by abrirPesquisa or after recreation and used by
     * pesquisar.
     */
    private PesquisaPorEnderecoActivity tela;

    /** The address search's intent, as the QR code screen starts it. */
    private static Intent pesquisaDoQrCode() {
        // Builds the QR screen each time just to capture the intent its button produces, so the
        // search gets the same extras as in the app.
        QRCodeActivity qrCode = Robolectric.setupActivity(QRCodeActivity.class);
        qrCode.findViewById(R.id.btnPesquisarEndereco).performClick();
        return shadowOf(qrCode).getNextStartedActivity();
    }

    /** The address search, with the municipality picked. */
    private void abrirPesquisa(String municipio) {
        tela = abrir(pesquisaDoQrCode());
        escolher(tela.findViewById(R.id.etMunicipio), municipio);
    }

    /**
     * Fills both fields, then presses search. An empty or blank number is passed exactly as typed.
     */
    private void pesquisar(String endereco, String numero) {
        ((EditText) tela.findViewById(R.id.etEndereco)).setText(endereco);
        ((EditText) tela.findViewById(R.id.etNumero)).setText(numero);
        tela.findViewById(R.id.btnPesquisarEndereco).performClick();
    }

    /**
     * Fails unless the intent targets the detail screen, then returns the licence carried in the
     * LICENCA extra.
     */
    private Licenca licenca(Intent detalhe) {
        assertEquals(DetalheEnderecoActivity.class.getName(), detalhe.getComponent().getClassName());
        return (Licenca) detalhe.getSerializableExtra("LICENCA");
    }

    private static String texto(android.app.Activity tela, int id) {
        return ((TextView) tela.findViewById(id)).getText().toString();
    }

    @Test
    public void variasRuasEscolhidaNoDialogoLevamAoDetalhe() {
        abrirPesquisa("SAO PAULO");
        pesquisar("flores", "");
        // alerta(null) waits for any dialog that is not a progress dialog, so the progress shown
        // during the query is skipped.
        AlertDialog ruas = alerta(null);
        ListView lista = ruas.findViewById(R.id.list_endereco);
        assertEquals(2, lista.getCount());
        // Choosing the first of the two streets queries its licences and here opens the detail of
        // licence 5001.
        lista.performItemClick(null, 0, 0);
        assertEquals(Integer.valueOf(5001), licenca(proxima(tela)).getId());
    }

    @Test
    public void umaRuaNenhumaRuaENenhumaLicencaSeguemSeusCaminhos() {
        abrirPesquisa("SAO PAULO");
        // With number 1500, a single licence leads straight to the detail. With a blank number,
        // the result list opens instead.
        pesquisar("paulista", "1500");
        assertEquals(Integer.valueOf(5004), licenca(proxima(tela)).getId());

        pesquisar("paulista", " ");
        Intent lista = proxima(tela);
        assertEquals(ListaPesquisaEnderecoActivity.class.getName(), lista.getComponent().getClassName());

        // A street searched with no number still goes to the detail when one licence comes back,
        // here 5005.
        pesquisar("estrada velha", "");
        assertEquals(Integer.valueOf(5005), licenca(proxima(tela)).getId());

        // A street with no licences shows the empty-result message.
        pesquisar("flores do sul", "");
        AlertDialog vazio = alerta(null);
        assertEquals(tela.getString(R.string.msg_retorno_licencas_vazio), mensagem(vazio));

        LicencaRetorno erro = new LicencaRetorno();
        erro.setMensagem(FALHA);
        // Calls the result callback directly with a message other than "OK", which reaches the
        // error branch without the server.
        tela.onTaskConsultarLicencasResult(erro);
        assertEquals(tela.getString(R.string.msg_retorno_licencas_erro), mensagem(ShadowAlertDialog.getLatestAlertDialog()));
    }

    @Test
    public void municipioEscolhidoFicaAoGirarATelaEFalhaDaListaMostraAlerta() {
        ActivityController<PesquisaPorEnderecoActivity> controle =
                Robolectric.buildActivity(PesquisaPorEnderecoActivity.class, pesquisaDoQrCode()).setup();
        escolher(controle.get().findViewById(R.id.etMunicipio), "SAO PAULO");
        // recreate destroys and rebuilds the activity as a rotation would. The search still
        // working afterwards shows that the municipality survived.
        tela = controle.recreate().get();
        pesquisar("paulista", "1500");
        assertEquals(Integer.valueOf(5004), licenca(proxima(tela)).getId());

        semServidor(() -> {
            // A fresh search screen with the server unreachable must show the failure alert once
            // its municipality list fails.
            abrir(pesquisaDoQrCode());
            esperar(() -> FALHA.equals(mensagem(ShadowAlertDialog.getLatestAlertDialog())));
            return null;
        });
    }

    @Test
    public void servicosDeLicencasPorCodigoEPorDescricaoDoLogradouro() throws IOException {
        // Calls both services directly, outside any screen. execute runs synchronously, and
        // body().get(0) throws if the list is empty.
        BombeirosApi api = new BombeirosApiFactory().newInstance();
        assertEquals(Integer.valueOf(5001), api.dmConsultaLicencaPorCodigoLogradouro(1001, 100, "120").execute().body().get(0).getId());
        assertEquals(Integer.valueOf(5005), api.dmConsultaLicencaPorDescricaoLogradouro("estrada velha", 100, "0").execute().body().get(0).getId());
    }

    @Test
    public void listaMostraCabecalhoLegendaEAbreDetalheMantendoEstado() {
        abrirPesquisa("SAO PAULO");
        pesquisar("paulista", "");
        // The controller is kept so that state can be saved and the activity recreated later in
        // this test.
        ActivityController<ListaPesquisaEnderecoActivity> controle =
                Robolectric.buildActivity(ListaPesquisaEnderecoActivity.class, proxima(tela)).setup();
        ListaPesquisaEnderecoActivity lista = controle.get();
        assertEquals("AVENIDA PAULISTA", texto(lista, R.id.tvEndereco));
        assertEquals("BELA VISTA", texto(lista, R.id.tvBairro));
        assertEquals("SAO PAULO", texto(lista, R.id.tvMunicipio));
        ListView licencas = lista.findViewById(R.id.listEndereco);
        assertEquals(3, licencas.getCount());

        shadowOf(lista).clickMenuItem(R.id.menu_info);
        // The info menu shows the licence-type legend dialog.
        assertEquals("Tipos de Licença", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

        // Position 1 is the second licence, 5003.
        licencas.performItemClick(null, 1, 0);
        assertEquals(Integer.valueOf(5003), licenca(shadowOf(lista).getNextStartedActivity()).getId());

        Bundle estado = new Bundle();
        controle.saveInstanceState(estado);
        // The list state is saved under LIST_ENDERECO. After recreation, the same three rows and
        // the same header come back.
        assertTrue(estado.getParcelable("LIST_ENDERECO") != null);
        ListaPesquisaEnderecoActivity recriada = controle.recreate().get();
        assertEquals(3, ((ListView) recriada.findViewById(R.id.listEndereco)).getCount());
        assertEquals("AVENIDA PAULISTA", texto(recriada, R.id.tvEndereco));
    }

    @Test
    public void detalheMostraCamposMapaDoEnderecoEAbreGeo() {
        abrirPesquisa("SAO PAULO");
        pesquisar("paulista", "1500");
        Intent intent = proxima(tela);

        Address endereco = new Address(Locale.getDefault());
        endereco.setLatitude(-23.5614);
        endereco.setLongitude(-46.6559);
        // Set before abrir, so the detail's geocoding finds this single point.
        GeocoderDoHost.resposta = Collections.singletonList(endereco);
        DetalheEnderecoActivity detalhe = abrir(intent);
        // Fields without data show N/D. The header text ends with "N°: " and the number sits in
        // its own view.
        assertEquals("DETALHES DO TAACB: N°: ", texto(detalhe, R.id.tvTipoLicenca));
        assertEquals("5004", texto(detalhe, R.id.tvAVCBNumero));
        assertEquals("N/D", texto(detalhe, R.id.tvComplemento));
        assertEquals("AVENIDA PAULISTA, 1500, BELA VISTA", texto(detalhe, R.id.tvEndereco));
        ImageView mapa = detalhe.findViewById(R.id.ivMap);
        esperar(() -> mapa.getDrawable() instanceof BitmapDrawable);
        // The map image loads in the background. 900 is the width of the bitmap answered in this
        // test.
        assertEquals(900, ((BitmapDrawable) mapa.getDrawable()).getBitmap().getWidth());

        mapa.performClick();
        Uri geo = shadowOf(detalhe).getNextStartedActivity().getData();
        // The coordinates appear with six decimals, as with %f formatting: -23.5614 becomes
        // -23.561400.
        assertTrue(geo.toString().startsWith("geo:-23.561400,-46.655900?q="));

        // With no geocoder match, the detail hides the map view.
        GeocoderDoHost.resposta = Collections.emptyList();
        DetalheEnderecoActivity semEndereco = abrir(intent);
        esperar(() -> semEndereco.findViewById(R.id.ivMap).getVisibility() == View.GONE);
    }
}
