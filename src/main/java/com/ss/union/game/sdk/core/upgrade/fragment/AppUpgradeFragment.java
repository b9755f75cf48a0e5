/*
 * show() writes the upgrade details straight into fields, not into the arguments bundle, then
 * opens the dialog with setCancelable(false). initArgument checks only that a url was given.
 * initData fills the views and hides the cancel button when the upgrade is forced, which leaves
 * confirm as the only button. Each button reports its own event, calls close(), and then tells the
 * callback.
 */
package com.ss.union.game.sdk.core.upgrade.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.DialogBuilder;
import com.ss.union.game.sdk.core.update.api.UpdateCallback;
import com.ss.union.game.sdk.core.update.event.UpdateEventReporter;
import com.ss.union.game.sdk.core.video.util.ResourceUtils;

import lib.union.game.sdk.common.core.mvp.BasePresenter;

/**
 * Offers an app upgrade. Confirming opens the download page; an optional upgrade can be put off,
 * a forced one cannot. Each choice is reported.
 */
public class AppUpgradeFragment extends BaseFragment<UpdateCallback, BasePresenter> {

    private String title;
    private String versionName;
    private String url;
    private String description;
    /**
     * When true, the cancel button is hidden, and confirm is reported as a forced click rather
     * than an optional yes.
     */
    private boolean force;

    private TextView titleView;
    private TextView versionView;
    private TextView descriptionView;
    private View confirm;
    private View cancel;

    public static void show(String title, String versionName, String url, String description, boolean force, UpdateCallback callback) {
        AppUpgradeFragment fragment = new AppUpgradeFragment();
        fragment.title = title;
        fragment.versionName = versionName;
        fragment.url = url;
        fragment.description = description;
        fragment.force = force;
        fragment.setCallback(callback);
        new DialogBuilder(fragment).setCancelable(false).show();
    }

    @Override
    protected String getLayoutName() {
        return "lg_fragment_app_upgrade";
    }

    @Override
    protected boolean initArgument(Bundle arguments) {
        // Returns false only when no url was given; this is the only check the page makes on its
        // input.
        return url != null;
    }

    @Override
    protected void initView() {
        titleView = findViewById("lg_upgrade_title");
        versionView = findViewById("lg_upgrade_version");
        descriptionView = findViewById("lg_upgrade_description");
        confirm = findViewById("lg_upgrade_confirm");
        cancel = findViewById("lg_upgrade_cancel");
    }

    @Override
    protected void initData() {
        titleView.setText(title);
        // versionName fills the placeholder of the format string read from resources.
        versionView.setText(String.format(ResourceUtils.getString("lg_upgrade_version_format"), versionName));
        descriptionView.setText(description);
        // GONE rather than INVISIBLE, so the hidden button takes no space in the layout.
        cancel.setVisibility(force ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void initListener() {
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forced confirms and optional yeses are reported as separate events.
                if (force) {
                    UpdateEventReporter.reportForcedClick();
                } else {
                    UpdateEventReporter.reportNonForcedYes();
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // FLAG_ACTIVITY_NEW_TASK lets the view intent start from a context that is not an
                // activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    getContext().startActivity(intent);
                } catch (Exception e) {
                    log("open upgrade url failed: " + e);
                }
                // close() runs before the callback, so onConfirm comes after the page has been
                // asked to close, whether or not the download page opened.
                close();
                if (getCallback() != null) {
                    getCallback().onConfirm();
                }
            }
        });
        // Reachable only for optional upgrades, because initData hides this button when the
        // upgrade is forced.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpdateEventReporter.reportNonForcedNo();
                close();
                if (getCallback() != null) {
                    getCallback().onCancel();
                }
            }
        });
    }

    @Override
    protected void loadData() {
    }
}
