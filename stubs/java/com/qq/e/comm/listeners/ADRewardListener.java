/*
 * Stand-in for the YLH (GDT) ad SDK's reward listener.
 */
package com.qq.e.comm.listeners;

import java.util.Map;

public interface ADRewardListener {
    void onReward(Map<String, Object> map);
}
