/*
 * Shows one playlist in portrait layout: onCreateView inflates the layout only once, links the
 * track list to the base class's contentAdapter, and starts the base getData and checkFavorite
 * calls. bindData then fills the header from a Playlist, and setBtnFavorite draws the follow icon
 * from the shared isFavored flag. The view, appBarLayout, isFavored and playlistName fields live
 * in PlaylistBasePresenter, so the view must exist before bindData touches any widget.
 */
package com.beldetia.radio.mobile.app.mari.playlist;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldetia.radio.mobile.app.mari.PlaceholderUtil;
import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.apiclient.AuthenticationUtils;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Playlist;
import com.beldetia.radio.mobile.app.mari.radioprofile.RadioProfileFragment;
import com.beldetia.radio.mobile.app.mari.userprofile.fragments.UserProfileFragment;

import id.galdarex.readmore.ReadMore;

public class PlaylistPortraitPresenter extends PlaylistBasePresenter {

    private ImageView imgPlaylist;
    private ImageView imgUser;
    private ImageView btnFollow;
    private TextView tvName;
    private TextView tvUser;
    private ReadMore tvCaption;
    private View btnOption;
    private View btnEdit;
    private View btnDelete;
    private View userContainer;
    private View titleBackground;
    private View bgStatusBar;

    /**
     * Last app bar Y that was handled. Starting at 0 means a first report at Y 0 is skipped like
     * any repeat.
     */
    private float prevY = 0;

    PlaylistPortraitPresenter(PlaylistFragment.PlaylistFragmentListener playlistFragmentListener) {
        super(playlistFragmentListener);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returning the cached view keeps the listeners and the data fetch below from being set up
        // twice when the fragment asks for its view again.
        if (view != null) {
            return view;
        }
        view = inflater.inflate(R.layout.fragment_playlist2, container, false);

        appBarLayout = view.findViewById(R.id.appBarPlaylist);
        titleBackground = view.findViewById(R.id.titleContainer);
        bgStatusBar = view.findViewById(R.id.bgStatusBar);
        tvName = view.findViewById(R.id.tvName);
        imgPlaylist = view.findViewById(R.id.imgPlaylist);
        imgUser = view.findViewById(R.id.imgUser);
        tvUser = view.findViewById(R.id.tvUser);
        tvCaption = view.findViewById(R.id.tvCaption);
        View btnBack = view.findViewById(R.id.btnBack);
        btnEdit = view.findViewById(R.id.btnEdit);
        btnDelete = view.findViewById(R.id.btnDelete);
        btnOption = view.findViewById(R.id.btnOption);
        btnFollow = view.findViewById(R.id.btnFollow);
        View btnShufflePlay = view.findViewById(R.id.btnShufflePlay);
        userContainer = view.findViewById(R.id.userContainer);
        RecyclerView rvTracks = view.findViewById(R.id.rvTracks);

        tvCaption.setVisibility(View.GONE);

        rvTracks.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        rvTracks.setAdapter(contentAdapter);
        rvTracks.setNestedScrollingEnabled(false);

        // Fade the title and status bar backgrounds and shift the title as the app bar collapses
        appBarLayout.addOnOffsetChangedListener((AppBarLayout appBarLayout, int i) -> {
            // As on the album page, an unchanged position is skipped: the margin set below asks
            // for a new layout, which reports the offset again, so the page would never settle.
            if (prevY == appBarLayout.getY()) return;
            prevY = appBarLayout.getY();
            // Y runs from 0 when expanded down to minus the scroll range when collapsed, so a runs
            // from 0 to -1.
            float a = appBarLayout.getY() / appBarLayout.getTotalScrollRange();
            // 1 + 0.25a, so the title backdrop fades from full to 0.75 opacity; at a = -0.5 it is
            // 0.875.
            titleBackground.setAlpha((float) (1 - (-0.25 * a)));

            // Equal to -0.75a, so the status bar backdrop goes from invisible at 0 to 0.75 when
            // fully collapsed.
            bgStatusBar.setAlpha((float) (0 + (-0.75 * a)));

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvName.getLayoutParams();
            // Once the fragment is detached there is no context for the resources, so the margin
            // update stops here.
            if (getContext() == null) {
                return;
            }
            Resources r = getContext().getResources();
            int bottomAppBar = Math.round(android.util.TypedValue.applyDimension(
                    android.util.TypedValue.COMPLEX_UNIT_DIP, 10, r.getDisplayMetrics()));
            int leftOffset = Math.round(android.util.TypedValue.applyDimension(
                    android.util.TypedValue.COMPLEX_UNIT_DIP, 40, r.getDisplayMetrics()));
            int leftOffsetDifference = Math.round(android.util.TypedValue.applyDimension(
                    android.util.TypedValue.COMPLEX_UNIT_DIP, 13, r.getDisplayMetrics()));
            // 40dp * -a + 13dp: 13dp when expanded, 53dp when collapsed, 33dp at a = -0.5, moving
            // the title right as the bar closes.
            layoutParams.leftMargin = (int) ((-leftOffset * a) + leftOffsetDifference);
            layoutParams.topMargin = bottomAppBar;
            tvName.setLayoutParams(layoutParams);
        });

        btnBack.setOnClickListener((View v) -> getPlaylistFragment().getBaseActivity().onBackPressed());
        btnShufflePlay.setOnClickListener((View v) -> playAll());

        // Runs only on first inflation, because the cached-view return above skips it.
        getData();
        checkFavorite();

        return view;
    }

    @Override
    public void bindData(Playlist playlist) {
        if (getContext() == null) {
            return;
        }
        // Kept in the base class field for use by its other methods.
        playlistName = playlist.getName();

        tvName.setText(playlist.getName());
        // A playlist with a non-empty radio id is credited to that radio, with a link to its
        // profile; otherwise it is credited to its owner, with a link to the user profile.
        if (playlist.getRadioId() != null && !playlist.getRadioId().isEmpty()) {
            tvUser.setText(playlist.getRadio().getName());
            PlaceholderUtil.into(getContext(),
                    playlist.getRadio().getImages().getPlaceholder(),
                    playlist.getRadio().getImages().getImage150(),
                    imgUser);
            userContainer.setOnClickListener((View v) -> getBaseActivity().startFragment(RadioProfileFragment.newInstance(playlist.getRadioId())));
        } else {
            tvUser.setText(playlist.getOwner().getUsername());
            PlaceholderUtil.into(getContext(),
                    playlist.getOwner().getImages().getPlaceholder(),
                    playlist.getOwner().getImages().getImage150(),
                    imgUser);
            userContainer.setOnClickListener((View v) -> getBaseActivity().startFragment(UserProfileFragment.newInstance(playlist.getOwner().getId())));
        }

        // An empty caption hides the text view, so a caption from earlier data does not stay on
        // screen.
        if (playlist.getCaption().isEmpty()) {
            tvCaption.setVisibility(View.GONE);
        } else {
            tvCaption.setText(playlist.getCaption());
            tvCaption.setVisibility(View.VISIBLE);
        }
        PlaceholderUtil.into(getContext(),
                playlist.getImages().getPlaceholder(),
                playlist.getImages().getImage640(),
                imgPlaylist);

        btnOption.setOnClickListener((View v) -> playlist.onLongClick(getBaseActivity()));

        // Reads isFavored when tapped, so each tap toggles from whatever state is current at that
        // moment.
        btnFollow.setOnClickListener((View v) -> {
            if (isFavored) {
                removeFromFavorite();
            } else {
                addToFavorite();
            }
        });

        btnEdit.setOnClickListener((View v) -> editPlaylist(playlist));
        btnDelete.setOnClickListener((View v) -> delete());

        // Edit and delete are shown only when the playlist owner is the logged-in user.
        setupOwner(playlist.getOwner().getId());
    }

    @Override
    protected void setBtnFavorite() {
        // Can be called before onCreateView has found the button; the icon is then drawn later.
        if (btnFollow == null) {
            return;
        }
        if (isFavored) {
            btnFollow.setImageResource(R.drawable.ic_love_fill);
        } else {
            btnFollow.setImageResource(R.drawable.ic_love_outline);
        }
    }

    private void setupOwner(String ownerId) {
        if (getContext() == null) {
            return;
        }
        // ownerId must not be null, since equals is called on it.
        boolean isOwner = ownerId.equals(AuthenticationUtils.getLoggeInUserId(getContext()));
        if (isOwner) {
            btnEdit.setVisibility(View.VISIBLE);
            btnDelete.setVisibility(View.VISIBLE);
        } else {
            btnEdit.setVisibility(View.GONE);
            btnDelete.setVisibility(View.GONE);
        }
    }
}
