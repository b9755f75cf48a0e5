/*
 * request sorts the permissions into granted and missing; if nothing is missing it answers at
 * once, otherwise it adds a new headless requester to the activity. That fragment asks for the
 * missing ones in its first onStart, merges the system's answer with those granted earlier,
 * removes itself and calls the listener once.
 */
package com.ss.union.game.sdk.core.init.permission;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the system for runtime permissions from an activity through a fragment without a view,
 * which receives the answer. Permissions already granted are not asked again.
 */
public class PermissionRequester extends Fragment {

    public static final String TAG = "lg_permission_requester";
    private static final int REQUEST_CODE = 0x4c47;

    private String[] permissions;
    private List<String> alreadyGranted;
    private Listener listener;
    private boolean requested = false;

    public interface Listener {
        void onResult(List<String> granted, List<String> denied);
    }

    public static void request(Activity activity, String[] permissions, Listener listener) {
        List<String> granted = new ArrayList<>();
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            // Below Android M permissions are granted at install, so all count as granted and no
            // fragment is added, which also keeps requestPermissions from running on older
            // systems.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                    || activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                granted.add(permission);
            } else {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            // Answered on the calling thread before request returns.
            listener.onResult(granted, new ArrayList<String>());
            return;
        }
        PermissionRequester requester = new PermissionRequester();
        requester.permissions = missing.toArray(new String[0]);
        requester.alreadyGranted = granted;
        requester.listener = listener;
        // Allowing state loss lets a request made after the activity saved its state still be
        // added.
        activity.getFragmentManager().beginTransaction().add(requester, TAG).commitAllowingStateLoss();
    }

    @Override
    public void onStart() {
        super.onStart();
        // requested keeps a later onStart from asking again; permissions is also cleared after the
        // answer.
        if (permissions != null && !requested) {
            requested = true;
            requestPermissions(permissions, REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || listener == null) {
            return;
        }
        List<String> granted = new ArrayList<>(alreadyGranted);
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            // An empty or short grantResults, as when the request is interrupted, counts the
            // unmatched permissions as denied.
            if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        Listener result = listener;
        listener = null;
        this.permissions = null;
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        result.onResult(granted, denied);
    }
}
