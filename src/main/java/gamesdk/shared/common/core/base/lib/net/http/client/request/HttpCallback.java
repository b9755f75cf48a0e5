/*
 * A JsonCallback type that HttpPostRequest.send takes as its callback.
 */
package gamesdk.shared.common.core.base.lib.net.http.client.request;

import gamesdk.shared.base.lib.common.core.net.http.api.request.JsonCallback;

public class HttpCallback extends JsonCallback {
}
