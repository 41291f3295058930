/*
 * A two-row dialog that opens either the upload screen or the post screen on the activity, using
 * the callback's row index.
 */
package com.beldetia.radio.mobile.app.mari.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;

import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.post.PostFragment;
import com.beldetia.radio.mobile.app.mari.upload.UploadFragment;

/**
 * The feed's create menu as a dialog: upload an own audio file, or post content to the timeline.
 */
public class CreateNewPostDialog extends BaseDialog {

    /**
     * Needs no arguments, because both rows are fixed.
     */
    public static CreateNewPostDialog newInstance() {
        return new CreateNewPostDialog();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String[] items = {getString(R.string.dialog_create_upload), getString(R.string.dialog_create_post)};
        // Row 0 starts UploadFragment and row 1 starts PostFragment. Any other index would also
        // open the post screen.
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.dialog_create_title)
                .setItems(items, (dialog, which) -> getBaseActivity().startFragment(
                        which == 0 ? UploadFragment.newInstance() : PostFragment.newInstance()))
                .create();
    }
}
