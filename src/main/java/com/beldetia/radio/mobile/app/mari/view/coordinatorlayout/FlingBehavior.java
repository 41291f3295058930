package com.beldetia.radio.mobile.app.mari.view.coordinatorlayout;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * Keeps the app bar from bouncing back when flinging up from a RecyclerView.
 * Only applies if the first visible item is past the threshold, in other words the recyclerview
 * is not near the top of its content.
 */
public final class FlingBehavior extends AppBarLayout.Behavior {
    private static final int TOP_CHILD_FLING_THRESHOLD = 3;
    private boolean isPositive;

    public FlingBehavior() {
        super();
    }

    public FlingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onNestedFling(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, float velocityX, float velocityY, boolean consumed) {
        boolean flung = consumed;
        // The sign of velocityY is forced to match the direction of the last pre-scroll, so a
        // fling reported against the drag direction is flipped before anything else looks at it.
        if (velocityY > 0 && !isPositive || velocityY < 0 && isPositive) {
            velocityY = velocityY * -1;
        }
        // Only upward flings (negative velocity after the flip) over a RecyclerView are checked.
        // Consumed becomes true only when the first visible child's adapter position is above 3,
        // e.g. position 4 gives true and position 3 gives false.
        if (target instanceof RecyclerView && velocityY < 0) {
            final RecyclerView recyclerView = (RecyclerView) target;
            final int firstChildPosition = recyclerView.getChildAdapterPosition(recyclerView.getChildAt(0));
            flung = firstChildPosition > TOP_CHILD_FLING_THRESHOLD;
        }
        return super.onNestedFling(coordinatorLayout, child, target, velocityX, velocityY, flung);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);
        // This is recorded after super has handled the pre-scroll. A dy of 0 counts as not
        // positive.
        isPositive = dy > 0;
    }

}
