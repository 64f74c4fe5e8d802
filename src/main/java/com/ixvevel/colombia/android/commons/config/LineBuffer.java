/*
 * ByteArrayOutputStream that LineReader uses to gather a line spanning several buffer fills.
 */
package com.ixvevel.colombia.android.commons.config;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

final class LineBuffer extends ByteArrayOutputStream {
        final LineReader reader;

        LineBuffer(LineReader reader, int size) {
            super(size);
            this.reader = reader;
        }

        /**
         * Returns the buffered line, without a trailing carriage return.
         */
        @Override
        public String toString() {
            // One trailing CR is dropped so a CRLF split across fills gives the same text as one
            // inside a single fill. Example: bytes "ab\r" have count 3, so length is 2 and "ab" is
            // returned.
            int length = (count > 0 && buf[count - 1] == '\r') ? count - 1
                    : count;
            try {
                return new String(buf, 0, length, reader.charset.name());
            } catch (UnsupportedEncodingException e) {
                throw new AssertionError(e); // Since we control the charset
                                             // this will never happen.
            }
        }
    }
