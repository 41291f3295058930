/*
 * Holds the text and image views for one carousel item and resizes both to a square as wide as the
 * screen, using the width that Tess saved.
 */
package com.beldetia.radio.mobile.app.mari.tess;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldetia.radio.mobile.app.mari.R;

public class TessHolder extends RecyclerView.ViewHolder {
    public TextView tess;
    public ImageView imgTess;

    public TessHolder(View itemView) {
        super(itemView);
        tess = itemView.findViewById(R.id.tess);
        imgTess = itemView.findViewById(R.id.img_tess);

        // The size comes from Tess.width; if Tess.onCreate has not run, the value is 0 and the
        // item gets zero size.
        itemView.getLayoutParams().width = Tess.width ;
        itemView.getLayoutParams().height = Tess.width ;
        itemView.requestLayout();



        imgTess.getLayoutParams().width = Tess.width ;
        imgTess.getLayoutParams().height = Tess.width ;
        imgTess.requestLayout();
    }


}
