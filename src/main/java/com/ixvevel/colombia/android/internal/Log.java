/*
 * Gates Android logging behind one shared static level that starts at NOT_SET, so nothing is
 * written until setLevel raises it. verbose and error print only at INTERNAL, debug at DEBUG or
 * above, and log picks one of them from the current level.
 */
package com.ixvevel.colombia.android.internal;

public final class Log {
	public enum INTERNAL_LOG_LEVEL {
		NOT_SET(0), NONE(0), DEBUG(1), INTERNAL(2);
		private final int	value;

		private INTERNAL_LOG_LEVEL(int value) {
			this.value = (value);
		}

		public final int getValue() {
			return value;
		}
	}

	private static INTERNAL_LOG_LEVEL	level	= INTERNAL_LOG_LEVEL.NOT_SET;

	public static void setLevel(INTERNAL_LOG_LEVEL level) {
		Log.level = level;
	}

	public static void verbose(String tag, String msg) {
		if (level.getValue() >= INTERNAL_LOG_LEVEL.INTERNAL.getValue()) {
			// Frame 1 is whoever called this method, so its file and method name prefix the
			// message. When the call comes through log, that frame is log itself.
			StackTraceElement[] ste = new Throwable().getStackTrace();
			android.util.Log.v(tag, ste[1].getFileName() + ": " + ste[1].getMethodName() + " " + msg);
		}
	}

	public static void error(String tag, String msg, Throwable tr) {
		if (level.getValue() >= INTERNAL_LOG_LEVEL.INTERNAL.getValue()) {
			StackTraceElement[] ste = new Throwable().getStackTrace();
			android.util.Log.e(tag, ste[1].getFileName() + ": " + ste[1].getMethodName() + " " + msg, tr);
		}
	}

	public static void debug(String tag, String msg) {
		if (level.getValue() >= INTERNAL_LOG_LEVEL.DEBUG.getValue()) {
			android.util.Log.d(tag, msg);
		}
	}

	public static void log(String tag, String msg, Throwable tr) {
		switch (level) {
			case NOT_SET:
				break;
			case NONE:
				break;
			case DEBUG:
				debug(tag, msg);
				break;
			case INTERNAL:
				error(tag, msg, tr);
				break;
		}

	}
	
}
