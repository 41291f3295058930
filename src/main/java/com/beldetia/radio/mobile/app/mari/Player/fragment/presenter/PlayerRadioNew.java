/*
 * Drives the radio player screen. It inflates the layout, wires the buttons to the media
 * controller's transport controls, and redraws the views from playback state, metadata, title,
 * cover and timer callbacks. Live chat and shows overlays go into R.id.frame, and rundown and
 * video go into R.id.queueContainer, with boolean flags recording which are open. setQueueState
 * folds those flags into the inherited isQueueShowing, and hideQueue closes them one layer at a
 * time. Each metadata change also fetches the station's details, which decide whether the video
 * and chat buttons appear.
 */
package com.beldetia.radio.mobile.app.mari.Player.fragment.presenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.beldetia.radio.mobile.app.mari.Player.Model.PlayableModel;
import com.beldetia.radio.mobile.app.mari.Player.Svara.SvaraMediaPlayer;
import com.beldetia.radio.mobile.app.mari.Player.Svara.Video.VideoPlayer;
import com.beldetia.radio.mobile.app.mari.Player.Svara.socket.LiveChat;
import com.beldetia.radio.mobile.app.mari.Player.Utils.Strings;
import com.beldetia.radio.mobile.app.mari.Player.fragment.LiveChatFragment;
import com.beldetia.radio.mobile.app.mari.Player.fragment.RundownFragment;
import com.beldetia.radio.mobile.app.mari.Player.fragment.ShowsFragment;
import com.beldetia.radio.mobile.app.mari.Player.fragment.VideoFragment;
import com.beldetia.radio.mobile.app.mari.Player.listener.PlayerFragmentRequest;
import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.Util;
import com.beldetia.radio.mobile.app.mari.admob.AdmobHelper;
import com.beldetia.radio.mobile.app.mari.apiclient.AuthenticationUtils;
import com.beldetia.radio.mobile.app.mari.apiclient.ServiceGenerator;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.RadioApp;
import com.beldetia.radio.mobile.app.mari.apiclient.services.RadioService;
import com.beldetia.radio.mobile.app.mari.dialog.SleepTimerPopup;
import com.beldetia.radio.mobile.app.mari.helper.ThemeHelper;
import com.beldetia.radio.mobile.app.mari.helper.share.Share;
import com.beldetia.radio.mobile.app.mari.radioprofile.RadioProfileFragment;

import java.util.List;

import javax.annotation.Nullable;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Radio variant of the player presenter; callbacks arrive from the host through the inherited
 * playerRequest, and the view fields below are null until onCreateView runs.
 */
public class PlayerRadioNew extends BasePlayerPresenter{

    /**
     * isShowChat and isShowShows share R.id.frame and the click handlers keep at most one of them
     * true; isShowRundown and isPlayingVideo refer to fragments in R.id.queueContainer;
     * isVideoFullScreen is only set by the video listener and read by hideQueue.
     */
    private boolean isShowChat=false,isShowShows=false,isShowRundown=false,isPlayingVideo=false
            ,isVideoFullScreen=false;

    private ImageView imgCover,btnPlayPause,imgRadio,icnChat,icnShows;
    private TextView tvName,tvOnAir,tvCity,lblChat,lblShows,tvTimer;
    private View btnNext,btnPrev,buffer,btnChat,btnShow,btnVideo;
    private AdView adView;
    private View btnCloseAd;

    public PlayerRadioNew(Context context, PlayerFragmentRequest presenter) {
        super(context, presenter);
    }

    /**
     * Toggles between stop and play rather than pause, so any state other than STATE_PLAYING,
     * including buffering or paused, sends play. Does nothing while no controller is connected.
     */
    private View.OnClickListener onPlayPauseClick=v -> {
        if (playerRequest.getController()==null)
            return;
        if (playerRequest.getController().getPlaybackState().getState()==PlaybackStateCompat.STATE_PLAYING)
            playerRequest.getController().getTransportControls().stop();
        else
            playerRequest.getController().getTransportControls().play();
    };

    /**
     * Attached and detached by setNextButton, so it only fires while the player has not locked
     * skipping forward.
     */
    private View.OnClickListener onNextClick=v ->{
        if (playerRequest.getController()==null)
            return;
        playerRequest.getController().getTransportControls().skipToNext();
    };

    /**
     * Attached and detached by setPrevButton in the same way as the next button.
     */
    private View.OnClickListener onPreviousClick=v ->{
        if (playerRequest.getController()==null)
            return;
        playerRequest.getController().getTransportControls().skipToPrevious();
    };

    @Override
    void setBtnFavorite() {}

    /**
     * The options button reuses the playing model's long-click action, handing it the base
     * activity as host.
     */
    private View.OnClickListener onMenuClick =view -> {
        if (playerRequest.getPlaying()==null)
            return;
        playerRequest.getPlaying().onLongClick(playerRequest.requestBaseActivity());
    };

    /**
     * Hides the player first and opens the station profile only after playerOutShowDuration
     * milliseconds, so the profile appears once the player is out of the way; the playing id is
     * read when the delayed runnable runs, not at click time.
     */
    private View.OnClickListener onRadioClick =view -> {
        tvName.postDelayed(() ->
                        playerRequest.requestBaseActivity().startFragment(RadioProfileFragment.newInstance(playerRequest.getPlayingId()))
                ,context.getResources().getInteger(R.integer.playerOutShowDuration));
        playerRequest.requestBaseActivity().forceHidePlayer();
    };
    /**
     * Builds plain-text share content from a reason prefix for the content type, the title, a
     * newline and a sharing link. For example, content type radio and media id 42 give a link
     * ending in /sharing/radio/42? followed by the app source string.
     */
    private View.OnClickListener onShareCLick=view -> {
        if (playerRequest.getPlaying()==null)
            return;

        final MediaMetadataCompat metadata = playerRequest.getController().getMetadata();
        final String contentType = playerRequest.getPlaying().getContentTypeString();
        final String title = metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE);
        final String id = metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID);

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, Util.getShareReason(contentType) +  title + "\n" + "https://share.example/sharing/" + contentType + "/" + id + "?" + Share.getAppSource(context));
        intent.setType("text/plain");
        playerRequest.requestBaseActivity().startActivity(intent);
    };

    /**
     * Set while one overlay is closing and the other is waiting to open, so repeated taps and
     * hideQueue cannot start a second switch; showChat and showShows clear it when they finish.
     */
    private boolean isShowProcess=false;
    /**
     * Three cases: chat open closes it, shows open swaps to chat after a delay, nothing open opens
     * chat at once.
     */
    private View.OnClickListener onShowChatClick=view -> {
        if (isShowProcess)
            return;
        if (isShowChat){
            hideChat();
        }else if(isShowShows){
            isShowProcess=true;
            hideShows();
            // The delay matches liveChatOutDuration so the shows fragment's exit animation in
            // R.id.frame runs before the chat fragment is added to the same container.
            btnChat.postDelayed(PlayerRadioNew.this::showChat,context.getResources().getInteger(R.integer.liveChatOutDuration));
        }else
            showChat();
    };

    private View.OnClickListener onShowShowsClick=view -> {
        if (isShowProcess)
            return;
        if (isShowShows){
            hideShows();
        }else if(isShowChat){
            isShowProcess=true;
            hideChat();
            // Same swap in the other direction: the chat's exit animation finishes before the
            // shows fragment is added.
            btnShow.postDelayed(PlayerRadioNew.this::showShows,context.getResources().getInteger(R.integer.liveChatOutDuration));
        }else
            showShows();
    };

    /**
     * Callbacks from the VideoFragment that keep the video flags in step with what the fragment
     * shows.
     */
    private VideoFragment.VideoFragmentListener videoFragmentListener=new VideoFragment.VideoFragmentListener() {
        @Override
        public void onVideoStopped() {
            isVideoFullScreen=false;
            isPlayingVideo=false;
            // The video fragment was given the LiveChat instance, so stopping video tears the chat
            // connection down unless the chat overlay still uses it.
            if (!isShowChat)
                LiveChat.destroy();
            setQueueState();
        }

        @Override
        public void onVideoFullScreen() {
            isVideoFullScreen=true;
        }

        @Override
        public void onVideoMinimize() {
            isVideoFullScreen=false;
        }
    };

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        // Looks up every view first; the ad listener, requestPlayerState and checkVideoPlaying all
        // write into these fields.
        final View view=inflater.inflate(R.layout.layout_player_radio,container,false);

        final View btnBack=view.findViewById(R.id.btnBack);
        final View btnOption=view.findViewById(R.id.btnOption);
        btnChat=view.findViewById(R.id.btnChat);
        btnShow=view.findViewById(R.id.btnShow);
        imgRadio=view.findViewById(R.id.imgRadio);
        imgCover=view.findViewById(R.id.imgCover);
        tvName=view.findViewById(R.id.tvName);
        tvCity=view.findViewById(R.id.tvCity);
        tvOnAir=view.findViewById(R.id.tvOnAir);
        btnNext=view.findViewById(R.id.btnNext);
        btnPrev=view.findViewById(R.id.btnPrev);
        buffer=view.findViewById(R.id.buffer);
        btnPlayPause=view.findViewById(R.id.btnPlayPause);
        lblChat=view.findViewById(R.id.lblChat);
        icnChat=view.findViewById(R.id.icnChat);
        icnShows=view.findViewById(R.id.icnShows);
        lblShows=view.findViewById(R.id.lblShows);
        btnVideo=view.findViewById(R.id.btnVideo);
        final View btnRundown=view.findViewById(R.id.btnRundown);
        final View btnShare=view.findViewById(R.id.btnShare);
        adView=view.findViewById(R.id.adView);
        btnCloseAd=view.findViewById(R.id.closeAd);
        tvTimer=view.findViewById(R.id.tvTimer);
        final View btnTimer=view.findViewById(R.id.btnTimer);

        // The close-ad button is shown and armed only after an ad has loaded; tapping it hides
        // both the ad and the button.
        adView.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                btnCloseAd.setVisibility(View.VISIBLE);
                btnCloseAd.setOnClickListener(v -> {
                    adView.setVisibility(View.GONE);
                    btnCloseAd.setVisibility(View.GONE);
                });
            }
        });
        AdmobHelper.getAds(adView,AdmobHelper.PAGE_PLAYER_RADIO);

        // Called after the fields are bound, so any state callbacks it triggers find the views
        // ready.
        playerRequest.requestPlayerState();

        btnPlayPause.setOnClickListener(onPlayPauseClick);
        btnBack.setOnClickListener(v -> playerRequest.requestBaseActivity().forceHidePlayer());
        btnOption.setOnClickListener(onMenuClick);
        imgRadio.setOnClickListener(onRadioClick);
        tvName.setOnClickListener(onRadioClick);
        tvCity.setOnClickListener(onRadioClick);
        btnChat.setOnClickListener(onShowChatClick);
        btnShow.setOnClickListener(onShowShowsClick);
        btnRundown.setOnClickListener(v->showRundown());
        btnShare.setOnClickListener(onShareCLick);

        // Reopens the video overlay when a video is already available from an earlier session of
        // the screen.
        checkVideoPlaying();
        btnTimer.setOnClickListener(view1 -> SleepTimerPopup.newInstance(sleepTimerPopupListener).show(playerRequest.requestBaseActivity().getSupportFragmentManager(),"timer"));
        return view;
    }

    /**
     * Passes an empty url, since the existing video player instance is reused rather than a new
     * stream started.
     */
    private void checkVideoPlaying() {
        if (VideoPlayer.isVideoAvailable()){
            showVideo("");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the ad view along with the presenter so it does not outlive the screen.
        adView.destroy();
    }

    @Override
    public void showQueue() {
        showRundown();
    }

    /**
     * Closes one layer per call, in priority order: full-screen video is minimized, then an
     * available playing video hides the whole player, then rundown, chat and shows. For example,
     * with chat open and the video full screen, the first call minimizes the video and a second
     * call hides the player.
     */
    @Override
    public void hideQueue() {
        // Ignored while a chat and shows swap is pending, so the half-finished switch is not
        // interrupted.
        if (isShowProcess)
            return;
        if (isVideoFullScreen){
            isVideoFullScreen=false;
            // If minimizing throws, the error is logged and the call falls through to the normal
            // closing order instead of returning.
            try {
                VideoPlayer.getInstance(null,null).videoPlayerListener.minimize();
                return;
            }catch (Exception e){
                Log.d("Player Radio","hideQueue: "+e.getMessage());
            }
        }
        if(isPlayingVideo && VideoPlayer.isVideoAvailable()){
            playerRequest.requestBaseActivity().forceHidePlayer();
        }else if (isShowRundown)
            hideRundown();
        else if (isShowChat)
            hideChat();
        else if (isShowShows)
            hideShows();
    }

    @Override
    public void releaseVideo() {

    }

    @Override
    public void onQueueChange(List<PlayableModel> queue) {

    }

    @Override
    public void onTimer(long time) {
        // time is the remaining sleep-timer value in milliseconds, formatted for display.
        tvTimer.setText(Strings.millisToString(time));
    }

    @Override
    public void onDurationChange(long duration) {

    }

    @Override
    public void onProgress(long progress) {

    }

    @Override
    public void onMetadataChange(MediaMetadataCompat metadata) {
        PlayableModel model=playerRequest.getPlaying();
        // A null tvName means onCreateView has not run yet; a null model means nothing is playing.
        if(tvName==null || model==null)
            return;
        tvOnAir.setText(metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE));
        tvName.setText(model.getLines().get(0));
        tvName.setSelected(true);
        tvCity.setText(model.getLines().get(1));
        tvCity.setSelected(true);
        Glide.with(context).load(model.getImages().getImage150()).into(imgRadio);
        // Album art from the metadata is preferred; loadCover falls back to the station's 300
        // image when the bitmap is null.
        loadCover(model,metadata.getBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART));
        // Refetches station details on every metadata change, which refreshes the video and chat
        // buttons.
        getRadioDetail(metadata.getDescription().getMediaId());
    }


    @Override
    public void onPlaybackStateChange(PlaybackStateCompat state) {
        if (context==null)
            return;
        // While buffering, the play button is hidden and the spinner is shown; otherwise the icon
        // shows stop while playing and play in any other state.
        if (state.getState()==PlaybackStateCompat.STATE_BUFFERING) {
            btnPlayPause.setVisibility(View.INVISIBLE);
            buffer.setVisibility(View.VISIBLE);
        }else{
            buffer.setVisibility(View.GONE);
            btnPlayPause.setVisibility(View.VISIBLE);
            if (state.getState() == PlaybackStateCompat.STATE_PLAYING) {
                btnPlayPause.setImageResource(R.drawable.ic_stop_player);
            }else{
                btnPlayPause.setImageResource(R.drawable.ic_play_player);
            }
        }

        // With no extras, the next, previous and timer views keep their previous state.
        if (state.getExtras()==null)
            return;
        // A missing lock key defaults to false, which leaves the button enabled.
        setNextButton(state.getExtras().getBoolean(SvaraMediaPlayer.NEXT_LOCK,false));
        setPrevButton(state.getExtras().getBoolean(SvaraMediaPlayer.PREV_LOCK,false));

        setupTimerView(state.getExtras().getBoolean(SvaraMediaPlayer.SLEEP_TIMER_ON,false));
    }

    @Override
    void setupTimerView(boolean isTimer) {
        // The timer label is visible only while the player reports the sleep timer as on.
        tvTimer.setVisibility(isTimer?View.VISIBLE: View.GONE);
    }

    @Override
    public void onTitleChange(String title) {
        if (tvOnAir==null)
            return;
        // A null title falls back to the title held in the controller's current metadata.
        if (title==null){
            MediaMetadataCompat metadata = playerRequest.getController().getMetadata();
            tvOnAir.setText(metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE));
        }else
            tvOnAir.setText(title);
    }

    @Override
    public void onCoverChange(String url) {
        if (imgCover==null)
            return;
        final PlayableModel model=playerRequest.getPlaying();
        // An empty url with something playing restores the station's own cover instead of loading
        // nothing.
        if (url.isEmpty() && model!=null)
            loadCover(model,null);
        else
            Glide.with(imgCover).load(url).into(imgCover);
    }

    /**
     * Uses the given bitmap directly when present; otherwise loads the model's 300 image through
     * Glide.
     */
    private void loadCover(PlayableModel model, Bitmap bitmap) {
        if (imgCover==null)
            return;
        else if(bitmap==null)
            Glide.with(imgCover).load(model.getImages().getImage300()).into(imgCover);
        else
            imgCover.setImageBitmap(bitmap);
    }

    /**
     * A locked button is dimmed to 30% opacity and loses its listener, so it stays visible but
     * ignores taps.
     */
    private void setNextButton(boolean disable){
        if (disable) {
            btnNext.setAlpha(0.3f);
            btnNext.setOnClickListener(null);
        }else{
            btnNext.setAlpha(1f);
            btnNext.setOnClickListener(onNextClick);
        }
    }
    private void setPrevButton(boolean disable){
        if (disable) {
            btnPrev.setAlpha(0.3f);
            btnPrev.setOnClickListener(null);
        }else{
            btnPrev.setAlpha(1f);
            btnPrev.setOnClickListener(onPreviousClick);
        }
    }

    /**
     * The flag is set before setQueueState so isQueueShowing already counts the chat; the fragment
     * slides in over R.id.frame, and the icon colours follow the new flag.
     */
    private void showChat(){
        if (context==null)
            return;
        isShowChat=true;
        setQueueState();
        playerRequest.requestBaseActivity().getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.live_chat_in,R.anim.fragment_nothing)
                .add(R.id.frame, LiveChatFragment.newInstance(playerRequest.getPlayingId(),playerRequest,this))
                .commit();
        syncBottomNavigationColor();

        // Ends any swap started from the shows button, letting the next tap through.
        isShowProcess=false;
    }

    /**
     * The flag and queue state are cleared even when context is gone, so the state stays correct
     * when no fragment can be removed.
     */
    private void hideChat(){
        isShowChat=false;
        setQueueState();
        if (context==null)
            return;
        syncBottomNavigationColor();
        // Removes whatever fragment R.id.frame currently holds, which is the chat fragment while
        // isShowChat was set.
        Fragment fragment=playerRequest.requestBaseActivity().getSupportFragmentManager().findFragmentById(R.id.frame);
        if (fragment==null)
            return;
        playerRequest.requestBaseActivity().getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.fragment_nothing,R.anim.live_chat_out)
                .remove(fragment)
                .commit();
    }

    /**
     * Mirrors showChat for the shows overlay, sharing R.id.frame and the same slide-in animation.
     */
    private void showShows(){
        if (context==null)
            return;
        isShowShows=true;
        setQueueState();
        playerRequest.requestBaseActivity().getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.live_chat_in,R.anim.fragment_nothing)
                .add(R.id.frame, ShowsFragment.newInstance(playerRequest.getPlayingId(), playerRequest,this))
                .commit();
        syncBottomNavigationColor();
        isShowProcess=false;
    }

    /**
     * Mirrors hideChat; clears state first and then removes the fragment currently in R.id.frame.
     */
    private void hideShows(){
        isShowShows=false;
        setQueueState();
        if (context==null)
            return;
        syncBottomNavigationColor();
        Fragment fragment=playerRequest.requestBaseActivity().getSupportFragmentManager().findFragmentById(R.id.frame);
        if (fragment==null)
            return;
        playerRequest.requestBaseActivity().getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.fragment_nothing,R.anim.live_chat_out)
                .remove(fragment)
                .commit();
    }

    /**
     * The open overlay's icon and label use colorIcon1 and a closed one uses colorIcon2, resolved
     * from the current theme.
     */
    private void syncBottomNavigationColor(){
        if (isShowChat){
            icnChat.setColorFilter(ThemeHelper.getColorAttr(context,R.attr.colorIcon1), PorterDuff.Mode.SRC_IN);
            lblChat.setTextColor(ThemeHelper.getColorAttr(context,R.attr.colorIcon1));
        }else{
            icnChat.setColorFilter(ThemeHelper.getColorAttr(context,R.attr.colorIcon2), PorterDuff.Mode.SRC_IN);
            lblChat.setTextColor(ThemeHelper.getColorAttr(context,R.attr.colorIcon2));
        }
        if (isShowShows){
            icnShows.setColorFilter(ThemeHelper.getColorAttr(context,R.attr.colorIcon1), PorterDuff.Mode.SRC_IN);
            lblShows.setTextColor(ThemeHelper.getColorAttr(context,R.attr.colorIcon1));
        }else{
            icnShows.setColorFilter(ThemeHelper.getColorAttr(context,R.attr.colorIcon2), PorterDuff.Mode.SRC_IN);
            lblShows.setTextColor(ThemeHelper.getColorAttr(context,R.attr.colorIcon2));
        }
    }

//    ---------------------------- Start Rundown Fragment ---------------------------

    private void showRundown(){
        // Guard against adding a second rundown fragment on repeated taps or showQueue calls.
        if (isShowRundown)
            return;
        isShowRundown=true;
        setQueueState();
        playerRequest.requestBaseActivity().getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.player_queue_in,R.anim.fragment_nothing)
                .add(R.id.queueContainer, RundownFragment.newInstance(playerRequest.getPlayingId()))
                .commit();
    }

    /**
     * Clears the flag before looking up the fragment, so queue state is updated even when the
     * container is already empty.
     */
    private void hideRundown(){
        isShowRundown=false;
        setQueueState();
        Fragment fragment=playerRequest.requestBaseActivity().getSupportFragmentManager().findFragmentById(R.id.queueContainer);
        if (fragment==null)
            return;
        playerRequest.requestBaseActivity().getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.fragment_nothing,R.anim.player_queue_out)
                .remove(fragment)
                .commit();
    }

//    ---------------------------- End Rundown Fragment ---------------------------

//    ---------------------------- Start Video Fragment ---------------------------

    private void setQueueState(){
        // Must follow every change to the four overlay flags; isQueueShowing is true while any
        // overlay or video is open.
        isQueueShowing=isShowRundown || isShowChat || isShowShows || isPlayingVideo;
    }
    /**
     * Stops audio playback through the transport controls before adding the video fragment, which
     * receives the shared LiveChat instance and this presenter's listener.
     */
    private void showVideo(String url){
        isPlayingVideo=true;
        setQueueState();
        playerRequest.getController().getTransportControls().stop();
        playerRequest.requestBaseActivity().getSupportFragmentManager().beginTransaction()
                .add(R.id.queueContainer,VideoFragment.newInstance(LiveChat.getInstance(),playerRequest.getPlayingId(),url,playerRequest,videoFragmentListener))
                .commit();
    }

    /**
     * Asynchronous authenticated request for the station with this media id; on a successful,
     * non-empty response it configures the video and chat buttons, and failures are ignored,
     * leaving them as they were.
     */
    private void getRadioDetail(String id){
        ServiceGenerator.createServiceWithAuth(RadioService.class,context)
                .getRadioApp(id).enqueue(new Callback<RadioApp>() {
            @Override
            public void onResponse(@NonNull Call<RadioApp> call, @NonNull Response<RadioApp> response) {
                if (response.isSuccessful() && response.body()!=null){
                    setupVideoButton(response.body());
                    setupChatButton(response.body());
                }
            }

            @Override
            public void onFailure(@NonNull Call<RadioApp> call, @NonNull Throwable t) {

            }
        });
    }

    /**
     * A live video value longer than five characters shows the button. For example, "abc" hides
     * it, while a full stream address shows it, and a tap passes that address to showVideo.
     */
    private void setupVideoButton(RadioApp radioApp){
        if (btnVideo==null)
            return;
        if (radioApp.getLivevideo()!=null && radioApp.getLivevideo().length()>5){
            btnVideo.setVisibility(View.VISIBLE);
            btnVideo.setOnClickListener(v -> showVideo(radioApp.getLivevideo()));
        }else {
            btnVideo.setVisibility(View.GONE);
            btnVideo.setOnClickListener(null);
        }
    }

    /**
     * enableChat "all" shows the chat button and "off" hides it. "appOnly" hides it only when the
     * station's app id is present and differs from the logged-in app user id, and shows it
     * otherwise. A null or unknown value leaves visibility unchanged.
     */
    private void setupChatButton(RadioApp radioApp) {
        Log.d("setupChatButton",new Gson().toJson(radioApp));
        if (context==null)
            return;
        if (radioApp.getEnableChat()!=null) {
            switch (radioApp.getEnableChat()){
                case "all":btnChat.setVisibility(View.VISIBLE);
                break;
                case "off": btnChat.setVisibility(View.GONE);
                break;
                case "appOnly":{
                    if (radioApp.getApps()!=null && radioApp.getApps().getId()!=null
                            && !radioApp.getApps().getId().equals(AuthenticationUtils.getLoggeInAppUserId(context)))
                        btnChat.setVisibility(View.GONE);
                    else btnChat.setVisibility(View.VISIBLE);
                }break;
            }
        }
    }
}
