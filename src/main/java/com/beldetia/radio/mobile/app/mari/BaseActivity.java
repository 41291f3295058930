package com.beldetia.radio.mobile.app.mari;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.graphics.drawable.DrawerArrowDrawable;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.beldetia.radio.mobile.app.mari.Player.Model.PlayableModel;
import com.beldetia.radio.mobile.app.mari.Player.Svara.SvaraMediaPlayer;
import com.beldetia.radio.mobile.app.mari.Player.Svara.SvaraMediaService;
import com.beldetia.radio.mobile.app.mari.Player.Svara.SvaraNotificationManager;
import com.beldetia.radio.mobile.app.mari.Player.Utils.ActionUtil;
import com.beldetia.radio.mobile.app.mari.Player.listener.PlayerFragmentRequest;
import com.beldetia.radio.mobile.app.mari.Player.listener.SvaraPlayerListener;
import com.beldetia.radio.mobile.app.mari.WebView.WebviewFragment;
import com.beldetia.radio.mobile.app.mari.apiclient.AuthenticationUtils;
import com.beldetia.radio.mobile.app.mari.apiclient.BaseCallback;
import com.beldetia.radio.mobile.app.mari.apiclient.ServiceGenerator;
import com.beldetia.radio.mobile.app.mari.apiclient.model.account.LoginAppResponse;
import com.beldetia.radio.mobile.app.mari.apiclient.model.curation.AppResponse;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Notification;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Radio;
import com.beldetia.radio.mobile.app.mari.apiclient.services.AccountsService;
import com.beldetia.radio.mobile.app.mari.helper.ThemeHelper;
import com.beldetia.radio.mobile.app.mari.main.PreferenceActivity;
import com.beldetia.radio.mobile.app.mari.setting.SettingUtil;

import java.util.ArrayList;
import java.util.List;

import ly.count.android.sdk.Countly;
import ly.count.android.sdk.CountlyConfig;
import ly.count.android.sdk.DeviceId;
import pl.tajchert.nammu.Nammu;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import timber.log.Timber;

/**
 * Base of the activity that hosts every page. It applies the stored theme, wires the layout's
 * toolbar and drawer, moves pages in and out of main_frame, and is the app's side of the
 * player: it connects a MediaBrowserCompat to SvaraMediaService, builds the controller, hands
 * queues to the service's player and passes the session's callbacks and events on to the
 * SvaraPlayerListeners.
 */
public abstract class BaseActivity extends AppCompatActivity implements PlayerFragmentRequest, SvaraPlayerListener {
    public static final String ACTION_PLAY = ActionUtil.ACTION_PLAY;
    public static final String KEY_TYPE = ActionUtil.KEY_TYPE;
    public static final String KEY_ID = ActionUtil.KEY_ID;

    /** Notifications read to count the unread ones. */
    private static final int NOTIFICATION_PAGE = 100;

    /** The page shown in main_frame (or the current child page, see setFragment). */
    protected BaseFragment fragment;
    protected DrawerLayout drawer;
    /** The service's player; null until the media browser has connected once. */
    protected SvaraMediaPlayer mariMediaPlayer;
    protected MediaBrowserCompat mediaBrowser;
    protected boolean isPlayerShowing = false;
    protected boolean isFirstAppOpen = true;
    /** Told of every player event; the activity itself is the first entry. */
    protected List<SvaraPlayerListener> mariPlayerListener = new ArrayList<>();

    private Toolbar toolbar;
    private ActionBarDrawerToggle drawerToggle;
    private MediaControllerCompat mediaControllerCompat;
    /** Play requests made before the player was reachable; run on connection. */
    private final List<Runnable> pendingPlayerActions = new ArrayList<>();
    /** An intent whose action waits for the player (show player, play shared content). */
    private Intent pendingIntent;
    private int notifyCount = 0;
    private final Colors colors = new Colors();

    public abstract Activity getActivity();

    public abstract Context getContext();

    public abstract String getCurrentPlayingId();

    public abstract void showPlayer();

    /** Back from the full player: closes its inner screen first, then the player. */
    public abstract void hidePlayer();

    public abstract void forceHidePlayer();

    /** Restores the last queue on the first open, once the player is reachable. */
    protected abstract void autoPlay();

    /** Fills the drawer header with the signed-in account. */
    public abstract void initHeader();

    /** The account changed: the drawer header is filled again. */
    public abstract void updateNavData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // before any view is inflated, so the pages pick up the stored theme
        setTheme(CustomProject.DARK_THEME.equals(SettingUtil.getTheme(this)) ? R.style.Dark : R.style.Light);
        super.onCreate(savedInstanceState);
        mariPlayerListener.add(this);
        mediaBrowser = new MediaBrowserCompat(this, new ComponentName(this, SvaraMediaService.class),
                connectionCallback, null);
        pendingIntent = getIntent();
        loadServerMenu();
    }

    /**
     * Stores the server menu that the home tabs are built from (the app record's menu); when the
     * first one arrives, the activity is built again to show it, as the empty state's button does.
     */
    private void loadServerMenu() {
        if (!AuthenticationUtils.isAppLoggedIn(this)) {
            AuthenticationUtils.appLogin(this, new BaseCallback<LoginAppResponse>() {
                @Override
                public void onSuccess(Call<LoginAppResponse> call, Response<LoginAppResponse> response) {
                    loadServerMenu();
                }
            });
            return;
        }
        ServiceGenerator.createCurationService(this).getApp(AuthenticationUtils.getLoggeInAppUserId(this))
                .enqueue(new BaseCallback<AppResponse>() {
                    @Override
                    public void onSuccess(Call<AppResponse> call, Response<AppResponse> response) {
                        boolean firstMenu = SettingUtil.getMenuSize(BaseActivity.this) == 0;
                        SettingUtil.saveMenu(BaseActivity.this, response.body().getMenu());
                        if (firstMenu && SettingUtil.getMenuSize(BaseActivity.this) > 0 && !isFinishing()) {
                            // built again without the page shown so far: the first page comes from the menu
                            Fragment shown = getSupportFragmentManager().findFragmentById(R.id.main_frame);
                            if (shown != null) {
                                getSupportFragmentManager().beginTransaction().remove(shown).commitNowAllowingStateLoss();
                            }
                            recreate();
                        }
                    }
                });
    }

    /**
     * Sets the layout, then makes its toolbar the action bar and joins it to the drawer: the
     * toolbar's button opens the drawer on top-level pages and goes back on the others.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        toolbar = findViewById(R.id.toolbar);
        drawer = findViewById(R.id.drawer_layout);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
        if (toolbar != null && drawer != null) {
            drawerToggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.drawer_open, R.string.drawer_close);
            int iconColor = ThemeHelper.getColorAttr(this, R.attr.colorToolbarIcon);
            DrawerArrowDrawable back = new DrawerArrowDrawable(toolbar.getContext());
            back.setProgress(1f);
            back.setColor(iconColor);
            drawerToggle.getDrawerArrowDrawable().setColor(iconColor);
            drawerToggle.setHomeAsUpIndicator(back);
            drawerToggle.setToolbarNavigationClickListener(v -> onBackPressed());
            drawer.addDrawerListener(drawerToggle);
            drawerToggle.syncState();
        }
        View btnEmptyState = findViewById(R.id.btnEmptyState);
        if (btnEmptyState != null) {
            btnEmptyState.setOnClickListener(v -> recreate());
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (drawerToggle != null) {
            drawerToggle.syncState();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        mediaBrowser.connect();
        getNotificationCount();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mediaControllerCompat != null) {
            mediaControllerCompat.unregisterCallback(controllerCallback);
        }
        mediaBrowser.disconnect();
    }

    /**
     * MainActivity is single-top: the player notification, a shared-content link and the return
     * from the preference pages arrive here.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        pendingIntent = intent;
        if (intent.getBooleanExtra(PreferenceActivity.KEY_IS_SHOW_PREFERENCE, false)) {
            // new preferences were picked: the pages are built again to show them
            recreate();
            return;
        }
        if (mariMediaPlayer != null) {
            handlePendingIntent();
        }
    }

    /** Runs the intent's player action once; the action is cleared so a re-creation skips it. */
    private void handlePendingIntent() {
        Intent intent = pendingIntent;
        pendingIntent = null;
        if (intent == null || intent.getAction() == null) {
            return;
        }
        switch (intent.getAction()) {
            case SvaraNotificationManager.ACTION_SHOW_PLAYER:
                showPlayer();
                break;
            case ACTION_PLAY:
                String id = intent.getStringExtra(KEY_ID);
                if (id != null) {
                    mariMediaPlayer.newPlay(id, intent.getIntExtra(KEY_TYPE, 0));
                }
                break;
            default:
                return;
        }
        intent.setAction(null);
    }

    private final MediaBrowserCompat.ConnectionCallback connectionCallback = new MediaBrowserCompat.ConnectionCallback() {
        @Override
        public void onConnected() {
            try {
                mediaControllerCompat = new MediaControllerCompat(BaseActivity.this, mediaBrowser.getSessionToken());
            } catch (RemoteException e) {
                Timber.e(e, "media controller");
                return;
            }
            MediaControllerCompat.setMediaController(BaseActivity.this, mediaControllerCompat);
            mediaControllerCompat.registerCallback(controllerCallback);
            // the service runs in this process and publishes its player
            mariMediaPlayer = SvaraMediaPlayer.getInstance();
            if (mariMediaPlayer == null) {
                return;
            }
            if (SettingUtil.getAutoPlayOpen(BaseActivity.this)) {
                autoPlay();
            }
            requestPlayerState();
            List<Runnable> actions = new ArrayList<>(pendingPlayerActions);
            pendingPlayerActions.clear();
            for (Runnable action : actions) {
                action.run();
            }
            handlePendingIntent();
        }

        @Override
        public void onConnectionSuspended() {
            mediaControllerCompat = null;
        }

        @Override
        public void onConnectionFailed() {
            Timber.e("media browser connection failed");
        }
    };

    /**
     * The session's callbacks and events, passed on to every listener.
     */
    private final MediaControllerCompat.Callback controllerCallback = new MediaControllerCompat.Callback() {
        @Override
        public void onMetadataChanged(MediaMetadataCompat metadata) {
            if (metadata == null) return;
            for (SvaraPlayerListener listener : listeners()) {
                listener.onMetadataChange(metadata);
            }
            checkIsFavorite();
            if (fragment != null) {
                fragment.onPlayerChange();
            }
        }

        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat state) {
            if (state == null) return;
            for (SvaraPlayerListener listener : listeners()) {
                listener.onPlaybackStateChange(state);
            }
        }

        @Override
        public void onSessionEvent(String event, Bundle extras) {
            if (event == null) return;
            Bundle data = extras == null ? new Bundle() : extras;
            switch (event) {
                case SvaraMediaService.ACTION_PROGRESS:
                    for (SvaraPlayerListener listener : listeners()) {
                        listener.onProgress(data.getLong("progress"));
                    }
                    break;
                case SvaraMediaService.ACTION_DURATION:
                    for (SvaraPlayerListener listener : listeners()) {
                        listener.onDurationChange(data.getLong("duration"));
                    }
                    break;
                case SvaraMediaService.ACTION_QUEUE_CHANGE:
                    List<PlayableModel> queue = mariMediaPlayer == null ? new ArrayList<>() : mariMediaPlayer.getQueue();
                    for (SvaraPlayerListener listener : listeners()) {
                        listener.onQueueChange(queue);
                    }
                    break;
                case SvaraMediaService.ACTION_INFO:
                    if (data.getString("message") != null) {
                        showSnackBar(data.getString("message"));
                    }
                    break;
                case SvaraMediaService.ACTION_ICY_METADATA:
                    String title = data.getBoolean("useDefault", true) ? null : data.getString("title");
                    for (SvaraPlayerListener listener : listeners()) {
                        listener.onTitleChange(title);
                    }
                    break;
                case SvaraMediaService.ACTION_ADS_METADATA:
                    // an ad starts (title and banner) or ends (both null)
                    String banner = data.getString("banner");
                    for (SvaraPlayerListener listener : listeners()) {
                        listener.onTitleChange(data.getString("title"));
                        listener.onCoverChange(banner == null ? "" : banner);
                    }
                    break;
            }
        }
    };

    /** A copy, so a listener may remove itself while being told. */
    private List<SvaraPlayerListener> listeners() {
        return new ArrayList<>(mariPlayerListener);
    }

    /** Runs the action on the player now, or once the player is reachable. */
    private void withPlayer(Runnable action) {
        if (mariMediaPlayer != null) {
            action.run();
        } else {
            pendingPlayerActions.add(action);
        }
    }

    /** Plays the list from index (the service's player applies the membership rules). */
    public void Play(List<PlayableModel> models, int index) {
        withPlayer(() -> {
            for (SvaraPlayerListener listener : listeners()) {
                listener.releaseVideo();
            }
            mariMediaPlayer.play(models, index);
        });
    }

    /** Plays one item as the whole queue. */
    public void Play(PlayableModel model) {
        withPlayer(() -> {
            for (SvaraPlayerListener listener : listeners()) {
                listener.releaseVideo();
            }
            mariMediaPlayer.play(model);
        });
    }

    /**
     * Tells the service that new content is being fetched: it stops the current item and shows
     * buffering until Play hands over the new queue.
     */
    public void replacePlay() {
        if (mediaControllerCompat != null) {
            mediaControllerCompat.getTransportControls().sendCustomAction(SvaraMediaService.ACTION_REPLACE_PLAY, null);
        }
    }

    public void stop() {
        if (mediaControllerCompat != null) {
            mediaControllerCompat.getTransportControls().stop();
        }
    }

    /**
     * A reply to a chat mention: the radio plays and its player opens, where the chat is. The
     * chat screens take no prefilled text, so the reply (the highlighted "@name") is not used.
     */
    public void playRadioWithMessage(Radio radio, Spannable message) {
        Play(radio);
        withPlayer(this::showPlayer);
    }

    /** Null until the media browser has connected. */
    public MediaControllerCompat getMediaControllerCompat() {
        return mediaControllerCompat;
    }

    public BaseActivity getBaseActivity() {
        return this;
    }

    /** Shows the page in main_frame, on the back stack, over a closed drawer and player. */
    public void startFragment(Fragment newFragment) {
        if (drawer != null) {
            drawer.closeDrawers();
        }
        if (isPlayerShowing) {
            forceHidePlayer();
        }
        hideKeyBoard();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_frame, newFragment)
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }

    /** Closes the page: back from it when it is the current one, else it is removed. */
    public void finishFragment(Fragment oldFragment) {
        FragmentManager manager = getSupportFragmentManager();
        if (manager.findFragmentById(R.id.main_frame) == oldFragment && manager.getBackStackEntryCount() > 0) {
            manager.popBackStack();
        } else {
            manager.beginTransaction().remove(oldFragment).commitAllowingStateLoss();
        }
        hideKeyBoard();
    }

    /** Marks a page as the current one (a pager's selected page). */
    public void setFragment(BaseFragment fragment) {
        this.fragment = fragment;
    }

    public Fragment getFragment() {
        return fragment;
    }

    protected void syncFragmentState() {
        fragment = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.main_frame);
    }

    @Override
    public void onBackPressed() {
        if (drawer != null && drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawers();
        } else if (isPlayerShowing) {
            hidePlayer();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // permissions asked through Nammu are asked by the activity
        Nammu.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void setTitleColor(int color) {
        if (toolbar != null) {
            toolbar.setTitleTextColor(color);
        }
    }

    public void setToolbarColor(int color) {
        if (toolbar != null) {
            toolbar.setBackgroundColor(color);
        }
    }

    public void setToolbarVisibility(boolean visible) {
        if (toolbar != null) {
            toolbar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setToolbarShadow(boolean shadow) {
        if (toolbar != null) {
            ViewCompat.setElevation(toolbar, shadow ? 4 * getResources().getDisplayMetrics().density : 0);
        }
    }

    /** On: the drawer opens from the toolbar button. Off: the drawer is locked, the button goes back. */
    public void setDrawerState(boolean enabled) {
        if (drawer == null || drawerToggle == null) {
            return;
        }
        drawer.setDrawerLockMode(enabled ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerToggle.setDrawerIndicatorEnabled(enabled);
        drawerToggle.syncState();
    }

    public void closeDrawer() {
        if (drawer != null) {
            drawer.closeDrawers();
        }
    }

    /** Tints the menu's icons with the theme's toolbar icon colour. */
    public void tintMenuIcons(Menu menu) {
        int color = ThemeHelper.getColorAttr(this, R.attr.colorToolbarIcon);
        for (int i = 0; i < menu.size(); i++) {
            Drawable icon = menu.getItem(i).getIcon();
            if (icon != null) {
                icon.mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
            }
        }
    }

    public void changeStatusBarColor(@ColorInt int color) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(color);
    }

    /** Full screen (landscape video): status and navigation bars hidden until swiped in. */
    public void hideSystemUI() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    public void showSystemUI() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        if (fragment != null) {
            fragment.setupStatusBarMode();
        }
    }

    public void showSnackBar(String message) {
        showSnackBar(message, Snackbar.LENGTH_SHORT);
    }

    /** duration: a Snackbar length (LENGTH_LONG is 0) or milliseconds. */
    public void showSnackBar(String message, int duration) {
        Snackbar.make(findViewById(android.R.id.content), message, duration).show();
    }

    public void hideKeyBoard() {
        View view = getCurrentFocus() != null ? getCurrentFocus() : getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void openWeb(String url, String title) {
        startFragment(WebviewFragment.newInstance(url, title));
    }

    /** The empty page with a retry button (e.g. no server menu); the retry builds the activity again. */
    public void showEmptyStateWithButton() {
        setVisibility(R.id.emptyStateContainer, true);
    }

    public void hideEmptyStateWithButton() {
        setVisibility(R.id.emptyStateContainer, false);
    }

    public boolean isOnline() {
        return NetworkUtil.isOnline();
    }

    /** Shows the offline bar while there is no network. */
    public void checkIsOffline() {
        setVisibility(R.id.tvOffline, !isOnline());
    }

    private void setVisibility(int id, boolean visible) {
        View view = findViewById(id);
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public Colors getColors() {
        return colors;
    }

    public int getTextColor() {
        return ThemeHelper.getColorAttr(this, R.attr.colorText1);
    }

    /** Counts the signed-in user's unread notifications, then shows the count. */
    public void getNotificationCount() {
        if (AuthenticationUtils.isGuest(this)) {
            setNotifyCount(0);
            setNotifyBadgeCount();
            return;
        }
        ServiceGenerator.createServiceWithAuth(AccountsService.class, this)
                .getNotification(0, NOTIFICATION_PAGE)
                .enqueue(new Callback<List<Notification>>() {
                    @Override
                    public void onResponse(@NonNull Call<List<Notification>> call, @NonNull Response<List<Notification>> response) {
                        if (!response.isSuccessful() || response.body() == null) {
                            return;
                        }
                        int unread = 0;
                        for (Notification notification : response.body()) {
                            if (!notification.isRead()) unread++;
                        }
                        setNotifyCount(unread);
                        setNotifyBadgeCount();
                    }

                    @Override
                    public void onFailure(@NonNull Call<List<Notification>> call, @NonNull Throwable t) {
                        Timber.w(t, "notification count");
                    }
                });
    }

    public int getNotifyCount() {
        return notifyCount;
    }

    public void setNotifyCount(int notifyCount) {
        this.notifyCount = notifyCount;
    }

    /** Shows getNotifyCount(); the count never shows below 0. */
    public void setNotifyBadgeCount() {
        if (notifyCount < 0) {
            notifyCount = 0;
        }
    }

    /** Starts analytics (the Countly server is a setting on this machine). */
    public void InitCountly() {
        if (Countly.sharedInstance().isInitialized()) {
            return;
        }
        CountlyConfig config = new CountlyConfig(getApplicationContext(),
                getString(R.string.countly_app_key), getString(R.string.countly_server_url))
                .setIdMode(DeviceId.Type.OPEN_UDID);
        Countly.sharedInstance().init(config);
    }
}
