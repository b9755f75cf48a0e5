package com.ss.union.game.sdk.core.base.constant;

import android.text.TextUtils;

import com.ss.union.game.sdk.core.video.util.ResourceUtils;

/**
 * Every backend address is built here from one base-URL setting: the system property
 * "lg.base_url" when set (tests and the example point it at the server stand-in), else the
 * app's "lg_base_url" string resource.
 */
public class LGUris {
    public static final String BASE_URL_PROPERTY = "lg.base_url";

    public static String baseUrl() {
        String url = System.getProperty(BASE_URL_PROPERTY);
        if (TextUtils.isEmpty(url)) {
            url = ResourceUtils.getString("lg_base_url");
        }
        return url;
    }

    public static String path(String path) {
        return baseUrl() + path;
    }
}
