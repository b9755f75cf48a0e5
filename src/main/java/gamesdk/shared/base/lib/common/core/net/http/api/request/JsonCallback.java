/*
 * Adapts the network library's callback into two hooks that do nothing by default; subclasses
 * override onSuccess and onFail. On error, the parent's handling runs first, then the code and
 * message are passed on.
 */
package gamesdk.shared.base.lib.common.core.net.http.api.request;

import shared.base.android.game.sdk.lib.net.http.core.request.NetCallback;
import shared.base.android.game.sdk.lib.net.http.core.response.NetResponse;
import union.game.sdk.core.common.base.net.http.api.request.NetRequest;

import org.json.JSONObject;

/**
 * Hands on the envelope's "data" object on success and the code and message on failure.
 */
public class JsonCallback extends NetCallback<JSONObject, NetRequest> {

    @Override
    public void onNetSuccess(NetRequest request, NetResponse<JSONObject, NetRequest> response) {
        // optJSONObject gives null when data is missing or is not an object, so onSuccess may
        // receive null.
        onSuccess(response.body.optJSONObject("data"));
    }

    @Override
    public void onNetError(NetRequest request, NetResponse<JSONObject, NetRequest> response) {
        super.onNetError(request, response);
        onFail(response.code(), response.message());
    }

    public void onSuccess(JSONObject data) {
    }

    public void onFail(int code, String message) {
    }
}
