/*
 * Collects how a page should be shown and then opens it. Each show builds a new MainDialog with
 * the page as its first fragment and shows it on the activity that ActivityUtils supplies.
 */
package com.ss.union.game.sdk.common.dialog;

import android.app.Activity;

import gamesdk.shared.base.lib.common.core.util.ActivityUtils;

/**
 * Shows a page in a new MainDialog on the current activity.
 */
public class DialogBuilder {

    public enum Direction {
        NONE, RIGHT
    }

    private final BaseFragment fragment;
    /**
     * The defaults are no slide-in, not full screen, and cancelable, so the back key can close the
     * last page.
     */
    private Direction direction = Direction.NONE;
    private boolean fullScreen;
    private boolean cancelable = true;

    public DialogBuilder(BaseFragment fragment) {
        this.fragment = fragment;
    }

    public DialogBuilder setDirection(Direction direction) {
        this.direction = direction;
        return this;
    }

    public DialogBuilder setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        return this;
    }

    public DialogBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public void show() {
        final MainDialog dialog = new MainDialog();
        // RIGHT is the only direction that makes the first page slide in from the right; NONE
        // shows it without an animation.
        dialog.setup(fragment, fullScreen, direction == Direction.RIGHT);
        dialog.setCancelable(cancelable);
        ActivityUtils.runOnActivity(new ActivityUtils.ActivityRunnable() {
            @Override
            public void run(Activity activity) {
                dialog.show(activity.getFragmentManager(), MainDialog.class.getSimpleName());
            }
        });
    }
}
