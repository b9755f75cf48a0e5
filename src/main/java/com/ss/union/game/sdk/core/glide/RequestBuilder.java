/*
 * Collects the source, placeholder, error image and scaling for one ImageView, then into()
 * resolves them: a resource id is set at once, while a URL is downloaded and decoded on a shared
 * two-thread pool and the bitmap is handed back on the main thread. The view's tag carries the URL
 * in flight, so only the latest URL request for a view may set its image. Zero placeholder or
 * error ids mean no image for that case.
 */
package com.ss.union.game.sdk.core.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One image request: a URL, fetched and decoded off the main thread, or a drawable resource. The
 * placeholder shows while a URL loads and the error image when it fails.
 */
public class RequestBuilder<T> {
    /**
     * Shared by every request of every builder; at most two downloads run at once and later ones
     * wait in the pool's queue.
     */
    private static final ExecutorService LOADER = Executors.newFixedThreadPool(2);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final Context context;
    private String url;
    private Integer resourceId;
    private int placeholderId;
    private int errorId;
    private boolean centerInside;

    RequestBuilder(Context context) {
        this.context = context;
    }

    public RequestBuilder<T> load(String url) {
        this.url = url;
        return this;
    }

    public RequestBuilder<T> load(Integer resourceId) {
        this.resourceId = resourceId;
        return this;
    }

    public RequestBuilder<T> placeholder(int resourceId) {
        this.placeholderId = resourceId;
        return this;
    }

    public RequestBuilder<T> error(int resourceId) {
        this.errorId = resourceId;
        return this;
    }

    public RequestBuilder<T> centerInside() {
        this.centerInside = true;
        return this;
    }

    /**
     * Images are set without a cross-fade in any case.
     */
    public RequestBuilder<T> dontAnimate() {
        return this;
    }

    public void into(final ImageView view) {
        if (centerInside) {
            view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
        // A resource id wins over a URL: with both set, the URL is ignored and no placeholder is
        // shown.
        if (resourceId != null) {
            setResource(view, resourceId);
            return;
        }
        setResource(view, placeholderId);
        // A null or empty URL shows the error image right after the placeholder, with no download.
        if (url == null || url.isEmpty()) {
            setResource(view, errorId);
            return;
        }
        // Copied so later load() calls on this builder do not change what this request fetches or
        // matches against the tag.
        final String requestUrl = url;
        view.setTag(requestUrl);
        LOADER.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = fetch(requestUrl);
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        // The view was given another URL since this request started, for example
                        // as a reused list row, so this older result is dropped.
                        if (!requestUrl.equals(view.getTag())) {
                            return;
                        }
                        if (bitmap != null) {
                            view.setImageBitmap(bitmap);
                        } else {
                            setResource(view, errorId);
                        }
                    }
                });
            }
        });
    }

    private void setResource(ImageView view, int id) {
        // Zero stands for no image, so an unset placeholder or error id leaves the view as it is.
        if (id == 0) {
            return;
        }
        Drawable drawable = context.getResources().getDrawable(id, context.getTheme());
        view.setImageDrawable(drawable);
        // Starts animated drawables such as an animation-list so they play once shown.
        if (drawable instanceof Animatable) {
            ((Animatable) drawable).start();
        }
    }

    private static Bitmap fetch(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // Any status other than 200 gives null and so the error image; a body that
            // BitmapFactory cannot decode also gives null.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream stream = connection.getInputStream();
            try {
                return BitmapFactory.decodeStream(stream);
            } finally {
                stream.close();
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
