package com.beldetia.radio.mobile.app.mari.dialog;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.beldetia.radio.mobile.app.mari.BaseActivity;
import com.beldetia.radio.mobile.app.mari.Player.Model.ChatModel;
import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.apiclient.ServiceGenerator;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Feed;
import com.beldetia.radio.mobile.app.mari.apiclient.services.FeedService;
import com.beldetia.radio.mobile.app.mari.post.PostFragment;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Supplies the header and the action list of one ActionDialog. The list may be loaded
 * asynchronously; it is handed back through LoadFinishedListener.
 */
public abstract class DialogActionManager {

    /**
     * The list the dialog was opened from (may be null) and the row of the item in it. The feed
     * hooks report an edit or a deletion to it.
     */
    private ClickOnDialog mClickOnDialog;
    private int mPosition;

    public abstract void loadDialogActions(BaseActivity activity, LoadFinishedListener listener);

    public abstract String getCoverImageUrl();

    public abstract String getFirstLine(Context context);

    public abstract String getSecondLIne(Context context);

    void setClickOnDialog(ClickOnDialog clickOnDialog, int position) {
        mClickOnDialog = clickOnDialog;
        mPosition = position;
    }

    public interface LoadFinishedListener {
        void onLoadFinished(List<DialogAction> actions);
    }

    /**
     * Told by a dialog what became of the row at pos: removed, replaced by an edited feed, or a
     * chat message changed.
     */
    public interface ClickOnDialog {
        void onAction(int pos);

        void onAction(int pos, Feed feed);

        void onAction(int pos, ChatModel chatModel);
    }

    /**
     * Opens the owner's feed post for editing; PostFragment hands the edited feed back.
     */
    public class feedEdit extends DialogAction {
        private Feed mFeed;

        public feedEdit(Feed feed) {
            mFeed = feed;
        }

        @Override
        public String getActionTitle(Context context) {
            return context.getString(R.string.dialog_edit_post);
        }

        @Override
        public void onClick(BaseActivity activity) {
            activity.startFragment(PostFragment.newInstance(mFeed, mClickOnDialog, mPosition));
        }
    }

    /**
     * Deletes the owner's feed post after a confirmation and removes its row.
     */
    public class feedDelete extends DialogAction {
        private BaseActivity mActivity;
        private Feed mFeed;

        public feedDelete(BaseActivity activity, Feed feed) {
            mActivity = activity;
            mFeed = feed;
        }

        @Override
        public String getActionTitle(Context context) {
            return context.getString(R.string.dialog_delete_post);
        }

        @Override
        public void onClick(BaseActivity activity) {
            new AlertDialog.Builder(mActivity)
                    .setMessage(R.string.popup_feed_delete)
                    .setNegativeButton(android.R.string.no, null)
                    .setPositiveButton(android.R.string.yes, (dialog, which) -> delete())
                    .show();
        }

        private void delete() {
            ServiceGenerator.createServiceWithAuth(FeedService.class, mActivity).deleteFeed(mFeed.getId())
                    .enqueue(new Callback<Void>() {
                        @Override
                        public void onResponse(Call<Void> call, Response<Void> response) {
                            if (response.isSuccessful()) {
                                if (mClickOnDialog != null) {
                                    mClickOnDialog.onAction(mPosition);
                                }
                                Toast.makeText(mActivity, R.string.dialog_success_delete_post, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(mActivity, R.string.dialog_failed_delete_post, Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<Void> call, Throwable t) {
                            Toast.makeText(mActivity, R.string.network_failure, Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }
}
