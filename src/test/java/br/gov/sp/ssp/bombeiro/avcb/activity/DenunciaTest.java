/*
 * Covers the two report screens picked from the start menu's report dialog. The irregular-conduct
 * screen has fixed contacts. On the building screen, picking a municipality fetches its fire
 * station and fills in the address, phone and e-mail. Each contact view is clicked, and the
 * started intent is checked for its action and data.
 */
package br.gov.sp.ssp.bombeiro.avcb.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import br.gov.sp.ssp.bombeiro.avcb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static br.gov.sp.ssp.bombeiro.avcb.Apoio.FALHA;
import static br.gov.sp.ssp.bombeiro.avcb.Apoio.abrir;
import static br.gov.sp.ssp.bombeiro.avcb.Apoio.escolher;
import static br.gov.sp.ssp.bombeiro.avcb.Apoio.esperar;
import static br.gov.sp.ssp.bombeiro.avcb.Apoio.mensagem;
import static br.gov.sp.ssp.bombeiro.avcb.Apoio.semServidor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DenunciaTest {

    /**
     * Item is the dialog position: 0 opens the irregular-conduct screen and 1 the building screen.
     * The generic return lets each test take the type it expects, and a wrong type fails at the
     * assignment.
     */
    private <T extends BaseActivity> T abrirDenuncia(int item) {
        MenuInicialActivity menu = Robolectric.setupActivity(MenuInicialActivity.class);
        menu.findViewById(R.id.btDenuncia).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        return abrir(shadowOf(menu).getNextStartedActivity());
    }

    private static String texto(android.app.Activity tela, int id) {
        return ((TextView) tela.findViewById(id)).getText().toString();
    }

    /** Picks the municipality and waits for its fire station. */
    private static void escolherMunicipio(DenunciaEdificacaoActivity tela, String municipio) {
        escolher(tela.findViewById(R.id.etMunicipio), municipio);
        // The station block turning visible is the sign that the lookup for the chosen
        // municipality has answered.
        esperar(() -> tela.findViewById(R.id.tlDadosGB).getVisibility() == View.VISIBLE);
    }

    @Test
    public void condutasIrregularesMostraTextoEAbreMapaDiscadorEEmail() {
        DenunciaCondutasIrregularesSSCIActivity tela = abrirDenuncia(0);
        assertEquals(tela.getString(R.string.msg_conduta_irregular_ssci),
                shadowOf((WebView) tela.findViewById(R.id.tvMsgCondutaIrregular)).getLastLoadData().data);

        tela.findViewById(R.id.tvEndereco).performClick();
        Intent mapa = shadowOf(tela).getNextStartedActivity();
        assertEquals("com.google.android.apps.maps", mapa.getPackage());
        // The address text goes into the geo query as displayed, with 0,0 as the coordinates.
        assertEquals("geo:0,0?q=" + texto(tela, R.id.tvEndereco), mapa.getData().toString());
        tela.findViewById(R.id.btnLigar).performClick();
        Intent discador = shadowOf(tela).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, discador.getAction());
        assertEquals("tel:" + texto(tela, R.id.tvNumero), discador.getData().toString());
        tela.findViewById(R.id.tvEmail).performClick();
        Intent email = shadowOf(tela).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        // Only the prefix is checked; whatever follows the ? is left free.
        assertTrue(email.getData().toString().startsWith("mailto:" + tela.getString(R.string.txt_email_dprev) + "?"));

        // checkActivities makes a start with no matching activity fail. The second e-mail click
        // therefore takes the screen's fallback path, which must show some toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        tela.findViewById(R.id.tvEmail).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast() != null);
    }

    @Test
    public void edificacaoDeSaoPauloMostraGrupamentoDatEContatos() {
        DenunciaEdificacaoActivity tela = abrirDenuncia(1);
        assertEquals(tela.getString(R.string.txt_denuncia_edificacoes),
                shadowOf((WebView) tela.findViewById(R.id.tvMsgDenuncia)).getLastLoadData().data);
        InputMethodManager teclado = (InputMethodManager) tela.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Opens the keyboard first, so the later check proves that choosing the municipality hid
        // it.
        teclado.showSoftInput(tela.findViewById(R.id.etMunicipio), 0);

        escolherMunicipio(tela, "SAO PAULO");
        // The expected values are the server's answer for this municipality, joined by the screen
        // into one line.
        assertEquals("RUA DO QUARTEL, 50-CENTRO, SAO PAULO-SP, cep: 01000-000", texto(tela, R.id.tvEndereco));
        assertEquals("(11) 3333-0001", texto(tela, R.id.tvTelefone));
        assertEquals("dat@bombeiros.example", texto(tela, R.id.tvEmail));
        assertEquals(View.VISIBLE, tela.findViewById(R.id.llAreaContato).getVisibility());
        assertFalse(shadowOf(teclado).isSoftInputVisible());

        EditText numero = tela.findViewById(R.id.tvNumero);
        // The number field starts disabled. The edit button enables it, and the dial then uses the
        // edited text, here 193.
        assertFalse(numero.isEnabled());
        tela.findViewById(R.id.ibEditarNumero).performClick();
        assertTrue(numero.isEnabled());
        numero.setText("193");
        tela.findViewById(R.id.btnLigar).performClick();
        assertEquals(Uri.parse("tel:193"), shadowOf(tela).getNextStartedActivity().getData());
        tela.findViewById(R.id.tvEmail).performClick();
        assertTrue(shadowOf(tela).getNextStartedActivity().getData().toString().startsWith("mailto:dat@bombeiros.example?"));
        tela.findViewById(R.id.tvEndereco).performClick();
        // The map query differs from the displayed address: it puts " - " around the district and
        // drops the "-SP" suffix. Compare it with the tvEndereco line above.
        assertEquals("geo:0,0?q=RUA DO QUARTEL, 50 - CENTRO, SAO PAULO, cep: 01000-000",
                shadowOf(tela).getNextStartedActivity().getData().toString());
    }

    @Test
    public void outroMunicipioUsaSeuProprioCodigoDeGrupamento() {
        DenunciaEdificacaoActivity tela = abrirDenuncia(1);
        escolherMunicipio(tela, "CAMPINAS");
        // A different municipality gives a different e-mail, so the station is looked up per
        // municipality rather than fixed.
        assertEquals("7gb@bombeiros.example", texto(tela, R.id.tvEmail));
    }

    @Test
    public void falhaDaListaDeMunicipiosMostraAlerta() {
        // Every request goes through a closed port here, so the municipality list fails and the
        // screen must show the failure text. Returning null only satisfies the Supplier.
        semServidor(() -> {
            abrirDenuncia(1);
            esperar(() -> FALHA.equals(mensagem(ShadowAlertDialog.getLatestAlertDialog())));
            return null;
        });
    }
}
