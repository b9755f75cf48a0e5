/*
 * Draws a floating overlay that docks to the left or right screen edge, either collapsed or
 * expanded with a detail panel. The panel holds a live list of behaviour records fed by
 * BehaviourRecordManager. setContent measures the screen and inflates the layout before initViews
 * wires listeners. initWindowLayoutParams then sets per-orientation insets and posts relayout,
 * which applies the saved or default position. Dragging calls onMove, which moves the window and
 * clamps it to the insets, and onUp snaps it to the nearer edge. Every state change writes the
 * position and dock state into a static store, so a new instance starts where the last one
 * stopped.
 */
package com.ss.union.game.sdk.core.base.debug.behaviour_check.ui;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ss.union.game.sdk.common.ui.floatview.BaseFloatView;
import com.ss.union.game.sdk.common.ui.floatview.FloatViewPosition;
import com.ss.union.game.sdk.core.base.component.ComponentUtils;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.ui.LGScreenOrientationFrameLayout;
import com.ss.union.game.sdk.core.base.devtools.behaviour.records.BehaviourRecord;
import com.ss.union.game.sdk.core.base.devtools.behaviour.records.BehaviourRecordManager;

import com.ss.union.game.sdk.common.util.ClickListenerWrapper;
import com.ss.union.game.sdk.common.util.NotchUtils;
import com.ss.union.game.sdk.common.util.ScreenUtils;
import com.ss.union.game.sdk.core.video.util.ResourceUtils;
import com.ss.union.game.sdk.common.util.reflect.ReflectUtils;
import com.ss.union.game.sdk.common.util.reflect.ReflectException;

import java.util.ArrayList;
import java.util.List;

public class BehaviourCheckFloatView extends BaseFloatView implements LGScreenOrientationFrameLayout.ScreenOrientationListener {
    /**
     * The one message code the main-thread handler acts on; it collapses an expanded view onto the
     * same edge.
     */
    private static final int MSG_COLLAPSE = 99;
    /**
     * Static, so a position saved by one instance is read back by the next instance in the
     * process.
     */
    private static FloatPosition positionStore = new FloatPosition();
    /**
     * shortSide and longSide are filled once in setContent and used to swap screen width and
     * height when orientation changes.
     */
    int shortSide;
    int longSide;
    private LGScreenOrientationFrameLayout rootLayout;
    /**
     * Only records that arrive through the listener with a non-null error are counted; onCleared
     * resets the count to zero.
     */
    private int errorCount = 0;
    private ListView errorList;
    private ErrorAdapter adapter;
    private TextView collapseView;
    private View detailGroup;
    private View errorLayout;
    private TextView errorCountView;
    private boolean landscape;
    /**
     * A view with no saved position starts expanded on the right.
     */
    private DockState dockState = DockState.RIGHT_EXPEND;
    private Bounds landscapeBounds = new Bounds();
    private Bounds portraitBounds = new Bounds();
    /**
     * Runs on the main looper so the collapse changes views on the UI thread; messages arriving in
     * a collapsed state do nothing.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_COLLAPSE) {
                switch (dockState) {
                    case RIGHT_EXPEND:
                        dockRightNormal();
                        break;
                    case LEFT_EXPEND:
                        dockLeftNormal();
                        break;
                }
            }
        }
    };
    /**
     * Controls auto-scroll for new records; the scroll listener recomputes it whenever scrolling
     * stops.
     */
    private boolean stickToBottom = true;
    private BehaviourRecordManager.RecordListener recordListener;

    /**
     * Measuring with zero (unspecified) specs after the detail group is shown gives the full
     * expanded width. Subtracting it from the screen width puts the right edge flush; for example,
     * 1080 minus 400 gives x = 680.
     */
    private void expandRight() {
        dockState = DockState.RIGHT_EXPEND;
        rootLayout.setBackgroundResource(ResourceUtils.getDrawableId("lg_behaviour_check_float_bg"));
        detailGroup.setVisibility(View.VISIBLE);
        mRoot.measure(0, 0);
        mRoot.setSlideEnabled(false);
        animateX(mScreenWidth - mRoot.getMeasuredWidth());
        onExpanded();
        savePosition();
    }

    /**
     * Called on every drag step. Removing the queued collapse message stops a tap on the collapse
     * button from animating the view after the user starts dragging.
     */
    private void hideDetailAndCancel() {
        if (!isExpanded()) {
            detailGroup.setVisibility(View.GONE);
        }
        handler.removeMessages(MSG_COLLAPSE);
    }

    private boolean isExpanded() {
        return dockState == DockState.LEFT_EXPEND || dockState == DockState.RIGHT_EXPEND;
    }

    private void openDetailList() {
        BCListFragment.show();
    }

    private <T extends View> T findView(String id) {
        return mRoot.findViewById(ResourceUtils.getViewId(id));
    }

    /**
     * Called after every dock change and every move, so the store always matches the current
     * window.
     */
    private void savePosition() {
        if (positionStore != null) {
            positionStore.saveX(wlp.x);
            positionStore.saveY(wlp.y);
            positionStore.setState(dockState);
        }
    }

    /**
     * Only the initial -1 counts as "never saved": a saved y is never below 0, while a saved x may
     * be 0 or below at the left edge.
     */
    private void restorePosition() {
        if (positionStore != null) {
            if (positionStore.getY() >= 0) {
                wlp.x = positionStore.getX();
                wlp.y = positionStore.getY();
                dockState = positionStore.getState();
            }
        }
    }

    /**
     * Starts from the default position, the right edge at a quarter of the height (height 2000
     * gives y = 500), lets a saved position override it, then re-applies the dock state. The
     * re-applied state re-measures and animates for the current screen size. Only one of the four
     * branches changes anything, because each dock method sets the state its own condition tests.
     */
    private void relayout() {
        mRoot.measure(0, 0);
        wlp.x = mScreenWidth - mRoot.getMeasuredWidth();
        wlp.y = mScreenHeight / 4;
        restorePosition();
        if (dockState == DockState.RIGHT_EXPEND) {
            expandRight();
        }
        if (dockState == DockState.RIGHT_NORMAL) {
            dockRightNormal();
        }
        if (dockState == DockState.LEFT_EXPEND) {
            expandLeft();
        }
        if (dockState == DockState.LEFT_NORMAL) {
            dockLeftNormal();
        }
    }

    /**
     * Needs the inflated content already added to mRoot, which is why setContent calls it only
     * after addView.
     */
    private void initViews() {
        rootLayout = findView("lg_bc_float_layout_root");
        collapseView = findView("lg_behaviour_check_view_collapse");
        collapseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCollapseMessage();
            }
        });
        detailGroup = findView("lg_detection_float_view_group");
        errorCountView = findView("lg_bc_error_count");
        errorLayout = findView("lg_bc_error_layout");
        errorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDetailList();
            }
        });
        findView("lg_behaviour_check_view_show_detail").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDetailList();
            }
        });
        // The test-tools row is shown only when ComponentUtils.hasTestTools() is true. Its click
        // calls showTestToolsUi by reflection, and a ReflectException is only logged.
        if (ComponentUtils.hasTestTools()) {
            View testTools = findView("lg_float_view_test_tools");
            View testToolsBottomLine = findView("lg_float_view_test_tools_bottom_line");
            testTools.setVisibility(View.VISIBLE);
            testToolsBottomLine.setVisibility(View.VISIBLE);
            testTools.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        ReflectUtils.on("com.ss.union.game.sdk.core.debug.test_tools.LGTestToolsManager")
                                .call("showTestToolsUi");
                    } catch (ReflectException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        rootLayout.setScreenOrientationListener(this);
        // A tap expands a collapsed view on its current edge; taps while already expanded are
        // ignored.
        rootLayout.setOnClickListener(new ClickListenerWrapper(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (dockState) {
                    case LEFT_NORMAL:
                        expandLeft();
                        break;
                    case RIGHT_NORMAL:
                        expandRight();
                        break;
                }
            }
        }));
        errorList = findView("lg_behaviour_check_float_list_view");
        // The adapter starts from a copy of the manager's current records, and from then on
        // follows them through the listener below.
        adapter = new ErrorAdapter(BehaviourRecordManager.getInstance().getRecords());
        errorList.setAdapter(adapter);
        errorList.smoothScrollToPosition(adapter.getCount() - 1);

        // The listener is kept in a field so that onDestroyed can unregister this same instance.
        BehaviourRecordManager.getInstance().registerListener(recordListener = new BehaviourRecordManager.RecordListener() {
            @Override
            public void onRecordAdded(BehaviourRecord record) {
                // Every record is appended to the list, but only records with an error raise the
                // counter.
                if (record.error != null) {
                    errorCount++;
                    errorCountView.setText(String.valueOf(errorCount));
                }
                adapter.add(record);
                if (stickToBottom) {
                    errorList.smoothScrollToPosition(adapter.getCount() - 1);
                }
            }

            @Override
            public void onCleared() {
                adapter.clear();
                errorCount = 0;
                errorCountView.setText(String.valueOf(errorCount));
            }

            @Override
            public void onChanged() {
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onRecordRemoved(int index) {
                adapter.removeAt(index);
            }
        });
        errorList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Once scrolling stops, auto-scroll turns back on only if the last item is
                // visible; scrolling up turns it off until the user returns to the bottom.
                if (scrollState == SCROLL_STATE_IDLE) {
                    if (view.getLastVisiblePosition() == view.getCount() - 1) {
                        stickToBottom = true;
                    } else {
                        stickToBottom = false;
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    private void sendCollapseMessage() {
        handler.sendEmptyMessage(MSG_COLLAPSE);
    }

    /**
     * The left dock x is the left inset for the current orientation, so it is 0 in portrait and
     * depends on a notch in landscape.
     */
    private int getLeftDockX() {
        if (landscape) {
            return landscapeBounds.left;
        } else {
            return portraitBounds.left;
        }
    }

    /**
     * Collapsing hides the detail group and re-enables sliding, which lets onMove change x again.
     */
    private void dockLeftNormal() {
        dockState = DockState.LEFT_NORMAL;
        rootLayout.setBackgroundResource(ResourceUtils.getDrawableId("lg_detection_left_normal_bg"));
        detailGroup.setVisibility(View.GONE);
        mRoot.measure(0, 0);
        mRoot.setSlideEnabled(true);
        animateX(getLeftDockX());
        onCollapsed();
        savePosition();
    }

    private void expandLeft() {
        dockState = DockState.LEFT_EXPEND;
        rootLayout.setBackgroundResource(ResourceUtils.getDrawableId("lg_behaviour_check_float_bg"));
        detailGroup.setVisibility(View.VISIBLE);
        mRoot.measure(0, 0);
        mRoot.setSlideEnabled(false);
        animateX(getLeftDockX());
        onExpanded();
        savePosition();
    }

    private void onExpanded() {
        //after FloatView expand to show check items
    }

    private void onCollapsed() {

    }

    private void dockRightNormal() {
        dockState = DockState.RIGHT_NORMAL;
        rootLayout.setBackgroundResource(ResourceUtils.getDrawableId("lg_detection_right_normal_bg"));
        detailGroup.setVisibility(View.GONE);
        mRoot.measure(0, 0);
        mRoot.setSlideEnabled(true);
        animateX(mScreenWidth - mRoot.getMeasuredWidth());
        onCollapsed();
        savePosition();
    }

    /**
     * The insets are converted from dp to pixels here. relayout is posted to mRoot instead of
     * being called directly, so it runs on the view's queue after this setup returns.
     */
    @Override
    protected void initWindowLayoutParams() {
        super.initWindowLayoutParams();
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        wlp.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        // In landscape, a notched screen keeps the view 44dp away from the left edge.
        landscapeBounds.left = NotchUtils.hasNotch(mAct) ? ScreenUtils.dp2px(44.0F) : 0;
        landscapeBounds.top = ScreenUtils.dp2px(31.0F);
        landscapeBounds.right = 0;
        landscapeBounds.bottom = ScreenUtils.dp2px(32.0F);
        portraitBounds.left = 0;
        portraitBounds.top = ScreenUtils.dp2px(44.0F);
        portraitBounds.right = 0;
        portraitBounds.bottom = ScreenUtils.dp2px(34.0F);
        mRoot.post(new Runnable() {
            @Override
            public void run() {
                relayout();
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Uses the sides stored in setContent; for example, a 1080x2340 screen gives width 2340
        // and height 1080 in landscape.
        landscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (landscape) {
            mScreenWidth = longSide;
            mScreenHeight = shortSide;
        } else {
            mScreenWidth = shortSide;
            mScreenHeight = longSide;
        }
        relayout();
    }

    @Nullable
    @Override
    protected FloatViewPosition createFloatViewStateManager() {
        // Returns no manager; the static FloatPosition store handles this class's position
        // instead.
        return null;
    }

    /**
     * While expanded, only y follows the finger and x stays pinned to the docked edge. y is
     * clamped between the top inset and the screen height minus the bottom inset and the view
     * height. For example, with height 1080, a bottom inset of 96 and a view of 300, y stays at or
     * below 684. x is clamped only on the left, and only in landscape.
     */
    @Override
    public void onMove(int currentX, int currentY, int dx, int dy) {
        if (!isExpanded()) {
            wlp.x += dx;
        }
        wlp.y += dy;
        if (landscape) {
            if (!isExpanded()) {
                wlp.x = Math.max(landscapeBounds.left, wlp.x);
            }
            wlp.y = Math.max(landscapeBounds.top, wlp.y);
            wlp.y = Math.min(getScreenHeight(mAct) - landscapeBounds.bottom - rootLayout.getMeasuredHeight(), wlp.y);
        } else {
            wlp.y = Math.max(portraitBounds.top, wlp.y);
            wlp.y = Math.min(getScreenHeight(mAct) - portraitBounds.bottom - rootLayout.getMeasuredHeight(), wlp.y);
        }
        hideDetailAndCancel();
        updateView();
        savePosition();
    }

    @Override
    public void onResumed() {
        super.onResumed();
        // Re-applies the saved position and dock state each time the view resumes.
        relayout();
    }

    @Override
    public void onDestroyed() {
        super.onDestroyed();
        BehaviourRecordManager.getInstance().unregisterListener(recordListener);
    }

    /**
     * The edge is chosen by comparing x with half the screen width; for example, with width 1080,
     * x = 600 is past 540 and snaps right. The collapsed or expanded state is kept.
     */
    @Override
    public void onUp(int x, int y) {
        super.onUp(x, y);
        if (wlp.x > mScreenWidth / 2) {
            if (isExpanded()) {
                expandRight();
            } else {
                dockRightNormal();
            }
        } else {
            if (isExpanded()) {
                expandLeft();
            } else {
                dockLeftNormal();
            }
        }
    }

    @Override
    protected void setContent() {
        int w = getScreenWidth(mAct);
        int h = getScreenHeight(mAct);
        // min and max give the same pair of sides whatever the orientation is when this runs.
        shortSide = Math.min(w, h);
        longSide = Math.max(w, h);
        View content = LayoutInflater.from(mAct)
                .inflate(ResourceUtils.getLayoutId("lg_bc_float_view"), mRoot, false);
        mRoot.addView(content);
        initViews();
    }

    /**
     * Four states: left or right edge, each either collapsed (NORMAL) or showing the detail panel
     * (EXPEND).
     */
    enum DockState {
        LEFT_NORMAL,
        LEFT_EXPEND,
        RIGHT_NORMAL,
        RIGHT_EXPEND
    }

    /**
     * Insets in pixels that keep the view clear of screen edges, one set per orientation.
     */
    static class Bounds {
        int left;
        int top;
        int right;
        int bottom;
    }

    class ErrorAdapter extends BaseAdapter {
        /**
         * A separate list that is changed only through the listener callbacks, each of which also
         * notifies the ListView.
         */
        private List<BehaviourRecord> items = new ArrayList<>();

        public ErrorAdapter(List<BehaviourRecord> items) {
            if (items != null) {
                this.items.addAll(items);
            }
        }

        public void clear() {
            items.clear();
            notifyDataSetChanged();
        }

        public void add(BehaviourRecord item) {
            items.add(item);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            BehaviourRecord item = items.get(position);
            ViewHolder vh;
            if (convertView == null) {
                int id = ResourceUtils.getLayoutId("lg_bc_float_view_item");
                convertView = LayoutInflater.from(parent.getContext())
                        .inflate(id, parent, false);
                vh = new ViewHolder(convertView);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            // Each row is prefixed with "<!>" and coloured by type. ERROR is red and WARNING
            // yellow, and both show the error's detail, or an empty string when there is no error.
            // GUIDE is green and any other type white, and both show the record's message.
            if (item.type == BehaviourRecord.Type.ERROR) {
                String detail = "";
                if (item.error != null) {
                    detail = item.error.detail;
                }
                vh.contentView.setText("<!>" + detail);
                vh.contentView.setTextColor(Color.RED);
            } else {
                if (item.type == BehaviourRecord.Type.GUIDE) {
                    vh.contentView.setText("<!>" + item.message);
                    vh.contentView.setTextColor(Color.GREEN);
                } else if (item.type == BehaviourRecord.Type.WARNING) {
                    String detail = "";
                    if (item.error != null) {
                        detail = item.error.detail;
                    }
                    vh.contentView.setText("<!>" + detail);
                    vh.contentView.setTextColor(Color.YELLOW);
                } else {
                    vh.contentView.setText("<!>" + item.message);
                    vh.contentView.setTextColor(Color.WHITE);
                }
            }
            return convertView;
        }

        public void removeAt(int index) {
            items.remove(index);
            notifyDataSetChanged();
        }

        class ViewHolder {
            TextView contentView;

            public ViewHolder(View view) {
                contentView = view.findViewById(ResourceUtils.getViewId("lg_bc_float_item_content"));
            }
        }
    }

    /**
     * record position to make this float view
     * still on the last position user interact last time
     */
    private static class FloatPosition implements FloatViewPosition {
        /**
         * -1 marks a store that has never been saved; restorePosition tests y against it.
         */
        int x = -1;
        int y = -1;
        /**
         * Matches the starting dock state of a new view.
         */
        DockState state = DockState.RIGHT_EXPEND;

        public DockState getState() {
            return state;
        }

        public void setState(DockState nextState) {
            this.state = nextState;
        }

        @Override
        public int getX() {
            return x;
        }

        @Override
        public int getY() {
            return y;
        }

        @Override
        public void saveX(int x) {
            this.x = x;
        }

        @Override
        public void saveY(int y) {
            this.y = y;
        }
    }
}
