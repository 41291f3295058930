/*
 * Prefetches audio ads announced for a stream and plays them when the stream signals a gap.
 * onAdsAvailable requests an ad list from the ads service, and the first ad is loaded paused into
 * one of two ExoPlayer instances so that it is buffered before it is needed. When onStreamSilent
 * starts that player, the READY callback moves the ad from preparedAds to playingAds and prepares
 * the next pending ad on the other player, so the two players alternate. A matching ad code in the
 * stream metadata triggers the listener announcement, while a mismatch, a player error or a stop
 * resets all shared state through clearAds.
 */
package com.beldetia.radio.mobile.app.mari.Player.Svara.Stream;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.util.Log;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.gson.Gson;
import com.beldetia.radio.mobile.app.mari.apiclient.AuthenticationUtils;
import com.beldetia.radio.mobile.app.mari.apiclient.ServiceGenerator;
import com.beldetia.radio.mobile.app.mari.apiclient.model.ads.Ads;
import com.beldetia.radio.mobile.app.mari.apiclient.model.ads.parm;
import com.beldetia.radio.mobile.app.mari.apiclient.services.AdsService;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StreamAds {

    private static final String TAG = "StreamAds";

    private Context context;

    /**
     * The two slots alternate: createPlayer fills exoPlayer when it is null and otherwise
     * exoPlayer2, and each slot is released and nulled when its ad ends.
     */
    private SimpleExoPlayer exoPlayer;
    private SimpleExoPlayer exoPlayer2;

    private StreamAdsListener streamAdsListener;

    /**
     * preparedAds is the ad buffered in a paused player waiting to start, and playingAds is the ad
     * currently audible; onAdsPrepared moves an ad from the first to the second.
     */
    private Ads preparedAds;
    private Ads playingAds;

    /**
     * Ads returned by the service that are not yet loaded into a player; createPlayer1 and
     * createPlayer2 always take index 0.
     */
    private List<Ads> adsList = new ArrayList<>();

    /**
     * Set when a player reaches READY while paused, so playAds only announces an ad that can start
     * without buffering.
     */
    private boolean isAdsReadyToPlay = false;

    public StreamAds(Context context, StreamAdsListener streamAdsListener) {
        this.context = context;
        this.streamAdsListener = streamAdsListener;
    }

    /**
     * Fetches only when nothing is prepared or the announced airtime code differs from the
     * prepared ad's code, so a repeated announcement for the same break does not send another
     * request.
     */
    public void onAdsAvailable(String id, AirtimeData data) {
        Log.d(TAG, "onAdsAvailable: ");
        if (this.preparedAds == null) {
            getAds(id, data);
        } else {
            if (!this.preparedAds.getRiseContentCode().equals(data.code)) {
                getAds(id, data);
            }
        }
    }

    private void getAds(String id, AirtimeData data) {

        Log.d(TAG, "getAds: ");
        // The airtime duration, code and stream id are sent as a JSON string along with the audio
        // ads id.
        parm parm = new parm(true, data.getDuration(), data.getCode(), id);

        Call<List<Ads>> getAds = ServiceGenerator.createServiceAds(AdsService.class, context).getAds(AuthenticationUtils.getAudioAdsId(), new Gson().toJson(parm));
        getAds.enqueue(new Callback<List<Ads>>() {
            @Override
            public void onResponse(@NonNull Call<List<Ads>> call, @NonNull Response<List<Ads>> response) {

                Log.d(TAG, "onResponse: " + new Gson().toJson(response.body()));
                if (response.body() == null) {
                    return;
                }

                // New ads are appended to the pending list; a player is created only when nothing
                // is prepared, otherwise they wait until onAdsPrepared calls createPlayer again.
                adsList.addAll(response.body());

                if (preparedAds == null) {
                    createPlayer();
                }

            }

            @Override
            public void onFailure(@NonNull Call<List<Ads>> call, @NonNull Throwable t) {
                Log.d(TAG, "onFailure: " + t.getMessage());
            }
        });

    }

    /**
     * With no pending ads it returns and leaves existing players alone; the exoPlayer slot is used
     * whenever it is free.
     */
    private void createPlayer() {

        if (adsList.isEmpty()) {
            return;
        }

        if (exoPlayer == null) {
            createPlayer1();
        } else {
            createPlayer2();
        }
    }

    /**
     * Any earlier instance in this slot is released and detached first, before the field is
     * overwritten.
     */
    private void createPlayer1() {
        releasePlayer1();

        TrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory();
        TrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);

        exoPlayer = ExoPlayerFactory.newSimpleInstance(context, trackSelector);
        exoPlayer.addListener(playerListener1);

        // The head of adsList becomes preparedAds; preparing with playWhenReady false buffers it
        // silently, and the paused READY then sets isAdsReadyToPlay.
        preparedAds = adsList.get(0);
        adsList.remove(0);

        exoPlayer.setPlayWhenReady(false);
        exoPlayer.prepare(buildMediaSource(preparedAds.getMediaUrl()));
    }

    /**
     * Same steps as createPlayer1 for the second slot, used while exoPlayer still holds an ad,
     * such as the one currently playing.
     */
    private void createPlayer2() {
        releasePlayer2();

        TrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory();
        TrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);

        exoPlayer2 = ExoPlayerFactory.newSimpleInstance(context, trackSelector);
        exoPlayer2.addListener(playerListener2);

        preparedAds = adsList.get(0);
        adsList.remove(0);

        exoPlayer2.setPlayWhenReady(false);
        exoPlayer2.prepare(buildMediaSource(preparedAds.getMediaUrl()));
    }

    /**
     * Nulling the field afterwards is what lets createPlayer treat the slot as free again.
     */
    private void releasePlayer1() {
        if (exoPlayer != null) {
            exoPlayer.removeListener(playerListener1);
            exoPlayer.release();

            exoPlayer = null;
        }
    }

    private void releasePlayer2() {
        if (exoPlayer2 != null) {
            exoPlayer2.removeListener(playerListener2);
            exoPlayer2.release();

            exoPlayer2 = null;
        }
    }

    /**
     * Builds a progressive source for one URL; "Svara" is the user agent handed to the data source
     * factory.
     */
    private MediaSource buildMediaSource(String uri) {

        DefaultDataSourceFactory defaultDataSourceFactory = new DefaultDataSourceFactory(context, "Svara");

        return new ExtractorMediaSource.Factory(defaultDataSourceFactory)
                .setExtractorsFactory(new DefaultExtractorsFactory())
                .createMediaSource(Uri.parse(uri));
    }

    /**
     * READY passes playWhenReady to onAdsPrepared; ENDED frees this slot, clears playingAds and
     * calls playAds, which either announces the next prepared ad or ends the break; any error
     * drops every ad.
     */
    private Player.EventListener playerListener1 = new Player.EventListener() {
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            switch (playbackState) {
                case Player.STATE_IDLE:
                    break;
                case Player.STATE_BUFFERING:
                    break;
                case Player.STATE_READY: {
                    onAdsPrepared(playWhenReady);
                    break;
                }
                case Player.STATE_ENDED:
                    Log.d(TAG, "onPlayerStateChanged: END");
                    releasePlayer1();
                    playingAds = null;
                    playAds();
                    break;
            }

        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            clearAds();
        }
    };

    /**
     * Same handling as playerListener1, applied to exoPlayer2.
     */
    private Player.EventListener playerListener2 = new Player.EventListener() {
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            switch (playbackState) {
                case Player.STATE_IDLE:
                    break;
                case Player.STATE_BUFFERING:
                    break;
                case Player.STATE_READY: {
                    onAdsPrepared(playWhenReady);
                    break;
                }
                case Player.STATE_ENDED:
                    releasePlayer2();
                    playingAds = null;
                    playAds();
                    break;
            }
        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            clearAds();
        }
    };

    /**
     * Runs on every READY. A paused READY marks the prepared ad ready; a READY with playWhenReady
     * true and nothing playing promotes it and prepares the next ad. Example: ads A and B fetched,
     * A buffered in exoPlayer; onStreamSilent starts it, READY(true) sets playingAds to A and
     * loads B into exoPlayer2.
     */
    private void onAdsPrepared(boolean playWhenReady) {

        Log.d(TAG, "onAdsPrepared: ");
        if (!playWhenReady) {
            isAdsReadyToPlay = true;
        } else if (playingAds == null) {
            playingAds = preparedAds;
            preparedAds = null;
            isAdsReadyToPlay = false;

            createPlayer();
        }
    }

    /**
     * Returns to the starting state, so the next onAdsAvailable fetches again.
     */
    private void clearAds() {
        preparedAds = null;
        playingAds = null;

        releasePlayer1();
        releasePlayer2();

        adsList.clear();

        isAdsReadyToPlay = false;
    }

    /**
     * Announces the prepared ad only when it is buffered and nothing is playing, and returns
     * silently while an ad is still playing; with no buffered ad left the break is over, so state
     * is cleared and onAdsEnd fires.
     */
    private void playAds() {
        Log.d(TAG, "playAds: ");
        if (preparedAds != null && isAdsReadyToPlay) {
            if (playingAds != null)
                return;

            streamAdsListener.onPlayingAds(preparedAds.getPrimaryText(), preparedAds.getImage());

        } else {
            clearAds();
            streamAdsListener.onAdsEnd();
        }
    }

    /**
     * Starts whichever slot holds a player, preferring exoPlayer; switching playWhenReady on leads
     * to the READY(true) that onAdsPrepared uses to promote the ad.
     */
    public void onStreamSilent() {
        if (exoPlayer == null) {
            exoPlayer2.setPlayWhenReady(true);
        } else {
            exoPlayer.setPlayWhenReady(true);
        }

    }

    /**
     * Both players are stopped before clearAds releases them.
     */
    public void onStreamStopped() {
        if (exoPlayer != null) {
            exoPlayer.stop();
        }

        if (exoPlayer2 != null) {
            exoPlayer2.stop();
        }

        clearAds();
    }

    /**
     * Titles without an ad marker are ignored; a marker with no prepared ad, or with a code
     * different from it, cancels all ads.
     */
    public void onIcyMetaChange(String icyMetaTitle) {
        Log.d(TAG, "onIcyMetaChange: " + icyMetaTitle);
        if (!isAds(icyMetaTitle)) {
            return;
        }

        if (preparedAds == null || !getAdsCode(icyMetaTitle).equals(preparedAds.getRiseContentCode())) {
            clearAds();
            return;
        }

        playAds();

    }

    /**
     * True when a "|" follows the first "[", for example "Song [ad|ABC]".
     */
    private boolean isAds(String icy) {

        int start = icy.indexOf("[");
        if (start < 0) {
            return false;
        }
        String temp = icy.substring(start);
        return temp.contains("|");
    }

    /**
     * Example: "Song [ad|ABC]" gives temp "[ad|ABC]", then the text after "|" minus the last
     * character, "ABC". Callers run isAds first, so "[" and "|" are present.
     */
    private String getAdsCode(String icyMiniaTitle) {
        String temp = icyMiniaTitle.substring(icyMiniaTitle.indexOf("["));

        String adsCode = temp.substring(temp.indexOf("|") + 1, temp.length() - 1);

        return adsCode;
    }

    /**
     * Receives the title and image of the ad being announced, and a notice when the ad break is
     * over.
     */
    public interface StreamAdsListener {
        void onPlayingAds(String name, String image);

        void onAdsEnd();
    }
}
