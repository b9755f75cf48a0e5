/*
 * Builds its MediaPlayer lazily. play() and onSurfaceTextureAvailable both call startIfReady,
 * which goes ahead only when play has been requested, a Surface exists and no player is live, so
 * these two events can arrive in either order. Each start creates one MediaPlayer, prepares it
 * asynchronously and starts it once it is prepared. Completion, an error and a destroyed surface
 * each release the player and clear the field.
 */
package com.ss.union.game.sdk.core.splashEffect.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

/**
 * Plays the video on a TextureView through a MediaPlayer. Playback starts once both play() has
 * been called and the view's surface is there; a failure to open the video counts as an error.
 */
public class TextureViewPlayer implements VideoPlayer, TextureView.SurfaceTextureListener {

    private final Context context;
    private final TextureView textureView;
    /**
     * Non-null only while a player is live. startIfReady checks it so that it never builds a
     * second player.
     */
    private MediaPlayer mediaPlayer;
    private MediaPlayerListener listener;
    private String uri;
    private Surface surface;
    /**
     * Set by play() and never cleared, so a surface that comes back after being destroyed starts a
     * new player from the beginning.
     */
    private boolean playRequested = false;

    public TextureViewPlayer(Context context) {
        this.context = context;
        this.textureView = new TextureView(context);
        this.textureView.setSurfaceTextureListener(this);
    }

    @Override
    public View getView() {
        return textureView;
    }

    @Override
    public void setUri(String uri) {
        this.uri = uri;
    }

    @Override
    public void play() {
        playRequested = true;
        // Handles a texture that is already available. The null check keeps any surface made
        // earlier.
        if (textureView.isAvailable() && surface == null) {
            surface = new Surface(textureView.getSurfaceTexture());
        }
        startIfReady();
    }

    @Override
    public void setMediaPlayerListener(MediaPlayerListener listener) {
        this.listener = listener;
    }

    private void startIfReady() {
        if (!playRequested || surface == null || mediaPlayer != null) {
            return;
        }
        final MediaPlayer player = new MediaPlayer();
        // The field is assigned before setup, so a failure inside the try can still be released
        // through release().
        mediaPlayer = player;
        try {
            player.setDataSource(context, Uri.parse(uri));
            player.setSurface(surface);
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // The player is released before the listener runs, so the listener receives a
                    // player that is already released and sees the field cleared.
                    release();
                    if (listener != null) {
                        listener.onCompletion(mp);
                    }
                }
            });
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    release();
                    // With no listener, the error counts as handled. Otherwise the listener
                    // decides. Returning true keeps MediaPlayer from also calling the completion
                    // listener.
                    return listener == null || listener.onError(mp, what, extra);
                }
            });
            player.prepareAsync();
        } catch (Exception e) {
            // If setup throws, the player is released first. The listener then hears the failure
            // as MEDIA_ERROR_UNKNOWN with extra 0, on a player that is already released.
            release();
            if (listener != null) {
                listener.onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }

    private void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        surface = new Surface(surfaceTexture);
        startIfReady();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // The player is released and the Surface reference dropped, so a later texture builds a
        // new surface and a new player.
        release();
        surface = null;
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
