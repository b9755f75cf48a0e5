/*
 * Startup check of the game's setup. It loads the behaviour-check rules and records a finding for
 * an empty app name or channel, and for each of two permissions the manifest does not request. In
 * a debug build it then opens the detection and behaviour-check float views on the activity
 * ActivityUtils passes in. record ranks each finding through BehaviourCheckError and adds it to
 * BehaviourRecordManager, where BCListFragment shows it.
 */
package com.ss.union.game.sdk.core.base.debugtools.envcheck;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.ss.union.game.sdk.common.ui.floatview.FloatIntent;
import com.ss.union.game.sdk.common.ui.floatview.FloatViewManager;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.ui.LGAutomaticDetectionFloatView;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.common.BehaviourCheckError;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.ui.BehaviourCheckFloatView;
import com.ss.union.game.sdk.core.base.devtools.behaviour.records.BehaviourRecord;
import com.ss.union.game.sdk.core.base.devtools.behaviour.records.BehaviourRecordManager;
import com.ss.union.game.sdk.core.video.util.AppContext;

import gamesdk.shared.base.lib.common.core.util.ActivityUtils;

import java.util.Arrays;

/**
 * Checks the game's SDK setup against the behaviour-check rules and records what is wrong. In a
 * debug build it then shows the two debug float views on the current activity.
 */
public class EnvChecker {
    static final String TYPE_PARAM = "param";
    static final String TYPE_PERMISSION = "permission";
    static final String MODULE_INIT = "初始化";
    static final String MODULE_PERMISSION = "权限";

    public static void check() {
        // Runs first, so every lookup that record makes below comes after it.
        BehaviourCheckError.loadConfig();
        if (TextUtils.isEmpty(ConfigManager.AppConfig.appName())) {
            // TextUtils.isEmpty treats null and "" alike, so a missing or blank name both record
            // code 1.
            record(TYPE_PARAM, MODULE_INIT, "1", "lg_app_name_v2");
        }
        if (TextUtils.isEmpty(ConfigManager.AppConfig.appChannel())) {
            record(TYPE_PARAM, MODULE_INIT, "2", "lg_app_channel");
        }
        Context context = AppContext.getContext();
        if (!hasPermission(context, Manifest.permission.INTERNET)) {
            record(TYPE_PERMISSION, MODULE_PERMISSION, "1", Manifest.permission.INTERNET);
        }
        if (!hasPermission(context, Manifest.permission.ACCESS_NETWORK_STATE)) {
            record(TYPE_PERMISSION, MODULE_PERMISSION, "2", Manifest.permission.ACCESS_NETWORK_STATE);
        }
        // The float views are created only in debug builds, with the activity that ActivityUtils
        // passes in.
        if (ConfigManager.AppConfig.isDebug()) {
            ActivityUtils.runOnActivity(new ActivityUtils.ActivityRunnable() {
                @Override
                public void run(Activity activity) {
                    FloatViewManager.getInstance().createFloatView(new FloatIntent(activity, LGAutomaticDetectionFloatView.class));
                    FloatViewManager.getInstance().createFloatView(new FloatIntent(activity, BehaviourCheckFloatView.class));
                }
            });
        }
    }

    /**
     * A finding the rules know is an error when it blocks, else a warning; one they don't know is
     * kept as a plain message.
     */
    private static void record(String type, String module, String code, String detail) {
        BehaviourCheckError error = BehaviourCheckError.of(type, module, code, detail);
        BehaviourRecord.Type recordType = BehaviourRecord.Type.INFO;
        if (error != null) {
            // A known finding with block set becomes ERROR, otherwise WARNING. An unknown one
            // stays INFO with a null error, which BCListFragment shows as the plain message.
            recordType = error.block ? BehaviourRecord.Type.ERROR : BehaviourRecord.Type.WARNING;
        }
        // The message joins type, module, code and detail; for example, type param, code 2 and
        // detail lg_app_channel give "param/" + MODULE_INIT + "/2: lg_app_channel".
        BehaviourRecordManager.getInstance().add(new BehaviourRecord(recordType, error, type + "/" + module + "/" + code + ": " + detail));
    }

    private static boolean hasPermission(Context context, String permission) {
        try {
            // GET_PERMISSIONS fills requestedPermissions, so this checks what the manifest
            // declares, not whether the permission has been granted.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            // An app that declares no permissions has a null array, which counts as missing.
            return info.requestedPermissions != null && Arrays.asList(info.requestedPermissions).contains(permission);
        } catch (Exception e) {
            // Any lookup failure also counts as missing, so the permission gets recorded as a
            // finding.
            return false;
        }
    }
}
