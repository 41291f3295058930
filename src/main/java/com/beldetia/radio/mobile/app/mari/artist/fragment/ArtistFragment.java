/*
 * Hosts the artist page: the artist id from the arguments is handed, with a listener back to this
 * fragment, to one of two presenters chosen in onCreate. onCreateView takes the presenter's view
 * and wires the two section titles, onDestroy lets the presenter cancel its work, and the status
 * bar color and icon tone are asked from the presenter.
 */
package com.beldetia.radio.mobile.app.mari.artist.fragment;

import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.beldetia.radio.mobile.app.mari.BaseFragment;
import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.artist.fragment.presenter.BaseArtistFragmentPresenter;
import com.beldetia.radio.mobile.app.mari.artist.fragment.presenter.LandscapeArtistFragmentPresenter;
import com.beldetia.radio.mobile.app.mari.artist.fragment.presenter.OnePageArtistFragmentPresenter;

/**
 * Artist page. Layout and loading are handed to a presenter picked by the screen orientation
 * when the fragment is created; the page draws its own back button, so no toolbar is shown.
 */
public class ArtistFragment extends BaseFragment {

    public static final String EXTRA_ARTIST_ID = "artist_id";
    /**
     * Set once in onCreate and kept for the fragment's whole life.
     */
    private BaseArtistFragmentPresenter presenter;

    /**
     * One instance handed to the presenter, giving it the fragment, a back action and the fragment
     * manager.
     */
    private final ArtistListener artistListener = new ArtistListener() {
        @Override
        public ArtistFragment getFragment() {
            return ArtistFragment.this;
        }

        @Override
        public void back() {
            // With no activity attached, back does nothing.
            if (getBaseActivity() != null) {
                getBaseActivity().onBackPressed();
            }
        }

        @Override
        public FragmentManager getFragmentManager() {
            return ArtistFragment.this.getFragmentManager();
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing bundle or key gives an empty id, never null, so the presenter always gets a
        // string.
        String artistId = getArguments() == null ? "" : getArguments().getString(EXTRA_ARTIST_ID, "");
        // Orientation is read only here, so the presenter does not change while this fragment
        // instance lives.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            presenter = new LandscapeArtistFragmentPresenter(artistListener, getContext(), artistId);
        } else {
            presenter = new OnePageArtistFragmentPresenter(artistListener, getContext(), artistId);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The presenter keeps its view, so a return from the back stack shows the same page.
        View view = presenter.onCreateView(inflater, container, savedInstanceState);
        // The section titles open the single pages of top tracks and of similar artists.
        String artistId = getArguments() == null ? "" : getArguments().getString(EXTRA_ARTIST_ID, "");
        // Each tap builds a new page from the id read when the view was created.
        view.findViewById(R.id.titleTopTracks).setOnClickListener(v -> getBaseActivity().startFragment(TopTracksFragment.newInstance(artistId)));
        view.findViewById(R.id.titleSimilarArtist).setOnClickListener(v -> getBaseActivity().startFragment(SimilarArtistFragment.newInstance(artistId)));
        return view;
    }

    @Override
    public void onDestroy() {
        // The presenter cancels its requests before the fragment itself is torn down.
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public int getStatusBarColor() {
        // Before onCreate has picked a presenter, the base fragment's color is used.
        return presenter == null ? super.getStatusBarColor() : presenter.getStatusBarColor();
    }

    @Override
    public void setupStatusBarMode() {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23, so older devices keep their
        // current icons.
        if (presenter == null || getActivity() == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = getActivity().getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        // Only the light-status-bar bit changes; other flags survive. Flags 0 become 0x2000 when
        // the presenter wants dark icons, and 0x2000 goes back to 0 when it does not.
        decor.setSystemUiVisibility(presenter.useLightStatusBar()
                ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    @Override
    public boolean isToolbarRequired() {
        return false;
    }

    @Override
    public void CallCallbackFinishLoadRemove() {
    }

    /**
     * The id travels in the arguments bundle, so it survives when the system recreates the
     * fragment.
     */
    public static ArtistFragment newInstance(String artistId) {
        Bundle args = new Bundle();
        args.putString(EXTRA_ARTIST_ID, artistId);
        ArtistFragment fragment = new ArtistFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * What the presenters need from the page that hosts them.
     */
    public interface ArtistListener {
        ArtistFragment getFragment();

        void back();

        FragmentManager getFragmentManager();
    }
}
