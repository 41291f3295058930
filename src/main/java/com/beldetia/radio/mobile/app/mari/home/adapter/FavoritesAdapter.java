/*
 * Pages the signed-in account's favourites of one type from FavoritesService and shows them as
 * three-line rows, with SectionTitle entries in the same list drawn as plain text headers. The
 * offset is kept in mLoaded rather than taken from the list size, so headers added between pages
 * do not shift it. Subclasses supply the type. A row tap goes to coverClick with the whole list,
 * and a long press goes to the model itself.
 */
package com.beldetia.radio.mobile.app.mari.home.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldetia.radio.mobile.app.mari.BaseActivity;
import com.beldetia.radio.mobile.app.mari.PlaceholderUtil;
import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.apiclient.ServiceGenerator;
import com.beldetia.radio.mobile.app.mari.apiclient.model.BaseModel;
import com.beldetia.radio.mobile.app.mari.apiclient.model.DataListModel;
import com.beldetia.radio.mobile.app.mari.apiclient.model.ModelWithAction;
import com.beldetia.radio.mobile.app.mari.apiclient.services.FavoritesService;
import com.beldetia.radio.mobile.app.mari.home.curation.adapter.BaseLibraryAdapter;
import com.beldetia.radio.mobile.app.mari.home.curation.viewholder.ListThreeLines;
import com.beldetia.radio.mobile.app.mari.models.SectionTitle;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The signed-in account's favourites of one type, paged by offset; the Favorites*Adapter classes
 * name the type. Rows are ListThreeLines; SectionTitle rows (added by Library2DetailFragment)
 * show as headers.
 */
abstract class FavoritesAdapter extends BaseLibraryAdapter<BaseModel, RecyclerView.ViewHolder> {
    private static final int ITEM_PER_PAGE = 15;
    /**
     * Only this value selects the header layout; any other view type gets a ListThreeLines row.
     */
    private static final int TYPE_TITLE = 1;
    private final String mType;
    private final FavoritesService mService;
    /**
     * Favourites loaded so far; the next page starts here, whatever header rows were added.
     */
    private int mLoaded;

    /**
     * @param type the favourites path segment: "musics", "artists", "albums", "radios",
     *             "uploads", "playlists" or "radio_contents".
     */
    FavoritesAdapter(BaseActivity activity, String type) {
        // mActivity is a field of BaseLibraryAdapter, used here for images, clicks and long
        // presses.
        mActivity = activity;
        mType = type;
        mService = ServiceGenerator.createServiceWithAuth(FavoritesService.class, activity);
    }

    @Override
    public void onLoadMore(int page, int totalItem) {
        // Page 0 is a fresh load, so counting restarts; after 45 loaded items, a refresh asks from
        // offset 0 and then from 15.
        if (page == 0) mLoaded = 0;
        mService.getFavorites(mType, mLoaded, ITEM_PER_PAGE).enqueue(new Callback<DataListModel>() {
            @Override
            public void onResponse(@NonNull Call<DataListModel> call, @NonNull Response<DataListModel> response) {
                if (!response.isSuccessful() || response.body() == null) {
                    setLoading(false);
                    errorConnection();
                    return;
                }
                List list = response.body().getDataList();
                // Only favourites returned by the service are counted; two full pages make the
                // next offset 30 even if a header row sits between them.
                mLoaded += list.size();
                // Either signal ends paging: hasNext false, or a page of fewer than 15 items.
                if (!response.body().getHasNext() || list.size() < ITEM_PER_PAGE) onNoMoreData();
                onLoadFinished(list);
            }

            @Override
            public void onFailure(@NonNull Call<DataListModel> call, @NonNull Throwable t) {
                setLoading(false);
                errorConnection();
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // Decided per item, so a SectionTitle anywhere in the list is drawn as a header.
        return get(position) instanceof SectionTitle ? TYPE_TITLE : super.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_TITLE) {
            // An anonymous subclass because ViewHolder is abstract; onBindViewHolder casts the
            // layout's root to a TextView.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_library_section, parent, false)) {
            };
        }
        return new ListThreeLines(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ListThreeLines) {
            // Every item that is not a header is cast to ModelWithAction, so the list may hold
            // only those two kinds.
            bind((ListThreeLines) holder, (ModelWithAction) get(position), position);
        } else {
            ((TextView) holder.itemView).setText(((SectionTitle) get(position)).getTitle());
        }
    }

    private void bind(ListThreeLines holder, ModelWithAction model, int position) {
        List<CharSequence> lines = model.getLines();
        // getLines must return at least three entries; a null or empty third line hides the second
        // subtitle.
        holder.mTitle.setText(lines.get(0));
        holder.mTvSubtitle1.setText(lines.get(1));
        holder.mTvSubtitle2.setText(lines.get(2));
        holder.mTvSubtitle2.setVisibility(lines.get(2) == null || lines.get(2).length() == 0 ? View.GONE : View.VISIBLE);
        holder.imgOffline.setVisibility(model.onOffline() ? View.VISIBLE : View.GONE);
        PlaceholderUtil.into(mActivity, model.getPlaceholder(), model.getCoverImageSmall(), holder.mImg);
        // The click gets the bind-time position, the whole list with any headers in it, and the
        // type.
        holder.itemView.setOnClickListener(new coverClick(mActivity, position, (List) getAll(), mType));
        holder.itemView.setOnLongClickListener(v -> {
            model.onLongClick(mActivity);
            return true;
        });
        // Set on every bind, so a recycled row is always shown.
        holder.itemView.setVisibility(View.VISIBLE);
    }
}
