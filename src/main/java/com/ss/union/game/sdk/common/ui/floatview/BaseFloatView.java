/*
 * Base class for a draggable overlay that is added to an activity's window through WindowManager
 * and can slide to a screen edge so that half of it is hidden. FloatViewManager sets it up in a
 * fixed order. First, attachIntent takes the activity and builds the root layout and the
 * WindowManager. Next, onCreateView lets the subclass fill the root, then measures it to place the
 * window near the right edge. Last, onViewCreated adds the window and hooks the activity's
 * lifecycle. Drags arrive through the TouchProxy.Listener callbacks and shift the shared wlp,
 * which is re-applied each time; animateX and hideHalf move it horizontally through the single
 * main-thread handler and the one tracked animator.
 */
package com.ss.union.game.sdk.common.ui.floatview;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import androidx.annotation.Nullable;

import com.ss.union.game.sdk.common.util.ScreenUtils;
import com.ss.union.game.sdk.common.util.log.LogUtil;

import java.lang.ref.WeakReference;

public abstract class BaseFloatView implements FloatViewLifecycle, TouchProxy.Listener {
    /**
     * Set from the intent in parseFloatIntent and cleared in onDestroyed, so methods that use it
     * only work between those two points.
     */
    protected Activity mAct;
    /**
     * One params object shared by drags, animations and hideHalf; each changes it in place and
     * then re-applies it with updateViewLayout.
     */
    protected WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
    /**
     * At most one move animation is kept; starting a new one or touching the view cancels the old
     * one through releaseAnimator.
     */
    private Animator mAnimator;
    private Interpolator mAnimationInterpolator = new DecelerateInterpolator();

    /**
     * Every delayed task of this view is posted here, and removeCallbacksAndMessages(null) clears
     * all of them at once.
     */
    protected Handler mUiHandler = new Handler(Looper.getMainLooper());
    /**
     * Cached in initWindowLayoutParams; hideHalf uses the width both to pick a side and to compute
     * the target x.
     */
    protected int mScreenWidth;
    protected int mScreenHeight;
    //是否已经添加到当前屏幕
    private boolean isAttached = false;
    //是否自动注册当前Activity销毁时自动销毁view
    private boolean mAutoDestroy = true;
    private boolean mIsDestoryed;
    /**
     * The proxy reports back to this object and is handed to mRoot in attachIntent.
     */
    protected TouchProxy mTouchProxy = new TouchProxy(this);
    protected FloatIntent mFloatIntent;
    protected NoScrollFrameLayout mRoot;
    private WindowManager mWindowManager;
    private boolean mSlideEnabled = true;

    /**
     * Registered on the Application, so it hears about every activity; it reacts only to its own
     * activity and holds both ends weakly so the registration does not keep the activity or the
     * view reachable.
     */
    private static class LifecycleWatcher implements Application.ActivityLifecycleCallbacks {

        private WeakReference<FloatViewLifecycle> floatViewRef;
        private WeakReference<Activity> activityRef;

        public LifecycleWatcher(Activity activity, FloatViewLifecycle floatView) {
            this.floatViewRef = new WeakReference<>(floatView);
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }


        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Identity comparison, so other activities of the app never pause, resume or destroy
            // this view.
            if (activityRef != null && activityRef.get() == activity) {
                FloatViewLifecycle view = floatViewRef.get();
                if (view != null) {
                    view.onResumed();
                }
            }
        }


        @Override
        public void onActivityPaused(Activity activity) {
            if (activityRef != null && activityRef.get() == activity) {
                FloatViewLifecycle view = floatViewRef.get();
                if (view != null) {
                    view.onPaused();
                }
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (activityRef != null && activityRef.get() == activity) {
                FloatViewLifecycle view = floatViewRef.get();
                if (view != null) {
                    // The failure is caught so that the unregister below still runs.
                    try {
                        view.onDestroyed();
                    } catch (Exception e) {
                        //出现异常则不进行
                        LogUtil.d("float View destroy fail:" + e.getMessage());
                    }
                }
                if (activity != null) {
                    // The watcher removes itself once its activity is gone; each onViewCreated
                    // call registers a fresh watcher.
                    activity.getApplication().unregisterActivityLifecycleCallbacks(this);
                }
            }
        }
    }
    //默认100ms
    protected long getMoveAnimationTime() {
        // Milliseconds, used as the AnimatorSet duration in animateX.
        return DEFAULT_ANIMATION_TIME;
    }

    /**
     * Called before the root is measured, so whatever content the subclass adds here decides the
     * starting position.
     */
    protected abstract void setContent();

    protected void onViewCreated() {
        try {
            // If adding fails, isAttached stays false and onDestroyed will not try to remove the
            // root; the lifecycle watcher is still registered.
            mWindowManager.addView(mRoot, wlp);
            isAttached = true;
        } catch (Throwable t) {
            t.printStackTrace();
            LogUtil.e(getTag(), "add  " + getTag());
        }

        if (mAutoDestroy) {
            mAct.getApplication().registerActivityLifecycleCallbacks(new LifecycleWatcher(mAct, this));
        }
    }

    protected void onRestoreInstanceState() {
    }

    protected void onSaveInstanceState() {
    }


    public static final int SCREEN_MARGIN_LEFT_RIGHT_DP = 8;
    public static final int SCREEN_MARGIN_TOP_BOTTOM_DP = 8;
    //默认设置为 两秒
    private static final int DEFAULT_MOVE_SLIDE_DELAY_TIME = 2000;

    private static final int DEFAULT_ANIMATION_TIME = 100;

    /**
     * 当浮标浮标吸附到左右两边时,默认延时多久时间隐藏
     */
    protected int getDefaultHideDelayTime() {
        // Milliseconds before hideHalfAfterDelayTime slides the view half off the screen.
        return DEFAULT_MOVE_SLIDE_DELAY_TIME;
    }

    protected
    @Nullable
    FloatViewPosition mFloatViewState;

    /**
     * The order matters: measuring in initWindowLayoutParams needs the content from setContent,
     * and subclasses may adjust wlp in the callback after it.
     */
    protected void onCreateView() {
        setContent();
        //初始化配置信息
        initWindowLayoutParams();
        //布局参数创建后的回调
        onWindowLayoutParamsCreated();
    }

    public static int getScreenHeight(Activity activity) {
        // ScreenUtils is tried first; a non-positive value falls back to the full real display
        // size, or to display metrics when no WindowManager is available.
        int screenHeight = ScreenUtils.getScreenHeight();
        if (screenHeight > 0) {
            return screenHeight;
        }
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return activity.getResources().getDisplayMetrics().heightPixels;
        }
        Point point = new Point();
        wm.getDefaultDisplay().getRealSize(point);
        return point.y;
    }


    public static int getScreenWidth(Activity activity) {
        int screenWidth = ScreenUtils.getScreenWidth();
        if (screenWidth > 0) {
            return screenWidth;
        }
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return activity.getResources().getDisplayMetrics().widthPixels;
        }

        Point point = new Point();
        wm.getDefaultDisplay().getRealSize(point);
        return point.x;
    }

    /**
     * Window type TYPE_APPLICATION ties the overlay to the activity's token rather than to a
     * system overlay.
     */
    protected void initWindowLayoutParams() {
        wlp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wlp.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        /*
          设置图片格式，效果为背景透明
         */
        wlp.format = PixelFormat.RGBA_8888;
        /*
         设置浮动窗口不可聚焦（实现操作除浮动窗口外的其他可见窗口的操作）
         FLAG_NOT_FOCUSABLE 默认能够响应外面的触摸事件但 是没有焦点，此时软键盘,
         如果添加 FLAG_NOT_TOUCH_MODAL 能接受外面的触摸事件
         */
        wlp.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        /*
         调整悬浮窗口至左上角，便于调整坐标,代表对齐方式
         */
        wlp.gravity = Gravity.LEFT | Gravity.TOP;

        mScreenWidth = getScreenWidth(mAct);
        mScreenHeight = getScreenHeight(mAct);

        // UNSPECIFIED specs let the root report its natural size before it is attached, so the
        // initial position can be computed.
        int wSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int hSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        mRoot.measure(wSpec, hSpec);

        // Example: a 1080x2340 screen, a 120x120 root, and dp2px(8) giving 24 yield x = 1080 - 120
        // - 24 = 936 and y = 780 - 60 = 720, so the view sits near the right edge, a third of the
        // way down.
        wlp.x = mScreenWidth - mRoot.getMeasuredWidth() - dp2px(SCREEN_MARGIN_LEFT_RIGHT_DP);
        wlp.y = mScreenHeight / 3 - mRoot.getMeasuredHeight() / 2;

    }

    //获取子类Tag的名称
    protected String getTag() {
        return "BaseFloatView";
    }

    protected void onWindowLayoutParamsCreated() {

    }

    /**
     * 解析Intent,如果子类还有自己的Intent字段要求,则覆盖次方法
     *
     * @param floatIntent
     */
    protected void parseFloatIntent(FloatIntent floatIntent) {
        //默认Intent字段
        mFloatIntent = floatIntent;
        // Overrides must keep this assignment (or call super), since attachIntent uses mAct right
        // after.
        mAct = mFloatIntent.activity;
    }

    protected void attachIntent(FloatIntent floatIntent) {
        // The position store is created before the intent is parsed, so
        // createFloatViewStateManager cannot rely on mAct.
        mFloatViewState = createFloatViewStateManager();
        parseFloatIntent(floatIntent);
        mRoot = new NoScrollFrameLayout(mAct);
        mRoot.setTouchProxy(mTouchProxy);
        mWindowManager = (WindowManager) mAct.getSystemService(Context.WINDOW_SERVICE);
    }

    protected @Nullable
    abstract FloatViewPosition createFloatViewStateManager();

    protected void attachView() {
        try {
            mWindowManager.addView(mRoot, wlp);
        } catch (Throwable t) {

        }
    }

    protected void detachView() {
        try {
            // The immediate removal is tried first; the plain removeView is a fallback, and errors
            // from both are swallowed.
            mWindowManager.removeViewImmediate(mRoot);
        } catch (Throwable t) {
            try {
                mWindowManager.removeView(mRoot);
            } catch (Throwable e) {

            }
        }
    }

    /**
     * 将dp转为px
     *
     * @param dp
     * @return
     */
    protected final int dp2px(int dp) {
        return ScreenUtils.dp2px(dp);
    }

    public View getRootView() {
        return mRoot;
    }

    /**
     * This clears every task on the handler, not only the pending half-hide.
     */
    protected void releaseDelayRunnable() {
        if (mUiHandler != null) {
            mUiHandler.removeCallbacksAndMessages(null);
        }
    }


    @Override
    public boolean isDestroyed() {
        return mIsDestoryed;
    }

    @Override
    public void onDestroyed() {
        // Callbacks and the animator are released so that no update reaches a removed window; if
        // any step throws, the destroyed flag stays false.
        try {
            mUiHandler.removeCallbacksAndMessages(null);
            if (isAttached) {
                mWindowManager.removeViewImmediate(mRoot);
            }
            releaseAnimator();
            mAct = null;
            mFloatIntent = null;
            mIsDestoryed = true;

        } catch (Throwable tr) {
            tr.printStackTrace();
            LogUtil.log(Log.ERROR, getTag(), "destroy fail" + getTag(), tr);
        }
    }

    @Override
    public void onResumed() {
        try {
            mRoot.setVisibility(View.VISIBLE);
        } catch (Throwable tr) {
            tr.printStackTrace();
            LogUtil.log(Log.ERROR, getTag(), "show fail " + getTag(), tr);
        }
    }

    @Override
    public void onPaused() {
        //这里直接将根View隐藏
        try {
            // The window stays added while paused; only the root is hidden, and onResumed shows it
            // again.
            mRoot.setVisibility(View.GONE);
        } catch (Throwable tr) {
            tr.printStackTrace();
            LogUtil.log(Log.ERROR, getTag(), "hide fail" + getTag(), tr);
        }
    }

    protected void releaseAnimator() {
        if (mAnimator != null) {
            // Listeners are removed before cancel so that cancelling does not notify them.
            mAnimator.removeAllListeners();
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    @Override
    public void onDown(int x, int y) {
        // While dragging, the window is kept inside the screen bounds; hideHalf sets
        // FLAG_LAYOUT_NO_LIMITS again so the view can go half off-screen.
        wlp.flags = wlp.flags & ~WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        releaseAnimator();
        // A touch also drops a pending half-hide posted by hideHalfAfterDelayTime.
        releaseDelayRunnable();
    }

    @Override
    public void onUp(int x, int y) {

    }

    @Override
    public void onMove(int currentX, int currentY, int moveX, int moveY) {
        // moveX and moveY are deltas, summed into the current position; onPreViewMoveUp runs
        // before the layout is applied, so changes to wlp made there take effect in this same
        // update.
        wlp.x += moveX;
        wlp.y += moveY;
        onPreViewMoveUp(wlp.x, wlp.y);
        mWindowManager.updateViewLayout(mRoot, wlp);
        onAfterViewMoveUp(wlp.x, wlp.y);
    }

    public void onPreViewMoveUp(int x, int y) {

    }

    public void onAfterViewMoveUp(int x, int y) {

    }

    protected void updateView() {
        try {
            mWindowManager.updateViewLayout(mRoot, wlp);
        } catch (Throwable e) {
            LogUtil.log(Log.ERROR, getTag(), "updateView fail: " + e.getMessage(), e);
        }
    }

    protected void hideHalfAfterDelayTime() {
        // Waits getDefaultHideDelayTime ms (2000 by default), then hides toward the nearer side
        // with no further delay.
        mUiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideHalf(0);
            }
        }, getDefaultHideDelayTime());
    }

    protected Animator animateX(final int targetX) {
        return animateX(targetX, 0);
    }

    protected Animator animateX(final int targetX, long startDelay) {
        //取消上次的移动
        releaseAnimator();
        // The start is read from wlp at call time, so a new animation continues from wherever the
        // last one was cancelled.
        final int startX = wlp.x;
        ValueAnimator animator = ValueAnimator.ofInt(startX, targetX);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animated fraction already includes the decelerate interpolator; e.g. startX
                // 936, targetX 1020 and fraction 0.5 give x = 978.
                wlp.x = (int) (startX + animation.getAnimatedFraction() * (targetX - startX));
                updateView();
            }
        });
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animator);
        set.setInterpolator(mAnimationInterpolator);
        set.setDuration(getMoveAnimationTime());
        // hideHalf passes its delay here, so the slide waits inside the animator rather than on
        // the handler.
        set.setStartDelay(startDelay);
        set.start();
        mAnimator = set;
        return mAnimator;
    }


    protected void hideHalf(int hideDelayTime) {
        // Left when the window's left edge is in the left half; e.g. on a 1080-wide screen, x 300
        // goes left and x 540 goes right.
        if (wlp.x < mScreenWidth / 2) {
            hideHalf(true, hideDelayTime);
        } else {
            hideHalf(false, hideDelayTime);
        }
    }

    private void hideHalf(boolean isLeft, int hideDelayTime) {
        if (mFloatViewState != null) {
            // The position before hiding is stored, so the store keeps where the view was last
            // fully shown.
            mFloatViewState.saveX(wlp.x);
            mFloatViewState.saveY(wlp.y);
        }
        wlp.flags = wlp.flags | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;

        // Half of the root stays visible: for a 120-wide root on a 1080-wide screen the target is
        // -60 on the left or 1020 on the right.
        animateX(isLeft ? -mRoot.getWidth() / 2 :
                mScreenWidth - (mRoot.getWidth() / 2), hideDelayTime);
    }

    public void setSlideEnabled(boolean slideEnabled) {
        mSlideEnabled = slideEnabled;
        // mRoot is created in attachIntent, so this must not be called before that.
        mRoot.setSlideEnabled(mSlideEnabled);
    }

}
