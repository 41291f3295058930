package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for play-services-ads' AdView (an ad service is not rebuilt here): empty until loadAd,
 * then a banner-high solid box with a small "Ad" label, after which its listener hears onAdLoaded.
 */
public class AdView extends FrameLayout {

    private static final int BOX_COLOR = 0xFFB0BEC5;
    private static final int LABEL_COLOR = 0xFFFFC107;
    private static final int BANNER_HEIGHT_DP = 50;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** Shows the placeholder on the next main-loop turn, as a loaded ad arrives later, then reports it. */
    public void loadAd(AdRequest request) {
        handler.removeCallbacksAndMessages(null);
        handler.post(() -> {
            showPlaceholder();
            if (adListener != null) {
                adListener.onAdLoaded();
            }
        });
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        removeAllViews();
        setBackground(null);
        adListener = null;
    }

    private void showPlaceholder() {
        removeAllViews();
        float density = getResources().getDisplayMetrics().density;
        setMinimumHeight((int) (BANNER_HEIGHT_DP * density));
        setBackgroundColor(BOX_COLOR);
        TextView label = new TextView(getContext());
        label.setText("Ad");
        label.setTextSize(10);
        label.setTextColor(Color.BLACK);
        label.setBackgroundColor(LABEL_COLOR);
        int padding = (int) (2 * density);
        label.setPadding(padding, 0, padding, 0);
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
    }
}
