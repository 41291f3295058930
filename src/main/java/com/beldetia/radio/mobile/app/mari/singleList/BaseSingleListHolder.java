/*
 * Base row holder for the single-list screens. Adapters call onBindView to fill a row from one
 * item, and the listener gives the row access to the hosting activity.
 */
package com.beldetia.radio.mobile.app.mari.singleList;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.beldetia.radio.mobile.app.mari.apiclient.model.ModelWithAction;

public abstract class BaseSingleListHolder extends RecyclerView.ViewHolder {

    public BaseSingleListHolder(@NonNull View itemView) {
        super(itemView);
    }

    abstract public void onBindView(ModelWithAction data, int position, SingleListListener listener);
}
