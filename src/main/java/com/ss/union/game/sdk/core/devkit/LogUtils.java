/*
 * Writes Devkit diagnostic messages at error level through LogUtil, one method per SDK feature,
 * each with its own fixed tag so one feature's messages can be filtered by tag. The message text
 * is passed through unchanged.
 */
package com.ss.union.game.sdk.core.devkit;

import com.ss.union.game.sdk.common.util.log.LogUtil;

public class LogUtils {

    public static void log(String msg) {
        // Error level is used for every feature, including plain progress messages.
        LogUtil.e("Devkit", msg);
    }

    public static void logAnnouncement(String msg) {
        LogUtil.e("Devkit_Announcement 公告", msg);
    }

    public static void logAddiction(String msg) {
        LogUtil.e("Devkit_addiction 防沉迷", msg);
    }

    public static void logBrowser(String msg) {
        LogUtil.e("Devkit_browser 浏览器", msg);
    }

    public static void logAddictionDevice(String msg) {
        LogUtil.e("Devkit_addiction_device 设备防沉迷", msg);
    }

    public static void logDiversionDownload(String msg) {
        LogUtil.e("Devkit_diversion_download 导流下载游戏", msg);
    }

    public static void logDiversionV2Download(String msg) {
        LogUtil.e("Devkit_diversion_v2_download 导流二期下载游戏", msg);
    }

    public static void logGmPackage(String msg) {
        LogUtil.e("Devkit_Gm_Package", msg);
    }

    public static void logPermission(String msg) {
        LogUtil.e("Devkit_permission 权限", msg);
    }

    public static void logPersonalProtection(String msg) {
        LogUtil.e("Devkit_PersonalProtection 个保法简化", msg);
    }

    public static void logPrivacy(String msg) {
        LogUtil.e("Devkit_privacy 隐私政策", msg);
    }

    public static void logRealName(String msg) {
        LogUtil.e("Devkit_real_name 实名认证", msg);
    }

    public static void logSensitiveWords(String msg) {
        LogUtil.e("Devkit_sensitive_words 敏感词", msg);
    }

    public static void logSplash(String msg) {
        LogUtil.e("Devkit_splash 开屏特效", msg);
    }

    public static void logUpgrade(String msg) {
        LogUtil.e("Devkit_upgrade 升级", msg);
    }
}
