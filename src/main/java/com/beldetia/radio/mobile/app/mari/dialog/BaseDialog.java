package com.beldetia.radio.mobile.app.mari.dialog;

import android.support.v4.app.DialogFragment;

import com.beldetia.radio.mobile.app.mari.BaseActivity;

/**
 * Base of the app's support dialogs, shown with the activity's support fragment manager.
 */
public abstract class BaseDialog extends DialogFragment {

    protected BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }
}
