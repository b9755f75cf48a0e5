/*
 * Receives events from a video player: lifecycle changes, buffering, progress, size changes, and
 * info or error codes. A VideoController takes one through setPlayerListener.
 */
package com.ss.union.game.sdk.core.video.player;

public interface PlayerListener {
    void onCompletion();

    void onBufferingStart();

    void onBufferingEnd();

    void onProgress(int progress);

    void onInfo(int event, int extra, int videoType);

    void onStop();

    void onStart();

    void onRelease();

    void onSizeChanged(int width, int height);

    void onError(int event, String msg);

    void onPause();

    void onPlay();

    void onPrepared();
}
