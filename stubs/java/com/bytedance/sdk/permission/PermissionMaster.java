/*
 * Stand-in for the runtime-permission library (com.bytedance.sdk.permission.PermissionMaster):
 * answers whether a permission is granted by asking the platform.
 */
package com.bytedance.sdk.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

public class PermissionMaster {

    public static PermissionMaster createDynamicPermissionMaster() {
        return new PermissionMaster();
    }

    public boolean isGranted(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }
}
