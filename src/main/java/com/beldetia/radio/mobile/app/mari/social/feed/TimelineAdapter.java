/*
 * Shows the same feed rows as SocialFeedAdapter but pages through one user's feeds. onLoadMore
 * asks for that user's first page, then for items after the last loaded item's creation time, and
 * ends paging when a page holds fewer than 5 feeds.
 */
package com.beldetia.radio.mobile.app.mari.social.feed;

import com.beldetia.radio.mobile.app.mari.BaseActivity;
import com.beldetia.radio.mobile.app.mari.DateUtils;
import com.beldetia.radio.mobile.app.mari.apiclient.ServiceGenerator;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Feed;
import com.beldetia.radio.mobile.app.mari.apiclient.services.FeedService;

import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class TimelineAdapter extends SocialFeedAdapter {

    private FeedService mService;
    private String mUserId;

    public TimelineAdapter(BaseActivity activity, String userId) {
        // Passes no dialog action handler to the parent.
        super(activity, null);
        this.mUserId = userId;
        // Builds its own authenticated client in the same way the parent does, and stores it in
        // this class's field.
        this.mService = ServiceGenerator.createServiceWithAuth(FeedService.class, activity);
    }

    @Override
    public void onLoadMore(int currentPage, int pageSize) {
        Call<List<Feed>> call;
        if (getItemCount() == 0) {
            call = mService.getUserFeeds(mUserId);
        } else {
            Date lastCreatedAt = get(getItemCount() - 1).getCreatedAt();
            call = mService.getUserFeeds(mUserId,
                    DateUtils.dateToStringISO8601(lastCreatedAt));
        }
        call.enqueue(new Callback<List<Feed>>() {
            @Override
            public void onResponse(Call<List<Feed>> call, Response<List<Feed>> response) {
                if (response.isSuccessful()) {
                    onLoadFinished(response.body());
                    // With 4 feeds returned they are added and paging stops; with 5, another page
                    // may be requested.
                    if (response.body().size() < 5) {
                        onNoMoreData();
                    }
                } else {
                    Timber.e("Response failed");
                   errorConnection();
                }
            }

            @Override
            public void onFailure(Call<List<Feed>> call, Throwable t) {
                // Unlike the parent, network failures are logged together with their message.
                Timber.e("Failure to connect: %s", t.getMessage());
                errorConnection();
            }
        });
    }
}
