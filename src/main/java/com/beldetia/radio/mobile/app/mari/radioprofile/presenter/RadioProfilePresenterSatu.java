/*
 * Drives a radio station profile screen: the constructors create the shows adapter and start
 * fetching shows, hosts and content, and onCreateView inflates and caches a swipe-to-refresh
 * layout and then requests the station data. The fetch methods, the host and content adapters and
 * the shared fields (view, radioId, radios, position, isRadioList) come from
 * BaseRadioProfilePresenter. Results come back through the overridden callbacks updateView,
 * onShowResponse and the disable methods, which fill adapters or bind and hide widgets. Widget
 * fields stay null until onCreateView runs, so updateView returns early when it is called before
 * then.
 */
package com.beldetia.radio.mobile.app.mari.radioprofile.presenter;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.beldetia.radio.mobile.app.mari.PlaceholderUtil;
import com.beldetia.radio.mobile.app.mari.Player.Model.PlayableModel;
import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.admob.AdmobHelper;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Radio;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Show;
import com.beldetia.radio.mobile.app.mari.radioprofile.RadioProfileFragment;
import com.beldetia.radio.mobile.app.mari.radioprofile.ShowsSquareAdapter;
import com.beldetia.radio.mobile.app.mari.radioprofile.moreinfo.RadioMoreInfoFragment;
import com.beldetia.radio.mobile.app.mari.radioprofile.rundown.RundownFragment;

import java.util.List;

public class RadioProfilePresenterSatu extends BaseRadioProfilePresenter {

    /**
     * Passed as the second argument to every ShowsSquareAdapter this class creates, for the
     * horizontal shows row.
     */
    private static final int NB_SHOWS_PREVIEW = 5;

    private AdView adView;


    /**
     * These widget references are all assigned in onCreateView and stay null until it runs.
     */
    private TextView tvFrequency;
    private TextView tvAddress;
    private TextView tvWebsite;
    private TextView tvWebsiteTitle;

    private TextView tvPhone;
    private TextView tvPhoneTitle;

    private ImageView imageHeader;
    private TextView tvRadioName;
    private TextView tvYoutube,tvYoutubeTitle;
    private TextView tvFacebook, tvFacebookTitle;
    private TextView tvTwitter, tvTwitterTitle;
    private TextView tvInstagram, tvInstagramTitle;
    private View btnMoreHosts;
    private View btnMoreShows;
    private View btnMoreContents;
    private View hostContainer;
    private View showContainer;
    private View contentContainer;

    private View btnRundown;
    private ShowsSquareAdapter showsSquareAdapter;

    private boolean isFavored = false;

    /**
     * The layout root, cast in onCreateView; updateView stops its spinner when station data
     * arrives.
     */
    private SwipeRefreshLayout swipeContainer;



    private ImageView btnPlay;


    /**
     * The adapter is created before getShows is called so that onShowResponse, which returns
     * without doing anything while the adapter is null, has a target for the shows. All three
     * fetches start here, before any view exists.
     */
    public RadioProfilePresenterSatu(RadioProfileFragment.RadioProfileCallback callback, String radioId) {
        super(callback, radioId);
        showsSquareAdapter = new ShowsSquareAdapter(callback.getBaseActivity(), NB_SHOWS_PREVIEW);
        getShows();
        getHost();
        getRadioContent();
    }

    /**
     * The radio id is read from the element at position, so position must be a valid index into
     * radios or get throws. The list and position go to the base class and are used again when the
     * play button plays from within the list.
     */
    public RadioProfilePresenterSatu(RadioProfileFragment.RadioProfileCallback callback, List<PlayableModel> radios, int position) {
        super(callback, radios.get(position).getRadioId(), radios, position);
        showsSquareAdapter = new ShowsSquareAdapter(callback.getBaseActivity(), NB_SHOWS_PREVIEW);
        getShows();
        getHost();
        getRadioContent();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        // A second call returns the view built the first time, so the widget fields stay bound to
        // that first inflation and container is not used again.
        if (view != null) return view;

        view = inflater.inflate(R.layout.fragment_radio_profile_mari, container, false);

        RecyclerView rvShows = view.findViewById(R.id.rv_shows);
        RecyclerView rvHost = view.findViewById(R.id.rv_host);
        RecyclerView rvContents = view.findViewById(R.id.rv_contents);

        // Shows and hosts scroll sideways; nested scrolling is turned off for the shows and
        // contents lists but left on for the hosts list.
        rvShows.setLayoutManager(new LinearLayoutManager(container.getContext(), LinearLayoutManager.HORIZONTAL, false));
        rvShows.setAdapter(showsSquareAdapter);
        rvShows.setNestedScrollingEnabled(false);

        rvHost.setLayoutManager(new LinearLayoutManager(container.getContext(), LinearLayoutManager.HORIZONTAL, false));
        rvHost.setAdapter(featuredHostAdapter);


        rvContents.setLayoutManager(new LinearLayoutManager(container.getContext()));
        rvContents.setAdapter(radioContentAdapter);
        rvContents.setNestedScrollingEnabled(false);


        tvFrequency = view.findViewById(R.id.tv_frequency);
        tvAddress = view.findViewById(R.id.tv_address);
        tvWebsite = view.findViewById(R.id.tv_website);
        tvWebsiteTitle = view.findViewById(R.id.tv_website_title);

        tvPhone = view.findViewById(R.id.tv_phone);
        tvPhoneTitle = view.findViewById(R.id.tv_phone_title);
        imageHeader = view.findViewById(R.id.img_cover_art);
        tvRadioName = view.findViewById(R.id.tv_radio_name);

        tvYoutube = view.findViewById(R.id.tv_youtube);
        tvYoutubeTitle = view.findViewById(R.id.tv_youtube_title);
        tvFacebook = view.findViewById(R.id.tv_facebook);
        tvFacebookTitle = view.findViewById(R.id.tv_facebook_title);
        tvTwitter = view.findViewById(R.id.tv_twitter);
        tvTwitterTitle = view.findViewById(R.id.tv_twitter_title);
        tvInstagram = view.findViewById(R.id.tv_instagram);
        tvInstagramTitle = view.findViewById(R.id.tv_instagram_title);
        btnMoreHosts = view.findViewById(R.id.btn_more_hosts);
        btnMoreShows = view.findViewById(R.id.btn_more_shows);
        btnMoreContents = view.findViewById(R.id.btn_more_contents);

        hostContainer = view.findViewById(R.id.hostContainer);
        showContainer = view.findViewById(R.id.showContainer);
        contentContainer = view.findViewById(R.id.contentContainer);
        btnRundown = view.findViewById(R.id.btn_show_rundown);

        // the root of the layout is the swipe-to-refresh container
        swipeContainer = (SwipeRefreshLayout) view;
        btnPlay = view.findViewById(R.id.btn_play);
        adView = view.findViewById(R.id.adView);
        AdmobHelper.getAds(adView, AdmobHelper.PAGE_RADIO_PAGE);

        // A swipe runs refresh, and the spinner it shows is stopped later in updateView.
        swipeContainer.setOnRefreshListener(this::refresh);
        // getRadioData is called last because its result reaches updateView, which needs the
        // widget fields bound above.
        setBtnFavorite();
        checkFavorite();
        getRadioData();
        return view;
    }

    /**
     * Left empty, so this presenter wires no favorite button itself.
     */
    @Override
    public void setBtnFavorite() {
    }

    /**
     * The adapters are cleared first because onShowResponse adds shows to what is already held;
     * without the clear, a refresh would append a second copy of every item. All five requests
     * then run again, as in construction and onCreateView.
     */
    private void refresh() {
        showsSquareAdapter.clearAll();
        featuredHostAdapter.clearAll();
        radioContentAdapter.clearAll();

        checkFavorite();
        getRadioData();
        getShows();
        getHost();
        getRadioContent();
    }



    @Override
    public void updateView(Radio radio) {
        // A null radio still stops the spinner, so a failed load does not leave the refresh
        // indicator spinning; swipeContainer is null when no view has been created yet.
        if (radio == null) {
            if (swipeContainer != null) {
                swipeContainer.setRefreshing(false);
            }
            return;
        }
        // The name field is null only before onCreateView has run, and then there is nothing to
        // bind.
        if (tvRadioName == null) {
            return;
        }
        // The refresh spinner is stopped when a radio arrives, whether it is null or not.
        swipeContainer.setRefreshing(false);
        tvRadioName.setText(radio.getName());
        // Frequency and band are joined with one space, e.g. 101.5 and FM give "101.5 FM".
        String band = radio.getFrequency() + " " + radio.getBand();
        tvFrequency.setText(band);
        // Each contact or social pair below follows the same rule: value and title are hidden when
        // the show flag is off or the value is null, empty or a single space; otherwise the text
        // is set and both become visible. Each branch sets visibility explicitly, so a refresh can
        // hide fields that an earlier load had shown.
        if(radio.isPhoneLiveShowEnable()) {
            if(radio.getPhoneLive() == null || radio.getPhoneLive().isEmpty() || radio.getPhoneLive().equals(" ")){
                tvPhoneTitle.setVisibility(View.GONE);
                tvPhone.setVisibility(View.GONE);
            } else {
                tvPhone.setText(radio.getPhoneLive());
                tvPhoneTitle.setVisibility(View.VISIBLE);
                tvPhone.setVisibility(View.VISIBLE);
            }
        } else {
            tvPhoneTitle.setVisibility(View.GONE);
            tvPhone.setVisibility(View.GONE);
        }


        if(radio.isWebsiteShowEnable()) {
            if(radio.getWebsite() == null || radio.getWebsite().isEmpty() || radio.getWebsite().equals(" ")){
                tvWebsiteTitle.setVisibility(View.GONE);
                tvWebsite.setVisibility(View.GONE);
            } else {
                tvWebsite.setText(radio.getWebsite());
                tvWebsite.setVisibility(View.VISIBLE);
                tvWebsiteTitle.setVisibility(View.VISIBLE);
            }
        } else {
            tvWebsiteTitle.setVisibility(View.GONE);
            tvWebsite.setVisibility(View.GONE);
        }


        if(radio.isFacebookShowEnable()) {
            if(radio.getFacebookPageName() == null || radio.getFacebookPageName().isEmpty() || radio.getFacebookPageName().equals(" ")){
                tvFacebook.setVisibility(View.GONE);
                tvFacebookTitle.setVisibility(View.GONE);
            } else {
                tvFacebook.setText(radio.getFacebookPageName());
                tvFacebook.setVisibility(View.VISIBLE);
                tvFacebookTitle.setVisibility(View.VISIBLE);
            }
        } else {
            tvFacebook.setVisibility(View.GONE);
            tvFacebookTitle.setVisibility(View.GONE);
        }

        if(radio.isYoutubeShowEnable()) {
            if(radio.getYoutubeId() == null || radio.getYoutubeId().isEmpty() || radio.getYoutubeId().equals(" ")){
                tvYoutube.setVisibility(View.GONE);
                tvYoutubeTitle.setVisibility(View.GONE);
            } else {
                tvYoutube.setText(radio.getYoutubeId());
                tvYoutube.setVisibility(View.VISIBLE);
                tvYoutubeTitle.setVisibility(View.VISIBLE);
            }
        } else {
            tvYoutube.setVisibility(View.GONE);
            tvYoutubeTitle.setVisibility(View.GONE);
        }

        if(radio.isTwitterShowEnable()) {
            if(radio.getTwitterId() == null || radio.getTwitterId().isEmpty() || radio.getTwitterId().equals(" ")){
                tvTwitter.setVisibility(View.GONE);
                tvTwitterTitle.setVisibility(View.GONE);
            } else {
                tvTwitter.setText(radio.getTwitterId());
                tvTwitter.setVisibility(View.VISIBLE);
                tvTwitterTitle.setVisibility(View.VISIBLE);
            }
        } else {
            tvTwitter.setVisibility(View.GONE);
            tvTwitterTitle.setVisibility(View.GONE);
        }

        if(radio.isInstagramShowEnable()) {
            if(radio.getInstagramId() == null || radio.getInstagramId().isEmpty() || radio.getInstagramId().equals(" ")){
                tvInstagram.setVisibility(View.GONE);
                tvInstagramTitle.setVisibility(View.GONE);
            } else {
                tvInstagram.setText(radio.getInstagramId());
                tvInstagram.setVisibility(View.VISIBLE);
                tvInstagramTitle.setVisibility(View.VISIBLE);
            }
        } else {
            tvInstagram.setVisibility(View.GONE);
            tvInstagramTitle.setVisibility(View.GONE);
        }

        // The extra-large transparent cover goes into the header through PlaceholderUtil, together
        // with the radio's transparent placeholder, using the image view's own context.
        String img = radio.getCoverImageExtraLargeTransparent();
        Context c = imageHeader.getContext();
        PlaceholderUtil.into(c, radio.getPlaceholderTransparent(), img, imageHeader);
        tvAddress.setText(radio.getAddress());

        // isRadioList picks the Play overload: with a list the player gets the whole list and the
        // current position, otherwise just this radio. Listeners are set again on every
        // updateView, so they capture the latest radio.
        if (isRadioList) {
            btnPlay.setOnClickListener(v -> {
                radioProfileCallback.getBaseActivity().Play(radios, position);
            });
        } else {
            btnPlay.setOnClickListener(v -> {
                radioProfileCallback.getBaseActivity().Play(radio);
            });
        }

        // The more-shows and more-hosts screens get the adapters' current items, which is whatever
        // has loaded by the time of the click; the contents screen gets only the radio id.
        btnMoreShows.setOnClickListener(v -> {
            goMoreInfo(RadioMoreInfoFragment.newMoreShowsInstance(showsSquareAdapter.getAll()));
        });
        btnMoreHosts.setOnClickListener(v -> {
            goMoreInfo(RadioMoreInfoFragment.newMoreHostsInstance(featuredHostAdapter.getAll()));
        });
        btnMoreContents.setOnClickListener(v -> {
            goMoreInfo(RadioMoreInfoFragment.newMoreContentsInstance(radioId));
        });

        btnRundown.setOnClickListener(v -> {
            // The click is ignored when the callback has no base activity, so startFragment is
            // only called on a present activity; the rundown opens with this radio's id and name.
            if (radioProfileCallback.getBaseActivity() == null) {
                return;
            }
            radioProfileCallback.getBaseActivity().startFragment(RundownFragment.newInstance(radioId, radio.getName()));
        });
    }

    @Override
    public void onShowResponse(List<Show> shows) {
        // Arriving shows are appended to the adapter, which refresh clears beforehand.
        if(showsSquareAdapter == null) {
            return;
        }
        showsSquareAdapter.add(shows);
    }

    @Override
    public void disableHost() {
        // Hides the hosts section container looked up in onCreateView.
        hostContainer.setVisibility(View.GONE);
    }

    @Override
    public void disableShow() {
        // Hides the shows section container looked up in onCreateView.
        showContainer.setVisibility(View.GONE);
    }

    @Override
    public void disableContent() {
        // Hides the contents section container looked up in onCreateView.
        contentContainer.setVisibility(View.GONE);
    }

}
