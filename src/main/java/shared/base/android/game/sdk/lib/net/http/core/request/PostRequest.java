/*
 * Sets the request method to POST, so execute sends the params as a form-encoded body.
 */
package shared.base.android.game.sdk.lib.net.http.core.request;

import union.game.sdk.core.common.base.net.http.api.request.NetRequest;

public class PostRequest extends NetRequest {

    public PostRequest(String url) {
        super("POST", url);
    }
}
