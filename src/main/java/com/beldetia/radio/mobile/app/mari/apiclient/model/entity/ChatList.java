/*
 * Holds one page of chat messages as Gson reads them from the dataList key; the list starts empty,
 * so a response without that key still gives a usable list.
 */
package com.beldetia.radio.mobile.app.mari.apiclient.model.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.beldetia.radio.mobile.app.mari.Player.Model.MessageChatObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of chat messages, newest first.
 */
public class ChatList {

    @Expose
    @SerializedName("dataList")
    List<MessageChatObject> mDataList = new ArrayList<>();

    public List<MessageChatObject> getDataList() {
        return mDataList;
    }
}
