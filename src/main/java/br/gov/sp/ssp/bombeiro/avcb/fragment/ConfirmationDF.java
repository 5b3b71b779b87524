/*
 * Shows a confirm-or-cancel alert whose title, message and confirm label are string resource ids.
 * newInstance stores these ids in the fragment arguments, so onCreateDialog can rebuild the dialog
 * after recreation. Only the confirm button reports back, through the listener set by
 * setOnDialogOptionClickListener, and cancel just closes the dialog.
 */
package br.gov.sp.ssp.bombeiro.avcb.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import br.gov.sp.ssp.bombeiro.avcb.R;

public class ConfirmationDF extends DialogFragment implements DialogInterface.OnClickListener {

    private OnDialogOptionClickListener clickListener;

    public interface OnDialogOptionClickListener{
        void onDialogOptionPressed();
    }

    public static ConfirmationDF newInstance(int title, int msg, int textBt){
        ConfirmationDF df = new ConfirmationDF();
        Bundle bundle = new Bundle();
        bundle.putInt("title", title);
        bundle.putInt("msg", msg);
        bundle.putInt("text_bt", textBt);
        df.setArguments(bundle);
        return df;
    }

    public void setOnDialogOptionClickListener(OnDialogOptionClickListener clickListener){
        this.clickListener = clickListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        int title = bundle.getInt("title");
        int msg = bundle.getInt("msg");
        int bt = bundle.getInt("text_bt");
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setIcon(R.drawable.icone);
        builder.setTitle(title);
        builder.setMessage(msg);
        // The fragment itself is the click handler for this button only, so onClick ignores which.
        builder.setPositiveButton(bt, this);
        builder.setNegativeButton(R.string.cancelar, null);

        return builder.create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // If no listener is set, pressing confirm only dismisses the dialog.
        if (this.clickListener != null) {
            this.clickListener.onDialogOptionPressed();
        }
    }
}
