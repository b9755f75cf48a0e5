/*
 * Takes the permissions to ask for through show, lists one row per permission with the title and
 * tip from PermissionItem, and on confirm closes and hands the list to PermissionRequester from
 * the hosting activity. The granted and denied lists that come back go to the game's
 * LGRequestPermissionCallback. The dialog is built not cancelable, and no permission is asked
 * before confirm is pressed.
 */
package com.ss.union.game.sdk.core.init.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.DialogBuilder;
import com.ss.union.game.sdk.core.base.init.callback.LGRequestPermissionCallback;
import com.ss.union.game.sdk.core.init.permission.PermissionItem;
import com.ss.union.game.sdk.core.init.permission.PermissionRequester;
import com.ss.union.game.sdk.core.video.util.ResourceUtils;

import java.util.List;

import lib.union.game.sdk.common.core.mvp.BasePresenter;

/**
 * Tells the player which permissions the game asks for and why, then asks the system for them and
 * reports which were granted and which denied.
 */
public class PermissionFragment extends BaseFragment<LGRequestPermissionCallback, BasePresenter> {

    private String[] permissions;
    private LinearLayout list;
    private View confirm;

    /**
     * Shows the tip page for the given permissions. force is kept for the call form: the page
     * always asks.
     */
    public static void show(boolean force, String[] permissions, LGRequestPermissionCallback callback) {
        PermissionFragment fragment = new PermissionFragment();
        // Kept in a field rather than the fragment arguments; initArgument reports false when show
        // was given null.
        fragment.permissions = permissions;
        fragment.setCallback(callback);
        new DialogBuilder(fragment).setCancelable(false).show();
    }

    @Override
    protected String getLayoutName() {
        return "lg_fragment_permission";
    }

    @Override
    protected boolean initArgument(Bundle arguments) {
        return permissions != null;
    }

    @Override
    protected void initView() {
        list = findViewById("lg_permission_list");
        confirm = findViewById("lg_permission_confirm");
    }

    @Override
    protected void initData() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Each entry gets its own row, so duplicates appear twice; unknown permissions show the
        // last part of their name with no tip.
        for (String permission : permissions) {
            PermissionItem item = new PermissionItem(permission);
            // Inflated with the list as parent for its layout params but not attached, then added
            // by addView.
            View row = inflater.inflate(ResourceUtils.getLayoutId("lg_item_permission"), list, false);
            ((TextView) row.findViewById(ResourceUtils.getViewId("lg_permission_item_title"))).setText(item.title);
            ((TextView) row.findViewById(ResourceUtils.getViewId("lg_permission_item_tip"))).setText(item.tip);
            list.addView(row);
        }
    }

    @Override
    protected void initListener() {
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Activity and callback are read before close(), so the request and its later
                // result do not depend on the closed dialog.
                Activity activity = getActivity();
                final LGRequestPermissionCallback callback = getCallback();
                close();
                PermissionRequester.request(activity, permissions, new PermissionRequester.Listener() {
                    @Override
                    public void onResult(List<String> granted, List<String> denied) {
                        if (callback != null) {
                            // Called whenever the requester reports, which can be at once when
                            // every permission is already granted; a null callback drops the
                            // result.
                            callback.onRequestPermissionResult(granted, denied);
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void loadData() {
    }
}
