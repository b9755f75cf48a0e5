/*
 * Plays an empty temp file through SSVideoView while ShadowMediaPlayer supplies its media info,
 * checking the loading image, playing state, path, duration and the order of listener callbacks.
 * The listener appends each callback's name to a shared list, so the final string shows the calls
 * in the order SSVideoView made them.
 */
package com.ss.union.game.sdk.core.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.ss.union.game.sdk.core.video.player.PlayerListener;
import com.ss.union.game.sdk.core.video.util.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SSVideoViewTest {

    @Test
    public void playsLocalFileWithLoadingState() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppContext.init(activity);
        // Zero bytes are written; the duration and timing come from the provider set below.
        File file = File.createTempFile("clip", ".mp4");
        new FileOutputStream(file).close();
        // Every data source gets a 3000 ms duration and a 500 ms preparation delay, so preparation
        // completes only once the looper passes 500 ms.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 500));

        SSVideoView video = new SSVideoView(activity);
        activity.setContentView(video);
        final List<String> events = new ArrayList<>();
        video.setPlayerListener(new RecordingListener(events));
        // Child index 1 is taken to be the loading ImageView; a change in the view's child order
        // would break this cast.
        ImageView loading = (ImageView) video.getChildAt(1);

        // Right after start the player is still preparing: the loading image shows and isPlaying
        // is false.
        video.setVideoPath(file.getAbsolutePath());
        video.start();
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertFalse(video.isPlaying());

        // 600 ms passes the 500 ms delay, so prepared and play are reported and the loading image
        // hides.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(View.GONE, loading.getVisibility());
        assertTrue(video.isPlaying());
        assertEquals(file.getAbsolutePath(), video.getVideoPath());
        assertEquals(3000, video.getDuration());

        video.pause();
        video.resume();
        video.stop();
        // No completion appears because 600 ms never reaches the end of the 3000 ms clip; resume
        // after pause is reported as play again.
        assertEquals("[start, prepared, play, pause, play, stop]", events.toString());
    }

    /**
     * Callbacks with int arguments record nothing; the rest record only their name.
     */
    private static class RecordingListener implements PlayerListener {
        private final List<String> events;

        RecordingListener(List<String> events) {
            this.events = events;
        }

        @Override public void onCompletion() { events.add("completion"); }
        @Override public void onBufferingStart() { events.add("bufferingStart"); }
        @Override public void onBufferingEnd() { events.add("bufferingEnd"); }
        @Override public void onProgress(int progress) { }
        @Override public void onInfo(int event, int extra, int videoType) { }
        @Override public void onStop() { events.add("stop"); }
        @Override public void onStart() { events.add("start"); }
        @Override public void onRelease() { events.add("release"); }
        @Override public void onSizeChanged(int width, int height) { }
        @Override public void onError(int event, String msg) { events.add("error"); }
        @Override public void onPause() { events.add("pause"); }
        @Override public void onPlay() { events.add("play"); }
        @Override public void onPrepared() { events.add("prepared"); }
    }
}
