/*
 * Builds the player screen in onCreateView, where each button is tied to the media controller's
 * transport controls or to a page of the base activity, and then asks for the current player state
 * so the callbacks can fill the views at once. After that the presenter only reacts:
 * onMetadataChange, onPlaybackStateChange, onProgress, onTimer and the rest write into the views
 * found at creation, and each returns early while those views are still null. isSeekBarTouched
 * links the seek bar listener to onProgress so a drag is not overwritten by the playback position,
 * and favoriteCheckedId limits the favourite lookup to one per item. isFavored, isQueueShowing and
 * sleepTimerPopupListener are not declared here and come from BasePlayerPresenter.
 */
package com.beldetia.radio.mobile.app.mari.Player.fragment.presenter;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.beldetia.radio.mobile.app.mari.Player.Gui.FreeNotifFragment;
import com.beldetia.radio.mobile.app.mari.Player.Model.PlayableModel;
import com.beldetia.radio.mobile.app.mari.Player.Svara.SvaraMediaPlayer;
import com.beldetia.radio.mobile.app.mari.Player.Utils.Strings;
import com.beldetia.radio.mobile.app.mari.Player.fragment.QueueFragment;
import com.beldetia.radio.mobile.app.mari.Player.listener.PlayerFragmentRequest;
import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.comment.ContentCommentFragment;
import com.beldetia.radio.mobile.app.mari.dialog.SleepTimerPopup;
import com.beldetia.radio.mobile.app.mari.setting.SettingUtil;

import java.util.List;

import javax.annotation.Nullable;

/**
 * Presenter for the full player of music, uploads and radio contents: cover, seek bar, transport
 * with shuffle and repeat, favourite, the play queue, comments and the sleep timer. Controls
 * follow the lock flags the session puts in the playback state extras.
 */
public class PlayerContent extends BasePlayerPresenter {

    private ImageView imgCover, btnPlayPause, btnShuffle, btnRepeat, btnFavorite;
    private TextView tvTitle, tvArtist, tvPosition, tvDuration, tvTimer;
    private SeekBar seekBar;
    private View btnNext, btnPrev, buffer;
    /**
     * isSeekBarTouched is true from the start to the end of a drag, and onProgress skips its
     * updates meanwhile; isFreeNotifShown stays set for the life of this presenter instance.
     */
    private boolean isSeekBarTouched = false, isFreeNotifShown = false;
    /**
     * Id of the item whose favourite state was last requested; it starts null, so the first
     * non-empty playing id always triggers checkFavorite.
     */
    private String favoriteCheckedId;

    public PlayerContent(Context context, PlayerFragmentRequest playerRequest) {
        super(context, playerRequest);
    }

    /**
     * The layout; it must hold every view looked up in onCreateView.
     */
    int getLayoutRes() {
        // PlayerContentProminent overrides only this method, so its layout must use the same view
        // ids as this one.
        return R.layout.layout_player_content;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        // attachToRoot is false, so the container only supplies layout parameters and the caller
        // attaches the returned view.
        View view = inflater.inflate(getLayoutRes(), container, false);
        imgCover = view.findViewById(R.id.imgCover);
        btnPlayPause = view.findViewById(R.id.btnPlayPause);
        btnShuffle = view.findViewById(R.id.btnShuffle);
        btnRepeat = view.findViewById(R.id.btnRepeat);
        btnFavorite = view.findViewById(R.id.btnFavorite);
        tvTitle = view.findViewById(R.id.tvTitle);
        tvArtist = view.findViewById(R.id.tvArtist);
        tvPosition = view.findViewById(R.id.tvPosition);
        tvDuration = view.findViewById(R.id.tvDuration);
        tvTimer = view.findViewById(R.id.tvTimer);
        seekBar = view.findViewById(R.id.seekBar);
        btnNext = view.findViewById(R.id.btnNext);
        btnPrev = view.findViewById(R.id.btnPrev);
        buffer = view.findViewById(R.id.buffer);

        view.findViewById(R.id.btnBack).setOnClickListener(v -> playerRequest.requestBaseActivity().forceHidePlayer());
        view.findViewById(R.id.btnOption).setOnClickListener(v -> {
            // getPlaying() can be null when nothing is loaded, and the option button then does
            // nothing.
            if (playerRequest.getPlaying() != null)
                playerRequest.getPlaying().onLongClick(playerRequest.requestBaseActivity());
        });
        view.findViewById(R.id.btnQueue).setOnClickListener(v -> showQueue());
        view.findViewById(R.id.btnComment).setOnClickListener(v -> showComments());
        view.findViewById(R.id.btnTimer).setOnClickListener(v -> SleepTimerPopup.newInstance(sleepTimerPopupListener)
                .show(playerRequest.requestBaseActivity().getSupportFragmentManager(), "timer"));
        btnPlayPause.setOnClickListener(v -> {
            // Without a controller the tap is dropped; any state other than STATE_PLAYING, such as
            // paused, stopped or error, sends play.
            if (playerRequest.getController() == null) return;
            if (playerRequest.getController().getPlaybackState().getState() == PlaybackStateCompat.STATE_PLAYING)
                playerRequest.getController().getTransportControls().pause();
            else
                playerRequest.getController().getTransportControls().play();
        });
        btnNext.setOnClickListener(v -> { if (playerRequest.getController() != null) playerRequest.getController().getTransportControls().skipToNext(); });
        btnPrev.setOnClickListener(v -> { if (playerRequest.getController() != null) playerRequest.getController().getTransportControls().skipToPrevious(); });
        // The session toggles shuffle and steps repeat itself; the mode passed is not read.
        btnShuffle.setOnClickListener(v -> { if (playerRequest.getController() != null) playerRequest.getController().getTransportControls().setShuffleMode(PlaybackStateCompat.SHUFFLE_MODE_ALL); });
        btnRepeat.setOnClickListener(v -> { if (playerRequest.getController() != null) playerRequest.getController().getTransportControls().setRepeatMode(PlaybackStateCompat.REPEAT_MODE_ALL); });
        btnFavorite.setOnClickListener(v -> {
            // isFavored is inherited, and setBtnFavorite shows it as the button's selected state.
            if (isFavored) removeFromFavorite();
            else addToFavorite();
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags write the label here, because onProgress sets the label itself
                // when it moves the thumb.
                if (fromUser) tvPosition.setText(Strings.millisToString(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Set before the permission check, so onProgress stops moving the thumb even when
                // seeking is not allowed; the drag is then dropped in onStopTrackingTouch.
                isSeekBarTouched = true;
                if (!playerRequest.requestBaseActivity().canSeek())
                    playerRequest.requestBaseActivity().showSnackBar(context.getString(R.string.on_free_member));
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                isSeekBarTouched = false;
                // The seek is sent once, on release, in milliseconds, because setMax was given the
                // duration in milliseconds; when canSeek is false the thumb returns to the real
                // position at the next onProgress.
                if (playerRequest.requestBaseActivity().canSeek())
                    playerRequest.requestBaseActivity().requestPosition(seekBar.getProgress());
            }
        });

        // Requested last, after every view and listener exists, so the callbacks it triggers find
        // non-null views.
        playerRequest.requestPlayerState();
        return view;
    }

    /**
     * Comments open as a page of their own: the player hides first, and the page follows once the
     * player's out animation is over.
     */
    private void showComments() {
        PlayableModel model = playerRequest.getPlaying();
        if (model == null) return;
        // Built before the player hides, so it holds the item playing at the moment of the tap.
        Fragment comments = ContentCommentFragment.newInstance(model.getId(), model.getContentTypeString(), model.getRadioId());
        // Posted on tvTitle so it runs on the UI thread after the delay; for example, with a
        // playerOutShowDuration of 300, the comment page starts 300 ms after forceHidePlayer is
        // called below.
        tvTitle.postDelayed(() -> playerRequest.requestBaseActivity().startFragment(comments),
                context.getResources().getInteger(R.integer.playerOutShowDuration));
        playerRequest.requestBaseActivity().forceHidePlayer();
    }

    @Override
    public void showQueue() {
        // Guards against adding a second QueueFragment to queueContainer when the button is tapped
        // twice.
        if (isQueueShowing) return;
        isQueueShowing = true;
        playerRequest.requestBaseActivity().getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.player_queue_in, R.anim.fragment_nothing)
                .add(R.id.queueContainer, new QueueFragment())
                .commit();
    }

    @Override
    public void hideQueue() {
        // The flag is cleared even when no fragment is found, so a later showQueue can add the
        // queue again.
        isQueueShowing = false;
        Fragment fragment = playerRequest.requestBaseActivity().getSupportFragmentManager().findFragmentById(R.id.queueContainer);
        if (fragment == null) return;
        playerRequest.requestBaseActivity().getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.fragment_nothing, R.anim.player_queue_out)
                .remove(fragment)
                .commit();
    }

    @Override
    void setBtnFavorite() {
        // The null check drops calls made before onCreateView has found the button.
        if (btnFavorite != null) btnFavorite.setSelected(isFavored);
    }

    @Override
    void setupTimerView(boolean active) {
        // GONE rather than INVISIBLE, so the timer's space is closed when no sleep timer runs.
        if (tvTimer != null) tvTimer.setVisibility(active ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onTimer(long time) {
        // The remaining time goes through the same millisecond formatter as position and duration.
        if (tvTimer != null) tvTimer.setText(Strings.millisToString(time));
    }

    /**
     * The favourite state is asked again only when another item starts.
     */
    @Override
    public void onMetadataChange(MediaMetadataCompat metadata) {
        // All views are set together in onCreateView, so this one null check covers the rest.
        if (tvTitle == null) return;
        tvTitle.setText(metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE));
        // Selected so that a marquee TextView can scroll a long title.
        tvTitle.setSelected(true);
        tvArtist.setText(metadata.getString(MediaMetadataCompat.METADATA_KEY_ARTIST));
        // A missing duration key reads as 0, which sets the seek bar's max to 0.
        onDurationChange(metadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION));
        // Embedded art comes first; otherwise onCoverChange with an empty url loads the item's 300
        // image.
        if (metadata.getBitmap(MediaMetadataCompat.METADATA_KEY_ART) != null)
            imgCover.setImageBitmap(metadata.getBitmap(MediaMetadataCompat.METADATA_KEY_ART));
        else
            onCoverChange("");

        String id = playerRequest.getPlayingId();
        // Example: repeated metadata for one song, such as a title update or art arriving, keeps
        // the id equal to favoriteCheckedId, so checkFavorite runs once per item; an empty id
        // skips the check and keeps the old id.
        if (!id.isEmpty() && !id.equals(favoriteCheckedId)) {
            favoriteCheckedId = id;
            checkFavorite(id);
        }
    }

    @Override
    public void onPlaybackStateChange(PlaybackStateCompat state) {
        if (btnPlayPause == null) return;
        // While buffering, the play button keeps its space as INVISIBLE and the spinner shows; any
        // other state restores the button.
        if (state.getState() == PlaybackStateCompat.STATE_BUFFERING) {
            btnPlayPause.setVisibility(View.INVISIBLE);
            buffer.setVisibility(View.VISIBLE);
        } else {
            buffer.setVisibility(View.GONE);
            btnPlayPause.setVisibility(View.VISIBLE);
            // Only STATE_PLAYING shows pause; paused, stopped and error all show play.
            btnPlayPause.setImageResource(state.getState() == PlaybackStateCompat.STATE_PLAYING
                    ? R.drawable.ic_pause_player : R.drawable.ic_play_player);
        }

        Bundle extras = state.getExtras();
        // Without extras, the locks, shuffle, repeat and timer view keep their last values.
        if (extras == null) return;
        // A missing key reads as false, which leaves the control unlocked.
        setLock(btnNext, extras.getBoolean(SvaraMediaPlayer.NEXT_LOCK, false));
        setLock(btnPrev, extras.getBoolean(SvaraMediaPlayer.PREV_LOCK, false));
        setLock(btnShuffle, extras.getBoolean(SvaraMediaPlayer.SHUFFLE_LOCK, false));
        setLock(btnRepeat, extras.getBoolean(SvaraMediaPlayer.REPEAT_LOCK, false));
        btnShuffle.setSelected(extras.getBoolean(SvaraMediaPlayer.SHUFFLE, false));
        // The level picks the repeat icon: 0 off, 1 one, 2 all (ExoPlayer's REPEAT_MODE_* values).
        btnRepeat.setImageLevel(extras.getInt(SvaraMediaPlayer.REPEAT, 0));
        setupTimerView(extras.getBoolean(SvaraMediaPlayer.SLEEP_TIMER_ON, false));

        // The content type is passed on to FreeNotifFragment, and showFreeNotif decides whether
        // the notice appears at all.
        if (extras.getBoolean(SvaraMediaPlayer.SHOW_FREE_NOTIF, false)) showFreeNotif(extras.getString(SvaraMediaPlayer.SOURCE_CONTENT_TYPE, ""));
    }

    /**
     * A locked control is dimmed and ignores taps.
     */
    private void setLock(View button, boolean lock) {
        button.setAlpha(lock ? 0.3f : 1f);
        button.setEnabled(!lock);
    }

    /**
     * Tells a free or basic member, once per player opening, what their package leaves out,
     * unless they turned the notice off.
     */
    private void showFreeNotif(String sourceContentType) {
        // The flag is set before the commit, so repeated playback states with the notice flag on
        // add only one fragment; while getNotifPlayer is false, nothing is added.
        if (isFreeNotifShown || !SettingUtil.getNotifPlayer(context)) return;
        isFreeNotifShown = true;
        playerRequest.requestBaseActivity().getSupportFragmentManager().beginTransaction()
                .add(R.id.freeNotif, FreeNotifFragment.newInstance(sourceContentType, () -> {
                    // The close callback removes whatever fragment sits in freeNotif, which is
                    // this notice.
                    Fragment fragment = playerRequest.requestBaseActivity().getSupportFragmentManager().findFragmentById(R.id.freeNotif);
                    if (fragment != null)
                        playerRequest.requestBaseActivity().getSupportFragmentManager().beginTransaction().remove(fragment).commit();
                }))
                .commit();
    }

    @Override
    public void onTitleChange(String title) {
        // A null title leaves the current text in place.
        if (tvTitle != null && title != null) tvTitle.setText(title);
    }

    /**
     * An empty url falls back to the playing item's own cover.
     */
    @Override
    public void onCoverChange(String url) {
        if (imgCover == null) return;
        PlayableModel model = playerRequest.getPlaying();
        // url must not be null, because isEmpty is called on it; an empty url with nothing playing
        // leaves the old cover.
        if (url.isEmpty() && model != null)
            Glide.with(imgCover).load(model.getImages().getImage300()).into(imgCover);
        else if (!url.isEmpty())
            Glide.with(imgCover).load(url).into(imgCover);
    }

    @Override
    public void onDurationChange(long duration) {
        // A negative duration is ignored; the int cast holds milliseconds up to about 24.8 days.
        if (seekBar == null || duration < 0) return;
        seekBar.setMax((int) duration);
        tvDuration.setText(Strings.millisToString(duration));
    }

    @Override
    public void onProgress(long progress) {
        // Skipped while dragging, so the thumb stays under the finger.
        if (seekBar == null || isSeekBarTouched) return;
        seekBar.setProgress((int) progress);
        tvPosition.setText(Strings.millisToString(progress));
    }

    @Override
    public void onQueueChange(List<PlayableModel> queue) {
    }

    @Override
    public void releaseVideo() {
    }
}
