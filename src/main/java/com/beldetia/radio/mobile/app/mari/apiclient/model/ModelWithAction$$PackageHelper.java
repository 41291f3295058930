package com.beldetia.radio.mobile.app.mari.apiclient.model;

/**
 * Gives the parcel classes of other packages access to the package-private ModelWithAction field.
 */
public class ModelWithAction$$PackageHelper {

    private ModelWithAction$$PackageHelper() {
    }

    public static String accessModelWithAction$FG$PLAYLIST_CONTENT_ID(ModelWithAction model) {
        return model.PLAYLIST_CONTENT_ID;
    }

    public static void accessModelWithAction$FS$PLAYLIST_CONTENT_ID(ModelWithAction model, String value) {
        model.PLAYLIST_CONTENT_ID = value;
    }
}
