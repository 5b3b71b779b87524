/*
 * Robolectric tests cover the license QR reader and the result screen. A scan is simulated by
 * granting the permissions, clicking the scan button, and returning a SCAN_RESULT as if the
 * scanner answered. Old-style texts starting with AVCB, CLCB or SLCB open a web search page. JSON
 * qrcode texts are looked up on the server, and their coordinates are compared with a simulated
 * GPS fix, which sets the radius flag of the Resultado handed to ResultadoActivity. Location state
 * lives in the LocationManager shadow, which gps sets before each scan, and tela and
 * locationManager are rebuilt before every test.
 */
package br.gov.sp.ssp.bombeiro.avcb.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import br.gov.sp.ssp.bombeiro.avcb.R;
import br.gov.sp.ssp.bombeiro.avcb.model.Resultado;
import br.gov.sp.ssp.bombeiro.avcb.util.AVCBHelper;

import com.journeyapps.barcodescanner.CaptureActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import static br.gov.sp.ssp.bombeiro.avcb.Apoio.abrir;
import static br.gov.sp.ssp.bombeiro.avcb.Apoio.alerta;
import static br.gov.sp.ssp.bombeiro.avcb.Apoio.mensagem;
import static br.gov.sp.ssp.bombeiro.avcb.Apoio.proxima;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QRCodeTest {

    /**
     * These are the three permissions the scan button asks for together. ler grants all of them,
     * so the scanner starts directly.
     */
    private static final String[] PERMISSOES = {Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
    /**
     * The new-style QR text: String.format fills in id, latitude and longitude, and the
     * coordinates are written with a decimal comma.
     */
    private static final String QR_NOVO = "{\"qrcode\":{\"id\":\"%s\",\"latitude\":\"%s\",\"longitude\":\"%s\",\"versao\":\"0,01\"}}";

    private QRCodeActivity tela;
    private LocationManager locationManager;

    @Before
    public void abrirTela() {
        // Runs before every test, so each test starts on a fresh QR screen reached through the
        // menu's consult button.
        MenuInicialActivity menu = Robolectric.setupActivity(MenuInicialActivity.class);
        menu.findViewById(R.id.btConsultarLicencas).performClick();
        tela = abrir(shadowOf(menu).getNextStartedActivity());
        locationManager = (LocationManager) tela.getSystemService(Context.LOCATION_SERVICE);
    }

    private void gps(boolean ligado, double latitude, double longitude) {
        // Only the GPS provider follows ligado. The network provider is always switched off, so it
        // can never supply a fix.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, ligado);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // A location is pushed only when GPS is on, so gps(false, ...) leaves no fix at all, while
        // gps(true, 0, 0) pushes a fix at 0,0.
        if (ligado) {
            shadowOf(locationManager).simulateLocation(location);
        }
    }

    /** Scans the text: the scan button, then the scanner's answer. */
    private void ler(String texto) {
        // Permissions are granted before the click, so the screen starts the scanner instead of
        // requesting them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSOES);
        tela.findViewById(R.id.btnLerCodigoBarras).performClick();
        Intent scanner = ultimaIniciada();
        assertEquals(CaptureActivity.class.getName(), scanner.getComponent().getClassName());
        // Returns RESULT_OK with the scanned text in the SCAN_RESULT extra, as the scanner would.
        shadowOf(tela).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", texto));
    }

    /** The last activity started, scanner and permission requests included. */
    private Intent ultimaIniciada() {
        // Idles the looper so posted starts get queued, then drains the whole queue and keeps only
        // the last intent. Returns null when nothing was started.
        shadowOf(tela.getMainLooper()).idle();
        Intent ultima = null;
        for (Intent i = shadowOf(tela).getNextStartedActivity(); i != null; i = shadowOf(tela).getNextStartedActivity()) {
            ultima = i;
        }
        return ultima;
    }

    private ResultadoActivity resultado() {
        // Opens the next queued intent as the result screen without checking the radius flag.
        return abrir(proxima(tela));
    }

    /** The result screen, once the result's radius flag is checked. */
    private ResultadoActivity resultado(boolean dentroDoRaio) {
        Intent intent = proxima(tela);
        assertEquals(dentroDoRaio, ((Resultado) intent.getSerializableExtra("RESULTADO")).isWithinRadius());
        return abrir(intent);
    }

    private int visivel(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void licencaAntigaAbreConsultaNaPaginaDePesquisaETextoDesconhecidoEhInvalido() {
        // The prefix on the first line picks the page: AVCB maps to PESQUISARAVCB, and both CLCB
        // and SLCB map to PESQUISARCLCB. Each is opened in ConsultaAVCBActivity with the page in
        // the URL extra.
        ler("AVCB N 123\nRUA A");
        assertEquals("http://viafacil2.policiamilitar.sp.gov.br/SGSCI/PUBLICO/PESQUISARAVCB.ASPX", proxima(tela).getStringExtra("URL"));
        ler("CLCB N 9");
        Intent consulta = proxima(tela);
        assertEquals(ConsultaAVCBActivity.class.getName(), consulta.getComponent().getClassName());
        assertEquals("http://viafacil2.policiamilitar.sp.gov.br/SGSCI/PUBLICO/PESQUISARCLCB.ASPX", consulta.getStringExtra("URL"));
        ler("SLCB N 9");
        assertEquals("http://viafacil2.policiamilitar.sp.gov.br/SGSCI/PUBLICO/PESQUISARCLCB.ASPX", proxima(tela).getStringExtra("URL"));

        // Text matching no type shows the invalid-QR alert and starts nothing.
        ler("texto qualquer");
        assertEquals("QR CODE inválido!", mensagem(ShadowAlertDialog.getLatestAlertDialog()));
        assertNull(shadowOf(tela).getNextStartedActivity());
    }

    @Test
    public void permissoesPedidasConcedidasENegadasComESemJustificativa() {
        // With no permissions granted, the click requests all three at once. Robolectric records
        // this both as a permission request and as a started REQUEST_PERMISSIONS intent.
        tela.findViewById(R.id.btnLerCodigoBarras).performClick();
        ShadowActivity.PermissionsRequest pedido = shadowOf(tela).getLastRequestedPermission();
        assertEquals(PERMISSOES.length, pedido.requestedPermissions.length);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", ultimaIniciada().getAction());

        // Each -1 is PackageManager.PERMISSION_DENIED, and 0 later means PERMISSION_GRANTED.
        int[] negadas = {-1, -1, -1};
        tela.onRequestPermissionsResult(1, PERMISSOES, negadas);
        // With no rationale to show, a denial points the user to the settings.
        assertTrue(mensagem(ShadowAlertDialog.getLatestAlertDialog()).startsWith("Vá até as configurações"));

        // Once the camera rationale should be shown, a denial asks whether to enable the
        // permissions instead, and accepting issues a new permission request.
        shadowOf(tela.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        tela.onRequestPermissionsResult(1, PERMISSOES, negadas);
        AlertDialog justificativa = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(mensagem(justificativa).endsWith("Deseja habilitar?"));
        justificativa.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(tela.getMainLooper()).idle();
        assertTrue(pedido != shadowOf(tela).getLastRequestedPermission());

        // With all three granted, the result callback starts the scanner.
        tela.onRequestPermissionsResult(1, PERMISSOES, new int[]{0, 0, 0});
        assertEquals(CaptureActivity.class.getName(), ultimaIniciada().getComponent().getClassName());
    }

    @Test
    public void qrCodeNovoConsultaServidorEComparaDistanciaDoGps() {
        // The fix equals the QR coordinates, so the distance is zero and the result is flagged
        // inside the radius, showing licence number 5002.
        gps(true, -23.5614, -46.6559);
        ler(String.format(QR_NOVO, "QR-5002", "-23,5614", "-46,6559"));
        ResultadoActivity perto = resultado(true);
        assertEquals("5002", ((TextView) perto.findViewById(R.id.tvAVCBNumero)).getText().toString());
        assertEquals(View.VISIBLE, visivel(perto, R.id.lblMsgDentroRaio));
        assertEquals(View.GONE, visivel(perto, R.id.lblMsgForaRaio));

        // Moving 0.0086 degrees of latitude, about 955 m as the distance test below shows, puts
        // the fix outside the radius.
        gps(true, -23.5700, -46.6559);
        ler(String.format(QR_NOVO, "QR-5002", "-23,5614", "-46,6559"));
        ResultadoActivity longe = resultado(false);
        assertEquals(View.VISIBLE, visivel(longe, R.id.lblMsgForaRaio));
        assertEquals(View.GONE, visivel(longe, R.id.lblMsgDentroRaio));
    }

    @Test
    public void qrCodeNovoSemGpsSemPosicaoSemCoordenadasOuDesconhecido() {
        // With GPS off, an alert offers the location settings. Declining still opens the result,
        // with the whole radius message block hidden.
        gps(false, 0, 0);
        ler(String.format(QR_NOVO, "QR-5002", "-23,5614", "-46,6559"));
        AlertDialog semGps = alerta(null);
        assertEquals(tela.getString(R.string.msg_gps_nao_habilitado), mensagem(semGps));
        semGps.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, ultimaIniciada().getAction());
        semGps.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(View.GONE, visivel(resultado(), R.id.linearLayoutMsgRaio));

        // GPS is on, but the pushed fix is 0,0, which leads to the could-not-get-coordinates alert
        // instead of a result.
        gps(true, 0, 0);
        ler(String.format(QR_NOVO, "QR-5002", "-23,5614", "-46,6559"));
        assertTrue(mensagem(alerta(semGps)).startsWith("Não foi possível obter as suas coordenadas"));
        AlertDialog semPosicao = ShadowAlertDialog.getLatestAlertDialog();

        gps(true, -23.5614, -46.6559);
        // Empty latitude and longitude in the QR make the result show the no-coordinates label.
        ler(String.format(QR_NOVO, "QR-5002", "", ""));
        assertEquals(View.VISIBLE, visivel(resultado(), R.id.lblMsgQRCodeSemCoordenadas));

        // An id the lookup does not know ends in the not-found alert.
        ler(String.format(QR_NOVO, "QR-DESCONHECIDO", "-23,5614", "-46,6559"));
        assertEquals("Licença não encontrada para este QR Code", mensagem(alerta(semPosicao)));
    }

    @Test
    public void resultadoMostraCamposEBannerDisca193PorEscolha() {
        // A Resultado built by hand and passed in the RESULTADO extra opens the screen without any
        // scan.
        Resultado resultado = new Resultado();
        resultado.tipo = "CLCB";
        resultado.municipio = "CAMPINAS";
        resultado.setNumero("77");
        resultado.setSituacao("VÁLIDO");
        ResultadoActivity tela = Robolectric.buildActivity(ResultadoActivity.class,
                new Intent().putExtra("RESULTADO", resultado)).setup().get();
        // The type label holds only tipo, and the number 77 is not part of it.
        assertEquals("DETALHES DO CLCB: Nº: ", ((TextView) tela.findViewById(R.id.tvTipoLicenca)).getText().toString());
        assertEquals("CAMPINAS", ((TextView) tela.findViewById(R.id.tvMunicipio)).getText().toString());
        assertEquals("VÁLIDO", ((TextView) tela.findViewById(R.id.tvSituacao)).getText().toString());

        // The banner wraps the tel:193 dial intent in a chooser instead of starting it directly.
        tela.findViewById(R.id.ivBanner).performClick();
        Intent escolha = shadowOf(tela).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, escolha.getAction());
        assertEquals(Uri.parse("tel:193"), ((Intent) escolha.getParcelableExtra(Intent.EXTRA_INTENT)).getData());
    }

    @Test
    public void distanciaEmMetrosEMensagemDoRaio() {
        AVCBHelper helper = new AVCBHelper();
        // Unit 'K' with 0.0004 degrees of latitude gives about 44.5 m, and with 0.0086 degrees
        // about 956 m, so the result comes back in metres.
        double perto = helper.distance(-23.5614, -46.6559, -23.5618, -46.6559, 'K');
        double longe = helper.distance(-23.5614, -46.6559, -23.5700, -46.6559, 'K');
        assertTrue(perto > 40 && perto < 50);
        assertTrue(longe > 950 && longe < 960);

        // With qrCodeSemCoordenadas and withinRadius both set, only the no-coordinates label
        // shows.
        Resultado semCoordenadas = new Resultado();
        semCoordenadas.setQrCodeSemCoordenadas(true);
        semCoordenadas.setWithinRadius(true);
        ResultadoActivity tela = Robolectric.buildActivity(ResultadoActivity.class,
                new Intent().putExtra("RESULTADO", semCoordenadas)).setup().get();
        assertEquals(View.VISIBLE, visivel(tela, R.id.lblMsgQRCodeSemCoordenadas));
        assertEquals(View.GONE, visivel(tela, R.id.lblMsgForaRaio));
        assertEquals(View.GONE, visivel(tela, R.id.lblMsgDentroRaio));

        // The CONSULTA_SEM_GPS extra hides the whole radius block, whatever the Resultado flags
        // are.
        ResultadoActivity semGps = Robolectric.buildActivity(ResultadoActivity.class,
                new Intent().putExtra("RESULTADO", semCoordenadas).putExtra("CONSULTA_SEM_GPS", true)).setup().get();
        assertEquals(View.GONE, visivel(semGps, R.id.linearLayoutMsgRaio));
    }
}
