/*
 * A dialog action with no title text whose click handler returns at once.
 */
package com.beldetia.radio.mobile.app.mari.dialog;

import android.content.Context;

import com.beldetia.radio.mobile.app.mari.BaseActivity;

public class EmptyAction extends DialogAction {

    @Override
    public String getActionTitle(Context context) {
        return "";
    }

    @Override
    public void onClick(BaseActivity activity) {
        return;
    }
}
