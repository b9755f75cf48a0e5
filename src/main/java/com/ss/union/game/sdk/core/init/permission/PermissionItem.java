/*
 * Picks the title resource and the tip text from PrivacyProtocolStore by permission, putting read
 * and write storage under one entry and fine and coarse location under another.
 */
package com.ss.union.game.sdk.core.init.permission;

import android.Manifest;

import com.ss.union.game.sdk.core.protocol.PrivacyProtocolStore;
import com.ss.union.game.sdk.core.video.util.ResourceUtils;

/**
 * One runtime permission as the tip page shows it: its title and the tip text that the privacy
 * config gave for it.
 */
public class PermissionItem {

    public final String permission;
    public final String title;
    public final String tip;

    public PermissionItem(String permission) {
        this.permission = permission;
        if (Manifest.permission.READ_PHONE_STATE.equals(permission)) {
            title = ResourceUtils.getString("lg_permission_phone_state_title");
            tip = PrivacyProtocolStore.getPhoneStateTip();
        } else if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)
                || Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission)) {
            title = ResourceUtils.getString("lg_permission_external_storage_title");
            tip = PrivacyProtocolStore.getExternalStorageTip();
        } else if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)
                || Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission)) {
            title = ResourceUtils.getString("lg_permission_location_title");
            tip = PrivacyProtocolStore.getLocationTip();
        } else {
            // Unknown permissions fall back to the name after the last dot, e.g.
            // android.permission.CAMERA gives CAMERA; a name without a dot is kept whole since
            // lastIndexOf returns -1. Their tip is empty.
            title = permission.substring(permission.lastIndexOf('.') + 1);
            tip = "";
        }
    }
}
