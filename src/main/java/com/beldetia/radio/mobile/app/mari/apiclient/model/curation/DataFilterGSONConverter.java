/*
 * Lets Parceler carry a Gson JsonObject through an Android Parcel as its JSON text. toParcel
 * writes the text and fromParcel parses it back.
 */
package com.beldetia.radio.mobile.app.mari.apiclient.model.curation;

import android.os.Parcel;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.parceler.ParcelConverter;

public class DataFilterGSONConverter implements ParcelConverter<JsonObject> {

    // A null object is written as an empty string and read back as null.
    @Override
    public void toParcel(JsonObject input, Parcel parcel) {
        if ( input != null )
            parcel.writeString(input.toString());
        else
            parcel.writeString("");
    }

    @Override
    public JsonObject fromParcel(Parcel parcel) {
        String json = parcel.readString();
        // An empty object is written as "{}" (length 2), so it comes back as an empty object, not
        // null.
        if(json.length() > 0) {
            JsonParser parser = new JsonParser();
            // A JSON value that is not an object fails this cast with ClassCastException.
            JsonObject o = (JsonObject)parser.parse(json);
            return  o;
        }

        return null;
    }
}
