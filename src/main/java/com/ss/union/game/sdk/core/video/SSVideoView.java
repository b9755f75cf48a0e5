/*
 * A black FrameLayout that stacks a full-size CoreVideoView under a centred 40dp spinning loading
 * icon and acts as a VideoController by delegating to that inner view. The constructor chain must
 * run setContext, then initViews, then registerStateListener, because the children need the
 * context and the inner player must exist before internalListener is attached to it. Every player
 * event enters through internalListener, which shows or hides the spinner and refits the video
 * before passing the event to the listener given through setPlayerListener. Resizing measures the
 * view or its parent, computes a target size, and posts the layout change to the content view.
 */
package com.ss.union.game.sdk.core.video;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ss.union.game.sdk.core.video.core.CoreVideoView;
import com.ss.union.game.sdk.core.video.player.PlayerListener;
import com.ss.union.game.sdk.core.video.player.VideoController;
import com.ss.union.game.sdk.core.video.util.ResourceUtils;
import com.ss.union.game.sdk.core.video.util.VideoLogger;

/**
 * Video view
 *
 */
public class SSVideoView extends FrameLayout implements VideoController {
    /**
     * Held for dpToPx and for creating the children; it is assigned by setContext before initViews
     * runs.
     */
    private Context context;
    /**
     * Outer listener that internalListener forwards to after the view has reacted; while null,
     * events are only logged and handled internally.
     */
    private PlayerListener stateListener;
    /**
     * The same CoreVideoView object as contentView, seen through its controller interface; every
     * delegating method below checks it for null.
     */
    private VideoController player;
    private View contentView;
    private ImageView loadingView;
    /**
     * Created lazily by showLoading and set back to null by hideLoading, so each new loading phase
     * builds a fresh animator that starts again from 0 degrees.
     */
    private ObjectAnimator loadingAnimator;

    public SSVideoView(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Rounds to the nearest pixel: 40dp at density 2.75 gives 40 * 2.75 + 0.5 = 110.5, truncated
     * to 110. Without a context the dp value is returned unscaled.
     */
    private int dpToPx(float dp) {
        if (context == null) {
            return (int) dp;
        }
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Children are added in drawing order, so the loading icon, added second, draws above the
     * video. The black background shows wherever the video surface does not cover the view.
     */
    private void initViews() {
        setBackgroundColor(Color.BLACK);

        CoreVideoView videoView = new CoreVideoView(context);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        videoView.setLayoutParams(lp);
        addView(videoView);

        loadingView = new ImageView(context);
        loadingView.setVisibility(View.GONE);
        // A 40dp square, centred like the video.
        lp = new LayoutParams(dpToPx(40), dpToPx(40));
        lp.gravity = Gravity.CENTER;
        loadingView.setLayoutParams(lp);
        loadingView.setImageResource(ResourceUtils.getDrawableId("lg_ic_video_loading"));
        addView(loadingView, lp);

        // Both fields point at one object; registerStateListener depends on player being set here.
        this.contentView = videoView;
        this.player = videoView;
    }

    public SSVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Field initializers, including internalListener, run right after super and before this body,
     * so registerStateListener never attaches a null listener. Swapping initViews and
     * registerStateListener would dereference a null player.
     */
    public SSVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setContext(context);
        initViews();
        registerStateListener();
    }

    /**
     * Keeps this view's measured height and scales the width to the video ratio: a 1920x1080 video
     * in a view 600px high gives 1.777... * 600 = 1066.67, truncated to 1066. The measured width
     * is only checked for being positive. It returns without effect before the first layout, while
     * the measured size is still 0.
     */
    private void adjustAspectRatio(int videoWidth, int videoHeight) {
        if (videoWidth <= 0 || videoHeight <= 0) {
            return;
        }

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        if (width <= 0 || height <= 0) {
            return;
        }

        float aspectRatio = videoWidth * 1.0f / videoHeight;
        int realWidth = (int) (aspectRatio * height);

        // Posting defers setVideoSize to the UI thread's queue, so it runs after the current
        // layout or callback finishes.
        contentView.post(new Runnable() {
            @Override
            public void run() {
                player.setVideoSize(realWidth, height);
            }
        });
    }

    private void setContext(Context context) {
        this.context = context;
    }

    private void registerStateListener() {
        player.setPlayerListener(internalListener);
    }

    /**
     * Stretches the content view to exactly the parent's measured size, ignoring the video ratio;
     * the video dimensions only gate whether anything happens.
     */
    private void fillParentSize(int videoWidth, int videoHeight) {
        View widgetParent = (View) this.getParent();
        if (videoWidth <= 0 || videoHeight <= 0 || widgetParent == null) {
            return;
        }

        int parentWidth = widgetParent.getMeasuredWidth();
        int parentHeight = widgetParent.getMeasuredHeight();
        if (parentWidth <= 0 || parentHeight <= 0) {
            return;
        }

        contentView.post(new Runnable() {
            @Override
            public void run() {
                // The layout params were created as FrameLayout.LayoutParams in initViews, which
                // is why this cast holds.
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
                layoutParams.width = parentWidth;
                layoutParams.height = parentHeight;
                contentView.setLayoutParams(layoutParams);
                player.setVideoSize(parentWidth, parentHeight);
            }
        });
    }

    /**
     * Repeated calls reuse the animator and do not restart a running spin: one linear 360-degree
     * turn every 1500ms, repeating without end. Any Throwable is swallowed so that a failure in
     * the loading UI never escapes a player callback.
     */
    private void showLoading() {
        try {
            if (loadingView != null) {
                loadingView.setVisibility(VISIBLE);
            }

            if (loadingAnimator == null) {
                loadingAnimator = ObjectAnimator.ofFloat(loadingView, "rotation", 0f, 360f);
                loadingAnimator.setDuration(1500);
                loadingAnimator.setInterpolator(new LinearInterpolator());
                loadingAnimator.setRepeatCount(ValueAnimator.INFINITE);
            }

            if (!loadingAnimator.isRunning()) {
                loadingAnimator.start();
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Scales the video so it covers the whole parent and overflows on one axis, keeping its ratio.
     * For a 1920x1080 video the ratio is 0.5625; with a 1080x2340 parent, 2.1667 > 0.5625, so
     * height = 2340 and width = (int) (2340 / 0.5625) = 4160. With a 2340x1080 parent, 0.4615 <=
     * 0.5625, so width = 2340 and height = (int) (2340 * 0.5625) = 1316.
     */
    private void fitToParentAspect(int videoWidth, int videoHeight) {
        View widgetParent = (View) this.getParent();
        if (videoWidth <= 0 || videoHeight <= 0 || widgetParent == null) {
            return;
        }

        int parentWidth = widgetParent.getMeasuredWidth();
        int parentHeight = widgetParent.getMeasuredHeight();
        if (parentWidth <= 0 || parentHeight <= 0) {
            return;
        }

        // Ratios are height over width for both video and parent; a larger parent ratio means the
        // parent is relatively taller, so height is matched.
        float aspectRatio = videoHeight * 1.0f / videoWidth;
        float parentAspect = parentHeight * 1.0f / parentWidth;

        int realWidth = parentWidth;
        int realHeight = parentHeight;
        if (parentAspect > aspectRatio) {
            realHeight = parentHeight;
            realWidth = (int) (parentHeight / aspectRatio);
        } else {
            realWidth = parentWidth;
            realHeight = (int) (parentWidth * aspectRatio);
        }

        // Final copies for the anonymous Runnable, since realWidth and realHeight are reassigned
        // and cannot be captured directly.
        final int width = realWidth;
        final int height = realHeight;
        contentView.post(new Runnable() {
            @Override
            public void run() {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
                layoutParams.width = width;
                layoutParams.height = height;
                contentView.setLayoutParams(layoutParams);
                player.setVideoSize(width, height);
            }
        });
    }

    /**
     * Cancelling and dropping the animator lets the next showLoading start a new spin from 0
     * degrees rather than resuming the old one.
     */
    private void hideLoading() {
        try {
            if (loadingView != null) {
                loadingView.setVisibility(GONE);
            }

            if (loadingAnimator != null) {
                loadingAnimator.cancel();
                loadingAnimator = null;
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Each VideoController method from here on forwards to player; when player is null it does
     * nothing or returns false, 0 or null instead of throwing.
     */
    @Override
    public void reset() {
        if (player != null) {
            player.reset();
        }
    }

    @Override
    public boolean isInPlaybackState() {
        if (player != null) {
            return player.isInPlaybackState();
        }
        return false;
    }

    @Override
    public boolean isStopped() {
        if (player != null) {
            return player.isStopped();
        }
        return false;
    }

    @Override
    public boolean canPause() {
        if (player != null) {
            return player.canPause();
        }
        return false;
    }

    @Override
    public void setSpeed(float speed) {
        if (player != null) {
            player.setSpeed(speed);
        }
    }

    @Override
    public void prepareAsync() {
        if (player != null) {
            player.prepareAsync();
        }
    }

    @Override
    public void resume() {
        if (player != null) {
            player.resume();
        }
    }

    @Override
    public void setVideoSize(int width, int height) {
        if (player != null) {
            player.setVideoSize(width, height);
        }
    }

    @Override
    public int getBufferPercentage() {
        if (player != null) {
            return player.getBufferPercentage();
        }
        return 0;
    }

    @Override
    public int getCurrentPosition() {
        if (player != null) {
            return player.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public int getDuration() {
        if (player != null) {
            return player.getDuration();
        }
        return 0;
    }

    /**
     * Yields 0, not a normal rate of 1, when there is no player.
     */
    @Override
    public float getSpeed() {
        if (player != null) {
            return player.getSpeed();
        }
        return 0;
    }

    @Override
    public int getVideoHeight() {
        if (player != null) {
            return player.getVideoHeight();
        }
        return 0;
    }

    @Override
    public String getVideoPath() {
        if (player != null) {
            return player.getVideoPath();
        }
        return null;
    }

    @Override
    public int getVideoWidgetHeight() {
        if (player != null) {
            return player.getVideoWidgetHeight();
        }
        return 0;
    }

    @Override
    public int getVideoWidgetWidth() {
        if (player != null) {
            return player.getVideoWidgetWidth();
        }
        return 0;
    }

    @Override
    public int getVideoWidth() {
        if (player != null) {
            return player.getVideoWidth();
        }
        return 0;
    }

    @Override
    public void release() {
        if (player != null) {
            player.release();
        }
    }

    @Override
    public boolean isLooping() {
        if (player != null) {
            return player.isLooping();
        }
        return false;
    }

    @Override
    public boolean isComplete() {
        if (player != null) {
            return player.isComplete();
        }
        return false;
    }

    @Override
    public boolean isPlaying() {
        if (player != null) {
            return player.isPlaying();
        }
        return false;
    }

    @Override
    public boolean isPrepared() {
        if (player != null) {
            return player.isPrepared();
        }
        return false;
    }

    @Override
    public boolean isSeeking() {
        if (player != null) {
            return player.isSeeking();
        }
        return false;
    }

    /**
     * Does not reach the inner player, which keeps internalListener; only the outer target of
     * forwarding is replaced. One listener is held at a time, and null stops forwarding.
     */
    @Override
    public void setPlayerListener(PlayerListener listener) {
        this.stateListener = listener;
    }

    @Override
    public boolean isMute() {
        if (player != null) {
            return player.isMute();
        }
        return false;
    }

    @Override
    public void openVolume() {
        if (player != null) {
            player.openVolume();
        }
    }

    @Override
    public void closeVolume() {
        if (player != null) {
            player.closeVolume();
        }
    }

    @Override
    public void clear() {
        if (player != null) {
            player.clear();
        }
    }

    /**
     * Refits the video when this view's own size changes, such as on rotation or the first layout.
     * The listener is told the video's dimensions, not the view's new w and h.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);

        if (w == oldW && h == oldH) {
            return;
        }

        // A size of 0 means the video dimensions are not known yet; internalListener.onSizeChanged
        // handles that case once the player reports them.
        if (player == null
                || player.getVideoWidth() == 0
                || player.getVideoHeight() == 0) {
            return;
        }

        adjustAspectRatio(player.getVideoWidth(), player.getVideoHeight());
        if (stateListener != null) {
            stateListener.onSizeChanged(player.getVideoWidth(), player.getVideoHeight());
        }
    }

    @Override
    public void pause() {
        if (player != null) {
            player.pause();
        }
    }

    @Override
    public void seekTo(int pos) {
        if (player != null) {
            player.seekTo(pos);
        }
    }

    @Override
    public void setLoopingPlay(boolean looping) {
        if (player != null) {
            player.setLoopingPlay(looping);
        }
    }

    @Override
    public void setVideoPath(String url) {
        if (player != null) {
            player.setVideoPath(url);
        }
    }

    @Override
    public void setVideoURI(Uri uri) {
        if (player != null) {
            player.setVideoURI(uri);
        }
    }

    @Override
    public void start() {
        if (player != null) {
            player.start();
        }
    }

    @Override
    public void stop() {
        if (player != null) {
            player.stop();
        }
        // Clears the spinner right away, without waiting for an onStop callback from the player.
        hideLoading();
    }

    /**
     * Loading is shown on start and buffering start. It is hidden on prepared, stop, release,
     * buffering end and error. Every event is forwarded after the view has updated itself.
     */
    private PlayerListener internalListener = new PlayerListener() {
        @Override
        public void onStop() {
            VideoLogger.debug("video view state onStop");
            hideLoading();
            if (stateListener != null) {
                stateListener.onStop();
            }
        }

        @Override
        public void onBufferingEnd() {
            VideoLogger.debug("video view state onBufferingEnd");
            hideLoading();
            if (stateListener != null) {
                stateListener.onBufferingEnd();
            }
        }

        @Override
        public void onBufferingStart() {
            VideoLogger.debug("video view state onBufferingStart");
            showLoading();
            if (stateListener != null) {
                stateListener.onBufferingStart();
            }
        }

        // Progress does not affect the spinner; it is only logged and forwarded.
        @Override
        public void onProgress(int progress) {
            VideoLogger.debug("video view state onProgress");
            if (stateListener != null) {
                stateListener.onProgress(progress);
            }
        }

        @Override
        public void onInfo(int event, int extra, int videoType) {
            VideoLogger.debug("video view state onInfo");
            if (stateListener != null) {
                stateListener.onInfo(event, extra, videoType);
            }
        }

        @Override
        public void onCompletion() {
            VideoLogger.debug("video view state onCompletion");
            if (stateListener != null) {
                stateListener.onCompletion();
            }
        }

        @Override
        public void onRelease() {
            VideoLogger.debug("video view state onRelease");
            hideLoading();
            if (stateListener != null) {
                stateListener.onRelease();
            }
        }

        // The spinner shown here stays up through onPlay and onPause; only prepared, buffering
        // end, stop, release or error hide it.
        @Override
        public void onStart() {
            VideoLogger.debug("video view state onStart");
            showLoading();
            if (stateListener != null) {
                stateListener.onStart();
            }
        }

        // If the video size arrives before layout, adjustAspectRatio does nothing because the
        // measured size is 0; the onSizeChanged override repeats the fit once the view has been
        // measured.
        @Override
        public void onSizeChanged(int videoWidth, int videoHeight) {
            VideoLogger.debug("video view state onSizeChanged");
            adjustAspectRatio(videoWidth, videoHeight);
            if (stateListener != null) {
                stateListener.onSizeChanged(videoWidth, videoHeight);
            }
        }

        @Override
        public void onError(int code, String message) {
            VideoLogger.debug("video view state onError");
            hideLoading();
            if (stateListener != null) {
                stateListener.onError(code, message);
            }
        }

        @Override
        public void onPause() {
            VideoLogger.debug("video view state onPause");
            if (stateListener != null) {
                stateListener.onPause();
            }
        }

        @Override
        public void onPlay() {
            VideoLogger.debug("video view state onPlay");
            if (stateListener != null) {
                stateListener.onPlay();
            }
        }

        @Override
        public void onPrepared() {
            VideoLogger.debug("video view state onPrepared");
            hideLoading();
            if (stateListener != null) {
                stateListener.onPrepared();
            }
        }
    };
}
