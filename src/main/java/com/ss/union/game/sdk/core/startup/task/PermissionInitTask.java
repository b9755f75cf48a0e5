/*
 * Requests the permissions listed in the lg_permission_request string array through a permission
 * dialog, and finishes once a result comes back. A missing or empty array skips the dialog. Either
 * way the result goes through onPermissionResult, which posts finish through AdThreadHelper rather
 * than calling it directly.
 */
package com.ss.union.game.sdk.core.startup.task;

import com.ss.union.game.sdk.core.base.init.callback.LGRequestPermissionCallback;
import com.ss.union.game.sdk.core.init.fragment.PermissionFragment;
import com.ss.union.game.sdk.core.devkit.LogUtils;

import shared.base.android.game.sdk.lib.utils.AdThreadHelper;
import com.ss.union.game.sdk.core.video.util.ResourceUtils;
import lg.union.game.sdk.common.base.utils.trace.perf.PerfTracker;
import shared.base.android.game.sdk.lib.utils.task.LGBaseInitTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PermissionInitTask extends LGBaseInitTask {
    private void requestPermissions() {
        String[] permissions = ResourceUtils.getStringArray("lg_permission_request", null);
        LogUtils.logPermission("checkPermission: " + Arrays.toString(permissions));
        if (permissions != null && permissions.length > 0) {
            // Times "CoreInit" while the dialog is open; the end below must use the
            // same key.
            PerfTracker.getInstance().begin("CoreInit");
            PermissionFragment.show(false, permissions, new LGRequestPermissionCallback() {
                @Override
                public void onRequestPermissionResult(List<String> granted, List<String> denied) {
                    onPermissionResult(granted, denied);
                    PerfTracker.getInstance().end("CoreInit");
                }
            });
        } else {
            // Passes empty lists so the no-permission case finishes through the same posted path
            // as a dialog result.
            onPermissionResult(new ArrayList<String>(), new ArrayList<String>());
        }
    }

    @Override
    public void execute() {
        requestPermissions();
    }

    /**
     * granted and denied are not read; the method only defers finish to a Runnable, so finish runs
     * when AdThreadHelper.post runs it.
     */
    public void onPermissionResult(List<String> granted, List<String> denied) {
        AdThreadHelper.post(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }

    @Override
    public String toString() {
        return "PermissionInit";
    }
}
