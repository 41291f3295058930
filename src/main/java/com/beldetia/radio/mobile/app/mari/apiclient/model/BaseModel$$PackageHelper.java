/*
 * Static read and write pairs, one per BaseModel field, each touching the field directly on the
 * given instance with no checks; a null instance throws NullPointerException. The class has to
 * stay in BaseModel's package, the only place where those package-private fields can be reached.
 */
package com.beldetia.radio.mobile.app.mari.apiclient.model;

import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Feed;

/**
 * Gives the parcel classes of other packages access to the package-private BaseModel fields:
 * FG reads a field, FS writes it.
 */
public class BaseModel$$PackageHelper {

    private BaseModel$$PackageHelper() {
    }

    public static String accessBaseModel$FG$mSourceContentId(BaseModel base) {
        return base.mSourceContentId;
    }

    public static void accessBaseModel$FS$mSourceContentId(BaseModel base, String value) {
        base.mSourceContentId = value;
    }

    /**
     * BaseModel has a setter but no getter for mPosition, so other packages read it here.
     */
    public static int accessBaseModel$FG$mPosition(BaseModel base) {
        return base.mPosition;
    }

    public static void accessBaseModel$FS$mPosition(BaseModel base, int value) {
        base.mPosition = value;
    }

    public static boolean accessBaseModel$FG$isSelected(BaseModel base) {
        return base.isSelected;
    }

    public static void accessBaseModel$FS$isSelected(BaseModel base, boolean value) {
        base.isSelected = value;
    }

    public static boolean accessBaseModel$FG$isLoadingItem(BaseModel base) {
        return base.isLoadingItem;
    }

    public static void accessBaseModel$FS$isLoadingItem(BaseModel base, boolean value) {
        base.isLoadingItem = value;
    }

    /**
     * The transient modifier on mFeed does not block this direct access.
     */
    public static Feed accessBaseModel$FG$mFeed(BaseModel base) {
        return base.mFeed;
    }

    public static void accessBaseModel$FS$mFeed(BaseModel base, Feed value) {
        base.mFeed = value;
    }

    /**
     * BaseModel has no accessors for isFavorite, so other packages read and set it only through
     * this pair.
     */
    public static boolean accessBaseModel$FG$isFavorite(BaseModel base) {
        return base.isFavorite;
    }

    public static void accessBaseModel$FS$isFavorite(BaseModel base, boolean value) {
        base.isFavorite = value;
    }

    public static String accessBaseModel$FG$mSourceContentType(BaseModel base) {
        return base.mSourceContentType;
    }

    public static void accessBaseModel$FS$mSourceContentType(BaseModel base, String value) {
        base.mSourceContentType = value;
    }
}
