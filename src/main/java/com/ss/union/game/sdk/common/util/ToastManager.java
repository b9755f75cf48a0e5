package com.ss.union.game.sdk.common.util;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.ss.union.game.sdk.core.video.util.AppContext;

/**
 * Shows short toasts with the app context, on the main thread whatever thread calls. A new toast
 * replaces the one still showing; empty text shows nothing.
 */
public class ToastManager {
    private static final ToastManager INSTANCE = new ToastManager();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Toast current;

    private ToastManager() {
    }

    public static ToastManager getInstance() {
        return INSTANCE;
    }

    public void show(final String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    show(text);
                }
            });
            return;
        }
        if (current != null) {
            current.cancel();
        }
        current = Toast.makeText(AppContext.getContext(), text, Toast.LENGTH_SHORT);
        current.show();
    }
}
