/*
 * Backs an endlessly scrolling list of curation page contents. The constructor sets the shared
 * data filter to a page size of 30 and an offset of 0, then seeds the list with a loading
 * placeholder. After that, onLoadMore moves the filter's offset and asks the curation service for
 * the next page. Subclasses supply the view holders and bind them with OnCoverClick and
 * OnPlayClick. These tag the chosen items with the curation page as their source, then open, play
 * or forward the click. playContent builds the play queue: the whole list when the adapter has at
 * most 50 items, otherwise a window around the tapped item.
 */
package com.beldetia.radio.mobile.app.mari.home.curation.more.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Toast;

import com.beldetia.radio.mobile.app.mari.Player.Model.PlayableModel;
import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.apiclient.AuthenticationUtils;
import com.beldetia.radio.mobile.app.mari.apiclient.EndlessScrollAdapter;
import com.beldetia.radio.mobile.app.mari.apiclient.ModelContract;
import com.beldetia.radio.mobile.app.mari.apiclient.ServiceGenerator;
import com.beldetia.radio.mobile.app.mari.apiclient.model.DataListModel;
import com.beldetia.radio.mobile.app.mari.apiclient.model.ModelWithAction;
import com.beldetia.radio.mobile.app.mari.apiclient.model.curation.CurationPagesMetadata;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Loading;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Radio;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.TtxModel;
import com.beldetia.radio.mobile.app.mari.helper.Mixer;
import com.beldetia.radio.mobile.app.mari.home.curation.adapter.CurationAdapter;
import com.beldetia.radio.mobile.app.mari.home.curation.viewholder.BaseCurationItemHolder;
import com.beldetia.radio.mobile.app.mari.home.fragment.TtxFragment;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public abstract class MoreCurationAdapter extends EndlessScrollAdapter<ModelWithAction, BaseCurationItemHolder> {

    /**
     * Page size sent as the filter's limit on every request; it is converted to a String because
     * the filter's setter takes one.
     */
    private static final int ITEMS_PER_PAGE = 30;

    protected CurationAdapter.CurationListener curationListener;

    /**
     * Shared with subclasses for binding and layout choice; its data filter is written in place,
     * so the limit and the last offset stay on it between requests.
     */
    protected CurationPagesMetadata curationPagesMetadata;

    private Context context;

    public MoreCurationAdapter(Context context, CurationPagesMetadata pagesMetadata, CurationAdapter.CurationListener curationListener) {
        this.context = context;
        this.curationPagesMetadata = pagesMetadata;
        this.curationListener = curationListener;
        this.curationPagesMetadata.getDataFilter().setLimit(String.valueOf(ITEMS_PER_PAGE));
        curationPagesMetadata.getDataFilter().setOffset("0");

        onNoMoreData();
        // The list starts with a single loading placeholder, so position 0 first reports view type
        // 101 from getItemViewType.
        addLoading();
    }

    private void addLoading(){
        Loading loading = new Loading();
        loading.setLoadingItem(true);

        add(loading);
    }

    /**
     * The next request starts at maxLastVisiblePosition rather than itemsCount; e.g. with the last
     * visible index at 29, the offset sent becomes "29".
     */
    @Override
    public void onLoadMore(int itemsCount, int maxLastVisiblePosition) {
        curationPagesMetadata.getDataFilter().setOffset(String.valueOf(maxLastVisiblePosition));

        Call<DataListModel> curationContentsCall = ServiceGenerator
                .createCurationService(context).getCurationPagesContents(curationPagesMetadata.getDataFilter());
        curationContentsCall.enqueue(new Callback<DataListModel>() {
            @Override
            public void onResponse(@NonNull Call<DataListModel> call, @NonNull Response<DataListModel> response) {
                // On success the page goes to onLoadFinished and getHasNext chooses between
                // onNoMoreData and setNoMoreData(false); an HTTP error only clears the loading
                // state and logs the code and error body.
                if (response.isSuccessful()){
                    // The raw List cast lets the response's list pass as the adapter's element
                    // type; the body is read without a null check once the response is successful.
                    onLoadFinished((List) response.body().getDataList());

                    if(!response.body().getHasNext()){
                        onNoMoreData();
                    }else{
                        setNoMoreData(false);
                    }
                }else{
                    setLoading(false);
                    Timber.e("Failed to load more curation: %d %s", response.code(), response.errorBody());
                }
            }

            @Override
            public void onFailure(@NonNull Call<DataListModel> call, @NonNull Throwable t) {
                // Network failures also clear the loading state, then show a short toast using the
                // listener's activity both as context and for the message string.
                setLoading(false);
                Toast.makeText(curationListener.getBaseActivity(), curationListener.getBaseActivity().getString(R.string.network_failure), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Hook for adding a batch of models; each subclass decides how a batch enters the adapter
     * list.
     */
    protected abstract void addData(List<ModelWithAction> data);

    @Override
    public int getItemViewType(int position) {
        // Placeholder rows get view type 101 and every content row gets 0.
        if(get(position).isLoadingItem()){
            return 101;
        }else{
            return 0;
        }
    }

    /**
     * Value each subclass hands to its holders at bind time; the subclasses here return 0, 1 or 2.
     */
    protected abstract int getLineNumber();

    protected String getSourceContentId(){
        return curationPagesMetadata.getSourceContentId();
    }

    /**
     * Keeps only the adapter position, so a click acts on whatever model sits at that index when
     * it is clicked.
     */
    public class OnCoverClick implements View.OnClickListener {

        int position;

        public OnCoverClick(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            get(position).setSourceContentType("CurationPageContent");
            get(position).setSourceContentId(curationPagesMetadata.getCurationPageId());
            // Branch order matters: a TtxModel opens its fragment first. Category 4 queues the
            // whole adapter list, casting every item to PlayableModel and the tapped one to Radio.
            // Other playable items go through playContent, and anything else handles its own
            // click.
            if(get(position) instanceof TtxModel){
                TtxModel ttxModel = (TtxModel) get(position);
                curationListener.getBaseActivity().startFragment(TtxFragment.newInstance(ttxModel));

            }else if(ModelContract.getCategoryInt(get(position).getContentTypeString()) == 4){
                List<PlayableModel> itemPlayList = new ArrayList<>();
                List<ModelWithAction> itemAllList = getAll();

                for(ModelWithAction item : itemAllList){
                    item.setSourceContentType("CurationPageContent");
                    item.setSourceContentId(curationPagesMetadata.getCurationPageId());
                    itemPlayList.add((PlayableModel) item);
                }

                ((Radio)get(position)).onClick(curationListener.getBaseActivity(), itemPlayList, position);
            }else if(get(position) instanceof PlayableModel){
                playContent(position);
            }else{
                get(position).onClick(curationListener.getBaseActivity());
            }
        }
    }

    /**
     * Keeps only the adapter position; playable items go through playContent, and any other item
     * is tagged with the curation page here and asked to play itself.
     */
    public class OnPlayClick implements View.OnClickListener {

        int position;

        public OnPlayClick(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            if(get(position) instanceof PlayableModel){
                playContent(position);
            }else{
                get(position).setSourceContentType("CurationPageContent");
                get(position).setSourceContentId(curationPagesMetadata.getCurationPageId());
                get(position).play(curationListener.getBaseActivity());
            }
        }
    }

    /**
     * Free or basic members tapping a category 1 item are handed to Mixer.get with that item's id,
     * and no queue is built.
     */
    private void playContent(int position){
        String membershipType = AuthenticationUtils.getMembership(context).getPackageType();
        // getPackageType must return a non-null value because equals is called on it.
        boolean isMembershipFreeOrBasic = membershipType.equals("free") || membershipType.equals("basic");
        if(ModelContract.getCategoryInt(get(position).getContentTypeString()) == 1 && isMembershipFreeOrBasic){
            Mixer.get(curationListener.getBaseActivity(), get(position).getId());
            return;
        }

        List<PlayableModel> itemPlayList = new ArrayList<>();

        // With 50 or fewer items the whole list becomes the queue, and the adapter position is
        // used unchanged as the start index.
        if(this.getItemCount() <= 50){
            List<ModelWithAction> itemAllList = getAll();

            for(ModelWithAction item : itemAllList){
                item.setSourceContentType("CurationPageContent");
                item.setSourceContentId(curationPagesMetadata.getCurationPageId());
                itemPlayList.add((PlayableModel) item);
            }
        }else{
            // Large lists play only a window of items around the selected one
            for(int p=(position - 25); p<position; p++) {
                // Indices below 0 are skipped, so near the top the window is shorter; at position
                // 10 only items 0 to 9 come before the tapped one.
                if(p>=0) {
                    get(p).setSourceContentType("CurationPageContent");
                    get(p).setSourceContentId(curationPagesMetadata.getCurationPageId());
                    itemPlayList.add((PlayableModel)get(p));
                }
            }

            // The tapped item's index inside the queue equals the number of earlier items added;
            // e.g. with 80 items and position 40, items 15 to 39 give 25.
            int modifiedPosition = itemPlayList.size();

            get(position).setSourceContentType("CurationPageContent");
            get(position).setSourceContentId(curationPagesMetadata.getCurationPageId());
            itemPlayList.add(((PlayableModel)get(position)));

            // Up to 24 following items are added, each only when its index is below
            // getItemCount()-1; continuing the example, items 41 to 64 are added, for a 50-item
            // queue with the tap at index 25.
            for(int p=(position + 1); p<(position+25); p++) {
                if(getItemCount()-1>p) {
                    get(p).setSourceContentType("CurationPageContent");
                    get(p).setSourceContentId(curationPagesMetadata.getCurationPageId());
                    itemPlayList.add((PlayableModel)get(p));
                }
            }

            // The queue index replaces the adapter position so Play starts on the tapped item.
            position = modifiedPosition;
        }

        curationListener.getBaseActivity().Play(itemPlayList, position);
    }
}
