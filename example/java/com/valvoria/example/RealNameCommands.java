/*
 * Real name and anti-addiction through LGSDKDevKit, as the game calls them:
 *   realname_check              the device's real-name state
 *   realname_window             the authentication page (the global real-name callback prints too)
 *   anti_addiction              registers the game's anti-addiction callbacks, to which the
 *                               device flow that the SDK's start runs reports
 *   played <minutes>            sets the minutes this device has played today at the backend
 *                               stand-in, from which it answers the device's remaining time
 * Each runs on the SDK that the start brought up.
 */
package com.valvoria.example;

import com.bytedance.applog.AppLog;
import com.ss.union.game.sdk.core.LGSDKDevKit;
import com.ss.union.game.sdk.core.antiAddiction.callback.LGAntiAddictionGlobalCallback;
import com.ss.union.game.sdk.core.antiAddiction.callback.LGAntiAddictionResultCallback;
import com.ss.union.game.sdk.core.realName.RealNameManager;
import com.ss.union.game.sdk.core.realName.callback.LGRealNameCallback;
import com.ss.union.game.sdk.core.realName.entity.LGRealNameRewardInfo;

import com.valvoria.server.PagesRoutes;

import java.util.Map;

public class RealNameCommands {

    public static void register(Map<String, Launcher.Command> m) {
        m.put("realname_check", (s, a) -> LGSDKDevKit.getRealNameManager().fetchDeviceRealName(printer(s, "realname_check")));
        m.put("realname_window", (s, a) -> {
            LGSDKDevKit.getRealNameManager().setGlobalRealNameAuthCallback(printer(s, "realname global"));
            RealNameManager.showRealNameWindow(100, printer(s, "realname_window"));
        });
        m.put("anti_addiction", (s, a) -> {
            LGSDKDevKit.getRealNameManager().setAntiAddictionGlobalCallback(new LGAntiAddictionGlobalCallback() {
                @Override
                public void onTriggerAntiAddiction() {
                    s.out("anti_addiction: global callback, play blocked");
                }
            });
            LGSDKDevKit.setLGAntiAddictionResultCallback(new LGAntiAddictionResultCallback() {
                @Override
                public void onTriggerAntiAddictionResult(int result) {
                    s.out("anti_addiction: result " + result);
                }
            });
            s.out("anti_addiction: callbacks set");
        });
        m.put("played", (s, a) -> {
            PagesRoutes.Device device = PagesRoutes.device(AppLog.getDid());
            device.playedMinutes = a.length > 0 ? Integer.parseInt(a[0]) : 0;
            s.out("played: device " + AppLog.getDid() + " has played " + device.playedMinutes + " minutes today");
        });
        StartCommands.afterStart(m, "realname_check", "realname_window", "anti_addiction", "played");
    }

    static LGRealNameCallback printer(LauncherSession s, String name) {
        return new LGRealNameCallback() {
            @Override
            public void onSuccess(boolean isRealName, boolean isAdult, LGRealNameRewardInfo rewardInfo) {
                s.out(name + ": real name " + isRealName + ", adult " + isAdult + ", reward " + rewardInfo);
            }

            @Override
            public void onFail(int code, String message) {
                s.out(name + ": failed " + code + " " + message);
            }
        };
    }
}
