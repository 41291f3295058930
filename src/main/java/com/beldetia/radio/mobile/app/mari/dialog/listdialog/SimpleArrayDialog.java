/*
 * Builds a list dialog from a string array kept in the fragment arguments and passes the tapped
 * index to a listener set in newInstance. The items survive recreation through the arguments, but
 * the listener is a plain field, so a dialog the system rebuilds has no listener and a tap then
 * only closes it.
 */
package com.beldetia.radio.mobile.app.mari.dialog.listdialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

/**
 * A plain list of texts; a tap reports its position to the listener and closes the dialog.
 */
public class SimpleArrayDialog extends DialogFragment {

    private static final String KEY_ITEMS = "items";

    private SimpleDialogItemClickListener mListener;

    public static SimpleArrayDialog newInstance(String[] items, SimpleDialogItemClickListener listener) {
        Bundle args = new Bundle();
        args.putStringArray(KEY_ITEMS, items);
        SimpleArrayDialog dialog = new SimpleArrayDialog();
        dialog.setArguments(args);
        // Not stored in the Bundle; null is allowed, and the click handler checks for it.
        dialog.mListener = listener;
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setItems(getArguments().getStringArray(KEY_ITEMS), (dialog, which) -> {
                    if (mListener != null) {
                        mListener.onDialogItemClick(which);
                    }
                })
                .create();
    }

    public interface SimpleDialogItemClickListener {
        void onDialogItemClick(int position);
    }
}
