/*
 * Drives a mini player bar and the full-screen PlayerFragment from the shared mariMediaPlayer and
 * the session's MediaControllerCompat. setContentView binds the bar's views and handlers after
 * each layout is inflated, so every subclass layout must contain those ids. Player callbacks for
 * metadata, playback state, progress, duration and title update the bar. Play and pause go through
 * the controller's transport controls, while seek, play-by-index and queue requests go straight to
 * mariMediaPlayer. showPlayer and forceHidePlayer move the video surface between the fragment and
 * the mini PlayerView, and isPlayerShowing guards against stacking player fragments.
 */
package com.beldetia.radio.mobile.app.mari.Player;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.ui.PlayerView;
import com.beldetia.radio.mobile.app.mari.BaseActivity;
import com.beldetia.radio.mobile.app.mari.Player.Model.PlayableModel;
import com.beldetia.radio.mobile.app.mari.Player.Svara.SvaraMediaPlayer;
import com.beldetia.radio.mobile.app.mari.Player.Svara.Video.VideoPlayer;
import com.beldetia.radio.mobile.app.mari.Player.fragment.PlayerFragment;
import com.beldetia.radio.mobile.app.mari.Player.listener.SvaraPlayerListener;
import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.apiclient.AuthenticationUtils;
import com.beldetia.radio.mobile.app.mari.apiclient.ModelContract;

import java.util.ArrayList;
import java.util.List;

public abstract class MiniPlayerActivity extends BaseActivity {
    SeekBar seekBarMiniPlayer;
    View btnMoreMiniPlayer;
    ProgressBar loadingMiniPlayer;
    TextView tvTitleMiniPlayer;
    /**
     * Set while the user drags the seek bar; onProgress skips its updates then, so playback ticks
     * do not move the thumb under the finger.
     */
    protected boolean isSeekBarTouched = false;
    View miniPlayer;
    PlayerView videoMini;
    View videoViewMini;
    ImageView btnPlayMiniPlayer;
    View videoOverly;

    @Override
    public void setContentView(int layoutResID) {
        // The views can only be found after super inflates the layout, and every layout passed
        // here needs all nine ids because the listeners below are set without null checks.
        super.setContentView(layoutResID);
        miniPlayer = findViewById(R.id.miniPlayer);
        btnPlayMiniPlayer = findViewById(R.id.btnPlayMiniPlayer);
        tvTitleMiniPlayer = findViewById(R.id.tvTitleMiniPlayer);
        loadingMiniPlayer = findViewById(R.id.loadingMiniPlayer);
        btnMoreMiniPlayer = findViewById(R.id.btnMoreMiniPlayer);
        seekBarMiniPlayer = findViewById(R.id.seekBarMiniPlayer);
        videoViewMini = findViewById(R.id.videoViewMini);
        videoMini = findViewById(R.id.playerViewMini);
        videoOverly = findViewById(R.id.videoOverly);

        miniPlayer.setOnClickListener(v -> {
            showPlayer();
        });

        videoOverly.setOnClickListener(v -> {
            showPlayer();
        });

        btnPlayMiniPlayer.setOnClickListener(onPlayPauseClick);

        btnMoreMiniPlayer.setOnClickListener(onMenuClick);

        seekBarMiniPlayer.setPadding(0, 0, 0, 0);
        seekBarMiniPlayer.setOnSeekBarChangeListener(seekBarListener);

        // With no player the bar starts hidden; onPlaybackStateChange shows it again once any
        // non-stopped state arrives.
        if (mariMediaPlayer == null) {
            miniPlayer.setVisibility(View.GONE);
        }
    }

    protected SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            isSeekBarTouched = true;

            // The thumb still moves when seeking is not allowed; the user only gets a notice here,
            // and onStopTrackingTouch then drops the position.
            if (!canSeek()) {
                showSnackBar(getResources().getString(R.string.on_free_member));
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (mariMediaPlayer != null && canSeek()) {
                mariMediaPlayer.seekTo(seekBar.getProgress());
            }

            // Cleared after the seek so the next onProgress tick reflects the new position.
            isSeekBarTouched = false;
        }
    };


    @Override
    public BaseActivity requestBaseActivity() {
        return this;
    }

    @Override
    public void onMetadataChange(MediaMetadataCompat metadata) {
        // Title and artist are joined as "title - artist"; a missing value is appended by
        // StringBuilder as the text null.
        String title = metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE);
        String artis = metadata.getString(MediaMetadataCompat.METADATA_KEY_ARTIST);

        StringBuilder builder = new StringBuilder()
                .append(title)
                .append(" - ")
                .append(artis);

        tvTitleMiniPlayer.setText(builder);
        // The duration also becomes the seek bar's maximum, so progress values and seekTo
        // positions share one unit.
        onDurationChange(metadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION));
    }

    @Override
    public void onPlaybackStateChange(PlaybackStateCompat state) {
        mariMediaPlayer.saveCurrentState();

        // Only STOPPED hides the bar; paused, buffering and every other state keep it visible.
        if (state.getState() == PlaybackStateCompat.STATE_STOPPED) {
            miniPlayer.setVisibility(View.GONE);
        } else {
            miniPlayer.setVisibility(View.VISIBLE);
        }

        // While buffering the spinner replaces the button, so the toggle cannot be tapped
        // mid-load.
        if (state.getState() == PlaybackStateCompat.STATE_BUFFERING) {
            btnPlayMiniPlayer.setVisibility(View.GONE);
            loadingMiniPlayer.setVisibility(View.VISIBLE);
        } else {
            loadingMiniPlayer.setVisibility(View.GONE);
            btnPlayMiniPlayer.setVisibility(View.VISIBLE);
            // content type 4 is stopped instead of paused
            if (mariMediaPlayer.getCurrentPlayable() != null && mariMediaPlayer.getCurrentPlayable().getContentTypeInt() == 4) {
                if (state.getState() == PlaybackStateCompat.STATE_PLAYING) {
                    Glide.with(getBaseContext()).load(R.drawable.ic_stop_player).into(btnPlayMiniPlayer);
                } else {
                    Glide.with(getBaseContext()).load(R.drawable.ic_play_player).into(btnPlayMiniPlayer);
                }
            } else {
                if (state.getState() == PlaybackStateCompat.STATE_PLAYING) {
                    Glide.with(getBaseContext()).load(R.drawable.ic_pause_player).into(btnPlayMiniPlayer);
                } else {
                    Glide.with(getBaseContext()).load(R.drawable.ic_play_player).into(btnPlayMiniPlayer);
                }
            }
        }
    }

    /**
     * Reads the live state from the session controller on each tap; if the browser is not
     * connected the tap is ignored.
     */
    protected View.OnClickListener onPlayPauseClick = v -> {
        if (!mediaBrowser.isConnected()) {
            return;
        }

        MediaControllerCompat controller = MediaControllerCompat.getMediaController(getActivity());
        PlaybackStateCompat stateObj = controller.getPlaybackState();
        final int state = stateObj.getState();

        if (state == PlaybackStateCompat.STATE_PLAYING) {
            // Matches the stop icon chosen in onPlaybackStateChange for content type 4, so both
            // places must change together.
            if (mariMediaPlayer.getCurrentPlayable().getContentTypeInt() == 4) {
                controller.getTransportControls().stop();
            } else {
                controller.getTransportControls().pause();
            }
        } else {
            // Every non-playing state, including paused, stopped and buffering, sends play.
            controller.getTransportControls().play();
        }
    };

    /**
     * The more button opens the current item's own long-click action; nothing happens when no item
     * is loaded.
     */
    protected View.OnClickListener onMenuClick = v  -> {
        if (mariMediaPlayer == null || mariMediaPlayer.getCurrentPlayable() == null) {
            return;
        }

        mariMediaPlayer.getCurrentPlayable().onLongClick(getBaseActivity());
    };

    @Override
    public void onProgress(long progress) {
        if (isSeekBarTouched) {
            return;
        }

        // Cast to int to fit the seek bar, the same cast onDurationChange applies to the maximum.
        seekBarMiniPlayer.setProgress((int) progress);
    }

    @Override
    public void showPlayer() {
        // Keeps repeated taps on the bar or the video overlay from committing extra PlayerFragment
        // transactions.
        if (isPlayerShowing) {
            return;
        }

        isPlayerShowing = true;

        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.player_in, R.anim.fragment_nothing)
                .replace(R.id.main_player, new PlayerFragment())
                .commit();

        changeStatusBarColor(Color.TRANSPARENT);

        // The mini PlayerView lets go of the video player while the full player is open;
        // forceHidePlayer rebinds it through setupMiniVideo.
        videoMini.setPlayer(null);
        videoViewMini.setVisibility(View.GONE);
    }

    @Override
    public void hidePlayer() {
        // Back-style close: an open queue is closed first, and only a later call removes the
        // player itself.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.main_player);

        // No fragment means the player is already gone, so only the flag is reset.
        if (fragment == null) {
            isPlayerShowing = false;
            return;
        }

        PlayerFragment frag = (PlayerFragment) fragment;

        if (frag.isQueueShowing()) {
            frag.hideQueue();
        } else {
            forceHidePlayer();
        }
    }

    @Override
    public void forceHidePlayer() {
        // Cleared before the lookup so the flag resets even when there is no fragment to remove.
        isPlayerShowing = false;
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.main_player);

        if (fragment == null) return;

        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.fragment_nothing, R.anim.player_out)
                .remove(fragment)
                .commit();

        // Once the removal is queued, fragment state is synced and the mini video is rebound.
        syncFragmentState();
        setupMiniVideo();
    }

    @Override
    public void onTitleChange(String title) {
        // A null title falls back to the controller's current metadata, formatted as in
        // onMetadataChange.
        if (title == null) {
            MediaMetadataCompat metadata = getMediaControllerCompat().getMetadata();
            String meta = metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE);
            String artis = metadata.getString(MediaMetadataCompat.METADATA_KEY_ARTIST);

            StringBuilder builder = new StringBuilder()
                    .append(meta)
                    .append(" - ")
                    .append(artis);

            tvTitleMiniPlayer.setText(builder);
        } else {
            tvTitleMiniPlayer.setText(title);
        }
    }

    @Override
    public void checkIsFavorite() {

    }

    @Override
    protected void autoPlay() {
        // Runs only on the first open with a player present; if an item is already loaded the flag
        // stays set.
        if(!isFirstAppOpen || mariMediaPlayer == null){
            return;
        }

        if (mariMediaPlayer.getCurrentPlayable() == null) {
            mariMediaPlayer.restoreSavedState();
            isFirstAppOpen = false;
        }
    }

    @Override
    public void onCoverChange(String imagePath) {

    }

    @Override
    public void onDurationChange(long duration) {
        seekBarMiniPlayer.setMax((int) duration);
    }

    @Override
    public void onQueueChange(List<PlayableModel> queue) {

    }

    @Override
    public void releaseVideo() {
        if (VideoPlayer.isVideoAvailable()) {
            VideoPlayer.getInstance(null, null).stop();
        }
    }

    /**
     * Shows the mini video view only while video is available and binds it to the shared player;
     * otherwise it detaches and hides it.
     */
    public void setupMiniVideo() {
        if (!VideoPlayer.isVideoAvailable()) {
            videoMini.setPlayer(null);
            videoViewMini.setVisibility(View.GONE);
            return;
        }
        videoMini.setPlayer(VideoPlayer.getInstance(null, null).getPlayer());
        videoViewMini.setVisibility(View.VISIBLE);
    }

    @Override
    public MediaControllerCompat getController() {
        return getMediaControllerCompat();
    }

    @Override
    public SvaraMediaPlayer getSvaraMediaPlayer() {
        return mariMediaPlayer;
    }

    @Override
    public int getPlayingType() {
        // Maps the current item's content type string to its category number; -1 means nothing is
        // loaded.
        if (mariMediaPlayer != null && mariMediaPlayer.getCurrentPlayable() != null) {
            return ModelContract.getCategoryInt(mariMediaPlayer.getCurrentPlayable().getContentTypeString());
        }

        return -1;
    }

    @Override
    public String getPlayingId() {
        if (mariMediaPlayer != null && mariMediaPlayer.getCurrentPlayable() != null && mariMediaPlayer.getCurrentPlayable().getId() != null) {
            return mariMediaPlayer.getCurrentPlayable().getId();
        }

        return "";
    }

    @Override
    public boolean canSeek() {
        // Seeking is refused without a connected browser or metadata; past those checks only music
        // items are restricted.
        if (!mediaBrowser.isConnected()) {
            return false;
        }

        MediaControllerCompat controller = MediaControllerCompat.getMediaController(getActivity());
        MediaMetadataCompat metadata = controller.getMetadata();

        if (metadata == null) {
            return false;
        }

        // Example: type mari.music with package free or basic gives false, with any other package
        // true; any non-music type gives true.
        String playingType = metadata.getString("mari.playing.type");

        if (!playingType.equals("mari.music")) {
            return true;
        }

        String membership = AuthenticationUtils.getMembership(getBaseContext()).getPackageType();

        // music seeking is not available for free and basic packages
        if (membership.equals("free") || membership.equals("basic")) {
            return false;
        }

        return true;
    }

    @Override
    public void requestPosition(int seek) {
        if (mariMediaPlayer != null){
            mariMediaPlayer.seekTo(seek);
        }
    }

    @Override
    public void requestPlay(int index) {
        if (mariMediaPlayer != null) {
            mariMediaPlayer.play(index);
        }
    }

    @Override
    public void requestPlay(String id) {
        if (mariMediaPlayer != null) {
            mariMediaPlayer.play(id);
        }
    }

    @Override
    public void requestPlayerState() {
        if (mariMediaPlayer == null) {
            return;
        }

        mariMediaPlayer.requestPlayerState();
        // The controller's current state is also pushed to each registered listener at once, so
        // callers need not wait for the next change.
        for(SvaraPlayerListener listener : mariPlayerListener){
            listener.onPlaybackStateChange(getMediaControllerCompat().getPlaybackState());
        }
    }

    @Override
    public List<PlayableModel> getQueue() {
        if (mariMediaPlayer == null) {
            // A new empty list is returned when there is no player, so callers can iterate without
            // a null check.
            return new ArrayList<>();
        }

        return mariMediaPlayer.getQueue();
    }

    @Override
    public void addSvaraPlayerListener(SvaraPlayerListener svaraPlayerListener) {
        // Listeners are only added while the shared list exists.
        if (mariPlayerListener != null) {
            mariPlayerListener.add(svaraPlayerListener);
        }
    }

    @Override
    public void removeSvaraPlayerListener(SvaraPlayerListener svaraPlayerListener) {
        mariPlayerListener.remove(svaraPlayerListener);
    }

    @Override
    public PlayableModel getPlaying() {
        // Null both when there is no player and when nothing is loaded.
        if (mariMediaPlayer == null) {
            return null;
        }

        return mariMediaPlayer.getCurrentPlayable();
    }
}
