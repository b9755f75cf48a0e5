/*
 * Creates requests: newRequest builds a plain GET NetRequest, request builds a JsonRequest (a
 * POST), and get and post build the core library's request types. Each call returns a new request
 * that has not been sent.
 */
package gamesdk.shared.base.lib.common.core.net;

import gamesdk.shared.base.lib.common.core.net.http.api.request.JsonRequest;
import shared.base.android.game.sdk.lib.net.http.core.request.GetRequest;
import shared.base.android.game.sdk.lib.net.http.core.request.PostRequest;
import union.game.sdk.core.common.base.net.http.api.request.NetRequest;

public class NetClient {

    public static NetRequest newRequest(String url) {
        return new NetRequest("GET", url);
    }

    public static JsonRequest request(String url) {
        return new JsonRequest(url);
    }

    public static GetRequest get(String url) {
        return new GetRequest(url);
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }
}
