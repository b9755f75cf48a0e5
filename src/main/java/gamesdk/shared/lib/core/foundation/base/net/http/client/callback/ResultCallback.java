/*
 * Generic outcome callback: a typed result on success, or a code and message.
 */
package gamesdk.shared.lib.core.foundation.base.net.http.client.callback;

public interface ResultCallback<T> {

    void onSuccess(T result);

    void onError(int code, String message);
}
