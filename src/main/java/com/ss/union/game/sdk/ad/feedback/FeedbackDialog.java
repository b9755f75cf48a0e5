/*
 * Shows a popup below an anchor view listing up to nine feedback reasons, and reports to a
 * listener when it is shown, when a reason is chosen and when it closes. The popup is built from
 * an inflated layout, and its triangle is shifted to point at the anchor. The layout's numbered
 * text slots are filled with the reasons in order. Tapping a reason reports it and then dismisses
 * the popup, so onSelect always comes before onDismiss for that tap.
 */
package com.ss.union.game.sdk.ad.feedback;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ss.union.game.sdk.core.video.util.ResourceUtils;
import lib.union.game.sdk.common.core.utils.view.InflateUtils;

import java.util.ArrayList;
import java.util.List;

public class FeedbackDialog {

    /**
     * onShown runs right after the popup is placed. onSelect gets the exact text of the tapped
     * slot. onDismiss runs on every dismissal, whether it follows a selection or a touch outside
     * the popup.
     */
    public interface FeedbackListener {

        void onShown();

        void onSelect(String reason);

        void onDismiss();
    }

    /**
     * Returns without showing anything when activity, anchor or reasons is null, or when the
     * layout cannot be inflated. A null listener is allowed, and the popup then works silently.
     */
    public static void showFeedbackPopup(final Activity activity, final View anchor, List<String> reasons, final FeedbackListener feedbackListener) {
        if(null == activity || null == anchor || null == reasons) {
            return;
        }

        View contentView = InflateUtils.inflate(LayoutInflater.from(activity), ResourceUtils.getLayoutId("lg_div_ad_window_feedback"), null, false);
        if(null == contentView) {
            return;
        }

        final PopupWindow popupWindow = new PopupWindow();
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(contentView);
        // The transparent background is set together with outside-touchable so that a touch
        // outside the popup closes it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);

        // Moves the triangle so that it points at the anchor view.
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        View triangle = contentView.findViewById(ResourceUtils.getViewId("lg_diy_ad_user_feedback_triangle"));
        if(triangle != null) {
            ViewGroup.LayoutParams layoutParams = triangle.getLayoutParams();
            if(layoutParams != null) {
                if(layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) layoutParams).leftMargin = location[0] + anchor.getMeasuredWidth() / 3;
                    triangle.setLayoutParams(layoutParams);
                }
            }
        }

        // Only slots found in the layout are collected, and all of them are hidden first.
        // INVISIBLE keeps each slot's space, so unused slots leave the layout unchanged. If a
        // numbered slot is missing, later reasons move up into the slots that do exist.
        List<TextView> textViews = new ArrayList<>();
        for(int index = 1; index <= 9; ++index) {
            TextView textView = contentView.findViewById(ResourceUtils.getViewId("lg_diy_ad_user_feedback_" + index));
            if(textView != null) {
                textView.setVisibility(View.INVISIBLE);
                textViews.add(textView);
            }
        }

        // Stops at whichever runs out first. Twelve reasons with nine slots show the first nine,
        // and an empty list still shows the popup with every slot hidden.
        for(int index = 0; index < reasons.size() && index < textViews.size(); ++index) {
            final String reason = reasons.get(index);
            final TextView textView = textViews.get(index);
            textView.setText(reason);
            textView.setVisibility(View.VISIBLE);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(null != feedbackListener) {
                        feedbackListener.onSelect(reason);
                    }

                    // Dismissing fires the dismiss listener registered below, which is how
                    // onDismiss follows onSelect.
                    popupWindow.dismiss();
                }
            });
        }

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if(null != feedbackListener) {
                    feedbackListener.onDismiss();
                }
            }
        });

        // onShown is called synchronously right after the popup is placed below the anchor.
        popupWindow.showAsDropDown(anchor);
        if(null != feedbackListener) {
            feedbackListener.onShown();
        }
    }
}
