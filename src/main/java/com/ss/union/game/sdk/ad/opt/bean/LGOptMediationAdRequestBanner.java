package com.ss.union.game.sdk.ad.opt.bean;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * A banner request: shown in mBannerParent when set, else at location (1 top, 2 bottom), else at
 * x/y.
 */
public class LGOptMediationAdRequestBanner extends LGOptMediationAdRequestBase {

    public ViewGroup mBannerParent;
    public int location;
    public int x;
    public int y;

    public LGOptMediationAdRequestBanner(Activity activity, String ritId) {
        super(activity, ritId);
    }
}
