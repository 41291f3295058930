/*
 * Gson reads an answer's accountStats object into the one field here.
 */
package com.beldetia.radio.mobile.app.mari.apiclient.model.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.AccountStats;

/**
 * The follow counts of an account.
 */
public class AccountStatsResponse {

    /**
     * Defaults to an empty AccountStats, so getAccountStats gives that, not null, when the key is
     * absent.
     */
    @Expose
    @SerializedName("accountStats")
    AccountStats mAccountStats = new AccountStats();

    public AccountStats getAccountStats() {
        return mAccountStats;
    }
}
