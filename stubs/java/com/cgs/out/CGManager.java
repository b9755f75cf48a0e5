/*
 * Stand-in for the CG SDK (com.cgs.out.CGManager). It sends nothing: it keeps the config it was
 * started with, the activity whose callbacks it logs and the ad events, and prints one line per
 * call.
 */
package com.cgs.out;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class CGManager {

    private static CGManager instance;

    public final CGConfig config;
    public Activity loggedActivity;
    public final List<String> adEvents = new ArrayList<>();

    private CGManager(CGConfig config) {
        this.config = config;
    }

    public static void init(Context context, CGConfig config) {
        System.out.println("CGManager.init appId=" + config.applicationId + " channel=" + config.channel
                + " did=" + config.deviceId + " iid=" + config.installId + " uid=" + config.userId);
        instance = new CGManager(config);
    }

    public static CGManager getInstance() {
        return instance;
    }

    public void callbacksLogger(Activity activity) {
        loggedActivity = activity;
    }

    public void loggerAdStart(long imageId, long advertiserId) {
        adEvents.add("start " + imageId + " " + advertiserId);
    }

    public void loggerAdClose(long imageId) {
        adEvents.add("close " + imageId);
    }
}
