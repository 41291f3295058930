/*
 * Shows one album by handing its whole lifecycle to a presenter chosen in onCreate from the
 * current orientation. Landscape gets LandscapeAlbumPresenter; any other orientation gets
 * PotraitAlbumPresenter. The album id travels in the arguments bundle under EXTRA_ALBUM_ID, which
 * newInstance sets. The presenter reaches back to the fragment only through AlbumFragmentListener,
 * which gives it the context, the fragment, back navigation and a toolbar color setter. onCreate
 * must run before onCreateView, getData or onDestroy, since all of them call the presenter that
 * onCreate creates.
 */
package com.beldetia.radio.mobile.app.mari.album;

import android.content.Context;
import android.content.res.Configuration;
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
import com.beldetia.radio.mobile.app.mari.album.presenter.BaseAlbumPresenter;
import com.beldetia.radio.mobile.app.mari.album.presenter.LandscapeAlbumPresenter;
import com.beldetia.radio.mobile.app.mari.album.presenter.PotraitAlbumPresenter;

public class AlbumFragment extends BaseFragment {

    public static final String EXTRA_ALBUM_ID = "album_id";
    BaseAlbumPresenter presenter;
    /**
     * Handed to the presenter. setToolbarColor only stores the value in the inherited toolbarColor
     * field; it does not paint anything.
     */
    private AlbumFragmentListener albumFragmentListener = new AlbumFragmentListener() {
        @Override
        public Context getContext() {
            return AlbumFragment.this.getContext();
        }

        @Override
        public AlbumFragment getFragment() {
            return AlbumFragment.this;
        }

        @Override
        public void back() {
            AlbumFragment.this.getBaseActivity().onBackPressed();
        }

        @Override
        public void setToolbarColor(int color) {
            toolbarColor = color;
        }
    };

    @Override
    public int getStatusBarColor() {
        // Falls back to black when the fragment is detached, because resolving the color resource
        // needs a context.
        if (getContext() == null) return Color.BLACK;

        return ContextCompat.getColor(getContext(), R.color.transparent);
    }

    @Override
    public boolean isToolbarRequired() {
        return false;
    }

    @Override
    public String getFragmentTitle(Context context) {
        return context.getString(R.string.fragment_album_title);
    }

    @Override
    public void onDestroy() {
        // Presenter cleanup runs before the framework's own teardown.
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Orientation is read once per creation, so if a rotation recreates the fragment, the
        // presenter is chosen again.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            presenter = new LandscapeAlbumPresenter(albumFragmentListener);
        } else {
            presenter = new PotraitAlbumPresenter(albumFragmentListener);
        }
        presenter.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return presenter.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void deleteSelected(int resId) {
        // no impl
    }

    @Override
    public void CallCallbackFinishLoadRemove() {
        //no impl
    }

    public void getData() {
        presenter.getData();
    }

    public interface AlbumFragmentListener {
        AlbumFragment getFragment();
        void back();
        Context getContext();
        void setToolbarColor(int color);
    }

    /**
     * The id can be read back from getArguments() under EXTRA_ALBUM_ID.
     */
    public static AlbumFragment newInstance(String albumId) {

        Bundle args = new Bundle();
        args.putString(EXTRA_ALBUM_ID, albumId);

        AlbumFragment fragment = new AlbumFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
