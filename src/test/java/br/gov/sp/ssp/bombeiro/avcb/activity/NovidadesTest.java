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
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static br.gov.sp.ssp.bombeiro.avcb.Apoio.abrir;
import static br.gov.sp.ssp.bombeiro.avcb.Apoio.alerta;
import static br.gov.sp.ssp.bombeiro.avcb.Apoio.esperar;
import static br.gov.sp.ssp.bombeiro.avcb.Apoio.mensagem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NovidadesTest {

    private NovidadesActivity abrirNovidades() {
        MenuInicialActivity menu = Robolectric.setupActivity(MenuInicialActivity.class);
        menu.findViewById(R.id.btNovidades).performClick();
        return abrir(shadowOf(menu).getNextStartedActivity());
    }

    /** Lays the list out, as the screen would, so that its rows are bound. */
    private static RecyclerView lista(NovidadesActivity tela) {
        RecyclerView rvNoticias = tela.findViewById(R.id.rvNoticias);
        esperar(() -> rvNoticias.getAdapter() != null);
        rvNoticias.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rvNoticias.layout(0, 0, 480, 800);
        return rvNoticias;
    }

    private static ImageView imagem(RecyclerView lista, int posicao) {
        return lista.findViewHolderForAdapterPosition(posicao).itemView.findViewById(R.id.ivNoticia);
    }

    @Test
    public void novidadesListaDoServidorComImagensGuardadasERemoveAoDeslizar() {
        NovidadesActivity tela = abrirNovidades();
        RecyclerView lista = lista(tela);
        assertEquals(2, lista.getAdapter().getItemCount());
        esperar(() -> imagem(lista, 0).getDrawable() instanceof BitmapDrawable && imagem(lista, 1).getDrawable() instanceof BitmapDrawable);
        assertTrue(new File(tela.getFilesDir(), "bombeiros/noticia1.png").exists());
        assertEquals(View.GONE, tela.findViewById(R.id.pbProcessamento).getVisibility());

        tela.simpleItemTouchCallback.onSwiped(lista.findViewHolderForAdapterPosition(0), ItemTouchHelper.LEFT);
        assertEquals(View.GONE, tela.findViewById(R.id.txtSemNovidades).getVisibility());
        lista(tela);
        tela.simpleItemTouchCallback.onSwiped(lista.findViewHolderForAdapterPosition(0), ItemTouchHelper.RIGHT);
        assertEquals(0, lista.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, tela.findViewById(R.id.txtSemNovidades).getVisibility());
    }

    @Test
    public void falhaMostraAlertaETentarNovamenteConsultaDeNovo() {
        ProxySelector original = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 9)));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress endereco, IOException erro) {
            }
        });
        NovidadesActivity tela;
        try {
            tela = abrirNovidades();
            assertEquals("Não obtivemos sucesso em sua consulta. Tente novamente", mensagem(alerta(null)));
        } finally {
            ProxySelector.setDefault(original);
        }
        assertEquals(View.VISIBLE, tela.findViewById(R.id.btTentarNovamente).getVisibility());

        tela.findViewById(R.id.btTentarNovamente).performClick();
        assertEquals(View.INVISIBLE, tela.findViewById(R.id.btTentarNovamente).getVisibility());
        assertEquals(2, lista(tela).getAdapter().getItemCount());
    }

    @Test
    public void detalheMostraTituloTextoEImagemGuardadaEAbreVisualizador() {
        NovidadesActivity tela = abrirNovidades();
        RecyclerView lista = lista(tela);
        esperar(() -> imagem(lista, 0).getDrawable() instanceof BitmapDrawable);
        lista.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = shadowOf(tela).getNextStartedActivity();
        DetalhesNovidadeActivity detalhe = abrir(intent);
        assertEquals("Nova versão da consulta de licenças", ((TextView) detalhe.findViewById(R.id.tvTitulo)).getText().toString());
        assertEquals("<p>A consulta por QR Code agora confere a sua localização.</p>",
                shadowOf((WebView) detalhe.findViewById(R.id.wvDescNoticia)).getLastLoadData().data);
        assertTrue(((ImageView) detalhe.findViewById(R.id.imageView)).getDrawable() instanceof BitmapDrawable);

        detalhe.findViewById(R.id.imageView).performClick();
        Intent visualizador = shadowOf(detalhe).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, visualizador.getAction());
        assertEquals("image/*", visualizador.getType());
        assertTrue(visualizador.getData().getPath().endsWith("bombeiros/noticia1.png"));
    }
}
