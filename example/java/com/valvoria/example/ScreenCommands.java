/*
 * The generic commands: what is on screen, taps, typed text, back, and letting time pass.
 */
package com.valvoria.example;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ScreenCommands {
    /**
     * Counts the screenshots saved under generated names, so unnamed `screen` calls write
     * screen-1.png, then screen-2.png, and so on; a call given a file name leaves the count
     * unchanged.
     */
    private static int shots;

    public static void register(Map<String, Launcher.Command> m) {
        m.put("screen", ScreenCommands::screen);
        m.put("click", (s, a) -> {
            String what = LauncherSession.rest(a, 0);
            View v = s.find(what);
            if (v == null) {
                s.out("click: nothing named or showing \"" + what + "\"");
                return;
            }
            // a finger's tap: down and up on the view's centre
            int[] at = new int[2];
            // The view's window position plus half its size gives its centre. For example, a
            // 200x80 view at (40, 600) is tapped at (140, 640).
            v.getLocationInWindow(at);
            float x = at[0] + v.getWidth() / 2f;
            float y = at[1] + v.getHeight() / 2f;
            long t = SystemClock.uptimeMillis();
            // Both events go to the root view, so the normal touch dispatch finds the target as a
            // real finger would. The up event is stamped 50 ms after the down, and the printed
            // result is true only when both were handled.
            boolean down = v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            boolean up = v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
            s.out("click: " + v.getClass().getSimpleName() + " " + (down && up));
        });
        m.put("type", (s, a) -> {
            // The first argument names the field, and the text is taken from the arguments after
            // it.
            View v = s.find(a[0]);
            if (!(v instanceof TextView)) {
                s.out("type: no text field named " + a[0]);
                return;
            }
            // Focus is requested before the text is set, as a player's typing would focus the
            // field first.
            v.requestFocus();
            ((TextView) v).setText(LauncherSession.rest(a, 1));
            s.out("type: " + a[0] + " = " + ((TextView) v).getText());
        });
        m.put("back", (s, a) -> {
            List<View> ws = s.windows();
            // The last window in the list is treated as the topmost one.
            View top = ws.isEmpty() ? null : ws.get(ws.size() - 1);
            // With no window, or with the activity's own decor on top, the activity handles back
            // itself. Any other top window, such as a dialog, gets a down and up back key pair
            // instead.
            if (top == null || top == s.topActivity().getWindow().getDecorView()) {
                s.topActivity().onBackPressed();
            } else {
                top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            }
            s.out("back: ok");
        });
        m.put("wait", (s, a) -> {
            // Without an argument, 1000 ms of time is let pass.
            s.idle(a.length > 0 ? Long.parseLong(a[0]) : 1000);
            s.out("wait: ok");
        });
    }

    /** Prints the texts of every window and saves the screen as target/screen-N.png. */
    static void screen(LauncherSession s, String[] a) throws Exception {
        List<View> ws = s.windows();
        View decor = s.activity().getWindow().getDecorView();
        // Each side is at least 1 pixel, because createBitmap rejects zero sizes, for example
        // before the decor has been laid out.
        int w = Math.max(1, decor.getWidth());
        int h = Math.max(1, decor.getHeight());
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        // Windows are drawn onto one canvas in list order, so later windows paint over earlier
        // ones.
        for (View v : ws) {
            List<String> texts = new ArrayList<>();
            s.texts(v, texts);
            s.out("window " + v.getClass().getSimpleName() + " " + v.getWidth() + "x" + v.getHeight()
                    + ": " + texts);
            int x = 0;
            int y = 0;
            // Windows other than the activity's decor are shifted by the x and y of their window
            // layout params; the decor stays at the origin.
            if (v != decor && v.getLayoutParams() instanceof WindowManager.LayoutParams) {
                WindowManager.LayoutParams lp = (WindowManager.LayoutParams) v.getLayoutParams();
                x = lp.x;
                y = lp.y;
            }
            // save and restore undo each window's translation, so the next window again starts
            // from the origin.
            canvas.save();
            canvas.translate(x, y);
            v.draw(canvas);
            canvas.restore();
        }
        // Robolectric's ShadowToast keeps the latest toast. Resetting it after printing keeps the
        // next `screen` call from printing the same toast again.
        if (ShadowToast.getTextOfLatestToast() != null) {
            s.out("toast: " + ShadowToast.getTextOfLatestToast());
            ShadowToast.reset();
        }
        // The counter is incremented before use, so the first generated name is screen-1.png.
        File f = new File(s.screenshotDir(), a.length > 0 ? a[0] : "screen-" + (++shots) + ".png");
        try (FileOutputStream o = new FileOutputStream(f)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        s.out("screenshot " + f.getPath() + " " + w + "x" + h);
    }
}
