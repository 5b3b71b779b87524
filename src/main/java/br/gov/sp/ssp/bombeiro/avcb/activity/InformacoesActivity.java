/*
 * Shows an information page whose title, banner and HTML text depend on the "TYPE" extra. The
 * value "Consulta Licenças" hides the banner and loads texto_info; any other value keeps the
 * banner and loads texto_info_qrcode.
 */
package br.gov.sp.ssp.bombeiro.avcb.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import br.gov.sp.ssp.bombeiro.avcb.R;

public class InformacoesActivity extends BaseActivity {

    private String type;
    private ImageView banner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.informacoes);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            this.type = bundle.getString("TYPE");
        }

        // type is used here and below without a null check, so the caller must send the TYPE
        // extra.
        getActionBar().setTitle(this.type);
        this.banner = findViewById(R.id.ivBanner);
        foundImageResource();
        WebView wvSobre = findViewById(R.id.wvSobre);
        // Putting the charset in the MIME type, with a null encoding, keeps accented text
        // readable.
        wvSobre.loadData(getStrTexto(), "text/html; charset=UTF-8", null);
        wvSobre.setBackgroundColor(Color.TRANSPARENT);
    }

    private void foundImageResource() {

        if (this.type.equals("Consulta Licenças")) {
            this.banner.setVisibility(View.GONE);
        }
    }

    private String getStrTexto() {

        StringBuilder builder = new StringBuilder();
        if (this.type.equals("Consulta Licenças")) {
            builder.append(getString(R.string.texto_info));
        } else {
            builder.append(getString(R.string.texto_info_qrcode));
        }

        return builder.toString();
    }
}
