/*
 * SDK start: `sdkinit` calls LGSDKCore.init on the game's activity and prints the result when it
 * comes (let time pass with `wait`; the startup screens show on the way: `screen`, `click`).
 * `upgrade forced|optional` publishes a release on the server stand-in, which the start offers;
 * `permissions grant|deny` answers the system's permission request, as the player would.
 * The topic commands act on the SDK that this start brought up (afterStart); before it they say so.
 */
package com.valvoria.example;

import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.ss.union.game.sdk.core.LGSDKCore;
import com.ss.union.game.sdk.core.StartTestSupport;
import com.ss.union.game.sdk.core.base.constant.LGUris;
import com.ss.union.game.sdk.core.init.callback.LGSdkInitCallback;
import com.ss.union.game.sdk.core.init.permission.PermissionRequester;

import com.valvoria.server.StartRoutes;

import org.json.JSONObject;

import java.util.Arrays;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

public class StartCommands {

    /** Lets the named commands run only once the SDK's start (`init <codeId>` and its screens) has succeeded. */
    static void afterStart(Map<String, Launcher.Command> m, String... names) {
        for (String name : names) {
            Launcher.Command command = m.get(name);
            m.put(name, (s, a) -> {
                if (LGSDKCore.isSdkInitSuccess()) {
                    command.run(s, a);
                } else {
                    s.out(name + ": the SDK has not started; run `init <codeId>` and its start first");
                }
            });
        }
    }

    public static void register(Map<String, Launcher.Command> m) {
        m.put("sdkinit", (s, a) -> {
            LGSDKCore.init(s.activity(), new LGSdkInitCallback() {
                @Override
                public void onInitSuccess(String did, String iid, String ssid, String userUniqueId) {
                    s.out("sdkinit: success did=" + did + " iid=" + iid + " ssid=" + ssid + " uid=" + userUniqueId);
                }

                @Override
                public void onInitFailed(int code, String message) {
                    s.out("sdkinit: failed " + code + " " + message);
                }
            });
            s.out("sdkinit: called");
        });
        m.put("permissions", (s, a) -> {
            Fragment requester = s.activity().getFragmentManager().findFragmentByTag(PermissionRequester.TAG);
            if (requester == null) {
                s.out("permissions: no request pending");
                return;
            }
            Intent request = shadowOf(s.activity()).getNextStartedActivityForResult().intent;
            String[] asked = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
            boolean grant = a.length == 0 || !"deny".equals(a[0]);
            if (grant) {
                shadowOf(s.activity().getApplication()).grantPermissions(asked);
            }
            int[] results = new int[asked.length];
            Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
            int code = (Integer) StartTestSupport.getStatic(PermissionRequester.class, "REQUEST_CODE");
            requester.onRequestPermissionsResult(code, asked, results);
            s.out("permissions: answered " + Arrays.toString(asked));
        });
        m.put("upgrade", (s, a) -> {
            boolean force = a.length > 0 && "forced".equals(a[0]);
            StartRoutes.publishedUpgrade = new JSONObject()
                    .put("url", LGUris.path("/download/valvoria-1.2.0.apk"))
                    .put("force", force)
                    .put("title", "Valvoria 1.2.0")
                    .put("version_name", "1.2.0")
                    .put("description", "New chapter and fixes");
            s.out("upgrade: published " + (force ? "forced" : "optional"));
        });
    }
}
