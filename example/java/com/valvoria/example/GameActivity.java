/*
 * Stand-in for the game's activity: the engine's screen that hosts the SDK. It loads the native
 * stand-in (stubs/native) so that the bridge's callbacks reach "native" code, and shows a plain
 * game view under everything the SDK puts on screen.
 */
package com.valvoria.example;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class GameActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NativeLibrary.load();
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.rgb(32, 48, 64));
        TextView title = new TextView(this);
        title.setText("Game");
        title.setTextColor(Color.WHITE);
        title.setTextSize(24);
        root.addView(title, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(root);
    }
}
