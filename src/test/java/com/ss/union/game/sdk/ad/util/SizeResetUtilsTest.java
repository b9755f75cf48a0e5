/*
 * Checks that SizeResetUtils turns a banner size in dp into pixels at density 2, capping the width
 * at the 800 px screen and scaling the height by the same ratio.
 */
package com.ss.union.game.sdk.ad.util;

import static org.junit.Assert.assertEquals;

import com.ss.union.game.sdk.core.video.util.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp-xhdpi")
public class SizeResetUtilsTest {

    @Test
    public void bannerSizeInDpBecomesPixelsCappedAtScreenWidthKeepingAspect() {
        AppContext.init(RuntimeEnvironment.getApplication());
        // Density 2, so the screen is 800 px wide.
        assertEquals(600, SizeResetUtils.resetWidth(300));
        assertEquals(200, SizeResetUtils.resetHeight(300, 100));

        assertEquals(800, SizeResetUtils.resetWidth(600));
        // 600 dp is 1200 px, capped to 800; the 100 dp height, 200 px, scales by 800/1200 to 133.3
        // and is kept as 133.
        assertEquals(133, SizeResetUtils.resetHeight(600, 100));
    }
}
