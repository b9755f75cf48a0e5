package com.ss.union.game.sdk.ad.diy.model;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * One DIY banner request: where the banner goes (a parent, else the activity's content view), its
 * area in pixels and its alignment (1 top, 2 bottom, otherwise x/y).
 */
public class BannerAdRequest {
    public final String requestId;
    public final Activity activity;
    public final String sessionId;
    public final ViewGroup parent;
    public final int x;
    public final int y;
    public final int align;
    public final int width;
    public final int height;

    public BannerAdRequest(String requestId, Activity activity, String sessionId, ViewGroup parent, int x, int y, int align, int width, int height) {
        this.requestId = requestId;
        this.activity = activity;
        this.sessionId = sessionId;
        this.parent = parent;
        this.x = x;
        this.y = y;
        this.align = align;
        this.width = width;
        this.height = height;
    }
}
