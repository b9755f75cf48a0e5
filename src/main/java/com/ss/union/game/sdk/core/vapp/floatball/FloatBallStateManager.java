/*
 * Persists the ball position as two integers in the shared PreferenceStore. getX and getY return
 * -1 until a value is saved. FloatBall treats -1 as no saved position because it fails isValidY,
 * and then uses the intent coordinates.
 */
package com.ss.union.game.sdk.core.vapp.floatball;

import com.ss.union.game.sdk.common.ui.floatview.FloatViewPosition;
import com.ss.union.game.sdk.common.util.PreferenceStore;

class FloatBallStateManager implements FloatViewPosition {

    private static final String KEY_X = "key_float_ball_x";
    private static final String KEY_Y = "key_float_ball_y";
    public static final int DEFAULT_POSITION = -1;

    @Override
    public int getX() {
        return PreferenceStore.getInstance().getInt(KEY_X, DEFAULT_POSITION);
    }

    @Override
    public int getY() {
        return PreferenceStore.getInstance().getInt(KEY_Y, DEFAULT_POSITION);
    }

    @Override
    public void saveX(int x) {
        PreferenceStore.getInstance().putInt(KEY_X, x);
    }

    @Override
    public void saveY(int y) {
        PreferenceStore.getInstance().putInt(KEY_Y, y);
    }

}
