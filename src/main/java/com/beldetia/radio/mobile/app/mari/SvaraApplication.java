package com.beldetia.radio.mobile.app.mari;

import android.app.Application;
import android.content.Context;

import com.facebook.FacebookSdk;
import com.beldetia.radio.mobile.app.mari.helper.AppFlyerHelper;

import io.realm.Realm;
import pl.tajchert.nammu.Nammu;
import timber.log.Timber;

/**
 * The application object. Keeps the context that code without one of its own reads through
 * getAppContext(), and starts the libraries that every screen relies on.
 */
public class SvaraApplication extends Application {
    private static SvaraApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        if (Timber.treeCount() == 0) {
            Timber.plant(new Timber.DebugTree());
        }
        // offline store (downloads, saved queue, menu icons)
        Realm.init(this);
        // runtime permissions asked through Nammu
        Nammu.init(this);
        // the social pages read FacebookSdk.getApplicationContext(); the SDK's own requests go to
        // this machine and it logs no app events
        FacebookSdk.setApplicationId(getString(R.string.facebook_app_id));
        FacebookSdk.setFacebookDomain(getString(R.string.facebook_domain));
        FacebookSdk.setAutoLogAppEventsEnabled(false);
        FacebookSdk.sdkInitialize(this);
        AppFlyerHelper.getInstance().init(this);
    }

    /**
     * The application context; null only before onCreate has run.
     */
    public static Context getAppContext() {
        return instance;
    }
}
