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

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10_000;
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
}
