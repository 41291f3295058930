package com.beldetia.radio.mobile.app.mari.preferenceCuration.adapter;

import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.beldetia.radio.mobile.app.mari.ListAdapter;
import com.beldetia.radio.mobile.app.mari.apiclient.model.BaseModel;
import com.beldetia.radio.mobile.app.mari.apiclient.model.curation.CurationPagesMetadata;
import com.beldetia.radio.mobile.app.mari.preferenceCuration.holder.CurationPreferenceHolder;

import java.util.List;

/**
 * The sections of one preference-curation page, one CurationPreferenceHolder each; a section
 * flagged as loading shows the full-page loading row.
 */
public class CurationPreferenceAdapter extends ListAdapter<CurationPagesMetadata, CurationPreferenceHolder> {

    /**
     * Shared by every section holder: drops a section whose contents failed or came back empty,
     * and keeps the contents fetched for a section.
     */
    private CurationListener listener = new CurationListener() {
        @Override
        public void onRemoveData(CurationPagesMetadata data) {
            int position = getAll().indexOf(data);
            if (position >= 0) remove(position);
        }

        @Override
        public void injectData(CurationPagesMetadata model, List<? extends BaseModel> data) {
            int position = getAll().indexOf(model);
            if (position >= 0) get(position).setData(data);
        }
    };

    @Override
    public int getItemViewType(int position) {
        return get(position).isLoadingItem() ? 0 : 1;
    }

    @NonNull
    @Override
    public CurationPreferenceHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) return CurationPreferenceHolder.Loading(parent);
        return new CurationPreferenceHolder(parent, listener);
    }

    @Override
    public void onBindViewHolder(@NonNull CurationPreferenceHolder holder, int position) {
        if (get(position).isLoadingItem()) return;
        holder.bindViewHolder(get(position));
    }

    public interface CurationListener {
        void onRemoveData(CurationPagesMetadata data);

        void injectData(CurationPagesMetadata model, List<? extends BaseModel> data);
    }
}
