/*
 * Shows a full-screen detail page that slides in from the right, asks the detection API for a
 * report and lists its entries. show() builds the page through newInstance, which forces the top
 * activity into portrait and stores the value returned by that call in the arguments. initData
 * reads that value back, and the dismiss listener applies it again when the dialog closes.
 * loadData checks the network and then moves between four panels (loading, list, no-network and
 * retry) through the show helpers. Each helper makes exactly one panel visible and hides the other
 * three. The header's right button opens the SDK parameters list page.
 */
package com.ss.union.game.sdk.core.base.debug.automatic_detection.ui;

import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.ss.union.game.sdk.common.dialog.BaseDialogFragment;
import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.DialogBuilder;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.LGDetectionManager;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.adapter.DetectionReportAdapter;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.callback.DetectionCallback;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.model.DetectionReport;
import com.ss.union.game.sdk.core.base.utils.LogCoreUtils;

import gamesdk.shared.base.lib.common.core.util.ActivityUtils;
import lib.union.game.sdk.common.core.mvp.BasePresenter;
import sdk.external.lib.core.base.common.utils.NetworkUtils;
import com.ss.union.game.sdk.core.video.util.ResourceUtils;
import com.ss.union.game.sdk.common.util.ToastManager;

public class LGAutomaticDetectionDetailFragment extends BaseFragment<Void, BasePresenter> {
    private static final String TAG = "LGAutomaticDetectionDetailFragment";
    private LGCommonHeaderLayout headerLayout;
    private ListView listView;
    private LGDarkCommonLoadingLayout loadingLayout;
    private LGDarkCommonNetWorkLayout networkLayout;
    private LGDarkCommonRetryLayout retryLayout;
    private DetectionReportAdapter adapter;
    /**
     * Boxed so that null can mean the arguments held no saved orientation; in that case the
     * dismiss listener leaves the activity's orientation as it is.
     */
    private Integer orientation;
    /**
     * Bundle key shared by newInstance, which writes it, and initData, which reads it.
     */
    public static String orientationKey = "key_activity_orientation";

    /**
     * Calling newInstance here changes the top activity's orientation right away, before the
     * dialog is shown.
     */
    public static void show() {
        new DialogBuilder(newInstance()).setDirection(DialogBuilder.Direction.RIGHT).setFullScreen(true).show();
    }

    /**
     * Starts the spinner animation. Every other panel helper stops it, so the animation does not
     * keep running while hidden.
     */
    public void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
        loadingLayout.startLoading();
        listView.setVisibility(View.GONE);
        networkLayout.setVisibility(View.GONE);
        retryLayout.setVisibility(View.GONE);
    }

    private void showRetry() {
        loadingLayout.setVisibility(View.GONE);
        loadingLayout.stopLoading();
        listView.setVisibility(View.GONE);
        networkLayout.setVisibility(View.GONE);
        retryLayout.setVisibility(View.VISIBLE);
    }

    private void showNoNetwork() {
        loadingLayout.setVisibility(View.GONE);
        loadingLayout.stopLoading();
        listView.setVisibility(View.GONE);
        networkLayout.setVisibility(View.VISIBLE);
        retryLayout.setVisibility(View.GONE);
    }

    /**
     * A later successful load, for example after a retry, reuses the existing adapter through
     * setReport instead of attaching a new one. The title is the format string filled in with
     * report.id.
     */
    private void showReport(DetectionReport report) {
        if (adapter == null) {
            adapter = new DetectionReportAdapter(report);
            listView.setAdapter(adapter);
        } else {
            adapter.setReport(report);
        }
        setHeaderTitle(String.format(ResourceUtils.getString("lg_automatic_detection_id_format"), report.id));
        showList();
    }

    /**
     * Guarded because headerLayout stays null until initView has bound it.
     */
    private void setHeaderTitle(String title) {
        if (headerLayout != null) {
            headerLayout.setTitle(title).setBackVisibility(View.VISIBLE).setRightButtonText(ResourceUtils.getString("lg_automatic_detection_sdk_params_btn")).setRightButtonVisibility(View.VISIBLE);
        }
    }

    private static LGAutomaticDetectionDetailFragment newInstance() {
        Bundle bundle = new Bundle();
        // Switch the top activity to portrait and remember its previous orientation for restoring on dismiss
        bundle.putInt(orientationKey, ActivityUtils.setScreenOrientation(ActivityUtils.getTopActivity(), ActivityInfo.SCREEN_ORIENTATION_PORTRAIT));
        LGAutomaticDetectionDetailFragment fragment = new LGAutomaticDetectionDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void showList() {
        loadingLayout.setVisibility(View.GONE);
        loadingLayout.stopLoading();
        listView.setVisibility(View.VISIBLE);
        networkLayout.setVisibility(View.GONE);
        retryLayout.setVisibility(View.GONE);
    }

    @Override
    protected boolean initArgument(Bundle bundle) {
        return true;
    }

    /**
     * Reads the saved orientation only when the key is present, so orientation stays null for a
     * fragment created without these arguments.
     */
    @Override
    protected void initData() {
        if (getArguments() != null && getArguments().containsKey(orientationKey)) {
            orientation = getArguments().getInt(orientationKey);
        }
    }

    @Override
    protected String getLayoutName() {
        return "lg_fragment_automatic_detection_detail";
    }

    @Override
    protected boolean isShowStatusBar() {
        return true;
    }

    @Override
    protected String statusBarColor() {
        return "#000000";
    }

    @Override
    protected boolean isStatusBarDarkMode() {
        return false;
    }

    /**
     * Every layout field used here must already be bound by initView; otherwise these calls
     * dereference null fields.
     */
    @Override
    protected void initListener() {
        headerLayout.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        }).setRightButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigation(LGAutomaticDetectionSdkParamsListFragment.newInstance());
            }
        });

        networkLayout.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the device is still offline, only a toast is shown and the no-network panel
                // stays on screen. When it is online, loadData runs its own check again and starts
                // the request.
                if (!NetworkUtils.isNetworkAvailable()) {
                    ToastManager.getInstance().show(ResourceUtils.getString("lg_common_toast_network_error"));
                } else {
                    loadData();
                }
            }
        });

        retryLayout.setRetryBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No network check is made here; loadData does it and falls back to the no-network
                // panel if the device is offline.
                loadData();
            }
        });

        // The listener is attached to the hosting dialog, so the orientation is restored whichever
        // way the dialog is closed.
        getDialog().addDismissListener(new BaseDialogFragment.DismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Restore the orientation the activity had before this page was opened
                if (orientation != null) {
                    ActivityUtils.setScreenOrientation(getActivity(), orientation);
                }
            }
        });
    }

    @Override
    protected void initView() {
        View view = findViewById("lg_automatic_detection_detail_root_view");
        headerLayout = findViewById("lg_automatic_detection_detail_header_layout");
        listView = findViewById("lg_automatic_detection_detail_list_view");
        loadingLayout = findViewById("lg_automatic_detection_detail_list_loading");
        networkLayout = findViewById("lg_automatic_detection_detail_list_no_network");
        retryLayout = findViewById("lg_automatic_detection_detail_list_retry");

        // The root view is adjusted for the status bar, which this page shows in black with light
        // icons.
        fitStatusBar(view);
    }

    /**
     * If the device is offline, the no-network panel appears and no request is sent. Otherwise the
     * spinner shows until the callback arrives. On success the report replaces the list contents.
     * On failure the code and message are logged and the retry panel appears.
     */
    @Override
    protected void loadData() {
        if (!NetworkUtils.isNetworkAvailable()) {
            showNoNetwork();
            return;
        }
        showLoading();
        LGDetectionManager.getDetectionApi().generateDetectionReport(new DetectionCallback<DetectionReport>() {
            @Override
            public void onSuccess(DetectionReport report) {
                showReport(report);
            }

            @Override
            public void onFailure(int code, String message) {
                LogCoreUtils.logAutomaticDetection(TAG + " code = " + code + "--message = " + message);
                showRetry();
            }
        });
    }
}
