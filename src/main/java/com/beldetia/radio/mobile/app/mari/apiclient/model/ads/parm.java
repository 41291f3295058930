/*
 * Holds the parameters for one ad request. Most fields start from fixed defaults, including ad
 * type "midroll" and content type "Radio", and only force, maxDur, riseContentCode and contentId
 * come from the constructor. The getters and setters cover the other fields except contentId and
 * contentType.
 */
package com.beldetia.radio.mobile.app.mari.apiclient.model.ads;

public class parm {
    boolean force;
    String localIPAddress = "203.0.113.10";
    String adsId = "YOUR_ADS_ID";
    String userAgent = "ExampleRadio";
    String adType = "midroll";
    /**
     * No unit for maxDur is set here; the constructor stores it as given, and 0 or negative values
     * are not checked.
     */
    int maxDur;
    String riseContentCode;
    /**
     * Set only through the constructor, since the class has no accessor for it.
     */
    String contentId;
    String contentType = "Radio";

    /**
     * Takes only the per-request values; the other fields keep their defaults until a setter
     * changes them.
     */
    public parm(boolean force, int maxDur, String riseContentCode,String contentId ){
        this.force = force;
        this.maxDur = maxDur;
        this.riseContentCode = riseContentCode;
        this.contentId = contentId;

    }

    public boolean isForce() {
        return force;
    }

    public void setForce(boolean force) {
        this.force = force;
    }

    public String getLocalIPAddress() {
        return localIPAddress;
    }

    public void setLocalIPAddress(String localIPAddress) {
        this.localIPAddress = localIPAddress;
    }

    public String getAdsId() {
        return adsId;
    }

    public void setAdsId(String adsId) {
        this.adsId = adsId;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public String getAdType() {
        return adType;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public int getMaxDur() {
        return maxDur;
    }

    public void setMaxDur(int maxDur) {
        this.maxDur = maxDur;
    }

    public String getRiseContentCode() {
        return riseContentCode;
    }

    public void setRiseContentCode(String riseContentCode) {
        this.riseContentCode = riseContentCode;
    }
}
