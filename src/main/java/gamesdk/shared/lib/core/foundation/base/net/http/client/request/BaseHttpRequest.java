/*
 * Passes a method and URL to NetRequest; HttpRequest builds its parameter helpers on top of it.
 */
package gamesdk.shared.lib.core.foundation.base.net.http.client.request;

import union.game.sdk.core.common.base.net.http.api.request.NetRequest;

public class BaseHttpRequest extends NetRequest {

    public BaseHttpRequest(String method, String url) {
        super(method, url);
    }
}
