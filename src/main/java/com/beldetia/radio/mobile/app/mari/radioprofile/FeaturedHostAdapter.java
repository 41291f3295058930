package com.beldetia.radio.mobile.app.mari.radioprofile;

import android.content.Context;

import com.beldetia.radio.mobile.app.mari.radioprofile.moreinfo.MoreFeaturedHostAdapter;

/**
 * A radio's hosts on its profile page, in the same round tiles as the full host list.
 */
public class FeaturedHostAdapter extends MoreFeaturedHostAdapter {
    public FeaturedHostAdapter(Context context) {
        super(context);
    }
}
