/*
 * Reads the typed code, sends it to GmPackageManager.verifyActivationCode and reacts to the
 * answer: an accepted code is saved, the dialog closes and the activation callback is told; a
 * refused one puts the server's message under the input and lets the player try again. The confirm
 * button stays disabled while a check is in flight.
 */
package com.ss.union.game.sdk.core.gm.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.DialogBuilder;
import com.ss.union.game.sdk.core.gm.GmPackageManager;
import com.ss.union.game.sdk.core.gm.callback.ActivationCallback;
import com.ss.union.game.sdk.core.gm.callback.VerifyCallback;
import com.ss.union.game.sdk.core.video.util.ResourceUtils;

import lib.union.game.sdk.common.core.mvp.BasePresenter;

/**
 * Asks for the activation code of a GM package and has the server check it. The dialog stays
 * until a code is accepted, showing the server's answer to a refused one.
 */
public class GmActivationFragment extends BaseFragment<ActivationCallback, BasePresenter> {

    private EditText input;
    private TextView message;
    private View confirm;

    public static void show(ActivationCallback callback) {
        GmActivationFragment fragment = new GmActivationFragment();
        fragment.setCallback(callback);
        // Built not cancelable; the only close() call here follows an accepted code.
        new DialogBuilder(fragment).setCancelable(false).show();
    }

    @Override
    protected String getLayoutName() {
        return "lg_fragment_gm_activation";
    }

    @Override
    protected boolean initArgument(Bundle arguments) {
        return true;
    }

    @Override
    protected void initView() {
        input = findViewById("lg_gm_activation_input");
        message = findViewById("lg_gm_activation_message");
        confirm = findViewById("lg_gm_activation_confirm");
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so surrounding spaces are neither sent nor saved; a blank entry sends
                // nothing and only shows a hint.
                final String code = input.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    message.setText(ResourceUtils.getString("lg_gm_activation_empty"));
                    return;
                }
                // Disabled until the answer arrives, so repeated taps cannot send several checks
                // at once.
                confirm.setEnabled(false);
                GmPackageManager.verifyActivationCode(code, new VerifyCallback() {
                    @Override
                    public void onSuccess() {
                        // Saves the same trimmed code that was sent, then closes before telling
                        // the callback.
                        GmPackageManager.saveActivationCode(code);
                        close();
                        if (getCallback() != null) {
                            getCallback().onActivated();
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        // Re-enabled so another code can be tried.
                        confirm.setEnabled(true);
                        message.setText(msg);
                    }
                });
            }
        });
    }

    @Override
    protected void loadData() {
    }
}
