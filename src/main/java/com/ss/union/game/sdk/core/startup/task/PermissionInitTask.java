package com.ss.union.game.sdk.core.startup.task;

import com.ss.union.game.sdk.core.base.init.callback.LGRequestPermissionCallback;
import com.ss.union.game.sdk.core.init.fragment.PermissionFragment;
import com.ss.union.game.sdk.core.log.LogUtils;

import shared.base.android.game.sdk.lib.utils.AdThreadHelper;
import com.ss.union.game.sdk.common.util.SpUtils;
import shared.base.android.game.sdk.lib.utils.flow.gate.FlowGate;
import shared.base.android.game.sdk.lib.utils.task.LGBaseInitTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PermissionInitTask extends LGBaseInitTask {
    private void requestPermissions() {
        // A null or empty list skips the dialog and finishes with empty results.
        String[] permissions = SpUtils.getStringArray("lg_permission_request", null);
        LogUtils.verbose("checkPermission: " + Arrays.toString(permissions));
        if (permissions != null && permissions.length > 0) {
            // Holds the "CoreInit" gate while the dialog is open; the release below must use the
            // same key.
            FlowGate.getInstance().hold("CoreInit");
            PermissionFragment.j(false, permissions, new LGRequestPermissionCallback() {
                @Override
                public void onRequestPermissionResult(List<String> granted, List<String> denied) {
                    onPermissionResult(granted, denied);
                    FlowGate.getInstance().release("CoreInit");
                }
            });
        } else {
            onPermissionResult(new ArrayList<String>(), new ArrayList<String>());
        }
    }

    @Override
    public void execute() {
        requestPermissions();
    }

    /**
     * Granted and denied lists are not read; finish() is posted through AdThreadHelper rather than
     * called directly.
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
