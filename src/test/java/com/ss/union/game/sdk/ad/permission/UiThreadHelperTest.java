/*
 * Checks how UiThreadHelper.requestPermission uses the stored time of the last location prompt,
 * kept under KEY in the lg_init_config preferences while the location switch is on. A stamp 10 h
 * old lets the show Runnable run at once and is left unchanged. A stamp 50 h old is replaced, and
 * the Runnable is held back until the requester fragment gets a permission result.
 */
package com.ss.union.game.sdk.ad.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.os.Looper;

import com.ss.union.game.sdk.ad.LGAdManager;
import com.ss.union.game.sdk.common.util.PreferenceStore;
import com.ss.union.game.sdk.core.video.util.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class UiThreadHelperTest {

    /**
     * The permission name plus _time is the key under which the last prompt's time is stored.
     */
    private static final String KEY = Manifest.permission.ACCESS_FINE_LOCATION + "_time";

    // A prompt under 48 hours old runs the show at once; an older one prompts again first.
    @Test
    public void promptExpiresAfter48Hours() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppContext.init(activity);
        LGAdManager.getMediationAdService().setLocationPermissionSwitch(true);
        PreferenceStore store = PreferenceStore.getInstance("lg_init_config");
        long recent = System.currentTimeMillis() - 10 * 3600 * 1000L;
        store.putLong(KEY, recent);
        final int[] runs = {0};
        Runnable show = new Runnable() {
            public void run() {
                runs[0]++;
            }
        };
        UiThreadHelper.requestPermission(activity, show);
        assertEquals(1, runs[0]);
        assertEquals(recent, store.getLong(KEY, -1));

        store.putLong(KEY, System.currentTimeMillis() - 50 * 3600 * 1000L);
        UiThreadHelper.requestPermission(activity, show);
        // The stale stamp triggers a prompt, so show has not run yet, and the stamp has been
        // renewed.
        assertEquals(1, runs[0]);
        assertTrue(store.getLong(KEY, -1) > recent);
        // Idling lets the requester fragment's transaction commit, so it can be found by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment requester = activity.getFragmentManager().findFragmentByTag("lg_permission_requester");
        // A result of 0 is PackageManager.PERMISSION_GRANTED; the following 200 ms of looper time
        // let the held show run.
        requester.onRequestPermissionsResult(0x4c47, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{0});
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(2, runs[0]);
        LGAdManager.getMediationAdService().setLocationPermissionSwitch(false);
    }
}
