/*
 * Fills the consent text with the app name, offers links to the user and privacy protocol pages,
 * and waits for a choice. Agree stores true under KEY_AGREE in the SP_NAME store, closes and calls
 * onFinish; disagree only shows a toast, and as the dialog is built not cancelable it remains.
 * Loading the dialog's data also marks the privacy policy as shown in PrivacyProtocolStore.
 */
package com.ss.union.game.sdk.core.init.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.DialogBuilder;
import com.ss.union.game.sdk.common.util.PreferenceStore;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.protocol.PrivacyProtocolStore;
import com.ss.union.game.sdk.core.video.util.ResourceUtils;

import lib.union.game.sdk.common.core.mvp.BasePresenter;

/**
 * The privacy consent dialog of the first start. Its links open the user and privacy protocol
 * pages; agreeing is remembered in the file that PrivacyPolicyInit reads, so later starts pass at
 * once. Without consent the dialog stays.
 */
public class PrivacyPolicyFragment extends BaseFragment<PrivacyPolicyFragment.Callback, BasePresenter> {

    /**
     * Public so the start-up check can read the same store and key; changing either splits the
     * writer from the reader.
     */
    public static final String SP_NAME = "lg_init_config";
    public static final String KEY_AGREE = "key_is_agree_privacy_policy";

    private TextView content;
    private View userProtocol;
    private View privacyProtocol;
    private View agree;
    private View disagree;

    public interface Callback {
        void onFinish();
    }

    public static void show(Callback callback) {
        PrivacyPolicyFragment fragment = new PrivacyPolicyFragment();
        fragment.setCallback(callback);
        new DialogBuilder(fragment).setCancelable(false).show();
    }

    @Override
    protected String getLayoutName() {
        return "lg_fragment_privacy_policy";
    }

    @Override
    protected boolean initArgument(Bundle arguments) {
        return true;
    }

    @Override
    protected void initView() {
        content = findViewById("lg_privacy_policy_content");
        userProtocol = findViewById("lg_privacy_policy_user_protocol");
        privacyProtocol = findViewById("lg_privacy_policy_privacy_protocol");
        agree = findViewById("lg_privacy_policy_agree");
        disagree = findViewById("lg_privacy_policy_disagree");
    }

    @Override
    protected void initData() {
        // The content string is a format pattern taking the app name as its one argument.
        content.setText(String.format(ResourceUtils.getString("lg_privacy_policy_content"), ConfigManager.AppConfig.appName()));
        // Marked as shown when the data loads, before the player has chosen anything.
        PrivacyProtocolStore.setPrivacyPolicyShown(true);
    }

    @Override
    protected void initListener() {
        userProtocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both links hand this fragment to PrivacyProtocolStore, which opens the page.
                PrivacyProtocolStore.openUserProtocol(PrivacyPolicyFragment.this);
            }
        });
        privacyProtocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrivacyProtocolStore.openPrivacyProtocol(PrivacyPolicyFragment.this);
            }
        });
        agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored before close() and onFinish, so the flag is in place by the time the
                // start-up continues.
                PreferenceStore.getInstance(SP_NAME).putBoolean(KEY_AGREE, true);
                close();
                if (getCallback() != null) {
                    getCallback().onFinish();
                }
            }
        });
        disagree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No close and no callback: the start-up stays waiting on this dialog.
                toast(ResourceUtils.getString("lg_privacy_policy_disagree_tips"));
            }
        });
    }

    @Override
    protected void loadData() {
    }
}
