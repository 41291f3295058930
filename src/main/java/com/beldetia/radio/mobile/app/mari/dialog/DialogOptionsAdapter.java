/*
 * Binds a list of dialog actions to rows: each row shows the action's title and, when tapped, runs
 * the action against the stored activity and then dismisses the stored dialog.
 */
package com.beldetia.radio.mobile.app.mari.dialog;

import android.view.View;
import android.view.ViewGroup;

import com.beldetia.radio.mobile.app.mari.BaseActivity;
import com.beldetia.radio.mobile.app.mari.ListAdapter;

public class DialogOptionsAdapter extends ListAdapter<DialogAction, DialogRowViewHolder> {

    private BaseActivity mActivity;
    private BaseDialog mDialog;

    public DialogOptionsAdapter(BaseActivity activity, BaseDialog dialog) {
        mActivity = activity;
        mDialog = dialog;
    }

    @Override
    public DialogRowViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new DialogRowViewHolder(viewGroup);
    }

    @Override
    public void onBindViewHolder(DialogRowViewHolder dialogRowViewHolder, int i) {
        // Each bind installs a fresh click listener, so a recycled holder never keeps its previous
        // action; the action runs before dismiss() and is given the activity, not the dialog.
        final DialogAction action = get(i);
        dialogRowViewHolder.mTvTitle.setText(action.getActionTitle(mActivity));
        dialogRowViewHolder.mBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                action.onClick(mActivity);
                mDialog.dismiss();
            }
        });
    }
}
