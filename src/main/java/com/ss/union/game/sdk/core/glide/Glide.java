package com.ss.union.game.sdk.core.glide;

import android.content.Context;

/**
 * Entry of the image loader: Glide.with(context).load(urlOrResId)...into(imageView).
 */
public class Glide {

    public static RequestManager with(Context context) {
        return new RequestManager(context);
    }
}
