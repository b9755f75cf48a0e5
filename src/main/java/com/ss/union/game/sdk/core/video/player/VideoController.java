/*
 * Declares the operations of a video player. It loads a source by path or Uri, prepares it
 * asynchronously, and controls playback, seeking, speed, looping and volume. It also reports
 * state, position, duration and sizes. Events go back through the PlayerListener passed to
 * setPlayerListener.
 */
package com.ss.union.game.sdk.core.video.player;

import android.net.Uri;

public interface VideoController {
    void reset();

    boolean isInPlaybackState();

    boolean isStopped();

    boolean canPause();

    void setSpeed(float speed);

    void prepareAsync();

    boolean isMute();

    void openVolume();

    void closeVolume();

    void resume();

    void setVideoSize(int width, int height);

    int getBufferPercentage();

    int getCurrentPosition();

    int getDuration();

    float getSpeed();

    int getVideoHeight();

    String getVideoPath();

    /**
     * The widget sizes are declared apart from getVideoWidth and getVideoHeight, so the size on
     * screen can differ from the video's own size.
     */
    int getVideoWidgetHeight();

    int getVideoWidgetWidth();

    int getVideoWidth();

    void release();

    boolean isLooping();

    boolean isComplete();

    boolean isPlaying();

    boolean isPrepared();

    boolean isSeeking();

    void setPlayerListener(PlayerListener listener);

    void clear();

    void pause();

    void seekTo(int position);

    void setLoopingPlay(boolean looping);

    void setVideoPath(String path);

    void setVideoURI(Uri uri);

    void start();

    void stop();
}
