/*
 * Binds the endless-scroll adapter to ModelWithAction items and BaseSingleListHolder rows for the
 * single-list screens.
 */
package com.beldetia.radio.mobile.app.mari.singleList;

import com.beldetia.radio.mobile.app.mari.apiclient.EndlessScrollAdapter;
import com.beldetia.radio.mobile.app.mari.apiclient.model.ModelWithAction;

public abstract class BaseSingleListAdapter extends EndlessScrollAdapter<ModelWithAction, BaseSingleListHolder> {

}
