package com.beldetia.radio.mobile.app.mari.apiclient.model.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The answer to a login, of the app (anonymous app session) or of an account: the session
 * token, and the id of the app user or of the account signed in.
 */
public class LoginAppResponse {

    @Expose
    @SerializedName("token")
    String mToken;

    @Expose
    @SerializedName("appId")
    String mAppId;

    @Expose
    @SerializedName("accountId")
    String mAccountId;

    public String getToken() {
        return mToken;
    }

    public String getAppId() {
        return mAppId;
    }

    public String getAccountId() {
        return mAccountId;
    }
}
