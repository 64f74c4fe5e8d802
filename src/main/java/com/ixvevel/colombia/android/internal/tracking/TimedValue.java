/*
 * Pairs a value with the uptime in milliseconds at which it was created; the timestamp can be
 * changed later.
 */
package com.ixvevel.colombia.android.internal.tracking;

import android.os.SystemClock;

public final class TimedValue<T> {
    final T value;
    long timestamp;

    TimedValue(final T object) {
        this.value = object;
        this.timestamp = SystemClock.uptimeMillis();
    }

}
