/*
 * Shows the upgrade prompt from the upgrade config held by the cross-diversion option notifier. It
 * finishes once the prompt closes, or at once when there is nothing to show. A non-forced prompt
 * appears at most once per calendar day, tracked by a stored timestamp; a forced one appears every
 * time.
 */
package com.ss.union.game.sdk.core.startup.task;

import android.text.TextUtils;
import android.text.format.DateUtils;

import com.ss.union.game.sdk.core.init.bean.GameSDKOption;
import com.ss.union.game.sdk.core.cloud.config.CrossDiversionCallbackHelper;
import com.ss.union.game.sdk.core.update.api.UpdateCallback;
import com.ss.union.game.sdk.core.update.event.UpdateEventReporter;
import com.ss.union.game.sdk.core.upgrade.fragment.AppUpgradeFragment;

import com.ss.union.game.sdk.common.util.PreferenceStore;
import shared.base.android.game.sdk.lib.utils.task.LGBaseInitTask;

public class AppUpgradeInitTask extends LGBaseInitTask {
    // 升级弹框
    private void showUpgradeTip(GameSDKOption.UpgradeInfo config) {
        if (config == null || TextUtils.isEmpty(config.url)) {
            finish();
        } else {
            long lastTipTime = PreferenceStore.getInstance().getLong("key_app_upgrade_tip_time", -1L);
            // Skips only when the update is optional and a prompt was already shown today. The
            // default of -1 means never shown, so the first run always shows.
            if (!config.force && lastTipTime >= 0 && DateUtils.isToday(lastTipTime)) {
                finish();
            } else {
                // The time is saved before showing, so a prompt the user cancels still counts for
                // today.
                PreferenceStore.getInstance().putLong("key_app_upgrade_tip_time", System.currentTimeMillis());
                UpdateEventReporter.reportShow(config.force);
                AppUpgradeFragment.show(config.title, config.versionName, config.url, config.description, config.force, new UpdateCallback() {
                    @Override
                    public void onConfirm() {
                        AppUpgradeInitTask.this.finish();
                    }

                    @Override
                    public void onCancel() {
                        AppUpgradeInitTask.this.finish();
                    }
                });
            }
        }
    }

    @Override
    public void execute() {
        showUpgradeTip(CrossDiversionCallbackHelper.OptionNotifier.UpgradeConfig.current);
    }

    @Override
    public String toString() {
        return "AppUpgradeInit";
    }
}
