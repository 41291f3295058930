package com.beldetia.radio.mobile.app.mari.apiclient;

/**
 * Content categories: the number the app switches on and the name the API uses for it (as
 * contentType, search category and analytics content type).
 */
public class ModelContract {

    /**
     * Names indexed by category number; index 0 is no category.
     */
    private static final String[] SEARCH_STRINGS = {"", "Music", "Artist", "Album", "Radio", "Account", "Upload",
            "Playlist", "RadioContent"};

    private ModelContract() {
    }

    /**
     * The API name of a category, "" for a number that is none.
     */
    public static String getSearchString(int category) {
        return category > 0 && category < SEARCH_STRINGS.length ? SEARCH_STRINGS[category] : "";
    }

    /**
     * The category of an API name, matched without regard to case; 0 for null or an unknown name.
     */
    public static int getCategoryInt(String contentType) {
        if (contentType != null) {
            for (int i = 1; i < SEARCH_STRINGS.length; i++) {
                if (SEARCH_STRINGS[i].equalsIgnoreCase(contentType)) return i;
            }
        }
        return 0;
    }
}
