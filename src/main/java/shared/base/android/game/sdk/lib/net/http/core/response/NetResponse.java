/*
 * Carries the envelope's code and message as passed in by NetRequest.execute.
 */
package shared.base.android.game.sdk.lib.net.http.core.response;

import gamesdk.shared.lib.core.foundation.base.net.http.client.response.HttpResponse;

import org.json.JSONObject;

/**
 * Adds the envelope's "extra" object and, for a failure without an answer, the exception.
 */
public class NetResponse<B, R> extends HttpResponse<B, R> {
    public final JSONObject extra;
    public final Throwable error;

    public NetResponse(int code, String message, B body, Throwable error) {
        super(code, message, body);
        // Only a JSONObject body can yield "extra"; a null body or a body without that key leaves
        // it null.
        this.extra = body instanceof JSONObject ? ((JSONObject) body).optJSONObject("extra") : null;
        this.error = error;
    }

    /**
     * Aliases of the inherited getters.
     */
    public int code() {
        return getCode();
    }

    public String message() {
        return getMessage();
    }
}
