package com.beldetia.radio.mobile.app.mari.artist.fragment.presenter;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.beldetia.radio.mobile.app.mari.apiclient.ServiceGenerator;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Artist;
import com.beldetia.radio.mobile.app.mari.apiclient.services.ArtistService;
import com.beldetia.radio.mobile.app.mari.artist.fragment.ArtistFragment;

/**
 * Shared state of the artist page presenters: the hosting fragment's listener, the artist id,
 * the artist once loaded and the artist service. Subclasses build the view and fill it.
 */
public abstract class BaseArtistFragmentPresenter {
    /** The page view, kept once inflated. */
    protected View view;
    protected Context context;
    protected ArtistService mService;
    protected String mArtistId;
    protected Artist mArtist;
    protected ArtistFragment.ArtistListener artistListener;

    protected BaseArtistFragmentPresenter(ArtistFragment.ArtistListener artistListener, Context context, String artistId) {
        this.artistListener = artistListener;
        this.context = context;
        this.mArtistId = artistId;
        this.mService = ServiceGenerator.createServiceWithAuth(ArtistService.class, context);
    }

    public abstract View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState);

    public abstract void loadContent();

    /** Cancels the requests still running. */
    public abstract void onDestroy();

    public abstract void updateArtistView();

    public abstract int getStatusBarColor();

    /** True for dark status bar icons, false for light ones. */
    public abstract boolean useLightStatusBar();
}
