package com.beldetia.radio.mobile.app.mari;

import android.content.Context;
import android.net.Uri;
import android.webkit.URLUtil;

/**
 * URLs of images and audio. The back end sends either full URLs or paths relative to its API
 * root (R.string.api_base_url).
 */
public class UrlUtil {

    /** True for an http(s) URL with a host; false for null, empty, relative or other schemes. */
    public static boolean verifyUrl(String url) {
        if (url == null || !(URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url))) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        return host != null && !host.isEmpty();
    }

    /** A relative image path made absolute on the API root; full URLs and null come back as given. */
    public static String appendApiUrl(String path) {
        return append(path);
    }

    /** The same for an audio path. */
    public static String appendApiUrlAudio(String path) {
        return append(path);
    }

    private static String append(String path) {
        Context context = SvaraApplication.getAppContext();
        if (path == null || path.isEmpty() || path.contains("://") || context == null) {
            return path;
        }
        String base = context.getString(R.string.api_base_url);
        if (base.endsWith("/") && path.startsWith("/")) {
            return base + path.substring(1);
        }
        return base.endsWith("/") || path.startsWith("/") ? base + path : base + "/" + path;
    }
}
