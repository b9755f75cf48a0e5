/*
 * Draws a draggable floating entry button over the game that snaps to the left or right screen
 * edge. Tapping it reflectively opens an icon web view and reports the click.
 * setFloatViewDefaultPosition measures the view and places it from the configured coordinates. It
 * then restores any saved position and state and applies one of three states. Each state changes
 * alpha and x, then saves x, y and the state. onMove and onUp drive dragging and snapping. Saved
 * state lives in a static holder, so the position and state outlive a single view instance.
 */
package com.ss.union.game.sdk.core.base.diversionV2;

import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ss.union.game.sdk.common.ui.floatview.BaseFloatView;
import com.ss.union.game.sdk.common.ui.floatview.FloatViewPosition;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.config.CrossDiversionConfigManager;
import com.ss.union.game.sdk.core.base.coupon.event.CrossDiversionToolsEventReporter;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.ui.LGScreenOrientationFrameLayout;
import com.ss.union.game.sdk.core.glide.Glide;

import com.ss.union.game.sdk.common.util.ClickListenerWrapper;
import com.ss.union.game.sdk.common.util.ScreenUtils;
import com.ss.union.game.sdk.common.util.NotchUtils;
import com.ss.union.game.sdk.core.video.util.ResourceUtils;
import com.ss.union.game.sdk.common.util.log.LogUtil;
import com.ss.union.game.sdk.common.util.reflect.ReflectUtils;

/**
 * 游戏内跨端互推 - 入口按钮
 */
public class DiversionFloatView extends BaseFloatView implements LGScreenOrientationFrameLayout.ScreenOrientationListener {
    private static final String CrossDiversionToolsImplName = "com.ss.union.game.sdk.core.diversion.impl.CrossDiversionToolsImpl";
    private static final int DO_ANIMATOR_CODE = 100;
    private static final float iconAlpha = 0.8f;
    /**
     * Read once when the class loads, so later config changes do not update the icon of an
     * existing view.
     */
    private static final LGCrossDiversionV2ResultInfo info = CrossDiversionConfigManager.getInstance().getInfo();

    /**
     * Static, so every instance of this view reads and writes the same saved position and state.
     */
    private static DVViewState sViewState = new DVViewState();

    private ImageView dvBigFloatImage;
    private LGScreenOrientationFrameLayout screenOrientationRootLayout;
    private boolean isLandscape;
    int screenRealHeight;
    int screenRealWidth;
    private FloatViewState floatViewState = FloatViewState.NORMAL;
    private PaddingEntity landscapePadding = new PaddingEntity();
    private PaddingEntity portraitPadding = new PaddingEntity();
    /**
     * On the animator message, re-applies the current edge state on the root's queue. NORMAL is
     * left untouched.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case DO_ANIMATOR_CODE:
                    mRoot.post(new Runnable() {
                        @Override
                        public void run() {
                            if (floatViewState == FloatViewState.SUCTION_EDGE_LEFT) {
                                suctionEdgeLeftState();
                            } else if (floatViewState == FloatViewState.SUCTION_EDGE_RIGHT) {
                                suctionEdgeRightState();
                            }
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    };

    static class PaddingEntity {
        int left;
        int top;
        int right;
        int bottom;
    }

    enum FloatViewState {
        // 在右边缘吸附形态
        SUCTION_EDGE_RIGHT,
        // 在左边缘吸附形态
        SUCTION_EDGE_LEFT,
        // 普通浮窗形态
        NORMAL
    }

    private static class DVViewState implements FloatViewPosition {
        /**
         * Only the initial -1 counts as unsaved: a saved y is never below 0, while a saved x may be
         * 0 or below at the left edge.
         */
        int x = -1; //当前窗口x坐标
        int y = -1; //当前窗口y坐标
        FloatViewState viewState = FloatViewState.NORMAL;

        public FloatViewState getViewState() {
            return viewState;
        }

        @Override
        public int getX() {
            return x;
        }

        @Override
        public int getY() {
            return y;
        }

        @Override
        public void saveX(int x) {
            this.x = x;
        }

        @Override
        public void saveY(int y) {
            this.y = y;
        }

        public void setViewState(FloatViewState viewState) {
            this.viewState = viewState;
        }
    }

    /**
     * Only landscape on a notched device gives a non-zero left margin: 44 dp. Otherwise the left
     * edge is x = 0.
     */
    private int getMinLeft() {
        if (isLandscape) {
            return landscapePadding.left;
        }
        return portraitPadding.left;
    }

    /**
     * 非移动状态下恢复缓存的XY坐标
     */
    private void restoreViewState() {
        // Overwrites the default x, y and state computed just before. Only a position saved by
        // saveViewState passes the y check.
        if (sViewState != null && sViewState.getY() >= 0) {
            wlp.x = sViewState.getX();
            wlp.y = sViewState.getY();
            floatViewState = sViewState.getViewState();
        }
    }


    private void moveState() {
        //移动状态直接更新LayoutParams的x和y即可
        handler.removeMessages(DO_ANIMATOR_CODE);
    }

    /**
     * 吸附到左边状态
     */
    private void suctionEdgeLeftState() {
        floatViewState = FloatViewState.SUCTION_EDGE_LEFT;
        screenOrientationRootLayout.setAlpha(iconAlpha);
        dvBigFloatImage.setVisibility(View.VISIBLE);
        // Measuring with unspecified specs gives the root a size before it is positioned.
        mRoot.measure(0, 0);
        animateX(getMinLeft());
        saveViewState();
    }

    /**
     * 吸附到右边状态
     */
    private void suctionEdgeRightState() {
        floatViewState = FloatViewState.SUCTION_EDGE_RIGHT;
        screenOrientationRootLayout.setAlpha(iconAlpha);
        dvBigFloatImage.setVisibility(View.VISIBLE);
        mRoot.measure(0, 0);
        LogUtil.e("DiversionFloatView", "mScreenWidth = " + mScreenWidth + " (mScreenWidth - mRoot.getMeasuredWidth())=   " + (mScreenWidth - mRoot.getMeasuredWidth()) + "mRoot.getMeasuredWidth()= " + mRoot.getMeasuredWidth());
        // The view's left edge goes 30 dp in from the right screen edge, regardless of the
        // measured width. The log prints the alternative full-width offset for comparison.
        animateX(mScreenWidth - dp2px(30));
        saveViewState();
    }

    /**
     * 普通状态，浮窗图标完全展示
     */
    private void normalState() {
        floatViewState = FloatViewState.NORMAL;
        mRoot.measure(0, 0);
        screenOrientationRootLayout.setAlpha(1);
        // Keeps the current x and shows the icon at full opacity.
        animateX(wlp.x);
        dvBigFloatImage.setVisibility(View.VISIBLE);
        saveViewState();
    }

    private void setIcon(ImageView view, String url) {
        if (view != null) {
            // Loaded without animation. A null view is skipped silently.
            Glide.with(view.getContext()).load(url).dontAnimate().into(view);
        }
    }

    private void initView() {
        screenOrientationRootLayout = findViewBySourceName("lg_dv_float_layout_root");

        dvBigFloatImage = findViewBySourceName("lg_dv_big_float_image");
        setIcon(dvBigFloatImage, info.bigIcon);

        screenOrientationRootLayout.setScreenOrientationListener(this);
        screenOrientationRootLayout.setOnClickListener(new ClickListenerWrapper(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Calls getInstance() then showIconWebView() on the class named by the constant,
                // by name through reflection.
                ReflectUtils.on(CrossDiversionToolsImplName).call("getInstance").call("showIconWebView");
                CrossDiversionToolsEventReporter.reportEntryButtonClick();
            }
        }));
    }

    private <T extends View> T findViewBySourceName(String idName) {
        // Resolves the id from its resource name at runtime. The cast to T is unchecked, so a
        // wrong type fails at the caller's assignment.
        return mRoot.findViewById(ResourceUtils.getViewId(idName));
    }


    /**
     * 保存浮窗状态
     */
    private void saveViewState() {
        if (sViewState != null) {
            // Saves the window coordinates after every state change and move. That is what makes
            // restoreViewState find a y of 0 or more later.
            sViewState.saveX(wlp.x);
            sViewState.saveY(wlp.y);
            sViewState.setViewState(floatViewState);
        }
    }

    /**
     * Order matters: measure first, clamp y, pick a side for x, restore the saved state, then
     * apply it.
     */
    private void setFloatViewDefaultPosition() {
        //首先要调用下measure，否则view没有宽高
        mRoot.measure(0, 0);
        // The snap below compares x with half the screen width. For example, with width 1080 and a
        // measured width of 150, maxX is 930: a configured x of 600 is at least 540, so x becomes
        // 930, while x = 300 gives 0.
        int x = ConfigManager.AppConfig.diversionIconX();
        int y = ConfigManager.AppConfig.diversionIconY();
        int maxX = mScreenWidth - mRoot.getMeasuredWidth();
        int maxY = mScreenHeight - mRoot.getMeasuredHeight();
        wlp.x = x;
        wlp.y = y;
        // y is clamped into 0..maxY. With no size yet, maxY would be the full screen height.
        if (y < 0) {
            wlp.y = 0;
        }
        if (y > maxY) {
            wlp.y = maxY;
        }
        if (x < mScreenWidth / 2) {
            wlp.x = 0;
        } else {
            wlp.x = maxX;
        }
        LogUtil.e("DiversionFloatView", "wlp.x = " + wlp.x + " wlp.y = " + wlp.y);
        restoreViewState();

        // Only one branch takes effect: each state method sets floatViewState to its own value, so
        // the later checks no longer match.
        if (floatViewState == FloatViewState.NORMAL) {
            normalState();
        }
        if (floatViewState == FloatViewState.SUCTION_EDGE_RIGHT) {
            suctionEdgeRightState();
        }
        if (floatViewState == FloatViewState.SUCTION_EDGE_LEFT) {
            suctionEdgeLeftState();
        }

    }

    @Override
    protected void initWindowLayoutParams() {
        super.initWindowLayoutParams();
        // Clears full-screen and lets the window lay out over the whole screen, so the coordinates
        // are screen-relative.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        wlp.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        landscapePadding.left = NotchUtils.hasNotch(mAct) ? ScreenUtils.dp2px(44) : 0;
        landscapePadding.top = ScreenUtils.dp2px(31);
        landscapePadding.right = 0;
        landscapePadding.bottom = ScreenUtils.dp2px(32);

        portraitPadding.left = 0;
        portraitPadding.top = ScreenUtils.dp2px(44);
        portraitPadding.right = 0;
        portraitPadding.bottom = ScreenUtils.dp2px(34);
        // Deferred to the root's message queue, so positioning runs after this setup returns.
        mRoot.post(new Runnable() {
            @Override
            public void run() {
                setFloatViewDefaultPosition();
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Width and height are rebuilt from the orientation-independent sides. For example, real
        // sides of 1080 and 2340 give a landscape width of 2340 and a portrait width of 1080.
        isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (isLandscape) {
            mScreenWidth = screenRealHeight;
            mScreenHeight = screenRealWidth;
        } else {
            mScreenWidth = screenRealWidth;
            mScreenHeight = screenRealHeight;
        }
        // Re-runs full positioning. A saved state with y of 0 or more still wins over the new
        // defaults.
        setFloatViewDefaultPosition();
    }

    @Override
    public void onDestroyed() {
        super.onDestroyed();
        // Drops any queued re-snap so it does not run against a destroyed view.
        handler.removeMessages(DO_ANIMATOR_CODE);
    }

    @Override
    public void onMove(int x, int y, int diffX, int diffY) {
        // x and y accumulate the drag deltas. Only y is clamped in both orientations; x gets just
        // a left bound, in landscape.
        wlp.x += diffX;
        wlp.y += diffY;
        if (isLandscape) {
            wlp.x = Math.max(landscapePadding.left, wlp.x);
            wlp.y = Math.max(landscapePadding.top, wlp.y);
            // The bottom bound is the screen height minus the bottom padding minus the view
            // height, using the activity's current height rather than mScreenHeight.
            wlp.y = Math.min(getScreenHeight(mAct) - landscapePadding.bottom - screenOrientationRootLayout.getMeasuredHeight(), wlp.y);
        } else {
            wlp.y = Math.max(portraitPadding.top, wlp.y);
            wlp.y = Math.min(getScreenHeight(mAct) - portraitPadding.bottom - screenOrientationRootLayout.getMeasuredHeight(), wlp.y);
        }
        moveState();
        updateView();
        // Saves the in-progress position while keeping the previous state value, since moveState
        // does not change it.
        saveViewState();
    }

    @Override
    public void onResumed() {
        super.onResumed();
        // Only the NORMAL state is re-placed on resume; edge-snapped views keep their position.
        if (floatViewState == FloatViewState.NORMAL) {
            mRoot.post(new Runnable() {
                @Override
                public void run() {
                    setFloatViewDefaultPosition();
                }
            });
        }

    }

    @Override
    public void onUp(int upX, int upY) {
        super.onUp(upX, upY);
        // Strictly past the middle snaps right. On a 1080-wide screen, x = 540 snaps left and 541
        // snaps right.
        if (wlp.x > mScreenWidth / 2) {
            suctionEdgeRightState();
        } else {
            suctionEdgeLeftState();
        }


    }

    @Override
    protected void setContent() {
        int screenWidth = getScreenWidth(mAct);
        int screenHeight = getScreenHeight(mAct);
        // Stored as short and long sides so that onConfigurationChanged can swap them without
        // re-querying the activity.
        screenRealWidth = Math.min(screenWidth, screenHeight);
        screenRealHeight = Math.max(screenWidth, screenHeight);
        View content = LayoutInflater.from(mAct).inflate(ResourceUtils.getLayoutId("lg_dv_float_view"), mRoot, false);
        mRoot.addView(content);
        initView();
    }

    @Nullable
    @Override
    protected FloatViewPosition createFloatViewStateManager() {
        // Returns null; the position is persisted by the static sViewState in this class.
        return null;
    }
}
