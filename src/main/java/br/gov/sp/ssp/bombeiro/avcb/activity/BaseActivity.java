package br.gov.sp.ssp.bombeiro.avcb.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;

import br.gov.sp.ssp.bombeiro.avcb.util.AVCBHelper;

/**
 * Base of every screen. The action bar shows the Up arrow, which closes the screen; the menu turns
 * it off again.
 */
public class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public boolean verificarConexao() {
        return new AVCBHelper().verificarConexao(this);
    }
}
