/*
 * Holds two integer version numbers, one for the menu and one for features, each starting at zero
 * and changed through its setter.
 */
package com.beldetia.radio.mobile.app.mari.apiclient.model.entity;

public class VersionSettings {
    private int menuVersion = 0;
    private int featureVersion = 0;

    public int getMenuVersion() {
        return menuVersion;
    }

    public void setMenuVersion(int menuVersion) {
        this.menuVersion = menuVersion;
    }

    public int getFeatureVersion() {
        return featureVersion;
    }

    public void setFeatureVersion(int featureVersion) {
        this.featureVersion = featureVersion;
    }
}
