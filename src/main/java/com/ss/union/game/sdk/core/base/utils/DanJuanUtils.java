package com.ss.union.game.sdk.core.base.utils;

import android.content.Context;

import com.ss.union.game.sdk.core.base.event.PageStater;

import java.util.HashMap;
import java.util.Map;

/**
 * Tells whether the game runs inside the DanJuan virtual space (vapp): there the process belongs
 * to the host app, so its name does not start with the game's package name.
 */
public class DanJuanUtils {

    private static boolean runningVirtual = false;

    public static void init(Context context) {
        String processName = android.app.Application.getProcessName();
        runningVirtual = processName != null && !processName.startsWith(context.getPackageName());
    }

    public static boolean isRunningDanJuanVirtual() {
        return runningVirtual;
    }

    /**
     * Reports a start inside the virtual space.
     */
    public static void reportEvent() {
        if (runningVirtual) {
            Map<String, String> params = new HashMap<>();
            params.put("game_env", "vapp");
            PageStater.onEvent("ohayoo_sdk_vapp_launch", params);
        }
    }
}
