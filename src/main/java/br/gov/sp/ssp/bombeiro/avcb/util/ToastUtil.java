/*
 * Two overloads show a short toast, one from a string resource id and one from literal text.
 * Toasts need a thread with a looper, normally the UI thread.
 */
package br.gov.sp.ssp.bombeiro.avcb.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    public static void showShort(Context context, int mensagemResourceId) {
        Toast.makeText(context, mensagemResourceId, Toast.LENGTH_SHORT).show();
    }

    public static void showShort(Context context, String mensagem) {
        Toast.makeText(context, mensagem, Toast.LENGTH_SHORT).show();
    }
}
