/*
 * One-line text row for the single lists. It inflates item_text_view, uses the layout's root
 * directly as the TextView, and shows the first entry of the item's lines.
 */
package com.beldetia.radio.mobile.app.mari.singleList.holders;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.apiclient.model.ModelWithAction;
import com.beldetia.radio.mobile.app.mari.singleList.BaseSingleListHolder;
import com.beldetia.radio.mobile.app.mari.singleList.SingleListListener;

public class ListOneLine extends BaseSingleListHolder {

    private ListOneLine(@NonNull View itemView) {
        super(itemView);
    }

    public ListOneLine(ViewGroup viewGroup) {
        this(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_text_view, viewGroup, false));
    }

    /**
     * Expects getLines() to hold at least one entry. The position and listener arguments are not
     * used.
     */
    @Override
    public void onBindView(ModelWithAction data, int position, SingleListListener listener) {
        ((TextView)itemView).setText(data.getLines().get(0));
    }
}
