package com.ss.union.game.sdk.ad.opt.bean;

import android.app.Activity;

import com.bytedance.msdk.api.TTAdConstant;

/**
 * A reward request; ritScenes or customRitScenes, when set, name the scene the ad shows in.
 */
public class LGOptMediationAdRequestReward extends LGOptMediationAdRequestBase {

    public TTAdConstant.GroMoreRitScenes ritScenes;
    public String customRitScenes;

    public LGOptMediationAdRequestReward(Activity activity, String ritId) {
        super(activity, ritId);
    }
}
