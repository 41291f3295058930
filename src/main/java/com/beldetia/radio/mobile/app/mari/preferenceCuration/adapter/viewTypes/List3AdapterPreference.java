/*
 * Lists three-line rows vertically for a preference-curation section and fetches further pages
 * from the curation service as the end is reached. Binding a normal row posts the holder bind with
 * cover and play click handlers. Binding the last row while hasMore is set requests the next page,
 * using the current item count as the offset, and appends the result through addData. Loading
 * placeholder items are only made visible, and a response that reports no next page stops paging.
 */
package com.beldetia.radio.mobile.app.mari.preferenceCuration.adapter.viewTypes;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.apiclient.ServiceGenerator;
import com.beldetia.radio.mobile.app.mari.apiclient.model.DataListModel;
import com.beldetia.radio.mobile.app.mari.apiclient.model.ModelWithAction;
import com.beldetia.radio.mobile.app.mari.apiclient.model.curation.CurationPagesMetadata;
import com.beldetia.radio.mobile.app.mari.apiclient.model.curation.DataFilter;
import com.beldetia.radio.mobile.app.mari.home.curation.viewholder.BaseCurationItemHolder;
import com.beldetia.radio.mobile.app.mari.home.curation.viewholder.Row3Line;
import com.beldetia.radio.mobile.app.mari.preference.PreferenceCallback;
import com.beldetia.radio.mobile.app.mari.preferenceCuration.adapter.BaseCurationItemPreferenceAdapter;
import com.beldetia.radio.mobile.app.mari.preferenceCuration.adapter.CurationPreferenceAdapter;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class List3AdapterPreference extends BaseCurationItemPreferenceAdapter {

    public List3AdapterPreference(Context context, CurationPagesMetadata curationPagesMetadata, CurationPreferenceAdapter.CurationListener curationListener) {
        super(context, curationPagesMetadata, curationListener);
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        // A vertical linear manager is used whatever the metadata layout says, unlike the grid
        // adapters, which read the layout string.
        return getLinearLayoutManager(RecyclerView.VERTICAL);
    }

    @Override
    public void addData(List<ModelWithAction> songlistSongs) {
        add(songlistSongs);
    }

    @NonNull
    @Override
    public BaseCurationItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View type 101 inflates the row holder with R.layout.loading_item as a placeholder; every
        // other view type gets the default row layout.
        if(viewType == 101) return new Row3Line(parent, R.layout.loading_item);
        else return new Row3Line(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseCurationItemHolder baseCurationHolder, int position) {
        // A loading placeholder is shown without binding data and never starts a page request,
        // because the paging check sits only in the else branch.
        if(get(position).isLoadingItem()) baseCurationHolder.itemView.setVisibility(View.VISIBLE);
        else {
            baseCurationHolder.itemView.post(() -> baseCurationHolder.onBindViewHolder(
                    curationPagesMetadata,
                    get(position),
                    getLineNumber(),
                    new OnCoverClick(position, new PreferenceCallback() {
                        @Override
                        public void onComplate(boolean data) {
                            onSelectCompleted(data, baseCurationHolder);
                        }
                    }),
                    new OnPlayClick(position),
                    curationListener));

            // Load the next page once the last item is bound
            if (position >= getAll().size() - 1 && hasMore) {
                // Cleared before the request so that binding the last row again cannot start a
                // second one. A response with items or a failed request sets it again, so an
                // unsuccessful or empty response ends paging.
                hasMore = false;
                // The request is built in a second posted runnable, so the offset is taken from
                // getAll().size() when that runnable runs. With 20 items loaded, setOffset
                // receives "20".
                baseCurationHolder.itemView.post(() -> {
                    DataFilter dataFilter = curationPagesMetadata.getDataFilter();
                    dataFilter.setOffset(String.valueOf(getAll().size()));
                    Call<DataListModel> curationModels = ServiceGenerator.createCurationService(baseCurationHolder.itemView.getContext())
                            .getCurationPagesContents(dataFilter);

                    curationModels.enqueue(new Callback<DataListModel>() {
                        @Override
                        public void onResponse(@NonNull Call<DataListModel> call, @NonNull Response<DataListModel> response) {
                            if (!response.isSuccessful() || response.body() == null || response.body().getDataList().isEmpty())
                                return;

                            // The page list goes through a raw List cast to reach addData, which
                            // appends it with add. hasMore then takes the server's next-page flag,
                            // so false ends paging.
                            addData((List) response.body().getDataList());
                            hasMore = response.body().getHasNext();
                        }

                        @Override
                        public void onFailure(@NonNull Call<DataListModel> call, @NonNull Throwable t) {
                            // A failure re-enables paging. The item count is unchanged, so the
                            // next binding of the last row requests the same offset again.
                            hasMore = true;
                        }
                    });
                });
            }
        }
    }

    @Override
    protected int getLineNumber() {
        return 0;
    }
}
