package com.ss.union.game.sdk.common.ui.floatview;

import android.view.MotionEvent;
import android.view.View;

/**
 * Turns the raw touch stream of a float view into down, move and up calls. Coordinates are raw
 * screen pixels; onMove also gets the step since the previous event.
 */
public class TouchProxy {
    private final Listener listener;
    private int lastX;
    private int lastY;

    public TouchProxy(Listener listener) {
        this.listener = listener;
    }

    public boolean onTouchEvent(View v, MotionEvent event) {
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = x;
                lastY = y;
                listener.onDown(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                listener.onMove(x, y, x - lastX, y - lastY);
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                listener.onUp(x, y);
                break;
            default:
                break;
        }
        return true;
    }

    public interface Listener {
        void onDown(int x, int y);

        void onUp(int x, int y);

        void onMove(int curX, int curY, int dx, int dy);
    }
}
