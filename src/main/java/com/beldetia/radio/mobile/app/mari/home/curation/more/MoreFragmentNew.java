/*
 * Shows the "more" page for one curation section. newInstance stores the metadata and its name,
 * onCreate turns the name into an uppercase title and sends a page report, and onCreateView
 * chooses an adapter from the metadata's view type and a layout manager from its layout string. It
 * then wires endless scrolling and pull-to-refresh to that adapter and starts the first load. The
 * metadata lives only in a field set by newInstance, not in the arguments. A fragment built any
 * other way, or rebuilt from its arguments alone, has no metadata and shows only the bare layout.
 */
package com.beldetia.radio.mobile.app.mari.home.curation.more;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.beldetia.radio.mobile.app.mari.BaseActivity;
import com.beldetia.radio.mobile.app.mari.BaseFragment;
import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.apiclient.model.BaseModel;
import com.beldetia.radio.mobile.app.mari.apiclient.model.curation.CurationPagesMetadata;
import com.beldetia.radio.mobile.app.mari.helper.AppFlyerHelper;
import com.beldetia.radio.mobile.app.mari.home.curation.adapter.CurationAdapter;
import com.beldetia.radio.mobile.app.mari.home.curation.more.adapter.MoreCurationAdapter;
import com.beldetia.radio.mobile.app.mari.home.curation.more.adapter.viewType.B1NiAdapterMore;
import com.beldetia.radio.mobile.app.mari.home.curation.more.adapter.viewType.Card2AdapterMore;
import com.beldetia.radio.mobile.app.mari.home.curation.more.adapter.viewType.Card2NoIconAdapterMore;
import com.beldetia.radio.mobile.app.mari.home.curation.more.adapter.viewType.CarouselAdapterMore;
import com.beldetia.radio.mobile.app.mari.home.curation.more.adapter.viewType.FlatCircle0AdapterMore;
import com.beldetia.radio.mobile.app.mari.home.curation.more.adapter.viewType.FlatCircle1AdapterMore;
import com.beldetia.radio.mobile.app.mari.home.curation.more.adapter.viewType.FlatCircle2AdapterMore;
import com.beldetia.radio.mobile.app.mari.home.curation.more.adapter.viewType.FlatSquare0AdapterMore;
import com.beldetia.radio.mobile.app.mari.home.curation.more.adapter.viewType.FlatSquare1AdapterMore;
import com.beldetia.radio.mobile.app.mari.home.curation.more.adapter.viewType.FlatSquare2AdapterMore;
import com.beldetia.radio.mobile.app.mari.home.curation.more.adapter.viewType.Grid1AdapterMore;
import com.beldetia.radio.mobile.app.mari.home.curation.more.adapter.viewType.Grid2AdapterMore;
import com.beldetia.radio.mobile.app.mari.home.curation.more.adapter.viewType.List2ConcatAdapterMore;
import com.beldetia.radio.mobile.app.mari.home.curation.more.adapter.viewType.List3AdapterMore;
import com.beldetia.radio.mobile.app.mari.home.curation.more.adapter.viewType.Rectangle0AdapterMore;
import com.beldetia.radio.mobile.app.mari.home.curation.more.adapter.viewType.Rectangle1AdapterMore;
import com.beldetia.radio.mobile.app.mari.home.curation.more.adapter.viewType.SingleAdapterMore;
import com.beldetia.radio.mobile.app.mari.home.curation.more.adapter.viewType.SingleFlatSquare0AdapterMore;
import com.beldetia.radio.mobile.app.mari.home.curation.more.adapter.viewType.SingleFlatSquare1AdapterMore;
import com.beldetia.radio.mobile.app.mari.home.curation.more.adapter.viewType.SingleFlatSquare2AdapterMore;
import com.beldetia.radio.mobile.app.mari.home.curation.more.adapter.viewType.Square0AdapterMore;
import com.beldetia.radio.mobile.app.mari.home.curation.more.adapter.viewType.Square1AdapterMore;
import com.beldetia.radio.mobile.app.mari.home.curation.more.adapter.viewType.Square2AdapterMore;

import java.util.List;

public class MoreFragmentNew extends BaseFragment {

    /**
     * Bundle key under which newInstance stores the section name for onCreate to read.
     */
    private static final String EXTRA_TITLE = "title";

    /**
     * Cached root view, so later onCreateView calls return the same view with its adapter and
     * scroll state instead of rebuilding it.
     */
    private View view;
    /**
     * Set only by newInstance and not saved in the arguments.
     */
    private CurationPagesMetadata curationPagesMetadata;
    /**
     * Uppercased section name, or empty when the name was absent; never assigned when the fragment
     * has no arguments.
     */
    private String title;
    private MoreCurationAdapter moreAdapter;
    private SwipeRefreshLayout swipeContainer;

    /**
     * Passed to every adapter. Only getBaseActivity forwards anything; onRemoveData and injectData
     * are no-ops, so adapter calls to them change nothing on this page.
     */
    private CurationAdapter.CurationListener listener = new CurationAdapter.CurationListener() {
        @Override
        public BaseActivity getBaseActivity() {
            return MoreFragmentNew.this.getBaseActivity();
        }

        @Override
        public void onRemoveData(CurationPagesMetadata curationPagesMetadata) {

        }

        @Override
        public void injectData(CurationPagesMetadata curationPagesMetadata, List<? extends BaseModel> metadataList) {

        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments there is no title to read, so the page report is skipped as well.
        if (getArguments() == null) {
            return;
        }

        // getString with a default returns "" when the key is missing or maps to null, so
        // toUpperCase never sees null here; a name of "Top Picks" becomes "TOP PICKS".
        title = getArguments().getString(EXTRA_TITLE, "").toUpperCase();
        AppFlyerHelper.getInstance().sendPageReport("more", title);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view != null)
            return view;
        view = inflater.inflate(R.layout.fragment_more, container, false);

        // Returns the layout with no adapter, leaving moreAdapter and swipeContainer null; onStop
        // checks swipeContainer for this case.
        if (curationPagesMetadata == null)
            return view;

        // With no view type, the page falls back to list-3 in a list, and any layout the metadata
        // already had is overwritten.
        if (curationPagesMetadata.getViewTypeOnMore() == null) {
            curationPagesMetadata.setViewTypeOnMore("list-3");
            curationPagesMetadata.setLayoutOnMore("list");
        }

        // A view type without a layout still gets the linear list layout.
        if (curationPagesMetadata.getLayoutOnMore() == null)
            curationPagesMetadata.setLayoutOnMore("list");

        // Both strings are non-null by this point, so the string switches below cannot throw on
        // null.
        moreAdapter = getAdapter(curationPagesMetadata.getViewTypeOnMore());
        RecyclerView.LayoutManager lm = getLayoutManager(curationPagesMetadata.getLayoutOnMore());

        RecyclerView rvContent = view.findViewById(R.id.rv_content);
        rvContent.setAdapter(moreAdapter);
        rvContent.setLayoutManager(lm);

        // GridLayoutManager extends LinearLayoutManager, so the grid check must come first or
        // grids would get the linear overload of the listener. getLayoutManager returns only these
        // two types, so one branch always runs.
        if (lm instanceof GridLayoutManager) {
            GridLayoutManager glm = (GridLayoutManager) lm;

            // Inner-class creation bound to this adapter, so the listener loads pages through
            // moreAdapter.
            rvContent.addOnScrollListener(moreAdapter.new EndlessScrollListener(glm));
        } else if (lm instanceof LinearLayoutManager) {
            LinearLayoutManager lim = (LinearLayoutManager) lm;

            rvContent.addOnScrollListener(moreAdapter.new EndlessScrollListener(lim));
        }
        swipeContainer = view.findViewById(R.id.swipe_container);
        // A pull calls refresh; the spinner is turned off by the first-load listener below, not
        // here.
        swipeContainer.setOnRefreshListener(() -> {
            moreAdapter.refresh();
        });
        // The null check covers a callback arriving after swipeContainer was never set.
        moreAdapter.setFirstLoadFinishedListener(() -> {
            if (swipeContainer != null)
                swipeContainer.setRefreshing(false);
        });
        // Starts the first load directly instead of waiting for a scroll event.
        moreAdapter.onLoadMore(0, 0);
        return view;
    }

    /**
     * Maps the view type string to one adapter subclass, each built with the same context,
     * metadata and listener. For example, "grid-2" gives Grid2AdapterMore. Unknown strings get
     * List3AdapterMore, the same as "list-3". These names are separate from the layout strings in
     * getLayoutManager, even where they match, such as "grid-2".
     */
    private MoreCurationAdapter getAdapter(String viewType) {
        MoreCurationAdapter adapter;
        switch (viewType){
            case "square-0": adapter = new Square0AdapterMore(getContext(), curationPagesMetadata, listener); break;
            case "square-1": adapter = new Square1AdapterMore(getContext(), curationPagesMetadata, listener); break;
            case "square-2": adapter = new Square2AdapterMore(getContext(), curationPagesMetadata, listener); break;
            case "flat-circle-0": adapter = new FlatCircle0AdapterMore(getContext(), curationPagesMetadata, listener); break;
            case "flat-circle-1": adapter = new FlatCircle1AdapterMore(getContext(), curationPagesMetadata, listener); break;
            case "flat-circle-2": adapter = new FlatCircle2AdapterMore(getContext(), curationPagesMetadata, listener); break;
            case "grid-2": adapter = new Grid2AdapterMore(getContext(), curationPagesMetadata, listener); break;
            case "grid-1": adapter = new Grid1AdapterMore(getContext(), curationPagesMetadata, listener); break;
            case "flat-square-0": adapter = new FlatSquare0AdapterMore(getContext(), curationPagesMetadata, listener); break;
            case "flat-square-1": adapter = new FlatSquare1AdapterMore(getContext(), curationPagesMetadata, listener); break;
            case "flat-square-2": adapter = new FlatSquare2AdapterMore(getContext(), curationPagesMetadata, listener); break;
            case "card-2-ni": adapter = new Card2NoIconAdapterMore(getContext(), curationPagesMetadata, listener); break;
            case "card-2": adapter = new Card2AdapterMore(getContext(), curationPagesMetadata, listener); break;
            case "list-2-cc": adapter = new List2ConcatAdapterMore(getContext(), curationPagesMetadata, listener); break;
            case "list-3": adapter = new List3AdapterMore(getContext(), curationPagesMetadata, listener); break;
            case "single": adapter = new SingleAdapterMore(getContext(), curationPagesMetadata, listener); break;
            case "single-flat-square-2": adapter = new SingleFlatSquare2AdapterMore(getContext(), curationPagesMetadata, listener); break;
            case "single-flat-square-1": adapter = new SingleFlatSquare1AdapterMore(getContext(), curationPagesMetadata, listener); break;
            case "single-flat-square-0": adapter = new SingleFlatSquare0AdapterMore(getContext(), curationPagesMetadata, listener); break;
            case "card-b-1-ni": adapter = new B1NiAdapterMore(getContext(), curationPagesMetadata, listener); break;
            case "carousel": adapter = new CarouselAdapterMore(getContext(), curationPagesMetadata, listener); break;
            case "rectangle-0": adapter = new Rectangle0AdapterMore(getContext(), curationPagesMetadata, listener); break;
            case "rectangle-1": adapter = new Rectangle1AdapterMore(getContext(), curationPagesMetadata, listener); break;
            default: adapter = new List3AdapterMore(getContext(), curationPagesMetadata, listener); break;
        }
        return adapter;
    }

    /**
     * Converts the layout string to a code, then the code to a vertical manager. "grid-3" becomes
     * 3 and a three-column grid, and "grid-2" a two-column one. "grid" and "grid-0" give a
     * one-column GridLayoutManager, which still takes the grid scroll listener. "list", "scroll"
     * and unknown strings give a LinearLayoutManager. GridLayoutManager.VERTICAL has the same
     * value as LinearLayoutManager.VERTICAL, so it also serves the linear constructor.
     */
    private RecyclerView.LayoutManager getLayoutManager(String layoutManager) {
        int col;
        switch (layoutManager){
            case "grid": col = 0; break;
            case "grid-0": col = 1; break;
            case "grid-2": col = 2; break;
            case "grid-3": col = 3; break;
            case "list": col = 4; break;
            case "scroll": col = 5; break;
            default: col=-1;
        }

        switch (col) {
            case 2:
                return new GridLayoutManager(getContext(), 2, GridLayoutManager.VERTICAL, false);
            case 3:
                return new GridLayoutManager(getContext(), 3, GridLayoutManager.VERTICAL, false);
            case 4:
            case 5:
                return new LinearLayoutManager(getContext(), GridLayoutManager.VERTICAL, false);
            case 0:
            case 1:
                return new GridLayoutManager(getContext(), 1, GridLayoutManager.VERTICAL, false);
            default:
                return new LinearLayoutManager(getContext(), GridLayoutManager.VERTICAL, false);
        }
    }

    @Override
    public String getFragmentTitle(Context context) {
        // Uses the generic string resource when the section had no name.
        if (title.isEmpty()) {
            return context.getString(R.string.fragment_more_curation_title);
        } else {
            return title;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Not set when the view was created without curation metadata
        if (swipeContainer == null)
            return;
        // Clears the spinner so the cached view, when shown again, does not come back mid-refresh.
        swipeContainer.setRefreshing(false);
        swipeContainer.destroyDrawingCache();
        swipeContainer.clearAnimation();
    }

    @Override
    public void CallCallbackFinishLoadRemove() {
        // Hands the current adapter to the base class's removeCallbackFinishLoad; moreAdapter is
        // null when the view was built without metadata.
        removeCallbackFinishLoad(moreAdapter);
    }

    @Override
    public void deleteSelected(int position) {

    }

    /**
     * Only the name goes into the arguments, for the title. The metadata object itself is held in
     * the field that onCreateView reads.
     */
    public static MoreFragmentNew newInstance(CurationPagesMetadata curationPagesMetadata) {
        Bundle args = new Bundle();
        args.putString(EXTRA_TITLE, curationPagesMetadata.getName());
        MoreFragmentNew fragment = new MoreFragmentNew();
        fragment.setArguments(args);
        fragment.curationPagesMetadata = curationPagesMetadata;
        return fragment;
    }

}
