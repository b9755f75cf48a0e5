package com.ss.union.game.sdk.core.base.debug.sdkVersion;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.ss.union.game.sdk.common.dialog.MainDialog;
import com.ss.union.game.sdk.core.video.util.AppContext;
import com.ss.union.game.sdk.core.video.util.ResourceUtils;

import gamesdk.shared.base.lib.common.core.util.ActivityUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SdkVersionFragmentTest {

    @Test
    public void pageListsTheSdkVersions() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppContext.init(activity);
        ActivityUtils.init(activity);

        SdkVersionFragment.show();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));

        MainDialog dialog = (MainDialog) activity.getFragmentManager().findFragmentByTag("MainDialog");
        TextView content = dialog.getFragmentStack().get(0).getView()
                .findViewById(ResourceUtils.getViewId("id_lg_fragment_sdk_version_content"));
        String text = content.getText().toString();
        assertTrue(text, text.startsWith("LightGameSDK：2.7.4.2\n"));
        assertTrue(text, text.endsWith("滑块验证 SDK：1.1.1-alpha.0"));
    }
}
