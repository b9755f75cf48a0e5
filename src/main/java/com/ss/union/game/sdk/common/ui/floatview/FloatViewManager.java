/*
 * A process-wide singleton that keeps at most one floating view per concrete class. It builds each
 * view by reflection and runs its setup steps in order. Destroy calls go through
 * FloatViewLifecycle and drop the view's map entry.
 */
package com.ss.union.game.sdk.common.ui.floatview;

import com.ss.union.game.sdk.common.util.reflect.ReflectUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FloatViewManager {
    /**
     * Keyed by the class from the intent; creating another view of the same class replaces the
     * entry.
     */
    private Map<Class<? extends BaseFloatView>, BaseFloatView> floatViews = new HashMap<>();
    private static FloatViewManager instance = new FloatViewManager();

    public static FloatViewManager getInstance() {
        return instance;
    }

    /**
     * initialize and bind lifecycle
     *
     * @param intent
     * @param <T>
     * @return
     */
    public <T extends BaseFloatView> T createFloatView(FloatIntent intent) {
        // The class from the intent is instantiated through its no-argument constructor, and the
        // result is cast to whatever T the caller expects.
        T floatView = (T) ReflectUtils.on(intent.clazz).newInstance().get();
        // attachIntent, onCreateView and onViewCreated must run in this order, since each depends
        // on the state left by the one before.
        floatView.attachIntent(intent);
        floatView.onCreateView();
        floatView.onViewCreated();
        floatViews.put(intent.clazz, floatView);
        return floatView;
    }

    public void destroyFloatView(Class<? extends FloatViewLifecycle> clss) {
        FloatViewLifecycle view = floatViews.get(clss);
        if (view == null) {
            return;
        }
        // The view is destroyed before its entry is removed; if onDestroyed throws, the entry
        // stays.
        view.onDestroyed();
        floatViews.remove(clss);
    }

    public void destroyAll() {
        // The keys are copied first, because destroyFloatView removes entries and would otherwise
        // break iteration over the live key set.
        for (Class<? extends BaseFloatView> clss : new ArrayList<>(floatViews.keySet())) {
            destroyFloatView(clss);
        }
        floatViews.clear();
    }

    /**
     * Returns null when no view of that class is tracked.
     */
    public FloatViewLifecycle getFloatView(Class<? extends FloatViewLifecycle> clss) {
        return floatViews.get(clss);
    }


    /**
     * Forwards each lifecycle call only while the wrapped view is still reachable; once it has
     * been collected, the calls do nothing and isDestroyed reports false.
     */
    static class WeakLifecycleDelegate implements FloatViewLifecycle {

        private WeakReference<FloatViewLifecycle> viewRef;


        public WeakLifecycleDelegate(FloatViewLifecycle v) {
            this.viewRef = new WeakReference<>(v);
        }


        public <T extends FloatViewLifecycle> T getView() {
            return (T) viewRef.get();
        }

        @Override
        public boolean isDestroyed() {
            return viewRef != null && viewRef.get() != null && viewRef.get().isDestroyed();
        }

        @Override
        public void onDestroyed() {
            if (viewRef != null && viewRef.get() != null) {
                viewRef.get().onDestroyed();
            }
        }

        @Override
        public void onResumed() {
            if (viewRef != null && viewRef.get() != null) {
                viewRef.get().onResumed();
            }
        }

        @Override
        public void onPaused() {
            if (viewRef != null && viewRef.get() != null) {
                viewRef.get().onPaused();
            }
        }
    }


}
