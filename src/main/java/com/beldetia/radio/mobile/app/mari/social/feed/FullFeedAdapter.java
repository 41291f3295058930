/*
 * Supplies the full social feed, page by page, from the authenticated feed service, on top of
 * BaseFeedAdapter. When the list is empty, onLoadMore requests the first page. Otherwise it
 * requests feeds relative to the last item's creation time, sent as an ISO 8601 string. Results go
 * to onLoadFinished, and a page of fewer than two items ends paging. Of the per-type setup hooks,
 * only the general and comment hooks change the row, both through the more-comments text.
 */
package com.beldetia.radio.mobile.app.mari.social.feed;

import android.view.View;
import android.view.ViewGroup;

import com.beldetia.radio.mobile.app.mari.BaseActivity;
import com.beldetia.radio.mobile.app.mari.DateUtils;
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

public class FullFeedAdapter extends BaseFeedAdapter {
    /**
     * Created once in the constructor with the activity's authentication and reused for every page
     * request.
     */
    private FeedService mService;

    public FullFeedAdapter(BaseActivity baseActivity, DialogActionManager.ClickOnDialog clickOnDialog) {
        super(baseActivity, clickOnDialog);
        mService = ServiceGenerator.createServiceWithAuth(FeedService.class, baseActivity);
    }

    @Override
    protected void setupGeneral(BaseSocialViewHolder holder, int position, Feed feed) {
        // Default link text. setupComment writes a text with the count when there are more than
        // two comments.
        holder.mTvMoreComment.setText("View all comments");
    }

    @Override
    protected void setupAccount(BaseSocialViewHolder viewHolder, int position, Feed data) {

    }

    @Override
    protected void setupRadio(BaseSocialViewHolder viewHolder, int position, Feed data) {

    }

    @Override
    protected void setupRadioContent(BaseSocialViewHolder viewHolder, int position, Feed data) {

    }

    @Override
    protected void setupPlaylist(BaseSocialViewHolder viewHolder, int position, Feed data) {

    }

    @Override
    protected void setupAlbum(BaseSocialViewHolder viewHolder, int position, Feed data) {

    }

    @Override
    protected void setupArtist(BaseSocialViewHolder viewHolder, int position, Feed data) {

    }

    @Override
    protected void setupMusic(BaseSocialViewHolder viewHolder, int position, Feed data) {

    }

    @Override
    protected void setupUpload(BaseSocialViewHolder viewHolder, int position, Feed data) {

    }

    @Override
    protected void setupComment(BaseSocialViewHolder holder, int position, Feed feed) {
        // Only a count above two shows the link: for example, 5 gives "View All 5 comments". Two,
        // one, zero or a negative count hide it.
        if (feed.getCommentsCount() > 2) {
            holder.mTvMoreComment.setText("View All " + feed.getCommentsCount() + " comments");
            holder.mTvMoreComment.setVisibility(View.VISIBLE);
        } else if (feed.getCommentsCount() == 2) {
            holder.mTvMoreComment.setVisibility(View.GONE);
        } else if (feed.getCommentsCount() == 1) {
            holder.mTvMoreComment.setVisibility(View.GONE);
        } else {
            holder.mTvMoreComment.setVisibility(View.GONE);
        }
    }

    @Override
    public BaseSocialViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FullFeedViewHolder(parent);
    }

    @Override
    public void onLoadMore(int pageNumber, int itemSize) {
        Call<List<Feed>> tmpCall;
        if (getItemCount() == 0) {
            tmpCall = mService.getFeeds();
        } else {
            // The last loaded item's creation date is the cursor for the next page request.
            Date createdAt = get(getItemCount() - 1).getCreatedAt();
            tmpCall = mService.getFeeds(DateUtils.dateToStringISO8601(createdAt));
        }

        tmpCall.enqueue(new Callback<List<Feed>>() {
            @Override
            public void onResponse(Call<List<Feed>> call, Response<List<Feed>> response) {
                if (response.isSuccessful()) {
                    onLoadFinished(response.body());
                    // A page with fewer than two items stops further loading, after onLoadFinished
                    // has already added those items.
                    if (response.body().size() < 2) {
                        onNoMoreData();
                    }
                } else {
                    Timber.e("Response failed");
                    // HTTP errors and network failures are both reported through errorConnection.
                    errorConnection();
                }
            }

            @Override
            public void onFailure(Call<List<Feed>> call, Throwable t) {
                errorConnection();
            }
        });
    }
}
