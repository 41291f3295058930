/*
 * Builds a ListPreferenceModel from a JSON object for Gson, choosing the element class of
 * "dataList" from the "contentType" string. For "ttxtree" items, each item and each of its direct
 * children is marked selected when its id matches a "value" in the "currentPreferences" array,
 * using isSelected. For "radio", items are left as parsed. The "currentPreferences" array is also
 * parsed into the model's own list. When contentType is missing or not a primitive, only an empty
 * model is returned.
 */
package com.beldetia.radio.mobile.app.mari.apiclient;

import android.util.Log;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.beldetia.radio.mobile.app.mari.preference.model.BasePreferenceModel;
import com.beldetia.radio.mobile.app.mari.preference.model.ListPreferenceModel;
import com.beldetia.radio.mobile.app.mari.preference.model.PreferenceRadioModel;
import com.beldetia.radio.mobile.app.mari.preference.model.PreferenceTtxModel;

import java.lang.reflect.Type;
import java.util.List;

public class PreferenceListSerializer implements JsonDeserializer<ListPreferenceModel> {

    @Override
    public ListPreferenceModel deserialize(JsonElement json, Type type, JsonDeserializationContext context) throws JsonParseException {
        Log.e("PreferenSerializer","start");
        ListPreferenceModel preferenceModel = new ListPreferenceModel();

        JsonObject jsonObject = json.getAsJsonObject();
        JsonElement contentType = jsonObject.get("contentType");
        JsonElement currentPreferences = jsonObject.get("currentPreferences");

        // Without a primitive contentType, both "dataList" and "currentPreferences" are skipped
        // even if they are present.
        if (contentType != null && contentType.isJsonPrimitive()) {
            String contentTypeAsString = contentType.getAsString();
            preferenceModel.setContentType(contentTypeAsString);
            JsonElement listElement = jsonObject.get("dataList");

            if(listElement!=null && listElement.isJsonArray()){
                Log.e("dataListElement", listElement.toString());

                // Lowercasing makes the match case-insensitive, so "TtxTree" takes the "ttxtree"
                // branch. A type that matches neither case leaves the data list unset, because
                // there is no default branch.
                switch(contentTypeAsString.toLowerCase()) {

                    case "ttxtree":
                        Log.e("PreferenSerializer","ttxtree");
                        // Because of generic erasure, the list built here holds PreferenceTtxModel
                        // objects at runtime. That is what lets the loop below cast each element
                        // back to that class.
                        preferenceModel.setDataList((List<BasePreferenceModel>)context.deserialize(listElement, new TypeToken<List<PreferenceTtxModel>>() {}.getType()));
                        for (BasePreferenceModel preferenceCategory: preferenceModel.getDataList()){
                            PreferenceTtxModel dataListModel = (PreferenceTtxModel)preferenceCategory;
                            dataListModel.setSelected(isSelected(currentPreferences, dataListModel.getId()));
                            // Only one level of children is marked; deeper descendants keep
                            // whatever selection state they were parsed with.
                            if (dataListModel.getChildren().size()>0){
                                // The cast through a raw List treats the children as
                                // PreferenceTtxModel. This relies on Gson having created them as
                                // that class when it parsed the parent.
                                for (PreferenceTtxModel child:(List<PreferenceTtxModel>) (List) dataListModel.getChildren()){
                                    child.setSelected(isSelected(currentPreferences, child.getId()));
                                }
                            }

                        }
                        break;

                    case "radio":
                        Log.e("PreferenSerializer","radio");
                        preferenceModel.setDataList((List<BasePreferenceModel>)context.deserialize(listElement, new TypeToken<List<PreferenceRadioModel>>() {}.getType()));
                        break;

                }
            }

            // This is the same element already read into currentPreferences above. Here it is
            // turned into typed objects, not just matched against ids.
            JsonElement selectedPreferencesElement = jsonObject.get("currentPreferences");

            if(selectedPreferencesElement!=null && selectedPreferencesElement.isJsonArray()){
                preferenceModel.setCurrentPreferences((List<ListPreferenceModel.CurrentPreferences>)context.deserialize(selectedPreferencesElement, new TypeToken<List<ListPreferenceModel.CurrentPreferences>>() {}.getType()));
            }
        }
        return preferenceModel;
    }

    /**
     * Scans the array linearly and stops at the first match. For example, with
     * [{"value":"12"},{"value":"7"}] and id "7", the second entry matches and the method returns
     * true. Entries that are not objects are skipped. A null or non-array argument returns false.
     */
    private boolean isSelected(JsonElement currentPreferences, String id) {
        boolean isSelected = false;
        if (currentPreferences != null && currentPreferences.isJsonArray()){
            for(JsonElement pref: currentPreferences.getAsJsonArray()){
                if (pref.isJsonObject()){
                    JsonObject prefObject = pref.getAsJsonObject();
                    if ( id.equals(prefObject.get("value").getAsString())){
                        isSelected = true;
                        break;
                    }
                }

            }
        }
        return isSelected;
    }

}
