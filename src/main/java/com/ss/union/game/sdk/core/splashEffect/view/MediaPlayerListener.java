package com.ss.union.game.sdk.core.splashEffect.view;

import android.media.MediaPlayer;

/**
 * Hears the end of a splash video or its error. An error counts as handled.
 */
public class MediaPlayerListener implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        return true;
    }
}
