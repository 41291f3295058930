/*
 * Callback an album holder uses to reach the host activity for playback and to read every item in
 * the list.
 */
package com.beldetia.radio.mobile.app.mari.album;

import com.beldetia.radio.mobile.app.mari.BaseActivity;
import com.beldetia.radio.mobile.app.mari.apiclient.model.ModelWithAction;

import java.util.List;

public interface AlbumListener {
    BaseActivity getBaseActivity();
    List<ModelWithAction> gelAllData();
}
