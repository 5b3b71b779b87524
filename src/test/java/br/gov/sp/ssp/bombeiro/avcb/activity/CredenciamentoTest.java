/*
 * Walks the accreditation area from the start menu. It covers the accreditation screen's text and
 * buttons, the legislation screen's five links with and without a network, and the three
 * instruction pages chosen by the "tipo" extra. Each click is followed by reading the next started
 * intent from the shadow, which is either checked or built into the next activity.
 */
package br.gov.sp.ssp.bombeiro.avcb.activity;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.LinearLayout;

import br.gov.sp.ssp.bombeiro.avcb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static br.gov.sp.ssp.bombeiro.avcb.Apoio.abrir;
import static br.gov.sp.ssp.bombeiro.avcb.Apoio.semConexao;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CredenciamentoTest {

    /**
     * Goes through the start menu's button instead of building the activity directly, so the
     * intent the menu builds is the one under test.
     */
    private CredenciamentoActivity abrirCredenciamento() {
        MenuInicialActivity menu = Robolectric.setupActivity(MenuInicialActivity.class);
        menu.findViewById(R.id.btCredenciamento).performClick();
        return abrir(shadowOf(menu).getNextStartedActivity());
    }

    private static String html(android.app.Activity tela, int id) {
        // Reads the data last given to the web view through loadData, compared as-is with string
        // resources.
        return shadowOf((WebView) tela.findViewById(id)).getLastLoadData().data;
    }

    @Test
    public void credenciamentoMostraTextoLegislacaoConsultasEInstrucoes() {
        CredenciamentoActivity tela = abrirCredenciamento();
        assertEquals(tela.getString(R.string.msg_credenciamento), html(tela, R.id.wvTextCredenciamento));

        tela.findViewById(R.id.btLegislacao).performClick();
        assertEquals(LegislacaoActivity.class.getName(), shadowOf(tela).getNextStartedActivity().getComponent().getClassName());
        tela.findViewById(R.id.btConsultaCFC).performClick();
        // Only the URI fragment is checked, so the rest of the address can change without failing
        // here.
        assertEquals("CFBC", shadowOf(tela).getNextStartedActivity().getData().getFragment());
        tela.findViewById(R.id.btConsultaInstrutores).performClick();
        assertEquals("instrutores-credenciados", shadowOf(tela).getNextStartedActivity().getData().getFragment());

        // Each pass clicks the button again to get a fresh dialog. Item positions 0, 1 and 2 map
        // to tipo 1, 2 and 3; for example, item 1 gives tipo 2.
        for (int item = 0; item < 3; item++) {
            tela.findViewById(R.id.btInstrucoes).performClick();
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
            Intent instrucoes = shadowOf(tela).getNextStartedActivity();
            assertEquals(InstrucoesActivity.class.getName(), instrucoes.getComponent().getClassName());
            assertEquals(item + 1, instrucoes.getIntExtra("tipo", 0));
        }
    }

    @Test
    public void legislacaoAbreOsCincoDocumentosSoComConexao() {
        CredenciamentoActivity credenciamento = abrirCredenciamento();
        credenciamento.findViewById(R.id.btLegislacao).performClick();
        LegislacaoActivity tela = abrir(shadowOf(credenciamento).getNextStartedActivity());
        LinearLayout links = tela.findViewById(R.id.llLinks);
        // Exactly five link views, in the same order as the documentos array below.
        assertEquals(5, links.getChildCount());
        String[] documentos = {LinksSite.LEI_FEDERAL, LinksSite.DECRETO_ESTADUAL, LinksSite.LEI_ESTADUAL,
                LinksSite.INSTRUCAO_TECNICA, LinksSite.PORTARIA};
        for (int i = 0; i < documentos.length; i++) {
            links.getChildAt(i).performClick();
            assertEquals(Uri.parse(documentos[i]), shadowOf(tela).getNextStartedActivity().getData());
        }

        // With the active network set to null, the link must start nothing and show the
        // missing-connection toast instead.
        semConexao();
        links.getChildAt(0).performClick();
        // getNextStartedActivity consumes intents, and the loop already took the earlier ones, so
        // null here means this click started nothing.
        assertNull(shadowOf(tela).getNextStartedActivity());
        assertEquals(tela.getString(R.string.msg_falta_conexao), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void instrucoesMostraPaginaETituloDoTipo() {
        // Each row holds a tipo, its expected HTML resource and its expected title resource.
        int[][] esperado = {
                {1, R.string.conteudo_html_credenciamento_cfbc, R.string.titulo_instrucao_cfbc},
                {2, R.string.conteudo_html_credenciamento_instrutores, R.string.titulo_instrutores_bombeiros_civis},
                {3, R.string.conteudo_html_instrucoes_de_bombeiro_civil, R.string.titulo_instrucoes_bombeiro_civil}};
        for (int[] caso : esperado) {
            // Built straight from an intent that carries only the extra.
            InstrucoesActivity tela = Robolectric.buildActivity(InstrucoesActivity.class,
                    new Intent().putExtra("tipo", caso[0])).setup().get();
            assertEquals(tela.getString(caso[1]), html(tela, R.id.wvInstrucao));
            assertEquals(tela.getString(caso[2]), tela.getTitle().toString());
        }
    }
}
