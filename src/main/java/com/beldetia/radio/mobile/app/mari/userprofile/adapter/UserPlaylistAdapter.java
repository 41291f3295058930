/*
 * Lists a user's playlists as cards. onLoadMore ignores the counts it receives and requests the
 * user's playlists with both trailing arguments null. It then calls onNoMoreData straight away, so
 * the first successful response is the whole list. Tapping a card opens that playlist in a
 * PlaylistFragment through the activity, and a long press defers to the playlist's own long-click
 * handling.
 */
package com.beldetia.radio.mobile.app.mari.userprofile.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.beldetia.radio.mobile.app.mari.BaseActivity;
import com.beldetia.radio.mobile.app.mari.PlaceholderUtil;
import com.beldetia.radio.mobile.app.mari.apiclient.EndlessScrollAdapter;
import com.beldetia.radio.mobile.app.mari.apiclient.ServiceGenerator;
import com.beldetia.radio.mobile.app.mari.apiclient.model.DataListModel;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Playlist;
import com.beldetia.radio.mobile.app.mari.apiclient.services.PlaylistService;
import com.beldetia.radio.mobile.app.mari.home.curation.viewholder.CardViewHolder;
import com.beldetia.radio.mobile.app.mari.playlist.PlaylistFragment;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class UserPlaylistAdapter extends EndlessScrollAdapter<Playlist, CardViewHolder> {

    private BaseActivity mActivity;
    private PlaylistService mService;
    private String mUserId;

    private static final int ITEM_PER_PAGE = 30;

    public UserPlaylistAdapter(BaseActivity context, String userId) {
        super();
        mActivity = context;
        mService = ServiceGenerator.createServiceWithAuth(PlaylistService.class, mActivity);
        mUserId = userId;

    }

    @Override
    public void onLoadMore(int maxCount, int actualCount) {
        // Both trailing arguments are null, so the request does not depend on maxCount or
        // actualCount.
        Call<DataListModel> call = mService.getUserPlaylist(mUserId, null, null);

        call.enqueue(new Callback<DataListModel>() {
            @Override
            public void onResponse(Call<DataListModel> call, Response<DataListModel> response) {
                if (response.isSuccessful()) {
                    List list = response.body().getDataList();
                    onLoadFinished(list);
                    // Paging is closed after every successful load, whatever the size of the list,
                    // including an empty one.
                    onNoMoreData();
                } else {
                    // An error status is logged and then reported the same way as the transport
                    // failure in onFailure.
                    Timber.e("Failed to add userplaylist: %d %s", response.code(), response.errorBody());
                    errorConnection();
                }
            }

            @Override
            public void onFailure(Call<DataListModel> call, Throwable t) {
                Timber.e("Failed load userplaylist userplaylist: %s", t.getMessage());
                errorConnection();
            }
        });
    }

    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The button strip and upper text are hidden once per holder; binds never show them again,
        // so reused cards keep them hidden.
        CardViewHolder holder = new CardViewHolder(parent);
        holder.mBtnLayout.setVisibility(View.GONE);
        holder.mUpperText.setVisibility(View.GONE);
        return holder;
    }

    @Override
    public void onBindViewHolder(final CardViewHolder holder, final int position) {
        final Playlist playlist = get(position);
        // The card layout is made visible on every bind.
        holder.mLayout.setVisibility(View.VISIBLE);
        holder.mLowerText.setText(playlist.getName());
        String thumbnail = playlist.getCoverImageWide();
        PlaceholderUtil.into(holder.mCoverArt.getContext(), playlist.getPlaceholder(), thumbnail, holder.mCoverArt);
        holder.mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position captured when the card was bound is passed with the playlist id to
                // the new fragment.
                PlaylistFragment frag = PlaylistFragment.newInstance(playlist.getId(), position);
                mActivity.startFragment(frag);
            }
        });
        holder.mLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                playlist.onLongClick(mActivity);
                // Returning true consumes the long press, so the click listener does not also
                // fire.
                return true;
            }
        });
    }
}
