/*
 * Shows one library list, chosen by an integer type passed in the arguments and backed by a paging
 * adapter picked for that type. onCreate reads the arguments and builds the adapter. For the radio
 * type it also requests the subscribed radios, whose results are inserted at the top of that same
 * adapter. onCreateView wires pull-to-refresh, the initial load and endless scrolling to the
 * adapter, and the load callbacks stop the refresh spinner. For the radio type, a child fragment
 * tagged "radioSubscribe" sits above the list and is controlled through subScribeListener.
 */
package com.beldetia.radio.mobile.app.mari.home.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.beldetia.radio.mobile.app.mari.BaseFragment;
import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.apiclient.EndlessScrollAdapter;
import com.beldetia.radio.mobile.app.mari.apiclient.ModelContract;
import com.beldetia.radio.mobile.app.mari.apiclient.ServiceGenerator;
import com.beldetia.radio.mobile.app.mari.apiclient.model.DataListModel;
import com.beldetia.radio.mobile.app.mari.apiclient.services.FavoritesService;
import com.beldetia.radio.mobile.app.mari.home.adapter.FavoritesAlbumAdapter;
import com.beldetia.radio.mobile.app.mari.home.adapter.FavoritesArtistAdapter;
import com.beldetia.radio.mobile.app.mari.home.adapter.FavoritesMusicAdapter;
import com.beldetia.radio.mobile.app.mari.home.adapter.FavoritesPlaylistAdapter;
import com.beldetia.radio.mobile.app.mari.home.adapter.FavoritesRadioAdapter;
import com.beldetia.radio.mobile.app.mari.home.adapter.FavoritesRadioContentAdapter;
import com.beldetia.radio.mobile.app.mari.home.adapter.FavoritesUploadAdapter;
import com.beldetia.radio.mobile.app.mari.home.curation.adapter.BaseLibraryAdapter;
import com.beldetia.radio.mobile.app.mari.models.SectionTitle;
import com.beldetia.radio.mobile.app.mari.playlist.NewPlaylistFragment;
import com.beldetia.radio.mobile.app.mari.upload.UploadFragment;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Library2DetailFragment extends BaseFragment implements View.OnClickListener {
    private static final String EXTRA_TYPE = "type";
    private static final String EXTRA_ACCOUNT_ID = "accountId";
    String accountId;
    /**
     * The default is overwritten in onCreate from the arguments.
     */
    int type = 7;
    private SwipeRefreshLayout mSwipeContainer;
    private BaseLibraryAdapter libraryAdapter;
    private RecyclerView mRecyclerView;
    private FloatingActionButton mBtnFloat;
    private LinearLayoutManager mLinearLayoutManager;
    private View headerTitle;
    /**
     * This field outlives the view, so a view recreated from the back stack with data already
     * loaded does not start a second initial load.
     */
    private boolean initialLoadStarted;
    /**
     * On true it hides headerTitle and removes the tagged child only if it is still present; on
     * false it only shows headerTitle.
     */
    private RadioSubscribeFragment.SubScribeListener subScribeListener = subscribed -> {
        if (subscribed) {
            headerTitle.setVisibility(View.GONE);
            RadioSubscribeFragment fragment = ((RadioSubscribeFragment) getChildFragmentManager().findFragmentByTag("radioSubscribe"));
            if (fragment != null) getChildFragmentManager().beginTransaction().remove(fragment).commit();
        } else {
            headerTitle.setVisibility(View.VISIBLE);
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is non-null only for instances built by newInstance, which sets both keys.
        type = getArguments().getInt(EXTRA_TYPE);
        accountId = getArguments().getString(EXTRA_ACCOUNT_ID);
        // The adapter must exist before setupHeaderContent, because that method's callback adds
        // items to it.
        initAdapter();
        setupHeaderContent();
    }

    /**
     * Only types 1, 2, 3, 4, 6, 7 and 8 assign libraryAdapter. onCreateView calls methods on it,
     * so callers pass only these values.
     */
    private void initAdapter() {
        switch (type) {
            case 1:
                libraryAdapter = new FavoritesMusicAdapter(getBaseActivity());
                break;
            case 2:
                libraryAdapter = new FavoritesArtistAdapter(getBaseActivity());
                break;
            case 3:
                libraryAdapter = new FavoritesAlbumAdapter(getBaseActivity());
                break;
            case 4:
                libraryAdapter = new FavoritesRadioAdapter(getBaseActivity());
                break;
            case 6:
                libraryAdapter = new FavoritesUploadAdapter(getBaseActivity());
                break;
            case 7:
                libraryAdapter = new FavoritesPlaylistAdapter(getBaseActivity());
                break;
            case 8:
                libraryAdapter = new FavoritesRadioContentAdapter(getBaseActivity());
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_library2_detail, container, false);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.rv_library);
        mLinearLayoutManager = new LinearLayoutManager(getContext());
        mSwipeContainer = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        headerTitle = view.findViewById(R.id.title_header);
        // The radio type shows the subscribed radios block above the list; its listener removes
        // it again when the list itself starts with the subscriptions.
        if (type == 4) {
            // The tag "radioSubscribe" is how pull-to-refresh and subScribeListener find this
            // child again.
            getChildFragmentManager().beginTransaction().replace(R.id.layout_subscribe, RadioSubscribeFragment.newInstance(subScribeListener), "radioSubscribe").commit();
        }

        // Pull-to-refresh reloads the list and, when present, the subscription block too.
        mSwipeContainer.setOnRefreshListener(() -> {
            libraryAdapter.refresh();

            RadioSubscribeFragment subscribeFragment = ((RadioSubscribeFragment) getChildFragmentManager().findFragmentByTag("radioSubscribe"));
            if (subscribeFragment != null) subscribeFragment.refresh();
        });

        // Posted so it runs after the view is attached. On first creation the flag is false, so
        // the spinner starts and initData fetches the first page. When the view returns from the
        // back stack with items already loaded, only the spinner is stopped.
        mSwipeContainer.post(() -> {
            if (initialLoadStarted && libraryAdapter.getItemCount() > 0) mSwipeContainer.setRefreshing(false);
            else {
                initialLoadStarted = true;
                mSwipeContainer.setRefreshing(true);
                libraryAdapter.initData();
            }
        });

        mBtnFloat = (FloatingActionButton) view.findViewById(R.id.fab);
        mBtnFloat.setOnClickListener(this);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        changeRecyclerViewState();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void setupHeaderContent() {
        if (type == 4) {
            // The subscription filter is passed to the service as a JSON string.
            ServiceGenerator.createServiceWithAuth(FavoritesService.class, getContext()).getSubscribedRadio("{\"subscribed\": true}").enqueue(new Callback<DataListModel>() {
                @Override
                public void onResponse(@NonNull Call<DataListModel> call, @NonNull Response<DataListModel> response) {
                    // The reply may arrive after the fragment has detached, when getString would
                    // throw, so it returns early.
                    if (getContext() == null) return;
                    if (response.isSuccessful() && response.body() != null) {
                        DataListModel responseData = response.body();
                        // Only data whose content type matches the search string for type 4 is
                        // inserted.
                        if (responseData.getContentType().equals(ModelContract.getSearchString(4))) {
                            if (!responseData.getDataList().isEmpty()) {
                                List list = responseData.getDataList();

                                // Each add targets index 0, so if add inserts at that index, later
                                // additions land above earlier ones. The top order then reads
                                // "Stay Tuned", the subscribed radios, the favorites title, then
                                // the existing items.
                                libraryAdapter.add(new SectionTitle(getString(R.string.your_favorites)), 0);
                                libraryAdapter.add(list, 0);
                                SectionTitle sectionTitle = new SectionTitle("Stay Tuned");
                                libraryAdapter.add(sectionTitle, 0);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call<DataListModel> call, @NonNull Throwable t) {

                }
            });
        }
    }


    private void changeRecyclerViewState() {
        // Drops any listener left from an earlier view before onLoad is attached.
        nullOnLoad();
        libraryAdapter.setOnLoadFinishState(onLoad);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(libraryAdapter);
        // Each created view adds its own scroll listener, bound to that view's layout manager.
        mRecyclerView.addOnScrollListener(libraryAdapter.new EndlessScrollListener(mLinearLayoutManager));
        // Only playlists (7) and uploads (6) can add new items
        if (type == 7 || type == 6) {
            mBtnFloat.show();
        } else {
            mBtnFloat.hide();
        }
    }

    /**
     * Every load outcome, whether finished, empty or a connection error, only stops the refresh
     * spinner.
     */
    private EndlessScrollAdapter.onLoadFinishState onLoad = new EndlessScrollAdapter.onLoadFinishState() {
        @Override
        public void onLoadFinish() {
            mSwipeContainer.setRefreshing(false);
        }

        @Override
        public void onEmpty() {
            mSwipeContainer.setRefreshing(false);
        }

        @Override
        public void onConectionError() {
            mSwipeContainer.setRefreshing(false);
        }
    };


    private void nullOnLoad() {
        libraryAdapter.removeOnLoadFinishState();
    }

    /**
     * Builds the arguments that onCreate requires; type selects both the adapter and the title.
     */
    public static Library2DetailFragment newInstance(String accountId, int type) {
        Bundle args = new Bundle();
        args.putInt(EXTRA_TYPE, type);
        args.putString(EXTRA_ACCOUNT_ID, accountId);
        Library2DetailFragment f = new Library2DetailFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    public String getFragmentTitle(Context context) {
        // Returns the title for each supported type; any other value falls back to the general
        // library title.
        switch (type) {
            case 6:
                return context.getString(R.string.fragment_library_upload);
            case 7:
                return context.getString(R.string.fragment_library_playlist);
            case 1:
                return context.getString(R.string.fragment_library_music);
            case 4:
                return context.getString(R.string.fragment_library_radio);
            case 8:
                return context.getString(R.string.fragment_library_radio_content);
            case 2:
                return context.getString(R.string.fragment_library_artist);
            case 3:
                return context.getString(R.string.fragment_library_album);
        }
        return context.getString(R.string.fragment_library_title);
    }

    public static String getTitle(Context context) {
        return context.getString(R.string.fragment_library_title);
    }

    @Override
    public void CallCallbackFinishLoadRemove() {

    }

    @Override
    public void deleteSelected(int position) {

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.fab) {
            // The adapter class decides the target screen. The button is shown only for playlists
            // and uploads, so anything other than the playlist adapter opens the upload screen.
            if (mRecyclerView.getAdapter() instanceof FavoritesPlaylistAdapter) {
                getBaseActivity().startFragment(NewPlaylistFragment.newInstance());
            } else {
                getBaseActivity().startFragment(UploadFragment.newInstance());
            }
        }
    }
}
