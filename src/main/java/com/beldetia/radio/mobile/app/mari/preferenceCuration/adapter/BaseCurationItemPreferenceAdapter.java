/*
 * Runs the item lists inside one preference-curation section and turns taps into preference
 * changes on the server. Subclasses choose a layout manager through the two factory helpers,
 * append items through addData and build holders. Each bind gives the holder an OnCoverClick and
 * an OnPlayClick for its position. OnCoverClick sends an add or remove request, then passes the
 * model's resulting selected flag to its PreferenceCallback, which in the subclasses calls
 * onSelectCompleted to redraw that holder. The context passed to the constructor serves the layout
 * managers, the authenticated service, the signed-in ids, the toasts and playback.
 */
package com.beldetia.radio.mobile.app.mari.preferenceCuration.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.beldetia.radio.mobile.app.mari.BaseActivity;
import com.beldetia.radio.mobile.app.mari.ListAdapter;
import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.apiclient.AuthenticationUtils;
import com.beldetia.radio.mobile.app.mari.apiclient.ServiceGenerator;
import com.beldetia.radio.mobile.app.mari.apiclient.model.ModelWithAction;
import com.beldetia.radio.mobile.app.mari.apiclient.model.curation.CurationPagesMetadata;
import com.beldetia.radio.mobile.app.mari.apiclient.services.AppService;
import com.beldetia.radio.mobile.app.mari.home.curation.viewholder.BaseCurationItemHolder;
import com.beldetia.radio.mobile.app.mari.preference.PreferenceCallback;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Base for the adapters of one preference-curation section. A tap on an item adds it to, or
 * removes it from, the account's preferences on the server and then shows the new state.
 */
public abstract class BaseCurationItemPreferenceAdapter extends ListAdapter<ModelWithAction, BaseCurationItemHolder> {
    /**
     * Given to every holder at bind time; the owning CurationPreferenceAdapter uses it to drop
     * this section or to store the contents fetched for it.
     */
    protected CurationPreferenceAdapter.CurationListener curationListener;
    private Context context;
    /**
     * The section's metadata, handed to each holder on bind and read by subclasses to choose their
     * layout.
     */
    protected CurationPagesMetadata curationPagesMetadata;
    protected boolean hasMore = false;

    public BaseCurationItemPreferenceAdapter(Context context, CurationPagesMetadata data, CurationPreferenceAdapter.CurationListener listener) {
        super();
        this.context = context;
        this.curationPagesMetadata = data;
        this.curationListener = listener;
        // Starts from the section's isDirectDataList flag; the data argument must not be null or
        // this line throws.
        hasMore = data.isDirectDataList();
    }

    /**
     * Never reversed. The orientation is a RecyclerView constant, where 1 is vertical, so
     * spanCount 2 with orientation 1 gives a two-column grid that scrolls down.
     */
    protected RecyclerView.LayoutManager getGridLayoutManager(int spanCount, int orientation) {
        return new GridLayoutManager(context, spanCount, orientation, false);
    }

    protected RecyclerView.LayoutManager getLinearLayoutManager(int orientation) {
        return new LinearLayoutManager(context, orientation, false);
    }

    /**
     * Passed unchanged to each holder's bind; every subclass returns a fixed value.
     */
    protected abstract int getLineNumber();

    public abstract void addData(List<ModelWithAction> data);

    public abstract RecyclerView.LayoutManager getLayoutManager();

    /**
     * Shows the item's selection state on its holder.
     */
    protected void onSelectCompleted(boolean selected, BaseCurationItemHolder holder) {
        // Runs inside the network callbacks below, which Retrofit delivers on the main thread, so
        // the view can be updated here.
        holder.onSelectCompleted(selected);
    }

    /**
     * Toggles the item at the position: the preference (the item's content type and id) is added or
     * removed for the signed-in account, and the callback gets the state the item has afterwards.
     */
    public class OnCoverClick implements View.OnClickListener {
        /**
         * Fixed at bind time; the click reads whatever item sits at this index when the tap
         * happens.
         */
        int position;
        PreferenceCallback callback;

        public OnCoverClick(int position, PreferenceCallback callback) {
            this.position = position;
            this.callback = callback;
        }

        @Override
        public void onClick(View v) {
            ModelWithAction model = get(position);
            // The target state is the opposite of the current one, so the same button serves as
            // both add and remove.
            boolean select = !model.isSelected();
            // A new authenticated service is built on every tap.
            AppService service = ServiceGenerator.createServiceWithAuth(AppService.class, context);
            String userId = AuthenticationUtils.getLoggeInUserId(context);
            String appId = AuthenticationUtils.getLoggeInAppUserId(context);
            Call<Void> call = select
                    ? service.addPreference(userId, appId, model.getContentTypeString(), model.getId())
                    : service.removePreference(userId, appId, model.getContentTypeString(), model.getId());
            // Keeps a second tap from sending a second request while the first is still pending;
            // both callbacks enable the view again.
            v.setEnabled(false);
            call.enqueue(new Callback<Void>() {
                @Override
                public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
                    v.setEnabled(true);
                    // The model changes only on a successful response. For example, if an
                    // unselected item is tapped and the server answers with an error, a toast
                    // appears and the callback still receives false.
                    if (response.isSuccessful()) model.setSelected(select);
                    else Toast.makeText(context, R.string.network_failure, Toast.LENGTH_SHORT).show();
                    callback.onComplate(model.isSelected());
                }

                @Override
                public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {
                    v.setEnabled(true);
                    Toast.makeText(context, R.string.network_failure, Toast.LENGTH_SHORT).show();
                    // On a transport failure the model stays as it was, so the holder is redrawn
                    // in its old state.
                    callback.onComplate(model.isSelected());
                }
            });
        }
    }

    /**
     * Plays the item when the screen is a BaseActivity; the preference screen is not, so there the
     * button does nothing.
     */
    public class OnPlayClick implements View.OnClickListener {
        int position;

        public OnPlayClick(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Any other context leaves the tap with no effect.
            if (context instanceof BaseActivity) get(position).play((BaseActivity) context);
        }
    }
}
