/*
 * A full-screen page that blocks the game once play time is up. show wraps it in a DialogBuilder,
 * and initView fills the shared notice layout with the anti-addiction texts. Back is swallowed,
 * and the confirm button closes the page and then finishes the hosting Activity.
 */
package com.ss.union.game.sdk.core.antiAddiction.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.DialogBuilder;
import com.ss.union.game.sdk.core.R;

import lib.union.game.sdk.common.core.mvp.BasePresenter;

/**
 * Block page shown when play time has run out: it stays over the game, back does not close it,
 * and its button leaves the game.
 */
public class AntiAddictionFragment extends BaseFragment<Void, BasePresenter> {

    public static void show() {
        new DialogBuilder(new AntiAddictionFragment()).setFullScreen(true).show();
    }

    @Override
    protected String getLayoutName() {
        // The generic notice layout is reused and its texts are overwritten in initView, so that
        // layout must keep the ids lg_notice_title, lg_notice_content and lg_notice_confirm.
        return "lg_fragment_notice";
    }

    @Override
    protected boolean initArgument(Bundle arguments) {
        // Takes no arguments, so it returns true whatever the bundle holds.
        return true;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById("lg_notice_title")).setText(R.string.lg_anti_addiction_title);
        ((TextView) findViewById("lg_notice_content")).setText(R.string.lg_anti_addiction_content);
        ((TextView) findViewById("lg_notice_confirm")).setText(R.string.lg_anti_addiction_exit);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
        findViewById("lg_notice_confirm").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Activity is read before close(), since once the page is closed it may be
                // detached and getActivity could then return null.
                Activity activity = getActivity();
                close();
                if (activity != null) {
                    activity.finish();
                }
            }
        });
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected boolean onBackPressed() {
        // Returning true swallows back, so the confirm button, which ends the Activity, is the
        // only way out.
        return true;
    }
}
