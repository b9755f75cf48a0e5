/*
 * Parses the reward object of an authentication answer. A missing reward object gives null, so
 * callers must allow for that. Missing fields inside the object default to an empty name and a
 * zero amount.
 */
package com.ss.union.game.sdk.core.realName.entity;

import org.json.JSONObject;

/**
 * Reward the server grants for completing real-name authentication, if any.
 */
public class LGRealNameRewardInfo {
    public String rewardName;
    public int rewardAmount;

    public static LGRealNameRewardInfo parse(JSONObject reward) {
        if (reward == null) {
            return null;
        }
        LGRealNameRewardInfo info = new LGRealNameRewardInfo();
        info.rewardName = reward.optString("reward_name");
        info.rewardAmount = reward.optInt("reward_amount");
        return info;
    }

    @Override
    public String toString() {
        // Used for logging. A null name prints as "null".
        return "LGRealNameRewardInfo{rewardName=" + rewardName + ", rewardAmount=" + rewardAmount + "}";
    }
}
