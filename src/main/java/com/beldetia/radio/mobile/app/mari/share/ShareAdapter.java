package com.beldetia.radio.mobile.app.mari.share;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.Toast;

import com.beldetia.radio.mobile.app.mari.BaseActivity;
import com.beldetia.radio.mobile.app.mari.ListAdapter;
import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.Util;
import com.beldetia.radio.mobile.app.mari.apiclient.model.ModelWithAction;
import com.beldetia.radio.mobile.app.mari.helper.share.Share;

/**
 * Rows of the share sheet. A tap asks the screen (Caption) to post the feed once, then shares the
 * posted feed's link: "feed" only posts, "more" opens the system chooser, Instagram gets the
 * picture, any other row sends to its package.
 */
public class ShareAdapter extends ListAdapter<ShareModel, ShareHolder> {

    private static final String INSTAGRAM = "com.instagram.android";

    private BaseActivity mActivity;
    private ModelWithAction mModel;
    private Caption mCaption;
    /**
     * The user's own picture, sent along with the text when set.
     */
    private Uri mImage;

    public ShareAdapter(BaseActivity activity, ModelWithAction model, Caption caption) {
        mActivity = activity;
        mModel = model;
        mCaption = caption;
    }

    @Override
    public ShareHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ShareHolder(parent);
    }

    @Override
    public void onBindViewHolder(ShareHolder holder, int position) {
        ShareModel model = get(position);
        if (model.getDrawable() != null) {
            holder.imgIcon.setImageDrawable(model.getDrawable());
        } else {
            holder.imgIcon.setImageResource(model.getIcon());
        }
        holder.txtName.setText(model.getName());
        holder.item.setOnClickListener(v -> {
            switch (model.getAppPackage()) {
                case "feed":
                    mCaption.postFeed();
                    break;
                case "more":
                    mCaption.share();
                    break;
                case INSTAGRAM:
                    mCaption.shareToInstagram();
                    break;
                default:
                    mCaption.shareTo(model.getAppPackage());
            }
        });
    }

    public Uri getImage() {
        return mImage;
    }

    public void setImage(Uri image) {
        mImage = image;
    }

    public void share(String feedId) {
        mActivity.startActivity(Intent.createChooser(buildIntent(feedId, true), mModel.getLines().get(0)));
    }

    public void shareTo(String feedId, String appPackage) {
        start(buildIntent(feedId, true).setPackage(appPackage));
    }

    /**
     * Instagram takes a picture, not text: the user's picture alone when there is one.
     */
    public void shareInstagram(String feedId) {
        start(buildIntent(feedId, mImage == null).setPackage(INSTAGRAM));
    }

    private void start(Intent intent) {
        try {
            mActivity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(mActivity, R.string.share_app_not_found, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The caption, "reason title by author" and the posted feed's link; the picture as a stream.
     */
    private Intent buildIntent(String feedId, boolean withText) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        if (withText) {
            String caption = mCaption.getCaption().trim();
            intent.putExtra(Intent.EXTRA_TEXT, (caption.isEmpty() ? "" : caption + "\n")
                    + Util.getShareReason(mModel.getContentTypeString()) + mModel.getLines().get(0)
                    + " by " + mModel.getLines().get(1) + "\n"
                    + mActivity.getString(R.string.share_feed_url) + feedId + "?" + Share.getAppSource(mActivity));
        }
        if (mImage != null) {
            intent.putExtra(Intent.EXTRA_STREAM, mImage).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setType("image/*");
        } else {
            intent.setType("text/plain");
        }
        return intent;
    }

    /**
     * Implemented by the share screen: it owns the caption and posts the feed before a share.
     */
    public interface Caption {
        String getCaption();

        void postFeed();

        void share();

        void shareTo(String appPackage);

        void shareToInstagram();
    }
}
