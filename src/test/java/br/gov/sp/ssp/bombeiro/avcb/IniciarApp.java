/*
 * The single test has no assertions. It fails only if a step throws, for example when nothing was
 * started within the simulated two seconds and the intent is null.
 */
package br.gov.sp.ssp.bombeiro.avcb;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.gov.sp.ssp.bombeiro.avcb.activity.MainActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start in its host, Robolectric: the launcher activity, its splash passing on the main
 * looper, then the screen it opens, whose texts are printed. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class IniciarApp {

    @Test
    public void iniciar() {
        MainActivity splash = Robolectric.setupActivity(MainActivity.class);
        // Advances the looper's simulated clock instead of sleeping, so work posted with a delay
        // of up to two seconds runs now. A longer delay would leave the next intent null.
        shadowOf(splash.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent proxima = shadowOf(splash).getNextStartedActivity();
        Activity tela = Robolectric.buildActivity(classe(proxima), proxima).setup().get();
        imprimir(tela.getWindow().getDecorView());
    }

    @SuppressWarnings("unchecked")
    private static Class<Activity> classe(Intent intent) {
        try {
            return (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void imprimir(View view) {
        // Depth-first in child order. isShown also requires every ancestor to be visible, and
        // TextView subclasses such as buttons print too.
        if (view instanceof TextView && view.isShown()) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                imprimir(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
