package com.ss.union.game.sdk.core.antiAddiction.callback;

/**
 * An anti-addiction flow that reports its results to the callbacks added here.
 */
public interface IAntiCallBack {
    void setLGAntiAddictionGlobalCallback(LGAntiAddictionResultCallback callback);
}
