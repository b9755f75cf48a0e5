/*
 * Records one passing and one failing detection, creates the floating bubble, and clicks it twice
 * while advancing the main looper to open the report dialog. The report's rows are read through
 * the list adapter, and the header's third child opens the SDK params page as a second fragment.
 * tearDown destroys every float view, so the bubble does not outlive the test.
 */
package com.ss.union.game.sdk.core.base.debug.automatic_detection.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ss.union.game.sdk.common.dialog.PagesTestSupport;
import com.ss.union.game.sdk.common.ui.floatview.FloatIntent;
import com.ss.union.game.sdk.common.ui.floatview.FloatViewManager;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.LGDetectionManager;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.constants.LGDetectionConstant;
import com.ss.union.game.sdk.core.video.util.ResourceUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LGAutomaticDetectionFloatViewTest {

    @After
    public void tearDown() {
        FloatViewManager.getInstance().destroyAll();
    }

    @Test
    public void bubbleOpensTheReportOfTheRecordedChecksAndTheSdkParams() {
        Activity activity = PagesTestSupport.startActivity();
        // Rows are expected as "[TYPE] text  STATE", with two spaces before the state.
        LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.INIT, "初始化抖音SDK", LGDetectionConstant.DetectionState.PASS);
        LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.AD, "激励视频广告展示调用，检测未通过", LGDetectionConstant.DetectionState.FAIL);

        LGAutomaticDetectionFloatView bubble = FloatViewManager.getInstance()
                .createFloatView(new FloatIntent(activity, LGAutomaticDetectionFloatView.class));
        // Idling for 0 runs the tasks already due without moving the clock.
        idle(0);
        View root = bubble.getRootView().findViewById(ResourceUtils.getViewId("lg_automatic_detection_float_layout_root"));
        // The first click expands the bubble and shows its right-hand text; the second click, 600
        // ms later, opens the report.
        root.performClick();
        assertEquals(View.VISIBLE, root.findViewById(ResourceUtils.getViewId("lg_detection_float_view_tv_right")).getVisibility());
        idle(600);
        root.performClick();
        idle(1000);

        // The dialog's fragment stack holds the detail page at index 0 and, after the header
        // click, the params page at index 1.
        List<Fragment> pages = PagesTestSupport.dialog().getFragmentStack();
        View detail = pages.get(0).getView();
        ListView list = detail.findViewById(ResourceUtils.getViewId("lg_automatic_detection_detail_list_view"));
        assertEquals(View.VISIBLE, list.getVisibility());
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.append(rowText(list, i)).append('\n');
        }
        assertTrue(rows.toString(), rows.toString().contains("[INIT] 初始化抖音SDK  PASS\n"));
        assertTrue(rows.toString(), rows.toString().contains("[AD] 激励视频广告展示调用，检测未通过  FAIL\n"));

        LGCommonHeaderLayout header = detail.findViewById(ResourceUtils.getViewId("lg_automatic_detection_detail_header_layout"));
        header.getChildAt(2).performClick();
        idle(1000);
        assertEquals(2, pages.size());
        ListView params = pages.get(1).getView().findViewById(ResourceUtils.getViewId("lg_automatic_detection_sdk_params_list"));
        // The first params row is the app-name key followed by its value.
        assertTrue(rowText(params, 0).startsWith("lg_app_name_v2: "));
    }

    /**
     * Asks the adapter for a new row view instead of reading the ListView's children, so rows can
     * be read even if they have not been laid out.
     */
    private static String rowText(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(ResourceUtils.getViewId("lg_automatic_detection_item_text"))).getText().toString();
    }

    /**
     * Moves the main looper's clock forward by millis and runs the tasks that become due.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
