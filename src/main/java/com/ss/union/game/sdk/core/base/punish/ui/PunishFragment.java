/*
 * Shows a punishment notice in the shared notice layout, reusing its title, content and confirm
 * views. The show method passes the tips through the arguments bundle and the listener as the
 * fragment's callback. initData relies on initView having already found tipsView.
 */
package com.ss.union.game.sdk.core.base.punish.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.DialogBuilder;
import com.ss.union.game.sdk.core.R;

import lib.union.game.sdk.common.core.mvp.BasePresenter;

/**
 * Punishment notice: the server's tips and a confirm button, which closes the notice and then
 * runs the given listener.
 */
public class PunishFragment extends BaseFragment<View.OnClickListener, BasePresenter> {
    private static final String KEY_TIPS = "key_tips";
    private String tips;
    private TextView tipsView;
    private TextView confirmButton;

    /**
     * The tips go into the fragment's arguments bundle, which Android keeps across fragment
     * recreation, and initArgument reads them back from there.
     */
    public static void show(String dialogTips, View.OnClickListener confirmListener) {
        PunishFragment fragment = new PunishFragment();
        Bundle arguments = new Bundle();
        arguments.putString(KEY_TIPS, dialogTips);
        fragment.setArguments(arguments);
        fragment.setCallback(confirmListener);
        new DialogBuilder(fragment).setCancelable(false).show();
    }

    @Override
    protected String getLayoutName() {
        return "lg_fragment_notice";
    }

    @Override
    protected boolean initArgument(Bundle arguments) {
        // Null arguments leave tips null, and it still returns true; setText(null) on a TextView
        // shows empty text, so the notice then opens with no content.
        if (arguments != null) {
            tips = arguments.getString(KEY_TIPS);
        }
        return true;
    }

    @Override
    protected void initView() {
        TextView titleView = findViewById("lg_notice_title");
        titleView.setText(R.string.lg_punish_title);
        tipsView = findViewById("lg_notice_content");
        confirmButton = findViewById("lg_notice_confirm");
        confirmButton.setText(R.string.lg_punish_confirm);
    }

    @Override
    protected void initData() {
        tipsView.setText(tips);
    }

    @Override
    protected void initListener() {
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The notice is closed before the listener runs. The null check lets show be
                // called with a null listener.
                close();
                if (getCallback() != null) {
                    getCallback().onClick(v);
                }
            }
        });
    }

    @Override
    protected void loadData() {
    }
}
