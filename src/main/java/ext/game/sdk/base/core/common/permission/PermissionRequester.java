/*
 * Works through the queue one item per round: each call polls the head item, shows its tip, and
 * asks for that single permission through the core PermissionRequester, whose result listener
 * calls request again with the same queue. Items are removed from the caller's queue as they are
 * asked. The grant and deny lists are ignored, so a denial does not stop the chain.
 */
package ext.game.sdk.base.core.common.permission;

import android.app.Activity;
import android.text.TextUtils;

import com.ss.union.game.sdk.common.util.ToastManager;

import ext.game.sdk.base.core.common.permission.model.PermissionItem;

import java.util.List;
import java.util.Queue;

/**
 * Asks for a queue of permissions one after another, showing each item's tip first, and runs
 * onFinished once the last answer is in, granted or not.
 */
public class PermissionRequester {

    private static final PermissionRequester INSTANCE = new PermissionRequester();

    public static PermissionRequester getInstance() {
        return INSTANCE;
    }

    public void request(final Activity activity, final Queue<PermissionItem> items, final Runnable onFinished) {
        final PermissionItem item = items.poll();
        // An empty queue or a null activity ends the chain and runs onFinished; with a null
        // activity, the items still queued are never asked.
        if (item == null || activity == null) {
            if (onFinished != null) {
                onFinished.run();
            }
            return;
        }
        if (!TextUtils.isEmpty(item.tipText)) {
            ToastManager.getInstance().show(item.tipText);
        }
        com.ss.union.game.sdk.core.init.permission.PermissionRequester.request(activity, new String[]{item.permission},
                new com.ss.union.game.sdk.core.init.permission.PermissionRequester.Listener() {
                    @Override
                    public void onResult(List<String> granted, List<String> denied) {
                        request(activity, items, onFinished);
                    }
                });
    }
}
