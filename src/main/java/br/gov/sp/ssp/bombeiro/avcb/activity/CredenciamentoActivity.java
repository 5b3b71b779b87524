/*
 * Accreditation screen: it loads a text resource into a WebView and wires four buttons. Two open
 * fixed portal pages in an external browser and log a Firebase Analytics event. One opens
 * LegislacaoActivity. The instructions button shows a three-item list whose choice opens
 * InstrucoesActivity with a numeric "tipo".
 */
package br.gov.sp.ssp.bombeiro.avcb.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import br.gov.sp.ssp.bombeiro.avcb.R;
import br.gov.sp.ssp.bombeiro.avcb.util.WebViewUtil;

import com.google.firebase.analytics.FirebaseAnalytics;

public class CredenciamentoActivity extends BaseActivity {

    WebView wvTextCredenciamento;
    View btInstrucoes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credenciamento);

        wvTextCredenciamento = findViewById(R.id.wvTextCredenciamento);
        btInstrucoes = findViewById(R.id.btInstrucoes);

        findViewById(R.id.btLegislacao).setOnClickListener(view -> btLegislacao());
        findViewById(R.id.btConsultaCFC).setOnClickListener(view -> btConsultaCFC());
        findViewById(R.id.btConsultaInstrutores).setOnClickListener(view -> btConsultaInstrutores());
        WebViewUtil.loadContent(wvTextCredenciamento, R.string.msg_credenciamento);
        // Creating the inner class is enough, because its constructor builds and shows the dialog;
        // the new object itself is not kept.
        btInstrucoes.setOnClickListener(view -> new CliqueItemPopupInstrucoes());
    }

    public void btLegislacao() {
        final Intent intent = new Intent(this, LegislacaoActivity.class);
        startActivity(intent);
    }

    /**
     * Direciona para navegador
     *
     */
    public void btConsultaCFC() {
        // An http ACTION_VIEW intent is handled by whatever browser the device offers, and the
        // fragment after # points to a section of the portal page.
        Intent browse = new Intent(Intent.ACTION_VIEW);
        browse.setData(Uri.parse("http://www.portal.example/icb/?page_id=2211#CFBC"));
        startActivity(browse);

        // The event is logged only if startActivity did not throw. The bundle carries one fixed
        // key and value that marks which link was used.
        Bundle bundle = new Bundle();
        bundle.putString("consulta_cfbc", "consulta_cfbc");
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.logEvent("btConsultaCFC", bundle);
    }

    /**
     * Direciona para navegador
     *
     */
    public void btConsultaInstrutores() {
        Intent browse = new Intent(Intent.ACTION_VIEW);
        browse.setData(Uri.parse("http://www.portal.example/icb/?page_id=2211#instrutores-credenciados"));
        startActivity(browse);

        // Same pattern as btConsultaCFC, differing only in bundle key and event name.
        Bundle bundle = new Bundle();
        bundle.putString("instrutores", "instrutores");
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.logEvent("btConsultaInstrutores", bundle);
    }

    /** Pop-UP de Instruções/orientações */
    private class CliqueItemPopupInstrucoes {

        public CliqueItemPopupInstrucoes() {
            // The order of this array fixes the index the click listener receives: 0, 1 and 2 for
            // the three labels.
            final String[] itens = {
                    getString(R.string.txt_bt_cfbc),
                    getString(R.string.txt_instrutores),
                    getString(R.string.txt_bombeiros_civis)};
            final AlertDialog.Builder builder = new AlertDialog.Builder(CredenciamentoActivity.this);
            builder.setItems(itens, (dialog, item) -> {

                Bundle bundle = new Bundle();
                // The list position becomes tipo 1 to 3, so position 1 gives tipo 2. Because tipo
                // starts at 1, any other position would fall back to the first kind with an empty
                // bundle.
                int tipo = 1;
                switch (item) {
                    case 0: {
                        tipo = 1;
                        bundle.putString("menu_cfbc", "cfbc");
                        break;
                    }
                    case 1: {
                        tipo = 2;
                        bundle.putString("menu_instrutores", "instrutores");
                        break;
                    }
                    case 2: {
                        tipo = 3;
                        bundle.putString("menu_bombeiros_civis", "bombeiros_civis");
                        break;
                    }
                }

                final Intent intent = new Intent(CredenciamentoActivity.this, InstrucoesActivity.class);
                intent.putExtra("tipo", tipo);
                startActivity(intent);

                FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(CredenciamentoActivity.this);
                mFirebaseAnalytics.logEvent("bt_instrucoes", bundle);
            });
            builder.show();
        }
    }
}
