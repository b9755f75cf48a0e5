/*
 * For GM packages, startup waits until activation or a successful code check; other packages
 * finish at once. With no stored code the activation UI is shown. With a stored code it is
 * verified first. A verify failure with code 70101 falls back to the activation UI, and any other
 * failure calls onVerifyFailed and leaves the task unfinished.
 */
package com.ss.union.game.sdk.core.startup.task;

import android.text.TextUtils;

import com.ss.union.game.sdk.core.gm.GmPackageManager;
import com.ss.union.game.sdk.core.gm.callback.ActivationCallback;
import com.ss.union.game.sdk.core.gm.callback.VerifyCallback;
import com.ss.union.game.sdk.core.devkit.LogUtils;

import shared.base.android.game.sdk.lib.utils.task.LGBaseInitTask;

public class GmPackageInitTask extends LGBaseInitTask {

    @Override
    public void execute() {
        if (GmPackageManager.isGmPackage()) {

            String activationCode = GmPackageManager.getActivationCode();
            // An empty check covers both null and an empty string, so either case goes straight to
            // activation.
            if (TextUtils.isEmpty(activationCode)) {
                LogUtils.logGmPackage("Gm Package showActivationCodeUI");
                GmPackageManager.showActivationCodeUI(new ActivationCallback() {
                    @Override
                    public void onActivated() {
                        GmPackageInitTask.this.finish();
                    }
                });
            } else {
                LogUtils.logGmPackage("Gm Package has activation code");
                GmPackageManager.verifyActivationCode(activationCode, new VerifyCallback() {
                    @Override
                    public void onSuccess() {
                        LogUtils.logGmPackage("Gm Package has activation code，verify onSuccess");
                        GmPackageInitTask.this.finish();
                    }

                    @Override
                    public void onFail(int code, String message) {
                        LogUtils.logGmPackage("Gm Package has activation code，verify onFail code = " + code + "--message = " + message);
                        if (code == 70101) {
                            // Only code 70101 leads to re-activation; the task finishes when
                            // onActivated fires.
                            GmPackageManager.showActivationCodeUI(new ActivationCallback() {
                                @Override
                                public void onActivated() {
                                    GmPackageInitTask.this.finish();
                                }
                            });
                        } else {
                            // No finish is called on this path, so the task stays pending.
                            GmPackageManager.onVerifyFailed();
                        }
                    }
                });
            }

        } else {
            LogUtils.logGmPackage("Not Gm Package... finish()");
            finish();
        }
    }

    @Override
    public String toString() {
        return "GMPackageInit";
    }
}
