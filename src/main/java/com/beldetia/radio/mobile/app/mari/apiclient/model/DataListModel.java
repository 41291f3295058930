package com.beldetia.radio.mobile.app.mari.apiclient.model;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.beldetia.radio.mobile.app.mari.apiclient.ModelContract;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Account;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Album;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Artist;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Music;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Playlist;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Radio;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.RadioContent;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.TtxModel;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Upload;
import com.beldetia.radio.mobile.app.mari.comment.ContentComment;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * One page of a list answer: the items' content type, the items, and whether another page
 * follows. The items are read as the class their content type names, so callers take the list
 * as the element type they know it holds.
 */
@JsonAdapter(DataListModel.Deserializer.class)
public class DataListModel {

    @Expose
    @SerializedName("contentType")
    String contentType = "";

    @Expose
    @SerializedName("dataList")
    List<? extends BaseModel> dataList = new ArrayList<>();

    @Expose
    @SerializedName("hasNext")
    Boolean hasNext = false;

    public String getContentType() {
        return contentType;
    }

    /**
     * The items, untyped: callers take them as the element type they know this content type has.
     */
    @SuppressWarnings("rawtypes")
    public List getDataList() {
        return dataList;
    }

    public Boolean getHasNext() {
        return hasNext;
    }

    /**
     * The item class of a content type: the eight categories of ModelContract, "Comment" for
     * content comments and "Ttx" for topics; null for any other.
     */
    static Class<? extends BaseModel> itemClass(String contentType) {
        switch (ModelContract.getCategoryInt(contentType)) {
            case 1:
                return Music.class;
            case 2:
                return Artist.class;
            case 3:
                return Album.class;
            case 4:
                return Radio.class;
            case 5:
                return Account.class;
            case 6:
                return Upload.class;
            case 7:
                return Playlist.class;
            case 8:
                return RadioContent.class;
            default:
                if ("comment".equalsIgnoreCase(contentType)) return ContentComment.class;
                if ("ttx".equalsIgnoreCase(contentType)) return TtxModel.class;
                return null;
        }
    }

    /**
     * Reads a page, choosing the item class from "contentType". Items of an unknown type are
     * dropped (logged), so the list is empty rather than filled with bare models.
     */
    public static class Deserializer implements JsonDeserializer<DataListModel> {

        @Override
        public DataListModel deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            DataListModel model = new DataListModel();
            JsonObject object = json.getAsJsonObject();
            JsonElement contentType = object.get("contentType");
            JsonElement hasNext = object.get("hasNext");
            JsonElement list = object.get("dataList");
            if (contentType != null && contentType.isJsonPrimitive()) model.contentType = contentType.getAsString();
            if (hasNext != null && hasNext.isJsonPrimitive()) model.hasNext = hasNext.getAsBoolean();
            Class<? extends BaseModel> itemClass = itemClass(model.contentType);
            if (list != null && list.isJsonArray()) {
                if (itemClass == null) {
                    Timber.w("No item class for content type %s", model.contentType);
                } else {
                    model.dataList = context.deserialize(list, TypeToken.getParameterized(List.class, itemClass).getType());
                }
            }
            return model;
        }
    }
}
