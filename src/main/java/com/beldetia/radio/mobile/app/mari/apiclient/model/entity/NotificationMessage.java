package com.beldetia.radio.mobile.app.mari.apiclient.model.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The text of a notification, and for a chat notification the sender and the room to reply in.
 */
public class NotificationMessage {

    @Expose
    @SerializedName("title")
    String mTitle = "";

    @Expose
    @SerializedName("username")
    String mUsername = "";

    @Expose
    @SerializedName("data")
    Data mData = null;

    public String getTitle() {
        return mTitle;
    }

    public String getUsername() {
        return mUsername;
    }

    public Data getData() {
        return mData;
    }

    /**
     * The chat room: a radio's room (type "Radio", id of the radio) or a direct room ("direct").
     */
    public static class Data {

        @Expose
        @SerializedName("roomId")
        String mRoomId = "";

        @Expose
        @SerializedName("roomType")
        String mRoomType = "";

        public String getRoomId() {
            return mRoomId;
        }

        public String getRoomType() {
            return mRoomType;
        }
    }
}
