/*
 * Shows a library menu of seven buttons, and each one opens TabLibraryFragment for the signed-in
 * account with a library type number. The account id is read in onCreate and passed along when a
 * button is clicked. The fragment loads a banner ad for the library page, and the drawer flag
 * given to newInstance decides what isDrawerRequired returns.
 */
package com.beldetia.radio.mobile.app.mari.home.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.beldetia.radio.mobile.app.mari.BaseFragment;
import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.admob.AdmobHelper;
import com.beldetia.radio.mobile.app.mari.apiclient.AuthenticationUtils;

import java.util.Objects;

public class Library2Fragment extends BaseFragment {

    private String accountId;
    private View btnPlaylist, btnUpload, btnArtist, btnAlbum, btnMusic, btnRadioContent, btnRadio;
    private boolean isDrawerRequire = false;
    private static final String ARG_DRAWER_REQUIRE = "isDrawerRequire";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireNonNull throws if the fragment has no context yet. The id is read once here and
        // reused by every button click.
        accountId = AuthenticationUtils.getLoggeInUserId(Objects.requireNonNull(getContext()));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_library_2, container, false);

        btnPlaylist = view.findViewById(R.id.btn_playlist);
        btnMusic = view.findViewById(R.id.btn_music);
        btnArtist = view.findViewById(R.id.btn_artist);
        btnRadio = view.findViewById(R.id.btn_radio);
        btnRadioContent = view.findViewById(R.id.btn_radiocontent);
        btnAlbum = view.findViewById(R.id.btn_album);
        btnUpload = view.findViewById(R.id.btn_upload);

        // Library types: 1 music, 2 artist, 3 album, 4 radio, 6 upload, 7 playlist, 8 radio content
        btnPlaylist.setOnClickListener(new ImageClickListener(7));
        btnMusic.setOnClickListener(new ImageClickListener(1));
        btnArtist.setOnClickListener(new ImageClickListener(2));
        btnRadio.setOnClickListener(new ImageClickListener(4));
        btnRadioContent.setOnClickListener(new ImageClickListener(8));
        btnAlbum.setOnClickListener(new ImageClickListener(3));
        btnUpload.setOnClickListener(new ImageClickListener(6));

        AdView addBanner = (AdView) view.findViewById(R.id.adView);
        // Hands the banner view to AdmobHelper together with the library page key.
        AdmobHelper.getAds(addBanner, AdmobHelper.PAGE_LIBRARY);
        return view;
    }

    /**
     * The drawer flag is held in the instance field and in the arguments Bundle.
     */
    public static Library2Fragment newInstance(boolean isDrawerRequired) {
        Bundle args = new Bundle();
        args.putBoolean(ARG_DRAWER_REQUIRE, isDrawerRequired);
        Library2Fragment f = new Library2Fragment();
        f.setArguments(args);
        f.isDrawerRequire = isDrawerRequired;
        return f;
    }

    @Override
    public String getFragmentTitle(Context context) {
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

    /**
     * Holds one library type per button. accountId is read from the outer fragment at click time,
     * so it carries the value set in onCreate.
     */
    private class ImageClickListener implements View.OnClickListener {
        int type;

        ImageClickListener(int type) {
            this.type = type;
        }

        @Override
        public void onClick(View view) {
            getBaseActivity().startFragment(TabLibraryFragment.newInstance(accountId, type));
        }
    }

    @Override
    public boolean isDrawerRequired() {
        // The Bundle comes first because it is restored when the system recreates the fragment
        // through its no-argument constructor, which leaves the field at false. The field is used
        // only when there are no arguments.
        Bundle args = getArguments();
        return args != null ? args.getBoolean(ARG_DRAWER_REQUIRE, isDrawerRequire) : isDrawerRequire;
    }
}
