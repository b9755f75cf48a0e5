/*
 * A new MediaPlayer is made for each opening of the source. openVideo releases any old player,
 * builds a new one, wires its listeners and calls prepareAsync. Each MediaPlayer callback updates
 * the state field before it tells the PlayerListener, and that state field guards every query and
 * command. setVideoURI only stores the source and drops the player, so playback needs start or
 * prepareAsync afterwards; pause, stop, reset, release and errors clear playWhenPrepared.
 */
package com.ss.union.game.sdk.core.video.core;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ss.union.game.sdk.core.video.player.PlayerListener;
import com.ss.union.game.sdk.core.video.player.VideoController;
import com.ss.union.game.sdk.core.video.render.RenderView;
import com.ss.union.game.sdk.core.video.render.RenderViewManager;
import com.ss.union.game.sdk.core.video.util.VideoLogger;

/**
 * Plays one video source with a MediaPlayer onto the render view chosen by RenderViewManager,
 * and reports each state change to one PlayerListener. start() prepares the source when needed
 * and plays once it is prepared.
 */
public class CoreVideoView extends FrameLayout implements VideoController {
    /**
     * The order of values matters: isInPlaybackState tests the range PREPARED to COMPLETED, so
     * PLAYING and PAUSED must sit inside it and STOPPED and ERROR outside it.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_COMPLETED = 5;
    private static final int STATE_STOPPED = 6;
    private static final int STATE_ERROR = -1;

    private final RenderView renderView;
    private MediaPlayer mediaPlayer;
    private PlayerListener listener;
    private Uri uri;
    private int state = STATE_IDLE;
    /**
     * Set by start while the player is not yet prepared; onPrepared reads it to play at once.
     */
    private boolean playWhenPrepared;
    private boolean looping;
    private boolean mute;
    /**
     * True from seekTo until the player reports that the seek has finished.
     */
    private boolean seeking;
    /**
     * getSpeed returns this value; it reaches the player only through setSpeed while in playback
     * state.
     */
    private float speed = 1f;
    private int bufferPercentage;
    private int videoWidth;
    private int videoHeight;

    public CoreVideoView(Context context) {
        super(context);
        // RenderViewManager chooses the kind of render view; its view fills this layout, centred.
        renderView = RenderViewManager.createRenderView();
        View view = renderView.createView(context);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        addView(view, lp);
        renderView.setCallback(new RenderView.RenderCallback() {
            @Override
            public void onSizeChanged(int width, int height) {
            }

            @Override
            public void onSurfaceCreated() {
                // Covers a surface that appears after the player was built; openVideo's own
                // attachSurface covers the reverse order.
                attachSurface();
            }

            @Override
            public void onSurfaceDestroyed() {
                if (mediaPlayer != null) {
                    // Detaches the player so it does not keep drawing to a surface that is gone.
                    mediaPlayer.setDisplay(null);
                }
            }
        });
    }

    private void attachSurface() {
        // Waits until both a player and a ready surface exist; whichever arrives second calls back
        // in here.
        if (mediaPlayer == null || !renderView.isReady()) {
            return;
        }
        // A holder is preferred when there is one; otherwise the raw Surface is used, and with
        // neither nothing is attached.
        if (renderView.getSurfaceHolder() != null) {
            mediaPlayer.setDisplay(renderView.getSurfaceHolder());
        } else if (renderView.getSurface() != null) {
            mediaPlayer.setSurface(renderView.getSurface());
        }
    }

    private void openVideo() {
        // Every opening starts from a fresh player, and releasePlayer also puts the state back to
        // IDLE.
        releasePlayer();
        // With no source the view stays IDLE with no player.
        if (uri == null) {
            return;
        }
        VideoLogger.debug("CoreVideoView open " + uri);
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                state = STATE_PREPARED;
                if (listener != null) {
                    listener.onPrepared();
                }
                // Only start sets this flag, so prepareAsync on its own stops at PREPARED.
                if (playWhenPrepared) {
                    play();
                }
            }
        });
        mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                videoWidth = width;
                videoHeight = height;
                if (listener != null) {
                    listener.onSizeChanged(width, height);
                }
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                state = STATE_COMPLETED;
                if (listener != null) {
                    listener.onCompletion();
                }
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                state = STATE_ERROR;
                // Clearing the flag keeps a later prepare from starting playback by itself.
                playWhenPrepared = false;
                if (listener != null) {
                    listener.onError(what, String.valueOf(extra));
                }
                // Returning true marks the error as handled, so MediaPlayer does not go on to call
                // onCompletion.
                return true;
            }
        });
        mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (listener != null) {
                    if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                        listener.onBufferingStart();
                    } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                        listener.onBufferingEnd();
                    }
                    // Every info event is also forwarded raw, buffering ones included; the third
                    // argument is always 0.
                    listener.onInfo(what, extra, 0);
                }
                return true;
            }
        });
        mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                bufferPercentage = percent;
                if (listener != null) {
                    // The buffering percentage is both kept for getBufferPercentage and reported
                    // as progress.
                    listener.onProgress(percent);
                }
            }
        });
        mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                seeking = false;
            }
        });
        try {
            mediaPlayer.setDataSource(getContext(), uri);
            // Looping and mute come from values stored earlier, so settings made before a source
            // was opened still apply.
            mediaPlayer.setLooping(looping);
            applyVolume();
            attachSurface();
            // The state becomes PREPARING before prepareAsync, so a start call in the meantime
            // does not open the source a second time.
            state = STATE_PREPARING;
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            state = STATE_ERROR;
            playWhenPrepared = false;
            if (listener != null) {
                listener.onError(MediaPlayer.MEDIA_ERROR_UNKNOWN, String.valueOf(e.getMessage()));
            }
        }
    }

    /**
     * Callers reach this only when prepared: start checks isInPlaybackState first, and onPrepared
     * runs after preparation.
     */
    private void play() {
        mediaPlayer.start();
        state = STATE_PLAYING;
        if (listener != null) {
            listener.onPlay();
        }
    }

    private void applyVolume() {
        if (mediaPlayer != null) {
            // Mute is all or nothing: 0 or full volume on both channels.
            float volume = mute ? 0f : 1f;
            mediaPlayer.setVolume(volume, volume);
        }
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // IDLE is set even when no player existed, so every caller of this ends in a known state.
        state = STATE_IDLE;
    }

    @Override
    public void reset() {
        playWhenPrepared = false;
        if (mediaPlayer != null) {
            mediaPlayer.reset();
        }
        releasePlayer();
    }

    @Override
    public boolean isInPlaybackState() {
        // A player is required as well as a state in range. Example: PAUSED (4) is in playback
        // state, while STOPPED (6) and ERROR (-1) are not.
        return mediaPlayer != null && state >= STATE_PREPARED && state <= STATE_COMPLETED;
    }

    @Override
    public boolean isStopped() {
        return state == STATE_STOPPED;
    }

    @Override
    public boolean canPause() {
        return state == STATE_PLAYING;
    }

    @Override
    public void setSpeed(float speed) {
        this.speed = speed;
        // Outside playback state the speed is only stored.
        if (isInPlaybackState()) {
            mediaPlayer.setPlaybackParams(mediaPlayer.getPlaybackParams().setSpeed(speed));
        }
    }

    @Override
    public void prepareAsync() {
        // Opens only when there is no player or it has stopped or failed; a player that is
        // preparing, prepared or playing is left alone, and playback does not start.
        if (mediaPlayer == null || state == STATE_STOPPED || state == STATE_ERROR) {
            openVideo();
        }
    }

    @Override
    public boolean isMute() {
        return mute;
    }

    @Override
    public void openVolume() {
        mute = false;
        applyVolume();
    }

    @Override
    public void closeVolume() {
        mute = true;
        applyVolume();
    }

    @Override
    public void resume() {
        // Only a paused player restarts, and start plays it at once because PAUSED is in playback
        // state.
        if (state == STATE_PAUSED) {
            start();
        }
    }

    @Override
    public void setVideoSize(int width, int height) {
        // Only the render view is resized; the player is unaffected.
        renderView.resize(width, height);
    }

    @Override
    public int getBufferPercentage() {
        return bufferPercentage;
    }

    @Override
    public int getCurrentPosition() {
        // Outside playback state, position and duration both report 0 instead of asking the
        // player.
        return isInPlaybackState() ? mediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public int getDuration() {
        return isInPlaybackState() ? mediaPlayer.getDuration() : 0;
    }

    @Override
    public float getSpeed() {
        return speed;
    }

    @Override
    public int getVideoHeight() {
        return videoHeight;
    }

    @Override
    public String getVideoPath() {
        return uri == null ? null : uri.toString();
    }

    @Override
    public int getVideoWidgetHeight() {
        return getHeight();
    }

    @Override
    public int getVideoWidgetWidth() {
        return getWidth();
    }

    @Override
    public int getVideoWidth() {
        return videoWidth;
    }

    @Override
    public void release() {
        playWhenPrepared = false;
        releasePlayer();
        // The listener hears of the release even when no player existed; the uri is kept, so start
        // can open it again.
        if (listener != null) {
            listener.onRelease();
        }
    }

    @Override
    public boolean isLooping() {
        return looping;
    }

    @Override
    public boolean isComplete() {
        return state == STATE_COMPLETED;
    }

    @Override
    public boolean isPlaying() {
        return state == STATE_PLAYING;
    }

    @Override
    public boolean isPrepared() {
        return state == STATE_PREPARED;
    }

    @Override
    public boolean isSeeking() {
        return seeking;
    }

    @Override
    public void setPlayerListener(PlayerListener listener) {
        this.listener = listener;
    }

    @Override
    public void clear() {
        // Like release, but the source is forgotten as well, so a later start has nothing to open.
        release();
        uri = null;
    }

    @Override
    public void pause() {
        // The flag is cleared even when nothing is playing, so pausing during preparation keeps
        // the video from starting once it is ready.
        playWhenPrepared = false;
        if (state == STATE_PLAYING) {
            mediaPlayer.pause();
            state = STATE_PAUSED;
            if (listener != null) {
                listener.onPause();
            }
        }
    }

    @Override
    public void seekTo(int position) {
        // A seek before preparation is dropped.
        if (isInPlaybackState()) {
            seeking = true;
            mediaPlayer.seekTo(position);
        }
    }

    @Override
    public void setLoopingPlay(boolean looping) {
        // Stored so that the next player gets the same setting.
        this.looping = looping;
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(looping);
        }
    }

    @Override
    public void setVideoPath(String path) {
        setVideoURI(path == null ? null : Uri.parse(path));
    }

    @Override
    public void setVideoURI(Uri uri) {
        // Changing the source drops the current player at once without telling the listener.
        this.uri = uri;
        releasePlayer();
    }

    @Override
    public void start() {
        // start on a playing video does nothing and raises no event.
        if (state == STATE_PLAYING) {
            return;
        }
        // A prepared, paused or completed player plays at once without reopening.
        if (isInPlaybackState()) {
            play();
            return;
        }
        // Example from IDLE with a source: the flag turns true, onStart fires and openVideo moves
        // to PREPARING; then onPrepared gives PREPARED, and play gives PLAYING and onPlay.
        playWhenPrepared = true;
        if (listener != null) {
            listener.onStart();
        }
        // While preparing, setting the flag is enough; opening again would throw away the player
        // being prepared.
        if (state != STATE_PREPARING) {
            openVideo();
        }
    }

    @Override
    public void stop() {
        playWhenPrepared = false;
        if (mediaPlayer != null) {
            // MediaPlayer.stop is called only in a playback state; a player that is still
            // preparing is just released.
            if (isInPlaybackState()) {
                mediaPlayer.stop();
            }
            releasePlayer();
            // Set after releasePlayer, which leaves IDLE, so isStopped can tell a stop from a
            // reset; a later start or prepareAsync opens a new player.
            state = STATE_STOPPED;
            if (listener != null) {
                listener.onStop();
            }
        }
    }
}
