/*
 * Bridges NetCallback's generic success and error callbacks to overloads a subclass may override.
 * The NetResponse form casts to HttpResponse and calls the untyped BaseHttpRequest form. That form
 * casts again and calls the typed form, which is empty by default.
 */
package gamesdk.shared.lib.core.foundation.base.net.http.client.request;

import gamesdk.shared.lib.core.foundation.base.net.http.client.response.HttpResponse;
import shared.base.android.game.sdk.lib.net.http.core.request.NetCallback;
import shared.base.android.game.sdk.lib.net.http.core.response.NetResponse;

import org.json.JSONObject;

/**
 * Callers override either the untyped or the typed form of each method; the answer passes
 * through both.
 */
public class HttpResponseHandler extends NetCallback<JSONObject, HttpRequest> {

    @Override
    public void onNetSuccess(HttpRequest request, NetResponse<JSONObject, HttpRequest> response) {
        // Casting the request to BaseHttpRequest selects the untyped overload rather than this
        // method. The response must actually be an HttpResponse, or the cast throws.
        onNetSuccess((BaseHttpRequest) request, (HttpResponse) response);
    }

    @Override
    public void onNetError(HttpRequest request, NetResponse<JSONObject, HttpRequest> response) {
        onNetError((BaseHttpRequest) request, (HttpResponse) response);
    }

    @SuppressWarnings("unchecked")
    public void onNetSuccess(BaseHttpRequest request, HttpResponse response) {
        // The HttpRequest cast selects the typed overload, which ends the chain. A subclass that
        // overrides this form without calling super never reaches the typed one.
        onNetSuccess((HttpRequest) request, (HttpResponse<JSONObject, HttpRequest>) response);
    }

    @SuppressWarnings("unchecked")
    public void onNetError(BaseHttpRequest request, HttpResponse response) {
        onNetError((HttpRequest) request, (HttpResponse<JSONObject, HttpRequest>) response);
    }

    public void onNetSuccess(HttpRequest request, HttpResponse<JSONObject, HttpRequest> response) {
    }

    public void onNetError(HttpRequest request, HttpResponse<JSONObject, HttpRequest> response) {
    }
}
