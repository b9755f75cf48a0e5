/*
 * Sends the SDK's events through AppLog's V3 event call. init fills the common header first,
 * onEvent sends string params as a JSON object, and V1 sends the older shape with a label and
 * numbers plus any params.
 */
package com.ss.union.game.sdk.core.base.event;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.applog.AppLog;
import com.ss.union.game.sdk.common.util.log.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.Map;

/**
 * Sends the SDK's events to AppLog.
 */
public class PageStater {
    private static final String TAG = "PageStater";

    /**
     * Puts the package name and the given header fields into the common event header.
     */
    public static void init(Context context, JSONObject header) {
        EventJSONHeaders.getInstance().update("package", context.getPackageName());
        if (header != null) {
            Iterator<String> keys = header.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // optString turns every header value into text; for example, the number 3 becomes
                // "3".
                EventJSONHeaders.getInstance().update(key, header.optString(key));
            }
        }
    }

    public static void onEvent(String event, Map<String, String> params) {
        JSONObject json = new JSONObject();
        if (params != null) {
            try {
                // A null value removes the key, as JSONObject.put does, so it is left out of the
                // event.
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    json.put(entry.getKey(), entry.getValue());
                }
            } catch (JSONException e) {
                LogUtil.log(TAG, "bad event param: " + e);
            }
        }
        AppLog.onEventV3(event, json);
    }

    /**
     * The older event form: a label and numbers besides the params.
     */
    public static final class V1 {

        public static void onEvent(String event, String label) {
            // The short form sends only label, value 0 and ext_value 0, since category and source
            // are empty.
            onEvent(event, label, null, 0, 0L, null, null);
        }

        public static void onEvent(String event, String label, String category, int value, long extValue, String source, Map<String, Object> params) {
            JSONObject json = new JSONObject();
            try {
                json.put("label", label);
                json.put("value", value);
                json.put("ext_value", extValue);
                if (!TextUtils.isEmpty(category)) {
                    json.put("category", category);
                }
                if (!TextUtils.isEmpty(source)) {
                    json.put("source", source);
                }
                // Params go in last, so a param named "label" or "value" replaces the fixed field.
                if (params != null) {
                    for (Map.Entry<String, Object> entry : params.entrySet()) {
                        json.put(entry.getKey(), entry.getValue());
                    }
                }
            } catch (JSONException e) {
                // For example, a NaN Double among the params throws here; the fields put before it
                // are still sent.
                LogUtil.log(TAG, "bad event param: " + e);
            }
            AppLog.onEventV3(event, json);
        }
    }
}
