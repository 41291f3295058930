package com.beldetia.radio.mobile.app.mari.share;

import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;

/**
 * One row of the share sheet: the target app's package (or "feed" / "more"), its name and icon.
 * The installed app's own icon, when set, is shown instead of the bundled one.
 */
public class ShareModel {
    @DrawableRes
    private int icon;
    private String name;
    private String appPackage;
    private Drawable drawable;

    public int getIcon() {
        return icon;
    }

    public void setIcon(@DrawableRes int icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAppPackage() {
        return appPackage;
    }

    public void setAppPackage(String appPackage) {
        this.appPackage = appPackage;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }
}
