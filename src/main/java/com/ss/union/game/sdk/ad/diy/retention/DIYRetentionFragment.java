/*
 * Shows a dialog that cannot be cancelled, over the top activity, when a reward video is being
 * left early. showRetention sets the fragment's fields directly before showing it. onCreateDialog
 * then puts the remaining seconds into the title and wires the three buttons, and onStart reports
 * the first time the dialog is shown. Each button dismisses the dialog and then calls its own
 * listener method.
 */
package com.ss.union.game.sdk.ad.diy.retention;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ss.union.game.sdk.core.video.util.ResourceUtils;

import gamesdk.shared.base.lib.common.core.util.ActivityUtils;

/**
 * The dialog that tries to keep the user watching a reward video closed early: it tells how many
 * seconds are left to the reward and offers to go on watching or to give the reward up.
 */
public class DIYRetentionFragment extends DialogFragment {
    /**
     * Seconds put into the title; they are set only by showRetention, before the dialog is built.
     */
    private long remainingSeconds;
    private RetentionListener listener;
    /**
     * Keeps onShow to a single call, since onStart runs again each time the fragment comes back
     * into view.
     */
    private boolean shown;

    /**
     * Shows the dialog over the top activity; without one, nothing is shown.
     */
    public static void showRetention(long remainingSeconds, RetentionListener listener) {
        // With no top activity there is no fragment manager to show on, so the call returns and
        // the listener hears nothing.
        Activity activity = ActivityUtils.getTopActivity();
        if (activity == null) {
            return;
        }
        DIYRetentionFragment fragment = new DIYRetentionFragment();
        fragment.remainingSeconds = remainingSeconds;
        fragment.listener = listener;
        // Back presses and taps outside do not close the dialog, so it closes through its buttons.
        fragment.setCancelable(false);
        fragment.show(activity.getFragmentManager(), "DIYRetentionFragment");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(ResourceUtils.getLayoutId("lg_diy_ad_dialog_retention"));
        TextView title = dialog.findViewById(ResourceUtils.getViewId("lg_diy_ad_retention_title"));
        // Example: a remainingSeconds of 5 puts "5s" into the title text.
        title.setText("再观看" + remainingSeconds + "s即可获得奖励");
        dialog.findViewById(ResourceUtils.getViewId("lg_diy_ad_retention_continue")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback, so it is already on its way out
                // whatever the listener does next.
                dismiss();
                if (listener != null) {
                    listener.onContinueClick();
                }
            }
        });
        dialog.findViewById(ResourceUtils.getViewId("lg_diy_ad_retention_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onCloseClick();
                }
            }
        });
        dialog.findViewById(ResourceUtils.getViewId("lg_diy_ad_retention_give_up")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onGiveUpClick();
                }
            }
        });
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!shown) {
            shown = true;
            if (listener != null) {
                listener.onShow();
            }
        }
    }

    public interface RetentionListener {
        void onShow();

        void onContinueClick();

        void onCloseClick();

        void onGiveUpClick();
    }
}
