/*
 * Writes a JsonObject into a Parcel with DataFilterGSONConverter and reads it back through the
 * same converter, then compares the result with the input. The test runs under a plain
 * Application, so Robolectric does not start the app's own Application class for it.
 */
package com.beldetia.radio.mobile.app.mari.apiclient.model.curation;

import android.app.Application;
import android.os.Parcel;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * A curation section's filter survives a trip through a Parcel; a missing filter stays missing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataFilterGSONConverterTest {

    private JsonObject roundTrip(JsonObject input) {
        DataFilterGSONConverter converter = new DataFilterGSONConverter();
        Parcel parcel = Parcel.obtain();
        converter.toParcel(input, parcel);
        // Rewinds the parcel before reading. Without this, fromParcel would start reading after
        // the written data.
        parcel.setDataPosition(0);
        return converter.fromParcel(parcel);
    }

    @Test
    public void filterAndMissingFilterRoundTrip() {
        JsonObject filter = new JsonObject();
        filter.addProperty("genre", "jazz");
        assertEquals(filter, roundTrip(filter));
        // An empty object must come back as an empty object, which is kept distinct from the null
        // case checked next.
        assertEquals(new JsonObject(), roundTrip(new JsonObject()));
        assertNull(roundTrip(null));
    }
}
