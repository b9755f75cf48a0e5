/*
 * Sends requests through each request class of the networking layers to a local BackendServer and
 * checks what reaches the server, which callback fires and on which thread. setUp starts the
 * server and adds three routes: an echo of the params plus the method, a refusal with a fixed
 * code, and a non-JSON body. Callbacks store results in the concurrent map got under a label.
 * waitFor idles the main looper until the expected number of labels arrive, since handlers run
 * there. The assertions then read echoed fields back from the stored values.
 */
package union.game.sdk.core.common.base.net.http.api.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.valvoria.server.BackendServer;

import gamesdk.shared.base.lib.common.core.net.NetClient;
import gamesdk.shared.base.lib.common.core.net.http.api.request.JsonCallback;
import gamesdk.shared.base.lib.common.core.net.http.api.request.JsonRequest;
import gamesdk.shared.common.core.base.lib.net.RequestFactory;
import gamesdk.shared.common.core.base.lib.net.http.client.request.HttpCallback;
import gamesdk.shared.lib.core.foundation.base.net.HttpClient;
import gamesdk.shared.lib.core.foundation.base.net.http.client.request.BaseHttpRequest;
import gamesdk.shared.lib.core.foundation.base.net.http.client.request.HttpRequest;
import gamesdk.shared.lib.core.foundation.base.net.http.client.request.HttpResponseHandler;
import gamesdk.shared.lib.core.foundation.base.net.http.client.response.HttpResponse;
import shared.base.android.game.sdk.lib.net.http.core.request.GetRequest;
import shared.base.android.game.sdk.lib.net.http.core.request.NetCallback;
import shared.base.android.game.sdk.lib.net.http.core.request.PostRequest;
import shared.base.android.game.sdk.lib.net.http.core.response.NetResponse;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@RunWith(RobolectricTestRunner.class)
public class NetRequestTest {
    /**
     * Written from callbacks and read by the polling loop. A second put under the same label
     * replaces the first, so the size counts distinct labels.
     */
    private final Map<String, Object> got = new ConcurrentHashMap<>();
    private String base;

    @Before
    public void setUp() {
        BackendServer server = BackendServer.start();
        base = server.baseUrl();
        server.route("/test/echo", new BackendServer.Handler() {
            @Override
            public String handle(BackendServer.Request request) throws Exception {
                // The echo returns every request param as JSON with the HTTP method added, so the
                // test sees exactly what the client sent, common params included.
                JSONObject data = new JSONObject(request.params);
                data.put("method", request.method);
                return BackendServer.ok(data);
            }
        });
        server.route("/test/refused", new BackendServer.Handler() {
            @Override
            public String handle(BackendServer.Request request) {
                // Replies with code 40100 and a message naming the who param, which the failure
                // test expects back word for word.
                return BackendServer.fail(40100, "refused " + request.param("who"));
            }
        });
        server.route("/test/garbage", new BackendServer.Handler() {
            @Override
            public String handle(BackendServer.Request request) {
                return "<html>not json</html>";
            }
        });
    }

    /**
     * Polls every 20 ms for up to 10 s, idling the main looper each pass so posted callbacks run.
     * On timeout the assertion message lists the labels that did arrive.
     */
    private void waitFor(int answers) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (got.size() < answers && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(got.keySet().toString(), answers, got.size());
    }

    /**
     * Some forms store a whole response with the fields under data, others only the data object;
     * this reads data when it is present and otherwise the object itself. optString gives "" for a
     * missing key and turns numbers into text, so 4096 reads as "4096".
     */
    private String echoed(String form, String key) {
        JSONObject answer = (JSONObject) got.get(form);
        JSONObject data = answer.optJSONObject("data");
        return (data == null ? answer : data).optString(key);
    }

    @Test
    public void eachRequestFormReachesTheServerAndItsHandlerOnTheMainThread() throws Exception {
        // Added before any request, so each of the eight forms must carry it; the loop after
        // waitFor checks this.
        RequestFactory.addCommonParam("common_key", "common_value");
        ((NetRequest) NetClient.newRequest(base + "/test/echo").param("form", "newRequest"))
                .enqueue(new NetCallback<JSONObject, NetRequest>() {
                    @Override
                    public void onNetSuccess(NetRequest request, NetResponse<JSONObject, NetRequest> response) {
                        // Confirms the handler runs on the main looper, which is why waitFor has
                        // to idle it.
                        assertTrue(Looper.myLooper() == Looper.getMainLooper());
                        got.put("newRequest", response.data);
                    }
                });
        // The JsonCallback receives the data object; the echo shows that this form goes out as
        // POST.
        NetClient.request(base + "/test/echo").param("form", "request").enqueue(new JsonCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                got.put("request", data);
            }
        });
        ((JsonRequest) NetClient.request(base + "/test/echo").param("form", "send"))
                .send(new NetCallback<JSONObject, JsonRequest>() {
                    @Override
                    public void onNetSuccess(JsonRequest request, NetResponse<JSONObject, JsonRequest> response) {
                        got.put("send", response.data);
                    }
                });
        ((GetRequest) NetClient.get(base + "/test/echo").paramLong("ram_mem", 4096L).paramInt("cpu_freq", 2499))
                .enqueue(new NetCallback<JSONObject, GetRequest>() {
                    @Override
                    public void onNetSuccess(GetRequest request, NetResponse<JSONObject, GetRequest> response) {
                        // The GET and POST forms store response.body, not data; echoed reads
                        // either shape.
                        got.put("get", response.body);
                    }
                });
        ((PostRequest) NetClient.post(base + "/test/echo").formParam("old", "267001"))
                .enqueue(new NetCallback<JSONObject, PostRequest>() {
                    @Override
                    public void onNetSuccess(PostRequest request, NetResponse<JSONObject, PostRequest> response) {
                        got.put("post", response.body);
                    }
                });
        ((HttpRequest) HttpClient.newRequest(base + "/test/echo").addIntParam("cpu_freq", 7))
                .enqueue(new HttpResponseHandler() {
                    @Override
                    public void onNetSuccess(BaseHttpRequest request, HttpResponse response) {
                        got.put("httpNewRequest", response.data);
                    }
                });
        // The number param 42 reaches the server and is read back as "42".
        HttpClient.get(base + "/test/echo").addNumberParam("version_code", 42).enqueue(new HttpResponseHandler() {
            @Override
            public void onNetSuccess(HttpRequest request, HttpResponse<JSONObject, HttpRequest> response) {
                got.put("httpGet", response.body);
            }
        });
        RequestFactory.createRequest(base + "/test/echo").addParam("punish_record_id", 9).send(new HttpCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                got.put("httpPost", data);
            }
        });
        waitFor(8);

        // Each of the eight labels must echo the common param, whichever layer built the request.
        for (String form : got.keySet()) {
            assertEquals(form, "common_value", echoed(form, "common_key"));
        }
        assertEquals("newRequest", echoed("newRequest", "form"));
        assertEquals("POST", echoed("request", "method"));
        assertEquals("send", echoed("send", "form"));
        assertEquals("GET", echoed("get", "method"));
        assertEquals("4096", echoed("get", "ram_mem"));
        assertEquals("2499", echoed("get", "cpu_freq"));
        assertEquals("POST", echoed("post", "method"));
        assertEquals("267001", echoed("post", "old"));
        assertEquals("7", echoed("httpNewRequest", "cpu_freq"));
        assertEquals("42", echoed("httpGet", "version_code"));
        assertEquals("9", echoed("httpPost", "punish_record_id"));
    }

    @Test
    public void nonSuccessCodeReachesTheErrorCallbackWithTheServersCodeAndMessage() throws Exception {
        // The refused route must reach onFail with the server's code and message. If onSuccess had
        // also fired by then, got would hold two labels and waitFor(1) would fail.
        NetClient.request(base + "/test/refused").param("who", "me").enqueue(new JsonCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                got.put("success", "unexpected");
            }

            @Override
            public void onFail(int code, String message) {
                got.put("fail", code + " " + message);
            }
        });
        waitFor(1);
        assertEquals("40100 refused me", got.get("fail"));
    }

    @Test
    public void badJsonReachesTheErrorCallback() throws Exception {
        // For the non-JSON body only onNetError is overridden. It must receive ERROR_PARSE, no
        // body and the parse error attached.
        HttpClient.get(base + "/test/garbage").enqueue(new HttpResponseHandler() {
            @Override
            public void onNetError(HttpRequest request, HttpResponse<JSONObject, HttpRequest> response) {
                got.put("error", response);
            }
        });
        waitFor(1);
        NetResponse<?, ?> response = (NetResponse<?, ?>) got.get("error");
        assertEquals(NetRequest.ERROR_PARSE, response.getCode());
        assertNull(response.body);
        assertNotNull(response.error);
    }

    @Test
    public void unreachableServerReachesTheErrorCallback() throws Exception {
        // Binding port 0 picks a free port, and closing the socket at once leaves a port with
        // nothing listening, so the request cannot connect and onNetError sees ERROR_NETWORK.
        ServerSocket socket = new ServerSocket(0);
        int port = socket.getLocalPort();
        socket.close();
        ((PostRequest) NetClient.post("http://127.0.0.1:" + port + "/game_sdk/init/update_app_id").formParam("old", "1"))
                .enqueue(new NetCallback<JSONObject, PostRequest>() {
                    @Override
                    public void onNetError(PostRequest request, NetResponse<JSONObject, PostRequest> response) {
                        got.put("error", response);
                    }
                });
        waitFor(1);
        NetResponse<?, ?> response = (NetResponse<?, ?>) got.get("error");
        assertEquals(NetRequest.ERROR_NETWORK, response.code());
        assertNotNull(response.error);
    }
}
