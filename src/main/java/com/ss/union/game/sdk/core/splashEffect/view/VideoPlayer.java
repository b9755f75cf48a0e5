package com.ss.union.game.sdk.core.splashEffect.view;

import android.view.View;

/**
 * A view that plays one video: set the uri, then play. The listener hears the end or an error.
 */
public interface VideoPlayer {
    View getView();

    void setUri(String uri);

    void play();

    void setMediaPlayerListener(MediaPlayerListener listener);
}
