/*
 * Builds a list of tappable legislation links at runtime: one bold TextView per LinkLegislacao,
 * added to llLinks in the order of the calls. Each tap checks connectivity first and then opens
 * the link's URL in whichever app handles a view intent.
 */
package br.gov.sp.ssp.bombeiro.avcb.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.gov.sp.ssp.bombeiro.avcb.R;
import br.gov.sp.ssp.bombeiro.avcb.util.ToastUtil;

public class LegislacaoActivity extends BaseActivity {

    LinearLayout llLinks;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_legislacao);

        llLinks = findViewById(R.id.llLinks);

        adicionarLink(new LinkLegislacao(getString(R.string.txt_titulo_link_lei_federal), LinksSite.LEI_FEDERAL));
        adicionarLink(new LinkLegislacao(getString(R.string.txt_titulo_link_decreto_estadual), LinksSite.DECRETO_ESTADUAL));
        adicionarLink(new LinkLegislacao(getString(R.string.txt_titulo_link_lei_estadual),LinksSite.LEI_ESTADUAL));
        adicionarLink(new LinkLegislacao(getString(R.string.txt_titulo_link_instrucao_tecnica),LinksSite.INSTRUCAO_TECNICA));
        adicionarLink(new LinkLegislacao(getString(R.string.txt_titulo_link_portaria),LinksSite.PORTARIA));

    }

    private void adicionarLink(LinkLegislacao link){

        // The text views are created in code, so size, padding and color are set here rather than
        // in a layout.
        TextView tv = new TextView(this);
        tv.setAutoLinkMask(Linkify.WEB_URLS);
        tv.setOnClickListener(v -> abrirLink(link));
        tv.setText(link.textoLink);
        // setTextSize with a plain number uses scaled pixels, so the view gets 30 or 15 sp from
        // textSize.
        tv.setTextSize(textSize());
        tv.setClickable(true);
        tv.setTypeface(Typeface.DEFAULT_BOLD);
        tv.setPadding(25, 25, 5, 25);
        tv.setMovementMethod(LinkMovementMethod.getInstance());

        // The color state list lets the text change color while it is pressed.
        tv.setTextColor(getResources().getColorStateList(R.color.texto_link_selector));
        llLinks.addView(tv);
    }

    private int textSize(){

        // The mask keeps only the size bits of screenLayout. Large and xlarge screens get 30;
        // every other size, such as normal or small, gets 15.
        int screenSize = getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK;

        boolean xlarge = screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE;
        boolean large = screenSize == Configuration.SCREENLAYOUT_SIZE_LARGE;

        int sizeText;

        if(xlarge || large){
            sizeText = 30;
        }
        else{
            sizeText = 15;
        }

        return  sizeText;
    }

    private void abrirLink(LinkLegislacao link){

        // verificarConexao comes from BaseActivity. Without a connection only a short toast
        // appears and no intent is sent.
        if(verificarConexao() == false){
            ToastUtil.showShort(this, R.string.msg_falta_conexao);
            return;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link.link));
        startActivity(intent);
    }

    /**
     * Pairs the label shown to the user with the URL that is opened on tap.
     */
    class LinkLegislacao{

        public String textoLink;
        public String link;

        public LinkLegislacao(String textoLink, String link){
            this.textoLink = textoLink;
            this.link = link;
        }
    }
}
