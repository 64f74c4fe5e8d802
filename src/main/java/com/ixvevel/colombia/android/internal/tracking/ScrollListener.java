package com.ixvevel.colombia.android.internal.tracking;

import android.view.ViewTreeObserver;

/**
 * Each scroll requests a check, and scheduleCheck collapses a burst of scrolls into one pending
 * check.
 */
final class ScrollListener implements ViewTreeObserver.OnScrollChangedListener {
    /**
     * The tracker whose visibility check is scheduled on every scroll.
     */
    final VisibilityTracker tracker;

    ScrollListener(final VisibilityTracker visibilityTracker) {
        super();
        this.tracker = visibilityTracker;
    }

    @Override
    public final void onScrollChanged() {
        this.tracker.scheduleCheck();
    }
}
