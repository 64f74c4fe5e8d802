/*
 * Watches views against visibility percentages inside an Activity window and reports which views
 * are visible and which have dropped out. Each track call records thresholds in trackedViews, and
 * for a new view scheduleCheck posts VisibilityCheckTask 100 ms later. Scroll events on the decor
 * view, routed through ScrollListener, schedule the same check, and the scheduled flag keeps at
 * most one check pending. The task sorts every tracked view with VisibilityChecker and hands both
 * lists to the listener. Track calls are stamped with a running sequence, and every 50 calls the
 * views not re-tracked recently are dropped.
 */
package com.ixvevel.colombia.android.internal.tracking;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewTreeObserver;

import com.ixvevel.colombia.android.commons.CommonUtil;
import com.ixvevel.colombia.android.internal.Log;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class VisibilityTracker {

    private static final int CHECK_DELAY_MS = 100;
    /**
     * Every FLUSH_INTERVAL track calls, entries stamped more than this many calls earlier are
     * removed.
     */
    static final int FLUSH_INTERVAL = 50;
    public VisibilityListener listener;
    public final ArrayList<View> pendingRemoval;
    public final WeakReference<View> rootView;
    /**
     * Stamped onto each TrackedView by the track methods and then incremented; the flush compares
     * stamps against it.
     */
    public long sequence;
    /**
     * True while a check is posted but has not yet run; the task and reset both clear it.
     */
    boolean scheduled;
    public ViewTreeObserver.OnScrollChangedListener scrollListener;
    final VisibilityChecker checker;
    private final Handler handler;
    private final VisibilityCheckTask checkTask;
    /**
     * The public constructor makes this a WeakHashMap, so a view that is otherwise unreferenced
     * can drop out without untrack. The map is also the lock shared by untrack and the check task.
     */
    public final Map<View, TrackedView> trackedViews;

    private VisibilityTracker(Context context, Map<View, TrackedView> trackedViews,
                              VisibilityChecker checker, Handler handler) {
        super();
        this.sequence = 0L;
        this.trackedViews = trackedViews;
        this.checker = checker;
        this.handler = handler;
        this.checkTask = new VisibilityCheckTask();
        this.pendingRemoval = new ArrayList<View>(50);
        // The context must be an Activity, or this cast throws ClassCastException. Only the decor
        // view is kept, and only weakly.
        final View rootView = ((Activity) context).getWindow().getDecorView();
        this.rootView = new WeakReference<View>(rootView);
        final ViewTreeObserver viewTreeObserver = rootView.getViewTreeObserver();
        // With a dead observer no scroll listener is attached, and checks then run only when new
        // views are tracked.
        if (viewTreeObserver.isAlive()) {
            this.scrollListener = new ScrollListener(this);
            viewTreeObserver.addOnScrollChangedListener(this.scrollListener);
        } else {
            Log.debug("",
                    "Visibility Tracker was unable to track views because the root view tree observer was not alive");
        }
    }

    /**
     * The no-argument Handler binds to the calling thread's Looper, so this must be constructed on
     * a thread that has one. Checks then run on that thread.
     */
    public VisibilityTracker(Context context) {
        this(context, new WeakHashMap<View, TrackedView>(10), new VisibilityChecker(), new Handler());
    }

    /**
     * Keys are collected first and removed afterwards, because removing while iterating entrySet
     * would throw ConcurrentModificationException.
     */
    private void removeStale(long minSequence) {
        for (Map.Entry<View, TrackedView> entry : this.trackedViews.entrySet()) {
            if (entry.getValue().sequence < minSequence) {
                this.pendingRemoval.add(entry.getKey());
            }
        }
        for (View view : this.pendingRemoval) {
            this.untrack(view);
        }
        this.pendingRemoval.clear();
    }

    /**
     * Stores rootView rather than view in the entry; the check task still tests the map key.
     */
    private void trackWithRoot(View rootView, View view, int percentageVisible) {
        TrackedView viewToTrack = this.trackedViews.get(view);
        if (viewToTrack == null) {
            viewToTrack = new TrackedView();
            this.trackedViews.put(view, viewToTrack);
            this.scheduleCheck();
        }
        viewToTrack.threshold = percentageVisible;
        viewToTrack.minThreshold = percentageVisible;
        viewToTrack.view = rootView;
        viewToTrack.sequence = this.sequence;
        this.sequence = 1L + this.sequence;
        // When the incremented sequence reaches a multiple of 50, stamps older than 50 calls are
        // removed. For example, a view stamped 10 survives the flush at 50, whose bound is 0, and
        // is removed at 100, whose bound is 50, so an idle view lasts 50 to 99 further calls.
        if (this.sequence % FLUSH_INTERVAL == 0L) {
            long removeBeforeThisSeq = this.sequence - FLUSH_INTERVAL;
            for (Map.Entry<View, TrackedView> entry : this.trackedViews.entrySet()) {
                if (entry.getValue().sequence < removeBeforeThisSeq) {
                    this.pendingRemoval.add(entry.getKey());
                }
            }
            for (View staleView : this.pendingRemoval) {
                this.untrack(staleView);
            }
            this.pendingRemoval.clear();
        }
    }

    /**
     * Like trackWithRoot, but with a separate lower threshold; a view that falls between the two
     * thresholds is reported in neither list.
     */
    private void trackWithRootAndMin(View rootView, View view, int percentageVisible, int minPercentageVisible) {
        TrackedView viewToTrack = this.trackedViews.get(view);
        if (viewToTrack == null) {
            viewToTrack = new TrackedView();
            this.trackedViews.put(view, viewToTrack);
            this.scheduleCheck();
        }
        // minThreshold never exceeds threshold. For example, 50 and a minimum of 70 give 50.
        int minPercentage = Math.min(minPercentageVisible, percentageVisible);
        viewToTrack.threshold = percentageVisible;
        viewToTrack.minThreshold = minPercentage;
        viewToTrack.view = rootView;
        viewToTrack.sequence = this.sequence;
        this.sequence = 1L + this.sequence;
        if (this.sequence % FLUSH_INTERVAL == 0L) {
            long removeBeforeThisSeq = this.sequence - FLUSH_INTERVAL;
            for (Map.Entry<View, TrackedView> trackedViewEntry : this.trackedViews.entrySet()) {
                if (trackedViewEntry.getValue().sequence < removeBeforeThisSeq) {
                    this.pendingRemoval.add(trackedViewEntry.getKey());
                }
            }
            for (View staleView : this.pendingRemoval) {
                this.untrack(staleView);
            }
            this.pendingRemoval.clear();
        }
    }

    /**
     * Drops every view and the queued messages with what 0, which include the check posted by
     * scheduleCheck. It then clears scheduled so the next track or scroll can post again; the
     * listener and the scroll listener stay attached.
     */
    public void reset() {
        this.trackedViews.clear();
        this.handler.removeMessages(0);
        this.scheduled = false;
    }

    /**
     * Locks the map so a removal cannot interleave with a check in progress.
     */
    public void untrack(View view) {
        try {
            synchronized (this.trackedViews) {
                this.trackedViews.remove(view);
            }
        } catch (ConcurrentModificationException e) {
            android.util.Log.e("[AdSdk]-aos:3.2.0", "", e);
        }
    }

    /**
     * Re-tracking an existing view only updates its thresholds and stamp; only a new view
     * schedules a check.
     */
    public final void track(View view, int percentageVisible) {
        TrackedView viewToTrack = this.trackedViews.get(view);
        if (viewToTrack == null) {
            viewToTrack = new TrackedView();
            this.trackedViews.put(view, viewToTrack);
            this.scheduleCheck();
        }
        viewToTrack.threshold = percentageVisible;
        viewToTrack.minThreshold = percentageVisible;
        viewToTrack.view = view;
        viewToTrack.sequence = this.sequence;
        this.sequence = 1L + this.sequence;
        if (this.sequence % FLUSH_INTERVAL == 0L) {
            long removeBeforeThisSeq = this.sequence - FLUSH_INTERVAL;
            for (Map.Entry<View, TrackedView> trackedViewEntry : this.trackedViews.entrySet()) {
                if (trackedViewEntry.getValue().sequence < removeBeforeThisSeq) {
                    this.pendingRemoval.add(trackedViewEntry.getKey());
                }
            }
            for (View staleView : this.pendingRemoval) {
                this.untrack(staleView);
            }
            this.pendingRemoval.clear();
        }
    }

    public final void setListener(VisibilityListener callback) {
        this.listener = callback;
    }

    /**
     * Afterwards scroll events no longer reach this tracker, and later checks have no listener to
     * report to.
     */
    public final void destroy() {
        this.reset();
        final View view = this.rootView.get();
        if (view != null && this.scrollListener != null) {
            final ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
            if (viewTreeObserver.isAlive()) {
                viewTreeObserver.removeOnScrollChangedListener(this.scrollListener);
            }
            this.scrollListener = null;
        }
        this.listener = null;
    }

    /**
     * Coalesces bursts of requests: while a check is pending further calls do nothing, so at most
     * one check runs per 100 ms window counted from the first request.
     */
    public void scheduleCheck() {
        if (!this.scheduled) {
            this.scheduled = true;
            this.handler.postDelayed(this.checkTask, CHECK_DELAY_MS);
        }
    }

    public static final class TrackedView {
        public long sequence;
        public View view;
        public int threshold;
        public int minThreshold;

    }

    /**
     * One Rect is reused across calls, so a checker instance must be used from one thread at a
     * time.
     */
    public static final class VisibilityChecker {
        private final Rect mRect;

        /**
         * True once at least elapsedTime ms of uptime have passed. For example, with a start of
         * 1000 and a current uptime of 1600, 500 gives true and 700 gives false.
         */
        static boolean hasElapsed(long startTime, int elapsedTime) {
            return SystemClock.uptimeMillis() - startTime >= elapsedTime;
        }


        /**
         * Measures only a non-null, VISIBLE view that is attached to a parent.
         */
        public boolean isVisible(View view, int percentageVisible) {
            return view != null && view.getVisibility() == View.VISIBLE && view.getParent() != null
                    && isPercentVisible(view, percentageVisible);
        }

        // Checks the second view against a fixed 60 percent; the given percentage is not used.
        public boolean isVisibleIn(View rootView, View view, int percentageVisible) {
            // rootView must not be null once view passes its checks.
            if (view == null || view.getVisibility() != View.VISIBLE
                    || view.getParent() == null || rootView.getParent() == null) {
                return false;
            }
            return isPercentVisible(view, 60);
        }

        public boolean isPercentVisible(final View view, final int percentageVisible) {
            boolean visible = false;
            try {
                // getGlobalVisibleRect fills mRect with the on-screen part of the view and returns
                // false when none of it is showing.
                if (view.getGlobalVisibleRect(this.mRect)) {
                    final long visibleArea = this.mRect.height() * (long) this.mRect.width();
                    final long totalViewArea = view.getHeight() * (long) view.getWidth();
                    // A view whose whole area is showing still fails if its top in the window is 0
                    // or less, or past the screen height.
                    if (visibleArea == totalViewArea) {
                        final int[] locationInWindow = new int[2];
                        view.getLocationInWindow(locationInWindow);
                        if (locationInWindow[1] <= 0 || locationInWindow[1] > CommonUtil.getScreenHeight()) {
                            return visible;
                        }
                    }
                    // This cross-multiplies to avoid division. For example, 5000 visible of 10000
                    // total at 50 percent gives 500000 >= 500000, so the view is visible. A view
                    // with zero area is never visible.
                    if (totalViewArea > 0L && visibleArea * 100L >= totalViewArea * percentageVisible) {
                        visible = true;
                    }
                }
            } catch (Exception ex) {
            }
            // Exceptions during measuring are swallowed, so an error reads as not visible.
            return visible;
        }

        public VisibilityChecker() {
            super();
            this.mRect = new Rect();
        }
    }

    /**
     * Runs on the handler's thread, and its two result lists are reused from one run to the next.
     */
    final class VisibilityCheckTask implements Runnable {
        private final ArrayList<View> invisibleViews;
        private final ArrayList<View> visibleViews;

        @Override
        public void run() {
            try {
                synchronized (VisibilityTracker.this.trackedViews) {
                    // Cleared first so that a request arriving during or after this pass posts a
                    // fresh check.
                    VisibilityTracker.this.scheduled = false;
                    for (Map.Entry<View, TrackedView> entry : VisibilityTracker.this.trackedViews
                            .entrySet()) {
                        View key = entry.getKey();
                        int threshold = entry.getValue().threshold;
                        int minThreshold = entry.getValue().minThreshold;
                        // Views that meet threshold are visible, and views that fail minThreshold
                        // are invisible. For example, with a threshold of 50 and a minimum of 20,
                        // a view at 60 percent is visible, one at 30 percent is in neither list
                        // and one at 10 percent is invisible.
                        if (VisibilityTracker.this.checker.isVisible(key, threshold)) {
                            this.visibleViews.add(key);
                        } else if (!VisibilityTracker.this.checker.isVisible(key, minThreshold)) {
                            this.invisibleViews.add(key);
                        }
                    }
                    if (VisibilityTracker.this.listener != null) {
                        VisibilityTracker.this.listener.onVisibilityChanged(this.visibleViews,
                                this.invisibleViews);
                    }
                    // The lists are cleared after the listener returns, so a listener that keeps
                    // them must copy them first.
                    this.visibleViews.clear();
                    this.invisibleViews.clear();
                }
            } catch (Exception ex) {
                android.util.Log.e("[AdSdk]-aos:3.2.0", "", ex);
            }
        }

        VisibilityCheckTask() {
            super();
            this.invisibleViews = new ArrayList<View>();
            this.visibleViews = new ArrayList<View>();
        }
    }

    public interface VisibilityListener {
        void onVisibilityChanged(List<View> visibleViews, List<View> invisibleViews);
    }

}
