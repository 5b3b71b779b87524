/*
 * News screen: loads items with ConsultarNoticiasTask and shows them in a vertical RecyclerView
 * where each row can be swiped away. While a query runs the progress bar is visible and the retry
 * button hidden; a null response brings back the retry button, which reruns the same query.
 * Swiping removes the row through the adapter and, once none remain, shows the no-news text.
 * onCreate also passes a "bombeiros" folder under the app's internal files directory to
 * FileUtil.excluirDiretoriosEArquivos.
 */
package br.gov.sp.ssp.bombeiro.avcb.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.gov.sp.ssp.bombeiro.avcb.R;
import br.gov.sp.ssp.bombeiro.avcb.adapter.ListaNoticiasAdapter;
import br.gov.sp.ssp.bombeiro.avcb.task.ConsultarNoticiasTask;
import br.gov.sp.ssp.bombeiro.avcb.util.AlertDialogUtil;
import br.gov.sp.ssp.bombeiro.avcb.util.Constantes;
import br.gov.sp.ssp.bombeiro.avcb.util.FileUtil;

import java.io.File;

public class NovidadesActivity extends BaseActivity {

    RecyclerView rvNoticias;
    ProgressBar pbProcessamento;
    Button btTentarNovamente;
    TextView txtSemNovidades;

    /**
     * Null until the first non-null response; each successful reply replaces it.
     */
    ListaNoticiasAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_novidades);

        rvNoticias = findViewById(R.id.rvNoticias);
        txtSemNovidades = findViewById(R.id.txtSemNovidades);
        pbProcessamento = findViewById(R.id.pbProcessamento);
        btTentarNovamente = findViewById(R.id.btTentarNovamente);

        findViewById(R.id.btTentarNovamente).setOnClickListener(v -> btTentarNovamente());

        // configSwipe uses simpleItemTouchCallback, a field initialised when the activity object
        // is constructed, so it already exists here.
        configLista();
        configSwipe();
        consultarNoticias();

        excuirArquivosAntigos();
    }

    private void excuirArquivosAntigos() {
        File storageDir = new File(getFilesDir() + File.separator + "bombeiros");
        // Returns early when the folder was never created.
        if( !storageDir.exists()){
            return;
        }
        FileUtil.excluirDiretoriosEArquivos(storageDir);
    }

    private void consultarNoticias() {

        ConsultarNoticiasTask consultaNoticiaTask = new ConsultarNoticiasTask(response -> {
            // A null response means the query failed. An alert is shown, the retry button becomes
            // visible, the progress bar is hidden, and no adapter is set.
            if (response == null) {
                AlertDialogUtil.showAlert(this, Constantes.MSG_ERRO_CONEXAO);
                btTentarNovamente.setVisibility(View.VISIBLE);
                pbProcessamento.setVisibility(View.GONE);
                return;
            }


            // The adapter wraps the response directly, and the swipe callback edits it through
            // mAdapter.
            mAdapter = new ListaNoticiasAdapter(NovidadesActivity.this, response);
            rvNoticias.setAdapter(mAdapter);
            pbProcessamento.setVisibility(View.GONE);
        });
        consultaNoticiaTask.execute();

        // These run on every call, retries included, so each attempt shows the progress bar and
        // hides the retry button until the callback changes them; INVISIBLE keeps the button's
        // layout space.
        btTentarNovamente.setVisibility(View.INVISIBLE);
        pbProcessamento.setVisibility(View.VISIBLE);
    }

    public void btTentarNovamente() {
        consultarNoticias();
    }

    private void configSwipe() {
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleItemTouchCallback);
        itemTouchHelper.attachToRecyclerView(rvNoticias);
    }

    private void configLista() {
        rvNoticias.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvNoticias.setItemAnimator(new DefaultItemAnimator());
        // Fixed size lets the RecyclerView skip resizing itself when rows are added or removed.
        rvNoticias.setHasFixedSize(true);
    }

    /**
     * Drag flags of 0 disable moving rows; only left or right swipes are enabled.
     */
    ItemTouchHelper.SimpleCallback simpleItemTouchCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            // Returning false refuses every move.
            return false;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            // getAdapterPosition gives the row's current index, e.g. swiping the third visible row
            // removes item 2.
            int position = viewHolder.getAdapterPosition();
            mAdapter.removerItem(position);
            checkQtdItens();
        }
    };

    private void checkQtdItens(){
        // The no-news text appears only once the adapter is empty, e.g. after the last of three
        // items is swiped away.
        if(mAdapter.getItemCount() == 0) txtSemNovidades.setVisibility(View.VISIBLE);
    }
}
