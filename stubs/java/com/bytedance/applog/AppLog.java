/*
 * Stand-in for the AppLog analytics SDK (com.bytedance.applog.AppLog). It keeps the common header
 * and the device ids, and prints every event it gets, with its params and the header, as one line
 * on standard output instead of sending it. The ids are made on the first start and kept in the
 * app's preferences; id listeners hear each id that changes.
 */
package com.bytedance.applog;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppLog {

    public interface IdListener {
        void onIdChanged(String field, String value);
    }

    private static final JSONObject header = new JSONObject();
    private static final List<IdListener> idListeners = new CopyOnWriteArrayList<>();
    private static String did = "";
    private static String iid = "";
    private static String ssid = "";
    private static String userUniqueId = "";

    public static void addIdListener(IdListener listener) {
        idListeners.add(listener);
    }

    public static void start(Context context, String appId) {
        setHeaderInfo("aid", appId);
        SharedPreferences sp = context.getSharedPreferences("applog_ids", Context.MODE_PRIVATE);
        // Here the ids are made locally from random UUIDs; the real SDK gets them from its device
        // registration with its server.
        setId("did", stored(sp, "did", String.valueOf(Math.abs(UUID.randomUUID().getMostSignificantBits()))));
        setId("iid", stored(sp, "iid", String.valueOf(Math.abs(UUID.randomUUID().getLeastSignificantBits()))));
        setId("ssid", stored(sp, "ssid", UUID.randomUUID().toString()));
    }

    private static String stored(SharedPreferences sp, String key, String fresh) {
        String value = sp.getString(key, null);
        if (value == null) {
            value = fresh;
            sp.edit().putString(key, value).apply();
        }
        return value;
    }

    private static void setId(String field, String value) {
        synchronized (AppLog.class) {
            if (value.equals(getId(field))) {
                return;
            }
            if ("did".equals(field)) {
                did = value;
            } else if ("iid".equals(field)) {
                iid = value;
            } else {
                ssid = value;
            }
            setHeaderInfo(field, value);
        }
        for (IdListener listener : idListeners) {
            listener.onIdChanged(field, value);
        }
    }

    private static String getId(String field) {
        return "did".equals(field) ? did : "iid".equals(field) ? iid : ssid;
    }

    public static synchronized void setHeaderInfo(String key, Object value) {
        try {
            header.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void onEventV3(String event, JSONObject params) {
        String headerText;
        synchronized (AppLog.class) {
            headerText = header.toString();
        }
        System.out.println("AppLog event " + event + " params=" + (params == null ? "{}" : params.toString()) + " header=" + headerText);
    }

    public static synchronized String getDid() {
        return did;
    }

    public static synchronized String getIid() {
        return iid;
    }

    public static synchronized String getSsid() {
        return ssid;
    }

    /**
     * This is always empty here, because this stub has no way to set a user id.
     */
    public static synchronized String getUserUniqueID() {
        return userUniqueId;
    }
}
