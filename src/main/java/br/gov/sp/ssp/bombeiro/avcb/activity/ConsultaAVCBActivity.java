/*
 * Shows a web page inside this screen, taking the address from the "URL" extra of the starting
 * intent, and reports loading progress in the window title and progress bar. The progress features
 * are requested before super.onCreate and setContentView because the platform only accepts feature
 * requests before content is added.
 */
package br.gov.sp.ssp.bombeiro.avcb.activity;

import android.os.Bundle;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import br.gov.sp.ssp.bombeiro.avcb.R;
import br.gov.sp.ssp.bombeiro.avcb.util.Constantes;

public class ConsultaAVCBActivity extends BaseActivity {

    private WebView mWebView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getWindow().requestFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        getWindow().requestFeature(Window.FEATURE_PROGRESS);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.consulta_avcb);
        getWindow().setFeatureInt(Window.FEATURE_PROGRESS, Window.PROGRESS_VISIBILITY_ON);

        mWebView = findViewById(R.id.webViewAvcb);

        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setBuiltInZoomControls(true);

        // When the extra is missing, nothing is loaded and the view stays blank.
        if(getIntent().getExtras().getString("URL") != null)
            mWebView.loadUrl(getIntent().getExtras().getString("URL"));

        mWebView.setWebChromeClient(new WebChromeClient()
        {
            @Override
            public void onProgressChanged(WebView view, final int progress)
            {
                setTitle(Constantes.MSG_LOADING_CONSULTA);
                // WebView reports 0 to 100 while the window bar expects 0 to 10000, so a progress
                // of 45 becomes 4500.
                setProgress(progress * 100);
                setProgressBarIndeterminateVisibility(true);
                if (progress == 100) {
                    setTitle(R.string.app_name);
                    setProgressBarIndeterminateVisibility(false);
                }
            }
        });
    }
}
