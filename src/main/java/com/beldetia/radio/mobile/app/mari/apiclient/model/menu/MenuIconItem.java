package com.beldetia.radio.mobile.app.mari.apiclient.model.menu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.beldetia.radio.mobile.app.mari.Realm.RealmMenu;
import com.beldetia.radio.mobile.app.mari.UrlUtil;

/**
 * The icon of a home tab: the server's icon when it is stored on the device, else the app's own
 * icon for the tab, while the server's icon is fetched and stored for the next start.
 */
public class MenuIconItem {

    private final Drawable mCached;
    private final int mFallbackResId;
    private final String mIconUrl;

    public MenuIconItem(Drawable cached, int fallbackResId, String iconUrl) {
        mCached = cached;
        mFallbackResId = fallbackResId;
        mIconUrl = iconUrl;
    }

    public Drawable getDrawable(Context context) {
        if (mCached != null) return mCached;
        if (UrlUtil.verifyUrl(mIconUrl)) {
            Glide.with(context).asBitmap().load(mIconUrl).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, Transition<? super Bitmap> transition) {
                    RealmMenu.saveImageMenu(mIconUrl, resource);
                }
            });
        }
        return ContextCompat.getDrawable(context, mFallbackResId);
    }
}
