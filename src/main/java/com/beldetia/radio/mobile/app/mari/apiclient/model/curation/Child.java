/*
 * Gson model for one curation entry: its name, description, view type, parent, data filter, order,
 * id and owning curation page id. Each field is bound to its JSON key by @SerializedName, so
 * renaming a Java field does not change the wire format.
 */
package com.beldetia.radio.mobile.app.mari.apiclient.model.curation;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.beldetia.radio.mobile.app.mari.apiclient.model.BaseModel;

public class Child extends BaseModel {

    @SerializedName("name")
    @Expose
    private String mName;

    @SerializedName("desc")
    @Expose
    private String mDesc;

    @SerializedName("viewType")
    @Expose
    private String mViewType;

    /**
     * Bound to the JSON key "parent"; the accessors keep the doubled-p spelling, so callers must
     * use getPparent and setPparent.
     */
    @SerializedName("parent")
    @Expose
    private String mPparent;

    @SerializedName("dataFilter")
    @Expose
    private DataFilter mDataFilter;

    /**
     * Boxed, so a missing "order" key stays null instead of 0; sorting or unboxing code must
     * handle null or it throws NullPointerException.
     */
    @SerializedName("order")
    @Expose
    private Integer mOrder;

    @SerializedName("id")
    @Expose
    private String mId;

    @SerializedName("curationPageId")
    @Expose
    private String mCurationPageId;

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getDesc() {
        return mDesc;
    }

    public void setDesc(String desc) {
        mDesc = desc;
    }

    public String getViewType() {
        return mViewType;
    }

    public void setViewType(String viewType) {
        mViewType = viewType;
    }

    public String getPparent() {
        return mPparent;
    }

    public void setPparent(String parent) {
        mPparent = parent;
    }

    public DataFilter getDataFilter() {
        return mDataFilter;
    }

    public void setDataFilter(DataFilter dataFilter) {
        mDataFilter = dataFilter;
    }

    public Integer getOrder() {
        return mOrder;
    }

    public void setOrder(Integer order) {
        mOrder = order;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getCurationPageId() {
        return mCurationPageId;
    }

    public void setCurationPageId(String curationPageId) {
        mCurationPageId = curationPageId;
    }
}
