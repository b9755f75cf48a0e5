package com.ss.union.game.sdk.common.webview.jsbridge;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One message between a page and the SDK: {"action"|"type": name, "data": {...}}. Pages name the
 * message under "action" or "type"; a reply keeps the key its request used.
 */
public class JsMessage {
    public String action;
    public String type;
    public JSONObject data;

    static JsMessage parse(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        JsMessage message = new JsMessage();
        message.action = object.optString("action", null);
        message.type = object.optString("type", null);
        message.data = object.optJSONObject("data");
        if (message.data == null) {
            message.data = new JSONObject();
        }
        return message;
    }

    String toJson() throws JSONException {
        JSONObject object = new JSONObject();
        object.putOpt("action", action);
        object.putOpt("type", type);
        object.putOpt("data", data);
        return object.toString();
    }
}
