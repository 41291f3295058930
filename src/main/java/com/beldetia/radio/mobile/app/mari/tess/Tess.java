/*
 * Displays a horizontal carousel of five items that fills the screen width with a 16:9 height. It
 * saves the screen size in static fields, which TessHolder reads to size each item, so holders are
 * only sized correctly once onCreate has run.
 */
package com.beldetia.radio.mobile.app.mari.tess;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;

import com.gtomato.android.ui.transformer.LinearViewTransformer;
import com.gtomato.android.ui.widget.CarouselView;
import com.beldetia.radio.mobile.app.mari.R;

public class Tess extends AppCompatActivity {

    CarouselView carouselView;
    /**
     * Written in onCreate and read by TessHolder, so these stay 0 until this activity has been
     * created.
     */
    public static int height;
    public static int width;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tess);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        height = displayMetrics.heightPixels;
        width = displayMetrics.widthPixels;


        double carouselHeight = width;
        // The height is 9/16 of the width; for a width of 1080, 1080 × 0.5625 = 607.5, which
        // becomes 607 after the int cast below.
        carouselHeight = carouselHeight * 0.5625;

        carouselView = findViewById(R.id.carousel);
        carouselView.getLayoutParams().width = displayMetrics.widthPixels;
        carouselView.getLayoutParams().height = (int) carouselHeight;
        carouselView.requestLayout();


        TessAdapter tessAdapter = new TessAdapter();
        // Five fixed entries, "0" through "4", added directly to the adapter's list before it is
        // attached.
        tessAdapter.getList().add("0");
        tessAdapter.getList().add("1");
        tessAdapter.getList().add("2");
        tessAdapter.getList().add("3");
        tessAdapter.getList().add("4");

        carouselView.setTransformer(new LinearViewTransformer());
        carouselView.setAdapter(tessAdapter);
        carouselView.setClipChildren(false);
        carouselView.setExtraVisibleChilds(4);
        // Items scroll into place when tapped, while fling gestures are turned off.
        carouselView.setClickToScroll(true);
        carouselView.setEnableFling(false);

    }

}
