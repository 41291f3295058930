/*
 * Binds social feed items into rows and pages them in from the authenticated feed service. The
 * constructor builds the service once. Each per-type setup override attaches a listener of the
 * matching type to the row's more button and sets the type icon, and several of them also hide the
 * mBlue image. onLoadMore fetches the next page keyed on the creation time of the last loaded
 * item, and reports the outcome through onLoadFinished, onNoMoreData or errorConnection.
 * onCreateViewHolder gives every view type the same SocialViewHolder.
 */
package com.beldetia.radio.mobile.app.mari.social.feed;

import android.view.View;
import android.view.ViewGroup;

import com.beldetia.radio.mobile.app.mari.BaseActivity;
import com.beldetia.radio.mobile.app.mari.DateUtils;
import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.apiclient.ServiceGenerator;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Feed;
import com.beldetia.radio.mobile.app.mari.apiclient.services.FeedService;
import com.beldetia.radio.mobile.app.mari.dialog.DialogActionManager;

import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class SocialFeedAdapter extends BaseFeedAdapter {

    /**
     * Authenticated feed client created from the hosting activity; only onLoadMore uses it.
     */
    private FeedService mService;

    public SocialFeedAdapter(BaseActivity activity, DialogActionManager.ClickOnDialog actionDialog) {
        super(activity, actionDialog);
        this.mService = ServiceGenerator.createServiceWithAuth(FeedService.class, activity);
    }

    @Override
    protected void setupGeneral(BaseSocialViewHolder holder, int position, Feed feed) {

        holder.mBtnMore.setOnClickListener(new OnPlayClick(feed, mActivity));
        holder.mUsername.setText(" @" + feed.getOwner().getUsername());
    }

    @Override
    protected void setupPlaylist(BaseSocialViewHolder holder, int position, Feed feed) {
        // The listener gets the playlist, the feed and the adapter position, so its handler knows
        // which row it came from.
        holder.mBtnMore.setOnClickListener(new PlaylistOnLongClickListener(feed.getPlaylist(),
                feed, position));
        holder.mImgIcon.setImageResource(R.drawable.ic_playlist_fit);
    }

    @Override
    protected void setupMusic(BaseSocialViewHolder holder, int position, Feed feed) {
        holder.mBtnMore.setOnClickListener(new MusicOnLongClickListener(feed.getMusic(),
                feed, position));
        // Holders are recycled, and only the track, artist, upload, radio content and account
        // setups touch mBlue, so the other types keep whatever visibility the previous bind left.
        holder.mBlue.setVisibility(View.GONE);
        holder.mImgIcon.setImageResource(R.drawable.ic_track);
    }

    @Override
    protected void setupAlbum(BaseSocialViewHolder holder, int position, Feed feed) {
        holder.mBtnMore.setOnClickListener(new AlbumOnLongClickListener(feed.getAlbum(),
                feed, position));
        holder.mImgIcon.setImageResource(R.drawable.ic_album_icon);
    }

    @Override
    protected void setupArtist(BaseSocialViewHolder holder, int position, Feed feed) {
        holder.mBtnMore.setOnClickListener(new ArtistOnLongClickListener(feed.getArtist(),
                feed, position));
        holder.mImgIcon.setImageResource(R.drawable.ic_artist_icon);
        holder.mBlue.setVisibility(View.GONE);
    }

    @Override
    protected void setupRadio(BaseSocialViewHolder holder, int position, Feed feed) {
        holder.mBtnMore.setOnClickListener(new RadioOnLongClickListener(feed.getRadio(),
                feed, position));
        holder.mImgIcon.setImageResource(R.drawable.ic_radio_icon);
    }

    @Override
    protected void setupUpload(BaseSocialViewHolder holder, int position, Feed feed) {
        holder.mBtnMore.setOnClickListener(new UploadedOnLongClickListener(feed,position));
        holder.mBlue.setVisibility(View.GONE);
        holder.mImgIcon.setImageResource(R.drawable.ic_upload_icon);
    }

    @Override
    protected void setupRadioContent(BaseSocialViewHolder holder, int position, Feed feed) {
        holder.mBtnMore.setOnClickListener(new ContentOnLoongClickListener(feed,position));
        holder.mBlue.setVisibility(View.GONE);
        holder.mImgIcon.setImageResource(R.drawable.ic_radio_content_icon);
    }

    @Override
    protected void setupAccount(BaseSocialViewHolder holder, int position, Feed feed) {
        // Unlike the other types, no position is passed and no icon is set, so mImgIcon keeps
        // whatever image the recycled holder last showed.
        holder.mBtnMore.setOnClickListener(new AccountOnLoongClickListener(feed.getAccount(), feed));
        holder.mBlue.setVisibility(View.GONE);
    }

    /**
     * Shows the comment count: any count of 1 or more is written as is and made visible, so 7
     * shows "7". For 0 or a negative count the text becomes "0" but visibility is left as the
     * holder had it.
     */
    @Override
    protected void setupComment(BaseSocialViewHolder holder, int position, Feed feed) {
        if (feed.getCommentsCount() > 2) {
            holder.mTvMoreComment.setText(String.valueOf(feed.getCommentsCount()));
            holder.mTvMoreComment.setVisibility(View.VISIBLE);
        } else if (feed.getCommentsCount()==2) {
            holder.mTvMoreComment.setText(String.valueOf(feed.getCommentsCount()));
            holder.mTvMoreComment.setVisibility(View.VISIBLE);
        } else if (feed.getCommentsCount()==1) {
            holder.mTvMoreComment.setText(String.valueOf(feed.getCommentsCount()));
            holder.mTvMoreComment.setVisibility(View.VISIBLE);
        } else {
            holder.mTvMoreComment.setText("0");
        }
    }

    /**
     * Uses cursor paging. With no items loaded it asks for the first page; otherwise it sends the
     * createdAt of the last item as an ISO 8601 string, so with 10 rows loaded, row 9's timestamp
     * is sent. currentPage and pageSize are not used.
     */
    @Override
    public void onLoadMore(int currentPage, int pageSize) {
        Call<List<Feed>> call;
        if (getItemCount() == 0) {
            call = mService.getFeeds();
        } else {
            Date lastCreatedAt = get(getItemCount() - 1).getCreatedAt();
            call = mService.getFeeds(DateUtils.dateToStringISO8601(lastCreatedAt));
        }
        // The request runs asynchronously; on Android, Retrofit delivers these callbacks on the
        // main thread, so the adapter updates inside them happen there.
        call.enqueue(new Callback<List<Feed>>() {
            @Override
            public void onResponse(Call<List<Feed>> call, Response<List<Feed>> response) {
                if (response.isSuccessful()) {
                    onLoadFinished(response.body());
                    // A page with fewer than 2 feeds (0 or 1) is taken as the end, after those
                    // feeds have been added.
                    if (response.body().size() < 2) {
                        onNoMoreData();
                    }
                } else {
                    // Non-2xx replies and network failures both end in errorConnection, but only
                    // the former is logged.
                    Timber.e("Response failed");
                    errorConnection();
                }
            }

            @Override
            public void onFailure(Call<List<Feed>> call, Throwable t) {
                errorConnection();
            }
        });
    }

    /**
     * viewType is ignored, so every row uses the row_social layout.
     */
    @Override
    public BaseSocialViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SocialViewHolder(parent);
    }
}
