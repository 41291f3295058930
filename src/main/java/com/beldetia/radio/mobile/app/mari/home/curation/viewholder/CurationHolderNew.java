/*
 * Binds one home-screen curation section. The section is a titled row whose inner RecyclerView
 * shows the section's items through an adapter chosen by the section's view type. bindViewHolder
 * records the bound section and queues work on the view. That work either clears the row for a
 * section with children, draws data already loaded, or shows a loading spinner while Retrofit
 * fetches the data. A fetched list is handed to the CurationListener and drawn, while a null,
 * empty or failed result asks the listener to remove the section. Drawing sets the layout manager
 * and adapter, then the More and action buttons.
 */
package com.beldetia.radio.mobile.app.mari.home.curation.viewholder;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldetia.radio.mobile.app.mari.CustomProject;
import com.beldetia.radio.mobile.app.mari.LinkUtils;
import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.apiclient.BaseCallback;
import com.beldetia.radio.mobile.app.mari.apiclient.ServiceGenerator;
import com.beldetia.radio.mobile.app.mari.apiclient.model.BaseModel;
import com.beldetia.radio.mobile.app.mari.apiclient.model.DataListModel;
import com.beldetia.radio.mobile.app.mari.apiclient.model.curation.CurationPagesMetadata;
import com.beldetia.radio.mobile.app.mari.home.curation.adapter.BaseCurationItemAdapter;
import com.beldetia.radio.mobile.app.mari.home.curation.adapter.CurationAdapter;
import com.beldetia.radio.mobile.app.mari.home.curation.adapter.viewType.B1NiAdapter;
import com.beldetia.radio.mobile.app.mari.home.curation.adapter.viewType.Card2Adapter;
import com.beldetia.radio.mobile.app.mari.home.curation.adapter.viewType.Card2NoIconAdapter;
import com.beldetia.radio.mobile.app.mari.home.curation.adapter.viewType.CarouselAdapter;
import com.beldetia.radio.mobile.app.mari.home.curation.adapter.viewType.FlatCircle0Adapter;
import com.beldetia.radio.mobile.app.mari.home.curation.adapter.viewType.FlatCircle1Adapter;
import com.beldetia.radio.mobile.app.mari.home.curation.adapter.viewType.FlatCircle2Adapter;
import com.beldetia.radio.mobile.app.mari.home.curation.adapter.viewType.FlatSquare0Adapter;
import com.beldetia.radio.mobile.app.mari.home.curation.adapter.viewType.FlatSquare1Adapter;
import com.beldetia.radio.mobile.app.mari.home.curation.adapter.viewType.FlatSquare2Adapter;
import com.beldetia.radio.mobile.app.mari.home.curation.adapter.viewType.Grid1Adapter;
import com.beldetia.radio.mobile.app.mari.home.curation.adapter.viewType.Grid2Adapter;
import com.beldetia.radio.mobile.app.mari.home.curation.adapter.viewType.List2ConcatAdapter;
import com.beldetia.radio.mobile.app.mari.home.curation.adapter.viewType.List3Adapter;
import com.beldetia.radio.mobile.app.mari.home.curation.adapter.viewType.Rectangle0Adapter;
import com.beldetia.radio.mobile.app.mari.home.curation.adapter.viewType.Rectangle1Adapter;
import com.beldetia.radio.mobile.app.mari.home.curation.adapter.viewType.SingleAdapter;
import com.beldetia.radio.mobile.app.mari.home.curation.adapter.viewType.SingleFlatSquare0Adapter;
import com.beldetia.radio.mobile.app.mari.home.curation.adapter.viewType.SingleFlatSquare1Adapter;
import com.beldetia.radio.mobile.app.mari.home.curation.adapter.viewType.SingleFlatSquare2Adapter;
import com.beldetia.radio.mobile.app.mari.home.curation.adapter.viewType.Square0Adapter;
import com.beldetia.radio.mobile.app.mari.home.curation.adapter.viewType.Square1Adapter;
import com.beldetia.radio.mobile.app.mari.home.curation.adapter.viewType.Square2Adapter;
import com.beldetia.radio.mobile.app.mari.home.curation.more.MoreFragmentNew;
import com.beldetia.radio.mobile.app.mari.loading.LoadingAdapter;
import com.beldetia.radio.mobile.app.mari.main.PreferenceActivity;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Provide views to RecyclerView with data from home data model.
 */

public class CurationHolderNew extends RecyclerView.ViewHolder {

    /**
     * Supplies the base activity for navigation and receives the injectData and onRemoveData
     * calls. It stays null in holders built with the one-argument constructor.
     */
    private CurationAdapter.CurationListener listener;

    private TextView textTitle;
    private RecyclerView recyclerView;
    private TextView btnMore;
    private View titleHeader;
    private TextView btnAction;
    /**
     * Section most recently passed to bindViewHolder. createItem compares against it by reference,
     * so drawing work queued for an earlier section is dropped once the holder is rebound.
     */
    private CurationPagesMetadata boundCuration;

    /**
     * Leaves the listener and every child-view field null. Holders made this way, through Loading
     * and Ads, only display their layout and must not be passed to bindViewHolder.
     */
    private CurationHolderNew(@NonNull View itemView) {
        super(itemView);
    }

    private CurationHolderNew(@NonNull View itemView, CurationAdapter.CurationListener listener) {
        super(itemView);
        this.listener = listener;
        this.textTitle = itemView.findViewById(R.id.tv_row_title);
        this.recyclerView = itemView.findViewById(R.id.rv_content);
        this.btnMore = itemView.findViewById(R.id.btnMore);
        this.titleHeader = itemView.findViewById(R.id.title_header);

        this.btnAction=itemView.findViewById(R.id.btnAction);

        // Both buttons start hidden. Only setupMoreButton and setupActionButton, which run after
        // items are drawn, can show them.
        btnMore.setVisibility(View.GONE);
        btnAction.setVisibility(View.GONE);
    }

   public CurationHolderNew(ViewGroup parent, CurationAdapter.CurationListener curationListener) {
       this(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_curation, parent, false), curationListener);
    }

    public static CurationHolderNew Loading(ViewGroup parent) {
        return new CurationHolderNew(LayoutInflater.from(parent.getContext()).inflate(R.layout.loading_item_full_page, parent, false));
    }

    public void setupLastContent(){

    }

    public static CurationHolderNew Ads(ViewGroup parent) {
        return new CurationHolderNew(LayoutInflater.from(parent.getContext()).inflate(R.layout.ads_view, parent, false));
    }

    public void bindViewHolder(CurationPagesMetadata curation) {
        // getName must not be null here. Everything after storing boundCuration is posted to the
        // view's message queue, so it runs after the current bind returns.
        textTitle.setText(curation.getName().toUpperCase());
        boundCuration = curation;
        itemView.post(() -> {
            // A section with children draws no items in this row; the inner adapter is cleared and
            // both buttons are hidden.
            if (curation.getChilds() != null && !curation.getChilds().isEmpty()) {
                recyclerView.setAdapter(null);
                btnMore.setVisibility(View.GONE);
                btnAction.setVisibility(View.GONE);
                return;
            }

            // getData() must be non-null at this point. For example, a section holding three
            // cached items goes straight to createItem, while one holding none shows a one-column
            // LoadingAdapter until the request answers.
            if (curation.getData().size() > 0) {
                createItem(curation, curation.getData());
            } else {
                recyclerView.setLayoutManager(new GridLayoutManager(itemView.getContext(), 1));
                recyclerView.setAdapter(new LoadingAdapter());
                getData(curation);
            }
        });
    }

    /**
     * Builds a click listener that opens MoreFragmentNew for this section through the listener's
     * base activity.
     */
    private View.OnClickListener onMoreClick(CurationPagesMetadata curation) {
        return v -> listener.getBaseActivity().startFragment(MoreFragmentNew.newInstance(curation));
    }

    /**
     * Requests the section's items using its data filter. For example, a holder bound to section A
     * starts this call and is then rebound to B. When A's list arrives it is still injected
     * through the listener, but createItem sees that A is not the bound section and draws nothing.
     */
    private void getData(CurationPagesMetadata content) {

        ServiceGenerator.createCurationService(itemView.getContext()).getCurationPagesContents(content.getDataFilter()).enqueue(new BaseCallback<DataListModel>() {
            @Override
            public void onSuccess(Call<DataListModel> call, Response<DataListModel> response) {
                if (response.isSuccessful() && response.body() != null) {
                    List<BaseModel> data = response.body().getDataList();
                    // Four outcomes end the same way, by removing the section through the
                    // listener: a null list, an empty list, a non-successful response, and
                    // onError.
                    if (data == null) {
                        listener.onRemoveData(content);
                        return;
                    }

                    if (data.isEmpty()) {
                        listener.onRemoveData(content);
                        return;
                    }


                    // The listener receives the data before the row draws it.
                    listener.injectData(content, data);
                    createItem(content, data);
                } else {
                    listener.onRemoveData(content);
                }
            }

            @Override
            public void onError() {
                super.onError();
                listener.onRemoveData(content);
            }
        });
    }

    /**
     * Posting keeps adapter swaps on the main thread, queued after any work bindViewHolder has
     * already posted.
     */
    private void createItem(CurationPagesMetadata curation, List<? extends BaseModel> data) {
        itemView.post(() -> {
            // Skip drawing when this holder now shows a different section.
            if (curation != boundCuration) {
                return;
            }
            BaseCurationItemAdapter adapter = getItemAdapter(curation);
            // The adapter supplies its own layout manager, so each view type sets its own grid or
            // list shape. setHasFixedSize tells the RecyclerView that adapter changes do not alter
            // its size.
            recyclerView.setLayoutManager(adapter.getLayoutManager());
            recyclerView.setAdapter(adapter);
            recyclerView.setHasFixedSize(true);

            // The raw List cast lets a list of any BaseModel subtype pass to addData.
            adapter.addData((List) data);

            // The buttons are set up after the adapter, each time the section is drawn.
            setupMoreButton(curation);
            setupActionButton(curation);
        });
    }

    /**
     * Maps the server's view-type string to an item adapter, passing each the same context,
     * section and listener. An unknown string falls back to FlatSquare2Adapter, the same result as
     * "flat-square-2". A null view type throws NullPointerException, as any Java switch on a
     * String does.
     */
    private BaseCurationItemAdapter getItemAdapter(CurationPagesMetadata curation) {
        switch (curation.getViewType()) {
            case "square-0":
                return new Square0Adapter(itemView.getContext(), curation, listener);
            case "square-1":
                return new Square1Adapter(itemView.getContext(), curation, listener);
            case "square-2":
                return new Square2Adapter(itemView.getContext(), curation, listener);
            case "flat-circle-0":
                return new FlatCircle0Adapter(itemView.getContext(), curation, listener);
            case "flat-circle-1":
                return new FlatCircle1Adapter(itemView.getContext(), curation, listener);
            case "flat-circle-2":
                return new FlatCircle2Adapter(itemView.getContext(), curation, listener);
            case "grid-2":
                return new Grid2Adapter(itemView.getContext(), curation, listener);
            case "grid-1":
                return new Grid1Adapter(itemView.getContext(), curation, listener);
            case "flat-square-0":
                return new FlatSquare0Adapter(itemView.getContext(), curation, listener);
            case "flat-square-1":
                return new FlatSquare1Adapter(itemView.getContext(), curation, listener);
            case "flat-square-2":
                return new FlatSquare2Adapter(itemView.getContext(), curation, listener);
            case "card-2-ni":
                return new Card2NoIconAdapter(itemView.getContext(), curation, listener);
            case "card-2":
                return new Card2Adapter(itemView.getContext(), curation, listener);
            case "list-2-cc":
                return new List2ConcatAdapter(itemView.getContext(), curation, listener);
            case "list-3":
                return new List3Adapter(itemView.getContext(), curation, listener);
            case "single":
                return new SingleAdapter(itemView.getContext(), curation, listener);
            case "single-flat-square-2":
                return new SingleFlatSquare2Adapter(itemView.getContext(), curation, listener);
            case "single-flat-square-1":
                return new SingleFlatSquare1Adapter(itemView.getContext(), curation, listener);
            case "single-flat-square-0":
                return new SingleFlatSquare0Adapter(itemView.getContext(), curation, listener);
            case "card-b-1-ni":
                return new B1NiAdapter(itemView.getContext(), curation, listener);
            case "carousel":
                return new CarouselAdapter(itemView.getContext(), curation, listener);
            case "rectangle-0":
                return new Rectangle0Adapter(itemView.getContext(), curation, listener);
            case "rectangle-1":
                return new Rectangle1Adapter(itemView.getContext(), curation, listener);

            default:
                return new FlatSquare2Adapter(itemView.getContext(), curation, listener);
        }
    }

    /**
     * getDataFilter must be non-null. For example, with a data prop but isHasMore false, btnMore
     * gets its click listener yet ends GONE. The title header still opens the More page when
     * isCurationHeaderClickable is true. Without a data prop, both listeners are cleared and the
     * button is hidden.
     */
    private void setupMoreButton(CurationPagesMetadata curation) {
        if (curation.getDataFilter().getDataProp()!=null){
            btnMore.setVisibility(View.VISIBLE);
            btnMore.setOnClickListener(onMoreClick(curation));

            if (CustomProject.isCurationHeaderClickable)
                titleHeader.setOnClickListener(onMoreClick(curation));

        }else{
            btnMore.setVisibility(View.GONE);
            btnMore.setOnClickListener(null);
            titleHeader.setOnClickListener(null);
        }
        // This check runs last, so the button is visible only when the section has more items and a data prop.
        if (curation.isHasMore() && curation.getDataFilter().getDataProp()!=null) {

            btnMore.setVisibility(View.VISIBLE);
        } else {
            btnMore.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the action button with the section's text only when it is enabled; taps go to
     * onActionClick.
     */
    private void setupActionButton(CurationPagesMetadata curation){

        if (curation.isActionButtonEnable()){
            btnAction.setText(curation.getActionButtonText());
            btnAction.setVisibility(View.VISIBLE);

            btnAction.setOnClickListener(v -> onActionClick(curation));
        }else{
            btnAction.setVisibility(View.GONE);
        }

    }

    /**
     * The link "://Account/Preference" opens PreferenceActivity with "from" set to "main"; any
     * other link is routed by LinkUtils. The link must not be null.
     */
    private void onActionClick(CurationPagesMetadata curation) {
        String actionButtonLink = curation.getActionButtonLink();
        switch (actionButtonLink) {
            case "://Account/Preference":
                Intent intent = new Intent(itemView.getContext(), PreferenceActivity.class);
                intent.putExtra("from", "main");
                listener.getBaseActivity().startActivity(intent);
                break;
            default:
                LinkUtils.ReadLink(listener.getBaseActivity(), actionButtonLink, curation.getId(), curation.getActionButtonText());
                break;
        }
    }

}
