/*
 * Loads every entry of one playlist and plays the playlist from a tapped row. onLoadMore fetches a
 * page of 30 and, as long as pages come back full, requests the next one itself with the current
 * item count as offset, so a single call reads the whole playlist. mCall holds the request in
 * flight, so a fresh first page can cancel the running chain. getContent picks the playable model
 * out of each entry, and both binding and play use it: entries it cannot read are hidden and left
 * out of the queue.
 */
package com.beldetia.radio.mobile.app.mari.playlist;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.beldetia.radio.mobile.app.mari.BaseActivity;
import com.beldetia.radio.mobile.app.mari.PlaceholderUtil;
import com.beldetia.radio.mobile.app.mari.Player.Model.PlayableModel;
import com.beldetia.radio.mobile.app.mari.apiclient.EndlessScrollAdapter;
import com.beldetia.radio.mobile.app.mari.apiclient.ModelContract;
import com.beldetia.radio.mobile.app.mari.apiclient.ServiceGenerator;
import com.beldetia.radio.mobile.app.mari.apiclient.model.playlist.PlaylistsContentsResponse;
import com.beldetia.radio.mobile.app.mari.apiclient.services.PlaylistService;
import com.beldetia.radio.mobile.app.mari.home.curation.viewholder.Row3Line;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The entries of one playlist (musics, uploads and radio contents). All pages are read one after
 * the other, so the list always holds the whole playlist. A tap plays the playlist from that row.
 */
public class PlaylistContentAdapter extends EndlessScrollAdapter<PlaylistsContentsResponse, Row3Line> {
    private static final int PAGE_SIZE = 30;
    private final BaseActivity mActivity;
    private final String mPlaylistId;
    private final PlaylistService mService;
    /**
     * Only the newest request of the chain; each step replaces it, so cancelling it stops the
     * chain where it is.
     */
    private Call<List<PlaylistsContentsResponse>> mCall;

    public PlaylistContentAdapter(BaseActivity activity, String playlistId) {
        mActivity = activity;
        mPlaylistId = playlistId;
        mService = ServiceGenerator.createServiceWithAuth(PlaylistService.class, activity);
    }

    @Override
    public void onLoadMore(int page, final int totalItem) {
        // A new first page (a refresh) replaces a chain still running.
        if (totalItem == 0 && mCall != null) {
            mCall.cancel();
        }
        mCall = mService.getPlaylistContents(mPlaylistId, totalItem, PAGE_SIZE);
        mCall.enqueue(new Callback<List<PlaylistsContentsResponse>>() {
            @Override
            public void onResponse(@NonNull Call<List<PlaylistsContentsResponse>> call, @NonNull Response<List<PlaylistsContentsResponse>> response) {
                if (!response.isSuccessful() || response.body() == null) {
                    errorConnection();
                    return;
                }
                List<PlaylistsContentsResponse> items = response.body();
                add(items);
                // A full page starts the next request at once. With 65 entries, offsets 0 and 30
                // return 30 each, offset 60 returns 5 and paging ends; with exactly 60, a third
                // request returns nothing and ends it.
                if (items.size() < PAGE_SIZE) {
                    onNoMoreData();
                } else {
                    onLoadMore(page + 1, getItemCount());
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<PlaylistsContentsResponse>> call, @NonNull Throwable t) {
                // A cancelled call also lands here. That is not an error, so nothing is shown.
                if (!call.isCanceled()) {
                    errorConnection();
                }
            }
        });
    }

    /** The content an entry holds, or null for a type the app cannot show. */
    static PlayableModel getContent(PlaylistsContentsResponse entry) {
        // Categories 1, 6 and 8 give the entry's music, upload and radio content; every caller
        // must handle the null of any other category.
        switch (ModelContract.getCategoryInt(entry.getContentType())) {
            case 1:
                return entry.getMusic();
            case 6:
                return entry.getUpload();
            case 8:
                return entry.getRadioContent();
            default:
                return null;
        }
    }

    @Override
    public Row3Line onCreateViewHolder(ViewGroup parent, int viewType) {
        Row3Line holder = new Row3Line(parent);
        holder.icnSubtitleUpper.setVisibility(View.GONE);
        holder.icnSubtitleBottom.setVisibility(View.GONE);
        return holder;
    }

    @Override
    public void onBindViewHolder(Row3Line holder, int position) {
        PlayableModel content = getContent(get(position));
        // The entry stays in the list, but its row is hidden.
        if (content == null) {
            holder.itemView.setVisibility(View.GONE);
            return;
        }
        holder.itemView.setVisibility(View.VISIBLE);
        List<CharSequence> lines = content.getLines();
        holder.mTitle.setText(lines.get(0));
        holder.mSubtitleUpper.setText(lines.get(1));
        holder.mSubtitleBottom.setText(lines.get(2));
        holder.viewSubBot.setVisibility(lines.get(2).length() == 0 ? View.GONE : View.VISIBLE);
        holder.imgOffline.setVisibility(content.onOffline() ? View.VISIBLE : View.GONE);
        PlaceholderUtil.into(holder.mImg.getContext(), content.getPlaceholder(), content.getCoverImageSmall(), holder.mImg);
        // The position is read when the row is tapped rather than when it is bound.
        holder.layout.setOnClickListener(v -> play(holder.getAdapterPosition()));
        // A long press and the more button both run the content's long-click action with the
        // activity.
        holder.layout.setOnLongClickListener(v -> {
            content.onLongClick(mActivity);
            return true;
        });
        holder.imgMore.setOnClickListener(v -> content.onLongClick(mActivity));
    }

    /** Plays every playable entry, tagged as coming from this playlist, from the given row. */
    private void play(int position) {
        // Unplayable entries are skipped, so the tapped row is mapped to its place in the queue.
        // For rows music, unknown, upload with row 2 tapped, the queue has two items and playback
        // starts at index 1; a position that is not found leaves it at 0.
        List<PlayableModel> queue = new ArrayList<>();
        int index = 0;
        for (int i = 0; i < getItemCount(); i++) {
            PlayableModel content = getContent(get(i));
            if (content == null) continue;
            if (i == position) index = queue.size();
            // The entries' own model objects are tagged, so the tag stays on them after playback
            // starts.
            content.setSourceContentType("Playlist");
            content.setSourceContentId(mPlaylistId);
            queue.add(content);
        }
        mActivity.Play(queue, index);
    }
}
