/*
 * Shows one Noticia passed under the "noticia" extra: its title, its HTML description in a
 * WebView, and an image read from the bombeiros folder in the app's files directory, using the
 * news item's file name. Tapping the image hands that same file to an external viewer through a
 * FileProvider content URI.
 */
package br.gov.sp.ssp.bombeiro.avcb.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import br.gov.sp.ssp.bombeiro.avcb.R;
import br.gov.sp.ssp.bombeiro.avcb.model.Noticia;
import br.gov.sp.ssp.bombeiro.avcb.util.WebViewUtil;

import java.io.File;

public class DetalhesNovidadeActivity extends BaseActivity {

    TextView tvTitulo;
    WebView wvDescNoticia;
    ImageView imageView;

	Noticia mNoticia;
	File mFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_detalhes_novidade);

        tvTitulo = findViewById(R.id.tvTitulo);
        wvDescNoticia = findViewById(R.id.wvDescNoticia);
        imageView = findViewById(R.id.imageView);

        findViewById(R.id.imageView).setOnClickListener(v -> imageViewClick());

        mNoticia = (Noticia) getIntent().getSerializableExtra("noticia");

        tvTitulo.setText(mNoticia.tituloNoticia);
        WebViewUtil.loadContent(wvDescNoticia, mNoticia.descricaoNoticia);

        // mFile is kept for imageViewClick. If the file is absent, decodeFile returns null and the
        // ImageView shows nothing.
        mFile = new File(getFilesDir() + "/bombeiros/" + mNoticia.nomeArquivo);

        Bitmap bitmap = BitmapFactory.decodeFile(mFile.getAbsolutePath());

        imageView.setImageBitmap(bitmap);
    }

    public void imageViewClick() {
        Intent myIntent = new Intent();
        myIntent.setAction(android.content.Intent.ACTION_VIEW);
        // The authority is the package name plus ".arquivos", which has to match the app's
        // FileProvider declaration. The read flag lets the viewer open the content URI.
        myIntent.setDataAndType(FileProvider.getUriForFile(this, getPackageName() + ".arquivos", mFile), "image/*");
        myIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(myIntent);
    }
}
