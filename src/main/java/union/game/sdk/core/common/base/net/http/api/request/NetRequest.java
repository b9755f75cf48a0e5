/*
 * Builds one HTTP request from the shared common params plus its own, runs it on a pooled worker
 * thread and hands the parsed result back on the main thread. The state is method, url and an
 * ordered param map. enqueue calls execute on the executor, and execute does all the I/O and
 * returns a NetResponse instead of throwing. enqueue then posts the routing to the main thread.
 * Params must be added before enqueue, because execute reads the map on the worker thread.
 */
package union.game.sdk.core.common.base.net.http.api.request;


import com.ss.union.game.sdk.common.util.log.LogUtil;

import gamesdk.shared.lib.core.foundation.base.net.HttpClient;
import shared.base.android.game.sdk.lib.net.http.core.request.NetCallback;
import shared.base.android.game.sdk.lib.net.http.core.response.NetResponse;
import shared.base.android.game.sdk.lib.utils.AdThreadHelper;
import union.game.shared.base.lib.kit.utils.AssetUtils;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One HTTP request: the common params plus its own, sent off the main thread. The JSON answer is
 * an envelope {code, message, data}; code 0 reaches onNetSuccess on the main thread, anything
 * else (another code, an HTTP error, bad JSON, no connection) reaches onNetError there.
 */
public class NetRequest {
    private static final String TAG = "NetRequest";
    /**
     * Set by execute when any exception escapes sending or reading; the exception goes into
     * NetResponse.error.
     */
    public static final int ERROR_NETWORK = -1;
    /**
     * Set when a 200 body is not a JSON object; the JSONException is kept as the error.
     */
    public static final int ERROR_PARSE = -2;
    /**
     * Used for both connect and read, so a stalled request can take about 30 seconds before it
     * reports ERROR_NETWORK.
     */
    private static final int TIMEOUT_MS = 15000;
    /**
     * A cached pool reuses idle threads and starts a new one when none is free, so concurrent
     * requests never wait for each other.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private final String method;
    private final String url;
    /**
     * Insertion order becomes the query order; putting an existing key replaces its value but
     * keeps its first position.
     */
    private final Map<String, String> params = new LinkedHashMap<>();

    public NetRequest(String method, String url) {
        this.method = method;
        this.url = url;
    }

    /**
     * A null key or value is dropped without notice, and returning this lets calls chain.
     */
    public NetRequest param(String key, String value) {
        if (key != null && value != null) {
            params.put(key, value);
        }
        return this;
    }

    public NetRequest paramLong(String key, long value) {
        return param(key, String.valueOf(value));
    }

    public NetRequest paramInt(String key, int value) {
        return param(key, String.valueOf(value));
    }

    /**
     * Behaves exactly like param; whether the value lands in the body or the URL depends only on
     * the method.
     */
    public NetRequest formParam(String key, String value) {
        return param(key, value);
    }

    @SuppressWarnings("unchecked")
    public <R extends NetRequest> void enqueue(final NetCallback<JSONObject, R> callback) {
        // The cast is erased, so it cannot fail here; R only types the request the callback
        // receives.
        final R request = (R) this;
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // Runs on the worker thread. It catches every Exception and turns it into a
                // response, so this Runnable reaches the post below.
                final NetResponse<JSONObject, R> response = execute();
                AdThreadHelper.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback == null) {
                            return;
                        }
                        // A non-200 response has no error but its code is the HTTP status, for
                        // example 404, so the code check routes it to onNetError. A 200 JSON
                        // answer without a "code" key reads as 0 and counts as success.
                        if (response.error == null && response.getCode() == 0) {
                            callback.onNetSuccess(request, response);
                        } else {
                            callback.onNetError(request, response);
                        }
                    }
                });
            }
        });
    }

    private <R> NetResponse<JSONObject, R> execute() {
        HttpURLConnection connection = null;
        try {
            // Common params go in first and putAll lets the request's own values overwrite any
            // common key of the same name.
            Map<String, String> all = new LinkedHashMap<>(HttpClient.getCommonParams());
            all.putAll(params);
            StringBuilder query = new StringBuilder();
            for (Map.Entry<String, String> entry : all.entrySet()) {
                if (query.length() > 0) {
                    query.append('&');
                }
                // Form encoding turns spaces into '+' and escapes separators, for example key "a
                // b" with value "x&y" becomes "a+b=x%26y".
                query.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
            boolean post = "POST".equals(method);
            // For GET, the query is joined with '&' when the URL already holds one, so
            // ".../api?v=1" plus "a=2" gives ".../api?v=1&a=2"; POST keeps the URL and sends the
            // query as the body.
            String target = post || query.length() == 0 ? url : url + (url.contains("?") ? "&" : "?") + query;
            LogUtil.log(TAG, method + " " + target);
            connection = (HttpURLConnection) new URL(target).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod(method);
            if (post) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = connection.getOutputStream();
                out.write(query.toString().getBytes("UTF-8"));
                out.close();
            }
            // Sends the request, and the body written above, and waits for the status.
            int status = connection.getResponseCode();
            // Only exactly 200 goes on to parsing; 201 or 204 return their status as the code with
            // a null body.
            if (status != HttpURLConnection.HTTP_OK) {
                return new NetResponse<>(status, connection.getResponseMessage(), null, null);
            }
            // readFully reads as UTF-8 and closes the input stream.
            String text = AssetUtils.readFully(connection.getInputStream());
            JSONObject body;
            try {
                body = new JSONObject(text);
            } catch (JSONException e) {
                return new NetResponse<>(ERROR_PARSE, "bad json: " + e.getMessage(), null, e);
            }
            // The whole envelope is kept as the body so NetResponse can pick "extra"; a missing
            // message reads as "".
            return new NetResponse<>(body.optInt("code"), body.optString("message"), body, null);
        } catch (Exception e) {
            // Covers a bad URL, unreachable host, timeout or I/O failure; String.valueOf keeps a
            // null exception message from breaking the log line in NetCallback.
            return new NetResponse<>(ERROR_NETWORK, String.valueOf(e.getMessage()), null, e);
        } finally {
            // Runs on every return path, including both early error returns.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
