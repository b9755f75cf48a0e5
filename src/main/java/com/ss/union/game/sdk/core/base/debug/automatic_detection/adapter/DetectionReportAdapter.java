/*
 * Shows a DetectionReport in a ListView, one row per item. setReport swaps in a newer report and
 * asks the list to redraw. Rows use the shared list-item layout and colour their text by the
 * item's state.
 */
package com.ss.union.game.sdk.core.base.debug.automatic_detection.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ss.union.game.sdk.core.base.debug.automatic_detection.constants.LGDetectionConstant;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.model.DetectionReport;
import com.ss.union.game.sdk.core.video.util.ResourceUtils;

/**
 * One row per check of the report: its type and message, green when it passed and red when not.
 */
public class DetectionReportAdapter extends BaseAdapter {
    private DetectionReport report;

    public DetectionReportAdapter(DetectionReport report) {
        this.report = report;
    }

    public void setReport(DetectionReport report) {
        this.report = report;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null report gives an empty list, so the list never asks for a row while the report is
        // null.
        return report == null ? 0 : report.items.size();
    }

    @Override
    public Object getItem(int position) {
        return report.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(ResourceUtils.getLayoutId("lg_automatic_detection_list_item"), parent, false);
        }
        // The text view is looked up on every call, for new and recycled rows alike.
        TextView textView = convertView.findViewById(ResourceUtils.getViewId("lg_automatic_detection_item_text"));
        DetectionReport.Item item = report.items.get(position);
        boolean pass = item.state == LGDetectionConstant.DetectionState.PASS;
        // For example, a failed INIT item with message "no init" reads "[INIT] no init  FAIL".
        textView.setText("[" + item.type + "] " + item.message + "  " + item.state);
        // Both are opaque ARGB colours: the first is used for PASS, the second for FAIL.
        textView.setTextColor(pass ? 0xFF66BB6A : 0xFFEF5350);
        return convertView;
    }
}
