/*
 * Default handlers for a request's outcome: success does nothing, and error logs the code and
 * message. Subclasses override whichever outcome they need.
 */
package shared.base.android.game.sdk.lib.net.http.core.request;

import com.ss.union.game.sdk.common.util.log.LogUtil;

import shared.base.android.game.sdk.lib.net.http.core.response.NetResponse;

/**
 * Receives the answer of a request on the main thread.
 */
public class NetCallback<B, R> {

    public void onNetSuccess(R request, NetResponse<B, R> response) {
    }

    public void onNetError(R request, NetResponse<B, R> response) {
        // Reads only code and message, so it works for every failure kind, including non-200
        // statuses whose body is null.
        LogUtil.log("NetCallback", "request failed, code = " + response.getCode() + " message = " + response.getMessage());
    }
}
