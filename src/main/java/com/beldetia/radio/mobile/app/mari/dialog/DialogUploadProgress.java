/*
 * Shows the progress of one upload in a framework dialog, with a picture, a title naming what is
 * sent and a percentage line. Upload code gets its UploadCallbacks from getUploadCallbacks. Those
 * callbacks post each value to the main thread, where setPrecent writes it to the bar and text
 * once the view exists. The last percent and the tag are kept so that a view created later shows
 * the latest state.
 */
package com.beldetia.radio.mobile.app.mari.dialog;

import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.helper.ProgressUploadingRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * Progress of one upload: the picture being sent (a file path or URL), what is uploaded and the
 * percentage. A framework dialog, shown with the activity's getFragmentManager(). Progress
 * reported from OkHttp's thread is moved to the main thread.
 */
public class DialogUploadProgress extends DialogFragment {

    private static final String KEY_IMAGE = "image";
    private static final String KEY_TAG = "tag";

    /**
     * Bound to the main looper so that view updates run on the UI thread, whichever thread reports
     * progress.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private ProgressBar mProgressBar;
    private TextView mTvTag;
    private TextView mTvPercent;
    /**
     * The last percent reported, shown when the view is created, since updates can arrive before
     * onCreateView.
     */
    private int mPercent;

    private final ProgressUploadingRequest.UploadCallbacks mUploadCallbacks = new ProgressUploadingRequest.UploadCallbacks() {
        @Override
        public void onProgressUpdate(int percentage) {
            // The percentage is used both as the bar value and as the uploaded count over a total
            // of 100, so 42 shows as 42 and 42/100.
            mHandler.post(() -> setPrecent(percentage, percentage, 100));
        }

        @Override
        public void onError() {
        }

        @Override
        public void onFinish() {
            // Finishing forces the bar and the text to 100, whatever the last reported value was.
            mHandler.post(() -> setPrecent(100, 100, 100));
        }
    };

    public static DialogUploadProgress newInstance(Context context, String image, String tag) {
        Bundle args = new Bundle();
        args.putString(KEY_IMAGE, image);
        args.putString(KEY_TAG, tag);
        DialogUploadProgress dialog = new DialogUploadProgress();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_upload_progress, container, false);
        mProgressBar = view.findViewById(R.id.progress_bar);
        mTvTag = view.findViewById(R.id.tv_title);
        mTvPercent = view.findViewById(R.id.tv_subtitle);
        // A file path and a URL both go through Glide, with the default cover as placeholder.
        Glide.with(getActivity()).load(getArguments().getString(KEY_IMAGE))
                .apply(new RequestOptions().centerCrop().placeholder(R.drawable.defaultcover))
                .into((ImageView) view.findViewById(R.id.img_cover));
        // Runs after mTvTag is assigned, so the title is set at once.
        tag(getArguments().getString(KEY_TAG));
        // Replays the stored percent, which is 0 if nothing was reported yet.
        setPrecent(mPercent, mPercent, 100);
        return view;
    }

    public ProgressUploadingRequest.UploadCallbacks getUploadCallbacks() {
        return mUploadCallbacks;
    }

    /**
     * Shows percent on the bar and "uploaded / total" as text.
     */
    public void setPrecent(int percent, int uploaded, int total) {
        mPercent = percent;
        // Before the view exists, or once the dialog is detached, only the value is stored.
        if (mProgressBar != null && isAdded()) {
            mProgressBar.setProgress(percent);
            mTvPercent.setText(getString(R.string.dialog_upload_progress, percent, uploaded, total));
        }
    }

    /**
     * Names what is being uploaded.
     */
    public void tag(String tag) {
        // The tag is written back into the arguments, so a view created later shows the newest
        // name.
        getArguments().putString(KEY_TAG, tag);
        if (mTvTag != null && isAdded()) {
            mTvTag.setText(getString(R.string.dialog_upload_title, tag));
        }
    }
}
