/*
 * Tests two flow rules. ParallelLoader picks among loads by the order in which items were added,
 * and AdBase refuses a second load or show of the same unit right after the first. Items here do
 * nothing in load, so each case settles them by hand with done. Every outcome lands as a string in
 * the shared events list, which is checked by index or as a whole.
 */
package com.ss.union.game.sdk.ad.show;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.ss.union.game.sdk.ad.callback.AdCallback;
import com.ss.union.game.sdk.ad.opt.bean.LGOptMediationAdRequestBase;
import com.ss.union.game.sdk.ad.reward.AdBase;
import com.ss.union.game.sdk.common.parallel.LoadItem;
import com.ss.union.game.sdk.common.parallel.ParallelLoader;
import com.ss.union.game.sdk.core.video.util.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OptAdFlowTest {

    private final List<String> events = new ArrayList<>();

    /**
     * A load that does nothing on its own; done reports the outcome through LoadItem's success and
     * failure notices.
     */
    private class Item extends LoadItem {
        final String name;

        Item(String name) {
            this.name = name;
        }

        @Override
        public void load() {
        }

        void done(boolean ok) {
            if (ok) notifySuccess(); else notifyFailure();
        }
    }

    private ParallelLoader.Listener<Item> listener() {
        return new ParallelLoader.Listener<Item>() {
            public void onAllFailed() { events.add("allFailed"); }
            public void onSuccess(Item item) { events.add("success " + item.name); }
            public void onTimeout() { events.add("timeout"); }
        };
    }

    // The normal ad wins over a fallback that loaded first; the fallback serves once the normal
    // fails; all failed or timed out hands on to the DIY ad.
    @Test
    public void fallbackOrder() {
        Item normal = new Item("normal"), fallback = new Item("fallback");
        ParallelLoader<Item> loader = new ParallelLoader<>();
        loader.addItem(normal);
        loader.addItem(fallback);
        loader.setTimeout(1000).start(listener());
        fallback.done(true);
        // The fallback loaded first, but nothing is reported while the normal item, added earlier,
        // is still pending.
        assertEquals(0, events.size());
        normal.done(true);
        assertEquals("success normal", events.get(0));

        Item n2 = new Item("normal"), f2 = new Item("fallback");
        loader = new ParallelLoader<>();
        loader.addItem(n2);
        loader.addItem(f2);
        loader.setTimeout(1000).start(listener());
        f2.done(true);
        n2.done(false);
        // Events accumulate across the four loaders, so each case reads the next index, which also
        // shows that each earlier case reported exactly once.
        assertEquals("success fallback", events.get(1));

        Item n3 = new Item("normal");
        loader = new ParallelLoader<>();
        loader.addItem(n3);
        loader.setTimeout(1000).start(listener());
        n3.done(false);
        assertEquals("allFailed", events.get(2));

        loader = new ParallelLoader<>();
        loader.addItem(new Item("normal"));
        loader.setTimeout(1000).start(listener());
        // 1100 ms of looper time passes the 1000 ms timeout with no item settled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals("timeout", events.get(3));
    }

    private class Unit extends AdBase<LGOptMediationAdRequestBase, AdCallback> {
        Unit() {
            super("rit1");
        }

        protected void doLoad(String adKey, Activity activity, LoadCallback listener) {
            events.add("doLoad");
        }

        protected void doShow(String adKey, LGOptMediationAdRequestBase request, AdCallback listener) {
            events.add("doShow");
        }

        public boolean isReady() {
            return false;
        }

        public String getAdType() {
            return "reward";
        }
    }

    private <T> T recorder(Class<T> type) {
        // Every call on the proxy records its method name and its first argument. Object's own
        // methods are skipped, so toString or hashCode calls add no events. The proxy returns
        // null.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (p, m, args) -> {
            if (m.getDeclaringClass() != Object.class) {
                events.add(m.getName() + (args == null ? "" : " " + args[0]));
            }
            return null;
        }));
    }

    @Test
    public void repeatWithinOneSecondIsRefused() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppContext.init(activity);
        Unit unit = new Unit();
        // The first load and the first show reach doLoad and doShow with no callback; the repeats
        // follow at once and are refused, reported to the recorders with the codes asserted below.
        unit.loadAd(activity, null);
        unit.loadAd(activity, recorder(AdBase.LoadCallback.class));
        unit.showAd(new LGOptMediationAdRequestBase(activity, "rit1"), null);
        unit.showAd(new LGOptMediationAdRequestBase(activity, "rit1"), recorder(AdCallback.class));
        assertEquals("[doLoad, onLoadFailed -99990, doShow, onError -99997]", events.toString());
    }
}
