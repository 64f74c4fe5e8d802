package com.ixvevel.colombia.android.commons.config;

import java.io.BufferedWriter;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Files kept in one folder up to a total size, listed in a journal: "CLEAN key size" for each
 * saved file and "REMOVE key" for each dropped one. Past the size the least recently used files
 * go, and a journal grown long is written anew, both by CleanupTask in the background.
 */
final class DiskCache {
	private static final String JOURNAL = "journal";
	private static final int REBUILD_OPS = 2000;

	private final File directory;
	private final long maxSize;
	private final LinkedHashMap<String, Long> entries = new LinkedHashMap<String, Long>(16, 0.75f, true);
	private long size;
	private final ExecutorService executor = Executors.newSingleThreadExecutor();
	private final Callable cleanup = new CleanupTask(this);
	/** The journal's writer; null once the cache is closed. */
	Writer writer;
	/** Journal lines written since it was last written anew. */
	int opCount;

	private DiskCache(File directory, long maxSize) {
		this.directory = directory;
		this.maxSize = maxSize;
	}

	static DiskCache open(File directory, long maxSize) throws IOException {
		DiskCache cache = new DiskCache(directory, maxSize);
		directory.mkdirs();
		File journal = new File(directory, JOURNAL);
		if (journal.exists()) {
			cache.readJournal(journal);
			cache.writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(journal, true), Charsets.SUPPORTED));
		} else {
			cache.rebuild();
		}
		return cache;
	}

	private void readJournal(File journal) throws IOException {
		LineReader reader = new LineReader(new FileInputStream(journal), Charsets.SUPPORTED);
		try {
			while (true) {
				String[] parts = reader.readLine().split(" ");
				if (parts.length == 3 && parts[0].equals("CLEAN") && new File(directory, parts[1]).exists()) {
					Long old = entries.put(parts[1], Long.valueOf(parts[2]));
					size += Long.parseLong(parts[2]) - (old == null ? 0 : old);
				} else if (parts.length == 2 && parts[0].equals("REMOVE")) {
					Long old = entries.remove(parts[1]);
					size -= old == null ? 0 : old;
				}
				opCount++;
			}
		} catch (EOFException end) {
			// the last line was read
		} finally {
			reader.close();
		}
	}

	/**
	 * The file kept under key, or null.
	 */
	synchronized File get(String key) {
		if (writer == null || entries.get(key) == null)
			return null;
		return new File(directory, key);
	}

	/**
	 * Keeps the stream's bytes under key. False when the folder can't be written: the stream is
	 * still read to its end.
	 */
	boolean save(String key, InputStream in) throws IOException {
		File dirty = new File(directory, key + ".tmp");
		OutputStream out;
		try {
			out = new FileOutputStream(dirty);
		} catch (FileNotFoundException e) {
			out = new NullOutputStream();
		}
		long length = 0;
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0; length += n)
			out.write(buffer, 0, n);
		out.close();
		if (out instanceof NullOutputStream)
			return false;
		synchronized (this) {
			if (writer == null || !dirty.renameTo(new File(directory, key))) {
				dirty.delete();
				return false;
			}
			Long old = entries.put(key, length);
			size += length - (old == null ? 0 : old);
			writer.write("CLEAN " + key + " " + length + "\n");
			writer.flush();
			opCount++;
			if (size > maxSize || needsRebuild())
				executor.submit(cleanup);
		}
		return true;
	}

	/**
	 * Drops the least recently used files until the rest fit.
	 */
	synchronized void trim() throws IOException {
		Iterator<Map.Entry<String, Long>> eldest = entries.entrySet().iterator();
		while (size > maxSize && eldest.hasNext()) {
			Map.Entry<String, Long> entry = eldest.next();
			new File(directory, entry.getKey()).delete();
			size -= entry.getValue();
			eldest.remove();
			writer.write("REMOVE " + entry.getKey() + "\n");
			opCount++;
		}
		writer.flush();
	}

	boolean needsRebuild() {
		return opCount >= REBUILD_OPS && opCount >= entries.size();
	}

	/**
	 * Writes the journal anew with one line for each file kept.
	 */
	synchronized void rebuild() throws IOException {
		if (writer != null)
			writer.close();
		File journal = new File(directory, JOURNAL);
		File temp = new File(directory, JOURNAL + ".tmp");
		Writer out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(temp), Charsets.SUPPORTED));
		for (Map.Entry<String, Long> entry : entries.entrySet())
			out.write("CLEAN " + entry.getKey() + " " + entry.getValue() + "\n");
		out.close();
		if (!temp.renameTo(journal))
			throw new IOException("Journal not replaced");
		writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(journal, true), Charsets.SUPPORTED));
	}
}
