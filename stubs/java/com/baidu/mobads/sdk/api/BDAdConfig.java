/*
 * Stand-in for the Baidu ad SDK's start (BDAdConfig). init starts the SDK for its app id, or
 * fails for an empty one. The stand-in knows a placement id when it begins with the started app
 * id; its price (eCPM) is the id's last three digits. Loads of other ids, or before a start,
 * fail. Answers come on the main thread.
 */
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class BDAdConfig {
    static final Handler MAIN = new Handler(Looper.getMainLooper());
    static volatile String startedAppsid;

    private final String appsid;
    private final BDAdInitListener listener;

    private BDAdConfig(Builder builder) {
        appsid = builder.appsid;
        listener = builder.listener;
    }

    public void init() {
        if (appsid == null || appsid.isEmpty()) {
            if (listener != null) {
                listener.fail();
            }
            return;
        }
        startedAppsid = appsid;
        if (listener != null) {
            listener.success();
        }
    }

    /** Null for a placement this SDK serves, else why it does not. */
    static String check(String placeId) {
        if (startedAppsid == null) {
            return "sdk not started";
        }
        if (placeId == null || placeId.isEmpty()) {
            return "empty placement id";
        }
        if (!placeId.startsWith(startedAppsid)) {
            return "unknown placement id " + placeId;
        }
        return null;
    }

    static int price(String placeId) {
        String digits = placeId.replaceAll("^.*?(\\d{1,3})$", "$1");
        return digits.matches("\\d+") ? Integer.parseInt(digits) : 0;
    }

    public interface BDAdInitListener {
        void success();

        void fail();
    }

    public static class Builder {
        private String appsid;
        private BDAdInitListener listener;

        public Builder setAppsid(String appsid) {
            this.appsid = appsid;
            return this;
        }

        public Builder setDialogParams(BDDialogParams params) {
            return this;
        }

        public Builder setWXAppid(String wxAppid) {
            return this;
        }

        public Builder setDebug(boolean debug) {
            return this;
        }

        public Builder setBDAdInitListener(BDAdInitListener listener) {
            this.listener = listener;
            return this;
        }

        public BDAdConfig build(Context context) {
            return new BDAdConfig(this);
        }
    }
}
