/*
 * Gives list rows access to the hosting BaseActivity.
 */
package com.beldetia.radio.mobile.app.mari.singleList;

import com.beldetia.radio.mobile.app.mari.BaseActivity;

public interface SingleListListener {

    BaseActivity getBaseActivity();
}
