/*
 * Pages through the accounts that liked one feed post with FeedService.getFeedLikes, using the
 * number of rows already loaded as the offset. EndlessScrollAdapter calls onLoadMore. A full page
 * of 15 leaves paging open and a shorter page ends it. An HTTP error, a missing body or a network
 * failure clears the loading flag and reports a connection error instead. Each row shows the
 * account's full name and small cover, and a tap passes the activity to the account's own onClick.
 */
package com.beldetia.radio.mobile.app.mari.home.adapter;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.beldetia.radio.mobile.app.mari.BaseActivity;
import com.beldetia.radio.mobile.app.mari.PlaceholderUtil;
import com.beldetia.radio.mobile.app.mari.apiclient.EndlessScrollAdapter;
import com.beldetia.radio.mobile.app.mari.apiclient.ServiceGenerator;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Account;
import com.beldetia.radio.mobile.app.mari.apiclient.services.FeedService;
import com.beldetia.radio.mobile.app.mari.home.curation.viewholder.ListOneLineViewHolder;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The accounts that liked one feed post, paged by offset. A tap opens the account.
 */
public class LikeAdapter extends EndlessScrollAdapter<Account, ListOneLineViewHolder> {
    /**
     * Sent as the limit of every request, and used as the threshold that marks the last page.
     */
    private static final int ITEM_PER_PAGE = 15;
    private final BaseActivity mActivity;
    private final String mFeedId;
    private final FeedService mService;

    public LikeAdapter(BaseActivity activity, String feedId) {
        mActivity = activity;
        mFeedId = feedId;
        mService = ServiceGenerator.createServiceWithAuth(FeedService.class, activity);
    }

    @Override
    public void onLoadMore(int page, int totalItem) {
        // totalItem is the offset. Example: after two full pages totalItem is 30, so rows 30 to 44
        // are requested.
        mService.getFeedLikes(mFeedId, totalItem, ITEM_PER_PAGE).enqueue(new Callback<List<Account>>() {
            @Override
            public void onResponse(@NonNull Call<List<Account>> call, @NonNull Response<List<Account>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // A page shorter than 15, including an empty one, marks the end before its
                    // rows are handed to onLoadFinished.
                    if (response.body().size() < ITEM_PER_PAGE) onNoMoreData();
                    onLoadFinished(response.body());
                } else {
                    // Both error paths clear the loading flag themselves, since onLoadFinished is
                    // not reached on them.
                    setLoading(false);
                    errorConnection();
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<Account>> call, @NonNull Throwable t) {
                setLoading(false);
                errorConnection();
            }
        });
    }

    @NonNull
    @Override
    public ListOneLineViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ListOneLineViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull ListOneLineViewHolder holder, int position) {
        Account account = get(position);
        // If either name part is null, string concatenation shows it as "null".
        holder.mTvTitle.setText(account.getFirstName() + " " + account.getLastName());
        PlaceholderUtil.into(mActivity, account.getPlaceholder(), account.getCoverImageSmall(), holder.mImgCover);
        holder.itemView.setOnClickListener(v -> account.onClick(mActivity));
        // Sets the row visible on every bind, so a reused holder shows whatever visibility it had
        // before.
        holder.itemView.setVisibility(View.VISIBLE);
    }
}
