package com.synnapps.carouselview;

/**
 * Stand-in for the unserved synnapps CarouselView library: told which page was tapped.
 */
public interface ImageClickListener {
    void onClick(int position);
}
