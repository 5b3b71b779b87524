/*
 * Groups file and intent helpers: opening a PDF through a FileProvider URI, deleting a directory
 * tree, writing bytes to a file and copying an asset into app storage. When no PDF viewer exists,
 * openPdfFile shows a confirmation dialog, and only its option reaches abrirPlayStore for a store
 * search.
 */
package br.gov.sp.ssp.bombeiro.avcb.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import androidx.core.content.FileProvider;

import br.gov.sp.ssp.bombeiro.avcb.R;
import br.gov.sp.ssp.bombeiro.avcb.fragment.ConfirmationDF;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtil {
    /**
     * The search query is built with String.format, so nomeApp appears in it as given.
     */
    public static void abrirPlayStore(Context context, final String nomeApp) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("http://play.google.com/store/search?q=%s&c=apps", nomeApp))));
    }

    public static void openPdfFile(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The authority is the package name plus ".arquivos" and must match a FileProvider
        // declared for the app, or getUriForFile throws IllegalArgumentException.
        intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".arquivos", file), "application/pdf");
        // Read permission lets the viewer open the content URI, and NO_HISTORY keeps the viewer
        // out of the back stack once the user leaves it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_GRANT_READ_URI_PERMISSION);

        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            FileUtil.openPlayStore(context, "pdf");
        }
    }

    /**
     * file must be an existing directory, since listFiles() returns null otherwise. A
     * subdirectory that the recursive call has already deleted is skipped. delete()
     * results are ignored, so anything left undeleted stays without notice.
     */
    public static void excluirDiretoriosEArquivos(File file) {
        for (File dir : file.listFiles()) {
            if (dir.isDirectory()) {
                excluirDiretoriosEArquivos(dir);
                if (dir.exists() && dir.listFiles().length == 0) {
                    dir.delete();
                }
            } else {
                dir.delete();
            }
        }
        file.delete();
    }

    /**
     * Returns true once the bytes are written and flushed, and false after logging a failure;
     * try-with-resources closes the stream either way.
     */
    public static boolean byteArrayToFile(File file, byte[] bytes) {
        try (FileOutputStream fos = new FileOutputStream(file)) {
            fos.write(bytes);
            fos.flush();

            return true;
        } catch (FileNotFoundException e) {
            Log.e("byteArrayToFile", e.getMessage(), e);
        } catch (IOException e) {
            Log.e("byteArrayToFile", e.getMessage(), e);
        }

        return false;
    }

    /**
     * context must be an Activity because it is cast to one to reach its FragmentManager; tapping
     * the dialog's option opens the store search.
     */
    private static void openPlayStore(final Context context, final String nomeApp) {
        ConfirmationDF confirmationDF = ConfirmationDF.newInstance(R.string.msg_atencao, R.string.msg_acesso_play_store, R.string.msg_ok);
        confirmationDF.setOnDialogOptionClickListener(() -> FileUtil.abrirPlayStore(context, nomeApp));
        confirmationDF.show(((Activity)context).getFragmentManager(), "confirmationDF");
    }

    public static File getFileFromAssets(Context context, String fileName) {
        // The asset is copied over this file on every call, so earlier changes to the copy are
        // lost; any failure is rethrown wrapped in RuntimeException.
        File file = new File(context.getFilesDir() + File.separator + fileName);

        try {
            if (!file.exists()) file.createNewFile();
            byte[] buffer;
            try (InputStream is = context.getAssets().open(fileName)) {
                int size = is.available();
                buffer = new byte[size];
                is.read(buffer);
            }
            try (FileOutputStream fos = new FileOutputStream(file)) {
                fos.write(buffer);
            }

            return file;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
