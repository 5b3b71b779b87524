/*
 * Shows one of three HTML instruction pages, chosen by the integer "tipo" extra, and sets a
 * matching screen title.
 */
package br.gov.sp.ssp.bombeiro.avcb.activity;

import android.os.Bundle;
import android.webkit.WebView;

import br.gov.sp.ssp.bombeiro.avcb.R;

public class InstrucoesActivity extends BaseActivity {

    WebView wvInstrucao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_instrucoes);

        wvInstrucao = findViewById(R.id.wvInstrucao);

        String textoHTML;

        // A missing extra defaults to 1, the first page. Any value other than 1 or 2 falls through
        // to the bombeiro civil page.
        int tipo = getIntent().getIntExtra("tipo", 1);

        String strTitle;

        if (tipo == 1) {
            textoHTML = getString(R.string.conteudo_html_credenciamento_cfbc);
            strTitle = getString(R.string.titulo_instrucao_cfbc);
        } else if (tipo == 2) {
            textoHTML = getString(R.string.conteudo_html_credenciamento_instrutores);
            strTitle = getString(R.string.titulo_instrutores_bombeiros_civis);
        } else {
            textoHTML = getString(R.string.conteudo_html_instrucoes_de_bombeiro_civil);
            strTitle = getString(R.string.titulo_instrucoes_bombeiro_civil);
        }

        setTitle(strTitle);
        wvInstrucao.loadData(textoHTML, "text/html; charset=UTF-8", null);
    }
}
