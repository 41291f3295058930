/*
 * Shows one radio station's profile screen: a header with name, frequency and band, contact and
 * social rows, and lists of hosts, shows, recent contents and curated sections, plus play, share,
 * follow and stay-tune controls. onCreate reads the radio id, the force-play flag and an optional
 * playable list with its start position from the arguments that the newInstance overloads write,
 * then builds the adapters and the two authenticated services. onCreateView binds the views,
 * starts two favorite-status checks and calls loadContent. loadContent fires four independent
 * requests whose callbacks fill the adapters or hide empty sections, and a shared counter stops
 * the pull-to-refresh spinner once all four report back. The profile response sets mRadio, which
 * updateView, playMedia, Share, the follow actions and the rundown button all depend on, and only
 * after that are curation pages requested.
 */
package com.beldetia.radio.mobile.app.mari.radioprofile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.beldetia.radio.mobile.app.mari.BaseActivity;
import com.beldetia.radio.mobile.app.mari.BaseFragment;
import com.beldetia.radio.mobile.app.mari.PlaceholderUtil;
import com.beldetia.radio.mobile.app.mari.Player.Model.PlayableModel;
import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.Util;
import com.beldetia.radio.mobile.app.mari.apiclient.AuthenticationUtils;
import com.beldetia.radio.mobile.app.mari.apiclient.BaseCallback;
import com.beldetia.radio.mobile.app.mari.apiclient.LoadingCounter;
import com.beldetia.radio.mobile.app.mari.apiclient.ServiceGenerator;
import com.beldetia.radio.mobile.app.mari.apiclient.model.DataListModel;
import com.beldetia.radio.mobile.app.mari.apiclient.model.curation.CurationPagesMetadata;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Host;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Radio;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Show;
import com.beldetia.radio.mobile.app.mari.apiclient.model.favorites.RadioFavorite;
import com.beldetia.radio.mobile.app.mari.apiclient.services.FavoritesService;
import com.beldetia.radio.mobile.app.mari.apiclient.services.RadioService;
import com.beldetia.radio.mobile.app.mari.dialog.ActionDialog;
import com.beldetia.radio.mobile.app.mari.helper.ThemeHelper;
import com.beldetia.radio.mobile.app.mari.helper.share.Share;
import com.beldetia.radio.mobile.app.mari.home.curation.adapter.CurationAdapter;
import com.beldetia.radio.mobile.app.mari.radioprofile.moreinfo.RadioMoreInfoFragment;
import com.beldetia.radio.mobile.app.mari.radioprofile.rundown.RundownFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.parceler.Parcels;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The fragment is its own click listener, so one onClick switch handles play, share, follow,
 * unfollow and the more buttons; the stay-tune and more-options buttons use their own lambdas
 * instead.
 */
public class RadioProfileFragment3 extends BaseFragment implements View.OnClickListener {

    /**
     * Argument keys read back in onCreate. Each newInstance overload writes only the keys it
     * takes, so the others fall back to Bundle defaults.
     */
    public static final String EXTRA_RADIO_ID = "radioId";
    public static final String EXTRA_NAME = "radioName";
    public static final String EXTRA_IS_FORCE_PLAY = "radioIsForcePlay";
    public static final String EXTRA_RADIO_LIST = "radioList";
    public static final String EXTRA_RADIO_POSITION = "radioPosition";

    private static final String TAG = RadioProfileFragment.class.getSimpleName();
    /**
     * Number of off-screen curation rows kept bound in the view cache instead of being recycled;
     * applied in onCreateView.
     */
    private static final int RECYCLER_VIEW_CACHE_SIZE = 50;

    public static final int NB_SHOWS_PREVIEW = 5;

    /**
     * Optional playlist from the caller, replaced in onCreate by the unwrapped argument. When it
     * is present and non-empty, playMedia plays it from mRadioPosition instead of the single
     * radio.
     */
    private List<PlayableModel> mMedias = new ArrayList<>();

    private ShowsAdapter mShowsAdapter;
    private FeaturedHostAdapter mFeaturedHostAdapter;
    private RadioContentAdapter mRadioContentAdapter;
    private InfoAdapter mInfoAdapter;
    private SwipeRefreshLayout mSwipeContainer;
    private RadioService mRadioService;
    private FavoritesService mFavoritesService;
    private String mRadioId;
    private CurationAdapter mCurationAdapter;
    private ImageView mImageHeader;
    private TextView mTvRadioName, mTvNoHostInfo, mTvNoShowInfo, mTvNoContentInfo, mTvAddress, mTvPhone, mTvWebsite, mTvFacebook, mTvInstagram, mTvYoutube, mTvTwitter;
    private RecyclerView mRvShows, mRvHost, mRvContent, mRvInfo;
    private ImageView btnFollow, btnUnFollow, imgWeb, imgTwitter, imgFacebook, imgYoutube, imgIg, imgPhone, btnMore;
    private View containerShows, containerHost, containerContent, titleBackground;
    /**
     * When true, the updateView that follows a profile load starts playback. Refresh and onPause
     * clear it, so a later reload does not restart playback.
     */
    private Boolean isForcePlay;
    /**
     * Null until the profile request succeeds. Methods that need it return early while it is null,
     * so taps before the load do nothing.
     */
    private Radio mRadio;
    private Button btnStayTune;
    /**
     * Start index into mMedias; 0 when the argument is absent.
     */
    private int mRadioPosition = 0;
    /**
     * Mirrors the stay-tune button state. Only switchTuneButton writes it, and the button's click
     * handler reads it to choose between subscribe and unsubscribe.
     */
    private boolean isSubscribe = false;
    /**
     * One callback serves every curation request. Each success appends the returned pages to the
     * adapter, which is why the refresh path clears the adapter first. Errors are ignored, and the
     * section stays as it was.
     */
    private BaseCallback<List<CurationPagesMetadata>> mCurationPagesCallback = new BaseCallback<List<CurationPagesMetadata>>() {
        @Override
        public void onSuccess(Call<List<CurationPagesMetadata>> call, Response<List<CurationPagesMetadata>> response) {
            mCurationAdapter.add(response.body());
        }

        @Override
        public void onError() {

        }
    };
    private ImageView mImgMoreContents;

    public RadioProfileFragment3() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requireNonNull makes a fragment built without arguments fail here at once; every
        // newInstance overload sets them. getBoolean and getInt return false and 0 for the keys
        // the shorter overloads leave out.
        mRadioId = Objects.requireNonNull(getArguments()).getString(EXTRA_RADIO_ID);
        isForcePlay = getArguments().getBoolean(EXTRA_IS_FORCE_PLAY);
        mMedias = Parcels.unwrap(getArguments().getParcelable(EXTRA_RADIO_LIST));
        mRadioPosition = getArguments().getInt(EXTRA_RADIO_POSITION, 0);

        // Adapters and services live in fields set in onCreate, so a recreated view reattaches the
        // same adapter instances in onCreateView.
        mShowsAdapter = new ShowsAdapter(getBaseActivity(), NB_SHOWS_PREVIEW);
        mFeaturedHostAdapter = new FeaturedHostAdapter(getContext());
        mRadioContentAdapter = new RadioContentAdapter(getBaseActivity());

        // Both services are built with authentication, and every request in this fragment goes
        // through one of them.
        mRadioService = ServiceGenerator.createServiceWithAuth(RadioService.class, getContext());
        mFavoritesService = ServiceGenerator.createServiceWithAuth(FavoritesService.class, getContext());

        mCurationAdapter = new CurationAdapter(getBaseActivity());
    }


    /*View Creation and controller*/

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_radio_profile3, container, false);

        mRvShows = view.findViewById(R.id.rv_shows);
        mRvHost = view.findViewById(R.id.rv_host);
        mRvContent = view.findViewById(R.id.rv_contents);
        mRvInfo = view.findViewById(R.id.rv_info);
        RecyclerView rvCuration = view.findViewById(R.id.rv_curation);

        mRvShows.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvShows.setAdapter(mShowsAdapter);
        // With nested scrolling off, the shows list moves with the enclosing scroll container
        // instead of scrolling on its own; the curation list below does the same.
        mRvShows.setNestedScrollingEnabled(false);

        // Hosts are laid out in a single row that scrolls sideways.
        mRvHost.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mRvHost.setAdapter(mFeaturedHostAdapter);

        mRvContent.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvContent.setAdapter(mRadioContentAdapter);

        // Info items are laid out two per row.
        mRvInfo.setLayoutManager(new GridLayoutManager(getContext(), 2));
        mRvInfo.setAdapter(mRadioContentAdapter);

        rvCuration.setLayoutManager(new LinearLayoutManager(getContext()));
        rvCuration.setAdapter(mCurationAdapter);
        rvCuration.setItemViewCacheSize(RECYCLER_VIEW_CACHE_SIZE);
        rvCuration.setNestedScrollingEnabled(false);

        mTvAddress = view.findViewById(R.id.tv_address);
        mTvWebsite = view.findViewById(R.id.tv_website);
        mTvPhone = view.findViewById(R.id.tv_phone);
        mImageHeader = view.findViewById(R.id.img_cover_art);
        mTvRadioName = view.findViewById(R.id.tv_radio_name);
        imgPhone = view.findViewById(R.id.imgPhone);
        imgWeb = view.findViewById(R.id.imgWeb);
        imgYoutube = view.findViewById(R.id.imgYoutube);
        imgIg = view.findViewById(R.id.imgIg);
        imgTwitter = view.findViewById(R.id.imgTwitter);
        imgFacebook = view.findViewById(R.id.imgFacebook);
        btnMore = view.findViewById(R.id.btnMore);

        containerShows = view.findViewById(R.id.containerShows);
        containerHost = view.findViewById(R.id.containerHost);
        containerContent = view.findViewById(R.id.containerContents);

        mTvYoutube = view.findViewById(R.id.tv_youtube);
        mTvFacebook = view.findViewById(R.id.tv_facebook);
        mTvTwitter = view.findViewById(R.id.tv_twitter);
        mTvInstagram = view.findViewById(R.id.tv_instagram);

        mTvNoHostInfo = view.findViewById(R.id.tv_host_noinfo);
        mTvNoShowInfo = view.findViewById(R.id.tv_shows_noinfo);
        mTvNoContentInfo = view.findViewById(R.id.tv_content_noinfo);



        btnStayTune = view.findViewById(R.id.btnStayTune);
        View btnShowRundown = view.findViewById(R.id.btn_show_rundown);
        View btnMoreHosts = view.findViewById(R.id.btn_more_hosts);
        View btnMoreShows = view.findViewById(R.id.btn_more_shows);
        View btnMoreContents = view.findViewById(R.id.btn_more_contents);
        mImgMoreContents = view.findViewById(R.id.img_more_contents);
        btnFollow = view.findViewById(R.id.btn_follow);
        btnUnFollow = view.findViewById(R.id.btn_unfollow);
        ImageView btnShare = view.findViewById(R.id.btn_share);

        // Both follow icons start hidden. The favorite check below reveals exactly one of them, or
        // neither if the request fails at the network level.
        btnFollow.setVisibility(View.GONE);
        btnUnFollow.setVisibility(View.GONE);

        btnFollow.setOnClickListener(this);
        btnUnFollow.setOnClickListener(this);
        btnShare.setOnClickListener(this);

        titleBackground = view.findViewById(R.id.titleContainer);

        appBarLayout = (AppBarLayout) view.findViewById(R.id.appBarPlaylist);


        // Sets the stay-tune button from the server's subscription flag. A missing body and a
        // network failure both produce the not-subscribed look.
        mFavoritesService.isRadioFavored(mRadioId).enqueue(new Callback<RadioFavorite>() {
            @Override
            public void onResponse(@NonNull Call<RadioFavorite> call, @NonNull Response<RadioFavorite> response) {
                if(response.body() != null) {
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

        // Initial text colour comes from the theme; switchTuneButton replaces it with white once
        // the subscription check answers.
        btnStayTune.setTextColor(ThemeHelper.getColorAttr(getContext(), R.attr.colorText1));
        // Picks the call from the last state that switchTuneButton recorded. Until a response
        // arrives isSubscribe is still false, so an early tap subscribes.
        btnStayTune.setOnClickListener((v) -> {
            if (isSubscribe) {
                unSubscribe();
            } else {
                subscribe();
            }
        });

        // The context is captured now because the failure callback can run after the fragment has
        // detached, when getContext would return null.
        Context context = getContext();
        // Any successful status counts as favored, whatever the body, and shows the unfollow icon.
        // Any error status shows the follow icon instead.
        mFavoritesService.isRadioFavoredVoid(mRadioId).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
                if (response.isSuccessful()) {
                    btnUnFollow.setVisibility(View.VISIBLE);
                } else {
                    btnFollow.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {
                Toast.makeText(context, "Fail to connect", Toast.LENGTH_SHORT).show();
            }
        });

        // The inflated root is the refresh layout itself; this cast fails if the layout's root
        // changes to another type.
        mSwipeContainer = (SwipeRefreshLayout) view;

        // Refresh turns off force-play so reloading does not restart playback. It empties the
        // host, content, show and curation adapters because every load appends to them rather than
        // replacing their items.
        mSwipeContainer.setOnRefreshListener(() -> {
            isForcePlay = false;
            mFeaturedHostAdapter.clearAll();
            mRadioContentAdapter.clearAll();
            mShowsAdapter.clearAll();
            mCurationAdapter.clearAll();
            loadContent();
        });

        view.findViewById(R.id.btn_play).setOnClickListener(this);

        btnMoreHosts.setOnClickListener(this);
        btnMoreShows.setOnClickListener(this);
        btnShowRundown.setOnClickListener(this);
        btnMoreContents.setOnClickListener(this);

        // Opens the action dialog with the radio loaded so far; before the profile arrives, mRadio
        // is still null.
        btnMore.setOnClickListener((v) -> {
            ActionDialog.newInstance(4, Parcels.wrap(mRadio)).show(getChildFragmentManager(), "dialog");
        });
        // Starts the four profile requests; curation is requested later, from the profile
        // callback.
        loadContent();

        return view;
    }

    /**
     * Drives the stay-tune button only. The follow and unfollow icons use the separate favorite
     * endpoints in followThisUser and unfollowThisUser.
     */
    private void subscribe() {
        mFavoritesService.subscribe(mRadioId).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
                // Only a successful status flips the button to subscribed. An error status or a
                // network failure leaves it unchanged.
                if (response.isSuccessful()) {
                    switchTuneButton(true);
                }
            }

            @Override
            public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {

            }
        });
    }

    private void unSubscribe() {
        mFavoritesService.unsubscribe(mRadioId, false).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
                // Only a successful status flips the button to not subscribed.
                if (response.isSuccessful()) switchTuneButton(false);
            }

            @Override
            public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {

            }
        });
    }

    /**
     * Applies the subscribed or unsubscribed look and records the state. The early return skips
     * both the styling and the state update when there is no context, so a response that arrives
     * after detach leaves isSubscribe unchanged.
     */
    private void switchTuneButton(boolean isSubscribe) {
        if (getContext() == null) {
            return;
        }
        // Both states use white text. They differ only in the filled or outlined background and in
        // the label string.
        if (isSubscribe) {
            btnStayTune.setBackgroundResource(R.drawable.button_fill_rounded_primary);
            btnStayTune.setTextColor(ContextCompat.getColor(Objects.requireNonNull(getContext()), R.color.white));
            btnStayTune.setText(R.string.stay_tuned_caps);
        } else {
            btnStayTune.setBackgroundResource(R.drawable.button_border_rounded_primary);
            btnStayTune.setTextColor(ContextCompat.getColor(Objects.requireNonNull(getContext()), R.color.white));
            btnStayTune.setText(R.string.stay_tune_caps);
        }
        this.isSubscribe = isSubscribe;
    }

    @Override
    public void deleteSelected(int action) {

    }

    AppBarLayout appBarLayout;

    /*Static function*/
    public static RadioProfileFragment3 newInstance(String radioId) {
        // Shortest overload, carrying only the id, so force-play reads as false and the position
        // reads as 0.
        Bundle bundle = new Bundle();
        RadioProfileFragment3 fragment = new RadioProfileFragment3();
        bundle.putString(EXTRA_RADIO_ID, radioId);
        fragment.setArguments(bundle);

        return fragment;
    }

    public static RadioProfileFragment3 newInstance(String radioId, Boolean isForcePlay) {
        Bundle bundle = new Bundle();
        RadioProfileFragment3 fragment = new RadioProfileFragment3();
        bundle.putString(EXTRA_RADIO_ID, radioId);
        bundle.putBoolean(EXTRA_IS_FORCE_PLAY, isForcePlay);
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Overload for starting from a list. The playable list is wrapped with Parceler, and playMedia
     * starts it at the given position when it is non-empty.
     */
    public static RadioProfileFragment3 newInstance(String radioId, Boolean isForcePlay, List<PlayableModel> mediaList, int position) {
        Bundle bundle = new Bundle();
        RadioProfileFragment3 fragment = new RadioProfileFragment3();
        bundle.putString(EXTRA_RADIO_ID, radioId);
        bundle.putBoolean(EXTRA_IS_FORCE_PLAY, isForcePlay);
        bundle.putParcelable(EXTRA_RADIO_LIST, Parcels.wrap(mediaList));
        bundle.putInt(EXTRA_RADIO_POSITION, position);
        fragment.setArguments(bundle);

        return fragment;
    }

    /*Basic function*/
    private void updateView() {
        // Fills the header and contact rows from mRadio. forcePlay still runs when mRadio is null,
        // and playMedia then returns without playing.
        if (mRadio != null) {

            // Title is name, dash, frequency, space, band. For example, name Alpha, frequency
            // 101.5 and band FM give Alpha - 101.5 FM.
            mTvRadioName.setText(mRadio.getName().concat(" - ").concat(mRadio.getFrequency()).concat(" ").concat(mRadio.getBand()));
            // Every contact row below follows one rule. It is shown with its icon only when its
            // show flag is on and the value is non-null, non-empty and not a single space;
            // otherwise both icon and text are hidden. A website of a single space therefore hides
            // the row even with the flag on.
            if (mRadio.isPhoneLiveShowEnable() && mRadio.getPhoneLive() != null && !mRadio.getPhoneLive().isEmpty() && !mRadio.getPhoneLive().equals(" ")) {
                mTvPhone.setText(mRadio.getPhoneLive());
                imgPhone.setVisibility(View.VISIBLE);
                mTvPhone.setVisibility(View.VISIBLE);
            } else {
                imgPhone.setVisibility(View.GONE);
                mTvPhone.setVisibility(View.GONE);
            }

            if (mRadio.isWebsiteShowEnable() && mRadio.getWebsite() != null && !mRadio.getWebsite().isEmpty() && !mRadio.getWebsite().equals(" ")) {
                mTvWebsite.setText(mRadio.getWebsite());
                mTvWebsite.setVisibility(View.VISIBLE);
                imgWeb.setVisibility(View.VISIBLE);
            } else {
                imgWeb.setVisibility(View.GONE);
                mTvWebsite.setVisibility(View.GONE);
            }

            if (mRadio.isFacebookShowEnable() && mRadio.getFacebookPageName() != null && !mRadio.getFacebookPageName().isEmpty() && !mRadio.getFacebookPageName().equals(" ")) {
                mTvFacebook.setText(mRadio.getFacebookPageName());
                mTvFacebook.setVisibility(View.VISIBLE);
                imgFacebook.setVisibility(View.VISIBLE);
            } else {
                mTvFacebook.setVisibility(View.GONE);
                imgFacebook.setVisibility(View.GONE);
            }

            if (mRadio.isYoutubeShowEnable() && mRadio.getYoutubeId() != null && !mRadio.getYoutubeId().isEmpty() && !mRadio.getYoutubeId().equals(" ")) {
                mTvYoutube.setText(mRadio.getYoutubeId());
                mTvYoutube.setVisibility(View.VISIBLE);
                imgYoutube.setVisibility(View.VISIBLE);
            } else {
                mTvYoutube.setVisibility(View.GONE);
                imgYoutube.setVisibility(View.GONE);
            }

            if (mRadio.isTwitterShowEnable() && mRadio.getTwitterId() != null && !mRadio.getTwitterId().isEmpty() && !mRadio.getTwitterId().equals(" ")) {
                mTvTwitter.setText(mRadio.getTwitterId());
                mTvTwitter.setVisibility(View.VISIBLE);
                imgTwitter.setVisibility(View.VISIBLE);
            } else {
                mTvTwitter.setVisibility(View.GONE);
                imgTwitter.setVisibility(View.GONE);
            }

            if (mRadio.isInstagramShowEnable() && mRadio.getInstagramId() != null && !mRadio.getInstagramId().isEmpty() && !mRadio.getInstagramId().equals(" ")) {
                mTvInstagram.setText(mRadio.getInstagramId());
                mTvInstagram.setVisibility(View.VISIBLE);
                imgIg.setVisibility(View.VISIBLE);
            } else {
                mTvInstagram.setVisibility(View.GONE);
                imgIg.setVisibility(View.GONE);
            }

            // Loads the extra-large transparent cover into the header, passing the radio's
            // transparent placeholder to PlaceholderUtil.
            String imageUrl = mRadio.getCoverImageExtraLargeTransparent();
            PlaceholderUtil.into(getContext(), mRadio.getPlaceholderTransparent(), imageUrl, mImageHeader);

            // The address is set without the flag and emptiness checks that the contact rows use.
            mTvAddress.setText(mRadio.getAddress());
        }
        forcePlay();
    }

    /**
     * isForcePlay is unboxed here. It is never null because onCreate assigns it from getBoolean,
     * which returns a primitive.
     */
    private void forcePlay() {
        if (isForcePlay) {
            playMedia();
        }
    }

    /**
     * Plays the caller's list from mRadioPosition when the list is non-empty and its size is at
     * least that position. Otherwise it plays the loaded radio alone, marked free and tagged
     * RadioProfile as both source id and source type. For example, a list of 3 with position 1
     * plays the list from index 1, while an empty list plays the single radio.
     */
    private void playMedia() {
        if (getBaseActivity() != null) {
            if (mRadio == null) {
                return;
            }
            if (mMedias != null && mMedias.size() > 0 && mMedias.size() >= mRadioPosition) {
                getBaseActivity().Play(mMedias, mRadioPosition);
            } else {
                mRadio.setFree(true);
                mRadio.setSourceContentId("RadioProfile");
                mRadio.setSourceContentType("RadioProfile");
                getBaseActivity().Play(mRadio);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing cancels a pending force-play, so a profile reload after returning does not start
        // playback again.
        isForcePlay = false;
    }

    /**
     * Adds the radio to favorites and, on success, swaps the follow icon for the unfollow icon. An
     * error status changes nothing. A network failure shows a toast only if the fragment is still
     * attached.
     */
    private void followThisUser() {
        if (mRadio == null) {
            return;
        }
        mFavoritesService.addRadioToFavorite(mRadio.getId()).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
                if (response.isSuccessful()) {
                    btnUnFollow.setVisibility(View.VISIBLE);
                    btnFollow.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {
                if (getContext() != null) {
                    Toast.makeText(getContext(), getString(R.string.network_failure), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Reverse of followThisUser: removes the favorite and, on success, shows the follow icon
     * again; failures are handled the same way.
     */
    private void unfollowThisUser() {
        if (mRadio == null) {
            return;
        }
        mFavoritesService.removeRadioFromFavorite(mRadio.getId()).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
                if (response.isSuccessful()) {
                    btnUnFollow.setVisibility(View.GONE);
                    btnFollow.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {
                if (getContext() != null) {
                    Toast.makeText(getContext(), getString(R.string.network_failure), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Does nothing until the profile has loaded. The plain-text message holds the share reason for
     * the content type and the radio name, then on a new line the share address built from the
     * content type, the id and the app-source query. It is sent as an ACTION_SEND intent through
     * the given activity.
     */
    public void Share(BaseActivity baseActivity) {
        if (mRadio == null) {
            return;
        }
        String shareLinkReason = Util.getShareReason(mRadio.getContentTypeString());

        String link = shareLinkReason.concat(mRadio.getName())
                .concat("\n").concat("https://radio-share.example/sharing/")
                .concat(mRadio.getContentTypeString())
                .concat("/").concat(mRadio.getId()).concat("?").concat(Share.getAppSource(baseActivity));
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, link);
        shareIntent.setType("text/plain");
        baseActivity.startActivity(shareIntent);
    }

    /**
     * Called only after a successful profile load. The curation option comes from
     * AuthenticationUtils for the current activity, and results arrive through the shared
     * callback.
     */
    private void loadCuration() {
        if (mRadioId != null) {
            mRadioService.getCurationPages(mRadioId, AuthenticationUtils.getCurationOption(getBaseActivity()))
                    .enqueue(mCurationPagesCallback);
        }
    }

    /**
     * Each of the four callbacks calls notifyLoadFinished once on its success path and once on its
     * failure path, which lets the counter reach four. A fresh counter for each call keeps a
     * refresh from mixing its counts with an earlier load.
     */
    private void loadContent() {
        Call<Radio> call = mRadioService.getRadioProfile(mRadioId);
        // Stops the refresh indicator once all four requests have finished
        LoadingCounter loadingCounter = new LoadingCounter(4, () -> {
            if (mSwipeContainer != null) {
                mSwipeContainer.setRefreshing(false);
            }
        });

        call.enqueue(new Callback<Radio>() {
            @Override
            public void onResponse(@NonNull Call<Radio> call, @NonNull retrofit2.Response<Radio> response) {
                // mRadio, the view and curation update only on success while the fragment is
                // attached. An error status leaves mRadio as it was, but the request still counts
                // as finished.
                if (response.isSuccessful() && getContext() != null) {
                    mRadio = response.body();
                    updateView();
                    loadCuration();
                }
                loadingCounter.notifyLoadFinished();
            }

            @Override
            public void onFailure(@NonNull Call<Radio> call, @NonNull Throwable t) {
                if (getContext() != null) {
                    Toast.makeText(getContext(), getContext().getString(R.string.network_failure), Toast.LENGTH_SHORT).show();
                }
                loadingCounter.notifyLoadFinished();
            }
        });

        // An empty host list hides the list and its container and shows the no-info text. An error
        // status or a null body leaves the section untouched. A network failure hides the section
        // the same way, after a toast.
        Call<List<Host>> hostCall = mRadioService.getRadioHosts(mRadioId);
        hostCall.enqueue(new Callback<List<Host>>() {
            @Override
            public void onResponse(@NonNull Call<List<Host>> call, @NonNull retrofit2.Response<List<Host>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().isEmpty()) {
                        mRvHost.setVisibility(View.GONE);
                        mTvNoHostInfo.setVisibility(View.VISIBLE);
                        containerHost.setVisibility(View.GONE);
                    } else {
                        mFeaturedHostAdapter.add(response.body());
                    }
                }
                loadingCounter.notifyLoadFinished();
            }

            @Override
            public void onFailure(@NonNull Call<List<Host>> call, @NonNull Throwable t) {
                if (getContext() != null) {
                    Toast.makeText(getContext(), getContext().getString(R.string.network_failure), Toast.LENGTH_SHORT).show();
                }
                loadingCounter.notifyLoadFinished();
                mRvHost.setVisibility(View.GONE);
                mTvNoHostInfo.setVisibility(View.VISIBLE);
                containerHost.setVisibility(View.GONE);
            }
        });


        // Requests recent contents with the arguments 0 and 5. An empty result hides the section
        // the same way the hosts case does.
        Call<DataListModel> contentCall = mRadioService.getRadioContents(mRadioId, 0, 5);
        contentCall.enqueue(new Callback<DataListModel>() {
            @Override
            public void onResponse(@NonNull Call<DataListModel> call, @NonNull retrofit2.Response<DataListModel> response) {
                if (response.isSuccessful()) {
                    List newData = response.body().getDataList();
                    // Handle data last content list
                    if (newData.isEmpty()) {
                        mRvContent.setVisibility(View.GONE);
                        mTvNoContentInfo.setVisibility(View.VISIBLE);
                        containerContent.setVisibility(View.GONE);
                    } else {
                        mRadioContentAdapter.add(newData);
                        // The more-contents image is hidden only when hasNext is false. A null
                        // value leaves it as it is.
                        if (response.body().getHasNext() != null) {
                            if (!response.body().getHasNext()) {
                                mImgMoreContents.setVisibility(View.GONE);
                            }
                        }
                    }
                }
                loadingCounter.notifyLoadFinished();
            }

            // Unlike the other failure handlers, this one hides the section without showing a
            // toast.
            @Override
            public void onFailure(@NonNull Call<DataListModel> call, @NonNull Throwable t) {
                loadingCounter.notifyLoadFinished();
                mRvContent.setVisibility(View.GONE);
                mTvNoContentInfo.setVisibility(View.VISIBLE);
                containerContent.setVisibility(View.GONE);
            }
        });

        // Shows follow the same empty-list and failure handling as hosts.
        Call<List<Show>> showCall = mRadioService.getRadioShows(mRadioId);
        showCall.enqueue(new Callback<List<Show>>() {
            @Override
            public void onResponse(@NonNull Call<List<Show>> call, @NonNull retrofit2.Response<List<Show>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().isEmpty()) {
                        mRvShows.setVisibility(View.GONE);
                        mTvNoShowInfo.setVisibility(View.VISIBLE);
                        containerShows.setVisibility(View.GONE);
                    } else {
                        mShowsAdapter.add(response.body());
                    }
                }
                loadingCounter.notifyLoadFinished();
            }

            @Override
            public void onFailure(@NonNull Call<List<Show>> call, @NonNull Throwable t) {
                if (getContext() != null) {
                    Toast.makeText(getContext(), getContext().getString(R.string.network_failure), Toast.LENGTH_SHORT).show();
                }
                mRvShows.setVisibility(View.GONE);
                mTvNoShowInfo.setVisibility(View.VISIBLE);
                containerShows.setVisibility(View.GONE);
                loadingCounter.notifyLoadFinished();
            }
        });
    }

    /**
     * Routes taps by view id from the buttons registered with this listener. More-hosts and
     * more-shows pass whatever their adapters hold at tap time, and more-contents passes only the
     * radio id. Rundown is ignored until mRadio exists, because it needs the radio's name.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_play:
                playMedia();
                break;
            case R.id.btn_share:
                Share(getBaseActivity());
                break;
            case R.id.btn_follow:
                followThisUser();
                break;
            case R.id.btn_unfollow:
                unfollowThisUser();
                break;
            case R.id.btn_more_hosts:
                getBaseActivity().startFragment(RadioMoreInfoFragment.newMoreHostsInstance(mFeaturedHostAdapter.getAll()));
                break;
            case R.id.btn_more_shows:
                getBaseActivity().startFragment(RadioMoreInfoFragment.newMoreShowsInstance(mShowsAdapter.getAll()));
                break;
            case R.id.btn_show_rundown:
                if (mRadio != null) {
                    getBaseActivity().startFragment(RundownFragment.newInstance(mRadioId, mRadio.getName()));
                }
                break;
            case R.id.btn_more_contents:
                getBaseActivity().startFragment(RadioMoreInfoFragment.newMoreContentsInstance(mRadioId));
                break;
        }
    }

    @Override
    public boolean isToolbarRequired() {
        return super.isToolbarRequired();
    }

    @Override
    public String getFragmentTitle(Context context) {
        return context.getString(R.string.fragment_radio_title);
    }

    /**
     * Hands the shows adapter to the base class's removeCallbackFinishLoad.
     */
    @Override
    public void CallCallbackFinishLoadRemove() {
        removeCallbackFinishLoad(mShowsAdapter);
    }

}
