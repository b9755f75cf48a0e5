/*
 * Passes each VideoPlayer call straight to a VideoView, which handles its own surface and
 * preparation. One listener object serves as both the completion and the error listener.
 */
package com.ss.union.game.sdk.core.splashEffect.view;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.VideoView;

/**
 * Plays the video on a VideoView.
 */
public class VideoViewPlayer implements VideoPlayer {

    private final VideoView videoView;

    public VideoViewPlayer(Context context) {
        this.videoView = new VideoView(context);
    }

    @Override
    public View getView() {
        return videoView;
    }

    @Override
    public void setUri(String uri) {
        videoView.setVideoURI(Uri.parse(uri));
    }

    @Override
    public void play() {
        videoView.start();
    }

    @Override
    public void setMediaPlayerListener(MediaPlayerListener listener) {
        // Passing null clears both listeners.
        videoView.setOnCompletionListener(listener);
        videoView.setOnErrorListener(listener);
    }
}
