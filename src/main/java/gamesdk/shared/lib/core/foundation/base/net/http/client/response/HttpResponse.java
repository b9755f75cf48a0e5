package gamesdk.shared.lib.core.foundation.base.net.http.client.response;

/**
 * The answer to a request: the HTTP or envelope code and message, and the parsed body (null when
 * there was none). data is the same object as body.
 */
public class HttpResponse<B, R> {
    private final int code;
    private final String message;
    public final B body;
    public final B data;

    public HttpResponse(int code, String message, B body) {
        this.code = code;
        this.message = message;
        this.body = body;
        this.data = body;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
