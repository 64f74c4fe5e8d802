/*
 * OutputStream that accepts every byte written and keeps none of it.
 */
package com.ixvevel.colombia.android.commons.config;

import java.io.OutputStream;

final class NullOutputStream extends OutputStream {
        @Override
		public void write(int oneByte) {
            // nothing to write; discard the input
        }
    }
