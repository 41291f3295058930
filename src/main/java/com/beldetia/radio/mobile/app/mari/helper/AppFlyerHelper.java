package com.beldetia.radio.mobile.app.mari.helper;

import android.content.Context;

import timber.log.Timber;

/**
 * Attribution reports. The attribution back end is not part of this app: the helper keeps the
 * customer user id and writes each report to the log.
 */
public class AppFlyerHelper {
    private static AppFlyerHelper instance;

    private String appId;
    private String customerUserId;

    public static synchronized AppFlyerHelper getInstance() {
        if (instance == null) {
            instance = new AppFlyerHelper();
        }
        return instance;
    }

    /** Called once from SvaraApplication. */
    public void init(Context context) {
        appId = context.getPackageName();
        Timber.d("attribution started for %s", appId);
    }

    /** The signed-in user the next reports belong to; null or empty for a guest. */
    public void setCustomerUserId(String userId) {
        customerUserId = userId;
    }

    /**
     * One page view: which page (an id or a kind such as "radio" or "more") and its title.
     */
    public void sendPageReport(String pageId, String title) {
        Timber.i("page report app=%s user=%s page=%s title=%s", appId, customerUserId, pageId, title);
    }
}
