/*
 * Dialog that shows the link tip text passed to show(), with a fixed title and confirm label from
 * resources. The tip travels in the arguments bundle and is read back in initArgument; with no
 * arguments, the content is set to null. The confirm button goes through back(), so leaving by
 * button or by back runs the same path, and the callback's close() fires from that one place.
 */
package com.ss.union.game.sdk.core.realName.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.DialogBuilder;
import com.ss.union.game.sdk.core.R;
import com.ss.union.game.sdk.core.realName.callback.LGRealNameReminderCallback;

import lib.union.game.sdk.common.core.mvp.BasePresenter;

/**
 * Tells the player that the device's real-name state was linked from an account. The callback
 * hears when the page closes, by its button or by back.
 */
public class RealNameReminderFragment extends BaseFragment<LGRealNameReminderCallback, BasePresenter> {
    private static final String KEY_TIPS = "key_tips";
    private String tips;

    public static void show(String linkTips, LGRealNameReminderCallback callback) {
        RealNameReminderFragment fragment = new RealNameReminderFragment();
        Bundle arguments = new Bundle();
        arguments.putString(KEY_TIPS, linkTips);
        fragment.setArguments(arguments);
        fragment.setCallback(callback);
        new DialogBuilder(fragment).show();
    }

    @Override
    protected String getLayoutName() {
        return "lg_fragment_notice";
    }

    @Override
    protected boolean initArgument(Bundle arguments) {
        if (arguments != null) {
            // getString returns null when the key is absent, and the text view then shows no tip.
            tips = arguments.getString(KEY_TIPS);
        }
        return true;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById("lg_notice_title")).setText(R.string.lg_real_name_reminder_title);
        ((TextView) findViewById("lg_notice_content")).setText(tips);
        ((TextView) findViewById("lg_notice_confirm")).setText(R.string.lg_punish_confirm);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
        findViewById("lg_notice_confirm").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void back() {
        // There is no once-only flag here, so each call of back() reaches the callback again.
        super.back();
        if (getCallback() != null) {
            getCallback().close();
        }
    }
}
