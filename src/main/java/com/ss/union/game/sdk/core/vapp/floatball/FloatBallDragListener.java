package com.ss.union.game.sdk.core.vapp.floatball;

/**
 * Told of each step of a drag of a float view.
 */
interface FloatBallDragListener<T> {
    void onDown(T view);

    void onMove(T view);

    void onUp(T view);
}
