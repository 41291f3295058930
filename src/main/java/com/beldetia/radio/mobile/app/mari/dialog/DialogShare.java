/*
 * A dialog action with the fixed title "Share".
 */
package com.beldetia.radio.mobile.app.mari.dialog;

import android.content.Context;

import com.beldetia.radio.mobile.app.mari.BaseActivity;

public class DialogShare extends DialogAction {
    @Override
    public String getActionTitle(Context context) {
        return "Share";
    }

    @Override
    public void onClick(BaseActivity activity) {

    }
}
