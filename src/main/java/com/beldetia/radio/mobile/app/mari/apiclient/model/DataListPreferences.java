package com.beldetia.radio.mobile.app.mari.apiclient.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Data list holding the current preferences
 */

public class DataListPreferences extends DataListModel {
    /**
     * Package-private with no serialization annotations; it starts empty, never null.
     */
    List<AppSettings.Preference> currentPreferences = new ArrayList<>();
    
}
