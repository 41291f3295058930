/*
 * Parses a one-item page with a plain new Gson, varying only contentType, and checks the runtime
 * class of the first item. Because no adapter is registered on this Gson, the choice of item class
 * has to be wired into DataListModel itself.
 */
package com.beldetia.radio.mobile.app.mari.apiclient.model;

import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Music;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.RadioContent;
import com.beldetia.radio.mobile.app.mari.comment.ContentComment;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/**
 * A page's items are read as the class its contentType names; items of an unknown type are dropped.
 */
@RunWith(RobolectricTestRunner.class)
public class DataListModelTest {

    private static DataListModel page(String contentType) {
        // Every page holds the same single item with id a and hasNext true, so contentType is the
        // only thing that differs between calls.
        return new Gson().fromJson("{\"contentType\":\"" + contentType + "\",\"hasNext\":true,\"dataList\":[{\"id\":\"a\"}]}", DataListModel.class);
    }

    @Test
    public void itemClassFollowsContentType() {
        // Lower-case music still maps to Music, so the type match ignores letter case here too.
        assertTrue(page("music").getDataList().get(0) instanceof Music);
        assertTrue(page("RadioContent").getDataList().get(0) instanceof RadioContent);
        assertTrue(page("Comment").getDataList().get(0) instanceof ContentComment);
        // An unknown type leaves an empty list rather than null, so isEmpty can be called
        // directly.
        assertTrue(page("Unknown").getDataList().isEmpty());
    }
}
