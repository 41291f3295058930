/*
 * Shows one of three "more" lists for a radio profile: shows, featured hosts or paged radio
 * contents. The type int that the matching static factory stores in the arguments picks the list.
 * onCreate, which Android runs before onCreateView, builds the adapter for that type. It fills the
 * adapter from the parceled list, or for contents builds a paging adapter from the radio id and
 * calls its initData. onCreateView then attaches the adapter and picks a grid layout for hosts and
 * a linear one otherwise. For contents it also wires the empty view and a scroll listener to the
 * adapter.
 */
package com.beldetia.radio.mobile.app.mari.radioprofile.moreinfo;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.beldetia.radio.mobile.app.mari.BaseFragment;
import com.beldetia.radio.mobile.app.mari.ListAdapter;
import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.apiclient.EndlessScrollAdapter;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Host;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Show;
import com.beldetia.radio.mobile.app.mari.radioprofile.ShowsAdapter;
import com.beldetia.radio.mobile.app.mari.view.recyclerview.GridAutofitLayoutManager;

import java.util.List;

import org.parceler.Parcels;

public class RadioMoreInfoFragment extends BaseFragment {
    private RecyclerView mRvContent;
    private View mViewNoContent;
    /**
     * Set in onCreate by type: ShowsAdapter, MoreFeaturedHostAdapter or MoreRadioContentAdapter.
     * The casts below rely on the contents type always pairing with MoreRadioContentAdapter.
     */
    private ListAdapter mAdapter;

    /**
     * The type key selects the list, and each of the other three keys holds the wrapped data for
     * one type.
     */
    private static final String EXTRA_TYPE = "type";
    private static final String EXTRA_SHOW = "show";
    private static final String EXTRA_HOST = "host";
    private static final String EXTRA_CONTENT = "content";

    //TYPES
    private static final int TYPE_SHOWS = 1;
    private static final int TYPE_HOSTS = 2;
    private static final int TYPE_CONTENTS = 3;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_radio_more_info, container, false);

        mViewNoContent = v.findViewById(R.id.view_no_content);

        mRvContent = v.findViewById(R.id.rv_content);
        mRvContent.setAdapter(mAdapter);
        LinearLayoutManager mLayout;
        if(getArguments().getInt(EXTRA_TYPE) == TYPE_HOSTS) {
            // Hosts use GridAutofitLayoutManager sized by the grid row width dimension. It is held
            // as a LinearLayoutManager because that is the type the contents scroll listener
            // takes.
            mLayout = new GridAutofitLayoutManager(getContext(), (int) getContext().getResources().getDimension(R.dimen.recyclerview_grid_row_width));
            mRvContent.setLayoutManager(mLayout);
        } else {
            mLayout = new LinearLayoutManager(getContext());
            mRvContent.setLayoutManager(mLayout);
        }
        // For shows and hosts this is the only emptiness check, since all their data was added in
        // onCreate.
        if (mAdapter.getItemCount() == 0)
            mViewNoContent.setVisibility(View.VISIBLE);

        if(getArguments().getInt(EXTRA_TYPE) == TYPE_CONTENTS) {
            ((EndlessScrollAdapter) mAdapter).setOnLoadFinishState(new EndlessScrollAdapter.onLoadFinishState() {
                @Override
                public void onLoadFinish() {
                    // After a page arrives the empty view is hidden. onEmpty shows it again, and a
                    // connection error leaves it as it is.
                    mViewNoContent.setVisibility(View.GONE);
                }

                @Override
                public void onEmpty() {
                    mViewNoContent.setVisibility(View.VISIBLE);
                }

                @Override
                public void onConectionError() {

                }
            });

            // The listener is an inner class of this adapter instance, so it is created through
            // the adapter and given the same layout manager set above.
            mRvContent.addOnScrollListener(((MoreRadioContentAdapter) mAdapter).new EndlessScrollListener(mLayout));
        }
        return v;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(getArguments().getInt(EXTRA_TYPE) == TYPE_SHOWS) {
            mAdapter = new ShowsAdapter(getBaseActivity(), -1);
            List<Show> showsData = Parcels.unwrap(getArguments().getParcelable(EXTRA_SHOW));
            mAdapter.add(showsData);
        } else if (getArguments().getInt(EXTRA_TYPE) == TYPE_HOSTS) {
            mAdapter = new MoreFeaturedHostAdapter(getContext());
            List<Host> hostsData = Parcels.unwrap(getArguments().getParcelable(EXTRA_HOST));
            mAdapter.add(hostsData);
        } else if (getArguments().getInt(EXTRA_TYPE) == TYPE_CONTENTS) {
            // The radio id is wrapped with Parcels like the lists are, so it is unwrapped the same
            // way.
            String radioId = Parcels.unwrap(getArguments().getParcelable(EXTRA_CONTENT));
            mAdapter = new MoreRadioContentAdapter(getBaseActivity(), radioId);
            ((MoreRadioContentAdapter) mAdapter).initData();
        }
    }

    @Override
    public String getFragmentTitle(Context context) {
        // Any type other than shows or hosts gets the contents title.
        if(getArguments().getInt(EXTRA_TYPE) == TYPE_SHOWS) {
            return context.getString(R.string.fragment_radio_profile_shows);
        } else if (getArguments().getInt(EXTRA_TYPE) == TYPE_HOSTS) {
            return context.getString(R.string.fragment_radio_profile_featured_host);
        } else {
            return context.getString(R.string.fragment_radio_profile_contents);
        }
    }

    /**
     * Both BaseFragment callbacks are left empty for these lists.
     */
    @Override
    public void CallCallbackFinishLoadRemove() {

    }

    @Override
    public void deleteSelected(int index) {

    }

    /**
     * Each factory writes its type together with its data wrapped under that type's key. onCreate
     * reads them back under the same pairing, so a type and its key must always be written
     * together.
     */
    public static RadioMoreInfoFragment newMoreHostsInstance(List<Host> listHost) {
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_TYPE, TYPE_HOSTS);
        bundle.putParcelable(EXTRA_HOST, Parcels.wrap(listHost));

        RadioMoreInfoFragment fragment = new RadioMoreInfoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public static RadioMoreInfoFragment newMoreShowsInstance(List<Show> listShow) {
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_TYPE, TYPE_SHOWS);
        bundle.putParcelable(EXTRA_SHOW, Parcels.wrap(listShow));

        RadioMoreInfoFragment fragment = new RadioMoreInfoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public static RadioMoreInfoFragment newMoreContentsInstance(String radioId) {
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_TYPE, TYPE_CONTENTS);
        bundle.putParcelable(EXTRA_CONTENT, Parcels.wrap(radioId));

        RadioMoreInfoFragment fragment = new RadioMoreInfoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
}
