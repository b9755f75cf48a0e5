/*
 * A request with typed parameter helpers. Each helper stores its value's String.valueOf text
 * through addParam.
 */
package gamesdk.shared.lib.core.foundation.base.net.http.client.request;

public class HttpRequest extends BaseHttpRequest {

    public HttpRequest(String method, String url) {
        super(method, url);
    }

    public HttpRequest addParam(String key, Object value) {
        // For example, addIntParam("n", 5) stores "5"; a null value is passed on as null.
        param(key, value == null ? null : String.valueOf(value));
        return this;
    }

    public HttpRequest addLongParam(String key, long value) {
        return addParam(key, value);
    }

    public HttpRequest addIntParam(String key, int value) {
        return addParam(key, value);
    }

    public HttpRequest addNumberParam(String key, Number value) {
        return addParam(key, value);
    }
}
