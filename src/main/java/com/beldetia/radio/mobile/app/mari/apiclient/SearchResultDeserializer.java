/*
 * Turns a search response into a SearchResult for Gson, reading "contentType", an optional
 * "topResult" object and the "dataList" array. The content type, matched case-insensitively,
 * decides which entity class each list element becomes. The top result is parsed as DataListModel
 * itself, independent of that choice. Each field is filled only when its JSON element has the
 * expected shape, so a partial response yields a partially filled result rather than an exception
 * from this method.
 */
package com.beldetia.radio.mobile.app.mari.apiclient;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.beldetia.radio.mobile.app.mari.apiclient.model.DataListModel;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Account;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Album;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Artist;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Music;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Playlist;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Radio;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.RadioContent;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Upload;
import com.beldetia.radio.mobile.app.mari.apiclient.model.search.SearchResult;

import java.lang.reflect.Type;
import java.util.List;

import timber.log.Timber;

public class SearchResultDeserializer implements JsonDeserializer<SearchResult> {
    @Override
    public SearchResult deserialize(JsonElement json, Type type, JsonDeserializationContext context) throws JsonParseException {
        SearchResult searchResult = new SearchResult();

        JsonObject jsonObject = json.getAsJsonObject();
        JsonElement contentType = jsonObject.get("contentType");
        JsonElement topResult = jsonObject.get("topResult");
        JsonElement listElement = jsonObject.get("dataList");

        // Staying null when contentType is absent or not a primitive is what later turns off list
        // parsing altogether.
        String contentTypeAsString = null;
        if (contentType!=null && contentType.isJsonPrimitive()) {
            contentTypeAsString = contentType.getAsString();
            searchResult.setContentType(contentTypeAsString);
        }

        // The top result does not depend on contentType and is always requested as
        // DataListModel.class, not as the subclass chosen for the list.
        if(topResult!=null && topResult.isJsonObject())
            searchResult.setTopResult((DataListModel)context.deserialize(topResult, DataListModel.class));

        // The list is parsed only when there is a content type to pick the element class and
        // "dataList" is an actual array.
        if(listElement!=null && contentTypeAsString !=null && listElement.isJsonArray()){
            // Lowercasing lets, for example, "RadioContent" select the "radiocontent" branch and
            // produce RadioContent elements.
            switch(contentTypeAsString.toLowerCase()){
                case "music":
                    // The cast to List<DataListModel> works through erasure; at runtime the
                    // elements are Music instances. Every branch below follows the same pattern
                    // with its own entity class.
                    searchResult.setDataList((List<DataListModel>)context.deserialize(listElement, new TypeToken<List<Music>>(){}.getType()));
                    Timber.d("Succes deserializing music");
                    break;
                case "artist":
                    searchResult.setDataList((List<DataListModel>)context.deserialize(listElement, new TypeToken<List<Artist>>(){}.getType()));
                    Timber.d("Succes deserializing artist");
                    break;
                case "account":
                    searchResult.setDataList((List<DataListModel>)context.deserialize(listElement, new TypeToken<List<Account>>(){}.getType()));
                    Timber.d("Succes deserializing account");
                    break;
                case "album":
                    searchResult.setDataList((List<DataListModel>)context.deserialize(listElement, new TypeToken<List<Album>>(){}.getType()));
                    Timber.d("Succes deserializing album");
                    break;
                case "playlist":
                    searchResult.setDataList((List<DataListModel>)context.deserialize(listElement, new TypeToken<List<Playlist>>(){}.getType()));
                    Timber.d("Succes deserializing playlist");
                    break;
                case "radio":
                    searchResult.setDataList((List<DataListModel>)context.deserialize(listElement, new TypeToken<List<Radio>>(){}.getType()));
                    Timber.d("Success deserializing radio");
                    break;
                case "upload":
                    searchResult.setDataList((List<DataListModel>)context.deserialize(listElement, new TypeToken<List<Upload>>(){}.getType()));
                    Timber.d("Succes deserializing artist");
                    break;
                case "radiocontent":
                    searchResult.setDataList((List<DataListModel>)context.deserialize(listElement, new TypeToken<List<RadioContent>>(){}.getType()));
                    Timber.d("Succes deserializing artist");
                    break;
                // An unknown type is only logged as a warning, leaving the result's data list
                // unset.
                default:
                    Timber.w("Deserializer for type %s not defined", contentTypeAsString);
                    break;
            }
        }
        // The result may carry just a content type or a top result when the other parts were
        // missing.
        return searchResult;
    }
}
