/*
 * Holds the context, popup item and dialog callback that each popup variant uses when it binds its
 * layout. It also records one-time popups as never to be shown again.
 */
package com.beldetia.radio.mobile.app.mari.startupPopup;

import android.content.Context;
import android.view.ViewGroup;

import com.beldetia.radio.mobile.app.mari.apiclient.model.startupPopup.StartupPopupItem;
import com.beldetia.radio.mobile.app.mari.dialog.StartupDialog;

abstract public class StartupPopupPresenter {

    Context context;
    StartupPopupItem startupPopupItem;
    StartupDialog.StartUpAction action;

    StartupPopupPresenter(Context context, StartupPopupItem startupPopupItem, StartupDialog.StartUpAction action) {
        this.context = context;
        this.startupPopupItem = startupPopupItem;
        this.action = action;

        // The flag is stored as soon as the presenter is constructed, before binding, so isShow
        // returns false for this id afterward.
        if (startupPopupItem.isOneTime())
            StartupPreference.setNeverShow(context, startupPopupItem.getId());
    }

    abstract public void bindView(ViewGroup view);
}
