/*
 * Robolectric tests drive the splash screen and the start menu: each test builds the splash or
 * reaches the menu through it, clicks buttons or dialog items, and checks the intent the screen
 * queued next on its shadow. The started-activity queue is read one intent at a time, so each
 * click that starts something is followed by exactly one read before the next click. Midway
 * through some tests, semConexao switches the device offline, and the same buttons must then start
 * nothing and show the no-connection alert instead. Analytics events are checked through log lines
 * recorded under the FirebaseAnalytics tag.
 */
package br.gov.sp.ssp.bombeiro.avcb.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import br.gov.sp.ssp.bombeiro.avcb.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import static br.gov.sp.ssp.bombeiro.avcb.Apoio.abrir;
import static br.gov.sp.ssp.bombeiro.avcb.Apoio.semConexao;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InicioMenuTest {

    /**
     * Builds the splash, advances the main looper's clock by two seconds so the delayed start of
     * the menu fires, then passes the queued intent to abrir and returns the menu it yields.
     */
    private MenuInicialActivity abrirMenu() {
        MainActivity splash = Robolectric.setupActivity(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return abrir(shadowOf(splash).getNextStartedActivity());
    }

    /**
     * Pops the next queued intent and returns its target class name. It throws
     * NullPointerException if the click started nothing, so it is used only where a start is
     * expected.
     */
    private String proxima(MenuInicialActivity menu) {
        return shadowOf(menu).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void splashRegistraEventoEsconderBarraEAbreMenuDepoisDeDoisSegundos() {
        MainActivity splash = Robolectric.setupActivity(MainActivity.class);
        // The action bar is hidden and the splash event is logged during setup, before any time
        // passes.
        assertFalse(splash.getActionBar().isShowing());
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream().anyMatch(l -> l.msg.startsWith("splash")));

        // Advancing 1900 ms and then 100 ms brackets the two-second delay: nothing has started
        // just before it, and the menu has started once 2000 ms is reached.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(MenuInicialActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // After starting the menu, the splash has also called finish on itself.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void menuAbreConsultaCredenciamentoENovidadesSoComConexao() {
        MenuInicialActivity menu = abrirMenu();
        menu.findViewById(R.id.btConsultarLicencas).performClick();
        assertEquals(QRCodeActivity.class.getName(), proxima(menu));
        menu.findViewById(R.id.btCredenciamento).performClick();
        assertEquals(CredenciamentoActivity.class.getName(), proxima(menu));
        menu.findViewById(R.id.btNovidades).performClick();
        assertEquals(NovidadesActivity.class.getName(), proxima(menu));

        // From here the device reports no connection. The same Novidades click must leave the
        // queue empty and raise an alert carrying msg_falta_conexao.
        semConexao();
        menu.findViewById(R.id.btNovidades).performClick();
        assertNull(shadowOf(menu).getNextStartedActivity());
        assertEquals(menu.getString(R.string.msg_falta_conexao), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void denunciasAbreCondutasIrregularesEEdificacoes() {
        MenuInicialActivity menu = abrirMenu();
        menu.findViewById(R.id.btDenuncia).performClick();
        // The denúncia button opens a list dialog. Item 0 leads to the conduct report screen, and
        // item 1, after the dialog is reopened, leads to the building report screen.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals(DenunciaCondutasIrregularesSSCIActivity.class.getName(), proxima(menu));
        menu.findViewById(R.id.btDenuncia).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals(DenunciaEdificacaoActivity.class.getName(), proxima(menu));
    }

    @Test
    public void suporteAbreOsCincoEnderecosSoComConexao() {
        MenuInicialActivity menu = abrirMenu();
        // The i-th dialog item must open the i-th link, so this array follows the option order of
        // the support dialog.
        String[] links = {LinksSite.PERGUNTAS_FREQUENTES, LinksSite.CARTILHA_ORIENTACAO, LinksSite.LEGISLACAO,
                LinksSite.INSTRUCOES_REGULARIZACAO, LinksSite.ORIENTACAO_ANALISE_ELETRONICA};
        for (int i = 0; i < links.length; i++) {
            menu.findViewById(R.id.btSuporteViaFacil).performClick();
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(i);
            Intent intent = shadowOf(menu).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(Uri.parse(links[i]), intent.getData());
        }

        semConexao();
        // The options dialog from the last loop pass is kept. A different latest dialog after the
        // click proves an alert replaced the option list.
        AlertDialog opcoes = ShadowAlertDialog.getLatestAlertDialog();
        menu.findViewById(R.id.btSuporteViaFacil).performClick();
        AlertDialog alerta = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alerta != opcoes);
        assertEquals(menu.getString(R.string.msg_falta_conexao), shadowOf(alerta).getMessage());
    }

    @Test
    public void ligacao193DoMenuDiscaERegistraEvento() {
        MenuInicialActivity menu = abrirMenu();
        menu.findViewById(R.id.btnLigarEmergencia).performClick();
        Intent intent = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, intent.getAction());
        // The emergency button opens the dialer with tel:193 through ACTION_DIAL rather than
        // placing the call.
        assertEquals(Uri.parse("tel:193"), intent.getData());
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream().anyMatch(l -> l.msg.startsWith("btnLigarEmergencia")));
    }
}
