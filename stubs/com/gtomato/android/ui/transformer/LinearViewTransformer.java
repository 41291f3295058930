package com.gtomato.android.ui.transformer;

import android.view.View;

import com.gtomato.android.ui.widget.CarouselView;

/**
 * Stand-in for the unserved gtomato CarouselView library: lays the items side by side in a flat
 * row, each at full size whatever its position.
 */
public class LinearViewTransformer implements CarouselView.ViewTransformer {

    @Override
    public void transform(View view, float position) {
        view.setScaleX(1f);
        view.setScaleY(1f);
        view.setTranslationX(0f);
    }
}
