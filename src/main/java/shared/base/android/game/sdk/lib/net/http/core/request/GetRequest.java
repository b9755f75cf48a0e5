/*
 * Sets the request method to GET, so execute puts the params into the URL's query string.
 */
package shared.base.android.game.sdk.lib.net.http.core.request;

import union.game.sdk.core.common.base.net.http.api.request.NetRequest;

public class GetRequest extends NetRequest {

    public GetRequest(String url) {
        super("GET", url);
    }
}
