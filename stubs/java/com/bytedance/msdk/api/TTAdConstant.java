/*
 * Stand-in for the ad mediation SDK's constants: the show scenes a caller may name.
 */
package com.bytedance.msdk.api;

public class TTAdConstant {
    public enum GroMoreRitScenes {
        CUSTOMIZE_SCENES, HOME_OPEN_BONUS, GAME_MORE_OPPORTUNITIES, GAME_FINISH_REWARDS
    }
}
