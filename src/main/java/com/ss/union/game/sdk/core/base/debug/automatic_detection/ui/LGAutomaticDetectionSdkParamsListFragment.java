/*
 * Debug page that lists the SDK's start parameters read from ConfigManager. initView finds the
 * header and the list and sets the title. initListener wires the back button. initData builds the
 * rows and hands them to a plain ArrayAdapter.
 */
package com.ss.union.game.sdk.core.base.debug.automatic_detection.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.video.util.ResourceUtils;

import lib.union.game.sdk.common.core.mvp.BasePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the parameters the SDK was started with, one "name: value" row each.
 */
public class LGAutomaticDetectionSdkParamsListFragment extends BaseFragment<Void, BasePresenter> {
    private LGCommonHeaderLayout headerLayout;
    private ListView listView;

    public static BaseFragment newInstance() {
        return new LGAutomaticDetectionSdkParamsListFragment();
    }

    @Override
    protected String getLayoutName() {
        return "lg_fragment_automatic_detection_sdk_params";
    }

    @Override
    protected boolean initArgument(Bundle bundle) {
        return true;
    }

    @Override
    protected void initView() {
        // Both views come from the layout named in getLayoutName. initListener and initData use
        // them, so they must be found here first.
        headerLayout = findViewById("lg_automatic_detection_sdk_params_header");
        listView = findViewById("lg_automatic_detection_sdk_params_list");
        headerLayout.setTitle(ResourceUtils.getString("lg_automatic_detection_sdk_params_title"));
    }

    @Override
    protected void initListener() {
        headerLayout.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
    }

    @Override
    protected void initData() {
        // Values are read once, when initData runs; a later config change shows only when the rows
        // are built again.
        List<String> rows = new ArrayList<>();
        rows.add("lg_app_name_v2: " + ConfigManager.AppConfig.appName());
        rows.add("lg_app_channel: " + ConfigManager.AppConfig.appChannel());
        rows.add("packageName: " + ConfigManager.PackageConfig.getPackageName());
        // Booleans print as "true" or "false", so a row reads like "lg_debug_switch: true".
        rows.add("lg_debug_switch: " + ConfigManager.AppConfig.isDebug());
        rows.add("lg_env_check_switch: " + ConfigManager.AppConfig.isOpenEnvCheck());
        rows.add("lg_ad_function_switch: " + ConfigManager.AppConfig.isOpenAdFunction());
        // ArrayAdapter inflates the shared list-item layout and writes each string into the view
        // with the given id, the same row the detection report uses.
        listView.setAdapter(new ArrayAdapter<>(getActivity(), ResourceUtils.getLayoutId("lg_automatic_detection_list_item"),
                ResourceUtils.getViewId("lg_automatic_detection_item_text"), rows));
    }

    @Override
    protected void loadData() {
    }
}
