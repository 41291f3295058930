package com.beldetia.radio.mobile.app.mari.apiclient;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * Category numbers and their API names map both ways; anything else is no category.
 */
public class ModelContractTest {

    @Test
    public void categoriesMapBothWaysAndUnknownIsNone() {
        String[] names = {"Music", "Artist", "Album", "Radio", "Account", "Upload", "Playlist", "RadioContent"};
        for (int i = 1; i <= names.length; i++) {
            assertEquals(names[i - 1], ModelContract.getSearchString(i));
            assertEquals(i, ModelContract.getCategoryInt(names[i - 1].toLowerCase()));
        }
        assertEquals("", ModelContract.getSearchString(0));
        assertEquals("", ModelContract.getSearchString(9));
        assertEquals(0, ModelContract.getCategoryInt("Comment"));
        assertEquals(0, ModelContract.getCategoryInt(null));
    }
}
