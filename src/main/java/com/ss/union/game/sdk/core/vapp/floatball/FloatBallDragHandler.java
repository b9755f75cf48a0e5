/*
 * Follows the float ball's drag steps. The first move creates the delete hint float view. Each
 * move checks whether the ball overlaps the hint and changes the hint's icon only when that answer
 * changes. The release destroys the hint and, if the ball was last over it, destroys the ball too.
 * overHint carries the answer from the moves to the release.
 */
package com.ss.union.game.sdk.core.vapp.floatball;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.ss.union.game.sdk.common.ui.floatview.BaseFloatView;
import com.ss.union.game.sdk.common.ui.floatview.FloatIntent;
import com.ss.union.game.sdk.common.ui.floatview.FloatViewManager;

/**
 * Drag-to-delete for the float ball: a drag shows the delete hint at the bottom centre, the hint
 * turns red while the ball covers it, and a release there removes the ball.
 */
class FloatBallDragHandler implements FloatBallDragListener<FloatBall> {
    private final Activity activity;
    private DeleteHintFloatView hintView;
    private boolean overHint;

    FloatBallDragHandler(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onDown(FloatBall ball) {
        // Each drag starts outside the hint, so a value left from an earlier drag cannot delete
        // the ball.
        overHint = false;
    }

    @Override
    public void onMove(FloatBall ball) {
        // Created on the first move, so a tap without movement never shows the hint.
        if (hintView == null) {
            hintView = FloatViewManager.getInstance().createFloatView(new FloatIntent(activity, DeleteHintFloatView.class));
        }
        boolean over = isOverHint(ball);
        // Only a change of answer touches the hint, so a drag that stays on one side does not
        // redraw it.
        if (over != overHint) {
            overHint = over;
            if (over) {
                hintView.showDeleteIcon();
            } else {
                hintView.hideDeleteIcon();
            }
        }
    }

    @Override
    public void onUp(FloatBall ball) {
        if (hintView != null) {
            // The hint goes away on every release, whether or not the ball is deleted.
            FloatViewManager.getInstance().destroyFloatView(DeleteHintFloatView.class);
            hintView = null;
        }
        if (overHint) {
            // Reset before destroying, so a later release cannot remove a ball again.
            overHint = false;
            FloatViewManager.getInstance().destroyFloatView(FloatBall.class);
        }
    }

    /**
     * The ball's window rectangle against the hint's, which sits flush at the bottom centre.
     */
    private boolean isOverHint(FloatBall ball) {
        View ballView = ball.getRootView();
        ViewGroup.LayoutParams params = ballView.getLayoutParams();
        // Only window layout params carry the x and y used below; any other layout counts as not
        // over the hint.
        if (!(params instanceof WindowManager.LayoutParams)) {
            return false;
        }
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) params;
        View hint = hintView.getRootView();
        int screenWidth = BaseFloatView.getScreenWidth(activity);
        int screenHeight = BaseFloatView.getScreenHeight(activity);
        // Example: with a screen 1080 wide and a hint 200 wide, hintLeft is 440 and the hint spans
        // 440 to 640; a ball at x 400 and 100 wide spans 400 to 500, so it overlaps horizontally.
        int hintLeft = (screenWidth - hint.getMeasuredWidth()) / 2;
        int hintTop = screenHeight - hint.getMeasuredHeight();
        // There is no test on the ball's top because the hint is flush with the bottom. Example:
        // with a screen 1920 high and a hint 300 high, hintTop is 1620, and a ball at y 1550 and
        // 100 high reaches 1650, so it counts as over.
        return lp.x < hintLeft + hint.getMeasuredWidth()
                && lp.x + ballView.getMeasuredWidth() > hintLeft
                && lp.y + ballView.getMeasuredHeight() > hintTop;
    }
}
