/*
 * Holds one show's data as Gson maps it from JSON, with snake_case keys such as from_date and
 * start_time bound to the m-prefixed fields; Show$$Parcelable carries it between components.
 * Dates, times and days are kept as the raw strings received, with no parsing or checking, and
 * each accessor only reads or replaces its one field.
 */
package com.beldetia.radio.mobile.app.mari.apiclient.model.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.beldetia.radio.mobile.app.mari.apiclient.model.BaseModel;

import org.parceler.Parcel;

@Parcel
public class Show extends BaseModel{

    /**
     * Defaults to null, and getImages returns it unchanged, so callers must handle null, unlike
     * RadioContent.getImages.
     */
    @Expose
    @SerializedName("images")
    Images mImages = null;

    /**
     * The string fields start as empty strings, so a key the JSON leaves out reads as "" rather
     * than null.
     */
    @Expose
    @SerializedName("name")
    String mName = "";

    @Expose
    @SerializedName("description")
    String mDescription = "";

    @Expose
    @SerializedName("from_date")
    String mFromDate = "";

    @Expose
    @SerializedName("to_date")
    String mToDate = "";

    @Expose
    @SerializedName("start_time")
    String mStartTime = "";

    @Expose
    @SerializedName("finish_time")
    String mFinishTime = "";

    /**
     * Kept exactly as the JSON key acara_id names it.
     */
    @Expose
    @SerializedName("acara_id")
    String mAcaraId = "";

    @Expose
    @SerializedName("week_id")
    String mWeekId = "";

    @Expose
    @SerializedName("days")
    String mDays = "";

    @Expose
    @SerializedName("cover_art")
    String mCoverArt = "";

    @Expose
    @SerializedName("cover")
    String mCover = "";

    @Expose
    @SerializedName("id")
    String mId = "";

    @Expose
    @SerializedName("radioId")
    String mRadioId = "";

    /**
     * Returns the stored reference as is, which may be null.
     */
    public Images getImages() {
        return mImages;
    }

    public void setImages(Images images) {
        mImages = images;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public String getFromDate() {
        return mFromDate;
    }

    public void setFromDate(String fromDate) {
        mFromDate = fromDate;
    }

    public String getToDate() {
        return mToDate;
    }

    public void setToDate(String toDate) {
        mToDate = toDate;
    }

    public String getStartTime() {
        return mStartTime;
    }

    public void setStartTime(String startTime) {
        mStartTime = startTime;
    }

    public String getFinishTime() {
        return mFinishTime;
    }

    public void setFinishTime(String finishTime) {
        mFinishTime = finishTime;
    }

    public String getAcaraId() {
        return mAcaraId;
    }

    public void setAcaraId(String acaraId) {
        mAcaraId = acaraId;
    }

    public String getWeekId() {
        return mWeekId;
    }

    public void setWeekId(String weekId) {
        mWeekId = weekId;
    }

    public String getDays() {
        return mDays;
    }

    public void setDays(String days) {
        mDays = days;
    }

    public String getCoverArt() {
        return mCoverArt;
    }

    public void setCoverArt(String coverArt) {
        mCoverArt = coverArt;
    }

    public String getCover() {
        return mCover;
    }

    public void setCover(String cover) {
        mCover = cover;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getRadioId() {
        return mRadioId;
    }

    public void setRadioId(String radioId) {
        mRadioId = radioId;
    }
}
