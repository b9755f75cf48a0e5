/*
 * Shows a dialog page that lists the bundled component versions as scrollable text with a close
 * button. show() wraps a new instance in a FragmentDialog. initView looks up the two views by
 * resource name. initData fills the text and initListener wires the close button. Both of those
 * use the fields set by initView, so they must run after it.
 */
package com.ss.union.game.sdk.core.base.debug.sdkVersion;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.FragmentDialog;

public class SdkVersionFragment extends BaseFragment {
    View closeButton;
    TextView contentView;

    /**
     * Each call builds a fresh fragment and dialog, so two calls open two separate dialogs.
     */
    public static void show() {
        new FragmentDialog(new SdkVersionFragment()).show();
    }

    @Override
    protected void initData() {
        // Each entry is a label followed by a version and a newline, except the last, so the text
        // has no trailing blank line.
        StringBuilder contentBuilder = new StringBuilder();
        contentBuilder.append("LightGameSDK：").append("2.7.4.2").append("\n")
                .append("穿山甲M：").append("4.0.0.1").append("\n")
                // 穿山甲
                .append("穿山甲：").append("5.0.2.5").append("\n")
                // 深度转化
                .append("深度转化：").append("6.14.3").append("\n")
                // 安全GPSDK
                .append("安全GPSDK：").append("1.6.3").append("\n")

                .append("游戏保护CGSDK：").append("1.0.3").append("\n")
                // push SDK
                .append("Push SDK：").append("3.4.8-rc.7-compileOnly-"+ "ug_sdk_bus-0.0.3-rc.4").append("\n")
                // APM SDK
                .append("APM SDK：").append("1.4.4").append("\n")
                // 手机一键登录SDK
                .append("手机一键登录 SDK：").append("0.0.1.8-rc.8").append("\n")
                // 抖音登录SDK
                .append("抖音登录 SDK：").append("null").append("\n")
                // 滑块验证SDK
                .append("滑块验证 SDK：").append("1.1.1-alpha.0");

        contentView.setText(contentBuilder.toString());
    }

    @Override
    protected void initListener() {
        // Closing calls back() on the base fragment rather than dismissing the dialog directly.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                back();
            }
        });
    }

    @Override
    protected void initView() {
        closeButton = findViewById("id_lg_fragment_sdk_version_close");

        contentView = (TextView) findViewById("id_lg_fragment_sdk_version_content");
        // Lets the text view scroll by itself when the list is taller than its bounds.
        contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    @Override
    protected void loadData() {}

    @Override
    protected String getLayoutName() {
        return "lg_fragment_sdk_version";
    }

    @Override
    protected boolean initArgument(Bundle bundle) {
        return true;
    }
}
