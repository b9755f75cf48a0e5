/*
 * Holds the process-wide, thread-safe map of common parameters and builds GET requests; newRequest
 * and get do the same thing.
 */
package gamesdk.shared.lib.core.foundation.base.net;

import gamesdk.shared.lib.core.foundation.base.net.http.client.request.HttpRequest;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class HttpClient {
    /**
     * Sent with every request, whatever form it takes.
     */
    private static final Map<String, String> COMMON_PARAMS = new ConcurrentHashMap<>();

    public static HttpRequest newRequest(String url) {
        return new HttpRequest("GET", url);
    }

    public static HttpRequest get(String url) {
        return new HttpRequest("GET", url);
    }

    /**
     * Returns the live map, not a copy, so puts by callers such as RequestFactory are seen by all
     * later readers. ConcurrentHashMap rejects null keys and values.
     */
    public static Map<String, String> getCommonParams() {
        return COMMON_PARAMS;
    }
}
