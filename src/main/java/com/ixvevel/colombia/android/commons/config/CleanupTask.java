/*
 * Callable that trims a DiskCache while holding the cache's own lock, then rebuilds it and zeroes
 * opCount when needsRebuild reports so.
 */
package com.ixvevel.colombia.android.commons.config;

import java.io.IOException;
import java.util.concurrent.Callable;

final class CleanupTask implements Callable {
        final DiskCache cache;

        CleanupTask(DiskCache cache) {
            this.cache = cache;
        }

        private Void trimCache() throws IOException {
            synchronized (cache) {
                // With a null writer the call returns at once and touches nothing.
                if (cache.writer == null) {
                    return null;
                }
                cache.trim();
                if (cache.needsRebuild()) {
                    cache.rebuild();
                    cache.opCount = 0;
                }
                return null;
            }
        }

		@Override
		public Object call() throws IOException {
			return trimCache();
		}
    }
