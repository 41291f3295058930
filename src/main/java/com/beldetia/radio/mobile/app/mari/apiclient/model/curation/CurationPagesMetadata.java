package com.beldetia.radio.mobile.app.mari.apiclient.model.curation;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.beldetia.radio.mobile.app.mari.apiclient.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * One section of a curation page: its title, how it is drawn (viewType and layout, and the same
 * for its "more" page), what it lists (dataFilter), which of an item's fields fill its text lines
 * and how many rows each may take, and an optional action button. The items, once fetched, are
 * kept on the section (data) and are not part of the API answer.
 */
public class CurationPagesMetadata extends BaseModel {

    @Expose
    @SerializedName("id")
    String id = "";

    @Expose
    @SerializedName("name")
    String name = "";

    @Expose
    @SerializedName("curationPageId")
    String curationPageId = "";

    @Expose
    @SerializedName("viewType")
    String viewType = "";

    @Expose
    @SerializedName("layout")
    String layout = "";

    @Expose
    @SerializedName("viewTypeOnMore")
    String viewTypeOnMore;

    @Expose
    @SerializedName("layoutOnMore")
    String layoutOnMore;

    @Expose
    @SerializedName("childs")
    List<Child> childs = new ArrayList<>();

    @Expose
    @SerializedName("dataFilter")
    DataFilter dataFilter = new DataFilter();

    @Expose
    @SerializedName("directDataList")
    boolean directDataList = false;

    @Expose
    @SerializedName("hasMore")
    boolean hasMore = false;

    @Expose
    @SerializedName("actionButtonEnable")
    boolean actionButtonEnable = false;

    @Expose
    @SerializedName("actionButtonText")
    String actionButtonText = "";

    @Expose
    @SerializedName("actionButtonLink")
    String actionButtonLink = "";

    /**
     * Names of the item fields shown on the first, second and third line; empty shows the item's
     * own lines.
     */
    @Expose
    @SerializedName("dynamicField1")
    String mDynamicField1 = "";

    @Expose
    @SerializedName("dynamicField2")
    String mDynamicField2 = "";

    @Expose
    @SerializedName("dynamicField3")
    String mDynamicField3 = "";

    @Expose
    @SerializedName("dynamicField1Row")
    int mDynamicField1Row = 1;

    @Expose
    @SerializedName("dynamicField2Row")
    int mDynamicField2Row = 1;

    transient List<? extends BaseModel> data = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getCurationPageId() {
        return curationPageId;
    }

    public String getViewType() {
        return viewType;
    }

    public String getLayout() {
        return layout;
    }

    public String getViewTypeOnMore() {
        return viewTypeOnMore;
    }

    public void setViewTypeOnMore(String viewTypeOnMore) {
        this.viewTypeOnMore = viewTypeOnMore;
    }

    public String getLayoutOnMore() {
        return layoutOnMore;
    }

    public void setLayoutOnMore(String layoutOnMore) {
        this.layoutOnMore = layoutOnMore;
    }

    public List<Child> getChilds() {
        return childs;
    }

    public DataFilter getDataFilter() {
        return dataFilter;
    }

    public boolean isDirectDataList() {
        return directDataList;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public boolean isActionButtonEnable() {
        return actionButtonEnable;
    }

    public String getActionButtonText() {
        return actionButtonText;
    }

    public String getActionButtonLink() {
        return actionButtonLink;
    }

    public String getmDynamicField1() {
        return mDynamicField1;
    }

    public String getmDynamicField2() {
        return mDynamicField2;
    }

    public String getmDynamicField3() {
        return mDynamicField3;
    }

    public int getmDynamicField1Row() {
        return mDynamicField1Row;
    }

    public int getmDynamicField2Row() {
        return mDynamicField2Row;
    }

    /**
     * Never null: an empty list until the section's items are fetched.
     */
    public List<? extends BaseModel> getData() {
        return data == null ? new ArrayList<BaseModel>() : data;
    }

    public void setData(List<? extends BaseModel> data) {
        this.data = data;
    }
}
