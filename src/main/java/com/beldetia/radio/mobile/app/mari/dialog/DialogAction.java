package com.beldetia.radio.mobile.app.mari.dialog;

import android.content.Context;

import com.beldetia.radio.mobile.app.mari.BaseActivity;

/**
 * One row of an action dialog: the title shown and what a tap on it does.
 */
public abstract class DialogAction {

    public abstract String getActionTitle(Context context);

    public abstract void onClick(BaseActivity activity);
}
