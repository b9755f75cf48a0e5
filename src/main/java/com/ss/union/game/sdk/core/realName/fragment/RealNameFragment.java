/*
 * Dialog page that collects a name and an identity number and passes them, with the scene it was
 * opened for, to RealNameManager.identifyDevice. The scene picks the tip text: 105 shows the
 * time-out text, and any other value shows the automatic one. The finished flag lets the caller's
 * callback hear one outcome only: success once the server accepts, or a cancel failure if the page
 * is left first.
 */
package com.ss.union.game.sdk.core.realName.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.DialogBuilder;
import com.ss.union.game.sdk.core.R;
import com.ss.union.game.sdk.core.realName.RealNameManager;
import com.ss.union.game.sdk.core.realName.callback.LGRealNameCallback;
import com.ss.union.game.sdk.core.realName.entity.LGRealNameRewardInfo;

import lib.union.game.sdk.common.core.mvp.BasePresenter;

/**
 * Real-name authentication page: name and identity number, sent to the server. A rejected entry
 * stays on the page with a toast; leaving the page without success fails with CODE_CANCEL.
 */
public class RealNameFragment extends BaseFragment<LGRealNameCallback, BasePresenter> {
    public static final int CODE_CANCEL = -10001;
    private static final String KEY_SCENE = "key_scene";
    private static final int SCENE_TIME_OUT = 105;
    private int scene;
    /**
     * True once an outcome has been sent to the callback. It stops back() from reporting a cancel
     * after a success, or a second cancel.
     */
    private boolean finished;
    private EditText nameInput;
    private EditText idNumberInput;

    /**
     * The scene travels in the arguments bundle and is read back by initArgument. The callback is
     * set directly on the fragment.
     */
    public static void show(int scene, LGRealNameCallback callback) {
        RealNameFragment fragment = new RealNameFragment();
        Bundle arguments = new Bundle();
        arguments.putInt(KEY_SCENE, scene);
        fragment.setArguments(arguments);
        fragment.setCallback(callback);
        new DialogBuilder(fragment).show();
    }

    @Override
    protected String getLayoutName() {
        return "lg_fragment_real_name";
    }

    @Override
    protected boolean initArgument(Bundle arguments) {
        // With no arguments, scene stays 0, which selects the automatic tip text.
        if (arguments != null) {
            scene = arguments.getInt(KEY_SCENE);
        }
        return true;
    }

    @Override
    protected void initView() {
        nameInput = findViewById("lg_real_name_name");
        idNumberInput = findViewById("lg_real_name_id_number");
        ((TextView) findViewById("lg_real_name_tips")).setText(scene == SCENE_TIME_OUT
                ? R.string.lg_real_name_tips_time_out : R.string.lg_real_name_tips_auto);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
        findViewById("lg_real_name_close").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        findViewById("lg_real_name_submit").setOnClickListener(antiShake(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        }));
    }

    private void submit() {
        String name = nameInput.getText().toString().trim();
        String idNumber = idNumberInput.getText().toString().trim();
        // The inputs are trimmed first, so entries of only whitespace count as empty and never
        // reach the server.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(idNumber)) {
            toast(getContext().getString(R.string.lg_real_name_input_error));
            return;
        }
        // Both outcomes below clear the loading state.
        showLoading();
        RealNameManager.identifyDevice(scene, name, idNumber, new LGRealNameCallback() {
            @Override
            public void onSuccess(boolean isRealName, boolean isAdult, LGRealNameRewardInfo rewardInfo) {
                hideLoading();
                // finished is set before close(), so a back() reached while closing reports no
                // cancel after this success.
                finished = true;
                close();
                if (getCallback() != null) {
                    getCallback().onSuccess(isRealName, isAdult, rewardInfo);
                }
            }

            @Override
            public void onFail(int code, String message) {
                // finished stays false on a rejection, so leaving the page afterwards still
                // reports a cancel.
                hideLoading();
                toast(message);
            }
        });
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void back() {
        // super.back() runs first. The cancel is then reported at most once, and only if no
        // success came before.
        super.back();
        if (!finished && getCallback() != null) {
            finished = true;
            getCallback().onFail(CODE_CANCEL, "real name cancelled");
        }
    }
}
