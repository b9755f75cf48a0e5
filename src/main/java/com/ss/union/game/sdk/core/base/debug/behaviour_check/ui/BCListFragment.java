/*
 * Full-screen page, opened from the right by show, that lists the behaviour records kept by
 * BehaviourRecordManager. The adapter holds no data of its own and asks the manager for the
 * records on each call. The listener registered in initListener tells it to redraw on any change,
 * and onDestroyView unregisters it. Each row shows a plain message, or the rule details when the
 * record carries an error, and its remove button deletes that record from the manager.
 */
package com.ss.union.game.sdk.core.base.debug.behaviour_check.ui;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.DialogBuilder;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.ui.LGCommonHeaderLayout;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.common.BehaviourCheckError;
import com.ss.union.game.sdk.core.base.devtools.behaviour.records.BehaviourRecord;
import com.ss.union.game.sdk.core.base.devtools.behaviour.records.BehaviourRecordManager;
import com.ss.union.game.sdk.core.video.util.ResourceUtils;

import lib.union.game.sdk.common.core.mvp.BasePresenter;

/**
 * Full page of the behaviour check's records with their rule details; each row can be removed.
 */
public class BCListFragment extends BaseFragment<Void, BasePresenter> {
    private LGCommonHeaderLayout headerLayout;
    private ListView listView;
    private final RecordAdapter adapter = new RecordAdapter();
    /**
     * Every kind of change just redraws the list; the record and index passed in are unused, since
     * the adapter reads the manager afresh.
     */
    private final BehaviourRecordManager.RecordListener recordListener = new BehaviourRecordManager.RecordListener() {
        @Override
        public void onRecordAdded(BehaviourRecord record) {
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onCleared() {
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onChanged() {
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onRecordRemoved(int index) {
            adapter.notifyDataSetChanged();
        }
    };

    public static void show() {
        new DialogBuilder(new BCListFragment()).setDirection(DialogBuilder.Direction.RIGHT).setFullScreen(true).show();
    }

    @Override
    protected String getLayoutName() {
        return "lg_fragment_bc_list";
    }

    @Override
    protected boolean initArgument(Bundle bundle) {
        return true;
    }

    @Override
    protected void initView() {
        headerLayout = findViewById("lg_bc_list_header");
        listView = findViewById("lg_bc_list_view");
        headerLayout.setTitle(ResourceUtils.getString("lg_behaviour_check_title"));
        // The adapter can be set before any data arrives because it reads the manager directly.
        listView.setAdapter(adapter);
    }

    @Override
    protected void initListener() {
        headerLayout.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        // The manager is a singleton that keeps this listener, and with it the fragment, until
        // onDestroyView removes it.
        BehaviourRecordManager.getInstance().registerListener(recordListener);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void loadData() {
    }

    @Override
    public void onDestroyView() {
        // Unregistered before the superclass tears the view down, so no change in the manager
        // redraws a list that is going away.
        BehaviourRecordManager.getInstance().unregisterListener(recordListener);
        super.onDestroyView();
    }

    class RecordAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // getRecords returns a fresh copy, so each count and each item lookup copies the whole
            // list.
            return BehaviourRecordManager.getInstance().getRecords().size();
        }

        @Override
        public Object getItem(int position) {
            return BehaviourRecordManager.getInstance().getRecords().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext())
                        .inflate(ResourceUtils.getLayoutId("lg_bc_list_item"), parent, false);
            }
            TextView contentView = convertView.findViewById(ResourceUtils.getViewId("lg_bc_list_item_content"));
            View removeView = convertView.findViewById(ResourceUtils.getViewId("lg_bc_list_item_remove"));
            BehaviourRecord record = (BehaviourRecord) getItem(position);
            BehaviourCheckError error = record.error;
            if (error == null) {
                contentView.setText(record.message);
            } else {
                SpannableStringBuilder text = new SpannableStringBuilder();
                // The text puts type name and module on the first line, then detail and solution
                // each on its own line.
                text.append(error.getTypeName()).append(" · ").append(error.module).append("\n")
                        .append(error.detail).append("\n").append(error.solution);
                if (error.doc != null && error.doc.length() > 0) {
                    text.append("\n").append(error.doc);
                }
                // A SpannableStringBuilder keeps any styling in the call-path text when it is
                // appended; a null call path adds no line.
                SpannableStringBuilder callPath = error.getCallPathText();
                if (callPath != null) {
                    text.append("\n").append(callPath);
                }
                contentView.setText(text);
            }
            // The listener is set again on each bind, so a recycled row removes the position it
            // now shows. The manager ignores an out-of-range position, and a removal it does make
            // triggers onRecordRemoved and a redraw.
            removeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BehaviourRecordManager.getInstance().remove(position);
                }
            });
            return convertView;
        }
    }
}
