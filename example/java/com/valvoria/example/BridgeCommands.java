/*
 * The game's calls into the bridge, as its native code makes them: one command per public method
 * of com.valvoria.OhayooManager. The bridge answers through its native methods, which the native
 * stand-in prints as "native: ..." lines.
 */
package com.valvoria.example;

import com.valvoria.OhayooManager;

import java.util.Map;

public class BridgeCommands {

    public static void register(Map<String, Launcher.Command> m) {
        m.put("init", (s, a) -> OhayooManager.getInstance().init(s.activity(), a.length > 0 ? a[0] : ""));
        m.put("load", (s, a) -> OhayooManager.getInstance().loadRewardAd2(a.length > 0 && Boolean.parseBoolean(a[0])));
        m.put("preload", (s, a) -> OhayooManager.getInstance().preload());
        m.put("show", (s, a) -> OhayooManager.getInstance().showRewardAd());
        m.put("channel", (s, a) -> OhayooManager.getInstance().setChannel(a.length > 0 ? a[0] : ""));
        m.put("privacy", (s, a) -> OhayooManager.getInstance().openPrivacySettings());
        m.put("event", (s, a) -> OhayooManager.getInstance().reportEvent(a.length > 0 ? a[0] : "",
                LauncherSession.rest(a, 1)));
        m.put("exit", (s, a) -> OhayooManager.getInstance().exit());
        m.put("noop", (s, a) -> OhayooManager.getInstance().noOp());
    }
}
