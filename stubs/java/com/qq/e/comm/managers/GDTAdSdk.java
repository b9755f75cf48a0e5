/*
 * Stand-in for the YLH (GDT) ad SDK's start. init starts it for an app id (it fails for an empty
 * one). A placement id is known when it begins with the started app id; its price (eCPM) is the
 * id's last three digits. Loads of other ids, or before a start, get onNoAD / onError.
 */
package com.qq.e.comm.managers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.qq.e.comm.util.AdError;

import java.util.Map;

public class GDTAdSdk {
    public static final int ERROR_NO_AD = 5004;
    public static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static volatile String startedAppId;

    public static boolean init(Context context, String appId) {
        if (appId == null || appId.isEmpty()) {
            return false;
        }
        startedAppId = appId;
        return true;
    }

    /** Null for a placement the SDK serves, else the error a load gets. */
    public static AdError check(String posId) {
        if (startedAppId == null) {
            return new AdError(ERROR_NO_AD, "sdk not started");
        }
        if (posId == null || posId.isEmpty()) {
            return new AdError(ERROR_NO_AD, "empty placement id");
        }
        return posId.startsWith(startedAppId) ? null : new AdError(ERROR_NO_AD, "unknown placement id " + posId);
    }

    public static int price(String posId) {
        String digits = posId.replaceAll("^.*?(\\d{1,3})$", "$1");
        return digits.matches("\\d+") ? Integer.parseInt(digits) : 0;
    }

    /** Logs a bid outcome an ad is told. */
    public static void bidResult(String posId, boolean win, Map<String, Object> params) {
        Log.i("GdtStub", posId + (win ? " won " : " lost ") + params);
    }
}
