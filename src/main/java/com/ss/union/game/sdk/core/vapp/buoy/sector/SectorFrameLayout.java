package com.ss.union.game.sdk.core.vapp.buoy.sector;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Menu around a main button. Collapsed, only the main view shows; expanded, the main view's
 * siblings show too and open towards the screen's inside.
 */
public class SectorFrameLayout extends FrameLayout {
    private View mainView;
    private boolean expanded = false;
    private OnStateChangeListener listener;

    public SectorFrameLayout(Context context) {
        this(context, null);
    }

    public SectorFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMainView(View mainView) {
        this.mainView = mainView;
        showItems(expanded);
    }

    public void setOnStateChangeListener(OnStateChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Right: the main view sits at the right end and the items open to its left; left, the
     * reverse.
     */
    public void setDirectionRight(boolean right) {
        if (mainView != null && mainView.getParent() instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) mainView.getParent();
            group.removeView(mainView);
            group.addView(mainView, right ? group.getChildCount() : 0);
        }
    }

    /**
     * The listener hears of the new state on the next frame, once the menu has been laid out.
     */
    public void toggle() {
        expanded = !expanded;
        showItems(expanded);
        final boolean nowExpanded = expanded;
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    if (nowExpanded) {
                        listener.onExpand();
                    } else {
                        listener.onCollapse();
                    }
                }
            }
        });
    }

    /**
     * Collapses without telling the listener.
     */
    public void reset() {
        expanded = false;
        showItems(false);
    }

    private void showItems(boolean show) {
        if (mainView == null || !(mainView.getParent() instanceof ViewGroup)) {
            return;
        }
        ViewGroup group = (ViewGroup) mainView.getParent();
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child != mainView) {
                child.setVisibility(show ? VISIBLE : GONE);
            }
        }
    }

    public interface OnStateChangeListener {
        void onExpand();

        void onCollapse();
    }
}
