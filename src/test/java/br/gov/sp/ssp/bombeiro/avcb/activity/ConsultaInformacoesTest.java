/*
 * Checks the licence-query web screen and the two info pages reached from the QR code screen. The
 * activities are built for real, and the results are read through Robolectric shadows rather than
 * by rendering.
 */
package br.gov.sp.ssp.bombeiro.avcb.activity;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import br.gov.sp.ssp.bombeiro.avcb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static br.gov.sp.ssp.bombeiro.avcb.Apoio.abrir;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConsultaInformacoesTest {

    @Test
    public void consultaCarregaEnderecoComProgresso() {
        String url = "http://viafacil2.policiamilitar.sp.gov.br/SGSCI/PUBLICO/PESQUISARAVCB.ASPX";
        ConsultaAVCBActivity tela = Robolectric.buildActivity(ConsultaAVCBActivity.class,
                new Intent().putExtra("URL", url)).setup().get();
        WebView webView = tela.findViewById(R.id.webViewAvcb);
        // The URL passed as the "URL" extra is loaded into the web view unchanged.
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());

        // Calls the chrome client directly. At 40 percent the title shows the waiting text, and at
        // 100 it returns to the app name.
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 40);
        assertEquals("Por favor aguarde, carregando a página de consulta...", tela.getTitle().toString());
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);
        assertEquals(tela.getString(R.string.app_name), tela.getTitle().toString());
    }

    @Test
    public void informacoesDoQrCodeEDaConsultaDeLicencas() {
        QRCodeActivity qrCode = Robolectric.setupActivity(QRCodeActivity.class);
        qrCode.findViewById(R.id.btnDetalheQRCode).performClick();
        // The detail button starts the info screen. abrir builds whatever the intent names, so the
        // assignment fails if a different screen was started.
        InformacoesActivity oQueE = abrir(shadowOf(qrCode).getNextStartedActivity());
        assertEquals(qrCode.getString(R.string.msg_o_que_e_qrcode), oQueE.getActionBar().getTitle());
        assertEquals(View.VISIBLE, oQueE.findViewById(R.id.ivBanner).getVisibility());
        assertEquals(qrCode.getString(R.string.texto_info_qrcode), shadowOf((WebView) oQueE.findViewById(R.id.wvSobre)).getLastLoadData().data);

        // The menu item opens the same info activity configured differently: its own title, the
        // banner gone and the general info text.
        shadowOf(qrCode).clickMenuItem(R.id.menu_info);
        InformacoesActivity consulta = abrir(shadowOf(qrCode).getNextStartedActivity());
        assertEquals("Consulta Licenças", consulta.getActionBar().getTitle());
        assertEquals(View.GONE, consulta.findViewById(R.id.ivBanner).getVisibility());
        assertEquals(qrCode.getString(R.string.texto_info), shadowOf((WebView) consulta.findViewById(R.id.wvSobre)).getLastLoadData().data);
    }
}
