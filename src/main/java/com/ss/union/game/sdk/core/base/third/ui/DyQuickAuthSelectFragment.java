/*
 * A dialog that asks the player to use the open-platform quick auth or another way, and reports
 * the answer to its DyAuthSelectCallback. The show method copies the config's title and content
 * into the arguments, and initView puts them on the shared notice layout. The chosen flag ties the
 * two exits together: confirm sets it before closing and calls useDyAuth. back, which the cancel
 * button calls, reports noUseDyAuth only while the flag is still unset.
 */
package com.ss.union.game.sdk.core.base.third.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.DialogBuilder;
import com.ss.union.game.sdk.core.R;
import com.ss.union.game.sdk.core.base.third.callback.DyAuthSelectCallback;

import lib.union.game.sdk.common.core.mvp.BasePresenter;

import org.json.JSONObject;

/**
 * Offers real name through the open-platform account. Its texts come from the quick-auth config
 * ("title", "content"), falling back to the bundled ones. Leaving the page by back counts as
 * choosing the other way.
 */
public class DyQuickAuthSelectFragment extends BaseFragment<DyAuthSelectCallback, BasePresenter> {
    private static final String KEY_TITLE = "key_title";
    private static final String KEY_CONTENT = "key_content";
    private String title;
    private String content;
    private boolean chosen;

    public static void show(JSONObject config, DyAuthSelectCallback callback) {
        DyQuickAuthSelectFragment fragment = new DyQuickAuthSelectFragment();
        Bundle arguments = new Bundle();
        // With a null config the bundle gets no keys, so getString returns null and both texts
        // fall back to the bundled strings. A config lacking "title" gives "" through optString,
        // which also falls back.
        if (config != null) {
            arguments.putString(KEY_TITLE, config.optString("title"));
            arguments.putString(KEY_CONTENT, config.optString("content"));
        }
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
        // This relies on show having set a bundle, since the arguments are used without a null
        // check.
        title = arguments.getString(KEY_TITLE);
        content = arguments.getString(KEY_CONTENT);
        return true;
    }

    @Override
    protected void initView() {
        TextView titleView = findViewById("lg_notice_title");
        TextView contentView = findViewById("lg_notice_content");
        TextView useButton = findViewById("lg_notice_confirm");
        TextView otherButton = findViewById("lg_notice_cancel");
        if (TextUtils.isEmpty(title)) {
            titleView.setText(R.string.lg_dy_quick_auth_title);
        } else {
            titleView.setText(title);
        }
        if (TextUtils.isEmpty(content)) {
            contentView.setText(R.string.lg_dy_quick_auth_content);
        } else {
            contentView.setText(content);
        }
        useButton.setText(R.string.lg_dy_quick_auth_use);
        otherButton.setText(R.string.lg_dy_quick_auth_other);
        // The cancel button is made visible here; PunishFragment, which uses the same layout,
        // never touches it.
        otherButton.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
        findViewById("lg_notice_confirm").setOnClickListener(antiShake(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // chosen is set before close, so if closing leads through back, noUseDyAuth is not
                // reported as well.
                chosen = true;
                close();
                // getCallback is used without a null check; show always sets the callback it is
                // given.
                getCallback().useDyAuth();
            }
        }));
        findViewById("lg_notice_cancel").setOnClickListener(new View.OnClickListener() {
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
        // The base back runs first, and only then is the callback told.
        super.back();
        if (!chosen) {
            chosen = true;
            getCallback().noUseDyAuth();
        }
    }
}
