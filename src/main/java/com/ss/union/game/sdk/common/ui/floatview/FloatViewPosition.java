/*
 * Stores a floating view's saved x and y position.
 */
package com.ss.union.game.sdk.common.ui.floatview;

/**
 * 存储特定浮标的位置
 */
public interface FloatViewPosition {
    void saveX(int x);

    void saveY(int y);

    int getX();

    int getY();
}
