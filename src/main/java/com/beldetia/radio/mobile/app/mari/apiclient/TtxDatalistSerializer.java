/*
 * Builds a TtxCurationModel from a JSON object for Gson. It copies "viewType", "name" and
 * "dataFilter" when each has the expected JSON shape. Then, if "contentType" is a primitive, it
 * records the content type and parses "dataList" as TtxModel items only for the type "ttx". The
 * raw input and the finished model are both written to the Android log.
 */
package com.beldetia.radio.mobile.app.mari.apiclient;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.beldetia.radio.mobile.app.mari.apiclient.model.curation.DataFilter;
import com.beldetia.radio.mobile.app.mari.apiclient.model.curation.TtxCurationModel;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.TtxModel;

import java.lang.reflect.Type;
import java.util.List;

import timber.log.Timber;

public class TtxDatalistSerializer implements JsonDeserializer<TtxCurationModel> {

    @Override
    public TtxCurationModel deserialize(JsonElement json, Type type, JsonDeserializationContext context) throws JsonParseException {
        TtxCurationModel ttxContentModel = new TtxCurationModel();
        Log.e("...............", "here 1");
        Log.e("...............", json.toString());
        JsonObject jsonObject = json.getAsJsonObject();
        JsonElement contentType = jsonObject.get("contentType");
        JsonElement viewType = jsonObject.get("viewType");
        JsonElement name = jsonObject.get("name");
        JsonElement dataFilterEl = jsonObject.get("dataFilter");

        // Each optional field is checked on its own, so a missing or wrongly typed one stays at
        // the model's default without affecting the others.
        if (viewType !=null && viewType.isJsonPrimitive()){
            ttxContentModel.setViewType(viewType.getAsString());
        }
        if (name !=null && name.isJsonPrimitive()){
            ttxContentModel.setName(name.getAsString());
        }
        if (dataFilterEl !=null && dataFilterEl.isJsonObject()){
            // Deserializing through the context uses the adapters registered on the calling Gson
            // instance for DataFilter.
            ttxContentModel.setDataFilter((DataFilter)context.deserialize(dataFilterEl, new TypeToken<DataFilter>(){}.getType()));
        }

        Log.e("...............", String.valueOf(contentType));
        Log.e("...............", "primitive? : " + (contentType != null && contentType.isJsonPrimitive()));

        if (contentType !=null && contentType.isJsonPrimitive()) {
            Log.e("...............", "here 2");
            String contentTypeAsString = contentType.getAsString();
            ttxContentModel.setContentType(contentTypeAsString);
            JsonElement listElement = jsonObject.get("dataList");

            if(listElement!=null && listElement.isJsonArray()){
                Log.e("...............", "here 3");

                // Matching is case-insensitive, and only "ttx" leads to a parsed list. Any other
                // type is logged and leaves the data list unset, although the content type itself
                // is still stored.
                switch(contentTypeAsString.toLowerCase()){
                    case "ttx":
                        ttxContentModel.setDataList((List<TtxModel>)context.deserialize(listElement, new TypeToken<List<TtxModel>>(){}.getType()));
                        Timber.e("Succes deserializing ttx");
                        break;
                    default:
                        Timber.e("Deserializer for type %s not defined", contentTypeAsString);
                        break;
                }
            }
        }
        // A fresh Gson instance serializes the model for the log, so adapters registered on the
        // calling instance do not shape this output.
        Log.e("...............", new Gson().toJson(ttxContentModel));
        return ttxContentModel;
    }
}
