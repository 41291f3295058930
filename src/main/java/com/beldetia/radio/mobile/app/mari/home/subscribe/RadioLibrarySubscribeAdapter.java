/*
 * Loads the subscribed radios with one FavoritesService call, passing a JSON filter string, and
 * shows them as three-line rows. getSubscribe is the only method here that fills the list: a
 * successful response replaces every row, and the optional listener then hears whether any data
 * came back. Each row takes its three lines, placeholder and small cover from the ModelWithAction.
 * Tap and long press are routed to the model together with the activity.
 */
package com.beldetia.radio.mobile.app.mari.home.subscribe;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.beldetia.radio.mobile.app.mari.BaseActivity;
import com.beldetia.radio.mobile.app.mari.ListAdapter;
import com.beldetia.radio.mobile.app.mari.PlaceholderUtil;
import com.beldetia.radio.mobile.app.mari.apiclient.ServiceGenerator;
import com.beldetia.radio.mobile.app.mari.apiclient.model.DataListModel;
import com.beldetia.radio.mobile.app.mari.apiclient.model.ModelWithAction;
import com.beldetia.radio.mobile.app.mari.apiclient.services.FavoritesService;
import com.beldetia.radio.mobile.app.mari.home.curation.viewholder.ListThreeLines;
import com.beldetia.radio.mobile.app.mari.home.fragment.RadioSubscribeFragment;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The radios the signed-in account is subscribed to ("Stay Tuned"). A tap opens the radio.
 */
public class RadioLibrarySubscribeAdapter extends ListAdapter<ModelWithAction, ListThreeLines> {
    private final BaseActivity mActivity;

    public RadioLibrarySubscribeAdapter(BaseActivity activity) {
        mActivity = activity;
    }

    /**
     * Replaces the rows with the subscribed radios, then tells the listener (when there is one)
     * whether there were any. A failed request leaves the rows as they are and reports none.
     */
    public void getSubscribe(Context context, RadioSubscribeFragment.SubScribeListener listener) {
        ServiceGenerator.createServiceWithAuth(FavoritesService.class, context)
                .getSubscribedRadio("{\"subscribed\": true}").enqueue(new Callback<DataListModel>() {
            @Override
            public void onResponse(@NonNull Call<DataListModel> call, @NonNull Response<DataListModel> response) {
                boolean hasData = false;
                if (response.isSuccessful() && response.body() != null) {
                    // The list is raw and cast unchecked, so its elements are only checked as
                    // ModelWithAction when a row is bound.
                    List list = response.body().getDataList();
                    // Clearing first means repeated calls replace the rows instead of adding
                    // duplicates.
                    clearAll();
                    add((List<ModelWithAction>) list);
                    // A successful but empty list still clears the rows and reports false.
                    hasData = !list.isEmpty();
                }
                if (listener != null) listener.onDataReceived(hasData);
            }

            @Override
            public void onFailure(@NonNull Call<DataListModel> call, @NonNull Throwable t) {
                if (listener != null) listener.onDataReceived(false);
            }
        });
    }

    @NonNull
    @Override
    public ListThreeLines onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ListThreeLines(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull ListThreeLines holder, int position) {
        ModelWithAction radio = get(position);
        // Assumes every model returns at least three lines. Fewer lines throw
        // IndexOutOfBoundsException on the get calls below.
        List<CharSequence> lines = radio.getLines();
        holder.mTitle.setText(lines.get(0));
        holder.mTvSubtitle1.setText(lines.get(1));
        holder.mTvSubtitle2.setText(lines.get(2));
        // The offline marker is hidden on every bind, so no reused holder keeps it showing.
        holder.imgOffline.setVisibility(View.GONE);
        PlaceholderUtil.into(mActivity, radio.getPlaceholder(), radio.getCoverImageSmall(), holder.mImg);
        holder.itemView.setOnClickListener(v -> radio.onClick(mActivity));
        // Returning true consumes the long press, so the tap listener does not also fire.
        holder.itemView.setOnLongClickListener(v -> {
            radio.onLongClick(mActivity);
            return true;
        });
        holder.itemView.setVisibility(View.VISIBLE);
    }
}
