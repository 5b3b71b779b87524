/*
 * Screen for reporting irregular conduct: it turns the address, phone and e-mail views into
 * hand-offs to the maps app, the dialer and an e-mail client. The address and number are read from
 * the views at click time.
 */
package br.gov.sp.ssp.bombeiro.avcb.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.widget.TextView;

import br.gov.sp.ssp.bombeiro.avcb.R;
import br.gov.sp.ssp.bombeiro.avcb.util.ToastUtil;
import br.gov.sp.ssp.bombeiro.avcb.util.WebViewUtil;

public class DenunciaCondutasIrregularesSSCIActivity extends BaseActivity {

    TextView tvNumero, tvEndereco;
    WebView tvMsgCondutaIrregular;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_denuncia_condutas_irregulares);

        tvNumero = findViewById(R.id.tvNumero);
        tvMsgCondutaIrregular = findViewById(R.id.tvMsgCondutaIrregular);
        tvEndereco = findViewById(R.id.tvEndereco);

        findViewById(R.id.tvEndereco).setOnClickListener(view -> tvEndereco());
        findViewById(R.id.btnLigar).setOnClickListener(view -> btnLigar());
        findViewById(R.id.tvEmail).setOnClickListener(view -> tvEmail());
        WebViewUtil.loadContent(tvMsgCondutaIrregular, R.string.msg_conduta_irregular_ssci);
    }

    public void tvEndereco() {
        // The address text becomes the search query of a geo URI with 0,0 coordinates, and
        // setPackage limits the intent to the Google Maps app.
        final  String map = String.format("geo:0,0?q=" + tvEndereco.getText().toString());
        final Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(map));
        it.setPackage("com.google.android.apps.maps");
        startActivity(it);
    }

    public void btnLigar() {
        final Uri uri = Uri.parse(String.format("tel:%s", tvNumero.getText().toString()));
        // ACTION_DIAL only opens the dialer with the number filled in; the user still places the
        // call.
        startActivity(new Intent(Intent.ACTION_DIAL, uri));
    }

    public void tvEmail() {
        // Subject and body are URI-encoded so the accented and spaced text survives in the mailto
        // query.
        final String dadosEmailURI = String.format("mailto:%s?&subject=%s&body=%s", getString(R.string.txt_email_dprev), Uri.encode("Denúncia"), Uri.encode("Denunciando uma denuncia"));
        final Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse(dadosEmailURI));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.showShort(this, e.getMessage());
            Log.e("enviarEmail", e.getMessage(), e);
        }
    }
}
