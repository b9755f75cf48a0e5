/*
 * Robolectric test that the SDK version page, once shown, lists the versions in one text view. The
 * test checks only the first line and the last entry of that text.
 */
package com.ss.union.game.sdk.core.base.debug.sdkVersion;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.ss.union.game.sdk.common.dialog.MainDialog;
import com.ss.union.game.sdk.common.dialog.PagesTestSupport;
import com.ss.union.game.sdk.core.video.util.ResourceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SdkVersionFragmentTest {

    @Test
    public void pageListsTheSdkVersions() {
        PagesTestSupport.startActivity();

        SdkVersionFragment.show();
        // One second of looper time lets the dialog open and attach the page before its view is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));

        MainDialog dialog = PagesTestSupport.dialog();
        TextView content = dialog.getFragmentStack().get(0).getView()
                .findViewById(ResourceUtils.getViewId("id_lg_fragment_sdk_version_content"));
        String text = content.getText().toString();
        // The text is passed as the failure message, so a mismatch prints the whole list.
        assertTrue(text, text.startsWith("LightGameSDK：2.7.4.2\n"));
        assertTrue(text, text.endsWith("滑块验证 SDK：1.1.1-alpha.0"));
    }
}
