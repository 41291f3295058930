package com.synnapps.carouselview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Stand-in for the unserved synnapps CarouselView library: a FrameLayout holding a ViewPager of
 * image pages, filled by the ImageListener; while attached it moves on a page every 3.5 seconds,
 * from the last page back to the first.
 */
public class CarouselView extends FrameLayout {

    private static final long SLIDE_INTERVAL = 3500;

    private final ViewPager viewPager;

    private ImageListener imageListener;

    private ImageClickListener imageClickListener;

    private int pageCount;

    private boolean animateOnBoundary = true;

    private final Runnable slide = new Runnable() {
        @Override
        public void run() {
            int next = viewPager.getCurrentItem() + 1;
            if (next >= pageCount) {
                viewPager.setCurrentItem(0, animateOnBoundary);
            } else {
                viewPager.setCurrentItem(next, true);
            }
            scheduleSlide();
        }
    };

    /**
     * Unlike the library's CarouselView, which reads XML attributes such as the slide interval and
     * auto-play and draws a page indicator, this stub passes attrs only to FrameLayout, always
     * slides every 3.5 seconds while attached and shows no indicator.
     */
    public CarouselView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setImageListener(ImageListener imageListener) {
        this.imageListener = imageListener;
    }

    public void setImageClickListener(ImageClickListener imageClickListener) {
        this.imageClickListener = imageClickListener;
    }

    /**
     * Whether the move from the last page back to the first is animated.
     */
    public void setAnimateOnBoundary(boolean animateOnBoundary) {
        this.animateOnBoundary = animateOnBoundary;
    }

    /**
     * Rebuilds the pages; each asks the ImageListener for its image.
     */
    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return CarouselView.this.pageCount;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, final int position) {
                ImageView imageView = new ImageView(container.getContext());
                if (imageListener != null) imageListener.setImageForPosition(position, imageView);
                imageView.setOnClickListener(v -> {
                    if (imageClickListener != null) imageClickListener.onClick(position);
                });
                container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        scheduleSlide();
    }

    private void scheduleSlide() {
        removeCallbacks(slide);
        if (pageCount > 1 && isAttachedToWindow()) postDelayed(slide, SLIDE_INTERVAL);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        scheduleSlide();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(slide);
        super.onDetachedFromWindow();
    }
}
