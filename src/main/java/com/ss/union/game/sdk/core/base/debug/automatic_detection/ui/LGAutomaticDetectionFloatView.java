/*
 * Floating debug button that docks to the left or right screen edge. It has four dock states,
 * collapsed or expanded on each side. Tapping a collapsed button expands it to show a text label,
 * and tapping an expanded one opens the detection detail page. An expanded button collapses on its
 * own after a delay, using a message posted to the main-thread handler. Dragging moves the button
 * within orientation-specific margins and cancels a pending collapse. On release the button snaps
 * to whichever side holds its x position. Rotation events arrive through the root layout's
 * listener, which rebuilds the screen size from the short and long sides recorded in setContent
 * and then repositions the button.
 */
package com.ss.union.game.sdk.core.base.debug.automatic_detection.ui;

import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ss.union.game.sdk.common.ui.floatview.BaseFloatView;
import com.ss.union.game.sdk.common.ui.floatview.FloatViewPosition;

import com.ss.union.game.sdk.common.util.ClickListenerWrapper;
import com.ss.union.game.sdk.common.util.ScreenUtils;
import com.ss.union.game.sdk.common.util.NotchUtils;
import com.ss.union.game.sdk.core.video.util.ResourceUtils;

public class LGAutomaticDetectionFloatView extends BaseFloatView implements LGScreenOrientationFrameLayout.ScreenOrientationListener {
    private static final String TAG = "LGAutomaticDetectionFloatView";
    /**
     * Delay in milliseconds between expanding and the automatic collapse.
     */
    private static final int AUTO_COLLAPSE_DELAY_MS = 4000;
    private LGScreenOrientationFrameLayout rootLayout;
    /**
     * Starts as RIGHT_NORMAL, which matches the right-side collapse that initPosition performs.
     */
    private DockState state = DockState.RIGHT_NORMAL;
    private TextView leftText;
    private TextView rightText;
    /**
     * Set only in onConfigurationChanged, so portrait margins apply until a configuration change
     * is reported.
     */
    private boolean landscape;

    private <T extends View> T findView(String name) {
        return mRoot.findViewById(ResourceUtils.getViewId(name));
    }

    /**
     * Recorded once in setContent, so rotation can swap width and height without measuring the
     * screen again.
     */
    int shortSide;
    int longSide;

    /**
     * measure(0, 0) uses unspecified specs, which gives the content's natural width for a
     * flush-right x. The y value is a third of the screen height minus 77 dp. For example, with a
     * height of 1920 px and 3 px per dp: 640 - 132 - 99 = 409.
     */
    private void initPosition() {
        mRoot.measure(0, 0);
        wlp.x = mScreenWidth - mRoot.getMeasuredWidth();
        wlp.y = (mScreenHeight / 3) - ScreenUtils.dp2px(44f) - ScreenUtils.dp2px(33f);
        collapseRight();
    }

    private void bindViews() {
        rootLayout = findView("lg_automatic_detection_float_layout_root");
        leftText = findView("lg_detection_float_view_tv_left");
        rightText = findView("lg_detection_float_view_tv_right");
        rootLayout.setScreenOrientationListener(this);
        rootLayout.setOnClickListener(new ClickListenerWrapper(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On a collapsed button, the first tap only expands it; the next tap, made while
                // it is still expanded, opens the detail page.
                switch (state) {
                    case LEFT_NORMAL:
                        expandLeft();
                        break;
                    case RIGHT_NORMAL:
                        expandRight();
                        break;
                    case LEFT_EXPEND:
                    case RIGHT_EXPEND:
                        openDetailPage();
                        break;
                }
            }
        }));
    }

    /**
     * Acts only while the button is expanded. If the state has already changed, a late collapse
     * message does nothing.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_COLLAPSE) {
                switch (state) {
                    case LEFT_EXPEND:
                        collapseLeft();
                        break;
                    case RIGHT_EXPEND:
                        collapseRight();
                        break;
                }
            }
        }
    };


    private static final int MSG_COLLAPSE = 99;

    /**
     * Earlier pending collapse messages are not removed here; only cancelAutoCollapse removes
     * them.
     */
    private void scheduleAutoCollapse() {
        handler.sendEmptyMessageDelayed(MSG_COLLAPSE, AUTO_COLLAPSE_DELAY_MS);
    }

    private Margins landscapeMargins = new Margins();
    private Margins portraitMargins = new Margins();

    /**
     * In landscape on a device with a notch, this returns the 44 dp inset so the button stays
     * clear of the cutout. Otherwise it returns 0.
     */
    private int getLeftMargin() {
        if (landscape) {
            return landscapeMargins.left;
        } else {
            return portraitMargins.left;
        }
    }

    /**
     * Each dock method remeasures the button after changing text visibility, because the width
     * changes and the right-side x depends on it.
     */
    private void collapseLeft() {
        state = DockState.LEFT_NORMAL;
        rootLayout.setBackgroundResource(ResourceUtils.getDrawableId("lg_detection_left_normal_bg"));
        leftText.setVisibility(View.GONE);
        rightText.setVisibility(View.GONE);
        mRoot.measure(0, 0);
        animateX(getLeftMargin());
    }

    private void expandLeft() {
        state = DockState.LEFT_EXPEND;
        rootLayout.setBackgroundResource(ResourceUtils.getDrawableId("lg_detection_left_extend_bg"));
        leftText.setVisibility(View.VISIBLE);
        rightText.setVisibility(View.GONE);
        mRoot.measure(0, 0);
        animateX(getLeftMargin());
        scheduleAutoCollapse();
    }

    private void collapseRight() {
        state = DockState.RIGHT_NORMAL;
        rootLayout.setBackgroundResource(ResourceUtils.getDrawableId("lg_detection_right_normal_bg"));
        leftText.setVisibility(View.GONE);
        rightText.setVisibility(View.GONE);
        mRoot.measure(0, 0);
        // The button is placed flush with the right edge. For example, a screen width of 1080 px
        // and a button width of 150 px give x = 930.
        animateX(mScreenWidth - mRoot.getMeasuredWidth());
    }

    private void expandRight() {
        state = DockState.RIGHT_EXPEND;
        rootLayout.setBackgroundResource(ResourceUtils.getDrawableId("lg_detection_right_extend_bg"));
        leftText.setVisibility(View.GONE);
        rightText.setVisibility(View.VISIBLE);
        mRoot.measure(0, 0);
        animateX(mScreenWidth - mRoot.getMeasuredWidth());
        scheduleAutoCollapse();
    }

    /**
     * While a collapsed button is dragged, it switches to a plain circle background. An expanded
     * button keeps its background and label. In both cases the pending auto-collapse is cancelled.
     */
    private void cancelAutoCollapse() {
        if (!isExpanded()) {
            rootLayout.setBackgroundResource(ResourceUtils.getDrawableId("lg_circle_99000000"));
            leftText.setVisibility(View.GONE);
            rightText.setVisibility(View.GONE);
        }
        handler.removeMessages(MSG_COLLAPSE);
    }

    private boolean isExpanded() {
        return state == DockState.LEFT_EXPEND || state == DockState.RIGHT_EXPEND;
    }


    private void openDetailPage() {
        LGAutomaticDetectionDetailFragment.show();
    }

    @Override
    @Nullable
    protected FloatViewPosition createFloatViewStateManager() {
        return null;
    }

    @Override
    protected void initWindowLayoutParams() {
        super.initWindowLayoutParams();
        // Because & binds tighter than |, this clears FLAG_FULLSCREEN and then adds
        // FLAG_LAYOUT_IN_SCREEN.
        wlp.flags = wlp.flags & ~WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        landscapeMargins.left = NotchUtils.hasNotch(mAct) ? ScreenUtils.dp2px(44f) : 0;
        landscapeMargins.top = ScreenUtils.dp2px(31f);
        landscapeMargins.right = 0;
        landscapeMargins.bottom = ScreenUtils.dp2px(32f);
        portraitMargins.left = 0;
        portraitMargins.top = ScreenUtils.dp2px(44f);
        portraitMargins.right = 0;
        portraitMargins.bottom = ScreenUtils.dp2px(34f);
        // Posting defers initPosition to a later pass of the UI thread instead of running it
        // during window parameter setup.
        mRoot.post(new Runnable() {
            @Override
            public void run() {
                initPosition();
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The screen is treated as non-landscape for every other orientation value. The button is
        // then repositioned flush right, which also collapses it.
        landscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (landscape) {
            mScreenWidth = longSide;
            mScreenHeight = shortSide;
        } else {
            mScreenWidth = shortSide;
            mScreenHeight = longSide;
        }
        initPosition();
    }

    /**
     * The top edge is clamped to a margin, and the bottom edge is clamped so the button stays
     * above the bottom margin. For example, in portrait with a 1920 px screen, a 102 px bottom
     * margin and a 150 px button, y is at most 1668. The left margin is enforced only in landscape
     * while the button is collapsed.
     */
    @Override
    public void onMove(int currentX, int currentY, int movedX, int movedY) {
        // Expanded view stays docked horizontally; only vertical dragging is applied
        if (!isExpanded()) {
            wlp.x += movedX;
        }
        wlp.y += movedY;
        if (landscape) {
            if (!isExpanded()) {
                wlp.x = Math.max(landscapeMargins.left, wlp.x);
            }
            wlp.y = Math.max(landscapeMargins.top, wlp.y);
            wlp.y = Math.min(getScreenHeight(mAct) - landscapeMargins.bottom - rootLayout.getMeasuredHeight(), wlp.y);
        } else {
            wlp.y = Math.max(portraitMargins.top, wlp.y);
            wlp.y = Math.min(getScreenHeight(mAct) - portraitMargins.bottom - rootLayout.getMeasuredHeight(), wlp.y);
        }
        cancelAutoCollapse();
        updateView();
    }

    /**
     * The button keeps its expanded or collapsed form and only its side is chosen. For example,
     * with a width of 1080 px, an x of 600 is past 540 and docks right. Snapping to an expanded
     * side schedules a new auto-collapse.
     */
    @Override
    public void onUp(int x, int y) {
        super.onUp(x, y);
        if (wlp.x > mScreenWidth / 2) {
            if (isExpanded()) {
                expandRight();
            } else {
                collapseRight();
            }
        } else {
            if (isExpanded()) {
                expandLeft();
            } else {
                collapseLeft();
            }
        }
    }

    @Override
    protected void setContent() {
        // The current screen size is split into short and long sides so the right values can be
        // used for either orientation later.
        int width = getScreenWidth(mAct);
        int height = getScreenHeight(mAct);
        shortSide = Math.min(width, height);
        longSide = Math.max(width, height);
        View view = LayoutInflater.from(mAct).inflate(ResourceUtils.getLayoutId("lg_automatic_detection_float_view"), mRoot, false);
        mRoot.addView(view);
        bindViews();
    }

    static class Margins {
        int left;
        int top;
        int right;
        int bottom;
    }

    /**
     * Combines the docked side with whether the text label is shown.
     */
    enum DockState {
        LEFT_NORMAL,
        LEFT_EXPEND,
        RIGHT_NORMAL,
        RIGHT_EXPEND
    }
}
