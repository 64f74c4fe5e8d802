/*
 * Static string helpers: random integers in a closed range, an atomically advanced id counter,
 * reading a stream into a string, joining non-empty strings, and lowercase hex SHA-1 and MD5
 * digests. The one piece of shared state is the id counter, which the static initializer seeds at
 * 1. nextId advances it with a compare-and-set loop, so concurrent callers each get a distinct
 * value.
 */
package com.ixvevel.colombia.android.internal.tracking;

import com.ixvevel.colombia.android.internal.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collection;
import java.util.Iterator;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.atomic.AtomicLong;

public final class StringUtils {
    private final static AtomicLong s_idCounter;

    // Results range from min to max, both included.
    public static int randomInt(int min, int max) {
        Random rand = new Random();
        // max must be at least min. If max - min is Integer.MAX_VALUE, the bound overflows to a
        // negative number and nextInt throws.
        return rand.nextInt(max - min + 1) + min;
    }

    /**
     * Returns the value before the increment, so the first call yields 1. The compare-and-set
     * retries whenever another thread advanced the counter between the get and the set.
     */
    private static long nextId() {
        long id;
        long nextId;
        do {
            id = StringUtils.s_idCounter.get();
            nextId = id + 1L;
        }
        while (!StringUtils.s_idCounter.compareAndSet(id, nextId));
        return id;
    }

    /**
     * Reads 4096-byte chunks until read returns -1, then closes the stream. The first pass appends
     * nothing because n starts at 0, and each chunk is decoded with the platform default charset.
     */
    private static String readStream(final InputStream stream) throws IOException {
        final StringBuffer buffer = new StringBuffer();
        final byte[] b = new byte[4096];
        int n = 0;
        while (n != -1) {
            buffer.append(new String(b, 0, n));
            n = stream.read(b);
        }
        stream.close();
        return buffer.toString();
    }

    /**
     * Empty and null elements are removed from the caller's collection itself before joining, so
     * the collection must support iterator removal. For example, ["a", "", null, "b"] with ","
     * leaves ["a", "b"] in the collection and returns "a,b".
     */
    public static String join(final Collection<String> list, final String separator) {
        if (list.isEmpty()) {
            return "";
        }
        for (final Iterator<String> it = list.iterator(); it.hasNext(); ) {
            if (isEmpty(it.next())) {
                it.remove();
            }
        }
        // The removal pass may have emptied the collection, which also gives "".
        final Iterator<String> iter = list.iterator();
        if (!iter.hasNext()) {
            return "";
        }
        final StringBuilder builder = new StringBuilder(iter.next());
        while (iter.hasNext()) {
            final String next = iter.next();
            if (next != null) {
                builder.append(separator).append(next);
            }
        }
        return builder.toString();
    }

    public static boolean isEmpty(final String string) {
        return string == null || string.length() == 0;
    }

    /**
     * Hex-encodes the 20-byte digest of the UTF-8 bytes as 40 lowercase characters. Any exception,
     * including one from a null input, yields the empty string.
     */
    public static String sha1(final String string) {
        String sha1 = "";
        final StringBuilder sb = new StringBuilder();
        try {
            final MessageDigest crypt = MessageDigest.getInstance("SHA-1");
            byte[] contents = string.getBytes("UTF-8");
            crypt.update(contents, 0, contents.length);
            for (final byte b : crypt.digest()) {
                // %02X prints a byte as unsigned, so -1 prints as FF.
                sb.append(String.format("%02X", b));
            }
            sha1 = sb.toString().toLowerCase(Locale.US);
        } catch (Exception e) {
        }
        return sha1;
    }

    /**
     * True when any bit of flag is set in options; with a flag of 0 the result is always false.
     */
    private static boolean hasFlag(final int options, final int flag) {
        return (options & flag) != 0x0;
    }

    /**
     * Null or empty input returns null; otherwise the UTF-8 bytes are digested and hex-encoded as
     * 32 lowercase characters.
     */
    private static String md5(final String string) {
        String md5 = null;
        if (isEmpty(string)) {
            return md5;
        }
        byte[] contents = null;
        try {
            contents = string.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            Log.error("[AdSdk]-aos:3.2.0", "", e);
        }
        MessageDigest md5Digest = null;
        try {
            md5Digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            Log.error("[AdSdk]-aos:3.2.0", "", e);
        }
        if (md5Digest != null) {
            final byte[] md5sum = md5Digest.digest(contents);
            final StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < md5sum.length; ++i) {
                // Adding 256 forces three hex digits, so substring(1) keeps a zero-padded pair;
                // byte 0x0A gives 266, then "10a", then "0a".
                buffer.append(Integer.toString((md5sum[i] & 0xFF) + 256, 16).substring(1));
            }
            md5 = buffer.toString();
        }
        return md5;
    }

    static {
        s_idCounter = new AtomicLong(1L);
    }
}
