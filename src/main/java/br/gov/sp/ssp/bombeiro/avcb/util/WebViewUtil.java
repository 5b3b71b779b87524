/*
 * Shows HTML in a WebView over a transparent background, taking the markup either as a string or
 * from a string resource.
 */
package br.gov.sp.ssp.bombeiro.avcb.util;

import android.graphics.Color;
import android.webkit.WebView;

public class WebViewUtil {

    public static void loadContent(WebView webview, String content){

        webview.setBackgroundColor(Color.TRANSPARENT);
        // With a null encoding, loadData does not treat the content as base64, so characters such
        // as '#' must already be percent-encoded.
        webview.loadData(content, "text/html", null);
    }

    public static void loadContent(WebView webview, int id){

        // Throws Resources.NotFoundException if the id names no string resource.
        String content = webview.getContext().getString(id);
        webview.setBackgroundColor(Color.TRANSPARENT);
        webview.loadData(content, "text/html", null);
    }
}
