/*
 * Robolectric tests cover the helper classes: PDF opening and asset copying in FileUtil, the
 * BotaoBombeiros button, QR type detection and HTTP requests in AVCBHelper, accent folding in
 * CharFilter, AutoCompleteAdapter filtering, and the CompressionManger byte round trip. The HTTP
 * test runs a local JDK HttpServer whose handler echoes, fails or sends a long body depending on
 * the path, so status and body handling are checked against real responses. Filtering finishes
 * asynchronously, so its results are read only after the filter's completion listener fires.
 */
package br.gov.sp.ssp.bombeiro.avcb.util;

import android.app.Activity;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.view.ViewGroup;

import br.gov.sp.ssp.bombeiro.avcb.R;
import br.gov.sp.ssp.bombeiro.avcb.adapter.AutoCompleteAdapter;
import br.gov.sp.ssp.bombeiro.avcb.model.Licenca;
import br.gov.sp.ssp.bombeiro.avcb.model.Logradouro;
import br.gov.sp.ssp.bombeiro.avcb.model.Municipio;
import br.gov.sp.ssp.bombeiro.avcb.model.Retorno;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import retrofit2.Response;

import static br.gov.sp.ssp.bombeiro.avcb.Apoio.esperar;
import static br.gov.sp.ssp.bombeiro.avcb.Apoio.esquecerRaizesDosArquivos;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    @Test
    public void pdfAbreNoVisualizadorOuOfereceBuscaNaLojaEAssetEhCopiado() throws Exception {
        esquecerRaizesDosArquivos();
        Activity tela = Robolectric.setupActivity(Activity.class);
        File pdf = new File(tela.getFilesDir(), "manual.pdf");
        // By default the shadow accepts any intent, so the first call goes to a PDF viewer through
        // a content URI under the app's arquivos authority.
        FileUtil.openPdfFile(tela, pdf);
        Intent visualizador = shadowOf(tela).getNextStartedActivity();
        assertEquals("application/pdf", visualizador.getType());
        assertEquals(Uri.parse("content://br.gov.sp.ssp.bombeiro.avcb.arquivos/arquivos/manual.pdf"), visualizador.getData());

        // With activity checking on and no PDF viewer installed, openPdfFile shows the
        // confirmationDF dialog instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        FileUtil.openPdfFile(tela, pdf);
        shadowOf(tela.getMainLooper()).idle();
        Fragment confirmacao = tela.getFragmentManager().findFragmentByTag("confirmationDF");
        assertTrue(confirmacao.isAdded());
        // Checking is turned off again so that the Play Store search started by the positive
        // button is recorded rather than rejected.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(tela.getMainLooper()).idle();
        assertEquals(Uri.parse("http://play.google.com/store/search?q=pdf&c=apps"), shadowOf(tela).getNextStartedActivity().getData());

        // The copy lands at filesDir plus the asset's relative path, with the images subfolder
        // made beforehand, and its bytes must equal the asset's.
        new File(tela.getFilesDir(), "images").mkdir();
        File copia = FileUtil.getFileFromAssets(tela, "images/android-logo-mask.png");
        assertEquals(new File(tela.getFilesDir(), "images/android-logo-mask.png"), copia);
        assertTrue(Arrays.equals(tela.getAssets().open("images/android-logo-mask.png").readAllBytes(), Files.readAllBytes(copia.toPath())));
    }

    @Test
    public void botaoBombeirosUsaFundoComEstadosECorBranca() {
        Activity tela = Robolectric.setupActivity(Activity.class);
        // The constructor with an attribute set and the three-argument one with a null set each
        // get a state-list background.
        BotaoBombeiros botao = new BotaoBombeiros(tela, Robolectric.buildAttributeSet().build());
        StateListDrawable fundo = (StateListDrawable) botao.getBackground();
        assertEquals(tela.getColor(R.color.white), botao.getCurrentTextColor());
        android.graphics.drawable.Drawable normal = fundo.getCurrent();
        fundo.setState(new int[]{android.R.attr.state_pressed});
        // Pressing changes the current drawable, so the background has a distinct pressed state.
        assertNotEquals(normal, fundo.getCurrent());
        assertTrue(new BotaoBombeiros(tela, null, 0).getBackground() instanceof StateListDrawable);

        // A full layout and a draw to a bitmap must complete and leave no layout pending.
        botao.setText("Consultar");
        botao.setLayoutParams(new ViewGroup.LayoutParams(200, 80));
        botao.layout(0, 0, 200, 80);
        botao.draw(new Canvas(Bitmap.createBitmap(200, 80, Bitmap.Config.ARGB_8888)));
        assertEquals("Consultar", botao.getText().toString());
        assertFalse(botao.isLayoutRequested());
    }

    @Test
    public void tipoDoQrCodeSoNaPrimeiraLinhaOuModeloNovoEmQualquerLugar() {
        AVCBHelper helper = new AVCBHelper();
        // AVCB, CLCB and SLCB are looked for only on the first line, so a type on a later line
        // yields an empty string. Unknown prefixes and null also yield an empty string.
        assertEquals("AVCB", helper.verificarTipoAvcb("AVCB 123\nCLCB"));
        assertEquals("CLCB", helper.verificarTipoAvcb("CLCB 9"));
        assertEquals("SLCB", helper.verificarTipoAvcb("SLCB 9\nx"));
        assertEquals("", helper.verificarTipoAvcb("licença\nAVCB 123"));
        // Unlike the old types, qrcode is found even though it sits on the second line.
        assertEquals("qrcode", helper.verificarTipoAvcb("{\n\"qrcode\":{}}"));
        assertEquals("", helper.verificarTipoAvcb("TAACB 1"));
        assertEquals("", helper.verificarTipoAvcb(null));
    }

    @Test
    public void requestDevolveCorpoErroOuFraseDoStatusEEnviaPostAutenticado() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below to build the base URL.
        HttpServer servidor = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        servidor.createContext("/", troca -> {
            String caminho = troca.getRequestURI().getPath();
            String corpo = new String(troca.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            int status = 200;
            if (caminho.equals("/eco")) {
                // /eco joins the Authorization header and the request body with a space, so one
                // response shows both the credentials and the posted JSON.
                corpo = troca.getRequestHeaders().getFirst("Authorization") + " " + corpo;
            } else if (caminho.equals("/erro")) {
                status = 404;
                corpo = "sem registro";
            } else if (caminho.equals("/longo")) {
                status = 500;
                // The 251-character error body is replaced by the status reason phrase, while the
                // short 404 body comes back unchanged.
                corpo = "x".repeat(251);
            }
            byte[] bytes = corpo.getBytes(StandardCharsets.UTF_8);
            troca.sendResponseHeaders(status, bytes.length);
            troca.getResponseBody().write(bytes);
            troca.close();
        });
        servidor.start();
        String base = "http://127.0.0.1:" + servidor.getAddress().getPort();
        AVCBHelper helper = new AVCBHelper();
        try {
            Retorno eco = helper.request(base + "/eco", "POST", "user", "pw", "{\"chave\":\"1\"}");
            assertEquals(200, eco.getStatusCode());
            // The echoed header starts with Basic, so request sends the user and password as Basic
            // authentication.
            assertEquals("Basic dXNlcjpwdw== {\"chave\":\"1\"}", eco.getStrRetorno());

            Retorno erro = helper.request(base + "/erro", "GET", null, null, null);
            assertEquals(404, erro.getStatusCode());
            assertEquals("sem registro", erro.getStrRetorno());

            assertEquals("Internal Server Error", helper.request(base + "/longo", "GET", null, null, null).getStrRetorno());
        } finally {
            servidor.stop(0);
        }
        // Once the server has stopped, the same request throws IOException instead of returning a
        // Retorno.
        assertThrows(IOException.class, () -> helper.request(base + "/erro", "GET", null, null, null));

        MediaType texto = MediaType.get("text/plain");
        // getError returns a short error body as is. A 256-character body is replaced by the
        // Response's message, which for Response.error is the text Response.error().
        assertEquals("curto", AVCBHelper.getError(Response.error(400, ResponseBody.create(texto, "curto"))));
        assertEquals("Response.error()", AVCBHelper.getError(Response.error(400, ResponseBody.create(texto, "y".repeat(256)))));
    }

    @Test
    public void filtroDoAutoCompleteIgnoraAcentosEMaiusculasEVazioRestauraTudo() {
        // replaceSpecial drops accents and turns accented capitals into plain lowercase letters,
        // while unaccented letters keep their case: 'Ação' becomes 'Acao'.
        assertEquals("Acao", CharFilter.replaceSpecial("Ação"));
        assertEquals("aeiouc", CharFilter.replaceSpecial("ÁÊÌÕÜÇ"));

        Gson gson = new Gson();
        Logradouro rua = new Logradouro();
        rua.descricaoLogradouro = "RUA DAS FLORES";
        // The items mix two Municipio objects, parsed from JSON through their Descricao field,
        // with a Logradouro, and each is shown by its description.
        List<Object> itens = Arrays.asList(gson.fromJson("{\"Descricao\":\"SAO PAULO\"}", Municipio.class),
                gson.fromJson("{\"Descricao\":\"SANTOS\"}", Municipio.class), rua);
        AutoCompleteAdapter adapter = new AutoCompleteAdapter(RuntimeEnvironment.getApplication(),
                android.R.layout.simple_dropdown_item_1line, android.R.id.text1, itens);
        // Matching is a substring match that ignores case and accents. 'São' finds SAO PAULO, 'sa'
        // finds both cities but not the street, and an empty query restores all three items.
        assertEquals(Arrays.asList("SAO PAULO"), filtrar(adapter, "São"));
        assertEquals(Arrays.asList("RUA DAS FLORES"), filtrar(adapter, "flor"));
        assertEquals(Arrays.asList("SAO PAULO", "SANTOS"), filtrar(adapter, "sa"));
        assertEquals(3, filtrar(adapter, "").size());
    }

    private static List<String> filtrar(AutoCompleteAdapter adapter, String texto) {
        // Filtering completes asynchronously, so a one-element array carries the completion flag
        // out of the lambda for esperar to poll.
        boolean[] pronto = new boolean[1];
        adapter.getFilter().filter(texto, quantidade -> pronto[0] = true);
        esperar(() -> pronto[0]);
        List<String> nomes = new ArrayList<>();
        // After filtering, the adapter's count and items reflect only the matches, in their
        // original order.
        for (int i = 0; i < adapter.getCount(); i++) {
            nomes.add(adapter.getItem(i));
        }
        return nomes;
    }

    @Test
    public void listaDeLicencasComprimidaVoltaIgual() throws Exception {
        Licenca licenca = new Licenca();
        licenca.setId(5002);
        licenca.setDescricaoLogradouro("AVENIDA PAULISTA");
        List<Licenca> lista = new ArrayList<>(Arrays.asList(licenca, new Licenca()));
        // The output of convertArrayToByte is passed straight to decompress, so it already holds
        // compressed bytes. A Licenca with no fields set survives as the second element.
        byte[] comprimida = CompressionManger.convertArrayToByte(lista);
        List<Licenca> volta = CompressionManger.convertByteToArray(CompressionManger.decompress(comprimida));
        assertEquals(2, volta.size());
        assertEquals(Integer.valueOf(5002), volta.get(0).getId());
        assertEquals("AVENIDA PAULISTA", volta.get(0).getDescricaoLogradouro());
    }
}
