/*
 * Pages through the account's favourites of one type and lets the user tick rows into a selection
 * list owned by the caller. onLoadMore asks FavoritesService for the next page, offset by the
 * items already loaded, and hands it to the base adapter; a failed answer stops loading and shows
 * the connection error. Each bind sets the row's tick from that list. A tap adds or removes the
 * item, redraws the row and then tells the listener. The list is changed in place, so the caller
 * sees each change as it happens.
 */
package com.beldetia.radio.mobile.app.mari.playlist;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.beldetia.radio.mobile.app.mari.BaseActivity;
import com.beldetia.radio.mobile.app.mari.PlaceholderUtil;
import com.beldetia.radio.mobile.app.mari.apiclient.EndlessScrollAdapter;
import com.beldetia.radio.mobile.app.mari.apiclient.ServiceGenerator;
import com.beldetia.radio.mobile.app.mari.apiclient.model.DataListModel;
import com.beldetia.radio.mobile.app.mari.apiclient.model.ModelWithAction;
import com.beldetia.radio.mobile.app.mari.apiclient.services.FavoritesService;
import com.beldetia.radio.mobile.app.mari.home.curation.viewholder.Row3Line;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The account's favourites of one type ("musics", "radio_contents", "uploads"), paged, to pick
 * playlist items from. A tap adds the item to the shared selection list or takes it out, and the
 * ticked rows are the selected ones.
 */
public class NewPlaylistMoreContentAdapter extends EndlessScrollAdapter<ModelWithAction, Row3Line> {
    /**
     * Sent as the limit of each request; a page shorter than this also counts as the last one.
     */
    private static final int PAGE_SIZE = 15;
    private final FavoritesService mService;
    private final String mType;
    private final OnItemSelectedListener mListener;
    /**
     * The caller's own list, changed in place by taps; items already in it when the adapter is
     * built bind as ticked.
     */
    private final List<ModelWithAction> mSelectedItems;

    public NewPlaylistMoreContentAdapter(BaseActivity activity, String type, OnItemSelectedListener listener,
                                         List<ModelWithAction> selectedItems) {
        mService = ServiceGenerator.createServiceWithAuth(FavoritesService.class, activity);
        mType = type;
        mListener = listener;
        mSelectedItems = selectedItems;
    }

    @Override
    public void onLoadMore(int page, int totalItem) {
        // totalItem is the offset: with 30 items loaded, the request asks for items 30 to 44.
        mService.getFavorites(mType, totalItem, PAGE_SIZE).enqueue(new Callback<DataListModel>() {
            @Override
            public void onResponse(@NonNull Call<DataListModel> call, @NonNull Response<DataListModel> response) {
                if (!response.isSuccessful() || response.body() == null) {
                    setLoading(false);
                    errorConnection();
                    return;
                }
                List list = response.body().getDataList();
                Boolean hasNext = response.body().getHasNext();
                // Paging ends when the server reports no next page, leaves hasNext out, or sends
                // fewer than 15 items; the page received is still added after that.
                if (hasNext == null || !hasNext || list.size() < PAGE_SIZE) onNoMoreData();
                onLoadFinished(list);
            }

            @Override
            public void onFailure(@NonNull Call<DataListModel> call, @NonNull Throwable t) {
                setLoading(false);
                errorConnection();
            }
        });
    }

    /** Index of the item in the selection, matched by type and id; -1 when not selected. */
    private int indexOfSelected(ModelWithAction item) {
        // Linear search. An entry only matches an item of exactly the same class, so a music and
        // an upload sharing an id stay apart, and an entry with a null id never matches.
        for (int i = 0; i < mSelectedItems.size(); i++) {
            ModelWithAction selected = mSelectedItems.get(i);
            if (selected.getClass() == item.getClass() && selected.getId() != null && selected.getId().equals(item.getId())) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Row3Line onCreateViewHolder(ViewGroup parent, int viewType) {
        // These rows are only for picking, so the subtitle icons, the offline badge and the more
        // button are hidden once, when the holder is made.
        Row3Line holder = new Row3Line(parent);
        holder.icnSubtitleUpper.setVisibility(View.GONE);
        holder.icnSubtitleBottom.setVisibility(View.GONE);
        holder.imgOffline.setVisibility(View.GONE);
        holder.imgMore.setVisibility(View.GONE);
        return holder;
    }

    @Override
    public void onBindViewHolder(Row3Line holder, int position) {
        ModelWithAction item = get(position);
        holder.itemView.setVisibility(View.VISIBLE);
        // Expects at least three lines: the title, then the upper and lower subtitles; the lower
        // block is hidden when the third line is empty.
        List<CharSequence> lines = item.getLines();
        holder.mTitle.setText(lines.get(0));
        holder.mSubtitleUpper.setText(lines.get(1));
        holder.mSubtitleBottom.setText(lines.get(2));
        holder.viewSubBot.setVisibility(lines.get(2).length() == 0 ? View.GONE : View.VISIBLE);
        PlaceholderUtil.into(holder.mImg.getContext(), item.getPlaceholder(), item.getCoverImageSmall(), holder.mImg);
        // The tick is set on every bind, so a recycled row never keeps the tick of the item it
        // showed before.
        holder.onSelectCompleted(indexOfSelected(item) >= 0);
        holder.layout.setOnClickListener(v -> {
            int index = indexOfSelected(item);
            if (index >= 0) {
                mSelectedItems.remove(index);
            } else {
                mSelectedItems.add(item);
            }
            // Rebinding the row redraws its tick, using the position read at tap time. The
            // listener runs after the list has changed, so it sees the new selection.
            notifyItemChanged(holder.getAdapterPosition());
            mListener.onItemSelected(item);
        });
    }

    /**
     * Told after a tap added an item to the selection or took it out.
     */
    public interface OnItemSelectedListener {
        void onItemSelected(ModelWithAction item);
    }
}
