/*
 * The SDK pages: each command calls one public entry point and prints what comes back (pages
 * open on screen: look with `screen`, close with `click` or `back`).
 *   privacy_settings            the personal-information-protection page
 *   announcement_count          the unread count; announcement_open then opens the window
 *   age_tips                    the age-tips page
 *   protocol user|privacy|identify   a protocol page
 *   punish_check [roleId]       the punishment check (the server stand-in holds an issued
 *                               punishment for role "cheater01"); punish_report <id> <1|2>
 * Each runs on the SDK that the start brought up.
 */
package com.valvoria.example;

import com.ss.union.game.sdk.core.age_tips.IAgeTipsCallBack;
import com.ss.union.game.sdk.core.age_tips.LGAgeTipsDetailFragment;
import com.ss.union.game.sdk.core.announcement.callback.LGAnnouncementWindowCallback;
import com.ss.union.game.sdk.core.announcement.callback.LGQueryAnnouncementCountCallback;
import com.ss.union.game.sdk.core.announcement.impl.AnnouncementServiceImpl;
import com.ss.union.game.sdk.core.announcement.model.LGAnnouncementCountModel;
import com.ss.union.game.sdk.core.base.punish.callback.LGCheckPunishCallback;
import com.ss.union.game.sdk.core.base.punish.callback.LGReportPunishCallback;
import com.ss.union.game.sdk.core.base.punish.entity.LGPunishResultEnum;
import com.ss.union.game.sdk.core.base.punish.entity.PunishInfo;
import com.ss.union.game.sdk.core.base.punish.entity.PunishInfoList;
import com.ss.union.game.sdk.core.base.punish.impl.GPServiceImpl;
import com.ss.union.game.sdk.core.personalProtection.LGPersonalProtectionServiceImpl;
import com.ss.union.game.sdk.core.personalProtection.LGPersonalWindowCallback;
import com.ss.union.game.sdk.core.protocol.PrivacyProtocolStore;

import java.util.Map;

/**
 * Registers seven commands, each wrapping one SDK entry point and printing its callbacks with the
 * command's name as prefix. Most answers come back later through callbacks, so their lines may
 * appear during the session's idle after the command, or only during a later command. punish_check
 * registers its printer as the service's punishment callback first and only then sends the
 * request. The registration ends by passing all seven names to StartCommands.afterStart.
 */
public class PagesCommands {

    public static void register(Map<String, Launcher.Command> m) {
        // The arguments are ignored. Only the show and close events are printed.
        m.put("privacy_settings", (s, a) -> LGPersonalProtectionServiceImpl.getInstance()
                .openPersonalPrivacySettingWindow(new LGPersonalWindowCallback() {
                    @Override
                    public void onShow() {
                        s.out("privacy_settings: shown");
                    }

                    @Override
                    public void onClose() {
                        s.out("privacy_settings: closed");
                    }
                }));
        m.put("announcement_count", (s, a) -> AnnouncementServiceImpl.getInstance()
                .queryCount(new LGQueryAnnouncementCountCallback() {
                    @Override
                    public void onSuccess(LGAnnouncementCountModel model) {
                        // Only the model's total is printed, not its other fields.
                        s.out("announcement_count: " + model.total);
                    }

                    @Override
                    public void onFail(int code, String message) {
                        s.out("announcement_count: failed " + code + " " + message);
                    }
                }));
        m.put("announcement_open", (s, a) -> AnnouncementServiceImpl.getInstance()
                .openWindow(new LGAnnouncementWindowCallback() {
                    @Override
                    public void onShow() {
                        s.out("announcement_open: shown");
                    }

                    @Override
                    public void onClose() {
                        s.out("announcement_open: closed");
                    }

                    @Override
                    public void onFail(int code, String message) {
                        s.out("announcement_open: failed " + code + " " + message);
                    }
                }));
        m.put("age_tips", (s, a) -> LGAgeTipsDetailFragment.showDialog(new IAgeTipsCallBack() {
            @Override
            public void onShow() {
                s.out("age_tips: shown");
            }

            @Override
            public void onClose() {
                s.out("age_tips: closed");
            }
        }));
        m.put("protocol", (s, a) -> {
            // With no argument the user protocol opens. Any word other than privacy or identify
            // also opens it, but the line below echoes the word as given: "protocol terms" opens
            // the user page and prints "protocol: terms".
            String which = a.length > 0 ? a[0] : "user";
            if ("privacy".equals(which)) {
                PrivacyProtocolStore.openPrivacyProtocol(null);
            } else if ("identify".equals(which)) {
                PrivacyProtocolStore.openIdentifyProtocol(null);
            } else {
                PrivacyProtocolStore.openUserProtocol(null);
            }
            s.out("protocol: " + which);
        });
        m.put("punish_check", (s, a) -> {
            // Each punish_check sets a new printer on the service before its request is sent.
            GPServiceImpl.getGPService().setPunishmentCallback(new LGCheckPunishCallback() {
                @Override
                public void onSuccess(PunishInfoList list) {
                    // The ids are collected with a leading space each. For example, ids 7 and 9
                    // give " 7 9", and the line reads "punish_check: 2 punishment(s) 7 9".
                    StringBuilder ids = new StringBuilder();
                    for (PunishInfo info : list.infoList) {
                        ids.append(' ').append(info.punish_info_id);
                    }
                    s.out("punish_check: " + list.infoList.size() + " punishment(s)" + ids);
                }

                @Override
                public void onFail(int code, String message) {
                    s.out("punish_check: failed " + code + " " + message);
                }
            });
            // With no roleId an empty string is sent.
            GPServiceImpl.getGPService().requestPunishmentInfoWithRoleId(a.length > 0 ? a[0] : "");
        });
        // The id must be an integer; a missing or non-numeric id throws, and the session prints
        // the command as failed. Only a second word of "2" reports FAIL. No second word defaults
        // to "1", and any other word also reports SUCCESS, so "punish_report 5 3" reports success.
        m.put("punish_report", (s, a) -> GPServiceImpl.getGPService().reportPunishmentEvent(
                Integer.parseInt(a[0]), "2".equals(a.length > 1 ? a[1] : "1") ? LGPunishResultEnum.FAIL
                        : LGPunishResultEnum.SUCCESS, new LGReportPunishCallback() {
                    @Override
                    public void onSuccess() {
                        s.out("punish_report: ok");
                    }

                    @Override
                    public void onFail(int code, String message) {
                        s.out("punish_report: failed " + code + " " + message);
                    }
                }));
        // All seven command names are passed to afterStart.
        StartCommands.afterStart(m, "privacy_settings", "announcement_count", "announcement_open", "age_tips", "protocol", "punish_check", "punish_report");
    }
}
