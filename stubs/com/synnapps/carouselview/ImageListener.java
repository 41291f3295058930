package com.synnapps.carouselview;

import android.widget.ImageView;

/**
 * Stand-in for the unserved synnapps CarouselView library: fills the image of a page.
 */
public interface ImageListener {
    void setImageForPosition(int position, ImageView imageView);
}
