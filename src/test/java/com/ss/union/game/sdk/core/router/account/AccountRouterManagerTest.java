/*
 * Checks that calls made through AccountRouterManager's account router are forwarded to the router
 * registered in its registry. Once that router is unregistered, the same calls reach nothing:
 * events are dropped and hasFeature answers false. A stub router records every argument it
 * receives in one list, so the count and order of entries show exactly which calls got through.
 */
package com.ss.union.game.sdk.core.router.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ss.union.game.sdk.core.antiAddiction.callback.InnerAntiAddictionGlobalResultCallback;
import com.ss.union.game.sdk.core.base.router.callback.RouterCallback;
import com.ss.union.game.sdk.core.router.account.api.AccountRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AccountRouterManagerTest {

    @Test
    public void callsReachTheRegisteredRouterAndAreDroppedWithoutOne() {
        final List<Object> received = new ArrayList<>();
        // The stub appends the event and then the callback for dispatchEvent, and only the
        // callback for setAntiAddictionCallback. Two forwarded calls therefore leave exactly three
        // entries, in call order.
        AccountRouter router = new AccountRouter() {
            @Override
            public void dispatchEvent(int event, RouterCallback routerCallback) {
                received.add(event);
                received.add(routerCallback);
            }

            @Override
            public void setAntiAddictionCallback(InnerAntiAddictionGlobalResultCallback callback) {
                received.add(callback);
            }

            @Override
            public boolean hasFeature(int feature) {
                // Only feature 7 is reported, so a true answer for 7 can only come from this stub
                // and not from a default router.
                return feature == 7;
            }
        };
        RouterCallback callback = new RouterCallback();
        InnerAntiAddictionGlobalResultCallback antiAddiction = new InnerAntiAddictionGlobalResultCallback() {
            @Override
            public void onTriggerAntiAddictionResult(boolean passed) {
            }
        };

        // The registry is reached through static accessors, so this router stays registered for
        // every later caller until it is unregistered below.
        AccountRouterManager.getRouterRegistry().register(router);
        AccountRouterManager.getAccountRouter().dispatchEvent(3, callback);
        AccountRouterManager.getAccountRouter().setAntiAddictionCallback(antiAddiction);
        assertTrue(AccountRouterManager.getAccountRouter().hasFeature(7));
        // The expected entries are event 3, then the router callback, then the anti-addiction
        // callback; assertSame checks that the very objects passed in arrive, not copies.
        assertEquals(3, received.size());
        assertEquals(3, received.get(0));
        assertSame(callback, received.get(1));
        assertSame(antiAddiction, received.get(2));

        // After unregistering, the dispatch of event 4 must not reach the stub, and feature 7 must
        // no longer be reported.
        AccountRouterManager.getRouterRegistry().unregister(router);
        AccountRouterManager.getAccountRouter().dispatchEvent(4, callback);
        assertFalse(AccountRouterManager.getAccountRouter().hasFeature(7));
        // The size staying at 3 proves nothing was appended after the unregister.
        assertEquals(3, received.size());
    }
}
