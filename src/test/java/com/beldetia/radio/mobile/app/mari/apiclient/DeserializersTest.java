/*
 * Checks the Gson instance that ServiceGenerator exposes by parsing small JSON bodies. Each check
 * then looks at either the runtime class of the list items or the tree that the parsed model turns
 * back into. Every input goes through read, so the literals use single quotes where JSON needs
 * double quotes. The topic and TTX checks serialize the model back to a JsonObject, because that
 * tree is how they reach the per-node selected flag and the list.
 */
package com.beldetia.radio.mobile.app.mari.apiclient;

import com.beldetia.radio.mobile.app.mari.apiclient.model.curation.TtxCurationModel;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Radio;
import com.beldetia.radio.mobile.app.mari.apiclient.model.search.SearchResult;
import com.beldetia.radio.mobile.app.mari.preference.model.ListPreferenceModel;
import com.beldetia.radio.mobile.app.mari.preference.model.PreferenceRadioModel;
import com.beldetia.radio.mobile.app.mari.preference.model.PreferenceTtxModel;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The deserializers ServiceGenerator registers pick the item class by "contentType" (any letter
 * case) and leave the list unset for a type they don't know.
 */
@RunWith(RobolectricTestRunner.class)
public class DeserializersTest {

    /**
     * Swaps every single quote for a double quote before parsing, which keeps the literals free of
     * escapes. Any literal passed here must therefore not need a real apostrophe in its text.
     */
    private static <T> T read(String json, Class<T> type) {
        return ServiceGenerator.GSON.fromJson(json.replace('\'', '"'), type);
    }

    @Test
    public void searchResultItemsAreOfTheContentTypesClass() {
        // getDataList is a raw List here, so get(0) is an Object and instanceof tests the class
        // the deserializer actually built.
        List radios = read("{'contentType':'Radio','dataList':[{'id':'r1'}]}", SearchResult.class).getDataList();
        assertTrue(radios.get(0) instanceof Radio);
        // With a Ttx contentType, SearchResult's reader leaves the list null rather than empty, so
        // the check is for null.
        assertNull(read("{'contentType':'Ttx','dataList':[{'id':'t1'}]}", SearchResult.class).getDataList());
    }

    @Test
    public void preferenceItemsByTypeAndTopicsMarkedFromCurrentChoices() {
        // One root t1 with children t2 and t3, and currentPreferences names only t2. The expected
        // result is t2 selected while its parent t1 and its sibling t3 stay unselected.
        ListPreferenceModel topics = read("{'contentType':'ttxtree','dataList':[{'id':'t1','children':[{'id':'t2'},{'id':'t3'}]}],"
                + "'currentPreferences':[{'contentType':'Ttx','value':'t2'}]}", ListPreferenceModel.class);
        assertTrue(topics.getDataList().get(0) instanceof PreferenceTtxModel);
        // Converts the parsed model back to a tree so the selected flag of each node can be read
        // by key.
        JsonObject topic = ServiceGenerator.GSON.toJsonTree(topics).getAsJsonObject().getAsJsonArray("dataList").get(0).getAsJsonObject();
        assertFalse(topic.get("selected").getAsBoolean());
        assertTrue(topic.getAsJsonArray("children").get(0).getAsJsonObject().get("selected").getAsBoolean());
        assertFalse(topic.getAsJsonArray("children").get(1).getAsJsonObject().get("selected").getAsBoolean());
        // The same dataList under a Radio type yields PreferenceRadioModel items, so the item
        // class comes from contentType and not from the target model.
        assertTrue(read("{'contentType':'Radio','dataList':[{'id':'r1'}]}", ListPreferenceModel.class).getDataList().get(0) instanceof PreferenceRadioModel);
    }

    @Test
    public void topicSectionListIsReadForTtxOnly() {
        // Upper-case TTX still counts, so the list is read and its item's id x1 comes back out in
        // the serialized tree.
        JsonObject ttx = ServiceGenerator.GSON.toJsonTree(read("{'contentType':'TTX','dataList':[{'id':'x1'}]}", TtxCurationModel.class)).getAsJsonObject();
        assertEquals("x1", ttx.getAsJsonArray("dataList").get(0).getAsJsonObject().get("id").getAsString());
        JsonObject music = ServiceGenerator.GSON.toJsonTree(read("{'contentType':'Music','dataList':[{'id':'x1'}]}", TtxCurationModel.class)).getAsJsonObject();
        // For Music the list is never set, so the serialized tree has no dataList key at all.
        assertFalse(music.has("dataList"));
    }
}
