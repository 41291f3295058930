/*
 * Follows the same life cycle as the content player: onCreateView finds the views, wires the
 * transport and navigation buttons, opens the chat for the playing id and then asks for the player
 * state. The session callbacks then fill the name, city, on-air title, covers, buffering view,
 * locks and timer. chatRadioId is the state shared by onCreateView, onMetadataChange and showChat:
 * it names the radio whose LiveChatFragment sits in frame, so repeated metadata for one radio does
 * not rebuild the chat. onDestroy removes that fragment, and the rundown uses queueContainer under
 * the inherited isQueueShowing flag. The seek, duration, progress, queue and favourite callbacks
 * do nothing here.
 */
package com.beldetia.radio.mobile.app.mari.Player.fragment.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.beldetia.radio.mobile.app.mari.Player.Model.PlayableModel;
import com.beldetia.radio.mobile.app.mari.Player.Svara.SvaraMediaPlayer;
import com.beldetia.radio.mobile.app.mari.Player.Svara.socket.LiveChat;
import com.beldetia.radio.mobile.app.mari.Player.Utils.Strings;
import com.beldetia.radio.mobile.app.mari.Player.fragment.LiveChatFragment;
import com.beldetia.radio.mobile.app.mari.Player.fragment.RundownFragment;
import com.beldetia.radio.mobile.app.mari.Player.listener.PlayerFragmentRequest;
import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.dialog.SleepTimerPopup;
import com.beldetia.radio.mobile.app.mari.radioprofile.RadioProfileFragment;

import java.util.List;

import javax.annotation.Nullable;

/**
 * Radio player whose lower half is always the radio's live chat. The chat follows the radio: when
 * another radio starts, the chat of the new one replaces it. The rundown opens over the player.
 */
public class PlayerRadioChat extends BasePlayerPresenter {

    private ImageView imgCover, imgRadio, btnPlayPause;
    private TextView tvName, tvCity, tvOnAir, tvTimer;
    private View btnNext, btnPrev, buffer;
    /**
     * Null until the first chat is shown, then the id of the radio whose chat is in frame.
     */
    private String chatRadioId;

    public PlayerRadioChat(Context context, PlayerFragmentRequest playerRequest) {
        super(context, playerRequest);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        View view = inflater.inflate(R.layout.layout_player_radio_chat, container, false);
        imgCover = view.findViewById(R.id.imgCover);
        imgRadio = view.findViewById(R.id.imgRadio);
        btnPlayPause = view.findViewById(R.id.btnPlayPause);
        tvName = view.findViewById(R.id.tvName);
        tvCity = view.findViewById(R.id.tvCity);
        tvOnAir = view.findViewById(R.id.tvOnAir);
        tvTimer = view.findViewById(R.id.tvTimer);
        btnNext = view.findViewById(R.id.btnNext);
        btnPrev = view.findViewById(R.id.btnPrev);
        buffer = view.findViewById(R.id.buffer);

        view.findViewById(R.id.btnBack).setOnClickListener(v -> playerRequest.requestBaseActivity().forceHidePlayer());
        view.findViewById(R.id.btnOption).setOnClickListener(v -> {
            if (playerRequest.getPlaying() != null)
                playerRequest.getPlaying().onLongClick(playerRequest.requestBaseActivity());
        });
        // The rundown reuses the queue slot and the queue flag of the base class.
        view.findViewById(R.id.btnRundown).setOnClickListener(v -> showQueue());
        view.findViewById(R.id.btnTimer).setOnClickListener(v -> SleepTimerPopup.newInstance(sleepTimerPopupListener)
                .show(playerRequest.requestBaseActivity().getSupportFragmentManager(), "timer"));
        // A radio stream stops rather than pauses.
        btnPlayPause.setOnClickListener(v -> {
            if (playerRequest.getController() == null) return;
            // Any other state, such as paused or stopped, sends play.
            if (playerRequest.getController().getPlaybackState().getState() == PlaybackStateCompat.STATE_PLAYING)
                playerRequest.getController().getTransportControls().stop();
            else
                playerRequest.getController().getTransportControls().play();
        });
        btnNext.setOnClickListener(v -> {
            if (playerRequest.getController() != null) playerRequest.getController().getTransportControls().skipToNext();
        });
        btnPrev.setOnClickListener(v -> {
            if (playerRequest.getController() != null) playerRequest.getController().getTransportControls().skipToPrevious();
        });
        // Shared by the logo and the name; the radio id is read at tap time, so it follows the
        // current radio, and the profile page starts after the player's out animation.
        View.OnClickListener onRadioClick = v -> {
            tvName.postDelayed(() -> playerRequest.requestBaseActivity().startFragment(RadioProfileFragment.newInstance(playerRequest.getPlayingId())),
                    context.getResources().getInteger(R.integer.playerOutShowDuration));
            playerRequest.requestBaseActivity().forceHidePlayer();
        };
        imgRadio.setOnClickListener(onRadioClick);
        tvName.setOnClickListener(onRadioClick);

        // Opened from the id known now; onMetadataChange moves the chat later if the radio
        // differs.
        showChat(playerRequest.getPlayingId());
        playerRequest.requestPlayerState();
        return view;
    }

    /**
     * Puts the chat of radioId in the chat area, closing the chat of the radio before.
     */
    private void showChat(String radioId) {
        // A null, empty or unchanged id leaves the chat as it is; for example, a second metadata
        // update for the same radio returns here.
        if (radioId == null || radioId.isEmpty() || radioId.equals(chatRadioId)) return;
        // LiveChat.destroy runs only when a chat was shown before, never for the first one.
        if (chatRadioId != null) LiveChat.destroy();
        chatRadioId = radioId;
        // replace takes the previous LiveChatFragment out of frame in the same transaction.
        playerRequest.requestBaseActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.frame, LiveChatFragment.newInstance(radioId, playerRequest, this))
                .commit();
    }

    /**
     * The chat area goes with the player.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        FragmentManager fragmentManager = playerRequest.requestBaseActivity().getSupportFragmentManager();
        Fragment chat = fragmentManager.findFragmentById(R.id.frame);
        // commitAllowingStateLoss because onDestroy may run after the activity saved its state,
        // when a plain commit would throw.
        if (chat != null) fragmentManager.beginTransaction().remove(chat).commitAllowingStateLoss();
    }

    @Override
    public void showQueue() {
        // Guards against adding a second rundown to queueContainer.
        if (isQueueShowing) return;
        isQueueShowing = true;
        playerRequest.requestBaseActivity().getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.player_queue_in, R.anim.fragment_nothing)
                .add(R.id.queueContainer, RundownFragment.newInstance(playerRequest.getPlayingId()))
                .commit();
    }

    @Override
    public void hideQueue() {
        // The flag is cleared even when no fragment is found, so a later showQueue can add the
        // rundown again.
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
    }

    @Override
    void setupTimerView(boolean active) {
        // GONE closes the timer's space when no sleep timer runs.
        if (tvTimer != null) tvTimer.setVisibility(active ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onTimer(long time) {
        if (tvTimer != null) tvTimer.setText(Strings.millisToString(time));
    }

    @Override
    public void onMetadataChange(MediaMetadataCompat metadata) {
        PlayableModel model = playerRequest.getPlaying();
        if (tvName == null || model == null) return;
        // The on-air line shows the metadata title, while the name and city come from the model.
        tvOnAir.setText(metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE));
        tvName.setText(model.getLines().get(0));
        tvName.setSelected(true);
        tvCity.setText(model.getLines().get(1));
        tvCity.setSelected(true);
        Glide.with(imgRadio).load(model.getImages().getImage150()).into(imgRadio);
        Bitmap art = metadata.getBitmap(MediaMetadataCompat.METADATA_KEY_ART);
        // Embedded art comes first; otherwise the model's 300 image is used.
        if (art != null) imgCover.setImageBitmap(art);
        else Glide.with(imgCover).load(model.getImages().getImage300()).into(imgCover);
        // Ads carry their own id; the chat stays with the radio.
        if (!SvaraMediaPlayer.TYPE_ADS.equals(metadata.getString(SvaraMediaPlayer.PLAYING_TYPE)))
            showChat(metadata.getDescription().getMediaId());
    }

    @Override
    public void onPlaybackStateChange(PlaybackStateCompat state) {
        if (btnPlayPause == null) return;
        if (state.getState() == PlaybackStateCompat.STATE_BUFFERING) {
            btnPlayPause.setVisibility(View.INVISIBLE);
            buffer.setVisibility(View.VISIBLE);
        } else {
            buffer.setVisibility(View.GONE);
            btnPlayPause.setVisibility(View.VISIBLE);
            // A playing stream shows the stop icon, matching the stop sent by the button.
            btnPlayPause.setImageResource(state.getState() == PlaybackStateCompat.STATE_PLAYING
                    ? R.drawable.ic_stop_player : R.drawable.ic_play_player);
        }
        Bundle extras = state.getExtras();
        // Only next, previous and the timer read extras here; this player shows no shuffle, repeat
        // or free notice.
        if (extras == null) return;
        setLock(btnNext, extras.getBoolean(SvaraMediaPlayer.NEXT_LOCK, false));
        setLock(btnPrev, extras.getBoolean(SvaraMediaPlayer.PREV_LOCK, false));
        setupTimerView(extras.getBoolean(SvaraMediaPlayer.SLEEP_TIMER_ON, false));
    }

    /**
     * A locked control is dimmed and ignores taps.
     */
    private void setLock(View button, boolean lock) {
        button.setAlpha(lock ? 0.3f : 1f);
        button.setEnabled(!lock);
    }

    @Override
    public void onTitleChange(String title) {
        if (tvOnAir == null) return;
        // A null title falls back to the title in the controller's current metadata, when there is
        // one.
        if (title != null) tvOnAir.setText(title);
        else if (playerRequest.getController() != null && playerRequest.getController().getMetadata() != null)
            tvOnAir.setText(playerRequest.getController().getMetadata().getString(MediaMetadataCompat.METADATA_KEY_TITLE));
    }

    @Override
    public void onCoverChange(String url) {
        if (imgCover == null) return;
        PlayableModel model = playerRequest.getPlaying();
        // url must not be null; an empty url with nothing playing leaves the old cover.
        if (url.isEmpty() && model != null)
            Glide.with(imgCover).load(model.getImages().getImage300()).into(imgCover);
        else if (!url.isEmpty())
            Glide.with(imgCover).load(url).into(imgCover);
    }

    @Override
    public void onQueueChange(List<PlayableModel> queue) {
    }

    @Override
    public void onDurationChange(long duration) {
    }

    @Override
    public void onProgress(long progress) {
    }

    @Override
    public void releaseVideo() {
    }
}
