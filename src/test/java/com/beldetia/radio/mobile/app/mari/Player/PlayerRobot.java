package com.beldetia.radio.mobile.app.mari.Player;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.beldetia.radio.mobile.app.mari.AppRobot;
import com.beldetia.radio.mobile.app.mari.Player.fragment.PlayerFragment;
import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.Realm.RealmHelper;
import com.beldetia.radio.mobile.app.mari.main.MainActivity;
import com.beldetia.radio.mobile.app.mari.radioprofile.RadioProfileFragment;

import org.robolectric.android.controller.ActivityController;

import io.realm.Realm;

/**
 * Test helper for the player's tests: opens a radio from home, plays it, opens the full player.
 */
public final class PlayerRobot {

    private PlayerRobot() {
    }

    /**
     * The app's start without the queue an earlier test left in the Realm stand-in: the app plays
     * a restored queue on its own (after an ad for a guest) and could take over the tapped one.
     */
    public static ActivityController<MainActivity> launch() {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(r -> r.delete(RealmHelper.LastPlay.class));
        realm.close();
        return AppRobot.launch();
    }

    /**
     * Opens Mari FM's profile from home: a guest's carousel of radios near by (the page then plays
     * the carousel's radios), a member's own radios.
     */
    public static ActivityController<MainActivity> openRadioFromHome(ActivityController<MainActivity> app) {
        AppRobot.waitUntil(() -> cover(app.get().findViewById(R.id.carouselView)) != null
                || AppRobot.visibleTexts(AppRobot.main(app).getView()).contains("Mari FM"));
        if (cover(app.get().findViewById(R.id.carouselView)) != null) {
            cover(app.get().findViewById(R.id.carouselView)).performClick();
        } else {
            tapInPage(app, "Mari FM");
        }
        // the play button shows before the radio has loaded; it plays once the radio has bound it
        AppRobot.waitUntil(() -> AppRobot.main(app) instanceof RadioProfileFragment && app.get().findViewById(R.id.btn_play).isShown()
                && app.get().findViewById(R.id.btn_play).hasOnClickListeners());
        return app;
    }

    /** Taps the row of the shown page that holds text, once the page shows it. */
    public static void tapInPage(ActivityController<MainActivity> app, String text) {
        AppRobot.waitUntil(() -> AppRobot.visibleTexts(AppRobot.main(app).getView()).contains(text));
        AppRobot.tapText(AppRobot.main(app).getView(), text, 0);
    }

    /** Plays the home carousel's radios from Mari FM. */
    public static ActivityController<MainActivity> playRadio(ActivityController<MainActivity> app) {
        openRadioFromHome(app).get().findViewById(R.id.btn_play).performClick();
        AppRobot.waitUntilTimed(() -> "Mari FM".equals(AppRobot.playing(app)));
        return app;
    }

    /** Opens Mari FM's page from home, taps its item titled so and waits until that plays. */
    public static ActivityController<MainActivity> playFromRadioPage(ActivityController<MainActivity> app, String title) {
        openRadioFromHome(app);
        tapInPage(app, title);
        AppRobot.waitUntilTimed(() -> title.equals(AppRobot.playing(app)));
        return app;
    }

    /** Taps the mini player; the full player's view once shown. */
    public static View openPlayer(ActivityController<MainActivity> app) {
        app.get().findViewById(R.id.miniPlayer).performClick();
        AppRobot.waitUntil(() -> app.get().getSupportFragmentManager().findFragmentById(R.id.main_player) instanceof PlayerFragment
                && app.get().getSupportFragmentManager().findFragmentById(R.id.main_player).getView() != null);
        return app.get().getSupportFragmentManager().findFragmentById(R.id.main_player).getView();
    }

    private static View cover(View view) {
        if (view == null) return null;
        if (view instanceof ImageView && view.hasOnClickListeners() && view.isShown()) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = cover(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
