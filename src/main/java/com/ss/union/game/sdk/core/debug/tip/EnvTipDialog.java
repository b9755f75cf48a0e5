/*
 * Shows a blocking tip that the SDK is running in debug mode and, once the player confirms, closes
 * itself and tells the router callback. It needs no arguments or data; its one working view is the
 * confirm button, found in initView and wired in initListener.
 */
package com.ss.union.game.sdk.core.debug.tip;

import android.os.Bundle;
import android.view.View;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.DialogBuilder;
import com.ss.union.game.sdk.core.base.router.callback.RouterCallback;

import lib.union.game.sdk.common.core.mvp.BasePresenter;

/**
 * Tells the developer that the SDK runs in debug mode, which is not for release. Closing it hands
 * on to the callback.
 */
public class EnvTipDialog extends BaseFragment<RouterCallback, BasePresenter> {

    private View confirm;

    public static void show(RouterCallback callback) {
        EnvTipDialog dialog = new EnvTipDialog();
        dialog.setCallback(callback);
        // Built not cancelable, and the only close() call here sits behind the confirm button.
        new DialogBuilder(dialog).setCancelable(false).show();
    }

    @Override
    protected String getLayoutName() {
        return "lg_dialog_env_tip";
    }

    @Override
    protected boolean initArgument(Bundle arguments) {
        return true;
    }

    @Override
    protected void initView() {
        confirm = findViewById("lg_env_tip_confirm");
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes before the callback runs; with a null callback the tap only closes the
                // dialog.
                close();
                if (getCallback() != null) {
                    getCallback().onClose(EnvTipDialog.this);
                }
            }
        });
    }

    @Override
    protected void loadData() {
    }
}
