/*
 * When isDebug is true, shows the environment tip dialog and finishes only once it closes;
 * otherwise it finishes at once.
 */
package com.ss.union.game.sdk.core.startup.task;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.router.callback.RouterCallback;
import com.ss.union.game.sdk.core.debug.tip.EnvTipDialog;

import shared.base.android.game.sdk.lib.utils.task.LGBaseInitTask;

public class EnvTipInitTask extends LGBaseInitTask {
    @Override
    public void execute() {
        if (!ConfigManager.AppConfig.isDebug()) {
            finish();
        } else {
            EnvTipDialog.show(new RouterCallback() {
                @Override
                public boolean onClose(BaseFragment base) {
                    EnvTipInitTask.this.finish();
                    // finish runs before the default close handling, and the base result is
                    // returned unchanged.
                    return super.onClose(base);
                }
            });
        }
    }

    @Override
    public String toString() {
        return "EnvTipInit";
    }
}
