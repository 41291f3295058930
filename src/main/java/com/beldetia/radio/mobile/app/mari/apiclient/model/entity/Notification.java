package com.beldetia.radio.mobile.app.mari.apiclient.model.entity;

import android.support.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.beldetia.radio.mobile.app.mari.BaseActivity;
import com.beldetia.radio.mobile.app.mari.apiclient.ServiceGenerator;
import com.beldetia.radio.mobile.app.mari.apiclient.model.BaseModel;
import com.beldetia.radio.mobile.app.mari.apiclient.services.AccountsService;
import com.beldetia.radio.mobile.app.mari.social.feed.SingleFeedFragment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * An activity notification: who did something (from), what (message), about which content
 * (contentType "Feed", "Account" or "Chat", and its id), and whether the user has read it.
 */
public class Notification extends BaseModel {

    @Expose
    @SerializedName("id")
    String mId = "";

    @Expose
    @SerializedName("contentType")
    String mContentType = "";

    @Expose
    @SerializedName("contentId")
    String mContentId = "";

    @Expose
    @SerializedName("isRead")
    boolean mRead = false;

    @Expose
    @SerializedName("created")
    Date mCreated = new Date();

    /**
     * The small image of the content (a feed post's image).
     */
    @Expose
    @SerializedName("image")
    String mImage = "";

    @Expose
    @SerializedName("from")
    List<NotificationFrom> mFrom = new ArrayList<>();

    @Expose
    @SerializedName("message")
    NotificationMessage mMessage = new NotificationMessage();

    public String getId() {
        return mId;
    }

    public String getContentType() {
        return mContentType;
    }

    public boolean isRead() {
        return mRead;
    }

    public void setRead(boolean read) {
        mRead = read;
    }

    public Date getCreated() {
        return mCreated;
    }

    public String getCoverImageSmall() {
        return mImage;
    }

    public List<NotificationFrom> getmFrom() {
        return mFrom;
    }

    public NotificationMessage getmMessage() {
        return mMessage;
    }

    /**
     * The senders' usernames, in order; the text links them.
     */
    public List<String> getListUsername() {
        List<String> names = new ArrayList<>();
        if (mFrom != null) {
            for (NotificationFrom from : mFrom) names.add(from.getUsername());
        }
        return names;
    }

    /**
     * The senders as the start of the notification text, with a trailing space: "ana ",
     * "ana and budi ", or "ana, budi and 3 others ".
     */
    public String getFromFormated() {
        List<String> names = getListUsername();
        switch (names.size()) {
            case 0:
                return "";
            case 1:
                return names.get(0) + " ";
            case 2:
                return names.get(0) + " and " + names.get(1) + " ";
            default:
                return names.get(0) + ", " + names.get(1) + " and " + (names.size() - 2) + " others ";
        }
    }

    /**
     * Marks the notification read (here and on the server) and opens what it is about: the feed
     * post, or the first sender's profile.
     */
    public void onClick(@NonNull BaseActivity activity) {
        if (!mRead) {
            mRead = true;
            ServiceGenerator.createServiceWithAuth(AccountsService.class, activity).readNotification(mId, "true")
                    .enqueue(new Callback<Void>() {
                        @Override
                        public void onResponse(Call<Void> call, Response<Void> response) {
                        }

                        @Override
                        public void onFailure(Call<Void> call, Throwable t) {
                        }
                    });
        }
        if ("Feed".equals(mContentType)) {
            activity.startFragment(SingleFeedFragment.newInstance(mContentId));
        } else if ("Account".equals(mContentType) && mFrom != null && !mFrom.isEmpty()) {
            mFrom.get(0).onClick(activity);
        }
    }
}
