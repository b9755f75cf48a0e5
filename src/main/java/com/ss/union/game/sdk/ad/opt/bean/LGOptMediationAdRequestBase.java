package com.ss.union.game.sdk.ad.opt.bean;

import android.app.Activity;

/**
 * One opt ad request: the placement (ritId) and the activity the ad shows on.
 */
public class LGOptMediationAdRequestBase {

    public String ritId;
    public Activity activity;

    public LGOptMediationAdRequestBase(Activity activity, String ritId) {
        this.activity = activity;
        this.ritId = ritId;
    }
}
