/*
 * Checks BannerContainerView inside a Robolectric activity. The margins given to its chained
 * setters are written into whatever layout params it receives. Its empty callback runs when its
 * last child view leaves, and not again on a later emptying.
 */
package com.ss.union.game.sdk.ad.ad_mediation.views;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BannerContainerViewTest {

    @Test
    public void hostsBannerAtItsMarginsAndReportsEmptyOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The counter is an array so the lambda can increment it; a plain int local would have to
        // be effectively final.
        final int[] empties = {0};
        BannerContainerView container = new BannerContainerView(activity)
                .setMargins(12, 34)
                .setEmptyCallback(() -> empties[0]++);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(100, 50);
        container.setLayoutParams(params);
        assertEquals(12, params.leftMargin);
        assertEquals(34, params.topMargin);

        View banner = new View(activity);
        View other = new View(activity);
        container.addView(banner);
        container.addView(other);
        // One child remains, so the container is not empty yet and the callback must not run.
        container.removeView(banner);
        assertEquals(0, empties[0]);
        container.removeView(other);
        assertEquals(1, empties[0]);
        // A second add-then-remove empties the container again, yet the count must stay at 1.
        container.addView(banner);
        container.removeView(banner);
        assertEquals(1, empties[0]);
    }
}
