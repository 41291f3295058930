/*
 * Gson-mapped app settings: a single-radio flag, a list of intro cards and a logo string.
 */
package com.beldetia.radio.mobile.app.mari.apiclient.model.curation;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.beldetia.radio.mobile.app.mari.apiclient.model.BaseModel;
import com.beldetia.radio.mobile.app.mari.apiclient.model.IntroCard.IntroCard;

import java.util.List;

public class AppParam extends BaseModel {
    /**
     * The JSON key keeps the "is" prefix while the accessors drop it, and a missing key leaves the
     * flag false.
     */
    @SerializedName("isSingleRadio")
    @Expose
    private boolean isSingleRadio;

    /**
     * Stays null, not empty, when the key is missing, so callers must check before iterating.
     */
    @SerializedName("introCards")
    @Expose
    private List<IntroCard> introCards;

    @SerializedName("logo")
    @Expose
    private String logo;

    public boolean isSingleRadio() {
        return isSingleRadio;
    }

    public void setSingleRadio(boolean singleRadio) {
        this.isSingleRadio = singleRadio;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public List<IntroCard> getIntroCards() {
        return introCards;
    }

    public void setIntroCards(List<IntroCard> introCards) {
        this.introCards = introCards;
    }
}
