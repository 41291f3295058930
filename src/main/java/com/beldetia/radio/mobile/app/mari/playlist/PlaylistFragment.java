package com.beldetia.radio.mobile.app.mari.playlist;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.beldetia.radio.mobile.app.mari.BaseFragment;
import com.beldetia.radio.mobile.app.mari.R;

/**
 * Playlist page. Loading and drawing are done by its presenter; the page draws its own header and
 * back button, so no toolbar is shown.
 */
public class PlaylistFragment extends BaseFragment {
    private static final String EXTRA_PLAYLIST_ID = "playlistId";
    private static final String EXTRA_POSITION = "position";

    private PlaylistBasePresenter presenter;

    private final PlaylistFragmentListener listener = new PlaylistFragmentListener() {
        @Override
        public Context getContext() {
            return PlaylistFragment.this.getContext();
        }

        @Override
        public Bundle getArguments() {
            return PlaylistFragment.this.getArguments();
        }

        @Override
        public PlaylistFragment getPlaylistFragment() {
            return PlaylistFragment.this;
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new PlaylistPortraitPresenter(listener);
        presenter.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return presenter.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }

    /** Reloads the playlist and its tracks, after an edit. */
    public void update() {
        presenter.update();
    }

    @Override
    public int getStatusBarColor() {
        return getContext() == null ? Color.BLACK : ContextCompat.getColor(getContext(), R.color.transparent);
    }

    @Override
    public boolean isToolbarRequired() {
        return false;
    }

    @Override
    public void CallCallbackFinishLoadRemove() {
    }

    public static PlaylistFragment newInstance(String playlistId) {
        return newInstance(playlistId, -1);
    }

    /**
     * position is the playlist's place in the list it was opened from (-1 for none); a delete
     * tells that list which row to drop.
     */
    public static PlaylistFragment newInstance(String playlistId, int position) {
        Bundle args = new Bundle();
        args.putString(EXTRA_PLAYLIST_ID, playlistId);
        args.putInt(EXTRA_POSITION, position);
        PlaylistFragment fragment = new PlaylistFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * What the presenters need from the page that hosts them.
     */
    public interface PlaylistFragmentListener {
        Context getContext();

        Bundle getArguments();

        PlaylistFragment getPlaylistFragment();
    }
}
