/*
 * Presents a radio station's profile page: name, cover art, contact and social links, play,
 * follow, share and stay-tuned controls, and lists of shows, hosts, contents and curation pages.
 * The constructors start the list requests through inherited fetch methods and the RadioService,
 * before any view exists, and the replies fill adapters that onCreateView later attaches to
 * RecyclerViews. onCreateView binds the views, then starts the favorite, radio-data and
 * subscription checks. updateView fills the page once the radio arrives. A swipe-to-refresh clears
 * every adapter and repeats all of these requests.
 */
package com.beldetia.radio.mobile.app.mari.radioprofile.presenter;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.beldetia.radio.mobile.app.mari.PlaceholderUtil;
import com.beldetia.radio.mobile.app.mari.Player.Model.PlayableModel;
import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.SvaraApplication;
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
import com.beldetia.radio.mobile.app.mari.radioprofile.RadioProfileFragment;
import com.beldetia.radio.mobile.app.mari.radioprofile.ShowsAdapter;
import com.beldetia.radio.mobile.app.mari.radioprofile.moreinfo.RadioMoreInfoFragment;
import com.beldetia.radio.mobile.app.mari.radioprofile.rundown.RundownFragment;

import java.util.List;

import org.parceler.Parcels;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RadioProfilePresenterDua extends BaseRadioProfilePresenter {

    /**
     * Passed to ShowsAdapter when it is built; the shows list on this page is created with this
     * count of 5.
     */
    private static final int NB_SHOWS_PREVIEW = 5;

    private CurationAdapter curationAdapter;
    private AdView adView;
    private ImageView imageHeader;
    private TextView tvRadioName;
    private TextView tvYoutube;
    private TextView tvFacebook;
    private TextView tvTwitter;
    private TextView tvInstagram;
    private TextView tvWebsite;
    private TextView tvPhone;
    private TextView tvNoHostInfo;
    private TextView tvNoShowInfo;
    private TextView tvNoContentInfo;
    private ImageView imgFacebook;
    private ImageView imgYoutube;
    private ImageView imgIg;
    private ImageView imgWeb;
    private ImageView imgTwitter;
    private ImageView imgPhone;
    private ImageView btnMore;
    private ImageView btnPlay;
    private ImageView btnShare;
    private ImageView btnFollow;
    private RecyclerView rvShows;
    private RecyclerView rvHost;
    private RecyclerView rvContent;
    private SwipeRefreshLayout swipeContainer;
    private View containerShows;
    private View containerHost;
    private View containerContent;
    private RadioService radioService;
    private View openWeb;
    private View openYoutube;
    private View openIg;
    private View openTwitter;
    private View openFb;
    /**
     * Mirrors the stay-tuned button state and picks subscribe or unSubscribe on click. Only
     * switchTuneButton writes it, and only after the button has been restyled.
     */
    private boolean isSubscribe = false;
    private Button btnStayTune;
    private View btnRundown;
    private View btnMoreHosts;
    private View btnMoreShows;
    private View btnMoreContents;
    private ShowsAdapter showsAdapter;

    /**
     * Builds the adapters before starting the fetches so replies have somewhere to go even when
     * they arrive before onCreateView has run.
     */
    public RadioProfilePresenterDua(RadioProfileFragment.RadioProfileCallback radioProfileCallback, String radioId) {
        super(radioProfileCallback, radioId);
        radioService = ServiceGenerator.createServiceWithAuth(RadioService.class, radioProfileCallback.getBaseActivity());
        showsAdapter = new ShowsAdapter(radioProfileCallback.getBaseActivity(), NB_SHOWS_PREVIEW );
        curationAdapter = new CurationAdapter(radioProfileCallback.getBaseActivity());

        getShows();
        getHost();
        getRadioContent();
        getCuration();
    }

    /**
     * Opens the profile from a list of playables; the radio id comes from the entry at position,
     * so position must be a valid index into radios.
     */
    public RadioProfilePresenterDua(RadioProfileFragment.RadioProfileCallback radioProfileCallback, List<PlayableModel> radios, int position) {
        super(radioProfileCallback, radios.get(position).getRadioId(), radios, position);
        radioService = ServiceGenerator.createServiceWithAuth(RadioService.class, radioProfileCallback.getBaseActivity());
        showsAdapter = new ShowsAdapter(radioProfileCallback.getBaseActivity(), NB_SHOWS_PREVIEW );
        curationAdapter = new CurationAdapter(radioProfileCallback.getBaseActivity());

        getShows();
        getHost();
        getRadioContent();
        getCuration();
    }

    /**
     * Expects onCreateView to have run first, because that is the only place adView is assigned.
     */
    @Override public void onDestroy() {
        super.onDestroy();
        adView.destroy();
    }

    /**
     * Inflates the radio profile layout once and binds its views; later calls return the same view.
     *
     * @param inflater layout inflater
     * @param parent   fragment container
     * @return the profile view
     */
    @Override public View onCreateView(LayoutInflater inflater, ViewGroup parent) {
        // The presenter keeps its inflated view, so a recreated fragment gets the same bound views
        // and adapters back without a second inflate.
        if (view != null) return view;
        view = inflater.inflate(R.layout.fragment_radio_profile2, parent, false);

        // The layout's root must be a SwipeRefreshLayout; a different root type makes this cast
        // throw ClassCastException.
        swipeContainer = (SwipeRefreshLayout) view;
        RecyclerView rvCuration = (RecyclerView) view.findViewById(R.id.rv_curation);
        rvCuration.setLayoutManager(new LinearLayoutManager(parent.getContext()));
        rvCuration.setAdapter(curationAdapter);
        // Nested scrolling is turned off on the vertical lists so the surrounding scroll container
        // scrolls the whole page as one.
        rvCuration.setNestedScrollingEnabled(false);
        rvShows = (RecyclerView) view.findViewById(R.id.rv_shows);
        rvHost = (RecyclerView) view.findViewById(R.id.rv_host);
        rvContent = (RecyclerView) view.findViewById(R.id.rv_contents);

        rvShows.setLayoutManager(new LinearLayoutManager(parent.getContext()));
        rvShows.setAdapter(showsAdapter);
        rvShows.setNestedScrollingEnabled(false);

        // Hosts scroll sideways in their own row, so nested scrolling is left on for this list.
        rvHost.setLayoutManager(new LinearLayoutManager(parent.getContext(), LinearLayoutManager.HORIZONTAL, false));
        // featuredHostAdapter and radioContentAdapter are inherited; the base presenter fills them
        // from getHost and getRadioContent.
        rvHost.setAdapter(featuredHostAdapter);

        rvContent.setLayoutManager(new LinearLayoutManager(parent.getContext()));
        rvContent.setAdapter(radioContentAdapter);
        rvContent.setNestedScrollingEnabled(false);

        tvWebsite = (TextView) view.findViewById(R.id.tv_website);
        tvPhone = (TextView) view.findViewById(R.id.tv_phone);

        imageHeader = (ImageView) view.findViewById(R.id.img_cover_art);
        tvRadioName = (TextView) view.findViewById(R.id.tv_radio_name);
        imgPhone = (ImageView) view.findViewById(R.id.imgPhone);
        imgWeb = (ImageView) view.findViewById(R.id.imgWeb);
        imgYoutube = (ImageView) view.findViewById(R.id.imgYoutube);
        imgIg = (ImageView) view.findViewById(R.id.imgIg);
        imgTwitter = (ImageView) view.findViewById(R.id.imgTwitter);
        imgFacebook = (ImageView) view.findViewById(R.id.imgFacebook);
        btnMore = (ImageView) view.findViewById(R.id.btnMore);
        btnPlay = (ImageView) view.findViewById(R.id.btn_play);
        btnShare = (ImageView) view.findViewById(R.id.btn_share);
        openWeb = view.findViewById(R.id.openWeb);
        openYoutube = view.findViewById(R.id.openYoutube);
        openIg = view.findViewById(R.id.openIg);
        openTwitter = view.findViewById(R.id.openTwitter);
        openFb = view.findViewById(R.id.openFb);
        containerShows = view.findViewById(R.id.containerShows);
        containerHost = view.findViewById(R.id.containerHost);
        containerContent = view.findViewById(R.id.containerContents);
        tvYoutube = (TextView) view.findViewById(R.id.tv_youtube);
        tvFacebook = (TextView) view.findViewById(R.id.tv_facebook);
        tvTwitter = (TextView) view.findViewById(R.id.tv_twitter);
        tvInstagram = (TextView) view.findViewById(R.id.tv_instagram);
        tvNoHostInfo = (TextView) view.findViewById(R.id.tv_host_noinfo);
        tvNoShowInfo = (TextView) view.findViewById(R.id.tv_shows_noinfo);
        tvNoContentInfo = (TextView) view.findViewById(R.id.tv_content_noinfo);
        btnStayTune = (Button) view.findViewById(R.id.btnStayTune);
        btnRundown = view.findViewById(R.id.btn_show_rundown);
        btnMoreHosts = view.findViewById(R.id.btn_more_hosts);
        btnMoreShows = view.findViewById(R.id.btn_more_shows);
        btnMoreContents = view.findViewById(R.id.btn_more_contents);
        btnFollow = (ImageView) view.findViewById(R.id.btn_follow);
        btnShare = (ImageView) view.findViewById(R.id.btn_share);
        adView = (AdView) view.findViewById(R.id.adView);
        // Requests the ad for the radio page into the banner just found; onDestroy later releases
        // it.
        AdmobHelper.getAds(adView, AdmobHelper.PAGE_RADIO_PAGE);

        // Applies whatever favorite state is already known, then asks the server again; the checks
        // run only now because their callbacks touch the views bound above.
        setBtnFavorite();
        checkFavorite();
        getRadioData();
        checkStayTune();

        swipeContainer.setOnRefreshListener(this::refresh);
        return view;
    }

    /**
     * Clearing first matters because the adapters append: onShowResponse and the curation callback
     * add to what is there, so skipping the clears would duplicate every list.
     */
    private void refresh() {
        showsAdapter.clearAll();
        featuredHostAdapter.clearAll();
        radioContentAdapter.clearAll();
        curationAdapter.clearAll();

        getCuration();
        getShows();
        getHost();
        getRadioContent();
        checkFavorite();
        getRadioData();
        checkStayTune();
    }

    @Override
    public void setBtnFavorite() {
        // The base presenter may report the favorite state before onCreateView binds btnFollow, so
        // an early call does nothing; onCreateView calls this again once the button exists.
        if (btnFollow == null) return;
        if (isFavored) {
            btnFollow.setImageResource(R.drawable.ic_done_24dp);
        } else {
            btnFollow.setImageResource(R.drawable.ic_add_18dp);
        }
    }

    @Override
    public void updateView (Radio radio){
        // Data that arrives before the views are bound is ignored. A null radio only stops the
        // refresh spinner.
        if (tvRadioName == null) return;
        // Both paths stop the spinner, so a failed radio load still ends a pull-to-refresh.
        if (radio == null) {
            swipeContainer.setRefreshing(false);
            return;
        }
        swipeContainer.setRefreshing(false);
        tvRadioName.setText(radio.getName());

        // Each contact or social row shows only when its enable flag is on and its value is
        // non-null, non-empty and not exactly one space. For example, a website of " " is hidden,
        // while "  " (two spaces) passes every check and is shown.
        if (radio.isPhoneLiveShowEnable() && radio.getPhoneLive() != null && !radio.getPhoneLive().isEmpty() && !radio.getPhoneLive().equals(" ")){
            tvPhone.setText(radio.getPhoneLive());
            imgPhone.setVisibility(View.VISIBLE);
            tvPhone.setVisibility(View.VISIBLE);
        }else {
            imgPhone.setVisibility(View.GONE);
            tvPhone.setVisibility(View.GONE);
        }

        if (radio.isWebsiteShowEnable() && radio.getWebsite() != null && !radio.getWebsite().isEmpty() && !radio.getWebsite().equals(" ")){
            tvWebsite.setText(radio.getWebsite());
            tvWebsite.setVisibility(View.VISIBLE);
            imgWeb.setVisibility(View.VISIBLE);
            // The link opens in the app's own web screen, titled with the radio name; the same
            // pattern repeats for Facebook, YouTube, Twitter and Instagram below.
            openWeb.setOnClickListener(view -> radioProfileCallback.getBaseActivity()
                    .openWeb(radio.getWebsite(), radio.getName()));
        }else {
            imgWeb.setVisibility(View.GONE);
            tvWebsite.setVisibility(View.GONE);
        }

        if (radio.isFacebookShowEnable() && radio.getFacebookPageName() != null && !radio.getFacebookPageName().isEmpty() && !radio.getFacebookPageName().equals(" ")){
            tvFacebook.setText(radio.getFacebookPageName());
            tvFacebook.setVisibility(View.VISIBLE);
            imgFacebook.setVisibility(View.VISIBLE);
            openFb.setOnClickListener(view -> radioProfileCallback.getBaseActivity()
                    .openWeb(radio.getFacebookPageUrl(), radio.getName()));
        }else {
            tvFacebook.setVisibility(View.GONE);
            imgFacebook.setVisibility(View.GONE);
        }

        if (radio.isYoutubeShowEnable() && radio.getYoutubeId() != null && !radio.getYoutubeId().isEmpty() && !radio.getYoutubeId().equals(" ")){
            tvYoutube.setText(radio.getYoutubeId());
            tvYoutube.setVisibility(View.VISIBLE);
            imgYoutube.setVisibility(View.VISIBLE);
            openYoutube.setOnClickListener(view -> radioProfileCallback.getBaseActivity()
                    .openWeb(radio.getYoutubeUrl(), radio.getName()));
        }else {
            tvYoutube.setVisibility(View.GONE);
            imgYoutube.setVisibility(View.GONE);
        }

        if (radio.isTwitterShowEnable() && radio.getTwitterId() != null && !radio.getTwitterId().isEmpty() && !radio.getTwitterId().equals(" ")){
            tvTwitter.setText(radio.getTwitterId());
            tvTwitter.setVisibility(View.VISIBLE);
            imgTwitter.setVisibility(View.VISIBLE);
            openTwitter.setOnClickListener(view -> radioProfileCallback.getBaseActivity()
                    .openWeb(radio.getTwitterUrl(), radio.getName()));
        }else {
            tvTwitter.setVisibility(View.GONE);
            imgTwitter.setVisibility(View.GONE);
        }

        if (radio.isInstagramShowEnable() && radio.getInstagramId() != null && !radio.getInstagramId().isEmpty() && !radio.getInstagramId().equals(" ")){
            tvInstagram.setText(radio.getInstagramId());
            tvInstagram.setVisibility(View.VISIBLE);
            imgIg.setVisibility(View.VISIBLE);
            openIg.setOnClickListener(view -> radioProfileCallback.getBaseActivity()
                    .openWeb(radio.getInstagramUrl(), radio.getName()));
        }else {
            tvInstagram.setVisibility(View.GONE);
            imgIg.setVisibility(View.GONE);
        }

        // handleHide and handlePlayable read the inherited radio field, not this method's
        // argument, so they depend on that field already holding the radio being shown.
        handleHide();
        String coverUrl = radio.getCoverImageExtraLargeTransparent();
        // The cover image is loaded with the radio's transparent placeholder.
        PlaceholderUtil.into(imageHeader.getContext(), radio.getPlaceholderTransparent(), coverUrl, imageHeader);

        handlePlayable();

        btnShare.setOnClickListener(view -> Share(radio));
        // The follow button calls removeFromFavorite or addToFavorite based on the inherited
        // isFavored flag at the moment of the click.
        btnFollow.setOnClickListener(view -> {
            if (isFavored) {
                removeFromFavorite();
            } else {
                addToFavorite();
            }
        });

        btnStayTune.setOnClickListener(view -> {
            if (isSubscribe) {
                unSubscribe();
            } else {
                subscribe();
            }
        });

        // The more-shows and more-hosts pages get whatever the adapters hold when clicked, so a
        // click made before the lists load passes the items loaded so far.
        btnMoreShows.setOnClickListener(
                view -> goMoreInfo(RadioMoreInfoFragment.newMoreShowsInstance(showsAdapter.getAll())));

        btnMoreHosts.setOnClickListener(
                view -> goMoreInfo(RadioMoreInfoFragment.newMoreHostsInstance(featuredHostAdapter.getAll())));

        // The more-contents page gets only the radio id and loads its own data.
        btnMoreContents.setOnClickListener(
                view -> goMoreInfo(RadioMoreInfoFragment.newMoreContentsInstance(radioId)));

        btnMore.setOnClickListener(
                view -> ActionDialog.newInstance(4, Parcels.wrap(radio)).show(radioProfileCallback.getBaseActivity()
                        .getSupportFragmentManager(), "dialog"));
        btnRundown.setOnClickListener(view -> {
            // The activity may already be gone when the click is handled; then nothing is opened.
            if (radioProfileCallback.getBaseActivity() == null) return;

            radioProfileCallback.getBaseActivity()
                    .startFragment(RundownFragment.newInstance(radioId, radio.getName()));
        });
    }

    /**
     * Each section is hidden when the radio's matching hide flag is set and shown otherwise, so a
     * later refresh with the flag cleared brings the section back.
     */
    private void handleHide(){
        if (radio.isHidePodcast()) containerContent.setVisibility(View.GONE);
        else containerContent.setVisibility(View.VISIBLE);

        if (radio.isHideDJ()) containerHost.setVisibility(View.GONE);
        else containerHost.setVisibility(View.VISIBLE);

        if (radio.isHideProgram()) containerShows.setVisibility(View.GONE);
        else containerShows.setVisibility(View.VISIBLE);
    }

    /**
     * Chooses whether the play and action buttons show from the radio's playable setting.
     * getPlayable must not return null, since a switch on a null String throws
     * NullPointerException.
     */
    private void  handlePlayable(){
        String playStatus = radio.getPlayable();
        switch (playStatus){
            case "all" :
                showButtonPlay();
                break;
            // With "off", neither showButtonPlay nor hideButtonPlay runs, so the buttons keep the
            // visibility set in the layout or by an earlier update.
            case "off":
                // play controls are left as they are
                break;
            // "mariOnly" hides the controls when the radio's app id equals the logged-in app user
            // id and shows them otherwise. For example, app id "A" with logged-in id "A" hides
            // them; "A" with "B", or a radio with no app, shows them.
            case "mariOnly":
                if (radio.getApps() != null && radio.getApps().getId() != null &&
                        radio.getApps().getId().equals(AuthenticationUtils.getLoggeInAppUserId(SvaraApplication.getAppContext()))) {
                    hideButtonPlay();
                } else {
                    showButtonPlay();
                }
                break;
            // "appOnly" is the reverse: only a matching app id shows the controls. A missing app
            // or app id hides them.
            case "appOnly":
                if (radio.getApps() != null && radio.getApps().getId() != null &&
                        radio.getApps().getId().equals(AuthenticationUtils.getLoggeInAppUserId(SvaraApplication.getAppContext()))) {
                    showButtonPlay();
                } else {
                    hideButtonPlay();
                }
                break;
            // Any value other than the four above shows the controls.
            default:
                showButtonPlay();
        }
    }

    private void showButtonPlay(){
        btnPlay.setVisibility(View.VISIBLE);
        //Bind play button click
        if (isRadioList) {
            btnPlay.setOnClickListener(view -> radioProfileCallback.getBaseActivity().Play(radios, position));
        } else {
            btnPlay.setOnClickListener(view -> radioProfileCallback.getBaseActivity().Play(radio));
        }

        // The follow, share, stay-tuned and more buttons are always shown or hidden together with
        // the play button.
        btnFollow.setVisibility(View.VISIBLE);
        btnShare.setVisibility(View.VISIBLE);
        btnStayTune.setVisibility(View.VISIBLE);
        btnMore.setVisibility(View.VISIBLE);
    }

    private void hideButtonPlay(){
        btnPlay.setVisibility(View.GONE);
        btnFollow.setVisibility(View.GONE);
        btnShare.setVisibility(View.GONE);
        btnStayTune.setVisibility(View.GONE);
        btnMore.setVisibility(View.GONE);
    }

    /**
     * Shows are appended to the adapter; the null check covers a reply that arrives while the
     * adapter does not exist yet.
     */
    @Override
    public void onShowResponse(List<Show> shows) {
        if (showsAdapter == null) return;
        showsAdapter.add(shows);
    }

    /**
     * Hides the whole host section: list, no-info text and container. Like disableShow and
     * disableContent, it uses the bound views with no null check, so it needs onCreateView to have
     * run.
     */
    @Override public void disableHost() {
        rvHost.setVisibility(View.GONE);
        tvNoHostInfo.setVisibility(View.GONE);
        containerHost.setVisibility(View.GONE);
    }

    @Override public void disableShow() {
        containerShows.setVisibility(View.GONE);
        tvNoShowInfo.setVisibility(View.GONE);
        rvShows.setVisibility(View.GONE);
    }

    @Override
    public void disableContent() {
        containerContent.setVisibility(View.GONE);
        tvNoContentInfo.setVisibility(View.GONE);
        rvContent.setVisibility(View.GONE);
    }

    private void unSubscribe(){
        // Only a successful status marks the radio as not subscribed. An error status or a
        // network failure leaves the button and isSubscribe unchanged.
        favoritesService.unsubscribe(radioId, false).enqueue(
                new Callback<Void>() {
                    @Override
                    public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
                        if (response.isSuccessful()) switchTuneButton(false);
                    }

                    @Override
                    public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {
                        // The failure is dropped with no retry or message, so the button keeps
                        // showing subscribed.
                        return;
                    }
                }
        );
    }

    /**
     * Sends a subscribe request for this radio; the button changes only after the server confirms.
     */
    private void subscribe() {
        // As with unSubscribe, only a successful status switches the button to subscribed.
        favoritesService.subscribe(radioId).enqueue(new Callback<Void>() {
            @Override public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
                if (response.isSuccessful()) switchTuneButton(true);
            }

            @Override public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {
                return;
            }
        });
    }

    /**
     * Restyles the stay-tuned button. If the activity is gone it returns before isSubscribe is
     * set, so the flag keeps matching the button that was last drawn.
     */
    private void switchTuneButton(boolean subscribe) {
        if (radioProfileCallback.getBaseActivity() == null) return;
        if (subscribe) {
            // Subscribed uses a filled primary background with white text.
            btnStayTune.setBackgroundResource(R.drawable.button_fill_rounded_primary);
            btnStayTune.setTextColor(Color.WHITE);
            btnStayTune.setText(R.string.stay_tuned_caps);
        } else {
            btnStayTune.setBackgroundResource(R.drawable.button_border_rounded_primary);
            // Not subscribed uses a bordered button with text in the theme's colorText1, read from
            // the activity.
            btnStayTune.setTextColor(ThemeHelper.getColorAttr(radioProfileCallback.getBaseActivity(), R.attr.colorText1));
            btnStayTune.setText(R.string.stay_tune_caps);
        }
        isSubscribe = subscribe;
    }

    /**
     * Loads the subscription state for this radio. Unlike subscribe and unSubscribe, every result
     * here moves the button to a definite state.
     */
    private void checkStayTune() {
        favoritesService.isRadioFavored(radioId).enqueue(new Callback<RadioFavorite>() {
            @Override public void onResponse(@NonNull Call<RadioFavorite> call, @NonNull Response<RadioFavorite> response) {
                // A reply without a body, such as one with an error status, counts as not
                // subscribed.
                if (response.body() != null) {
                    switchTuneButton(response.body().isSubscribed());
                } else {
                    switchTuneButton(false);
                }
            }

            @Override public void onFailure(@NonNull Call<RadioFavorite> call, @NonNull Throwable t) {
                // A network failure also shows the not-subscribed state, so an unknown state never
                // looks subscribed.
                switchTuneButton(false);
            }
        });
    }

    /**
     * Requests the radio's curation pages, using the curation option stored for the current
     * activity.
     */
    private void getCuration(){
         radioService.getCurationPages(radioId, AuthenticationUtils.getCurationOption(radioProfileCallback.getBaseActivity())).enqueue(new Callback<List<CurationPagesMetadata>>() {
             @Override public void onResponse(@NonNull Call<List<CurationPagesMetadata>> call, @NonNull Response<List<CurationPagesMetadata>> response) {
                 // Only a successful reply is added. Its body is passed as received, and an error
                 // status changes nothing.
                 if(response.isSuccessful()){
                    curationAdapter.add(response.body());
                 }
             }

             // Failures are ignored, so the curation list stays empty, or keeps its earlier items,
             // with no retry.
             @Override public void onFailure(@NonNull Call<List<CurationPagesMetadata>> call, @NonNull Throwable t) {

             }
         });
    }

}
