/*
 * Shows the user's favorites as one swipe-to-refresh list whose content switches between seven
 * paging adapters, chosen from a dropdown that slides down over a scrim. onCreate builds every
 * adapter and the dropdown adapter once. onCreateView must run after it, because it attaches the
 * dropdown adapter and reads its selection. Each selection goes through changeRecyclerViewState,
 * which swaps the list adapter and scroll listener and moves the single onLoad callback onto the
 * new adapter; the adapter is then refreshed. The shared onLoad callback and the first-load
 * listener stop the refresh indicator and toggle the empty or connection-error view.
 */
package com.beldetia.radio.mobile.app.mari.home.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.beldetia.radio.mobile.app.mari.BaseFragment;
import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.apiclient.EndlessScrollAdapter;
import com.beldetia.radio.mobile.app.mari.apiclient.ModelContract;
import com.beldetia.radio.mobile.app.mari.home.adapter.FavoritesAlbumAdapter;
import com.beldetia.radio.mobile.app.mari.home.adapter.FavoritesArtistAdapter;
import com.beldetia.radio.mobile.app.mari.home.adapter.FavoritesMusicAdapter;
import com.beldetia.radio.mobile.app.mari.home.adapter.FavoritesPlaylistAdapter;
import com.beldetia.radio.mobile.app.mari.home.adapter.FavoritesRadioAdapter;
import com.beldetia.radio.mobile.app.mari.home.adapter.FavoritesRadioContentAdapter;
import com.beldetia.radio.mobile.app.mari.home.adapter.FavoritesUploadAdapter;
import com.beldetia.radio.mobile.app.mari.home.adapter.LibrarySpinnerAdapter;
import com.beldetia.radio.mobile.app.mari.playlist.NewPlaylistFragment;
import com.beldetia.radio.mobile.app.mari.upload.UploadFragment;

/**
 * @Objective View Layout pada Library, dimana library merupakan daftar favorit
 */
public class LibraryFragment extends BaseFragment implements View.OnClickListener, LibrarySpinnerAdapter.OnItemSelectedListener, EndlessScrollAdapter.FirstLoadFinishedListener {

    private RecyclerView mRecyclerView;
    private RecyclerView mSpinnerRecyclerView;
    private LinearLayout mSpinnerLayout;
    private View mBtnCreate;
    private TextView mSpinner;
    private View mScrim;
    private SwipeRefreshLayout mSwipeContainer;
    /**
     * Shared by the list and by every EndlessScrollListener created in changeRecyclerViewState, so
     * each listener reads positions from the same manager the list lays out with.
     */
    private LinearLayoutManager mLinearLayoutManager;
    private FavoritesAlbumAdapter mFavoritesAlbumAdapter;
    private FavoritesPlaylistAdapter mFavoritesPlaylistAdapter;
    private FavoritesMusicAdapter mFavoritesMusicAdapter;
    private FavoritesRadioAdapter mFavoritesRadioAdapter;
    private FavoritesArtistAdapter mFavoritesArtistAdapter;
    private FavoritesRadioContentAdapter mFavoritesRadioContentAdapter;
    private FavoritesUploadAdapter mFavoritesUploadAdapter;
    private LibrarySpinnerAdapter mLibrarySpinnerAdapter;
    /**
     * Empty-state view, image and text, filled in by the onLoad callbacks; they are bound in
     * onCreateView, so those callbacks depend on the view existing.
     */
    View noContentView;
    ImageView imgEmpty;
    TextView txtEmpty;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_library, container, false);
        noContentView = view.findViewById(R.id.view_no_content);
        imgEmpty = view.findViewById(R.id.img_empty);
        txtEmpty = view.findViewById(R.id.text_empty);
        mRecyclerView = view.findViewById(R.id.rv_library);
        mSpinnerRecyclerView = view.findViewById(R.id.rv_spinner);
        mScrim = view.findViewById(R.id.layout_scrim);
        mSpinnerRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // mLibrarySpinnerAdapter is created in onCreate, which runs before this method, so it is
        // already set here.
        mSpinnerRecyclerView.setAdapter(mLibrarySpinnerAdapter);

        mLinearLayoutManager = new LinearLayoutManager(getContext());
        mSwipeContainer = view.findViewById(R.id.swipe_container);
        mSwipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ((EndlessScrollAdapter) mRecyclerView.getAdapter()).refresh();
            }
        });
        // Runs after layout, by which time changeRecyclerViewState below has attached an adapter.
        // The adapters are made in onCreate and outlive the view, so one may already hold items;
        // then the indicator is only stopped, otherwise it is shown and a load starts.
        mSwipeContainer.post(new Runnable() {
            @Override
            public void run() {
                EndlessScrollAdapter adapter = (EndlessScrollAdapter) mRecyclerView.getAdapter();
                if(adapter.getItemCount() > 0) {
                    mSwipeContainer.setRefreshing(false);
                } else {
                    mSwipeContainer.setRefreshing(true);
                    adapter.refresh();
                }
            }
        });
        mBtnCreate = view.findViewById(R.id.btn_create_new);
        mBtnCreate.setOnClickListener(this);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        // Attaches the adapter for the current selection before the posted runnable above reads
        // it.
        changeRecyclerViewState();
        mScrim.setOnClickListener(this);
        mSpinner = view.findViewById(R.id.tv_library_title);
        mSpinner.setOnClickListener(this);
        mSpinner.setText(mLibrarySpinnerAdapter.getSelectedText());
        mSpinnerLayout = view.findViewById(R.id.layout_spinner);
        // Posted so the dropdown list has been measured before its height is read; before layout
        // getHeight returns 0.
        mSpinnerLayout.post(new Runnable() {
            @Override
            public void run() {
                mSpinnerLayout.setTranslationY(mSpinnerRecyclerView.getHeight());
            }
        });
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFavoritesAlbumAdapter = new FavoritesAlbumAdapter(getBaseActivity());
        mFavoritesPlaylistAdapter = new FavoritesPlaylistAdapter(getBaseActivity());
        mFavoritesMusicAdapter = new FavoritesMusicAdapter(getBaseActivity());
        mFavoritesRadioAdapter = new FavoritesRadioAdapter(getBaseActivity());
        mFavoritesArtistAdapter = new FavoritesArtistAdapter(getBaseActivity());
        mFavoritesRadioContentAdapter = new FavoritesRadioContentAdapter(getBaseActivity());
        mFavoritesUploadAdapter = new FavoritesUploadAdapter(getBaseActivity());
        mFavoritesAlbumAdapter.setFirstLoadFinishedListener(this);
        mFavoritesPlaylistAdapter.setFirstLoadFinishedListener(this);
        mFavoritesMusicAdapter.setFirstLoadFinishedListener(this);
        mFavoritesRadioAdapter.setFirstLoadFinishedListener(this);
        mFavoritesArtistAdapter.setFirstLoadFinishedListener(this);
        mFavoritesRadioContentAdapter.setFirstLoadFinishedListener(this);
        mFavoritesUploadAdapter.setFirstLoadFinishedListener(this);
        mLibrarySpinnerAdapter = new LibrarySpinnerAdapter(getContext());
        mLibrarySpinnerAdapter.setOnItemSelectedListener(this);
    }

    @Override
    public String getFragmentTitle(Context context) {
        return context.getString(R.string.fragment_library_title);
    }

    public static String getTitle(Context context) {
        return context.getString(R.string.fragment_library_title);
    }

    public static LibraryFragment newInstance() {
        Bundle bundle = new Bundle();
        LibraryFragment libraryFragment = new LibraryFragment();
        libraryFragment.setArguments(bundle);
        return libraryFragment;
    }

    @Override
    public void onClick(View v) {
        // Tapping the title toggles the dropdown by its current visibility; hideSpinner leaves it
        // INVISIBLE rather than VISIBLE, so this check then sees it as hidden.
        switch (v.getId()) {
            case R.id.tv_library_title:
                if (mSpinnerLayout.getVisibility() == View.VISIBLE) {
                    hideSpinner();
                } else {
                    showSpinner();
                }
                break;
            case R.id.layout_scrim:
                hideSpinner();
                break;
            case R.id.btn_create_new:
                // The create button is visible only for types 7 and 6 (see
                // changeRecyclerViewState), so with type 6 the upload adapter is attached and this
                // branch opens UploadFragment.
                if (mRecyclerView.getAdapter() instanceof FavoritesPlaylistAdapter) {
                    getBaseActivity().startFragment(NewPlaylistFragment.newInstance());
                } else {
                    getBaseActivity().startFragment(UploadFragment.newInstance());
                }
                break;
        }
    }

    /**
     * Jumps the dropdown one full height above its resting place, then slides it to 0 while the
     * scrim blocks taps on the list. The listener is cleared because ViewPropertyAnimator keeps
     * the last listener set; without this, the end callback left by hideSpinner would make the
     * dropdown invisible again once this slide finishes.
     */
    private void showSpinner() {
        mSpinnerLayout.setVisibility(View.VISIBLE);
        mSpinnerLayout.setTranslationY(-mSpinnerLayout.getHeight());
        mScrim.setVisibility(View.VISIBLE);
        mSpinnerLayout.animate().setListener(null).translationY(0);
    }

    /**
     * Slides the dropdown up by its own height and hides it and the scrim only when the animation
     * ends. INVISIBLE keeps the measured height, so the next showSpinner can still offset it by
     * getHeight.
     */
    private void hideSpinner() {
        mSpinnerLayout.animate().translationY(-mSpinnerLayout.getHeight()).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mSpinnerLayout.setVisibility(View.INVISIBLE);
                mScrim.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Attaches the list adapter that matches the dropdown's selected type and decides whether the
     * create button shows. In each handled case nullOnLoad first detaches onLoad from all seven
     * adapters, so only the attached adapter can drive the empty view and refresh indicator. The
     * old scroll listener is then cleared so it stops paging the previous adapter. isVisible stays
     * true only for 7 and 6. Any other type reaches default, which hides the button and leaves the
     * current adapter in place.
     */
    private void changeRecyclerViewState() {
        boolean isVisible = true;
        Log.e("type", ModelContract.getSearchString(mLibrarySpinnerAdapter.getSelectedType()));
        switch (mLibrarySpinnerAdapter.getSelectedType()) {
            case 1:
                isVisible = false;
                nullOnLoad();
                mFavoritesMusicAdapter.setOnLoadFinishState(onLoad);
                mRecyclerView.setAdapter(mFavoritesMusicAdapter);
                mRecyclerView.clearOnScrollListeners();
                mRecyclerView.addOnScrollListener(mFavoritesMusicAdapter.new EndlessScrollListener(mLinearLayoutManager));
                break;
            case 4:
                isVisible = false;
                nullOnLoad();
                mFavoritesRadioAdapter.setOnLoadFinishState(onLoad);
                mRecyclerView.setAdapter(mFavoritesRadioAdapter);
                mRecyclerView.clearOnScrollListeners();
                mRecyclerView.addOnScrollListener(mFavoritesRadioAdapter.new EndlessScrollListener(mLinearLayoutManager));
                break;
            case 7:
                nullOnLoad();
                mFavoritesPlaylistAdapter.setOnLoadFinishState(onLoad);
                mRecyclerView.setAdapter(mFavoritesPlaylistAdapter);
                mRecyclerView.clearOnScrollListeners();
                mRecyclerView.addOnScrollListener(mFavoritesPlaylistAdapter.new EndlessScrollListener(mLinearLayoutManager));
                break;
            case 3:
                isVisible = false;
                nullOnLoad();
                mFavoritesAlbumAdapter.setOnLoadFinishState(onLoad);
                mRecyclerView.setAdapter(mFavoritesAlbumAdapter);
                mRecyclerView.clearOnScrollListeners();
                mRecyclerView.addOnScrollListener(mFavoritesAlbumAdapter.new EndlessScrollListener(mLinearLayoutManager));
                break;
            case 2:
                isVisible = false;
                nullOnLoad();
                mFavoritesArtistAdapter.setOnLoadFinishState(onLoad);
                mRecyclerView.setAdapter(mFavoritesArtistAdapter);
                mRecyclerView.clearOnScrollListeners();
                mRecyclerView.addOnScrollListener(mFavoritesArtistAdapter.new EndlessScrollListener(mLinearLayoutManager));
                break;
            case 8:
                isVisible = false;
                nullOnLoad();
                mFavoritesRadioContentAdapter.setOnLoadFinishState(onLoad);
                mRecyclerView.setAdapter(mFavoritesRadioContentAdapter);
                mRecyclerView.clearOnScrollListeners();
                mRecyclerView.addOnScrollListener(mFavoritesRadioContentAdapter.new EndlessScrollListener(mLinearLayoutManager));
                break;
            case 6:
                nullOnLoad();
                mFavoritesUploadAdapter.setOnLoadFinishState(onLoad);
                mRecyclerView.setAdapter(mFavoritesUploadAdapter);
                mRecyclerView.clearOnScrollListeners();
                mRecyclerView.addOnScrollListener(mFavoritesUploadAdapter.new EndlessScrollListener(mLinearLayoutManager));
                break;
            default:
                isVisible = false;
                break;
        }
        if (isVisible) mBtnCreate.setVisibility(View.VISIBLE);
        else mBtnCreate.setVisibility(View.GONE);
    }

    @Override
    public void onItemSelected(int adapterPosition) {
        hideSpinner();
        mSpinner.setText(mLibrarySpinnerAdapter.getSelectedText());
        changeRecyclerViewState();
        resetRefreshing();
        ((EndlessScrollAdapter) mRecyclerView.getAdapter()).refresh();
    }

    @Override
    public void onFirstLoadFinished() {
        resetRefreshing();
    }

    /**
     * The null check covers calls that arrive before onCreateView has bound the container, since
     * the adapters exist from onCreate onward.
     */
    private void resetRefreshing() {
        if (mSwipeContainer != null) mSwipeContainer.setRefreshing(false);
    }

    /**
     * Single callback object moved between adapters by changeRecyclerViewState. Every branch stops
     * the refresh indicator; onEmpty and onConectionError reuse the same empty view with a
     * different drawable and text, both tinted white.
     */
    private EndlessScrollAdapter.onLoadFinishState onLoad = new EndlessScrollAdapter.onLoadFinishState() {
        @Override
        public void onLoadFinish() {
            noContentView.setVisibility(View.GONE);
            mSwipeContainer.setRefreshing(false);
        }

        @Override
        public void onEmpty() {
            noContentView.setVisibility(View.VISIBLE);
            Glide.with(getContext()).load(R.drawable.no_content).into(imgEmpty);
            imgEmpty.setColorFilter(Color.WHITE);
            txtEmpty.setText(getString(R.string.no_content_yet));
            txtEmpty.setTextColor(Color.WHITE);
            mSwipeContainer.setRefreshing(false);
        }

        @Override
        public void onConectionError() {
            noContentView.setVisibility(View.VISIBLE);
            Glide.with(getContext()).load(R.drawable.no_connection).into(imgEmpty);
            imgEmpty.setColorFilter(Color.WHITE);
            txtEmpty.setText(getString(R.string.no_connection));
            txtEmpty.setTextColor(Color.WHITE);
            mSwipeContainer.setRefreshing(false);
        }
    };

    @Override
    public void deleteSelected(int position) {

    }

    @Override
    public void CallCallbackFinishLoadRemove() {
        nullOnLoad();
    }

    /**
     * Needs onCreate to have created all seven adapters.
     */
    private void nullOnLoad(){
        mFavoritesAlbumAdapter.removeOnLoadFinishState();
        mFavoritesPlaylistAdapter.removeOnLoadFinishState();
        mFavoritesMusicAdapter.removeOnLoadFinishState();
        mFavoritesRadioAdapter.removeOnLoadFinishState();
        mFavoritesArtistAdapter.removeOnLoadFinishState();
        mFavoritesRadioContentAdapter.removeOnLoadFinishState();
        mFavoritesUploadAdapter.removeOnLoadFinishState();
    }
}
