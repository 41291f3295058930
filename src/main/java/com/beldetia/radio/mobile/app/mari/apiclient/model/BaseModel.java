package com.beldetia.radio.mobile.app.mari.apiclient.model;

import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Feed;

import org.parceler.Parcel;

/**
 * Root of every model shown in a list. Holds the list state (position, selection, loading row,
 * favourite flag) and where the item came from (source content id and type, the feed post that
 * carries it). These fields are package-private because the generated parcel code reaches them
 * through BaseModel$$PackageHelper; they are local state and are not read from the API.
 */
@Parcel
public class BaseModel {

    String mSourceContentId = "";

    int mPosition = 0;

    boolean isSelected = false;

    boolean isLoadingItem = false;

    /** Transient: the feed holds this model in turn, so saving a queue as JSON would never end. */
    transient Feed mFeed = null;

    boolean isFavorite = false;

    String mSourceContentType = "";

    public boolean isLoadingItem() {
        return isLoadingItem;
    }

    public void setLoadingItem(boolean loadingItem) {
        isLoadingItem = loadingItem;
    }

    public void setPosition(int position) {
        mPosition = position;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public Feed getFeed() {
        return mFeed;
    }

    public void setFeed(Feed feed) {
        mFeed = feed;
    }

    public String getSourceContentId() {
        return mSourceContentId;
    }

    public void setSourceContentId(String sourceContentId) {
        mSourceContentId = sourceContentId;
    }

    public String getSourceContentType() {
        return mSourceContentType;
    }

    public void setSourceContentType(String sourceContentType) {
        mSourceContentType = sourceContentType;
    }
}
