package com.beldetia.radio.mobile.app.mari;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.service.media.MediaBrowserService;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldetia.radio.mobile.app.mari.Player.Svara.SvaraMediaService;
import com.beldetia.radio.mobile.app.mari.apiclient.AuthenticationUtils;
import com.beldetia.radio.mobile.app.mari.apiclient.BaseCallback;
import com.beldetia.radio.mobile.app.mari.apiclient.model.account.LoginAppResponse;
import com.beldetia.radio.mobile.app.mari.main.MainActivity;
import com.beldetia.radio.mobile.app.mari.stub.SignInStandIn;
import com.beldetia.radio.mobile.app.mari.stub.backend.BackendStandIn;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import retrofit2.Call;
import retrofit2.Response;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: starts the back-end stand-in and the app from its launcher activity, and lets the
 * main looper run while the app waits for the network.
 */
public final class AppRobot {

    private AppRobot() {
    }

    /** The back-end stand-in, then MainActivity as the launcher starts it, once its menu is shown. */
    public static ActivityController<MainActivity> launch() {
        BackendStandIn.start();
        bindPlayerService();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The first start stores the server menu and builds the activity again to show it.
        waitUntil(() -> main(controller) instanceof com.beldetia.radio.mobile.app.mari.home.fragment.HomeFragmentTest
                && ((SmartTabLayout) controller.get().findViewById(R.id.viewpagertab)).getTabAt(0) != null);
        return controller;
    }

    /**
     * The host's part of binding: Robolectric starts no service on bindService, so the media
     * service is created here and its binder handed to the app's media browser.
     */
    private static void bindPlayerService() {
        Application app = RuntimeEnvironment.getApplication();
        SvaraMediaService service = Robolectric.buildService(SvaraMediaService.class).create().get();
        Intent intent = new Intent(MediaBrowserService.SERVICE_INTERFACE);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SvaraMediaService.class), service.onBind(intent));
    }

    /** The fragment shown in main_frame. */
    public static Fragment main(ActivityController<MainActivity> controller) {
        return controller.get().getSupportFragmentManager().findFragmentById(R.id.main_frame);
    }

    /** Runs the main looper until the condition holds; fails after thirty seconds (a loaded machine is slow). */
    public static void waitUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
            } catch (Exception ignored) {
                // not there yet
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The texts of the shown TextViews under root, in layout order. */
    public static List<String> visibleTexts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Opens the anonymous app session at the back-end stand-in; the app token it answered. */
    public static String appSession() {
        BackendStandIn.start();
        final String[] token = new String[1];
        AuthenticationUtils.appLogin(RuntimeEnvironment.getApplication(), new BaseCallback<LoginAppResponse>() {
            @Override
            public void onSuccess(Call<LoginAppResponse> call, Response<LoginAppResponse> response) {
                token[0] = response.body().getToken();
            }
        });
        waitUntil(() -> token[0] != null);
        return token[0];
    }

    /** Signs in an account of the stand-in through the sign-in stand-in; the user token it answered. */
    public static String signIn(String username, String password) {
        BackendStandIn.start();
        final String[] token = new String[1];
        SignInStandIn.signIn(RuntimeEnvironment.getApplication(), username, password, new BaseCallback<LoginAppResponse>() {
            @Override
            public void onSuccess(Call<LoginAppResponse> call, Response<LoginAppResponse> response) {
                token[0] = response.body().getToken();
            }
        });
        waitUntil(() -> token[0] != null);
        return token[0];
    }

    /**
     * MainActivity started with this intent (a notification's, a link's), once the first start has
     * stored the server menu and built the activity again; main_frame may hold any page.
     */
    public static ActivityController<MainActivity> launch(Intent intent) {
        BackendStandIn.start();
        bindPlayerService();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        waitUntil(() -> com.beldetia.radio.mobile.app.mari.setting.SettingUtil.getMenuSize(controller.get()) > 0 && main(controller) != null);
        return controller;
    }

    /**
     * Signs in from the guest drawer's sign-up button through the sign-in stand-in's dialog, and
     * waits until the restarted activity shows the account and its roles are kept.
     */
    public static void signInFromDrawer(ActivityController<MainActivity> app, String username, String password) {
        app.get().findViewById(R.id.btnSignUp).performClick();
        android.app.AlertDialog dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        ViewGroup form = (ViewGroup) shadowOf(dialog).getView();
        ((TextView) form.getChildAt(0)).setText(username);
        ((TextView) form.getChildAt(1)).setText(password);
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> ((TextView) app.get().findViewById(R.id.tvName)).getText().length() > 0
                && app.get().getSharedPreferences("mari.auth", 0).contains("roles"));
    }

    /** Submits a query in the toolbar's search view; waits for the result page. */
    public static void search(ActivityController<MainActivity> app, String query) {
        android.support.v7.widget.Toolbar toolbar = app.get().findViewById(R.id.toolbar);
        waitUntil(() -> toolbar.getMenu().findItem(R.id.action_search) != null);
        android.view.MenuItem item = toolbar.getMenu().findItem(R.id.action_search);
        item.expandActionView();
        ((android.support.v7.widget.SearchView) item.getActionView()).setQuery(query, true);
        waitUntil(() -> main(app) instanceof com.beldetia.radio.mobile.app.mari.search.allcategory.SearchAllResultFragment
                && visibleTexts(main(app).getView()).size() > 1);
    }

    /** Taps the clickable view holding the index-th shown text under root (in layout order). */
    public static void tapText(View root, String text, int index) {
        List<View> hits = new ArrayList<>();
        findTexts(root, text, hits);
        View view = hits.get(index);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static void findTexts(View view, String text, List<View> hits) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            hits.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                findTexts(((ViewGroup) view).getChildAt(i), text, hits);
            }
        }
    }

    /** Taps a toolbar menu item of the shown page (e.g. an edit screen's done). */
    public static void tapMenu(ActivityController<MainActivity> app, int itemId) {
        android.support.v7.widget.Toolbar toolbar = app.get().findViewById(R.id.toolbar);
        waitUntil(() -> toolbar.getMenu().findItem(itemId) != null);
        toolbar.getMenu().performIdentifierAction(itemId, 0);
    }

    /** The last dialog fragment the activity shows (an ActionDialog, a popup), or null. */
    public static android.support.v4.app.DialogFragment dialogFragment(ActivityController<? extends android.support.v4.app.FragmentActivity> controller) {
        android.support.v4.app.DialogFragment shown = null;
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof android.support.v4.app.DialogFragment && ((android.support.v4.app.DialogFragment) f).getDialog() != null) {
                shown = (android.support.v4.app.DialogFragment) f;
            }
        }
        return shown;
    }

    /**
     * Lets time pass for the player: the main looper's clock runs ms ahead in small steps, no faster
     * than the back end streams in real time (players, timers and delays run).
     */
    public static void runFor(long ms) {
        for (long run = 0; run < ms; run += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Like waitUntil while the main looper's clock runs on (see runFor); fails after 30 seconds. */
    public static void waitUntilTimed(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (true) {
            runFor(250);
            try {
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
            } catch (Exception ignored) {
                // not there yet
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
        }
    }

    /** The title the media session plays (state playing), or null. */
    public static String playing(ActivityController<MainActivity> controller) {
        android.support.v4.media.session.MediaControllerCompat session = controller.get().getMediaControllerCompat();
        if (session == null || session.getPlaybackState() == null || session.getMetadata() == null
                || session.getPlaybackState().getState() != android.support.v4.media.session.PlaybackStateCompat.STATE_PLAYING) {
            return null;
        }
        return session.getMetadata().getString(android.support.v4.media.MediaMetadataCompat.METADATA_KEY_TITLE);
    }

    /** Taps the action of that title in the shown action dialog, once its actions are listed. */
    public static void dialogAction(ActivityController<? extends android.support.v4.app.FragmentActivity> controller, String title) {
        // the dialog that offers the action: a startup popup may have come up over it
        View[] dialog = new View[1];
        waitUntil(() -> {
            for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
                if (f instanceof android.support.v4.app.DialogFragment && f.getView() != null && visibleTexts(f.getView()).contains(title)) dialog[0] = f.getView();
            }
            return dialog[0] != null;
        });
        android.support.v7.widget.RecyclerView actions = dialog[0].findViewById(R.id.rv_content);
        for (int i = 0; i < actions.getChildCount(); i++) {
            if (visibleTexts(actions.getChildAt(i)).contains(title)) {
                actions.getChildAt(i).findViewById(R.id.btn).performClick();
                return;
            }
        }
    }

    /** Long-presses the long-clickable view holding the index-th shown text under root. */
    public static void longPressText(View root, String text, int index) {
        List<View> hits = new ArrayList<>();
        findTexts(root, text, hits);
        View view = hits.get(index);
        while (!view.isLongClickable()) {
            view = (View) view.getParent();
        }
        view.performLongClick();
    }

    /** The title the player's media session shows, or null before anything plays. */
    public static String nowPlaying(ActivityController<MainActivity> app) {
        android.support.v4.media.MediaMetadataCompat metadata = app.get().getMediaControllerCompat() == null ? null
                : app.get().getMediaControllerCompat().getMetadata();
        return metadata == null ? null : metadata.getString(android.support.v4.media.MediaMetadataCompat.METADATA_KEY_TITLE);
    }

    /** Runs the main looper for the given wall time, so answers that change nothing have come in. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        waitUntil(() -> System.currentTimeMillis() > end);
    }

    /**
     * The host's storage grant and image picker: answers the picker the app started last with a
     * small picture file.
     */
    public static void pickPicture(ActivityController<MainActivity> app) throws java.io.IOException {
        java.io.File picture = java.io.File.createTempFile("picture", ".png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
            android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent picker = shadowOf(app.get()).getNextStartedActivityForResult().intent;
        shadowOf(app.get()).receiveResult(picker, android.app.Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.fromFile(picture)));
    }

    /** Grants the storage permissions the picture pickers ask for. */
    public static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** What a user's pull on a list does: the enclosing SwipeRefreshLayout's listener runs. */
    public static void pullToRefresh(View inside) {
        View view = inside;
        while (!(view instanceof android.support.v4.widget.SwipeRefreshLayout)) {
            view = (View) view.getParent();
        }
        try {
            java.lang.reflect.Field listener = android.support.v4.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((android.support.v4.widget.SwipeRefreshLayout) view).setRefreshing(true);
            ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) listener.get(view)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * A returning user's start: the stand-in's startup popups were set never to show again, so no
     * popup comes up half a second (of the looper's clock) later over the dialog a test taps in.
     */
    public static void startupPopupsSeen() {
        for (String id : new String[] {"p-welcome", "p-upgrade", "p-phone"}) {
            com.beldetia.radio.mobile.app.mari.startupPopup.StartupPreference.setNeverShow(RuntimeEnvironment.getApplication(), id);
        }
    }
}
