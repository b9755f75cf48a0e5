package com.ss.union.game.sdk.core.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Starts an image request for one context.
 */
public class RequestManager {
    private final Context context;

    RequestManager(Context context) {
        this.context = context;
    }

    public RequestBuilder<Drawable> load(String url) {
        return new RequestBuilder<Drawable>(context).load(url);
    }

    public RequestBuilder<Drawable> load(Integer resourceId) {
        return new RequestBuilder<Drawable>(context).load(resourceId);
    }

    /**
     * An animated resource (an animation-list or animated image) plays once it is set.
     */
    public RequestBuilder<Drawable> asGif() {
        return new RequestBuilder<>(context);
    }
}
