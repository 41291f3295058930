/*
 * Builds and drives a radio profile page: it inflates the layout once, lays out the shows, hosts,
 * contents, curation and info lists, and wires the follow, stay-tune, share, play and "more"
 * buttons. Both constructors create the adapters and then start the shows, hosts, contents and
 * curation requests, so replies can fill adapters before any view exists. onCreateView then finds
 * the views, fetches favourite, radio and stay-tune state, and adds a collapse animation to the
 * header. updateView fills the texts and click handlers from a Radio, and renderRadioInfo builds
 * the contact grid. The stay-tune state lives in isSubscribe and changes only through
 * switchTuneButton, and the play icon follows onPlaybackStateChange.
 */
package com.beldetia.radio.mobile.app.mari.radioprofile.presenter;

import android.content.res.Resources;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdView;
import com.beldetia.radio.mobile.app.mari.PlaceholderUtil;
import com.beldetia.radio.mobile.app.mari.Player.Model.PlayableModel;
import com.beldetia.radio.mobile.app.mari.Player.listener.PlayerFragmentRequest;
import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.admob.AdmobHelper;
import com.beldetia.radio.mobile.app.mari.apiclient.AuthenticationUtils;
import com.beldetia.radio.mobile.app.mari.apiclient.ServiceGenerator;
import com.beldetia.radio.mobile.app.mari.apiclient.model.curation.CurationPagesMetadata;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Radio;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Show;
import com.beldetia.radio.mobile.app.mari.apiclient.model.favorites.RadioFavorite;
import com.beldetia.radio.mobile.app.mari.apiclient.services.RadioService;
import com.beldetia.radio.mobile.app.mari.dialog.ActionDialog;
import com.beldetia.radio.mobile.app.mari.helper.ThemeHelper;
import com.beldetia.radio.mobile.app.mari.home.curation.adapter.CurationAdapter;
import com.beldetia.radio.mobile.app.mari.radioprofile.InfoAdapter;
import com.beldetia.radio.mobile.app.mari.radioprofile.RadioInfoModel;
import com.beldetia.radio.mobile.app.mari.radioprofile.RadioProfileFragment;
import com.beldetia.radio.mobile.app.mari.radioprofile.ShowsAdapter;
import com.beldetia.radio.mobile.app.mari.radioprofile.moreinfo.RadioMoreInfoFragment;
import com.beldetia.radio.mobile.app.mari.radioprofile.rundown.RundownFragment;

import java.util.List;

import org.parceler.Parcels;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RadioProfilePresenterTiga extends BaseRadioProfilePresenter{

    private TextView tvRadioName;
    private TextView tvFrequency;
    private ImageView btnFollow;
    private Button btnStayTune;
    private ImageView btnShare;
    private RecyclerView rvShows;
    private ShowsAdapter showsAdapter;
    private RecyclerView rvHost;
    private RecyclerView rvContent;
    private RecyclerView rvInfo;
    private RadioService radioService;
    private CurationAdapter curationAdapter;
    /**
     * Passed as the second argument to ShowsAdapter in both constructors.
     */
    private static final int NB_SHOWS_PREVIEW = 5;
    private ImageView imageHeader;
    private ImageView btnPlay;
    private ImageView btnMore;
    private View btnRundown;
    private View containerHost, containerShows, containerContent, containerInfo;
    private TextView tvNoHostInfo, tvNoShowInfo, tvNoContentInfo;
    /**
     * Mirrors what the stay-tune button shows. Only switchTuneButton writes it, and it stays false
     * until checkStayTune or a subscribe call gets an answer.
     */
    private boolean isSubscribe = false;
    private PlayerFragmentRequest playerRequest;
    private RadioProfileFragment.RadioProfileCallback radioProfileCallback;
    private View bgStatusBar, titleBackground, btnMoreHosts, btnMoreShows, btnMoreContents;
    private AdView adView;

    /**
     * Opens the profile for a single radio id, with no list to play from.
     */
    public RadioProfilePresenterTiga(PlayerFragmentRequest playerRequest, RadioProfileFragment.RadioProfileCallback radioProfileCallback, String radioId) {
        super(radioProfileCallback, radioId);
        this.radioService = ServiceGenerator.createServiceWithAuth(RadioService.class, radioProfileCallback.getBaseActivity());
        this.showsAdapter = new ShowsAdapter(radioProfileCallback.getBaseActivity(), NB_SHOWS_PREVIEW);
        this.curationAdapter = new CurationAdapter(radioProfileCallback.getBaseActivity());
        this.radioProfileCallback=radioProfileCallback;
        this.playerRequest = playerRequest;
        // The adapters are built above first, because these requests start now and their replies
        // must have somewhere to go before the view is inflated.
        getShows();
        getHost();
        getRadioContent();
        getCuration();
    }

    /**
     * Opens the profile for the radio at position in a list. radios.get(position) throws if the
     * position is out of range. The list and position go to the base class, so the play button can
     * start the whole list.
     */
    public RadioProfilePresenterTiga(PlayerFragmentRequest playerRequest, RadioProfileFragment.RadioProfileCallback radioProfileCallback, List<PlayableModel> radios, int position) {
        super(radioProfileCallback, radios.get(position).getRadioId(), radios, position);
        this.radioService = ServiceGenerator.createServiceWithAuth(RadioService.class, radioProfileCallback.getBaseActivity());
        this.showsAdapter = new ShowsAdapter(radioProfileCallback.getBaseActivity(), NB_SHOWS_PREVIEW);
        this.curationAdapter = new CurationAdapter(radioProfileCallback.getBaseActivity());
        this.radioProfileCallback=radioProfileCallback;
        this.playerRequest = playerRequest;
        getShows();
        getHost();
        getRadioContent();
        getCuration();
    }

    /**
     * Last app bar Y seen by the offset listener. It starts at 0, the expanded position, so the
     * first callback at rest is skipped.
     */
    private float prevY = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container){
        // The first inflated view is cached and returned on every later call, so lookups,
        // listeners and the fetches below run only once per presenter.
        if(this.view!=null) return this.view;
        this.view = inflater.inflate(
                R.layout.fragment_radio_profile3,
                container, false);
        RecyclerView rvCuration =  view.findViewById(R.id.rv_curation);
        rvCuration.setLayoutManager(new LinearLayoutManager(container.getContext()));
        rvCuration.setAdapter(curationAdapter);
        // Nested scrolling is off on each inner list, so it moves with the outer page instead of
        // scrolling by itself.
        rvCuration.setNestedScrollingEnabled(false);

        rvInfo = view.findViewById(R.id.rv_info);
        rvShows = view.findViewById(R.id.rv_shows);
        rvHost = view.findViewById(R.id.rv_host);
        rvContent =  view.findViewById(R.id.rv_contents);
        bgStatusBar = view.findViewById(R.id.bgStatusBar);

        // Info entries are shown as a two-column vertical grid. Its adapter is set later in
        // renderRadioInfo.
        rvInfo.setLayoutManager(new GridLayoutManager(container.getContext(), 2, LinearLayoutManager.VERTICAL, false));
        rvInfo.setNestedScrollingEnabled(false);

        rvShows.setLayoutManager(new LinearLayoutManager(container.getContext()));
        rvShows.setAdapter(showsAdapter);
        rvShows.setNestedScrollingEnabled(false);

        // Hosts are shown as a single horizontal row.
        rvHost.setLayoutManager(new LinearLayoutManager(container.getContext(), LinearLayoutManager.HORIZONTAL, false));
        rvHost.setAdapter(featuredHostAdapter);
        rvHost.setNestedScrollingEnabled(false);

        rvContent.setLayoutManager(new LinearLayoutManager(container.getContext()));
        rvContent.setAdapter(radioContentAdapter);
        rvContent.setNestedScrollingEnabled(false);

        imageHeader = view.findViewById(R.id.img_cover_art);
        this.tvRadioName = view.findViewById(R.id.tv_radio_name);
        this.tvFrequency = view.findViewById(R.id.tv_frequency);
        this.btnMore = view.findViewById(R.id.btnMore);
        this.btnPlay = view.findViewById(R.id.btn_play);
        this.btnShare = view.findViewById(R.id.btn_share);
        this.containerShows = view.findViewById(R.id.containerShows);
        this.containerHost = view.findViewById(R.id.containerHost);
        this.containerContent = view.findViewById(R.id.containerContents);
        this.containerInfo = view.findViewById(R.id.container_radio_info);
        this.tvNoHostInfo = view.findViewById(R.id.tv_host_noinfo);
        this.tvNoShowInfo = view.findViewById(R.id.tv_shows_noinfo);
        this.tvNoContentInfo = view.findViewById(R.id.tv_content_noinfo);
        this.btnStayTune = view.findViewById(R.id.btnStayTune);
        this.btnRundown = view.findViewById(R.id.btn_show_rundown);
        this.btnMoreHosts = view.findViewById(R.id.btn_more_hosts);
        this.btnMoreShows = view.findViewById(R.id.btn_more_shows);
        this.btnMoreContents = view.findViewById(R.id.btn_more_contents);
        this.btnFollow = view.findViewById(R.id.btn_follow);
        this.btnShare = view.findViewById(R.id.btn_share);

        ImageView btnBack = view.findViewById(R.id.btnBack);

        btnBack.setOnClickListener(view -> radioProfileCallback.getBaseActivity().onBackPressed());

        adView = view.findViewById(R.id.adView);
        AdmobHelper.getAds(adView, AdmobHelper.PAGE_RADIO_PAGE);

        // The follow icon could not be set before btnFollow existed, so the current isFavored is
        // applied now, before the remote checks start.
        setBtnFavorite();
        checkFavorite();
        getRadioData();
        // This runs after btnStayTune was found above, because its reply restyles that button.
        checkStayTune();

        titleBackground = view.findViewById(R.id.titleContainer);

        // Fade the title bar and status bar background and shift the titles as the app bar collapses
        AppBarLayout mAppBarLayout = view.findViewById(R.id.appBarPlaylist);
        // Collapse animation for the header. It uses the bar's Y as a fraction of its scroll range
        // to fade the backgrounds and slide the titles.
        mAppBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, i) -> {
            // As on the album page, an unchanged position is skipped: the margins set below ask
            // for a new layout, which reports the offset again, so the page would never settle.
            if (prevY == appBarLayout.getY()) return;
            prevY = appBarLayout.getY();
            // Goes from 0 when expanded to -1 when fully collapsed. Example: range 300 and Y -150
            // give -0.5.
            double valueDouble = (appBarLayout.getY() / ((float) appBarLayout.getTotalScrollRange()));
            // Title background alpha goes from 1 down to 0.75 as the bar collapses, so -0.5 gives
            // 0.875.
            titleBackground.setAlpha((float) (1 + 0.25 * valueDouble));
            // Status bar background goes from transparent to 0.75 alpha, so -0.5 gives 0.375.
            bgStatusBar.setAlpha((float) (0 - 0.75 * valueDouble));
            RelativeLayout.LayoutParams layoutParamsName = (RelativeLayout.LayoutParams) tvRadioName.getLayoutParams();
            RelativeLayout.LayoutParams layoutParamsFrequency = (RelativeLayout.LayoutParams) tvFrequency.getLayoutParams();

            // Without an activity there are no resources for the dp conversions. The fades above
            // are already applied, but the margins stay as they were.
            if(radioProfileCallback.getBaseActivity() == null) return;
            Resources resources = radioProfileCallback.getBaseActivity().getResources();
            int y = Math.round(TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    10,
                    resources.getDisplayMetrics()));
            int x = Math.round(TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    13,
                    resources.getDisplayMetrics()));

            // Negative on purpose: multiplied by the negative fraction below, it pushes the margin
            // right.
            int xDifference = -Math.round(TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    40,
                    resources.getDisplayMetrics()));

            // Left margin grows from 13dp when expanded to 53dp when collapsed. At density 2 and
            // fraction -0.5: 26 + (-0.5 × -80) = 66px.
            layoutParamsName.leftMargin = (int) (x + (float) valueDouble * xDifference);
            layoutParamsName.topMargin = y;
            tvRadioName.setLayoutParams(layoutParamsName);

            // Frequency keeps the same left margin as the name, so the two lines stay aligned
            // while they move.
            layoutParamsFrequency.leftMargin = layoutParamsName.leftMargin;
            layoutParamsFrequency.topMargin = y;
            tvFrequency.setLayoutParams(layoutParamsFrequency);
        });

        // Player state is requested only when the player reports a non-empty playing id. With
        // nothing playing, no request is made.
        if (playerRequest.getPlayingId() != null && !playerRequest.getPlayingId().equals(""))
            playerRequest.requestPlayerState();

        return this.view;
    }

    /**
     * Filled heart when favoured, outline otherwise. It returns early when called before
     * onCreateView has found the button.
     */
    @Override
    public void setBtnFavorite() {
        if(btnFollow == null) return;
        if (isFavored)
            btnFollow.setImageResource(R.drawable.ic_favorite_black_18dp);
        else
            btnFollow.setImageResource(R.drawable.ic_favorite_border_black_24dp);
    }

    /**
     * If this radio is the one loaded, playing or buffering is stopped (not paused) and any other
     * state resumes play. Otherwise playback of this radio starts, from the list and position when
     * the page was opened from a list.
     */
    private View.OnClickListener onBtnPlayPauseClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (playerRequest.getPlayingId().equals(radioId)) {
                if(playerRequest.getController().getPlaybackState().getState() == PlaybackStateCompat.STATE_PLAYING ||
                        playerRequest.getController().getPlaybackState().getState() == PlaybackStateCompat.STATE_BUFFERING) {
                    playerRequest.getController().getTransportControls().stop();
                }
                else
                    playerRequest.getController().getTransportControls().play();
            } else {
                if(isRadioList)
                    radioProfileCallback.getBaseActivity().Play(radios, position);
                else
                    radioProfileCallback.getBaseActivity().Play(radio);
            }
        }
    };

    /**
     * Does nothing until the view exists, since tvRadioName is null before onCreateView. Each call
     * rebinds the texts and every click handler to the given radio.
     */
    @Override
    public void updateView(Radio radio) {
        if (radio != null && tvRadioName != null) {
            tvRadioName.setText(radio.getName());
            // Example: frequency "101.5" and city "City" give "101.5 FM   City", with three spaces
            // before the city.
            String frequency = radio.getFrequency() + " FM   " + radio.getCity();
            tvFrequency.setText(frequency);

            // The contents section follows the radio's hide-podcast flag and is shown again when
            // the flag is false.
            if(radio.isHidePodcast())
                containerContent.setVisibility(View.GONE);
            else
                containerContent.setVisibility(View.VISIBLE);

            String cover = radio.getCoverImageExtraLargeTransparent();
            PlaceholderUtil.into(imageHeader.getContext(), radio.getPlaceholderTransparent(), cover, imageHeader);

            btnPlay.setOnClickListener(onBtnPlayPauseClick);
            this.btnShare.setOnClickListener(view -> Share(radio));

            // isFavored is read at click time, so the same handler both adds and removes the
            // favourite as the state changes.
            btnFollow.setOnClickListener(view -> {
                if (isFavored)
                    removeFromFavorite();
                else
                    addToFavorite();
            });

            // The button style only flips after the server accepts the change, so clicks during a
            // pending call still see the old isSubscribe.
            btnStayTune.setOnClickListener(view -> {
                if (isSubscribe) {
                    unSubscribe();
                } else {
                    subscribe();
                }
            });

            btnMoreShows.setOnClickListener(view -> {
                // Hands the more-info page every show the adapter holds, not just the preview.
                goMoreInfo(RadioMoreInfoFragment.newMoreShowsInstance(showsAdapter.getAll()));
            });

            btnMoreHosts.setOnClickListener(view -> {
                goMoreInfo(RadioMoreInfoFragment.newMoreHostsInstance(featuredHostAdapter.getAll()));
            });

            btnMoreContents.setOnClickListener(view -> {
                // Contents are passed only as the radio id.
                goMoreInfo(RadioMoreInfoFragment.newMoreContentsInstance(radioId));
            });

            // The radio is wrapped with Parceler so it can travel in the dialog's arguments.
            btnMore.setOnClickListener(view -> ActionDialog.newInstance(4, Parcels.wrap(radio)).show(radioProfileCallback.getBaseActivity().getSupportFragmentManager (),"dialog"));

            btnRundown.setOnClickListener(view -> {
                // A click after the activity is gone is ignored, since there is nowhere to start
                // the fragment.
                if(radioProfileCallback.getBaseActivity() == null) return;
                radioProfileCallback.getBaseActivity().startFragment(RundownFragment.newInstance(radioId, radio.getName()));
            });

            renderRadioInfo(radio);
        }
    }

    /**
     * A fresh adapter is made on each call, so repeated updateView calls replace the grid instead
     * of adding duplicate entries.
     */
    private void renderRadioInfo(Radio radio){
        InfoAdapter adapter = new InfoAdapter(radioProfileCallback.getBaseActivity(), radio.getName());
        rvInfo.setAdapter(adapter);

        // Each channel appears only when its show flag is on and its value is not null, not empty
        // and not a single space. Entries are added as phone, website, Facebook, YouTube, Twitter,
        // then Instagram.
        if(radio.isPhoneLiveShowEnable()) {
            if (radio.getPhoneLive() != null && !radio.getPhoneLive().isEmpty() && !radio.getPhoneLive().equals(" "))
                adapter.add(new RadioInfoModel(radio.getPhoneLive(), null, R.drawable.ic_phone_android_black));
        }

        if(radio.isWebsiteShowEnable()) {
            if (radio.getWebsite() != null && !radio.getWebsite().isEmpty() && !radio.getWebsite().equals(" "))
                adapter.add(new RadioInfoModel(radio.getWebsite(), radio.getWebsite(), R.drawable.ic_web_black));
        }

        if(radio.isFacebookShowEnable()){
            if (radio.getFacebookPageName() != null && !radio.getFacebookPageName().isEmpty() && !radio.getFacebookPageName().equals(" "))
                adapter.add(new RadioInfoModel(radio.getFacebookPageName(), radio.getFacebookPageUrl(), R.drawable.facebook));
        }

        if(radio.isYoutubeShowEnable()){
            if (radio.getYoutubeId() != null && !radio.getYoutubeId().isEmpty() && !radio.getYoutubeId().equals(" "))
                adapter.add(new RadioInfoModel(radio.getYoutubeId(), radio.getYoutubeUrl(), R.drawable.youtube));
        }

        if(radio.isTwitterShowEnable()){
            if (radio.getTwitterId() != null && !radio.getTwitterId().isEmpty() && !radio.getTwitterId().equals(" "))
                adapter.add(new RadioInfoModel(radio.getTwitterId(), radio.getTwitterUrl(), R.drawable.twitter));
        }

        if(radio.isInstagramShowEnable()){
            if (radio.getInstagramId() != null && !radio.getInstagramId().isEmpty() && !radio.getInstagramId().equals(" "))
                adapter.add(new RadioInfoModel(radio.getInstagramId(), radio.getInstagramUrl(), R.drawable.instagram));
        }

        // The container is only ever made visible here. With no entries it keeps whatever
        // visibility the layout gave it.
        if (!adapter.getAll().isEmpty())
            containerInfo.setVisibility(View.VISIBLE);
    }

    @Override
    public void onShowResponse(List<Show> listResponse) {
        // The null check guards the adapter before adding; listResponse is passed straight to the
        // adapter.
        if(showsAdapter == null) return;
        showsAdapter.add(listResponse);
    }

    /**
     * Hides the whole hosts section: the container, the list and the no-info label.
     */
    @Override
    public void disableHost(){
        this.rvHost.setVisibility(View.GONE);
        this.tvNoHostInfo.setVisibility(View.GONE);
        this.containerHost.setVisibility(View.GONE);
    }

    @Override
    public void disableShow(){
        this.containerShows.setVisibility(View.GONE);
        this.tvNoShowInfo.setVisibility(View.GONE);
        this.rvShows.setVisibility(View.GONE);
    }

    @Override
    public void disableContent(){
        this.containerContent.setVisibility(View.GONE);
        this.tvNoContentInfo.setVisibility(View.GONE);
        this.rvContent.setVisibility(View.GONE);
    }

    /**
     * Retrofit calls onResponse for any HTTP status, so the button switches only on a successful
     * status. On an error status or a network failure it stays as it was.
     */
    private void unSubscribe() {
        favoritesService.unsubscribe(radioId, false).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
                if (response.isSuccessful())
                    switchTuneButton(false);
            }

            @Override
            public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {
            }
        });
    }

    /**
     * Same rule as unSubscribe: only a successful status turns the button to subscribed.
     */
    private void subscribe() {
        favoritesService.subscribe(radioId).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
                if (response.isSuccessful())
                    switchTuneButton(true);
            }

            @Override
            public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {
            }
        });
    }

    /**
     * Subscribed gives a white fill with primary-coloured text and the stay_tuned label. Not
     * subscribed gives a primary fill with white text and the stay_tune label.
     */
    private void switchTuneButton(boolean isSubscriber) {
        // With no activity this returns before isSubscribe is written, so the flag keeps its
        // previous value along with the old style.
        if(radioProfileCallback.getBaseActivity() == null) return;
        if (isSubscriber) {
            btnStayTune.setBackgroundResource(R.drawable.button_fill_rounded_white);
            btnStayTune.setTextColor(ThemeHelper.getColorAttr(radioProfileCallback.getBaseActivity(), R.attr.colorPrimary));
            btnStayTune.setText(R.string.stay_tuned_caps);
        } else {
            btnStayTune.setBackgroundResource(R.drawable.button_fill_rounded_primary);
            btnStayTune.setTextColor(Color.WHITE);
            btnStayTune.setText(R.string.stay_tune_caps);
        }
        this.isSubscribe = isSubscriber;
    }

    private void checkStayTune() {
        // The subscribed state comes from the favourite lookup's isSubscribed field.
        favoritesService.isRadioFavored(radioId).enqueue(new Callback<RadioFavorite>() {
            @Override
            public void onResponse(@NonNull Call<RadioFavorite> call, @NonNull Response<RadioFavorite> response) {
                // This does not check isSuccessful. An error status has a null body in Retrofit,
                // so it lands in the else branch and shows the button as not subscribed, the same
                // as a network failure.
                if (response.body() != null) {
                    switchTuneButton(response.body().isSubscribed());
                } else {
                    switchTuneButton(false);
                }
            }

            @Override
            public void onFailure(@NonNull Call<RadioFavorite> call, @NonNull Throwable t) {
                switchTuneButton(false);
            }
        });
    }

    private void getCuration() {
        // The curation option is read from the activity at request time and sent with the radio
        // id.
        radioService.getCurationPages(radioId, AuthenticationUtils.getCurationOption(radioProfileCallback.getBaseActivity())).enqueue(new Callback<List<CurationPagesMetadata>>() {
            @Override
            public void onResponse(@NonNull Call<List<CurationPagesMetadata>> call, @NonNull Response<List<CurationPagesMetadata>> response) {
                // Only a successful reply fills the curation list. Errors and failures leave it
                // empty without notice.
                if (response.isSuccessful()) {
                    curationAdapter.add(response.body());
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<CurationPagesMetadata>> call, @NonNull Throwable t) {

            }
        });
    }

    /**
     * Shows the stop icon only while this radio is the one playing or buffering. Every other
     * state, or another radio playing, shows the play icon.
     */
    @Override
    public void onPlaybackStateChange(PlaybackStateCompat state) {
        if (playerRequest.getPlayingId().equals(radioId)) {
            if(state.getState() == PlaybackStateCompat.STATE_PLAYING ||
                    state.getState() == PlaybackStateCompat.STATE_BUFFERING) {
                Glide.with(btnPlay).load(R.drawable.ic_stop_player).into(btnPlay);
            }
            else
                Glide.with(btnPlay).load(R.drawable.ic_play_player).into(btnPlay);
        }
        else {
            Glide.with(btnPlay).load(R.drawable.ic_play_player).into(btnPlay);
        }
    }

    @Override
    public boolean showPlayerOnNewPlay() {
        return false;
    }
}
