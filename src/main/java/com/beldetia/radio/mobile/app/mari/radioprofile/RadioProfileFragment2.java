/*
 * Displays a radio station's profile screen and lets the user play, share, follow and subscribe to
 * the station. onCreate reads the arguments set by the newInstance factories and builds the
 * adapters and the two authenticated services. onCreateView wires the views, starts two
 * favorite-status checks and calls loadContent. loadContent fires four parallel requests for the
 * profile, hosts, contents and shows, and a LoadingCounter stops the pull-to-refresh spinner once
 * all four have answered. The profile response fills mRadio, which updateView, playback, sharing,
 * following and the rundown button all depend on, and then starts the curation load.
 * Pull-to-refresh clears the adapters and repeats loadContent.
 */
package com.beldetia.radio.mobile.app.mari.radioprofile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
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

public class RadioProfileFragment2 extends BaseFragment implements View.OnClickListener {
    /**
     * Argument keys written by the newInstance factories and read back in onCreate; the radio id
     * is the only one that every factory sets.
     */
    public static final String EXTRA_RADIO_ID = "radioId";
    public static final String EXTRA_IS_FORCE_PLAY = "radioIsForcePlay";
    public static final String EXTRA_RADIO_LIST = "radioList";
    public static final String EXTRA_NAME = "radioName";
    public static final String EXTRA_RADIO_POSITION = "radioPosition";
    /**
     * Number of off-screen item views the curation list keeps cached; it is applied only to that
     * list.
     */
    private static final int RECYCLER_VIEW_CACHE_SIZE = 50;
    /**
     * Preview size. It is passed to ShowsAdapter and also used as the page size of the contents
     * request, which always asks for page 0.
     */
    public static final int NB_SHOWS_PREVIEW = 5;

    private RadioService mRadioService;
    private ShowsAdapter mShowsAdapter;
    private RecyclerView mRvShows;
    private RecyclerView mRvHost;
    private RecyclerView mRvContent;

    private TextView mTvWebsite;
    private TextView mTvAddress;
    private TextView mTvPhone;
    private TextView mTvRadioName;
    private ImageView mImageHeader;
    private ImageView imgTwitter;
    private ImageView imgPhone;
    private ImageView imgWeb;
    private ImageView imgFacebook;
    private ImageView imgIg;
    private ImageView imgYoutube;
    private View containerShows;
    private View containerHost;
    private View containerContent;
    private FeaturedHostAdapter mFeaturedHostAdapter;
    private TextView mTvYoutube;
    private TextView mTvFacebook;
    private TextView mTvTwitter;
    private TextView mTvInstagram;
    private TextView mTvNoHostInfo;
    private TextView mTvNoShowInfo;
    private TextView mTvNoContentInfo;
    private ImageView mImgMoreContents;
    private ImageView btnMore;

    /**
     * Profile from the last successful getRadioProfile response. It stays null until then, so
     * every method that needs it returns early or skips its work.
     */
    private Radio mRadio;
    private String mRadioId;
    private RadioContentAdapter mRadioContentAdapter;
    private FavoritesService mFavoritesService;
    private ImageView btnFollow;
    private ImageView btnUnFollow;
    /**
     * Boxed flag read from the arguments; when true, the first profile load starts playback
     * through updateView. onPause and pull-to-refresh set it to false so that later loads do not
     * restart playback.
     */
    private Boolean isForcePlay;
    private static final String TAG = "RadioProfileFragment";
    /**
     * Optional playlist and start index, set only by the third factory. playMedia plays from this
     * list when it is long enough and otherwise falls back to the single radio.
     */
    private List<PlayableModel> mMedias = new ArrayList<>();
    private int mRadioPosition = 0;
    private Button btnStayTune;
    /**
     * Last state applied by switchTuneButton; the stay-tune button click reads it to choose
     * between unsubscribe and subscribe.
     */
    private boolean isSubscribe = false;
    private SwipeRefreshLayout mSwipeContainer;
    private CurationAdapter mCurationAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireNonNull makes a missing arguments bundle fail at once, so the fragment must be
        // built through one of the newInstance factories. Absent boolean and int extras read as
        // false and 0.
        mRadioId = Objects.requireNonNull(getArguments()).getString(EXTRA_RADIO_ID);
        isForcePlay = getArguments().getBoolean(EXTRA_IS_FORCE_PLAY);
        mMedias = Parcels.unwrap(getArguments().getParcelable(EXTRA_RADIO_LIST));
        mRadioPosition = getArguments().getInt(EXTRA_RADIO_POSITION, 0);


        //Note: GUI section
        mShowsAdapter = new ShowsAdapter(getBaseActivity(), NB_SHOWS_PREVIEW);
        mFeaturedHostAdapter = new FeaturedHostAdapter(getContext());
        mRadioContentAdapter = new RadioContentAdapter(getBaseActivity());

        //Note: Data section
        mRadioService = ServiceGenerator.createServiceWithAuth(RadioService.class, getContext());
        mFavoritesService = ServiceGenerator.createServiceWithAuth(FavoritesService.class, getContext());
        mCurationAdapter = new CurationAdapter(getBaseActivity());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_radio_profile2, container, false);

        //Find Views
        mRvShows = v.findViewById(R.id.rv_shows);
        mRvHost = v.findViewById(R.id.rv_host);
        mRvContent = v.findViewById(R.id.rv_contents);
        // The curation list is held only in a local variable; after setup it is driven entirely
        // through mCurationAdapter.
        RecyclerView rv_curation = v.findViewById(R.id.rv_curation);

        mRvShows.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvShows.setAdapter(mShowsAdapter);
        // Nested scrolling is turned off on the shows and curation lists so they do not scroll on
        // their own inside the scrolling parent layout.
        mRvShows.setNestedScrollingEnabled(false);

        // Hosts scroll horizontally, while the other three lists are vertical.
        mRvHost.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        mRvHost.setAdapter(mFeaturedHostAdapter);

        mRvContent.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvContent.setAdapter(mRadioContentAdapter);

        rv_curation.setLayoutManager(new LinearLayoutManager(getContext()));
        rv_curation.setAdapter(mCurationAdapter);
        rv_curation.setItemViewCacheSize(RECYCLER_VIEW_CACHE_SIZE);
        rv_curation.setNestedScrollingEnabled(false);

        mTvAddress = v.findViewById(R.id.tv_address);
        mTvWebsite = v.findViewById(R.id.tv_website);
        mTvPhone = v.findViewById(R.id.tv_phone);
        mImageHeader = v.findViewById(R.id.img_cover_art);
        mTvRadioName = v.findViewById(R.id.tv_radio_name);
        imgPhone = v.findViewById(R.id.imgPhone);
        imgWeb = v.findViewById(R.id.imgWeb);
        imgYoutube = v.findViewById(R.id.imgYoutube);
        imgIg = v.findViewById(R.id.imgIg);
        imgTwitter = v.findViewById(R.id.imgTwitter);
        imgFacebook = v.findViewById(R.id.imgFacebook);
        btnMore = v.findViewById(R.id.btnMore);
        containerShows = v.findViewById(R.id.containerShows);
        containerHost = v.findViewById(R.id.containerHost);
        containerContent = v.findViewById(R.id.containerContents);
        mTvYoutube = v.findViewById(R.id.tv_youtube);
        mTvFacebook = v.findViewById(R.id.tv_facebook);
        mTvTwitter = v.findViewById(R.id.tv_twitter);
        mTvInstagram = v.findViewById(R.id.tv_instagram);
        mTvNoHostInfo = v.findViewById(R.id.tv_host_noinfo);
        mTvNoShowInfo = v.findViewById(R.id.tv_shows_noinfo);
        mTvNoContentInfo = v.findViewById(R.id.tv_content_noinfo);
        btnStayTune = v.findViewById(R.id.btnStayTune);
        View btnRundown = v.findViewById(R.id.btn_show_rundown);
        View btnMoreHosts = v.findViewById(R.id.btn_more_hosts);
        View btnMoreShows = v.findViewById(R.id.btn_more_shows);
        View btnMoreContents = v.findViewById(R.id.btn_more_contents);
        mImgMoreContents = v.findViewById(R.id.img_more_contents);
        btnFollow = v.findViewById(R.id.btn_follow);
        btnUnFollow = v.findViewById(R.id.btn_unfollow);
        ImageView btnShare = v.findViewById(R.id.btn_share);
        // Follow and unfollow start hidden. The isRadioFavoredVoid response below reveals exactly
        // one of them, and on a network failure both stay hidden.
        btnFollow.setVisibility(View.GONE);
        btnUnFollow.setVisibility(View.GONE);
        btnFollow.setOnClickListener(this);
        btnUnFollow.setOnClickListener(this);
        btnShare.setOnClickListener(this);
        // This first status check drives only the stay-tune button. A body's isSubscribed value is
        // applied, while an empty body or a failure shows the not-subscribed style.
        mFavoritesService.isRadioFavored(mRadioId).enqueue(new Callback<RadioFavorite>() {
            @Override
            public void onResponse(@NonNull Call<RadioFavorite> call, @NonNull Response<RadioFavorite> response) {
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

        // Initial text colour taken from the theme; switchTuneButton overwrites it with white or
        // black_65 once a status check answers.
        btnStayTune.setTextColor(ThemeHelper.getColorAttr(getContext(), R.attr.colorText1));

        btnStayTune.setOnClickListener(__ -> {
            if (isSubscribe) {
                unSubscribe();
            } else {
                subscribe();
            }
        });
        // The context is captured now, so the failure toast below uses the context present at view
        // creation rather than looking it up when the callback runs.
        Context context = getContext();
        // This second status check drives the follow pair. A successful status means the radio is
        // already favored and shows unfollow; any other HTTP status shows follow.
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
        // The inflated root is cast directly, so the layout's root element must be a
        // SwipeRefreshLayout or this line throws a ClassCastException.
        mSwipeContainer = (SwipeRefreshLayout) v;
        // Refresh turns off forced playback so that reloading the profile does not start the
        // stream again. It empties all four adapters before loadContent refills them and does not
        // repeat the favorite checks.
        mSwipeContainer.setOnRefreshListener(() -> {
            isForcePlay = false;
            mFeaturedHostAdapter.clearAll();
            mRadioContentAdapter.clearAll();
            mShowsAdapter.clearAll();
            mCurationAdapter.clearAll();
            loadContent();
        });

        ImageView btnPlay = v.findViewById(R.id.btn_play);
        btnPlay.setOnClickListener(this);
        btnMoreHosts.setOnClickListener(this);
        btnMoreShows.setOnClickListener(this);
        btnRundown.setOnClickListener(this);
        btnMoreContents.setOnClickListener(this);
        // The dialog receives whatever mRadio holds at the moment of the tap, which is still null
        // if the profile has not loaded yet.
        btnMore.setOnClickListener(__ -> ActionDialog.newInstance(4, Parcels.wrap(mRadio)).show(getChildFragmentManager(), "dialog"));

        // Started only after every view reference is assigned, because the callbacks write to
        // those views.
        loadContent();

        return v;
    }

    /**
     * Only a successful status switches the button to subscribed.
     */
    private void subscribe() {
        // Network failures are ignored here, so the button keeps its previous look and isSubscribe
        // is unchanged.
        mFavoritesService.subscribe(mRadioId)
                .enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
                        if (response.isSuccessful()) switchTuneButton(true);
                    }

                    @Override
                    public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {
                    }
                });
    }

    /**
     * Only a successful status switches the button to not subscribed.
     */
    private void unSubscribe() {
        // Handled the same way as subscribe: the second argument is passed as false, and a failure
        // leaves the button as it was.
        mFavoritesService.unsubscribe(mRadioId, false).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
                if (response.isSuccessful()) switchTuneButton(false);
            }

            @Override
            public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {
            }
        });
    }

    /**
     * Both styles need a context for the colour lookup, so the method does nothing once the
     * fragment is detached. isSubscribe is written last, so it changes only when a style was
     * actually applied.
     */
    private void switchTuneButton(boolean isSubscribe) {
        if (getContext() == null) {
            return;
        }

        if (isSubscribe) {
            btnStayTune.setBackgroundResource(R.drawable.button_fill_rounded_primary);
            btnStayTune.setTextColor(ContextCompat.getColor(Objects.requireNonNull(getContext()), R.color.white));
            btnStayTune.setText(R.string.stay_tuned_caps);
        } else {
            btnStayTune.setBackgroundResource(R.drawable.button_border_rounded_primary);
            btnStayTune.setTextColor(ContextCompat.getColor(Objects.requireNonNull(getContext()), R.color.black_65));
            btnStayTune.setText(R.string.stay_tune_caps);
        }
        this.isSubscribe = isSubscribe;
    }

    /**
     * Minimal factory. With no force-play extra, onCreate reads false, and with no playlist set,
     * playback uses the single radio.
     */
    public static RadioProfileFragment2 newInstance(String radioId) {
        Bundle args = new Bundle();
        RadioProfileFragment2 fragment = new RadioProfileFragment2();
        args.putString(EXTRA_RADIO_ID, radioId);
        fragment.setArguments(args);
        return fragment;
    }

    public static RadioProfileFragment2 newInstance(String radioId, Boolean isForcePlay) {
        Bundle args = new Bundle();
        RadioProfileFragment2 fragment = new RadioProfileFragment2();
        args.putString(EXTRA_RADIO_ID, radioId);
        args.putBoolean(EXTRA_IS_FORCE_PLAY, isForcePlay);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Builds a RadioProfileFragment with the same keys plus a wrapped media list and start
     * position, which onCreate reads as mMedias and mRadioPosition.
     */
    public static RadioProfileFragment newInstance(String radioId, Boolean isForcePlay, List<PlayableModel> medias, int position) {
        Bundle args = new Bundle();
        RadioProfileFragment fragment = new RadioProfileFragment();
        args.putString(EXTRA_RADIO_ID, radioId);
        args.putBoolean(EXTRA_IS_FORCE_PLAY, isForcePlay);
        args.putParcelable(EXTRA_RADIO_LIST, Parcels.wrap(medias));
        args.putInt(EXTRA_RADIO_POSITION, position);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Called only from the profile callback after mRadio is set. The header joins name, frequency
     * and band as name " - " frequency " " band; for example, Alpha, 101.1 and FM give Alpha -
     * 101.1 FM.
     */
    private void updateView() {
        if (mRadio != null) {
            mTvRadioName.setText(
                    mRadio.getName()
                            .concat(" - ")
                            .concat(mRadio.getFrequency())
                            .concat(" ")
                            .concat(mRadio.getBand()));

            // Every contact row below follows one rule. The icon and text are shown only when the
            // radio's show flag is on and the value is non-null, non-empty and not a single space;
            // otherwise both are hidden, so a refresh can also hide rows that were shown earlier.
            if (mRadio.isPhoneLiveShowEnable() && mRadio.getPhoneLive() != null
                    && !mRadio.getPhoneLive().isEmpty() && !mRadio.getPhoneLive().equals(" ")) {
                mTvPhone.setText(mRadio.getPhoneLive());
                imgPhone.setVisibility(View.VISIBLE);
                mTvPhone.setVisibility(View.VISIBLE);
            } else {
                imgPhone.setVisibility(View.GONE);
                mTvPhone.setVisibility(View.GONE);
            }

            if (mRadio.isWebsiteShowEnable() && mRadio.getWebsite() != null
                    && !mRadio.getWebsite().isEmpty() && !mRadio.getWebsite().equals(" ")) {
                mTvWebsite.setText(mRadio.getWebsite());
                mTvWebsite.setVisibility(View.VISIBLE);
                imgWeb.setVisibility(View.VISIBLE);
            } else {
                imgWeb.setVisibility(View.GONE);
                mTvWebsite.setVisibility(View.GONE);
            }

            if (mRadio.isFacebookShowEnable() && mRadio.getFacebookPageName() != null
                    && !mRadio.getFacebookPageName().isEmpty() && !mRadio.getFacebookPageName().equals(" ")) {
                mTvFacebook.setText(mRadio.getFacebookPageName());
                mTvFacebook.setVisibility(View.VISIBLE);
                imgFacebook.setVisibility(View.VISIBLE);
            } else {
                mTvFacebook.setVisibility(View.GONE);
                imgFacebook.setVisibility(View.GONE);
            }

            if (mRadio.isYoutubeShowEnable() && mRadio.getYoutubeId() != null
                    && !mRadio.getYoutubeId().isEmpty() && !mRadio.getYoutubeId().equals(" ")) {
                mTvYoutube.setText(mRadio.getYoutubeId());
                mTvYoutube.setVisibility(View.VISIBLE);
                imgYoutube.setVisibility(View.VISIBLE);
            } else {
                mTvYoutube.setVisibility(View.GONE);
                imgYoutube.setVisibility(View.GONE);
            }

            if (mRadio.isTwitterShowEnable() && mRadio.getTwitterId() != null
                    && !mRadio.getTwitterId().isEmpty() && !mRadio.getTwitterId().equals(" ")) {
                mTvTwitter.setText(mRadio.getTwitterId());
                mTvTwitter.setVisibility(View.VISIBLE);
                imgTwitter.setVisibility(View.VISIBLE);
            } else {
                mTvTwitter.setVisibility(View.GONE);
                imgTwitter.setVisibility(View.GONE);
            }

            if (mRadio.isInstagramShowEnable() && mRadio.getInstagramId() != null
                    && !mRadio.getInstagramId().isEmpty() && !mRadio.getInstagramId().equals(" ")) {
                mTvInstagram.setText(mRadio.getInstagramId());
                mTvInstagram.setVisibility(View.VISIBLE);
                imgIg.setVisibility(View.VISIBLE);
            } else {
                mTvInstagram.setVisibility(View.GONE);
                imgIg.setVisibility(View.GONE);
            }

            // The transparent placeholder is passed together with the extra-large transparent
            // cover for PlaceholderUtil to load into the header image.
            String coverImageExtraLargeTransparent = mRadio.getCoverImageExtraLargeTransparent();
            PlaceholderUtil.into(getContext(), mRadio.getPlaceholderTransparent(), coverImageExtraLargeTransparent, mImageHeader);
            mTvAddress.setText(mRadio.getAddress());
        }
        // Runs even when mRadio is null, but in that case playMedia returns without playing.
        forcePlay();
    }

    private void forcePlay() {
        if (isForcePlay) {
            playMedia();
        }
    }

    /**
     * Returns early when there is no hosting activity or no loaded profile. Worked case: with
     * three medias and position 5, size 3 is below 5, so the single radio is played instead; a
     * null or empty list takes the same path. The single-radio path marks the radio free and tags
     * its source id and type as RadioProfile before playing.
     */
    private void playMedia() {
        if (getBaseActivity() == null) return;
        if (mRadio == null) return;

        if (mMedias == null || mMedias.size() <= 0 || mMedias.size() < mRadioPosition) {
            mRadio.setFree(true);
            mRadio.setSourceContentId("RadioProfile");
            mRadio.setSourceContentType("RadioProfile");
            getBaseActivity().Play(mRadio);
        } else {
            getBaseActivity().Play(mMedias, mRadioPosition);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isForcePlay = false;
    }


    /**
     * Uses the id from the loaded profile rather than mRadioId, so it does nothing before the
     * profile arrives. Only a successful status swaps the pair to unfollow. A non-successful
     * status leaves both buttons as they are, and a network failure shows a toast if the fragment
     * is still attached.
     */
    private void followThisUser() {
        if (mRadio == null) return;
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
     * Counterpart of followThisUser: a successful removal swaps the visible button back to follow,
     * with the same early return and the same failure toast.
     */
    private void unfollowThisUser() {
        if (mRadio == null) return;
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
     * Builds the share text from the content-type share reason, the radio name, a newline, and a
     * sharing link made of the content type string, the radio id and the app source query. It then
     * hands the text to any app that accepts an ACTION_SEND plain-text intent. Does nothing until
     * the profile has loaded.
     */
    public void Share(BaseActivity activity) {
        if (mRadio == null) return;
        String share_reason = Util.getShareReason(mRadio.getContentTypeString());
        String share_text = share_reason
                .concat(mRadio.getName())
                .concat("\n")
                .concat("https://radio.example/sharing/")
                .concat(mRadio.getContentTypeString())
                .concat("/")
                .concat(mRadio.getId())
                .concat("?")
                .concat(Share.getAppSource(activity));
        Intent i = new Intent();
        i.setAction(Intent.ACTION_SEND);
        i.putExtra(Intent.EXTRA_TEXT, share_text);
        i.setType("text/plain");
        activity.startActivity(i);
    }

    /**
     * Called only after a successful profile response, so curation pages always follow the
     * profile. The request is not counted by the loading counter, so the refresh spinner can stop
     * before curation appears.
     */
    private void loadCuration() {
        if (mRadioId != null) {
            mRadioService
                    .getCurationPages(mRadioId, AuthenticationUtils.getCurationOption(getBaseActivity()))
                    .enqueue(mCurationPagesCallback);
        }
    }

    /**
     * Adds each successful page list to the curation adapter; errors are dropped without feedback.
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

    private void loadContent() {
        Call<Radio> radioProfile = mRadioService.getRadioProfile(mRadioId);
        // Four matches the four requests started below, and each of their success and failure
        // paths calls notifyLoadFinished once. When all have answered, the spinner is stopped if
        // the swipe container exists.
        LoadingCounter loadingCounter = new LoadingCounter(4, () -> {

            if (mSwipeContainer != null) {
                mSwipeContainer.setRefreshing(false);
            }
        });

        radioProfile.enqueue(new Callback<Radio>() {
            @Override
            public void onResponse(@NonNull Call<Radio> call, @NonNull Response<Radio> response) {
                if (response.isSuccessful()) {
                    // A response that arrives after the fragment detached is discarded, so
                    // updateView never touches views without a context. A non-successful status
                    // leaves mRadio as it was.
                    if (getContext() != null) {
                        mRadio = response.body();
                        updateView();
                        loadCuration();
                    }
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

        mRadioService.getRadioHosts(mRadioId).enqueue(new Callback<List<Host>>() {
            @Override
            public void onResponse(@NonNull Call<List<Host>> call, @NonNull Response<List<Host>> response) {
                // An empty host list hides the list and its container and shows the no-info text;
                // a non-successful status leaves the section unchanged.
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

        // Requests page 0 with NB_SHOWS_PREVIEW items. The more-contents image is hidden only when
        // hasNext is explicitly false; a null hasNext keeps it visible.
        mRadioService.getRadioContents(mRadioId, 0, NB_SHOWS_PREVIEW).enqueue(new Callback<DataListModel>() {
            @Override
            public void onResponse(@NonNull Call<DataListModel> call, @NonNull Response<DataListModel> response) {
                if (response.isSuccessful()) {
                    List dataList = response.body().getDataList();
                    if (dataList.isEmpty()) {
                        mRvContent.setVisibility(View.GONE);
                        mTvNoContentInfo.setVisibility(View.VISIBLE);
                        containerContent.setVisibility(View.GONE);
                    } else {
                        mRadioContentAdapter.add(dataList);
                        if (response.body().getHasNext() != null && !response.body().getHasNext()) {
                            mImgMoreContents.setVisibility(View.GONE);
                        }
                    }
                }

                loadingCounter.notifyLoadFinished();
            }

            @Override
            public void onFailure(@NonNull Call<DataListModel> call, @NonNull Throwable t) {
                // A content failure shows no toast, only the no-info state.
                loadingCounter.notifyLoadFinished();
                mRvContent.setVisibility(View.GONE);
                mTvNoContentInfo.setVisibility(View.VISIBLE);
                containerContent.setVisibility(View.GONE);
            }
        });

        // Applies the same empty-list and failure handling as the hosts request, here to the shows
        // section.
        mRadioService.getRadioShows(mRadioId).enqueue(new Callback<List<Show>>() {
            @Override
            public void onResponse(@NonNull Call<List<Show>> call, @NonNull Response<List<Show>> response) {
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

    @Override
    public void onClick(View view) {
        // Dispatches clicks for the play, share, follow, unfollow and rundown buttons and the
        // three more buttons registered in onCreateView; any other id falls through with no
        // action.
        switch (view.getId()) {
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
            case R.id.btn_show_rundown:
                // The rundown screen needs the radio name, so the tap is ignored until the profile
                // has loaded.
                if (mRadio != null)
                    getBaseActivity().startFragment(RundownFragment.newInstance(mRadioId, mRadio.getName()));
                break;
            case R.id.btn_more_hosts:
                // The more-hosts and more-shows screens receive the adapters' current items, so
                // they list only what has already loaded, while the more-contents screen receives
                // only the radio id.
                getBaseActivity().startFragment(RadioMoreInfoFragment.newMoreHostsInstance(mFeaturedHostAdapter.getAll()));
                break;
            case R.id.btn_more_shows:
                getBaseActivity().startFragment(RadioMoreInfoFragment.newMoreShowsInstance(mShowsAdapter.getAll()));
                break;
            case R.id.btn_more_contents:
                getBaseActivity().startFragment(RadioMoreInfoFragment.newMoreContentsInstance(mRadioId));
                break;
        }
    }

    @Override
    public String getFragmentTitle(Context context) {
        return context.getString(R.string.fragment_radio_title);
    }

    @Override
    public void deleteSelected(int position) {

    }

    @Override
    public void CallCallbackFinishLoadRemove() {
        removeCallbackFinishLoad(mShowsAdapter);
    }


}
