package com.ss.union.game.sdk.core.protect;

import com.ss.union.game.sdk.common.util.log.LogUtil;

/**
 * Game protection (the sensitive-word service). This build holds no protection SDK: the manager
 * keeps the values it was started with and the device ids, and logs them.
 */
public class GameProtectManager {

    private static String appId;
    private static boolean debug;
    private static boolean noUserLogin;
    private static String did;
    private static String iid;
    private static boolean initialized = false;

    public static synchronized void init(String appId, boolean debug, boolean noUserLogin) {
        GameProtectManager.appId = appId;
        GameProtectManager.debug = debug;
        GameProtectManager.noUserLogin = noUserLogin;
        initialized = true;
        LogUtil.d("GameProtect init appId=" + appId + " debug=" + debug + " noUserLogin=" + noUserLogin);
    }

    public static synchronized void setDeviceInfo(String did, String iid) {
        GameProtectManager.did = did;
        GameProtectManager.iid = iid;
        LogUtil.d("GameProtect device did=" + did + " iid=" + iid);
    }
}
