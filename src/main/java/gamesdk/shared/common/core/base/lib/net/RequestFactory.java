/*
 * Puts shared request parameters into HttpClient's common map and builds POST requests. init
 * stores the aid and the app's package name there, and addCommonParam drops any pair whose key or
 * value is null.
 */
package gamesdk.shared.common.core.base.lib.net;

import android.content.Context;

import gamesdk.shared.common.core.base.lib.net.http.client.request.HttpPostRequest;
import gamesdk.shared.lib.core.foundation.base.net.HttpClient;

public class RequestFactory {

    public static void init(Context context, String aid) {
        addCommonParam("aid", aid);
        addCommonParam("package_name", context.getPackageName());
    }

    public static void addCommonParam(String key, String value) {
        if (key != null && value != null) {
            HttpClient.getCommonParams().put(key, value);
        }
    }

    public static HttpPostRequest createRequest(String url) {
        return new HttpPostRequest(url);
    }
}
