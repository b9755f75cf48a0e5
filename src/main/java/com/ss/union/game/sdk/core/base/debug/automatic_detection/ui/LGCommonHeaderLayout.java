/*
 * Builds the header in code as three text views in a FrameLayout, placed by gravity at the start,
 * the centre and the end. Each setter changes one of them and returns this, so a caller can set
 * the title, visibility and listeners in one chain.
 */
package com.ss.union.game.sdk.core.base.debug.automatic_detection.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ss.union.game.sdk.core.video.util.ResourceUtils;

/**
 * Dark page header: a back button on the left, the title in the middle and an optional button on
 * the right. The setters return the header, so calls can be chained.
 */
public class LGCommonHeaderLayout extends FrameLayout {
    private final TextView backView;
    private final TextView titleView;
    private final TextView rightButton;

    public LGCommonHeaderLayout(Context context) {
        // Headers created in code pass null attributes to the constructor that inflation uses.
        this(context, null);
    }

    public LGCommonHeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFF000000);
        // FrameLayout draws later children above earlier ones where they overlap, so the title
        // sits above the back label and the right button above both.
        backView = addText(ResourceUtils.getStringByName(context, "lg_common_back", ""), Gravity.START | Gravity.CENTER_VERTICAL);
        titleView = addText("", Gravity.CENTER);
        rightButton = addText("", Gravity.END | Gravity.CENTER_VERTICAL);
        // Hidden and taking no space until a caller makes it visible.
        rightButton.setVisibility(GONE);
    }

    private TextView addText(String text, int gravity) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(0xFFFFFFFF);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // Converts 16 dp to pixels for the current screen, for example 32 px at density 2; the
        // cast truncates.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        view.setPadding(padding, 0, padding, 0);
        view.setGravity(Gravity.CENTER);
        // Wrap width and full height, so each view spans the header's height and sits at its side
        // by the given gravity; setGravity above centres the text inside it.
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, gravity));
        return view;
    }

    public LGCommonHeaderLayout setTitle(String title) {
        titleView.setText(title);
        return this;
    }

    public LGCommonHeaderLayout setBackVisibility(int visibility) {
        backView.setVisibility(visibility);
        return this;
    }

    public LGCommonHeaderLayout setRightButtonText(String text) {
        rightButton.setText(text);
        return this;
    }

    public LGCommonHeaderLayout setRightButtonVisibility(int visibility) {
        rightButton.setVisibility(visibility);
        return this;
    }

    public LGCommonHeaderLayout setBackClickListener(View.OnClickListener listener) {
        backView.setOnClickListener(listener);
        return this;
    }

    public LGCommonHeaderLayout setRightButtonClickListener(View.OnClickListener listener) {
        rightButton.setOnClickListener(listener);
        return this;
    }
}
