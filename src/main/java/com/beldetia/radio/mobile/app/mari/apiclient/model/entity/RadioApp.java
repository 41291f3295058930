/*
 * Holds a radio app's settings as parsed from JSON: name, primary color, API address, chat
 * switches and limit, and images. A Gson instance built to require @Expose maps only the marked
 * fields, so website, apps and livevideo then keep their defaults unless their setters are called.
 * The nested RadioApps and ExternalUrl start with empty strings and non-null children, so chained
 * getters such as getApps().getExternalUrl().getWebsite() need no null checks on a default
 * instance.
 */
package com.beldetia.radio.mobile.app.mari.apiclient.model.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RadioApp {


    @Expose
    @SerializedName("name")
    String name = "";

    /**
     * Keeps "-" unless the JSON or setColorPrimary supplies another value.
     */
    @Expose
    @SerializedName("colorPrimary")
    String colorPrimary = "-";

    @Expose
    @SerializedName("api_url")
    String mApiUrl;

    /**
     * A primitive, so a missing value reads as 0, never null.
     */
    @Expose
    @SerializedName("chatWriteLimit")
    int chatWriteLimit = 0;

    /**
     * Both chat switches are kept as text, not booleans, so callers compare the string themselves;
     * each stays null when absent.
     */
    @Expose
    @SerializedName("enableChat")
    String enableChat;

    @Expose
    @SerializedName("enableChatRead")
    String enableChatRead;

    /**
     * Unlike Playlist.getImages, getImages here returns this field as it is, so the result may be
     * null.
     */
    @Expose
    @SerializedName("images")
    Images images = null;
    String website = "";

    /**
     * Starts as an empty RadioApps, so getApps() is non-null until setApps is given null.
     */
    RadioApps apps = new RadioApps();

    String livevideo = "";

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEnableChatRead() {
        return enableChatRead;
    }

    public void setEnableChatRead(String enableChatRead) {
        this.enableChatRead = enableChatRead;
    }

    public int getChatWriteLimit() {
        return chatWriteLimit;
    }

    public void setChatWriteLimit(int chatWriteLimit) {
        this.chatWriteLimit = chatWriteLimit;
    }

    public String getEnableChat() {
        return enableChat;
    }

    public void setEnableChat(String enableChat) {
        this.enableChat = enableChat;
    }

    public Images getImages() {
        return images;
    }

    public void setImages(Images images) {
        this.images = images;
    }

    public String getmApiUrl() {
        return mApiUrl;
    }

    public void setmApiUrl(String mApiUrl) {
        this.mApiUrl = mApiUrl;
    }

    public String getColorPrimary() {
        return colorPrimary;
    }

    public void setColorPrimary(String colorPrimary) {
        this.colorPrimary = colorPrimary;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getLivevideo() {
        return livevideo;
    }

    public void setLivevideo(String livevideo) {
        this.livevideo = livevideo;
    }

    public RadioApps getApps() {
        return apps;
    }

    public void setApps(RadioApps apps) {
        this.apps = apps;
    }

    /**
     * A static nested class, so a Radio can hold one without an enclosing RadioApp.
     */
    public static class RadioApps {

        /**
         * Starts non-null, and the string fields start empty, so an unfilled instance still yields
         * usable values.
         */
        ExternalUrl externalUrl = new ExternalUrl();
        String name = "";
        String id = "";
        String packageName = "";

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPackageName() {
            return packageName;
        }

        /**
         * Prefixes the stored name. For example, "abc" gives "com.beldetia.radio.mobile.app.abc",
         * and the empty default gives the prefix ending in a dot.
         */
        public String getFullPackageName() {
            return "com.beldetia.radio.mobile.app." + packageName;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public ExternalUrl getExternalUrl() {
            return externalUrl;
        }

        public void setExternalUrl(ExternalUrl externalUrl) {
            this.externalUrl = externalUrl;
        }
    }

    /**
     * Four link strings, each empty by default; the explicit no-argument constructor leaves those
     * defaults in place.
     */
    public static class ExternalUrl {

        String website = "";
        String download = "";
        String android = "";
        String ios = "";

        public ExternalUrl() {
        }

        public String getWebsite() {
            return website;
        }

        public void setWebsite(String website) {
            this.website = website;
        }

        public String getDownload() {
            return download;
        }

        public void setDownload(String download) {
            this.download = download;
        }

        public String getAndroid() {
            return android;
        }

        public void setAndroid(String android) {
            this.android = android;
        }

        public String getIos() {
            return ios;
        }

        public void setIos(String ios) {
            this.ios = ios;
        }
    }
}
