/*
 * Reads text lines from an InputStream through its own byte buffer, decoding each line with a
 * charset that must equal Charsets.SUPPORTED. readLine first scans the buffered bytes for a LF
 * and, when one is there, decodes the line straight from buf. Otherwise it copies bytes into a
 * LineBuffer across repeated fill calls until a LF turns up. Reaching end of stream before a LF
 * throws EOFException and the partial line is lost. close drops the buffer and closes the stream.
 * Both readLine and close lock on the stream, so one reader can be shared across threads.
 */
package com.ixvevel.colombia.android.commons.config;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

final class LineReader implements Closeable {
    private static final byte CARRIAGE_RETURN = '\r';
    private static final byte LINE_FEED = '\n';

    /*
     * Buffered data is stored in {@code buf}. As long as no exception occurs, 0 <= pos <= end and the data in the
     * range [pos, end) is buffered for reading.
     */
    private final InputStream stream;
    /**
     * Set to null by close; readLine treats a null buffer as closed.
     */
    private byte[] buf;
    private int pos;
    private int end;
    final Charset charset;

    /**
     * Constructs a new {@code LineReader} with the specified capacity and charset.
     * 
     * @param in
     *            the {@code InputStream} to read data from.
     * @param capacity
     *            the capacity of the buffer.
     * @param charset
     *            the charset used to decode data. Only {@code Charsets.SUPPORTED} is accepted.
     * @throws NullPointerException
     *             if {@code in} or {@code charset} is null.
     * @throws IllegalArgumentException
     *             if the encoding specified by {@code charset} is not supported.
     */
    private LineReader(InputStream in, int capacity, Charset charset) {
        if (in == null || charset == null) {
            throw new NullPointerException();
        }

        // Any other charset is refused, even one the platform supports.
        if (!charset.equals(Charsets.SUPPORTED)) {
            throw new IllegalArgumentException("Unsupported encoding");
        }

        stream = in;
        this.charset = charset;
        // The default capacity is 8192. A line longer than the buffer still works, because the
        // slow path in readLine keeps refilling.
        buf = new byte[capacity];
    }

    /**
     * Constructs a new {@code LineReader} with the default capacity.
     * 
     * @param in
     *            the {@code InputStream} from which to read characters.
     * @param charset
     *            the charset used to decode data. Only {@code Charsets.SUPPORTED} is accepted.
     * @throws NullPointerException
     *             if {@code in} or {@code charset} is null.
     * @throws IllegalArgumentException
     *             if the encoding specified by {@code charset} is not supported.
     */
    public LineReader(InputStream in, Charset charset) {
        this(in, 8192, charset);
    }

    /**
     * Reads new input data into the buffer. Call only with pos == end or end == -1, depending on the desired outcome if
     * the function throws.
     */
    private void fill() throws IOException {
        // read may return fewer bytes than the buffer holds, so end records the real count rather
        // than buf.length.
        int result = stream.read(buf, 0, buf.length);
        if (result == -1) {
            throw new EOFException();
        }
        pos = 0;
        end = result;
    }

    /**
     * Reads the next line of text data from the underlying input stream.
     * 
     * @return a {@code String} containing the line of text.
     * @throws EOFException
     *             if the end of the stream is reached before a line terminator.
     * @throws IOException
     *             if the {@code LineReader} is closed or some other I/O error occurs.
     */
    public String readLine() throws IOException {
        synchronized (stream) {
            if (buf == null) {
                throw new IOException("LineReader is closed");
            }
            // Read more data if we are at the end of the buffered data.
            // Though it's an error to read after an exception, we will let {@code fill()} throw.
            if (pos >= end) {
                // A fresh reader has pos and end both 0, so the first call always fills.
                fill();
            }
            // Try to find a LF within the buffered data
            for (int i = pos; i != end; ++i) {
                if (buf[i] == LINE_FEED) {
                    // We found a LF. Check if it is preceded by CR.
                    int lineEnd = (i != pos && buf[i - 1] == CARRIAGE_RETURN) ? i - 1 : i;
                    String res = new String(buf, pos, lineEnd - pos, charset.name());
                    pos = i + 1;
                    return res;
                }
            }

            // Let's anticipate up to 80 characters on top of those already read.
            ByteArrayOutputStream out = new LineBuffer(this, (end - pos) + 80);

            loop: while (true) {
                // The chunk may end in a CR whose LF arrives in the next fill; LineBuffer.toString
                // strips that trailing CR.
                out.write(buf, pos, end - pos);
                // Mark unterminated line in case fill throws EOFException or IOException.
                end = -1;
                // After a throw, end stays -1, so pos >= end holds and the next readLine refills
                // instead of rescanning stale bytes.
                fill();
                // Try to find LF in the buffered data and break if we found it.
                for (int i = pos; i != end; ++i) {
                    if (buf[i] == LINE_FEED) {
                        // When the LF is the first byte of the new chunk, nothing is copied, and a
                        // CR from the previous chunk stays the last byte in out.
                        if (i != pos) {
                            out.write(buf, pos, i - pos);
                        }
                        pos = i + 1;
                        break loop;
                    }
                }
            }
            return out.toString();
        }
    }

    /**
     * Closes this {@code LineReader}. This implementation closes the target {@code InputStream} and releases any system
     * resources associated with it. Once the {@code LineReader} is closed, its {@code readLine()} method will throw an
     * {@code IOException}.
     * 
     * @throws IOException
     *             if an error occurs while closing the target input stream.
     */
    @Override
    public void close() throws IOException {
        synchronized (stream) {
            // Repeat calls find buf already null and do nothing, so the stream is closed only
            // once.
            if (buf != null) {
                buf = null;
                stream.close();
            }
        }
    }
}
