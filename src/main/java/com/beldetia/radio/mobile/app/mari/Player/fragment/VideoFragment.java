/*
 * Plays a video stream through a shared VideoPlayer and shows a live chat beside it, with a pinned
 * message, announcements and @-mention suggestions. newInstance stores the collaborators. onCreate
 * registers this fragment with the player and with LiveChat. onCreateView connects the chat lists
 * to LiveChat's adapters. onViewCreated attaches the player, prepares the stream if it is not
 * already buffering or ready, and after a resource-defined delay fetches the radio details. Those
 * details set any chat restrictions before initChat opens the socket. A separate role request sets
 * isRadioEditor. Stop, minimize and full screen each swap fragments in the activity's
 * queueContainer.
 */
package com.beldetia.radio.mobile.app.mari.Player.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.gson.Gson;
import com.linkedin.android.spyglass.suggestions.SuggestionsResult;
import com.linkedin.android.spyglass.suggestions.interfaces.SuggestionsResultListener;
import com.linkedin.android.spyglass.suggestions.interfaces.SuggestionsVisibilityManager;
import com.linkedin.android.spyglass.tokenization.QueryToken;
import com.linkedin.android.spyglass.tokenization.impl.WordTokenizer;
import com.linkedin.android.spyglass.tokenization.impl.WordTokenizerConfig;
import com.linkedin.android.spyglass.tokenization.interfaces.QueryTokenReceiver;
import com.linkedin.android.spyglass.ui.MentionsEditText;
import com.beldetia.radio.mobile.app.mari.Player.Gui.ChatRestrictionNotifFragment;
import com.beldetia.radio.mobile.app.mari.Player.Model.ChatModel;
import com.beldetia.radio.mobile.app.mari.Player.Model.MessageChatObject;
import com.beldetia.radio.mobile.app.mari.Player.Svara.Video.VideoPlayer;
import com.beldetia.radio.mobile.app.mari.Player.Svara.socket.LiveChat;
import com.beldetia.radio.mobile.app.mari.Player.listener.PlayerFragmentRequest;
import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.Util;
import com.beldetia.radio.mobile.app.mari.apiclient.AuthenticationUtils;
import com.beldetia.radio.mobile.app.mari.apiclient.ServiceGenerator;
import com.beldetia.radio.mobile.app.mari.apiclient.model.account.AccountCurrentRolesRadio;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Account;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.RadioApp;
import com.beldetia.radio.mobile.app.mari.apiclient.services.AccountsService;
import com.beldetia.radio.mobile.app.mari.apiclient.services.RadioService;
import com.beldetia.radio.mobile.app.mari.dialog.PinnedMessageDialog;
import com.beldetia.radio.mobile.app.mari.helper.share.Share;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.parceler.Parcels;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the LiveChat listener and also as the mention tokenizer's query receiver, result
 * listener and suggestion visibility manager, so one object handles both socket events and mention
 * lookups.
 */
public class VideoFragment extends Fragment implements
        LiveChat.LiveChatListener,
        QueryTokenReceiver,
        SuggestionsResultListener, SuggestionsVisibilityManager {

    PlayerView playerView;
    private ImageView btnPlayPause;
    private ImageView imgCover, imgRadio;
    private TextView tvName, tvCity;
    PlayerFragmentRequest playerRequest;
    VideoPlayer videoPlayer;
    String url, currentRadioId;
    VideoFragmentListener videoFragmentListener;
    private View controller;
    private View dropColor;
    private View buffer;
    /**
     * Holds whether the overlay is shown or animating toward shown. It starts true because the
     * controller is visible when inflated. hideController and showController only animate when
     * this flag differs from their target.
     */
    private boolean isControllerShow = true;
    private View titleContainer;

    private RecyclerView rvChat;
    private View containerPinnedChat, containerParticipants;
    private TextView tvPinnedChat;
    private View loading;
    private View noContent;
    private LiveChat liveChat;
    private MentionsEditText etChat;
    private View frameChatBox;
    private View notifyRestriction;
    private WordTokenizerConfig tokenizerConfig;
    /**
     * The only bucket name. It is returned from onQueryReceived and passed back with each result,
     * but displaying ignores it.
     */
    private static final String BUCKET = "people-network";
    /**
     * The token most recently sent to the participants search. Replies for any older token are
     * dropped, so a slow reply cannot overwrite the suggestions for newer keywords.
     */
    private QueryToken latestQueryToken;
    /**
     * Set only by getUserStatus. Until that request answers it stays false, so tapping the pinned
     * message does nothing.
     */
    private boolean isRadioEditor = false;

    /**
     * isChatBlock stops initChat from opening the socket. isSendChatBlock keeps the input box
     * hidden even when LiveChat asks to show it.
     */
    private Boolean isChatBlock = false, isSendChatBlock = false;

    /**
     * Stores the collaborators straight into fields. A null liveChat makes onCreate build a new
     * one. A supplied one is reused and has its pinned message requested again.
     */
    public static VideoFragment newInstance(LiveChat liveChat,
                                            String currentRadioId,
                                            String url,
                                            PlayerFragmentRequest playerRequest,
                                            VideoFragmentListener videoFragmentListener) {
        VideoFragment fragment = new VideoFragment();
        fragment.url = url;
        fragment.playerRequest = playerRequest;
        fragment.videoFragmentListener = videoFragmentListener;
        fragment.currentRadioId = currentRadioId;
        fragment.liveChat = liveChat;
        return fragment;
    }

    /**
     * Empty constructor for the fragment framework; the fields only get set through newInstance.
     */
    public VideoFragment() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // videoListener is added here and removed in onDestroy, so these two calls must stay
        // paired.
        videoPlayer = VideoPlayer.getInstance(getContext(), videoPlayerListener);
        videoPlayer.addPlayerListener(videoListener);

        // Built once here and handed to etChat's WordTokenizer in onCreateView, which the
        // lifecycle always runs after onCreate.
        tokenizerConfig = new WordTokenizerConfig.Builder()
                .setThreshold(40)
                .build();

        //LiveChat
        if (liveChat == null) {
            // A new LiveChat takes this fragment as its listener through the constructor. An
            // existing one instead gets this added as a listener and is asked for the current
            // radio's pinned chat.
            liveChat = new LiveChat(playerRequest.requestBaseActivity(), this);
        } else {
            liveChat.addLiveChatListener(this);
            liveChat.requestPinnedChat(currentRadioId);
        }
    }

    @Override
    public void onDestroy() {
        // Undoes both listener registrations made in onCreate.
        videoPlayer.removePlayerListener(videoListener);
        liveChat.removeLiveChatListener(this);
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_video, container, false);
        playerView = view.findViewById(R.id.playerView);
        btnPlayPause = view.findViewById(R.id.btnPlayPause);
        imgCover = view.findViewById(R.id.imgCover);
        imgRadio = view.findViewById(R.id.imgRadio);
        tvName = view.findViewById(R.id.tvName);
        tvCity = view.findViewById(R.id.tvCity);

        View btnBack = view.findViewById(R.id.btnBack);
        View btnClose = view.findViewById(R.id.btnClose);
        View btnFullScreen = view.findViewById(R.id.btnFullScreen);
        View btnCloseParticipants = view.findViewById(R.id.btnCloseParticipants);

        controller = view.findViewById(R.id.controller);
        dropColor = view.findViewById(R.id.dropColor);
        buffer = view.findViewById(R.id.buffer);
        titleContainer = view.findViewById(R.id.titleContainer);

        // Built-in playback controls are off. The fragment's own controller view, faded by
        // showController and hideController, handles play and pause.
        playerView.setUseController(false);
        btnPlayPause.setOnClickListener(onPlayPauseClick);
        // Tapping the dim overlay toggles the controller, and it also cancels any pending
        // auto-hide.
        dropColor.setOnClickListener(v -> showHideController());

        // Back asks the base activity to hide the player. Close runs stop(), which also removes
        // this fragment from queueContainer.
        btnBack.setOnClickListener(v -> playerRequest.requestBaseActivity().forceHidePlayer());
        btnClose.setOnClickListener(v -> stop());
        btnFullScreen.setOnClickListener(v -> startFullScreen());

        rvChat = view.findViewById(R.id.rvChat);
        etChat = view.findViewById(R.id.etChat);
        containerParticipants = view.findViewById(R.id.containerParticipants);
        containerPinnedChat = view.findViewById(R.id.containerPinnedChat);
        frameChatBox = view.findViewById(R.id.frameChatBox);
        notifyRestriction = view.findViewById(R.id.notifyRestriction);
        tvPinnedChat = view.findViewById(R.id.tvPinnedChat);
        loading = view.findViewById(R.id.loading);
        noContent = view.findViewById(R.id.noContent);

        View btnSend = view.findViewById(R.id.btnSend);
        RecyclerView rvParticipants = view.findViewById(R.id.rvParticipants);
        RecyclerView rvAnn = view.findViewById(R.id.rvAnn);

        // reverseLayout is true, so adapter position 0 sits at the bottom. scrollingChat scrolls
        // to position 0 to follow incoming messages.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, true);
        rvChat.setLayoutManager(layoutManager);
        // EndlessScrollListener is an inner class of the chat adapter and shares this layout
        // manager, so the adapter can react as the list scrolls.
        rvChat.addOnScrollListener(liveChat.getChatAdapter().new EndlessScrollListener(layoutManager));
        rvChat.setAdapter(liveChat.getChatAdapter());
        rvChat.setNestedScrollingEnabled(false);

        rvAnn.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, true));
        rvAnn.setAdapter(liveChat.getAnnAdapter());
        rvAnn.setNestedScrollingEnabled(false);

        // The participants list is not reversed, unlike the chat and announcement lists.
        rvParticipants.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        rvParticipants.setAdapter(liveChat.getAccountMentionAdapter());

        btnSend.setOnClickListener(onSendClick);
        // The tokenizer passes the word being typed to onQueryReceived. Through the visibility
        // manager, this fragment decides when the participants panel is shown.
        etChat.setTokenizer(new WordTokenizer(tokenizerConfig));
        etChat.setQueryTokenReceiver(this);
        etChat.setSuggestionsVisibilityManager(this);
        etChat.setHint("type a message...");

        // Closing the panel goes through displaySuggestions, so isDisplayingSuggestions reports
        // the change to the edit text.
        btnCloseParticipants.setOnClickListener(v -> displaySuggestions(false));
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reattaches the shared player every time the view is created, because startFullScreen
        // detaches it with setPlayer(null).
        playerView.setPlayer(videoPlayer.getPlayer());
        // Syncs the play icon and buffering spinner to the current state before any player event
        // arrives.
        setVideoState(videoPlayer.isPlaying(), videoPlayer.getPlaybackState());
        int state = videoPlayer.getPlaybackState();
        // Only a player that is neither buffering nor ready gets prepared with url. A player
        // already buffering or ready keeps going, and the controller is scheduled to hide after
        // 2250 ms.
        if (state != Player.STATE_BUFFERING && state != Player.STATE_READY) {
            videoPlayer.preparePlayer(getContext(), url);
        } else {
            startAutoHideController(2250);
        }

        // Reads getLines at indexes 0 and 1, so the playing item must carry at least two lines.
        tvName.setText(playerRequest.getPlaying().getLines().get(0));
        tvCity.setText(playerRequest.getPlaying().getLines().get(1));
        Glide.with(imgCover).load(playerRequest.getPlaying().getImages().getImage300()).into(imgCover);
        Glide.with(imgRadio).load(playerRequest.getPlaying().getImages().getImage150()).into(imgRadio);

        // The role request starts right away. The radio details wait for the liveChatInDuration
        // resource delay, posted on this view.
        getUserStatus(currentRadioId);

        //LiveChat
        view.postDelayed(this::getRadioDetail, Objects.requireNonNull(this.getContext()).getResources().getInteger(R.integer.liveChatInDuration));
        // When the chat adapter already holds messages, the loading spinner is hidden at once
        // instead of waiting for onChatLoaded.
        if (!liveChat.getChatAdapter().getAll().isEmpty()) {
            loading.setVisibility(View.GONE);
        }
    }

    /**
     * Passed to VideoPlayer and to the full-screen fragment, so either path can hand playback back
     * here or end it.
     */
    private VideoPlayer.VideoPlayerListener videoPlayerListener = new VideoPlayer.VideoPlayerListener() {
        @Override
        public void minimize() {
            // Coming back from full screen: forces portrait, restores the system UI, reattaches
            // the player, and puts this same fragment instance back into queueContainer.
            videoFragmentListener.onVideoMinimize();
            playerRequest.requestBaseActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            playerRequest.requestBaseActivity().showSystemUI();
            playerView.setPlayer(videoPlayer.getPlayer());
            playerRequest.requestBaseActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.queueContainer, VideoFragment.this)
                    .commit();
        }

        @Override
        public void onStop() {
            // Restores portrait and the system UI before stop() removes whatever fragment holds
            // queueContainer.
            playerRequest.requestBaseActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            playerRequest.requestBaseActivity().showSystemUI();
            VideoFragment.this.stop();
        }

        @Override
        public void showFullScreen() {
        }
    };

    /**
     * Every state change refreshes the overlay, and any playback error tears the player down
     * through stop().
     */
    Player.EventListener videoListener = new Player.EventListener() {
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            setVideoState(playWhenReady, playbackState);
        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            stop();
        }
    };

    /**
     * Maps player state to the UI. READY shows the video and schedules an auto-hide after 1500 ms.
     * BUFFERING alone shows the spinner. The play flag picks the pause icon when true. For
     * example, play true with STATE_BUFFERING gives a visible spinner, the pause icon and no
     * auto-hide. The auto-hide itself checks videoPlayer.isPlaying(), not this flag.
     */
    private void setVideoState(boolean play, int playbackState) {
        if (playbackState == Player.STATE_READY) {
            playerView.setVisibility(View.VISIBLE);
            startAutoHideController(1500);
        }

        if (playbackState == Player.STATE_BUFFERING) {
            buffer.setVisibility(View.VISIBLE);
        } else {
            buffer.setVisibility(View.GONE);
        }

        if (play) {
            btnPlayPause.setImageResource(R.drawable.ic_pause_player);
        } else {
            btnPlayPause.setImageResource(R.drawable.ic_play_player);
        }
    }

    private void showHideController() {
        // Cancels the pending auto-hide first, so a scheduled hide cannot undo a tap that has just
        // shown the controls.
        stopAutoHideController();
        if (isControllerShow) {
            hideController();
        } else {
            showController();
        }
    }

    private void hideController() {
        // The dropColor null check skips calls made before the view exists. dropColor only fades
        // to alpha 0 and stays visible, so a later tap on it can bring the controller back.
        if (isControllerShow && dropColor != null) {
            isControllerShow = false;
            dropColor.animate().alpha(0).setDuration(300);
            // The controller slides down 10 px while the title slides up 30 px. Each is set GONE
            // only when its 300 ms animation ends.
            controller.animate().alpha(0).translationY(10).setDuration(300).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    controller.setVisibility(View.GONE);
                }
            });

            titleContainer.animate().alpha(0).translationY(-30).setDuration(300).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    titleContainer.setVisibility(View.GONE);
                }
            });
        }
    }

    private void showController() {
        showController(300L, true);
    }

    void showController(boolean autoHide) {
        // Uses the default 300 ms fade; the caller decides whether an auto-hide is scheduled.
        showController(300L, autoHide);
    }

    private void showController(long duration, boolean autoHide) {
        // The auto-hide timer is restarted even when the controls are already shown, so each call
        // pushes the hide back to 2250 ms, but only while playing.
        if (autoHide && videoPlayer.isPlaying()) startAutoHideController(2250);
        if (!isControllerShow && dropColor != null) {
            isControllerShow = true;
            // Views are made VISIBLE before the fade-in so it can be seen. New listeners replace
            // the ones hideController set on the same animators; otherwise the old end callback
            // would set the views GONE again.
            controller.setVisibility(View.VISIBLE);
            titleContainer.setVisibility(View.VISIBLE);

            dropColor.animate().alpha(1).setDuration(duration);
            controller.animate().alpha(1).translationY(0).setDuration(duration).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    controller.setVisibility(View.VISIBLE);
                }
            });

            titleContainer.animate().alpha(1).translationY(0).setDuration(duration).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    titleContainer.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * A single handler and runnable serve every auto-hide post.
     */
    private Handler handlerController = new Handler();
    private Runnable runnableController = () -> hideController();

    public void startAutoHideController(long duration) {
        // Clears any pending hide, then posts a new one only while playing, so a paused video
        // keeps its controls on screen.
        stopAutoHideController();
        if (videoPlayer.isPlaying()) handlerController.postDelayed(runnableController, duration);


    }

    void stopAutoHideController() {
        // A null token removes every callback and message on this handler, which only ever carries
        // runnableController.
        handlerController.removeCallbacksAndMessages(null);
    }

    private View.OnClickListener onPlayPauseClick = v -> {
        // Toggles from the player's own state rather than the icon, so the two cannot drift apart.
        // The icon updates later through onPlayerStateChanged.
        if (videoPlayer.isPlaying()) videoPlayer.pause();
        else videoPlayer.play();
    };

    private void stop() {
        // Notifies the host first. It then removes whatever fragment holds queueContainer and
        // stops the player. If the container is empty, it returns before videoPlayer.stop().
        videoFragmentListener.onVideoStopped();
        Fragment fragment = playerRequest.requestBaseActivity().getSupportFragmentManager().findFragmentById(R.id.queueContainer);
        if (fragment == null) return;
        playerRequest.requestBaseActivity().getSupportFragmentManager()
                .beginTransaction()
                .remove(fragment)
                .commit();
        videoPlayer.stop();
    }

    private void startFullScreen() {
        // Replaces this fragment with the full-screen one and shares videoPlayerListener, so that
        // fragment can call minimize or onStop back here. The player is detached from this view
        // until onViewCreated or minimize reattaches it.
        videoFragmentListener.onVideoFullScreen();
        playerRequest.requestBaseActivity().getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.queueContainer, VideoFullScreenFragment.newInstance(playerRequest, videoPlayerListener))
                .commit();
        playerView.setPlayer(null);
    }

    private View.OnClickListener onShareCLick = v -> {
        if (playerRequest.getPlaying() == null) return;
        MediaControllerCompat controller = playerRequest.getController();
        MediaMetadataCompat metadata = controller.getMetadata();
        String type = playerRequest.getPlaying().getContentTypeString();
        String title = metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE);
        String id = metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID);
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_TEXT, Util.getShareReason(type) + title + "\nhttps://radio.example/sharing/" + type + "/" + id + "?" + Share.getAppSource(getContext()));
        share.setType("text/plain");
        playerRequest.requestBaseActivity().startActivity(share);
    };

    /**
     * Host callbacks for stopping, returning from full screen, and entering full screen.
     */
    public interface VideoFragmentListener {
        void onVideoStopped();

        void onVideoMinimize();

        void onVideoFullScreen();
    }

    /*
     * LiveChat
     * */
    private View.OnClickListener onSendClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Empty input is ignored. Guests are sent to login before anything is sent. After
            // sending, the input is cleared and the empty-state view is hidden.
            if (getContext() == null) return;
            if (etChat.getText().length() < 1) {
                return;
            }
            if (AuthenticationUtils.isGuest(getContext())) {
                AuthenticationUtils.goLogin(playerRequest.requestBaseActivity());
                return;
            }
            liveChat.sendMessage(etChat.getText().toString());
            etChat.setText("");
            noContent.setVisibility(View.GONE);
        }
    };

    @Override
    public void onUpdatePinnedChat(String messageChatObject) {
        containerPinnedChat.setVisibility(View.VISIBLE);
        tvPinnedChat.setText(messageChatObject);
    }

    @Override
    public void onDeletePinnedChat() {
        containerPinnedChat.setVisibility(View.GONE);
        // Also drops the click listener, so a removed pinned message can no longer be opened.
        containerPinnedChat.setOnClickListener(null);
    }

    @Override
    public void onNotifyChatters(String notify) {

    }

    @Override
    public void onSetPinnedChatListener(ChatModel chatModel) {
        // Captures chatModel. isRadioEditor is checked at tap time, so a role reply that arrives
        // later still takes effect.
        containerPinnedChat.setOnClickListener(v -> {
            if (this.isRadioEditor) {
                PinnedMessageDialog.newInstance(Parcels.wrap(ChatModel.class, chatModel), null)
                        .show(playerRequest.requestBaseActivity().getSupportFragmentManager(), "dialog");
            }
        });
    }

    @Override
    public void onShowFrameChatBox() {
        // Does nothing once a read-only restriction has set isSendChatBlock.
        if (!isSendChatBlock) {
            frameChatBox.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void scrollingChat() {
        if (rvChat == null) return;
        // Follows new messages only when the remaining scroll distance, range minus extent plus
        // offset, is under 200 px. For example, range 3000, extent 1000 and offset 1850 leave 150,
        // so the list scrolls to position 0. Offset 1500 leaves 500, so the reader's place is
        // kept.
        boolean canScroll = (rvChat.computeVerticalScrollRange()) - (rvChat.computeVerticalScrollExtent() + rvChat.computeVerticalScrollOffset()) < 200;
        if (canScroll) rvChat.smoothScrollToPosition(0);
    }

    @Override
    public void onChatLoaded(boolean hasChat) {
        // Returns early when the chat views have not been bound yet.
        if (loading == null) return;
        loading.setVisibility(View.GONE);
        if (!hasChat) noContent.setVisibility(View.VISIBLE);
    }


    @Override
    public void onMessage() {
        noContent.setVisibility(View.GONE);
    }

    private void initChat() {
        // Runs after the radio details are handled. A chat adapter that already has messages skips
        // the whole reset and reconnect. Otherwise the adapters and pinned message are cleared and
        // any socket is closed. A new socket opens only if no restriction set isChatBlock.
        if (!liveChat.getChatAdapter().getAll().isEmpty()) return;
        liveChat.getChatAdapter().clearAll();
        liveChat.getAnnAdapter().clearAll();
        onDeletePinnedChat();
        liveChat.disconnectSocket();
        if (isChatBlock) return;
        liveChat.initSocket(currentRadioId);
    }

    @Override
    public void onReceiveSuggestionsResult(@NonNull SuggestionsResult result, @NonNull String bucket) {
        List suggestions = result.getSuggestions();
        // Adds the accounts to the mention adapter, which onQueryReceived just cleared. The list
        // is shown only for a non-empty result; a null or empty one hides it.
        if (result.getSuggestions() != null) {
            liveChat.getAccountMentionAdapter().add((List<Account>) result.getSuggestions());
        }
        boolean display = suggestions != null && suggestions.size() > 0;
        displaySuggestions(display);
    }

    @Override
    public void displaySuggestions(boolean display) {
        // The only place that changes the panel's visibility, which is also what
        // isDisplayingSuggestions reads.
        if (display) {
            containerParticipants.setVisibility(View.VISIBLE);
        } else {
            containerParticipants.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isDisplayingSuggestions() {
        return containerParticipants.getVisibility() == View.VISIBLE;
    }

    @Override
    public List<String> onQueryReceived(@NonNull final QueryToken queryToken) {
        // Each new token clears the old suggestions and starts an authenticated participants
        // search for the playing item. The bucket list returns at once and results arrive
        // asynchronously. A failure leaves the list empty.
        liveChat.getAccountMentionAdapter().clearAll();
        latestQueryToken = queryToken;
        List<String> buckets = Collections.singletonList(BUCKET);
        RadioService radioService = ServiceGenerator.createServiceWithAuth(RadioService.class, getContext());
        Call<List<Account>> call = radioService.getRoomParticipants(playerRequest.getPlayingId(), queryToken.getKeywords());
        call.enqueue(new Callback<List<Account>>() {
            @Override
            public void onResponse(@NonNull Call<List<Account>> call, @NonNull Response<List<Account>> response) {
                // Reference comparison: only the reply for the newest token is shown.
                if (queryToken != latestQueryToken) return;
                List<Account> suggestions = response.body();
                Log.e("onQueryReceived", "onResponse: " + new Gson().toJson(response.body()));
                SuggestionsResult result = new SuggestionsResult(queryToken, suggestions);
                onReceiveSuggestionsResult(result, BUCKET);
            }

            @Override
            public void onFailure(@NonNull Call<List<Account>> call, @NonNull Throwable t) {
            }
        });
        return buckets;
    }

    @Override
    public void onReplayClick(String name) {
        // Appends @name to the current text, with a space before it when text exists and one
        // after. The span covers the @ plus the name, so it ends at name.length() + 1. For
        // example, "hi" with name "dj" becomes "hi @dj ", length 7, with "@dj" colored from 0 to 3
        // of the span string.
        Editable message = etChat.getText();
        // append the mention as a highlighted span
        if (message.length() > 0) {
            message.append(" ");
        }
        SpannableString ss1 = new SpannableString("@" + name);
        ss1.setSpan(new ForegroundColorSpan(Color.rgb(46, 141, 215)), 0, name.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        message.append(ss1);
        message.append(" ");

        // Setting the text again and moving the selection to its end leaves the cursor after the
        // trailing space.
        etChat.setText(message);
        etChat.setSelection(etChat.getText().length());
    }

    @Override
    public void onParticipantsClick(Account account) {
        // Inserts the account as a mention token through the mentions edit text rather than as
        // plain text.
        etChat.insertMention(account);
    }

    @Override
    public void onUpdateChat(MessageChatObject messageChatObject) {
    }

    @Override
    public void onDeleteChat(MessageChatObject messageChatObject) {
    }

    private void getRadioDetail() {
        // initChat runs after a success, an HTTP error or a network failure alike. Only a
        // successful null body, or rvChat being unset, skips it. Restrictions are applied first,
        // so isChatBlock is already set before the socket would open.
        ServiceGenerator.createServiceWithAuth(RadioService.class, getContext()).getRadioApp(currentRadioId).enqueue(new Callback<RadioApp>() {
            @Override
            public void onResponse(@NonNull Call<RadioApp> call, @NonNull Response<RadioApp> response) {
                if (rvChat == null) return;
                if (response.isSuccessful()) {
                    RadioApp radio = response.body();
                    if (radio == null) return;
                    setUpRestrictionChat(radio);
                }
                initChat();
            }

            @Override
            public void onFailure(@NonNull Call<RadioApp> call, @NonNull Throwable t) {
                initChat();
            }
        });
    }

    /**
     * enableChat "off" blocks chat for everyone. "appOnly" with an enableChatRead value applies
     * readOnly or off only when the logged-in app user id differs from the radio's app id. For
     * example, appOnly plus readOnly from another app hides the input but still opens the socket,
     * while the same app changes nothing. Unknown values do nothing.
     */
    private void setUpRestrictionChat(RadioApp radio) {
        if (getContext() == null) return;

        if (radio.getEnableChat() != null) {
            switch (radio.getEnableChat()) {
                case "appOnly":
                    if (radio.getEnableChatRead() != null) {
                        if (radio.getApps() == null || radio.getApps().getId() == null) {
                            return;
                        }

                        //if the logged-in app user is not the radio's app
                        if (!radio.getApps().getId().equals(AuthenticationUtils.getLoggeInAppUserId(getContext()))) {
                            switch (radio.getEnableChatRead()) {
                                case "readOnly":
                                    doReadOnlyRestriction(radio.getName(), radio.getApps().getName(), radio.getApps().getExternalUrl().getAndroid());
                                    break;
                                case "off":
                                    doOffRestriction(radio.getName(), radio.getApps().getName(), radio.getApps().getExternalUrl().getAndroid());
                                    break;
                            }
                        }

                    }
                    break;
                case "off":
                    doOffRestriction();
                    break;
            }
        }
    }


    /**
     * Keeps receiving, since isChatBlock stays false. The input is hidden with INVISIBLE, so it
     * keeps its layout space, and isSendChatBlock stops onShowFrameChatBox from showing it again.
     */
    private void doReadOnlyRestriction(String RadioName, String AppName, String AppsUrl) {
        /*
        * receive socket
        * but not send socket
        * */

        showChatRestrictionNotifyView(RadioName, AppName, AppsUrl);

        this.isChatBlock = false;
        this.isSendChatBlock = true;

        frameChatBox.setVisibility(View.INVISIBLE);

    }

    /**
     * Disconnects now and sets isChatBlock, so the later initChat does not reconnect. The pinned
     * message and the input are removed with GONE.
     */
    private void doOffRestriction(String RadioName, String AppName, String AppsUrl) {
        /*
         * no send socket
         * no receive socket
         * */

        liveChat.disconnectSocket();
        showChatRestrictionNotifyView(RadioName, AppName, AppsUrl);

        this.isChatBlock = true;
        containerPinnedChat.setVisibility(View.GONE);
        frameChatBox.setVisibility(View.GONE);

    }

    /**
     * Same block as the three-argument version but without the notice, used when chat is off for
     * every user.
     */
    private void doOffRestriction() {
        /*
         * no send socket
         * no receive socket
         * */

        liveChat.disconnectSocket();
        this.isChatBlock = true;
        containerPinnedChat.setVisibility(View.GONE);
        frameChatBox.setVisibility(View.GONE);

    }

    /**
     * No notice is shown while an ad is the playing type or nothing is playing. Otherwise the
     * notifyRestriction container's content is replaced only when all three strings are present
     * and the URL is non-empty.
     */
    private void showChatRestrictionNotifyView(String RadioName, String AppName, String AppUrl) {

        MediaMetadataCompat metadata = playerRequest.getController().getMetadata();
        String playingType = metadata == null ? null : metadata.getString("mari.playing.type");
        if("mari.ads".equals(playingType) ||playerRequest.getPlaying() == null) return;

        if (notifyRestriction != null
                && RadioName != null && AppName != null && AppUrl != null
                && !AppUrl.equals("")) {
            playerRequest.requestBaseActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .replace(notifyRestriction.getId(), ChatRestrictionNotifFragment.newInstance(RadioName, AppName, AppUrl))
                    .commit();
        }

        if("mari.ads".equals(playingType)){
            removeChatRestrictionNotifyView();
        }

    }

    /**
     * Removes whatever fragment sits in the notifyRestriction container, and does nothing when it
     * is empty.
     */
    private void removeChatRestrictionNotifyView() {
        Fragment fragment = playerRequest.requestBaseActivity().getSupportFragmentManager().findFragmentById(notifyRestriction.getId());
        if (fragment == null) return;

        playerRequest.requestBaseActivity().getSupportFragmentManager()
                .beginTransaction()
                .remove(fragment)
                .commit();


    }


    /**
     * The admin flag, or any role named "radioadmin", makes the user an editor. For example, admin
     * false with roles listener and radioadmin gives true. The result is passed to LiveChat
     * through setRadioEditorRole. Unsuccessful responses, null bodies and failures leave the
     * previous value and do not notify LiveChat.
     */
    private void getUserStatus(String radioId) {

        if (getContext() == null) return;
        AccountsService service = ServiceGenerator.createServiceWithAuth(AccountsService.class, getContext());
        Call<AccountCurrentRolesRadio> call = service.getCurrentRadioRoles(AuthenticationUtils.getLoggeInUserId(getContext()), radioId);

        call.enqueue(new Callback<AccountCurrentRolesRadio>() {
            @Override
            public void onResponse(@NonNull Call<AccountCurrentRolesRadio> call, @NonNull Response<AccountCurrentRolesRadio> response) {
                if (response.isSuccessful()) {

                    AccountCurrentRolesRadio role = response.body();
                    if (role == null) return;

                    if (role.getAdmin()) {
                        isRadioEditor = true;
                    } else {
                        if (role.getRolesName().size() > 0) {
                            for (int i = 0; i < role.getRolesName().size(); i++) {
                                if (role.getRolesName().get(i).equals("radioadmin")) {
                                    isRadioEditor = true;
                                }

                            }

                        } else {
                            isRadioEditor = false;
                        }

                    }
                    liveChat.setRadioEditorRole(isRadioEditor);
                }
            }

            @Override
            public void onFailure(@NonNull Call<AccountCurrentRolesRadio> call, @NonNull Throwable t) {

            }
        });
    }

}
