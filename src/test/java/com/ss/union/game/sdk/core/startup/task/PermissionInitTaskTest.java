/*
 * Runs PermissionInitTask and checks that it lists two permissions with their tips from
 * PrivacyProtocolStore, requests them from the system on confirm, and ends the step only once
 * results come back. The results are delivered by hand to the PermissionRequester fragment, using
 * that class's own request code read by reflection. One permission granted and one denied is still
 * enough for the step to finish.
 */
package com.ss.union.game.sdk.core.startup.task;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ss.union.game.sdk.common.dialog.PagesTestSupport;
import com.ss.union.game.sdk.core.StartTestSupport;
import com.ss.union.game.sdk.core.init.permission.PermissionRequester;
import com.ss.union.game.sdk.core.protocol.PrivacyProtocolStore;

import gamesdk.shared.common.core.base.lib.util.task.TaskChain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PermissionInitTaskTest {

    @Test
    public void listedPermissionsAreAskedWithTheirTips() throws Exception {
        Activity game = PagesTestSupport.startActivity();
        final boolean[] finished = new boolean[1];
        new TaskChain().addTask(new PermissionInitTask()).setListener(new TaskChain.Listener() {
            @Override
            public void onFinish() {
                finished[0] = true;
            }
        }).start();

        StartTestSupport.waitUntil("permission page", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return StartTestSupport.view("lg_permission_confirm") != null;
            }
        });
        LinearLayout list = (LinearLayout) StartTestSupport.view("lg_permission_list");
        // One row per permission, phone state first and storage second.
        assertEquals(2, list.getChildCount());
        assertEquals(PrivacyProtocolStore.getPhoneStateTip(), tip(list, 0));
        assertEquals(PrivacyProtocolStore.getExternalStorageTip(), tip(list, 1));

        StartTestSupport.click("lg_permission_confirm");
        StartTestSupport.settle(100);
        // Robolectric records a permission request as an activity started for result whose intent
        // carries the requested names.
        String[] asked = shadowOf(game).getNextStartedActivityForResult().intent
                .getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        assertEquals(Arrays.asList(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE), Arrays.asList(asked));
        // The request alone does not end the step; it waits for the results.
        assertFalse(finished[0]);

        Fragment requester = game.getFragmentManager().findFragmentByTag(PermissionRequester.TAG);
        // The request code is read from PermissionRequester itself, so the delivered result
        // matches the request that was made.
        requester.onRequestPermissionsResult((Integer) StartTestSupport.getStatic(PermissionRequester.class, "REQUEST_CODE"), asked,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        StartTestSupport.settle(100);
        assertTrue(finished[0]);
    }

    private static String tip(LinearLayout list, int row) {
        // The tip view is looked up by resource name at runtime, and the text of the given row is
        // returned.
        return ((TextView) list.getChildAt(row).findViewById(
                list.getResources().getIdentifier("lg_permission_item_tip", "id", list.getContext().getPackageName()))).getText().toString();
    }
}
