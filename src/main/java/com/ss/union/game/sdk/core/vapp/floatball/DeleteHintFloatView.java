/*
 * A hint window pinned to the bottom centre of the screen that shows a delete target in one of two
 * looks. setContent inflates the layout, keeps its root and icon in the two fields, and starts in
 * the closed look. After that, showDeleteIcon and hideDeleteIcon swap both the rounded background
 * color and the icon image. Both methods read the fields, so they need setContent to have run
 * first. It gives the base class no position manager, so no placement is stored.
 */
package com.ss.union.game.sdk.core.vapp.floatball;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.ss.union.game.sdk.common.ui.floatview.BaseFloatView;
import com.ss.union.game.sdk.common.ui.floatview.FloatIntent;
import com.ss.union.game.sdk.common.ui.floatview.FloatViewPosition;
import com.ss.union.game.sdk.core.video.util.AppContext;
import com.ss.union.game.sdk.core.video.util.ResourceUtils;

class DeleteHintFloatView extends BaseFloatView {

    private View hideTipsView;
    private ImageView deleteIcon;

    public DeleteHintFloatView() {
    }

    /**
     * Builds a solid fill with the given color and one corner radius in pixels. Callers pass
     * dp2px(8), so the radius scales with screen density.
     */
    public static GradientDrawable createRoundedBackground(int color, float cornerRadius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color); // 设置背景色
        drawable.setCornerRadius(cornerRadius); // 设置圆角半径（dp转px）
        return drawable;
    }
    @Override
    protected void attachIntent(FloatIntent intent) {
        super.attachIntent(intent);
        // The hint stays where it is anchored; dragging is turned off right after the base class
        // applies the intent.
        setSlideEnabled(false);
    }

    protected void showDeleteIcon() {
        // Failures while parsing the color or setting the background are swallowed, so the icon
        // update below still runs.
        try {
            hideTipsView.setBackground(createRoundedBackground(Color.parseColor("#CCEF2F39"), dp2px(8))); // 圆角半径8dp
        } catch (Exception e) {
        }
        int deleteIconResId = ResourceUtils.getDrawableId("lg_v_float_ball_delete_open");
        // A missing drawable resolves to 0; the current image is then left as it is instead of
        // being cleared.
        if (deleteIconResId == 0) return;
        deleteIcon.setImageResource(deleteIconResId);
    }

    protected void hideDeleteIcon() {
        try {
            hideTipsView.setBackground(createRoundedBackground(Color.parseColor("#99000000"), dp2px(8))); // 圆角半径8dp
        } catch (Exception e) {
        }
        int deleteIconResId = ResourceUtils.getDrawableId("lg_v_float_ball_delete_close");
        if (deleteIconResId == 0) return;
        deleteIcon.setImageResource(deleteIconResId);
    }

    @Override
    protected void onWindowLayoutParamsCreated() {
        super.onWindowLayoutParamsCreated();
        // Anchors the window to the bottom centre; x and y of 0 mean no offset from that anchor.
        wlp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        wlp.x = 0;
        wlp.y = 0;
    }

    @Override
    protected void setContent() {
        View contentView = LayoutInflater.from(AppContext.getContext()).inflate(ResourceUtils.getLayoutId("lg_v_floatball_hide_tips"), mRoot, false);
        hideTipsView = contentView;
        deleteIcon = contentView.findViewById(ResourceUtils.getViewId("lg_float_ball_delete_iv"));
        mRoot.addView(contentView);
        // Start in the closed look.
        hideDeleteIcon();
    }

    @Override
    protected FloatViewPosition createFloatViewStateManager() {
        // No position manager, so this view keeps no saved coordinates.
        return null;
    }
}
