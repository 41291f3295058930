/*
 * Plays a queue of items held by SvaraQueueManager through one ExoPlayer, which is rebuilt for
 * each item, and reports progress, state, titles and ads to a SvaraPlayerListener. Each public
 * play overload checks the index or id, sends a STOP report for the outgoing item, sets
 * currentPlaying and reaches playPrivate, which may fetch ads before it builds the player. The
 * ExoPlayer callbacks in playerListener then send analytics reports, connect the stream socket,
 * advance the queue and schedule retries. These paths share currentPlaying, the ads flags in the
 * queue manager, isFirstOpen, stopFromUser, isStartPlaying and the retry counter. Two
 * single-thread schedulers only post ticks to Handlers, so progress updates and volume fades run
 * on the thread that built this object. The queue and position are saved to and loaded from Realm,
 * and play() with no player resumes from the position that restoreSavedState loaded.
 */
package com.beldetia.radio.mobile.app.mari.Player.Svara;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.Toast;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSourceFactory;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.gson.Gson;
import com.beldetia.radio.mobile.app.mari.NetworkUtil;
import com.beldetia.radio.mobile.app.mari.Player.Model.PlayableModel;
import com.beldetia.radio.mobile.app.mari.Player.NanoServe;
import com.beldetia.radio.mobile.app.mari.Player.Svara.Stream.StreamAds;
import com.beldetia.radio.mobile.app.mari.Player.Svara.Stream.StreamSocket;
import com.beldetia.radio.mobile.app.mari.Player.Utils.PlayerUtils;
import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.Realm.RealmHelper;
import com.beldetia.radio.mobile.app.mari.SvaraApplication;
import com.beldetia.radio.mobile.app.mari.UrlUtil;
import com.beldetia.radio.mobile.app.mari.apiclient.AuthenticationUtils;
import com.beldetia.radio.mobile.app.mari.apiclient.ModelContract;
import com.beldetia.radio.mobile.app.mari.apiclient.ServiceGenerator;
import com.beldetia.radio.mobile.app.mari.apiclient.countly.EventHelper;
import com.beldetia.radio.mobile.app.mari.apiclient.model.ads.Ads;
import com.beldetia.radio.mobile.app.mari.apiclient.model.ads.parm;
import com.beldetia.radio.mobile.app.mari.apiclient.services.AdsService;

import java.security.KeyStore;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Call;
import retrofit2.Callback;

import saschpe.exoplayer2.ext.icy.IcyHttpDataSource;
import saschpe.exoplayer2.ext.icy.IcyHttpDataSourceFactory;

public class SvaraMediaPlayer {
    /**
     * Delay in milliseconds between a playback failure and the retry that doRetry posts.
     */
    private static final int AUTO_RETRY_DELAY = 2000;
    /**
     * doRetry gives up once the counter passes this value, so at most eight delayed retries run in
     * a row.
     */
    private static final int AUTO_RETRY_MAX = 8;
    /**
     * The most recently constructed player, handed out by getInstance and replaced whenever a new
     * one is built.
     */
    @SuppressLint("StaticFieldLeak")
    private static SvaraMediaPlayer instance;
    public static final String TYPE_MUSIC = "mari.music";
    public static final String TYPE_RADIO = "mari.radio";
    public static final String TYPE_ADS = "mari.ads";
    public static final String TYPE_UPLOAD = "mari.upload";
    public static final String TYPE_RADIO_CONTENT = "mari.radio.content";
    public static final String PLAYING_TYPE = "mari.playing.type";
    /**
     * Keys of the Bundles built by the action-state methods below, which report which controls are
     * shown, locked or set.
     */
    public static String SLEEP_TIMER_ON = "mari.sleep.timer";
    public static String SHUFFLE = "mari.shuffle";
    public static String SHUFFLE_LOCK = "mari.shuffle.lock";
    public static String REPEAT = "mari.repeat";
    public static String REPEAT_LOCK = "mari.repeat.lock";
    public static String SEEK_HIDDEN = "mari.seek_hidden";
    private static String SEEK_LOCK = "mari.seek_lock";
    public static String NEXT_LOCK = "mari.next_lock";
    public static String PREV_LOCK = "mari.prev.lock";
    public static String SOURCE_CONTENT_TYPE = "mari.source_content_type";
    public static String SHOW_FREE_NOTIF = "mari.notif_free";
    private Context mContext;
    private SvaraPlayerListener mariPlayerListener;
    private SvaraQueueManager mariQueueManager;
    private SimpleExoPlayer exoPlayer;
    private DefaultBandwidthMeter BANDWIDTH_METER;
    private String userAgent;
    /**
     * Index into the queue manager's list; every play, next, prev, shuffle, report and state
     * method reads or moves it.
     */
    private int currentPlaying = 0;
    /**
     * True until the first ads response or the first resume through play(); while true,
     * playPrivate only fetches ads and leaves the start to the getAds callback.
     */
    private boolean isFirstOpen = true;
    /**
     * Position loaded by restoreSavedState; play() with no player seeks to it and then sets it
     * back to 0.
     */
    private long savedPosition = 0;
    private EventHelper eventHelper;
    private StreamSocket streamSocket;
    private StreamAds streamAds;
    /**
     * Set by stop() and cleared after the next non-idle state change or player error; it stops an
     * ended or failing stream from being retried.
     */
    private boolean stopFromUser = false;
    /**
     * True from playPrivate until the player first reports READY; doRetry stops at once while it
     * is true, so a start that never worked is not retried.
     */
    private boolean isStartPlaying = true;
    private ScheduledFuture<?> mScheduleFutureProgress;
    /**
     * Runs only the timing; each tick posts runnable to handler, so listener calls come on the
     * handler's thread.
     */
    private final ScheduledExecutorService mExecutorServiceProgress = Executors.newSingleThreadScheduledExecutor();
    private Handler handler = new Handler();
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Reports the position only while the player is meant to play, so a paused player
            // sends no progress.
            if (exoPlayer != null && exoPlayer.getPlayWhenReady()) {
                mariPlayerListener.onProgress(getProgress());
            }
        }
    };
    /**
     * Last raw ICY StreamTitle, including any bracketed part; playPrivate clears it for each new
     * item.
     */
    private String prefIcyTitle = "";

    private ScheduledFuture<?> mScheduleFutureFade;
    private final ScheduledExecutorService mExecutorServiceFade = Executors.newSingleThreadScheduledExecutor();
    private Handler handlerFade = new Handler();
    private Runnable runnableFadeOut = new Runnable() {
        @Override
        public void run() {
            if (exoPlayer != null && exoPlayer.getPlayWhenReady()) {
                // Lowers the volume by 0.1 per tick; from full volume this takes about ten ticks.
                if (exoPlayer.getVolume() > 0) {
                    exoPlayer.setVolume(exoPlayer.getVolume() - (float) 0.1);
                }
            }
        }
    };
    private Runnable runnableFadeIn = new Runnable() {
        @Override
        public void run() {
            if (exoPlayer != null && exoPlayer.getPlayWhenReady()) {
                // Raises the volume by 0.1 per tick until it reaches 1.
                if (exoPlayer.getVolume() < 1) {
                    exoPlayer.setVolume(exoPlayer.getVolume() + (float) 0.1);
                }

            }
        }
    };

    /**
     * One of Player.REPEAT_MODE_OFF, ALL or ONE, read from saved settings and cycled by repeat().
     */
    private int repeatMode;
    private boolean shuffle;
    private String TAG = "SvaraMediaPlayer";
    /**
     * Stays null until setLocalServer is called; buildMediaSource only uses it when the device is
     * offline.
     */
    private NanoServe localServer;

    /**
     * Shuffle and repeat come from saved settings, so a new player keeps the user's last choices.
     * The stream ads and socket helpers are wired here and live as long as this object.
     */
    SvaraMediaPlayer(Context mContext, SvaraQueueManager mariQueueManager, SvaraPlayerListener mariPlayerListener) {
        this.mContext = mContext;
        this.mariQueueManager = mariQueueManager;
        userAgent = Util.getUserAgent(mContext, "SvaraApplication");
        BANDWIDTH_METER = new DefaultBandwidthMeter();
        this.mariPlayerListener = mariPlayerListener;
        shuffle = PlayerUtils.isShuffling(this.mContext);
        repeatMode = PlayerUtils.getRepeat(this.mContext);
        // Publishes this object as the static instance used by getInstance, after stopping the
        // timer threads of the instance it replaces.
        if (instance != null && instance != this) {
            instance.mExecutorServiceProgress.shutdownNow();
            instance.mExecutorServiceFade.shutdownNow();
        }
        instance = this;

        // While an ad plays the stream fades out; when it ends the stream fades back in and the
        // listener gets null for both values, which clears the ad display.
        streamAds = new StreamAds(mContext, new StreamAds.StreamAdsListener() {
            @Override
            public void onPlayingAds(String adsTitle, String adsUrl) {
                mute(true);
                mariPlayerListener.onAdsPlaying(adsTitle, adsUrl);
            }

            @Override
            public void onAdsEnd() {
                mute(false);
                mariPlayerListener.onAdsPlaying(null, null);
            }
        });

        // Data from the socket is tied to the id of whatever item is current when it arrives.
        streamSocket = new StreamSocket(mContext, data -> {
            streamAds.onAdsAvailable(getCurrentPlayable().getId(), data);
        });

        eventHelper = new EventHelper();
    }

    /**
     * Returns null until the first player has been constructed.
     */
    public static SvaraMediaPlayer getInstance(){
        return instance;
    }

    private List<PlayableModel> getAllMusic() {
        return mariQueueManager.getAllMusic();
    }

    /**
     * Releases any previous player first, so at most one ExoPlayer, with one listener, exists at a
     * time.
     */
    private void createPlayer() {
        releasePlayer();

        TrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory();
        TrackSelector trackSelector = new DefaultTrackSelector(trackSelectionFactory);

        exoPlayer = ExoPlayerFactory.newSimpleInstance(mContext, trackSelector);
        exoPlayer.addListener(playerListener);
    }

    /**
     * Only on SDK levels below 22 it installs TLSSocketFactory together with the platform's
     * default X509 trust manager. If there is not exactly one trust manager, or it is not an
     * X509TrustManager, or any step throws, the builder comes back unchanged (a throw is also
     * logged).
     */
    private static OkHttpClient.Builder enableTls12OnPreLollipop(OkHttpClient.Builder client) {
        if (Build.VERSION.SDK_INT < 22) {
            try {
                TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                trustManagerFactory.init((KeyStore) null);
                TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
                if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
                    return client;
                }

                X509TrustManager trustManager = (X509TrustManager) trustManagers[0];
                client.sslSocketFactory(new TLSSocketFactory(), trustManager);
            } catch (Exception e) {
                Log.e("OkHttpTLSCompat", "Error while setting TLS 1.2", e);
            }
        }
        return client;
    }

    /**
     * Builds a new client for each non-ICY data source factory. The application interceptor reads
     * the token on every request, so a refreshed token is used without rebuilding the client. The
     * network interceptor runs once per network hop, so redirects also get logged. Caching is off
     * and each timeout is 30 seconds.
     */
    private OkHttpClient getNewHttpClient() {
        return enableTls12OnPreLollipop(new OkHttpClient.Builder()
                .addInterceptor(chain -> {
                    Request request = chain.request()
                            .newBuilder()
                            .addHeader("Authorization", "Bearer " + AuthenticationUtils.getToken(mContext))
                            .build();
                    Response response = chain.proceed(request);
                    Log.d(TAG, "intercept: " + response.headers().toString());
                    return response;
                })
                .addNetworkInterceptor(chain -> {
                    Request request = chain.request();
                    Response response = chain.proceed(request);
                    Log.d(TAG, "intercept: " + response.headers().toString());
                    return response;
                })
                .followRedirects(true)
                .followSslRedirects(true)
                .retryOnConnectionFailure(true)
                .cache(null)
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)).build();
    }

    /**
     * The data source factory always follows the item's content type, even when the URL is swapped
     * for an ad's media URL.
     */
    private MediaSource buildMediaSource(PlayableModel playable) {
        String audioUrl = playable.getAudio();
        // Without a network, an item kept offline plays from the app's own server.
        if (!NetworkUtil.isOnline() && localServer != null && playable.onOffline()) {
            audioUrl = localServer.getPath() + "/" + playable.getId();
        }
        // The local server path also goes through appendApiUrl, the same as a remote URL.
        audioUrl = UrlUtil.appendApiUrl(audioUrl);

        // The ad URL is used only when an ad is marked as playing and one is queued; otherwise the
        // item's own URL is kept.
        String audioUrlAds = !mariQueueManager.isPlayingAds() || !mariQueueManager.isAdsAvailable() ?
                audioUrl :
                UrlUtil.appendApiUrl(mariQueueManager.getAds().getMediaUrl());
        return new ExtractorMediaSource.Factory(createFactory(playable.getContentTypeInt()))
                .setExtractorsFactory(new DefaultExtractorsFactory())
                .createMediaSource(Uri.parse(audioUrlAds));
    }

    /**
     * The app's own server (NanoServe), which serves the items kept offline.
     */
    void setLocalServer(NanoServe localServer) {
        this.localServer = localServer;
    }

    /**
     * Cuts the title at the first '['. For example "Song - Artist [promo]" gives "Song - Artist "
     * with its trailing space kept, and a title starting with '[' gives an empty string.
     */
    private String realIcyTitle(String fullTitle) {
        if (fullTitle.isEmpty()) {
            return "";
        }

        int starIndex = fullTitle.indexOf("[");
        if (starIndex < 0) {
            return fullTitle;
        }
        return fullTitle.substring(0, starIndex);
    }

    /**
     * A literal "null" title counts as no title.
     */
    public String getIcyTitle() {
        if (prefIcyTitle.equals("null")) {
            return "";
        }
        return realIcyTitle(prefIcyTitle);
    }

    /**
     * Content type 4 reads through the ICY factory so stream titles arrive in setupIcyMetadata;
     * DefaultDataSourceFactory passes http URIs to it and also handles local URIs. Every other
     * type uses OkHttp with the shared bandwidth meter.
     */
    private DataSource.Factory createFactory(int contentType) {
        if (contentType == 4) {
            IcyHttpDataSourceFactory icyHttpDataSourceFactory = new IcyHttpDataSourceFactory.Builder(
                    "Svara")
                    .setIcyHeadersListener(headers -> Log.d(TAG, "onIcyHeaders: " + headers.toString()))
                    .setIcyMetadataChangeListener(metadata -> {
                        Log.d(TAG, "onIcyMetaData: " + metadata.toString());
                        setupIcyMetadata(metadata);
                    })
                    .build();
            return new DefaultDataSourceFactory(mContext, null, icyHttpDataSourceFactory);
        } else {
            return new OkHttpDataSourceFactory(getNewHttpClient(), userAgent, BANDWIDTH_METER);
        }
    }

    /**
     * Has three outcomes. A null title clears the stored title quietly. An empty, "null" or
     * unchanged title is stored, and the listener gets null only if it differs from the previous
     * one; for example "A" followed by "" sends null once, and a second "" sends nothing. A new
     * real title goes to the listener and StreamAds.
     */
    private void setupIcyMetadata(IcyHttpDataSource.IcyMetadata metadata) {
        if (metadata.getStreamTitle() == null) {
            prefIcyTitle = "";
            return;
        }

        if (metadata.getStreamTitle().equals("") ||
                metadata.getStreamTitle().equals("null") ||
                metadata.getStreamTitle().equals(prefIcyTitle)) {
            if (!metadata.getStreamTitle().equals(prefIcyTitle))
                mariPlayerListener.onIcyMetadataChange(null);

            prefIcyTitle = metadata.getStreamTitle();
            return;
        }

        // streamAds receives the full title including any bracketed part. The listener receives
        // the trimmed title first, so an ad starting on this title shows its own name over it.
        mariPlayerListener.onIcyMetadataChange(realIcyTitle(metadata.getStreamTitle()));
        streamAds.onIcyMetaChange(metadata.getStreamTitle());
        prefIcyTitle = metadata.getStreamTitle();
    }

    /**
     * Cancels any running schedule first, so only one 100 ms tick is ever active. Nothing is
     * scheduled once a newer instance has shut this executor down.
     */
    private void startProgress() {
        stopProgress();

        if (!mExecutorServiceProgress.isShutdown()) {
            mScheduleFutureProgress = mExecutorServiceProgress.scheduleAtFixedRate(
                    () -> handler.post(runnable),
                    100,
                    100,
                    TimeUnit.MILLISECONDS
            );
        }
    }

    /**
     * cancel(false) lets a tick that is already running finish, so one posted progress update can
     * still arrive after this.
     */
    private void stopProgress() {
        if (this.mScheduleFutureProgress != null) {
            this.mScheduleFutureProgress.cancel(false);
        }
    }

    /**
     * The listener is removed before release, so the released player sends no more callbacks. The
     * field is set to null, which the other methods check.
     */
    void releasePlayer() {
        if (exoPlayer != null) {
            exoPlayer.removeListener(playerListener);
            exoPlayer.release();
            exoPlayer = null;
        }
    }

    /**
     * Starts the item and sends a STOP report for the outgoing one.
     */
    public boolean play(int index) {
        return play(index, true);
    }

    /**
     * The flag is passed on as the STOP-report switch; the player is always told to play.
     */
    public boolean play(int index, boolean shouldPlay) {
        return play(index, true, 0, shouldPlay);
    }

    /**
     * sendupdate becomes playWhenReady, savedposition is where playback starts and sendevent
     * decides whether the outgoing item gets a STOP report. An invalid index only shows a toast
     * and returns false, and leaves all state unchanged.
     */
    public boolean play(int index, boolean sendupdate, long savedposition, boolean sendevent) {
        if (!mariQueueManager.isValidIndex(index)) {
            Toast.makeText(mContext, "Invalid Index", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (sendevent) {
            sendEventForceStop();
        }
        currentPlaying = index;
        playPrivate(mariQueueManager.getMusic(index), sendupdate, savedposition);
        return true;
    }

    /**
     * Looks the item up by id and always starts it from position 0 with a STOP report.
     */
    public boolean play(@NonNull String id) {
        if (!mariQueueManager.isValidId(id)) {
            Toast.makeText(mContext, "Invalid Id", Toast.LENGTH_SHORT).show();
            return false;
        }

        sendEventForceStop();
        currentPlaying = mariQueueManager.getIndex(id);
        playPrivate(mariQueueManager.getMusic(id));
        return true;
    }

    /**
     * With isNext the item goes right after the current one, at currentPlaying + 1, so
     * currentPlaying still points at the same item.
     */
    public void add(final PlayableModel metaData, boolean isNext) {
        if (isNext) {
            mariQueueManager.addMusic(metaData, currentPlaying + 1);
        } else {
            mariQueueManager.addMusic(metaData);
        }
    }

    public void add(final List<PlayableModel> metaDataList) {
        mariQueueManager.addMusic(metaDataList);
    }

    /**
     * The STOP report must be sent before clear(), because it reads the outgoing item from the old
     * queue. play(0, false) then sends no second report.
     */
    public void play(PlayableModel model) {

        sendEventForceStop();
        mariQueueManager.clear();
        mariQueueManager.addMusic(model);
        currentPlaying = 0;
        mariPlayerListener.onStart();
        play(currentPlaying, false);
    }

    /**
     * An invalid playableIndex falls back to 0. After shuffling, currentPlaying is set to the
     * index the queue manager returns for the chosen item, and playPrivate starts it without a
     * further STOP report.
     */
    public void play(List<PlayableModel> models, int playableIndex) {
        sendEventForceStop();
        mariQueueManager.clear();
        mariQueueManager.addMusic(models);

        currentPlaying = !mariQueueManager.isValidIndex(playableIndex) ? 0 : playableIndex;
        String memberShip = AuthenticationUtils.getMembership(mContext).getPackageType();
        // Any membership other than "free" or "basic" counts as paid.
        boolean isPaidUser = !memberShip.equals("free") && !memberShip.equals("basic");
        // For a non-paid user, a start on content type 1 always goes through shuffle(id, false),
        // whatever the shuffle setting; otherwise the queue is shuffled only when shuffle is on.
        if (models.get(currentPlaying).getContentTypeInt() == 1 && !isPaidUser) {
            String firstMusicId = mariQueueManager.getMetaDataId(currentPlaying);
            currentPlaying = mariQueueManager.shuffle(firstMusicId, false);
        } else if (shuffle) {
            String firstMusicId = mariQueueManager.getMetaDataId(currentPlaying);
            currentPlaying = mariQueueManager.shuffle(firstMusicId, true);
        }
        mariPlayerListener.onStart();
        playPrivate(currentPlaying);
    }

    /**
     * The listener is told of the replacement before the asynchronous lookup. A found item
     * replaces the whole queue; a failed lookup stops playback and sends a message.
     */
    public void newPlay(String sharedId, int contentType) {
        mariPlayerListener.requestReplacePlay();
        PlayHelpers.getPlayableContent(sharedId, contentType, new PlayHelpers.RequestListener() {
            @Override
            public void onPlayableReady(PlayableModel model) {
                play(model);
            }

            @Override
            public void onRequestFailed() {
                stop();
                mariPlayerListener.sendInfo("can't find shared content");
            }
        });
    }

    /**
     * Does nothing without a player or with an empty queue. Otherwise it reports the outgoing
     * item's position and duration, as an ad report if an ad is playing.
     */
    void sendEventForceStop() {
        if (exoPlayer == null || !mariQueueManager.isValidIndex(0)) {
            return;
        }

        eventHelper.init("STOP", exoPlayer.getCurrentPosition());
        if (mariQueueManager.isPlayingAds()) {
            eventHelper.sendAdsReport(mContext, mariQueueManager.getAds(), exoPlayer.getDuration());
        } else {
            eventHelper.sendReport(
                    mContext,
                    mariQueueManager.getMusic(currentPlaying),
                    exoPlayer.getDuration()
            );
        }
    }

    private void playPrivate(int index) {
        playPrivate(mariQueueManager.getMusic(index));
    }

    private void playPrivate(@NonNull PlayableModel model) {
        playPrivate(model, true, 0);
    }

    /**
     * Clears the ICY title and any pending retry, and marks this as a fresh start, before anything
     * else.
     */
    private void playPrivate(@NonNull PlayableModel model, boolean sendUpdate, long savedPosition) {
        prefIcyTitle = "";

        cancelAutoRetryTimer();
        isStartPlaying = true;

        //ADD ADS
        boolean isAdsAvail = gettingAds(ModelContract.getCategoryInt(model.getContentTypeString()));
        Log.e("lala", "here " + isFirstOpen);
        // On first open with ad-eligible content only the ads request runs; its callback clears
        // isFirstOpen and calls play again, which comes back here and continues past this point.
        if (isFirstOpen && isAdsAvail) {
            getAds();
            return;
        }


        eventHelper.init("START", savedPosition);
        // Must be set before buildMediaSource, which reads it to choose between the ad URL and the
        // item URL.
        mariQueueManager.setPlayingAds(mariQueueManager.isAdsAvailable() && isAdsAvail);

        createPlayer();
        // playWhenReady is set before prepare, so a start with sendUpdate false loads the item
        // without playing it.
        exoPlayer.setPlayWhenReady(sendUpdate);
        exoPlayer.prepare(buildMediaSource(model));
        streamAds.onStreamStopped();

        // The seek comes after prepare, and the position is pushed to the listener at once so the
        // UI shows it before the first progress tick.
        if (savedPosition > 0) {
            exoPlayer.seekTo(savedPosition);
            mariPlayerListener.onProgress(savedPosition);
        }

        // While regular content plays, more ads are fetched for later starts.
        if (!mariQueueManager.isPlayingAds() && isAdsAvail) {
            getAds();
        }
        mariPlayerListener.sendMetaDataToUI();
    }

    /**
     * A "premium" membership never gets ads; any other membership gets them only for content types
     * 1, 6 and 8.
     */
    private boolean gettingAds(int contentTypeInt) {
        String memberShip = AuthenticationUtils.getMembership(mContext).getPackageType();
        if (memberShip.equals("premium"))
            return false;
        else
            return contentTypeInt == 1 || contentTypeInt == 6 || contentTypeInt == 8;
    }

    /**
     * Has three cases. With no player and an empty queue it does nothing. With no player it
     * restarts currentPlaying, falling back to 0 if that is invalid, and clears isFirstOpen so no
     * ads-first start happens. With a player it resumes the player.
     */
    public void play() {
        if (exoPlayer == null && mariQueueManager.size() < 1) {
            return;
        } else if (exoPlayer == null && mariQueueManager.size() > 0) {
            if (!mariQueueManager.isValidIndex(currentPlaying)) {
                currentPlaying = 0;
            }
            isFirstOpen = false;
            mariPlayerListener.onStart();
            // Content type 4 always restarts at 0; other types resume at savedPosition, which is
            // then set back to 0.
            if (getCurrentPlayable().getContentTypeInt() == 4) {
                play(currentPlaying);
            } else {
                play(currentPlaying, true, savedPosition, true);
            }
            savedPosition = 0;
            mariPlayerListener.onPlay();
            return;
        }

        exoPlayer.setPlayWhenReady(true);
        // Progress ticks start here only if the player is ready; otherwise the READY callback
        // starts them.
        if (exoPlayer.getPlaybackState() == Player.STATE_READY) {
            startProgress();
        }
        if (exoPlayer.getPlaybackState() == Player.STATE_BUFFERING) {
            mariPlayerListener.onStateChange(6);
        }
    }

    /**
     * Keeps the player and its position, so play() can resume from the same point.
     */
    void pause() {
        if (exoPlayer == null) {
            return;
        }
        exoPlayer.setPlayWhenReady(false);
        stopProgress();
        mariPlayerListener.onPause();
    }

    /**
     * The STOP report comes before releasePlayer because it reads the live player's position.
     * stopFromUser stays set until the next player's first non-idle state or error.
     */
    void stop() {
        if (exoPlayer == null) {
            return;
        }

        streamAds.onStreamStopped();
        stopFromUser = true;
        sendEventForceStop();
        releasePlayer();
        streamSocket.disconnectSocket();

        // Content type 4 reports state 0 to the listener, while other types get onStop.
        if (getCurrentPlayable() != null && getCurrentPlayable().getContentTypeInt() == 4) {
            mariPlayerListener.onStateChange(0);
        } else {
            mariPlayerListener.onStop();
        }
    }

    /**
     * Does nothing without a player, so an ad that starts before the player exists causes no fade.
     */
    private void mute(boolean mute) {
        if (exoPlayer == null) {
            return;
        }

        if (mute) {
            fadeOut();
        } else {
            fadeIn();
        }
    }

    /**
     * Waits 2500 ms, then checks the volume every 100 ms and posts a 0.1 step each time. From full
     * volume that is about 3.5 seconds in all. At zero it tells streamAds that the stream is
     * silent and cancels itself.
     */
    private void fadeOut() {
        stopFade();

        if (!mExecutorServiceFade.isShutdown()) {
            mScheduleFutureFade = mExecutorServiceFade.scheduleAtFixedRate(
                    () -> {
                        if (exoPlayer == null) {
                            return;
                        }

                        if (exoPlayer.getVolume() <= 0) {
                            streamAds.onStreamSilent();
                            stopFade();
                        } else {
                            handlerFade.post(runnableFadeOut);
                        }

                    },
                    2500,
                    100,
                    TimeUnit.MILLISECONDS
            );
        }
    }

    /**
     * Starts after 100 ms with no long wait, and cancels itself once the volume reaches 1.
     */
    private void fadeIn() {
        stopFade();

        if (!mExecutorServiceFade.isShutdown()) {
            mScheduleFutureFade = mExecutorServiceFade.scheduleAtFixedRate(
                    () -> {
                        if (exoPlayer == null) {
                            return;
                        }

                        if (exoPlayer.getVolume() >= 1) {
                            stopFade();
                        } else {
                            handlerFade.post(runnableFadeIn);
                        }

                    },
                    100,
                    100,
                    TimeUnit.MILLISECONDS
            );
        }
    }

    /**
     * Cancels only the current fade, so the starting fade always replaces the other one.
     */
    private void stopFade() {
        if (this.mScheduleFutureFade != null) {
            this.mScheduleFutureFade.cancel(false);
        }
    }

    /**
     * The user cannot skip an ad. At the last item with repeat off it sends a STOP report, shows a
     * toast and returns false. Otherwise a user skip sends a NEXT report first, and the target is
     * then started with no extra STOP report.
     */
    public boolean next(boolean fromUser) {
        if (fromUser && mariQueueManager.isPlayingAds()) {
            return false;
        }

        cancelAutoRetryTimer();
        if (isLastIndex() && repeatMode == Player.REPEAT_MODE_OFF) {
            sendEventForceStop();
            Toast.makeText(mContext, "Last Index", Toast.LENGTH_SHORT).show();
            return false;
        } else if (fromUser && exoPlayer != null) {
            eventHelper.init("NEXT", exoPlayer.getCurrentPosition());
            if (mariQueueManager.isPlayingAds()) {
                eventHelper.sendAdsReport(mContext, mariQueueManager.getAds(), exoPlayer.getDuration());
            } else {
                eventHelper.sendReport(
                        mContext,
                        mariQueueManager.getMusic(currentPlaying),
                        exoPlayer.getDuration()
                );
            }
        }

        // For example, with three items, currentPlaying 2 and REPEAT_MODE_ALL, playback goes to
        // index 0; with REPEAT_MODE_ONE even a user skip restarts the same item.
        if (isLastIndex() && repeatMode == Player.REPEAT_MODE_ALL) {
            return play(0, false);
        } else if (repeatMode == Player.REPEAT_MODE_ONE) {
            return play(currentPlaying, false);
        } else {
            return play(currentPlaying + 1, false);
        }
    }

    public void addToNext() {
    }

    /**
     * When an ad ends, its report is sent and the result of removeFirstAds becomes the playing-ads
     * flag. The same index is then started again, as the next ad or as the content. At the end of
     * the queue with repeat off the player is released; otherwise it advances without a NEXT
     * report.
     */
    private void autoNext() {
        if (mariQueueManager.isPlayingAds()) {
            sendEventForceStop();
            mariQueueManager.setPlayingAds(mariQueueManager.removeFirstAds());
            play(currentPlaying, false);
        } else  if (isLastIndex() && repeatMode == Player.REPEAT_MODE_OFF) {
            sendEventForceStop();
            mariPlayerListener.onStop();
            releasePlayer();
        } else {
            next(false);
        }
    }

    /**
     * Does nothing during an ad. At the first item with repeat off it only shows a toast.
     * Otherwise it sends a PREV report and moves back. For example, with five items at index 0 and
     * REPEAT_MODE_ALL it goes to index 4.
     */
    void prev() {
        if (mariQueueManager.isPlayingAds()) {
            return;
        }

        if (isFirstIndex() && repeatMode == Player.REPEAT_MODE_OFF) {
            Toast.makeText(mContext, "First Index", Toast.LENGTH_SHORT).show();
            return;
        } else if (exoPlayer != null) {
            eventHelper.init("PREV", exoPlayer.getCurrentPosition());
            eventHelper.sendReport(
                    mContext,
                    mariQueueManager.getMusic(currentPlaying),
                    exoPlayer.getDuration()
            );
        }

        if (repeatMode == Player.REPEAT_MODE_ALL && isFirstIndex()) {
            play(mariQueueManager.getSize() - 1, false);
        } else if (repeatMode == Player.REPEAT_MODE_ONE) {
            play(currentPlaying, false);
        } else {
            play(currentPlaying - 1, false);
        }
    }

    int getCurrentPlaying() {
        return currentPlaying;
    }

    public PlayableModel getCurrentPlayable() {
        return mariQueueManager.getMusic(currentPlaying);
    }

    public PlayableModel getCurrentPlayable(String id) {
        return mariQueueManager.getMusic(id);
    }

    /**
     * Also true for an empty queue or an index past the end, so next treats those as the last
     * item.
     */
    boolean isLastIndex() {
        return !mariQueueManager.isValidIndex(currentPlaying + 1);
    }

    boolean isFirstIndex() {
        return (currentPlaying == 0);
    }

    private long getProgress() {
        if (exoPlayer != null) {
            return exoPlayer.getCurrentPosition();
        }
        return 0;
    }

    /**
     * Ignored while an ad plays, so ads cannot be skipped by seeking.
     */
    public void seekTo(long position) {
        if (exoPlayer == null) {
            return;
        }

        if (!mariQueueManager.isPlayingAds()) {
            exoPlayer.seekTo(position);
        }
    }

    /**
     * The setting is saved, and the queue manager reorders the queue around the current item and
     * returns that item's new index, so the same item keeps playing.
     */
    void shuffle() {
        shuffle = !shuffle;
        PlayerUtils.setShuffling(mContext, shuffle);

        if (shuffle) {
            String id = mariQueueManager.getMetaDataId(currentPlaying);
            currentPlaying = mariQueueManager.shuffle(id, true);
        } else {
            String id = mariQueueManager.getMetaDataId(currentPlaying);
            currentPlaying = mariQueueManager.unShuffle(id);
        }

        mariPlayerListener.onStateChange();
    }

    /**
     * Cycles OFF, ALL, ONE, then back to OFF, and saves the new mode.
     */
    public void repeat() {
        if (repeatMode == Player.REPEAT_MODE_OFF) {
            repeatMode = Player.REPEAT_MODE_ALL;
        } else if (repeatMode == Player.REPEAT_MODE_ALL) {
            repeatMode = Player.REPEAT_MODE_ONE;
        } else {
            repeatMode = Player.REPEAT_MODE_OFF;
        }

        PlayerUtils.setRepeat(mContext, repeatMode);
        mariPlayerListener.onStateChange();
    }

    /**
     * Marks every control as locked and hides seeking. The second set of puts replaces SHUFFLE
     * with the real flag, so the bundle shows the true shuffle state.
     */
    Bundle getLockActionState() {
        Bundle state = new Bundle();
        state.putBoolean(SEEK_HIDDEN, true);
        state.putBoolean(SHOW_FREE_NOTIF, false);

        state.putBoolean(SHUFFLE, true);
        state.putBoolean(SHUFFLE_LOCK, true);
        state.putInt(REPEAT, repeatMode);
        state.putBoolean(REPEAT_LOCK, true);
        state.putBoolean(SEEK_LOCK, true);
        state.putBoolean(NEXT_LOCK, true);
        state.putBoolean(PREV_LOCK, true);

        state.putBoolean(SHUFFLE, shuffle);
        state.putBoolean(SHUFFLE_LOCK, true);
        state.putInt(REPEAT, repeatMode);
        state.putBoolean(REPEAT_LOCK, true);
        state.putBoolean(SEEK_LOCK, true);

        state.putBoolean(SLEEP_TIMER_ON, mariPlayerListener.sleepTimerOn());
        return state;
    }

    /**
     * During an ad the ads bundle is returned. Seeking is hidden unless the current item's type is
     * 4. Content that is not free, for a "free" or "basic" member, gets a restricted bundle; every
     * other case gets the full controls. If anything throws, the exception is logged and the
     * partly filled bundle is returned.
     */
    Bundle getActionState() {
        Bundle state = new Bundle();

        if (mariQueueManager.isPlayingAds()) {
            return getAdsActionState();
        }
        try {
            state.putBoolean(SEEK_HIDDEN, mariQueueManager.getPlayingType(currentPlaying) != 4);
            state.putBoolean(SHOW_FREE_NOTIF, false);
            state.putString(SOURCE_CONTENT_TYPE, getCurrentPlayable().getSourceContentType());

            if (!mariQueueManager.isFreeContent(currentPlaying)) {
                String memberShip = AuthenticationUtils.getMembership(mContext).getPackageType();
                if (memberShip.equals("free")) {
                    state.putBoolean(SHOW_FREE_NOTIF, true);
                    return getFreeActionState(state);
                } else if (memberShip.equals("basic")) {
                    state.putBoolean(SHOW_FREE_NOTIF, true);
                    return getBasicActionState(state);
                }
            }
            state.putBoolean(SHUFFLE, shuffle);
            state.putBoolean(SHUFFLE_LOCK, false);
            state.putInt(REPEAT, repeatMode);
            state.putBoolean(REPEAT_LOCK, false);
            state.putBoolean(SEEK_LOCK, false);

            // Next is locked only at the last item with repeat off, and prev only at the first
            // item with repeat off; in any other case both stay open.
            if (repeatMode == Player.REPEAT_MODE_OFF && isLastIndex()) {
                state.putBoolean(NEXT_LOCK, isLastIndex());
            } else {
                state.putBoolean(NEXT_LOCK, false);
            }

            if (repeatMode == Player.REPEAT_MODE_OFF && isFirstIndex()) {
                state.putBoolean(PREV_LOCK, isFirstIndex());
            } else {
                state.putBoolean(PREV_LOCK, false);
            }

            state.putBoolean(SLEEP_TIMER_ON, mariPlayerListener.sleepTimerOn());
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        return state;
    }

    /**
     * Shows shuffle as on and locked, and locks seeking, but leaves repeat and next/prev to work
     * as in the full state.
     */
    private Bundle getBasicActionState(Bundle state) {
        state.putBoolean(SHUFFLE, true);
        state.putBoolean(SHUFFLE_LOCK, true);
        state.putInt(REPEAT, repeatMode);
        state.putBoolean(REPEAT_LOCK, false);
        state.putBoolean(SEEK_LOCK, true);
        if (repeatMode == Player.REPEAT_MODE_OFF && isLastIndex()) {
            state.putBoolean(NEXT_LOCK, isLastIndex());
        } else {
            state.putBoolean(NEXT_LOCK, false);
        }

        if (repeatMode == Player.REPEAT_MODE_OFF && isFirstIndex()) {
            state.putBoolean(PREV_LOCK, isFirstIndex());
        } else {
            state.putBoolean(PREV_LOCK, false);
        }
        state.putBoolean(SLEEP_TIMER_ON, mariPlayerListener.sleepTimerOn());

        return state;
    }

    /**
     * Calling this has effects: if shuffle is off it turns it on, which saves the setting,
     * reorders the queue and fires onStateChange. Next is locked only at the last item, whatever
     * the repeat mode, and prev is always locked.
     */
    private Bundle getFreeActionState(Bundle state) {
        if (!shuffle)
            shuffle();
        state.putBoolean(SHUFFLE, true);
        state.putBoolean(SHUFFLE_LOCK, true);
        state.putInt(REPEAT, repeatMode);
        state.putBoolean(REPEAT_LOCK, true);
        state.putBoolean(SEEK_LOCK, true);
        state.putBoolean(NEXT_LOCK, isLastIndex());
        state.putBoolean(PREV_LOCK, true);
        state.putBoolean(SLEEP_TIMER_ON, mariPlayerListener.sleepTimerOn());

        return state;
    }

    /**
     * Every control is locked while an ad plays, and only the current shuffle, repeat and
     * sleep-timer values are reported.
     */
    private Bundle getAdsActionState() {
        Bundle state = new Bundle();
        state.putBoolean(SHUFFLE, shuffle);
        state.putBoolean(SHUFFLE_LOCK, true);
        state.putInt(REPEAT, repeatMode);
        state.putBoolean(REPEAT_LOCK, true);
        state.putBoolean(SEEK_LOCK, true);
        state.putBoolean(NEXT_LOCK, true);
        state.putBoolean(PREV_LOCK, true);
        state.putBoolean(SLEEP_TIMER_ON, mariPlayerListener.sleepTimerOn());

        return state;
    }

    public List<PlayableModel> getQueue() {
        return mariQueueManager.getQueue();
    }

    /**
     * Requests ads for the current item's id and queues any that come back. On first open, any
     * response or failure clears isFirstOpen and starts currentPlaying, so this start path runs
     * once. When play runs, playPrivate sets the playing-ads flag again from the queued ads.
     */
    private void getAds() {
        parm params = new parm(true, 15, "asdf", getCurrentPlayable().getId());
        AdsService service = ServiceGenerator.createServiceAds(AdsService.class, SvaraApplication.getAppContext());
        Call<List<Ads>> call = service.getAds(AuthenticationUtils.getAudioAdsId(), new Gson().toJson(params));

        call.enqueue(new Callback<List<Ads>>() {
            @Override
            public void onResponse(@NonNull Call<List<Ads>> call, @NonNull final retrofit2.Response<List<Ads>> response) {
                Log.e("GET ADS", response.message());
                Log.e("GET ADS", new Gson().toJson(response.body()));
                if (response.isSuccessful() && response.body() != null && response.body().size() > 0) {
                    mariQueueManager.addAds(response.body());
                    if (isFirstOpen){
                        isFirstOpen = false;
                        mariQueueManager.setPlayingAds(true);
                        play(currentPlaying);
                    }
                } else if (isFirstOpen){
                    isFirstOpen = false;
                    mariQueueManager.setPlayingAds(false);
                    play(currentPlaying);
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<Ads>> call, @NonNull Throwable t) {
                Log.e("GET ADS", "" + t);
                if (isFirstOpen) {
                    isFirstOpen = false;
                    play(currentPlaying);
                }
            }
        });
    }

    /**
     * Needs a non-empty queue and a live player, because it stores the player's position. The
     * items, id list, queue order, index and position are saved together.
     */
    public void saveCurrentState() {
        if (getAllMusic().size() < 1 || exoPlayer == null) {
            return;
        }

        Gson gson = new Gson();
        RealmHelper.init()
                .saveLastPlay(
                        gson.toJson(getAllMusic()),
                        gson.toJson(mariQueueManager.getIdList()),
                        gson.toJson(mariQueueManager.getQueueId()),
                        currentPlaying,
                        exoPlayer.getCurrentPosition()
                );
    }

    /**
     * The callback replaces the queue state, the index and savedPosition, so the next play() with
     * no player resumes there.
     */
    public void restoreSavedState() {
        RealmHelper.init().getSavedState((playlist, idList, queueList, playing, position) -> {
            Log.d("onReceived", new Gson().toJson(idList));
            mariQueueManager.initLastState(playlist, idList, queueList);
            currentPlaying = playing;
            savedPosition = position;
            mariPlayerListener.onSaveLoaded(position);
        });
    }

    /**
     * Counts retries in a row; it is reset when the player reaches READY and when doRetry gives
     * up.
     */
    private int autoRetryCount = 0;
    private Handler handleAutoRetry;
    /**
     * Clears isStartPlaying after play has set it, so a retried attempt that fails can be retried
     * again instead of being treated as a failed first start.
     */
    private Runnable runnableAutoRetry = () -> {
        play(currentPlaying);
        isStartPlaying = false;
    };
    /**
     * Example: a stream that was playing fails, the count becomes 1, and a retry is posted 2000 ms
     * later. If each retry fails before READY, the ninth failure stops playback, sends a message
     * and resets the count. Without network support it stops at once.
     */
    private void doRetry() {
        cancelAutoRetryTimer();
        autoRetryCount++;
        Log.d(TAG, "doRetry: " + autoRetryCount);
        if (autoRetryCount > AUTO_RETRY_MAX || isStartPlaying || !NetworkUtil.isNetworkSupport()) {
            stop();
            sendInfoStop();
            autoRetryCount = 0;
        } else {
            handleAutoRetry = new Handler();
            handleAutoRetry.postDelayed(runnableAutoRetry, AUTO_RETRY_DELAY);
        }
    }

    /**
     * The message depends on NetworkUtil.isNetworkSupport().
     */
    private void sendInfoStop() {
        if (NetworkUtil.isNetworkSupport()) {
            mariPlayerListener.sendInfo(mContext.getString(R.string.failed_connect_server));
        } else {
            mariPlayerListener.sendInfo("slow connection");
        }
    }

    /**
     * Removes every pending callback on that handler, then drops the handler so a later call does
     * nothing.
     */
    private void cancelAutoRetryTimer() {
        if (handleAutoRetry == null)
            return;

        handleAutoRetry.removeCallbacksAndMessages(null);
        handleAutoRetry = null;
    }

    /**
     * Receives the events of whichever player createPlayer built; releasePlayer detaches it.
     */
    private Player.EventListener playerListener = new Player.EventListener() {
        @Override
        public void onTimelineChanged(Timeline timeline, @Nullable Object manifest, int reason) {
        }

        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
            Log.d(TAG, "onTracksChanged: ");
        }

        @Override
        public void onLoadingChanged(boolean isLoading) {
            Log.d(TAG, "onLoadingChanged: ");
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            Log.d(TAG, "onPlayerStateChanged: " + playbackState);
            // The idle report that follows onPlayerError keeps the retry that doRetry scheduled.
            if (playbackState == Player.STATE_IDLE)
                return;
            // Any other state change cancels a pending retry.
            cancelAutoRetryTimer();
            switch (playbackState) {
                case Player.STATE_BUFFERING:
                    // Buffering is reported as state 6 only when the player is meant to play.
                    if (playWhenReady)
                        mariPlayerListener.onStateChange(6);
                    break;
                // For content type 4, an end that the user did not cause counts as a failure and
                // is retried; other types advance. After a user stop only the STOP report is sent.
                case Player.STATE_ENDED:
                    stopProgress();
                    if (!stopFromUser && getCurrentPlayable().getContentTypeInt() == 4) {
                        doRetry();
                    } else if(!stopFromUser) {
                        autoNext();
                    } else {
                        sendEventForceStop();
                    }
                    break;
                // READY connects the socket for the item, clears the start flag and retry count,
                // and sends a report with the event last set through eventHelper.init. This case
                // also runs when playWhenReady changes on a ready player, so pausing sends another
                // report.
                case Player.STATE_READY:
                    Log.e(TAG, "StateChange");
                    streamSocket.connectSocket(getCurrentPlayable().getId());
                    isStartPlaying = false;
                    autoRetryCount = 0;
                    if (mariQueueManager.isPlayingAds()) {
                        eventHelper.sendAdsReport(mContext, mariQueueManager.getAds(), exoPlayer.getDuration());
                    } else {
                        eventHelper.sendReport(
                                mContext,
                                mariQueueManager.getMusic(currentPlaying),
                                exoPlayer.getDuration()
                        );
                    }

                    String mediaID = mariQueueManager.getMetaDataId(currentPlaying);
                    // Returning here also skips the reset of stopFromUser below.
                    if (mediaID == null)
                        return;

                    // The length measured by the player replaces the item's stored duration, so
                    // the queue shows the real length.
                    if (exoPlayer.getDuration() != getCurrentPlayable().getDurationMedia()) {
                        mariQueueManager.setDuration(mediaID, exoPlayer.getDuration());
                    }
                    // A paused player that is ready is reported to the listener as
                    // Player.STATE_BUFFERING.
                    mariPlayerListener.onStateChange(playWhenReady ? Player.STATE_READY : Player.STATE_BUFFERING);
                    if (playWhenReady) {
                        startProgress();
                    }
                    break;
            }

            stopFromUser = false;
        }

        @Override
        public void onRepeatModeChanged(int repeatMode) {
            Log.d(TAG, "onRepeatModeChanged: ");
        }

        @Override
        public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
            Log.d(TAG, "onShuffleModeEnabledChanged: ");
        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            Log.d(TAG, "onPlayerError: ");
            // A failure the user did not cause is retried; after a user stop it moves on. If
            // next(false) returns false, the player is released and the listener is told playback
            // stopped.
            if (!stopFromUser) {
                doRetry();
            } else {
                if (!next(false)) {
                    releasePlayer();
                    mariPlayerListener.onStop();
                }
            }
            stopFromUser = false;
        }

        @Override
        public void onPositionDiscontinuity(int reason) {
            Log.d(TAG, "onPositionDiscontinuity: ");
        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
            Log.d(TAG, "onPlaybackParametersChanged: ");
        }

        @Override
        public void onSeekProcessed() {
            Log.d(TAG, "onSeekProcessed: ");
        }
    };

    /**
     * Sends nothing when no current item can be found. Before the first open the saved position
     * goes out; with a live player its current position follows and replaces it.
     */
    public void requestPlayerState() {
        if (getCurrentPlayable() == null)
            return;

        mariPlayerListener.sendMetaDataToUI();
        mariPlayerListener.onStateChange();
        if (isFirstOpen) {
            mariPlayerListener.onProgress(savedPosition);
        }

        if (exoPlayer != null) {
            mariPlayerListener.onProgress(getProgress());
        }
    }

    public int getCurrentMediaDuration() {
        if (exoPlayer == null) {
            return 0;
        }

        // Returns the player's duration in milliseconds, cast to int.
        return (int) exoPlayer.getDuration();
    }

    /**
     * Callbacks the player uses to drive the UI and service. onStateChange(int) receives
     * Player.STATE values as well as the raw numbers 0 and 6 used above.
     */
    public interface SvaraPlayerListener {
        void onProgress(long progress);
        void onStateChange(int state);
        void onStateChange();
        void onIcyMetadataChange(String metaTitle);
        void onAdsPlaying(String metaTitle, String albumArt);
        void onStart();
        void onStop();
        void onPause();
        void onPlay();
        void sendInfo(String info);
        void onSaveLoaded(long position);
        void sendMetaDataToUI();
        boolean sleepTimerOn();
        void requestReplacePlay();
    }
}
