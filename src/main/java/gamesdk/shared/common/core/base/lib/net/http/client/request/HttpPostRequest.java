/*
 * An HttpRequest fixed to POST. Its addParam returns HttpPostRequest, so a chain of addParam calls
 * can end in send, which enqueues the request with an HttpCallback.
 */
package gamesdk.shared.common.core.base.lib.net.http.client.request;

import gamesdk.shared.lib.core.foundation.base.net.http.client.request.HttpRequest;

public class HttpPostRequest extends HttpRequest {

    public HttpPostRequest(String url) {
        super("POST", url);
    }

    @Override
    public HttpPostRequest addParam(String key, Object value) {
        super.addParam(key, value);
        return this;
    }

    public void send(HttpCallback callback) {
        enqueue(callback);
    }
}
