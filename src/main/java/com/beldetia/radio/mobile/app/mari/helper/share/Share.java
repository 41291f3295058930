package com.beldetia.radio.mobile.app.mari.helper.share;

import android.content.Context;
import android.net.Uri;

import com.beldetia.radio.mobile.app.mari.apiclient.AuthenticationUtils;

/**
 * Parts of the links the app shares.
 */
public class Share {

    /**
     * The query string of a sharing link that says where it was shared from: this app and its
     * app id, e.g. "source=android&appId=42".
     */
    public static String getAppSource(Context context) {
        String appId = AuthenticationUtils.getLoggeInAppUserId(context);
        return "source=android&appId=" + Uri.encode(appId == null ? "" : appId);
    }
}
