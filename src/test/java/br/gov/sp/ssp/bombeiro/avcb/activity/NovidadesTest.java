/*
 * Robolectric tests cover the news list and the news detail screen, both opened from the menu's
 * Novidades button. The list is loaded from the server, its rows are laid out by hand so their
 * holders exist, and esperar polls until the adapter and the row images arrive. Swipe removal is
 * driven by calling the activity's swipe callback directly. Failure handling is exercised inside
 * semServidor, and the retry afterwards must load the items. Images are cached under
 * filesDir/bombeiros, and the detail screen hands them to a viewer through a content URI.
 */
package br.gov.sp.ssp.bombeiro.avcb.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import br.gov.sp.ssp.bombeiro.avcb.R;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static br.gov.sp.ssp.bombeiro.avcb.Apoio.FALHA;
import static br.gov.sp.ssp.bombeiro.avcb.Apoio.abrir;
import static br.gov.sp.ssp.bombeiro.avcb.Apoio.alerta;
import static br.gov.sp.ssp.bombeiro.avcb.Apoio.esperar;
import static br.gov.sp.ssp.bombeiro.avcb.Apoio.esquecerRaizesDosArquivos;
import static br.gov.sp.ssp.bombeiro.avcb.Apoio.mensagem;
import static br.gov.sp.ssp.bombeiro.avcb.Apoio.semServidor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NovidadesTest {

    /**
     * Builds the menu directly, without the splash, clicks Novidades, and hands the queued intent
     * to abrir to obtain the news screen.
     */
    private NovidadesActivity abrirNovidades() {
        MenuInicialActivity menu = Robolectric.setupActivity(MenuInicialActivity.class);
        menu.findViewById(R.id.btNovidades).performClick();
        return abrir(shadowOf(menu).getNextStartedActivity());
    }

    /** Lays the list out, as the screen would, so that its rows are bound. */
    private static RecyclerView lista(NovidadesActivity tela) {
        RecyclerView rvNoticias = tela.findViewById(R.id.rvNoticias);
        // The adapter appears only once loading ends, so the list is measured only after it is
        // set.
        esperar(() -> rvNoticias.getAdapter() != null);
        // Without a measure and layout pass, findViewHolderForAdapterPosition would find no
        // holders. The fixed 480 by 800 size only has to fit both rows.
        rvNoticias.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rvNoticias.layout(0, 0, 480, 800);
        return rvNoticias;
    }

    private static ImageView imagem(RecyclerView lista, int posicao) {
        // The row at posicao must already be bound by lista, or the holder lookup returns null.
        return lista.findViewHolderForAdapterPosition(posicao).itemView.findViewById(R.id.ivNoticia);
    }

    @Test
    public void novidadesListaDoServidorComImagensGuardadasERemoveAoDeslizar() throws IOException {
        // A stale file is planted in a subfolder of bombeiros before opening. Starting the screen
        // must delete that folder.
        File antiga = new File(RuntimeEnvironment.getApplication().getFilesDir(), "bombeiros/antigas/velha.png");
        antiga.getParentFile().mkdirs();
        antiga.createNewFile();
        NovidadesActivity tela = abrirNovidades();
        assertFalse(antiga.getParentFile().exists());
        RecyclerView lista = lista(tela);
        assertEquals(2, lista.getAdapter().getItemCount());
        // Images load asynchronously, so the test waits until both rows show decoded bitmaps. The
        // first image is then found saved as noticia1.png.
        esperar(() -> imagem(lista, 0).getDrawable() instanceof BitmapDrawable && imagem(lista, 1).getDrawable() instanceof BitmapDrawable);
        assertTrue(new File(tela.getFilesDir(), "bombeiros/noticia1.png").exists());
        assertEquals(View.GONE, tela.findViewById(R.id.pbProcessamento).getVisibility());

        // A left swipe on the first of two items removes it, and with one item left the empty-list
        // message stays hidden.
        tela.simpleItemTouchCallback.onSwiped(lista.findViewHolderForAdapterPosition(0), ItemTouchHelper.LEFT);
        assertEquals(View.GONE, tela.findViewById(R.id.txtSemNovidades).getVisibility());
        // Lays the list out again so position 0 is bound to the remaining item before the second
        // swipe.
        lista(tela);
        // A right swipe removes the item as well, leaving zero items and showing txtSemNovidades.
        tela.simpleItemTouchCallback.onSwiped(lista.findViewHolderForAdapterPosition(0), ItemTouchHelper.RIGHT);
        assertEquals(0, lista.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, tela.findViewById(R.id.txtSemNovidades).getVisibility());
    }

    @Test
    public void falhaMostraAlertaETentarNovamenteConsultaDeNovo() {
        // The screen is opened inside semServidor, and there it must show an alert whose message
        // is FALHA and reveal the retry button.
        NovidadesActivity tela = semServidor(() -> {
            NovidadesActivity aberta = abrirNovidades();
            assertEquals(FALHA, mensagem(alerta(null)));
            return aberta;
        });
        assertEquals(View.VISIBLE, tela.findViewById(R.id.btTentarNovamente).getVisibility());

        // Outside semServidor, clicking retry hides the button as INVISIBLE rather than GONE and
        // reloads the two items.
        tela.findViewById(R.id.btTentarNovamente).performClick();
        assertEquals(View.INVISIBLE, tela.findViewById(R.id.btTentarNovamente).getVisibility());
        assertEquals(2, lista(tela).getAdapter().getItemCount());
    }

    @Test
    public void detalheMostraTituloTextoEImagemGuardadaEAbreVisualizador() throws IOException {
        esquecerRaizesDosArquivos();
        NovidadesActivity tela = abrirNovidades();
        RecyclerView lista = lista(tela);
        esperar(() -> imagem(lista, 0).getDrawable() instanceof BitmapDrawable);
        // Clicking the first row opens the detail screen with that item's title, its HTML body
        // loaded into the WebView, and the cached image.
        lista.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = shadowOf(tela).getNextStartedActivity();
        DetalhesNovidadeActivity detalhe = abrir(intent);
        assertEquals("Nova versão da consulta de licenças", ((TextView) detalhe.findViewById(R.id.tvTitulo)).getText().toString());
        assertEquals("<p>A consulta por QR Code agora confere a sua localização.</p>",
                shadowOf((WebView) detalhe.findViewById(R.id.wvDescNoticia)).getLastLoadData().data);
        assertTrue(((ImageView) detalhe.findViewById(R.id.imageView)).getDrawable() instanceof BitmapDrawable);

        // Tapping the image sends it to an external image viewer through a content URI with read
        // permission granted. The bytes read back through the resolver must equal the cached
        // noticia1.png.
        detalhe.findViewById(R.id.imageView).performClick();
        Intent visualizador = shadowOf(detalhe).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, visualizador.getAction());
        assertEquals("image/*", visualizador.getType());
        assertEquals("content", visualizador.getData().getScheme());
        assertTrue((visualizador.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertTrue(Arrays.equals(Files.readAllBytes(new File(tela.getFilesDir(), "bombeiros/noticia1.png").toPath()),
                detalhe.getContentResolver().openInputStream(visualizador.getData()).readAllBytes()));
    }
}
