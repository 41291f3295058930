package com.beldetia.radio.mobile.app.mari.Player.Model;

import com.beldetia.radio.mobile.app.mari.apiclient.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcel;
import org.parceler.ParcelConstructor;

/**
 * A chat message as the chat list shows it: sender, text, type ("cht" a message, "ann" an
 * announcement), time, mentions, the sender's labels and the sending state of an own message
 * (1 sending, 2 sent, 3 failed).
 */
@Parcel
public class ChatModel extends BaseModel {

    String fullname;
    String username;
    String content;
    String img;
    String type;
    /**
     * ISO 8601 time of the message, used as the paging offset.
     */
    String date;
    String userId;
    String radioId;
    String messageId;
    long time;
    EntityChatObject entity;
    String key;
    List<Label> labels = new ArrayList<>();
    int mStatus = 0;

    /**
     * For the parcel code, which fills the fields.
     */
    public ChatModel() {
    }

    public ChatModel(String fullname, String username, String content, String img, String type, String date,
                     String userId, String radioId, String messageId, long time, EntityChatObject entity, String key) {
        this.fullname = fullname;
        this.username = username;
        this.content = content;
        this.img = img;
        this.type = type;
        this.date = date;
        this.userId = userId;
        this.radioId = radioId;
        this.messageId = messageId;
        this.time = time;
        this.entity = entity;
        this.key = key;
    }

    public String getFullname() {
        return fullname;
    }

    public String getUsername() {
        return username;
    }

    public String getContent() {
        return content;
    }

    public String getImg() {
        return img;
    }

    public String getType() {
        return type;
    }

    public String getDate() {
        return date;
    }

    public String getUserId() {
        return userId;
    }

    public String getRadioId() {
        return radioId;
    }

    public String getMessageId() {
        return messageId;
    }

    public long getTime() {
        return time;
    }

    public EntityChatObject getEntity() {
        return entity;
    }

    public String getKey() {
        return key;
    }

    public List<Label> getLabels() {
        return labels;
    }

    public void setLabels(List<Label> labels) {
        this.labels = labels;
    }

    public int getmStatus() {
        return mStatus;
    }

    public void setmStatus(int status) {
        mStatus = status;
    }

    /**
     * A badge shown beside the sender's name: text, background and text colour.
     */
    @Parcel
    public static class Label {

        String name;
        String background;
        String color;

        @ParcelConstructor
        public Label(String name, String background, String color) {
            this.name = name;
            this.background = background;
            this.color = color;
        }

        public String getName() {
            return name;
        }

        public String getBackground() {
            return background;
        }

        public String getColor() {
            return color;
        }
    }
}
