/*
 * Lists a radio's shows above a small transport bar with play/stop, next, previous, share and
 * rundown buttons. newInstance passes the player request, radio id and presenter straight into
 * fields. onCreate registers this fragment as a player listener and builds the service and
 * adapter. onViewCreated fetches the shows and draws the buttons from the controller's current
 * playback state. Each later playback state change redraws them, enabling next and previous
 * according to lock flags in the state extras. onMetadataChange tracks the media id and rebinds
 * sharing.
 */
package com.beldetia.radio.mobile.app.mari.Player.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.beldetia.radio.mobile.app.mari.Player.Model.PlayableModel;
import com.beldetia.radio.mobile.app.mari.Player.Svara.SvaraMediaPlayer;
import com.beldetia.radio.mobile.app.mari.Player.adapter.ShowsChatAdapter;
import com.beldetia.radio.mobile.app.mari.Player.fragment.presenter.BasePlayerPresenter;
import com.beldetia.radio.mobile.app.mari.Player.listener.PlayerFragmentRequest;
import com.beldetia.radio.mobile.app.mari.Player.listener.SvaraPlayerListener;
import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.Util;
import com.beldetia.radio.mobile.app.mari.apiclient.ServiceGenerator;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Show;
import com.beldetia.radio.mobile.app.mari.apiclient.services.RadioService;
import com.beldetia.radio.mobile.app.mari.helper.share.Share;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShowsFragment extends Fragment implements SvaraPlayerListener {

    RadioService radioService;
    PlayerFragmentRequest playerRequest;
    ShowsChatAdapter showsAdapter;
    /**
     * Starts as the id passed to newInstance and is replaced by the media id of each new metadata
     * item. getShows reads it once, when the view is created.
     */
    String currentRadioId;
    /**
     * Used only by the rundown button, which asks this presenter to show its queue.
     */
    BasePlayerPresenter playerPresenter;

    private View btnNext, btnPrev, emptyState, loading, buffer;
    private ImageView btnShare ,btnPlayPause;

    public static ShowsFragment newInstance(String idRadio, PlayerFragmentRequest playerRequest, BasePlayerPresenter playerPresenter) {
        ShowsFragment showsFragment = new ShowsFragment();
        // These are plain fields rather than arguments, so they exist only on the instance built
        // here.
        showsFragment.playerRequest = playerRequest;

        showsFragment.currentRadioId = idRadio;
        showsFragment.playerPresenter = playerPresenter;
        return showsFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered in onCreate and removed in onDestroy, so callbacks keep arriving as long as
        // the fragment exists, not only while its view does.
        playerRequest.addSvaraPlayerListener(this);

        radioService = ServiceGenerator.createServiceWithAuth(RadioService.class, getContext());
        showsAdapter = new ShowsChatAdapter(playerRequest.requestBaseActivity(), 10);

    }

    @Override
    public void onDestroy() {
        playerRequest.removeSvaraPlayerListener(this);
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_shows, container, false);

        RecyclerView rvShows = view.findViewById(R.id.rvShows);
        btnShare = view.findViewById(R.id.btnShare);
        btnPlayPause = view.findViewById(R.id.btnPlayPause);
        buffer = view.findViewById(R.id.buffer);
        btnNext = view.findViewById(R.id.btnNext);
        btnPrev = view.findViewById(R.id.btnPrev);
        emptyState = view.findViewById(R.id.emptyState);
        loading = view.findViewById(R.id.loading);
        View btnClose = view.findViewById(R.id.btnClose);
        View btnRundown = view.findViewById(R.id.btnRundown);

        rvShows.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        rvShows.setAdapter(showsAdapter);
        rvShows.setNestedScrollingEnabled(false);

        // Only play/pause is wired here. Next, previous and share get their listeners in
        // setupActionButton, depending on playback state.
        btnPlayPause.setOnClickListener(onPlayPauseClick);
        btnClose.setOnClickListener(v -> playerRequest.requestBaseActivity().onBackPressed());
        // Opens the rundown through the presenter passed in, not through a new screen from this
        // fragment.
        btnRundown.setOnClickListener(v -> playerPresenter.showQueue());

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getShows();
        // Seeds the buttons from the controller's current state, so they are right before the
        // first change callback.
        setupActionButton(playerRequest.getController().getPlaybackState());
    }

    private View.OnClickListener onShareCLick = v -> {
        // With nothing playing, a share click does nothing.
        if (playerRequest.getPlaying() == null) return;


        // Title and media id come from the session metadata, while the content type comes from the
        // playable model.
        MediaMetadataCompat metadata = playerRequest.getController().getMetadata();
        String contentType = playerRequest.getPlaying().getContentTypeString();
        String titleText = metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE);
        String id = metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID);

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        // The text is the content-type reason prefix, then the title, a newline, and a link whose
        // path ends in the content type and media id, followed by a query from Share.getAppSource.
        sendIntent.putExtra(Intent.EXTRA_TEXT, Util.getShareReason(contentType) + titleText + "\nhttps://radio.example/sharing/" + contentType + "/" + id + "?" + Share.getAppSource(getContext()));
        sendIntent.setType("text/plain");
        playerRequest.requestBaseActivity().startActivity(sendIntent);
    };

    private View.OnClickListener onPlayPauseClick = v -> {
        if (playerRequest.getController() == null) return;

        // A playing stream is stopped, not paused. Every other state, paused and stopped included,
        // sends play.
        if (playerRequest.getController().getPlaybackState().getState() == PlaybackStateCompat.STATE_PLAYING) {
            playerRequest.getController().getTransportControls().stop();
        } else {
            playerRequest.getController().getTransportControls().play();
        }
    };

    private View.OnClickListener onNextClick = v -> {
        if (playerRequest.getController() == null) return;
        // Attached only while the next lock flag is false; see setNextButton.
        playerRequest.getController().getTransportControls().skipToNext();
    };

    private View.OnClickListener onPreviousClick = v -> {
        if (playerRequest.getController() == null) return;
        playerRequest.getController().getTransportControls().skipToPrevious();
    };

    private void setupActionButton(PlaybackStateCompat playbackState) {
        // State changes that arrive while detached are ignored.
        if (getContext() == null) return;

        // While buffering, a spinner takes the button's place; INVISIBLE keeps the button's space
        // so the bar does not shift.
        if (playbackState.getState() == PlaybackStateCompat.STATE_BUFFERING) {
            btnPlayPause.setVisibility(View.INVISIBLE);
            buffer.setVisibility(View.VISIBLE);
        } else {
            buffer.setVisibility(View.GONE);
            btnPlayPause.setVisibility(View.VISIBLE);
            // The icon shows stop while playing and play in every other non-buffering state.
            if (playbackState.getState() == PlaybackStateCompat.STATE_PLAYING) {
                Glide.with(btnPlayPause).load(R.drawable.ic_stop_player).into(btnPlayPause);
            } else {
                Glide.with(btnPlayPause).load(R.drawable.ic_play_player).into(btnPlayPause);
            }
        }

        Bundle state = playbackState.getExtras();
        // With no extras, next, previous and share keep whatever listeners they had; on the first
        // call that means none at all.
        if (state == null) return;

        // A missing flag counts as false, so the button stays enabled.
        boolean nextLock = state.getBoolean(SvaraMediaPlayer.NEXT_LOCK, false);
        boolean prevLock = state.getBoolean(SvaraMediaPlayer.PREV_LOCK, false);

        setNextButton(nextLock);
        setPrevButton(prevLock);
        // Share is wired here and again in onMetadataChange; both use the same listener, which
        // reads the current item at click time.
        btnShare.setOnClickListener(onShareCLick);
    }


    @Override
    public void onMetadataChange(MediaMetadataCompat metadata) {
        // Repeated metadata for the same media id is ignored.
        if(currentRadioId.equals(metadata.getDescription().getMediaId()))return;
        currentRadioId = metadata.getDescription().getMediaId();
        btnShare.setOnClickListener(onShareCLick);
    }

    @Override
    public void onTitleChange(String title) {

    }

    @Override
    public void onQueueChange(List<PlayableModel> queue) {

    }

    @Override
    public void onCoverChange(String url) {

    }

    @Override
    public void onDurationChange(long duration) {

    }

    @Override
    public void onProgress(long progress) {

    }

    @Override
    public void onPlaybackStateChange(PlaybackStateCompat state) {
        setupActionButton(state);
    }

    @Override
    public void releaseVideo() {

    }

    /**
     * A locked button is dimmed to 30% opacity and loses its listener, so taps do nothing;
     * unlocking restores full opacity and the click handler.
     */
    private void setNextButton(boolean isLock) {
        if (isLock) {
            btnNext.setAlpha(0.3f);
            btnNext.setOnClickListener(null);
        } else {
            btnNext.setAlpha(1f);
            btnNext.setOnClickListener(onNextClick);
        }
    }

    /**
     * Same as setNextButton, driven by the previous lock flag.
     */
    private void setPrevButton(boolean isLock) {
        if (isLock) {
            btnPrev.setAlpha(0.3f);
            btnPrev.setOnClickListener(null);
        } else {
            btnPrev.setAlpha(1f);
            btnPrev.setOnClickListener(onPreviousClick);
        }
    }

    private void getShows() {
        // Requests shows for the id held at view creation; later metadata changes do not trigger a
        // new fetch.
        radioService.getRadioShows(currentRadioId).enqueue(new Callback<List<Show>>() {
            @Override
            public void onResponse(@NonNull Call<List<Show>> call, @NonNull Response<List<Show>> response) {
                // A non-2xx status, a null body and an empty list all show the empty state, and
                // the loading view is hidden in every outcome.
                if (response.isSuccessful() && response.body() != null && !response.body().isEmpty()) {
                    showsAdapter.add(response.body());
                } else {
                    emptyState.setVisibility(View.VISIBLE);
                }
                loading.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(@NonNull Call<List<Show>> call, @NonNull Throwable t) {
                emptyState.setVisibility(View.VISIBLE);
                loading.setVisibility(View.GONE);
            }
        });
    }


}
