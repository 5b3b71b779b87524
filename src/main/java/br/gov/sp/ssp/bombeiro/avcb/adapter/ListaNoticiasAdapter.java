/*
 * Shows news items in a RecyclerView, each with a title and an image loaded in the background. The
 * image is read from a file cache under the app's files directory. If no cached file exists, it is
 * downloaded from BombeirosApi by news id and saved there. Before a holder is rebound, its pending
 * load is flagged as cancelled, so a late result is not drawn into a recycled row. Tapping a row
 * opens DetalhesNovidadeActivity with the item.
 */
package br.gov.sp.ssp.bombeiro.avcb.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.gov.sp.ssp.bombeiro.avcb.R;
import br.gov.sp.ssp.bombeiro.avcb.activity.DetalhesNovidadeActivity;
import br.gov.sp.ssp.bombeiro.avcb.api.BombeirosApi;
import br.gov.sp.ssp.bombeiro.avcb.api.BombeirosApiFactory;
import br.gov.sp.ssp.bombeiro.avcb.model.Noticia;
import br.gov.sp.ssp.bombeiro.avcb.util.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class ListaNoticiasAdapter extends RecyclerView.Adapter<ListaNoticiasAdapter.ListaNoticiasViewHolder> {

    List<Noticia> mNoticias;
    /**
     * One API client is created per adapter instance and shared by all of its load tasks.
     */
    BombeirosApi mApi = new BombeirosApiFactory().newInstance();
    Context mContext;

    public ListaNoticiasAdapter(Context context, List<Noticia> noticias) {
        mContext = context;
        mNoticias = noticias;
    }

    @Override
    public ListaNoticiasViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflatedView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_lista_noticias, parent, false);
        return new ListaNoticiasViewHolder(inflatedView);
    }

    @Override
    public void onBindViewHolder(ListaNoticiasViewHolder holderNoticia, int position) {
        // Flags the old task before reuse and clears the image, so a reused row neither keeps the
        // previous picture nor receives it late.
        holderNoticia.cancelLoading();
        Noticia noticia = mNoticias.get(position);
        holderNoticia.ivNoticia.setImageDrawable(null);
        holderNoticia.tvTitulo.setText(noticia.tituloNoticia);
        holderNoticia.itemView.setOnClickListener(view -> callDetalhes(noticia));
        // Items with no file name get no image load, and their image stays empty.
        if(noticia.nomeArquivo != null && !noticia.nomeArquivo.equals("")){
            holderNoticia.startLoading(noticia);
        }
    }

    /**
     * Only the last segment of nomeArquivo is kept: "imagens/foto.jpg" maps to
     * files/bombeiros/foto.jpg. Two items whose names share that segment therefore share one cache
     * file. mkdir creates only the "bombeiros" level, because the files directory already exists.
     */
    private String getNomeArquivo(Noticia noticia) {
        String path = mContext.getFilesDir() + File.separator + "bombeiros";
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdir();
        }
        return path + File.separator + new File(noticia.nomeArquivo).getName();
    }

    private void criarArquivo(Noticia noticia, byte[] fileData) {
        FileUtil.byteArrayToFile(new File(getNomeArquivo(noticia)), fileData);
    }

    private void callDetalhes(Noticia noticia) {
        Intent intent = new Intent(mContext, DetalhesNovidadeActivity.class);
        // The Noticia goes into the intent under the key "noticia", so the model must be an extra
        // type that Intent accepts.
        intent.putExtra("noticia", noticia);
        mContext.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        return mNoticias.size();
    }

    /**
     * Removes the item from the list passed to the constructor, which the caller also holds, and
     * then tells RecyclerView which position to animate out.
     */
    public void removerItem(int position) {
        mNoticias.remove(position);
        notifyItemRemoved(position);
    }

    class ListaNoticiasViewHolder extends RecyclerView.ViewHolder {

        TextView tvTitulo;
        ImageView ivNoticia;
        ListaNoticias task = null;

        public ListaNoticiasViewHolder(View itemView) {
            super(itemView);
            tvTitulo = itemView.findViewById(R.id.tvTitulo);
            ivNoticia = itemView.findViewById(R.id.ivNoticia);
        }

        public void startLoading(Noticia noticia) {
            task = new ListaNoticias(noticia, this);
            task.execute();
        }

        public void cancelLoading() {
            if(task != null) {
                task.cancelLoading();
            }
        }
    }

    /**
     * Loads one news image's bytes off the main thread and decodes them into the holder's
     * ImageView. The cache is tried first; if no file exists or reading it fails, the image is
     * downloaded and saved to the cache.
     */
    private class ListaNoticias extends AsyncTask<Void, Void, byte[]> {

        ListaNoticiasViewHolder mHolder;
        Noticia mNoticia;
        /**
         * Set by cancelLoading. It only stops the result from being shown: the background work
         * still runs and still writes the cache.
         */
        boolean canceled = false;

        public ListaNoticias(Noticia noticia, ListaNoticiasViewHolder holder) {
            mHolder = holder;
            mNoticia = noticia;
        }

        @Override
        protected byte[] doInBackground(Void... args) {
            File file = new File(getNomeArquivo(mNoticia));
            if (file.exists()) {
                // The buffer is sized from the file length, and a single read fills it.
                byte[] bytes = new byte[(int) file.length()];

                try (FileInputStream fis = new FileInputStream(file)) {
                    fis.read(bytes);
                    return bytes;
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            Call<byte[]> call = mApi.dmObterNoticiaPorId(mNoticia.codigoIdentificadorNoticia);
            try {
                Response<byte[]> response = call.execute();
                // body() is null for a response that is not successful, so nothing is cached and
                // null is returned.
                byte[] fileData = response.body();
                if(fileData != null) {
                    criarArquivo(mNoticia, fileData);
                }
                return response.body();
            } catch (IOException e) {
                Log.e("IOException", e.getMessage(), e);
            } catch (Exception e) {
                Log.e("Exception", e.getMessage(), e);
            }

            return null;
        }

        @Override
        protected void onPostExecute(byte[] result) {
            super.onPostExecute(result);
            if(canceled) {
                return;
            }

            // A null result, from a failed download or an error response, leaves the image empty.
            if(result == null) {
                // erro ao carregar imagem
                return;
            }

            // decodeByteArray returns null for bytes that are not an image, and then the view is
            // left unchanged.
            Bitmap bitmap = BitmapFactory.decodeByteArray(result, 0, result.length);
            if(bitmap != null) {
                mHolder.ivNoticia.setImageBitmap(bitmap);
            }
        }

        public void cancelLoading() {
            canceled = true;
        }
    }
}
