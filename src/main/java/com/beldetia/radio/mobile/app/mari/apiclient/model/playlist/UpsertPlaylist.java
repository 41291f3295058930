package com.beldetia.radio.mobile.app.mari.apiclient.model.playlist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The body that sets a playlist's entries: the entry ids removed, and the entries in their new
 * order, each an existing entry (id) or a content to add (contentId).
 */
public class UpsertPlaylist {

    @Expose
    @SerializedName("deleteContent")
    List<String> mDeleteContent;

    @Expose
    @SerializedName("upsertContent")
    List<UpsertContent> mUpsertContent;

    public void setDeleteContent(List<String> deleteContent) {
        mDeleteContent = deleteContent;
    }

    public void setUpsertContent(List<UpsertContent> upsertContent) {
        mUpsertContent = upsertContent;
    }

    /**
     * One entry: an existing one by its id, or a new one by the content's id.
     */
    public class UpsertContent {

        @Expose
        @SerializedName("id")
        String mId;

        @Expose
        @SerializedName("contentId")
        String mContentId;

        public void setId(String id) {
            mId = id;
        }

        public void setContentId(String contentId) {
            mContentId = contentId;
        }
    }
}
