/*
 * Wraps Android SharedPreferences and two kinds of files behind static helpers, with no instances
 * and no shared mutable state. Each typed getter and setter checks that the context is non-null
 * and that the preference name and key are non-blank. When a check fails it logs and falls back to
 * a default (null, false or 0) instead of throwing. Serialized objects go through Java object
 * streams to files in the app's private "data" directory. Plain text goes to the cache directory
 * through readCacheFile and writeCacheFile, which do throw IOException.
 */
package com.ixvevel.colombia.android.internal;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

public final class PreferenceStore {
	public static final String firstInstallKey = "firstInstall";
	public static final String extraPrefName = "ColombiaExtraPref";
	public static final String adsPrefName = "ColombiaAdsPref";

	/**
	 * Passed to Context.getDir, which creates or opens a private directory (Android adds an "app_"
	 * prefix to its name) holding the serialized-object files.
	 */
	private static final String dataDirName = "data";

	/**
	 * Returns "" for an absent key but null for invalid arguments, so callers can tell a missing
	 * value from a bad call. A name such as "  " counts as invalid because of the trim check.
	 */
	public static String getStringPref(final Context context, final String prefName, final String key) {
		if (context != null && prefName != null && key != null && !"".equals(prefName.trim()) 
				&& !"".equals(key.trim())) {
			final SharedPreferences pref = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
			return pref.getString(key, "");
		} else {
			// The same message is logged whichever argument failed, so it does not necessarily
			// mean the context was null.
			Log.debug(SdkVersionInfo.logTag, "Failed to get preferences..App context NULL");
		return null;
		}
	}

	/**
	 * Does no argument checks, so a null context throws NullPointerException. apply() empties the
	 * in-memory map at once and writes to disk in the background.
	 */
	public static void clearPreferences(final Context context, String preferenceName) {
		SharedPreferences settings = context.getSharedPreferences(
			preferenceName, Context.MODE_PRIVATE);
		settings.edit().clear().apply();
	}

	private static void setFloatPref(final Context context, final String prefName,
			final String key, float value) {
		if (context != null && prefName != null && key != null && !"".equals(prefName.trim())
				&& !"".equals(key.trim())) {
			final SharedPreferences.Editor editor = context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit();
			editor.putFloat(key, value);
			editor.apply();
		} else {
			Log.debug(SdkVersionInfo.logTag, "Failed to set preferences..App context NULL");
		}
	}

	/**
	 * apply() updates the in-memory preferences immediately and persists them asynchronously, so
	 * getIntPref sees the new value even before the disk write ends. Invalid arguments make the
	 * call a logged no-op.
	 */
	public static void setIntPref(final Context context, final String prefName,
			final String key, int value) {
		if (context != null && prefName != null && key != null && !"".equals(prefName.trim())
				&& !"".equals(key.trim())) {
			final SharedPreferences.Editor editor = context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit();
			editor.putInt(key, value);
			editor.apply();
		} else {
			Log.debug(SdkVersionInfo.logTag, "Failed to set preferences..App context NULL");
		}
	}

	/**
	 * Stores the full long with no narrowing; getLongPref reads it back with 0 as its default.
	 */
	public static void setLongPref(final Context context, final String prefName,
			final String key, long value) {
		if (context != null && prefName != null && key != null && !"".equals(prefName.trim())
				&& !"".equals(key.trim())) {
			final SharedPreferences.Editor editor = context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit();
			editor.putLong(key, value);
			editor.apply();
		} else {
			Log.debug(SdkVersionInfo.logTag, "Failed to set preferences..App context NULL");
		}
	}

	public static void setBooleanPref(final Context context, final String prefName,
			final String key, boolean value) {
		if (context != null && prefName != null && key != null && !"".equals(prefName.trim())
				&& !"".equals(key.trim())) {
			final SharedPreferences.Editor editor = context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit();
			editor.putBoolean(key, value);
			editor.apply();
		} else {
			Log.debug(SdkVersionInfo.logTag, "Failed to set preferences..App context NULL");
		}
	}

	/**
	 * Overwrites any existing file, since append is false. Returns true only when the write, flush
	 * and close all succeed; bad arguments or any IOException give false.
	 */
	private static boolean writeObjectToFile(final Context context, final String fileName, final Object mapObj) {
		boolean ret = false;
		if (context != null && fileName != null && !"".equals(fileName.trim()) && mapObj != null) {
			ObjectOutputStream objectOut = null;
			File fileObj = null;
			fileObj = new File(context.getDir(dataDirName, Context.MODE_PRIVATE), fileName);
			try {
				// mapObj and everything it references must implement Serializable; otherwise
				// writeObject throws NotSerializableException, which the IOException handler turns
				// into false.
				objectOut = new ObjectOutputStream(new FileOutputStream(fileObj, false));
				objectOut.writeObject(mapObj);
				objectOut.flush();
			} catch (FileNotFoundException fnfe) {
				Log.error(SdkVersionInfo.logTag, "Log File Not found", fnfe);
				return ret;
			} catch (IOException ie) {
				Log.error(SdkVersionInfo.logTag, "Log File IO Exception", ie);
				return ret;
			}
			// Reached only after a successful write, and ret becomes true only here, so a failed
			// close also reports false.
			try {
				objectOut.close();
				ret = true;
			} catch (IOException ie) {
				Log.error(SdkVersionInfo.logTag, "Log File Close Exception", null);
			}
		} else {
			Log.error(SdkVersionInfo.logTag, "Cannot read map application context of Filename NULL", null);
		}
		return ret;
	}

	/**
	 * Unlike the other setters it returns a result and logs at error level. True means apply() was
	 * queued, not that the disk write finished. A null value is accepted; SharedPreferences treats
	 * it as removing the key.
	 */
	public static boolean setStringPref(final Context context, final String prefName,
			final String key, final String value) {
		boolean ret = false;
		if (context != null && prefName != null && key != null && !"".equals(prefName.trim())
				&& !"".equals(key.trim())) {
			final SharedPreferences.Editor editor = context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit();
			editor.putString(key, value);
			editor.apply();
			ret = true;
		} else {
			Log.error(SdkVersionInfo.logTag, "Failed to set preferences..App context NULL", null);
		}
		return ret;
	}

	/**
	 * Creates the file if it is missing, so a first read returns "" rather than failing. Each line
	 * is prefixed with "\n" and substring(1) drops the first one: lines "a" and "b" build "\na\nb"
	 * and return "a\nb". A trailing newline in the file is lost.
	 */
	public static String readCacheFile(Context context, String fileName) throws IOException {
		File f = new File(context.getCacheDir().getAbsolutePath() + File.separator + fileName);
		f.createNewFile();
		BufferedReader bReader = new BufferedReader(new FileReader(f));
		StringBuffer sbuff = new StringBuffer();
		String inputLine = null;
		while ((inputLine = bReader.readLine()) != null) {
			sbuff.append("\n").append(inputLine);
		}
		bReader.close();
		return sbuff.length() > 0 ? sbuff.substring(1) : "";
	}

	public static void writeCacheFile(Context context, String fileName, String content, boolean append) throws IOException {
		File f = new File(context.getCacheDir().getAbsolutePath() + File.separator + fileName);
		f.createNewFile(); 
		// With append false the file is truncated and replaced by content. With append true,
		// content follows the existing text with no separator added.
		BufferedWriter bWriter = new BufferedWriter(new FileWriter(f, append));
		bWriter.write(content);
		bWriter.close();
	}

	/**
	 * Returns false both for a missing key and for invalid arguments, so the two cases look the
	 * same to callers.
	 */
	public static boolean getBooleanPref(final Context context, final String prefName, final String key) {
		boolean value = false;
		if (context != null && prefName != null && key != null && !"".equals(prefName.trim())
				&& !"".equals(key.trim())) {
			final SharedPreferences pref = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
			value = pref.getBoolean(key, false);
		} else {
			Log.debug(SdkVersionInfo.logTag, "Failed to get preferences..App context NULL");
		}
		return value;
	}

	/**
	 * If the key holds another type, for example one written by setLongPref, SharedPreferences
	 * throws ClassCastException rather than returning 0.
	 */
	public static int getIntPref(final Context context, final String prefName, final String key) {
		int value = 0;
		if (context != null && prefName != null && key != null && !"".equals(prefName.trim())
				&& !"".equals(key.trim())) {
			final SharedPreferences pref = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
			value = pref.getInt(key, 0);
		} else {
			Log.debug(SdkVersionInfo.logTag, "Failed to get preferences..App context NULL");
		}
		return value;
	}

	/**
	 * Returns the deserialized object, which the caller must cast. It returns null for invalid
	 * arguments and when the file is missing, empty, corrupt or names an unknown class.
	 */
	private static Object readObjectFromFile(final Context context, final String fileName) {
		ObjectInputStream objectIn = null;
		Object mapObj = null;
		if (context != null && fileName != null && !"".equals(fileName.trim())) {
			File fileObj = new File(context.getDir(dataDirName, Context.MODE_PRIVATE), fileName);
			try {
				final FileInputStream fin = new FileInputStream(fileObj);
				objectIn = new ObjectInputStream(fin);
				mapObj = objectIn.readObject();
			} catch (EOFException e) {
				Log.error(SdkVersionInfo.logTag, "End of File reached", null);
			} catch (FileNotFoundException e) {
				Log.error(SdkVersionInfo.logTag, "Event log File doesnot exist", e);
			} catch (StreamCorruptedException e) {
				Log.error(SdkVersionInfo.logTag, "Event log File corrupted", e);
			} catch (IOException ie) {
				Log.error(SdkVersionInfo.logTag, "Event log File IO Exception", ie);
			} catch (ClassNotFoundException cnfe) {
				Log.error(SdkVersionInfo.logTag, "Error: class not found", cnfe);
			}
			// objectIn stays null if the file could not be opened or its header could not be read,
			// so in those cases there is nothing to close here.
			if (objectIn != null) {
				try {
					objectIn.close();
				} catch (IOException ie) {
					Log.error(SdkVersionInfo.logTag, "Log File Close Exception", null);
					// a failed close yields Boolean.FALSE instead of the read object
					mapObj = false;
				}
			}
		} else {
			Log.error(SdkVersionInfo.logTag, "Cannot read map application context or Filename NULL", null);
		}
		return mapObj;
	}

	public static long getLongPref(final Context context, final String prefName, final String key) {
		long value = 0;
		if (context != null && prefName != null && key != null && !"".equals(prefName.trim())
				&& !"".equals(key.trim())) {
			final SharedPreferences pref = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
			value = pref.getLong(key, 0);
		} else {
			Log.debug(SdkVersionInfo.logTag, "Failed to get preferences..App context NULL");
		}
		return value;
	}

	/**
	 * Checks the same path as the object read and write methods, but does no argument checks, so a
	 * null context or file name throws NullPointerException.
	 */
	private static boolean fileExists(final Context context, final String fileName) {
		File fileObj = new File(context.getDir(dataDirName, Context.MODE_PRIVATE), fileName);
		return fileObj.exists();
	}
}
