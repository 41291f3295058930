/*
 * Binds one curation section row on the preference screen: it sets the title, then fills a nested
 * RecyclerView with an item adapter chosen by the section's view type. If the metadata already
 * carries data, that data is rendered directly; otherwise a loading adapter is shown while
 * AppService fetches the section's contents for the logged-in user. A fetch trims the result to
 * ten items, hands it to the listener through injectData and renders it, while an empty, missing
 * or failed result is reported with onRemoveData instead. Rendering is always posted to the item
 * view and is skipped if the holder has since been bound to other metadata.
 */
package com.beldetia.radio.mobile.app.mari.preferenceCuration.holder;

import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.apiclient.AuthenticationUtils;
import com.beldetia.radio.mobile.app.mari.apiclient.BaseCallback;
import com.beldetia.radio.mobile.app.mari.apiclient.ServiceGenerator;
import com.beldetia.radio.mobile.app.mari.apiclient.model.BaseModel;
import com.beldetia.radio.mobile.app.mari.apiclient.model.DataListModel;
import com.beldetia.radio.mobile.app.mari.apiclient.model.curation.CurationPagesMetadata;
import com.beldetia.radio.mobile.app.mari.apiclient.services.AppService;
import com.beldetia.radio.mobile.app.mari.loading.LoadingAdapter;
import com.beldetia.radio.mobile.app.mari.preferenceCuration.adapter.BaseCurationItemPreferenceAdapter;
import com.beldetia.radio.mobile.app.mari.preferenceCuration.adapter.CurationPreferenceAdapter;
import com.beldetia.radio.mobile.app.mari.preferenceCuration.adapter.viewTypes.B1NiAdapterPreference;
import com.beldetia.radio.mobile.app.mari.preferenceCuration.adapter.viewTypes.FlatCircle0AdapterPreference;
import com.beldetia.radio.mobile.app.mari.preferenceCuration.adapter.viewTypes.FlatCircle1AdapterPreference;
import com.beldetia.radio.mobile.app.mari.preferenceCuration.adapter.viewTypes.FlatCircle2AdapterPreference;
import com.beldetia.radio.mobile.app.mari.preferenceCuration.adapter.viewTypes.FlatSquare0AdapterPreference;
import com.beldetia.radio.mobile.app.mari.preferenceCuration.adapter.viewTypes.FlatSquare1AdapterPreference;
import com.beldetia.radio.mobile.app.mari.preferenceCuration.adapter.viewTypes.FlatSquare2AdapterPreference;
import com.beldetia.radio.mobile.app.mari.preferenceCuration.adapter.viewTypes.List3AdapterPreference;
import com.beldetia.radio.mobile.app.mari.preferenceCuration.adapter.viewTypes.Rectangle0AdapterPreference;
import com.beldetia.radio.mobile.app.mari.preferenceCuration.adapter.viewTypes.Rectangle1AdapterPreference;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class CurationPreferenceHolder extends RecyclerView.ViewHolder {
    private CurationPreferenceAdapter.CurationListener listener;
    private TextView textTitle;
    private RecyclerView recyclerView;
    private View btnMore;
    private View titleHeader;
    private TextView btnAction;
    /**
     * Metadata of the latest bindViewHolder call; createItem compares against it by reference so
     * that a fetch finishing after the holder was recycled for another section draws nothing.
     */
    private CurationPagesMetadata boundMetadata;

    public CurationPreferenceHolder(@NonNull View itemView, CurationPreferenceAdapter.CurationListener listener) {
        super(itemView);
        this.listener = listener;
        textTitle = itemView.findViewById(R.id.tv_row_title);
        recyclerView = itemView.findViewById(R.id.rv_content);
        btnMore = itemView.findViewById(R.id.btnMore);
        titleHeader = itemView.findViewById(R.id.title_header);
        btnAction = itemView.findViewById(R.id.btnAction);
        // Both buttons start hidden, and setupMoreButton and setupActionButton hide them again
        // after each render.
        btnMore.setVisibility(View.GONE);
        btnAction.setVisibility(View.GONE);
    }

    /**
     * Leaves all views and the listener null, so holders made this way through Loading must never
     * be passed to bindViewHolder.
     */
    private CurationPreferenceHolder(@NonNull View itemView) {
        super(itemView);
    }

    public CurationPreferenceHolder(ViewGroup viewGroup, CurationPreferenceAdapter.CurationListener listener) {
        this(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_curation, viewGroup, false), listener);
    }

    /**
     * Inflates the full-page loading layout into a bare holder with no title or nested list.
     */
    public static CurationPreferenceHolder Loading(ViewGroup viewGroup) {
        return new CurationPreferenceHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.loading_item_full_page, viewGroup, false));
    }

    public void bindViewHolder(CurationPagesMetadata curationPagesMetadata) {
        boundMetadata = curationPagesMetadata;
        // The title is set at once, while the list content is decided on the posted task below.
        textTitle.setText(curationPagesMetadata.getName().toUpperCase());
        // Sections with a non-empty child list return here without touching the nested
        // RecyclerView, so it keeps whatever adapter it had before.
        itemView.post(() -> {
            if (curationPagesMetadata.getChilds() != null && !curationPagesMetadata.getChilds().isEmpty()) {
                return;
            }
            // Assumes getData() is never null for a section without children; a non-empty list is
            // rendered without any request.
            if (curationPagesMetadata.getData().size() > 0) {
                createItem(curationPagesMetadata, curationPagesMetadata.getData());
            } else {
                // During the fetch, a single-column LoadingAdapter fills the row until createItem
                // swaps in the real adapter.
                recyclerView.setLayoutManager(new GridLayoutManager(itemView.getContext(), 1));
                recyclerView.setAdapter(new LoadingAdapter());
                getData(curationPagesMetadata);
            }
        });
    }

    private void getData(final CurationPagesMetadata curationPagesMetadata) {
        // The request is keyed by the logged-in user id, the section id and the section's data
        // filter.
        AppService service = ServiceGenerator.createServiceWithAuth(AppService.class, itemView.getContext());
        service.getPreferenceCurationContents(AuthenticationUtils.getLoggeInAppUserId(itemView.getContext()), curationPagesMetadata.getId(), curationPagesMetadata.getDataFilter()).enqueue(new BaseCallback<DataListModel>() {
            @Override
            public void onSuccess(Call<DataListModel> call, Response<DataListModel> response) {

                // Every outcome other than a successful body with a non-empty list ends in
                // onRemoveData: an unsuccessful response, a null body, a null list or an empty
                // list.
                if (response.isSuccessful() && response.body() != null) {
                    List<? extends BaseModel> lists = response.body().getDataList();
                    if (lists != null) {
                        if (lists.isEmpty()) {
                            listener.onRemoveData(curationPagesMetadata);
                            return;
                        }
                        // Show at most the first 10 items
                        List<? extends BaseModel> shortList;
                        // For example, 25 items become subList(0, 10), a view of the first 10,
                        // while a 7-item list is used whole.
                        if (lists.size() > 10) {
                            shortList = lists.subList(0, 10);
                        } else {
                            shortList = lists;

                        }
                        // The listener receives the trimmed list before the row is rendered; both
                        // get the same list instance.
                        listener.injectData(curationPagesMetadata, shortList);
                        createItem(curationPagesMetadata, shortList);
                    } else {
                        listener.onRemoveData(curationPagesMetadata);
                    }
                } else {
                    listener.onRemoveData(curationPagesMetadata);
                }
            }

            @Override
            public void onError() {
                // The base error handling runs first, then the section is reported for removal
                // just as an empty result would be.
                super.onError();
                listener.onRemoveData(curationPagesMetadata);

            }
        });
    }

    public void setupLastContent() {
    }


    private void createItem(CurationPagesMetadata curationPagesMetadata, List<? extends BaseModel> lists) {
        // Posted so the adapter swap happens on the item view's queue, even when called from a
        // network callback.
        itemView.post(() -> {
            // A reference check, not equals: results for a section the holder no longer shows are
            // dropped.
            if (curationPagesMetadata != boundMetadata) {
                return;
            }
            // A new item adapter is built on every render, so no item state carries over between
            // binds.
            BaseCurationItemPreferenceAdapter itemAdapter = getItemAdapter(curationPagesMetadata);

            recyclerView.setLayoutManager(itemAdapter.getLayoutManager());
            recyclerView.setAdapter(itemAdapter);
            recyclerView.setHasFixedSize(true);
            // The raw cast lets the bounded-wildcard list reach addData; element types are not
            // checked here, only when an adapter casts an item, as Rectangle1AdapterPreference
            // does to ModelWithAction.
            itemAdapter.addData((List) lists);
            setupMoreButton(curationPagesMetadata);
            setupActionButton(curationPagesMetadata);

        });
    }

    private BaseCurationItemPreferenceAdapter getItemAdapter(CurationPagesMetadata curationPagesMetadata) {
        // "rectangle-1" and any unknown view type both get Rectangle1AdapterPreference; a null
        // view type would make the switch throw.
        switch (curationPagesMetadata.getViewType()) {
            case "flat-circle-0":
                return new FlatCircle0AdapterPreference(itemView.getContext(), curationPagesMetadata, listener);
            case "flat-circle-1":
                return new FlatCircle1AdapterPreference(itemView.getContext(), curationPagesMetadata, listener);
            case "flat-circle-2":
                return new FlatCircle2AdapterPreference(itemView.getContext(), curationPagesMetadata, listener);
            case "flat-square-0":
                return new FlatSquare0AdapterPreference(itemView.getContext(), curationPagesMetadata, listener);
            case "flat-square-1":
                return new FlatSquare1AdapterPreference(itemView.getContext(), curationPagesMetadata, listener);
            case "flat-square-2":
                return new FlatSquare2AdapterPreference(itemView.getContext(), curationPagesMetadata, listener);

            case "list-3":
                return new List3AdapterPreference(itemView.getContext(), curationPagesMetadata, listener);

            case "card-b-1-ni":
                return new B1NiAdapterPreference(itemView.getContext(), curationPagesMetadata, listener);

            case "rectangle-0":
                return new Rectangle0AdapterPreference(itemView.getContext(), curationPagesMetadata, listener);

            case "rectangle-1":
                return new Rectangle1AdapterPreference(itemView.getContext(), curationPagesMetadata, listener);

            default:
                return new Rectangle1AdapterPreference(itemView.getContext(), curationPagesMetadata, listener);
        }
    }


    /**
     * Whatever the metadata, both setup methods only keep their button hidden.
     */
    private void setupMoreButton(final CurationPagesMetadata curationPagesMetadata) {
        btnMore.setVisibility(View.GONE);
    }

    private void setupActionButton(final CurationPagesMetadata curationPagesMetadata) {
        btnAction.setVisibility(View.GONE);
    }

}
