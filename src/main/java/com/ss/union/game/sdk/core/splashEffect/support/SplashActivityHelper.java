/*
 * Places the splash effect video into the first FrameLayout found in an activity's window and
 * takes it down when playback ends or fails. attachVideoListener searches the decor view, passes
 * the layout to SplashEffectManager.showSplashEffect, and hooks completion and error callbacks
 * that remove the player's view. Every exit path, including a missing layout, ends in
 * SplashEffectManager.markFinished().
 */
package com.ss.union.game.sdk.core.splashEffect.support;

import android.app.Activity;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.ss.union.game.sdk.core.splash.Logger;
import com.ss.union.game.sdk.core.splash.SplashEffectManager;
import com.ss.union.game.sdk.core.splashEffect.view.MediaPlayerListener;
import com.ss.union.game.sdk.core.splashEffect.view.VideoPlayer;

public class SplashActivityHelper {

    /**
     * Depth-first and pre-order: the view itself is checked before its children, and children in
     * index order, so a decor view that is itself a FrameLayout is returned directly.
     */
    private static FrameLayout findFrameLayout(View view) {
        if (view instanceof FrameLayout) {
            return (FrameLayout) view;
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                FrameLayout frameLayout = findFrameLayout(group.getChildAt(i));
                if (frameLayout != null) {
                    return frameLayout;
                }
            }
        }
        return null;
    }

    private static void removeVideoView(VideoPlayer videoPlayer) {
        // Removal errors are logged and swallowed so markFinished() below still runs.
        try {
            View videoView = videoPlayer.getView();
            ViewParent videoViewParent = videoView.getParent();
            // A view with no ViewGroup parent is left as it is, but the effect is still marked
            // finished.
            if (videoViewParent instanceof ViewGroup) {
                videoView.setVisibility(View.GONE);
                ((ViewGroup) videoViewParent).removeView(videoView);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.debug("视频结束页面异常: " + e.getMessage());
        }
        SplashEffectManager.markFinished();
    }

    public static void attachVideoListener(Activity activity) {
        FrameLayout frameLayout = findFrameLayout(activity.getWindow().getDecorView());
        if (frameLayout == null) {
            Logger.debug("获取activity的布局失败");
            SplashEffectManager.markFinished();
            return;
        }
        final VideoPlayer videoPlayer = SplashEffectManager.showSplashEffect(frameLayout);
        videoPlayer.setMediaPlayerListener(new MediaPlayerListener() {

            @Override
            public boolean onError(MediaPlayer player, int what, int extra) {
                // Errors take the same teardown path as completion; the inherited return value
                // decides whether the error counts as handled.
                removeVideoView(videoPlayer);
                return super.onError(player, what, extra);
            }

            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                removeVideoView(videoPlayer);
                super.onCompletion(mediaPlayer);
            }
        });

        // Logs time since the shared splash timer was started; any other forSplash() caller uses
        // the same instance.
        SplashStateManager.forSplash().logElapsed("设置完成");
    }
}
