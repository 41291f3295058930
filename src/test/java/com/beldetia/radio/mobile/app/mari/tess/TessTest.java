/*
 * Starts the carousel activity directly through Robolectric. It waits for the CarouselView to
 * bind, then checks that it holds five items, that it shows the one labelled 0 and that its first
 * card is sized to the activity's static width.
 */
package com.beldetia.radio.mobile.app.mari.tess;

import com.beldetia.radio.mobile.app.mari.AppRobot;
import com.beldetia.radio.mobile.app.mari.R;
import com.gtomato.android.ui.widget.CarouselView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * C12: the carousel activity, started as its manifest entry allows: five square cards, 0 to 4.
 */
@RunWith(RobolectricTestRunner.class)
public class TessTest {

    @Test
    public void carouselShowsFiveScreenWideCards() {
        Tess tess = Robolectric.buildActivity(Tess.class).setup().get();
        CarouselView carousel = tess.findViewById(R.id.carousel);
        // Waits for the first bound child before the adapter and its children are read.
        AppRobot.waitUntil(() -> carousel.getChildCount() > 0);
        assertEquals(5, carousel.getAdapter().getItemCount());
        AppRobot.waitUntil(() -> AppRobot.visibleTexts(carousel).contains("0"));
        assertEquals(Tess.width, carousel.getChildAt(0).getLayoutParams().width);
    }
}
