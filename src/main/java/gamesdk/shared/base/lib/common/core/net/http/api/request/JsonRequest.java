/*
 * POST request whose param override returns JsonRequest, so chained calls keep this type; send is
 * enqueue with a callback typed for it.
 */
package gamesdk.shared.base.lib.common.core.net.http.api.request;

import shared.base.android.game.sdk.lib.net.http.core.request.NetCallback;
import union.game.sdk.core.common.base.net.http.api.request.NetRequest;

import org.json.JSONObject;

/**
 * A POST whose params go in the form body.
 */
public class JsonRequest extends NetRequest {

    public JsonRequest(String url) {
        super("POST", url);
    }

    @Override
    public JsonRequest param(String key, String value) {
        super.param(key, value);
        return this;
    }

    public void send(NetCallback<JSONObject, JsonRequest> callback) {
        enqueue(callback);
    }
}
