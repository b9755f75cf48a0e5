/*
 * Root layout of a floating view; it lets taps through to its children and takes over the gesture
 * once a finger moves far enough. After that, it forwards the whole gesture to a TouchProxy,
 * including the saved down event that a child may have consumed. It also relays configuration
 * changes to registered listeners after the framework has handled them.
 */
package com.ss.union.game.sdk.common.ui.floatview;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ss.union.game.sdk.common.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class NoScrollFrameLayout extends FrameLayout {

    private TouchProxy touchProxy;

    private boolean slideEnabled = true;
    /**
     * Notified in registration order after super has handled the change; adding or removing a
     * listener from inside a callback would break the loop.
     */
    private List<ConfigurationListener> listeners = new ArrayList<>();

    public void addConfigurationListener(ConfigurationListener listener) {
        listeners.add(listener);
    }

    public void removeConfigurationListener(ConfigurationListener listener) {
        listeners.remove(listener);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        for (ConfigurationListener listener : listeners) {
            listener.onConfigurationChanged(newConfig);
        }
    }

    public NoScrollFrameLayout(@NonNull Context context) {
        this(context, null);

    }

    public NoScrollFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoScrollFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    private int downX;
    private int downY;
    /**
     * A copy of the last ACTION_DOWN, kept so that the proxy can see the start of a gesture that a
     * child received first.
     */
    private MotionEvent downEvent;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!slideEnabled) {
            return super.onInterceptTouchEvent(ev);
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = (int) ev.getRawX();
            downY = (int) ev.getRawY();
            // obtain makes a copy because the framework may reuse the original event after
            // dispatch.
            downEvent = MotionEvent.obtain(ev);
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            int currentX = (int) ev.getRawX();
            int currentY = (int) ev.getRawY();
            // Example: if dp2px(8) is 24, a 30 px move on either axis intercepts the gesture and
            // turns it into a drag, while a 10 px move still counts as a possible tap for the
            // child.
            int slideSlop = ScreenUtils.dp2px(8);
            if (Math.abs(currentX - downX) > slideSlop || Math.abs(currentY - downY) > slideSlop) {
                return true;
            }
            //可能是一个点击事件,不进行处理
            return super.onInterceptTouchEvent(ev);
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            downEvent = null;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!slideEnabled) {
            return super.onTouchEvent(event);
        }
        if (downEvent != null) {
            // After interception, the saved down is replayed once so the proxy starts from the
            // original touch point before the current event.
            touchProxy.onTouchEvent(this, downEvent);
            downEvent = null;
        }
        touchProxy.onTouchEvent(this, event);
        // Always consumed while sliding is enabled, so the rest of the gesture keeps coming here.
        return true;
    }


    public void setSlideEnabled(boolean slideEnabled) {
        this.slideEnabled = slideEnabled;
    }

    public void setTouchProxy(TouchProxy touchProxy) {
        this.touchProxy = touchProxy;
    }

}
