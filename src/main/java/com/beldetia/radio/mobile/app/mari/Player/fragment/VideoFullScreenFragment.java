/*
 * Shows the currently playing video full screen in landscape, drawing its own overlay of
 * play/pause, close, minimize and title controls on top of a PlayerView whose built-in controller
 * is turned off. It gets a VideoPlayer through getInstance and subscribes to its player events
 * from onCreate to onDestroy. Each state change is passed through setVideoState, which updates the
 * buffering spinner and the play/pause icon. The overlay fades out on its own through a
 * Handler-posted runnable while video is playing, and tapping the dimming layer toggles it. Close
 * and minimize are handed to the VideoPlayerListener.
 */
package com.beldetia.radio.mobile.app.mari.Player.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.beldetia.radio.mobile.app.mari.Player.Svara.Video.VideoPlayer;
import com.beldetia.radio.mobile.app.mari.Player.listener.PlayerFragmentRequest;
import com.beldetia.radio.mobile.app.mari.R;

public class VideoFullScreenFragment extends Fragment {
    PlayerView playerView;
    private ImageView btnPlayPause, imgCover, imgRadio;
    private TextView tvName, tvCity;

    private View controller, dropColor, buffer, titleContainer;
    private boolean isControllerShow = true;

    VideoPlayer videoPresenter;
    PlayerFragmentRequest playerRequest;
    VideoPlayer.VideoPlayerListener videoPlayerListener;

    /**
     * Both fields are assigned only here and onCreate dereferences them, so the fragment must be
     * built through this factory, not through the empty constructor.
     */
    public static VideoFullScreenFragment newInstance(PlayerFragmentRequest playerRequest, VideoPlayer.VideoPlayerListener videoPlayerListener) {
        VideoFullScreenFragment fragment = new VideoFullScreenFragment();
        fragment.playerRequest = playerRequest;
        fragment.videoPlayerListener = videoPlayerListener;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener added here is removed in onDestroy, so the player holds no reference to
        // this fragment after it is destroyed.
        videoPresenter = VideoPlayer.getInstance(getContext(), videoPlayerListener);
        videoPresenter.addPlayerListener(videoListener);
        // The base activity is switched to landscape and its system bars are hidden before any
        // view is built.
        playerRequest.requestBaseActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        playerRequest.requestBaseActivity().hideSystemUI();
    }

    @Override
    public void onDestroy() {
        videoPresenter.removePlayerListener(videoListener);
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_video_full, container, false);
        playerView = view.findViewById(R.id.playerView);
        btnPlayPause = view.findViewById(R.id.btnPlayPause);
        imgCover = view.findViewById(R.id.imgCover);
        imgRadio = view.findViewById(R.id.imgRadio);
        tvName = view.findViewById(R.id.tvName);
        tvCity = view.findViewById(R.id.tvCity);
        View btnClose = view.findViewById(R.id.btnClose);
        View btnFullScreen = view.findViewById(R.id.btnFullScreen);
        controller = view.findViewById(R.id.controller);
        dropColor = view.findViewById(R.id.dropColor);
        buffer = view.findViewById(R.id.buffer);
        titleContainer = view.findViewById(R.id.titleContainer);
        // The stock controller is disabled so that only this fragment's own overlay handles
        // playback controls.
        playerView.setUseController(false);

        btnPlayPause.setOnClickListener(onPlayPauseClick);
        dropColor.setOnClickListener(view1 -> showHideController());
        btnClose.setOnClickListener(v -> stop());
        btnFullScreen.setOnClickListener(v -> minimize());
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The player is attached only after the view exists, and setVideoState is called once
        // because the listener reports changes only, not the state the player is already in.
        playerView.setPlayer(videoPresenter.getPlayer());
        setVideoState(videoPresenter.isPlaying(), videoPresenter.getPlaybackState());
        startAutoHideController(2250);
        // The playing item must have at least two lines, or get(1) throws.
        tvName.setText(playerRequest.getPlaying().getLines().get(0));
        tvCity.setText(playerRequest.getPlaying().getLines().get(1));

        Glide.with(imgCover).load(playerRequest.getPlaying().getImages().getImage300()).into(imgCover);
        Glide.with(imgRadio).load(playerRequest.getPlaying().getImages().getImage150()).into(imgRadio);

    }

    /**
     * This field is initialized when the fragment is constructed, so it exists before onCreate
     * registers it.
     */
    Player.EventListener videoListener = new Player.EventListener() {
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            setVideoState(playWhenReady, playbackState);
        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            // Any playback error is treated the same as the user pressing close.
            videoPlayerListener.onStop();
        }
    };

    /**
     * The icon follows playWhenReady, not isPlaying. For example, a buffering state with
     * playWhenReady true shows the spinner and the pause icon together. Reaching READY also
     * reveals the video surface and restarts the hide countdown at 1500 ms.
     */
    private void setVideoState(boolean playWhenReady, int playbackState) {
        if (playbackState == Player.STATE_READY) {
            playerView.setVisibility(View.VISIBLE);
            startAutoHideController(1500);
        }
        if (playbackState == Player.STATE_BUFFERING) {
            buffer.setVisibility(View.VISIBLE);
        } else {
            buffer.setVisibility(View.GONE);
        }
        if (playWhenReady) {
            btnPlayPause.setImageResource(R.drawable.ic_pause_player);
        } else {
            btnPlayPause.setImageResource(R.drawable.ic_play_player);
        }
    }

    /**
     * Only the command is sent here; the icon changes later, when the player reports the new state
     * through videoListener.
     */
    private View.OnClickListener onPlayPauseClick = v -> {
        if (videoPresenter.isPlaying()) {
            videoPresenter.pause();
        } else {
            videoPresenter.play();

        }
    };

    private void showHideController() {
        // A pending auto-hide is cancelled first so that it cannot undo the manual toggle right
        // afterwards.
        stopAutoHideController();
        if (isControllerShow) {
            hideController();
        } else {
            showController();
        }
    }

    private void hideController() {
        // The flag stops a second fade-out from starting, and a null dropColor means the view has
        // not been built yet.
        if (isControllerShow && this.dropColor != null) {
            isControllerShow = false;
            dropColor.animate().alpha(0f).setDuration(300);
            // The controller and title become GONE after fading so they stop taking touches.
            // dropColor only fades to alpha 0 and stays in the layout, so it can still receive the
            // tap that shows the controls again.
            controller.animate().alpha(0f).translationY(10).setDuration(300).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    controller.setVisibility(View.GONE);
                }
            });
            titleContainer.animate().alpha(0f).translationY(-30).setDuration(300).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    titleContainer.setVisibility(View.GONE);
                }
            });
        }
    }

    private void showController() {
        showController(300, true);
    }

    void showController(boolean startDelay) {
        showController(300, startDelay);
    }

    private void showController(long duration, boolean startDelay) {
        // When requested and video is playing, the 2250 ms hide countdown restarts, even if the
        // controls are already shown.
        if (startDelay && videoPresenter.isPlaying()) {
            startAutoHideController(2250);
        }
        if (!isControllerShow && this.dropColor != null) {
            isControllerShow = true;
            // Views left GONE by hideController are made visible before the fade-in starts, or the
            // animation would not be seen.
            controller.setVisibility(View.VISIBLE);
            titleContainer.setVisibility(View.VISIBLE);
            dropColor.animate().alpha(1f).setDuration(300);
            controller.animate().alpha(1f).translationY(0).setDuration(300).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    controller.setVisibility(View.VISIBLE);
                }
            });
            titleContainer.animate().alpha(1f).translationY(0).setDuration(300).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    titleContainer.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * The Handler is bound to the looper of the thread that constructs the fragment, so
     * hideController runs on that thread.
     */
    private Handler handlerController = new Handler();
    private Runnable runnableController = () -> hideController();

    /**
     * Any earlier countdown is replaced. When video is not playing, nothing is posted and the
     * controls stay on screen.
     */
    public void startAutoHideController(long delay) {
        stopAutoHideController();
        if (videoPresenter.isPlaying()) {
            handlerController.postDelayed(runnableController, delay);
        }
    }

    void stopAutoHideController() {
        // A null token clears every callback and message on this handler, which only ever holds
        // runnableController.
        handlerController.removeCallbacksAndMessages(null);
    }

    private void minimize() {
        videoPlayerListener.minimize();
    }

    private void stop() {
        videoPlayerListener.onStop();
    }
}
