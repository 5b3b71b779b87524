package br.gov.sp.ssp.bombeiro.avcb;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.core.content.FileProvider;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helpers: the app's tasks run on real threads against the stub server, so the main looper
 * is run until what a test waits for has happened.
 */
public final class Apoio {

    /** The app's message for a query that did not succeed. */
    public static final String FALHA = "Não obtivemos sucesso em sua consulta. Tente novamente";

    private Apoio() {
    }

    public static void esperar(BooleanSupplier condicao) {
        long fim = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condicao.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > fim) {
                throw new AssertionError("tempo esgotado");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The next activity that the screen starts, waiting for it. */
    public static Intent proxima(Activity tela) {
        Intent[] intent = new Intent[1];
        esperar(() -> (intent[0] = shadowOf(tela).getNextStartedActivity()) != null);
        return intent[0];
    }

    /** Opens the screen that the intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T abrir(Intent intent) {
        try {
            Class<T> classe = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(classe, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The newest alert, waiting for one other than the given one. */
    public static AlertDialog alerta(AlertDialog anterior) {
        esperar(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog() != anterior
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Picks the name in the auto-complete, through its own listener, once the list has come. */
    public static void escolher(AutoCompleteTextView campo, String nome) {
        esperar(() -> campo.getAdapter() != null);
        ListView lista = new ListView(campo.getContext());
        lista.setAdapter((ListAdapter) campo.getAdapter());
        for (int i = 0; i < lista.getCount(); i++) {
            if (lista.getItemAtPosition(i).equals(nome)) {
                campo.getOnItemClickListener().onItemClick(lista, null, i, i);
            }
        }
    }

    /** FileProvider keeps its roots in a static cache, while each test has a files folder of its own. */
    public static void esquecerRaizesDosArquivos() {
        try {
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static String mensagem(AlertDialog dialogo) {
        return String.valueOf(shadowOf(dialogo).getMessage());
    }

    public static void semConexao() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /** Runs the steps with the server out of reach: every request goes through a closed port. */
    public static <T> T semServidor(Supplier<T> passos) {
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
        try {
            return passos.get();
        } finally {
            ProxySelector.setDefault(original);
        }
    }
}
