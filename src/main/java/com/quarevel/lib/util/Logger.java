/*
 * Static logging helpers that format a message with String.format and append the caller's class,
 * method and line, found by scanning the stack. Only errorWithTag, logTagError and logThrowable
 * pass anything to android.util.Log; the other levels and their aliases build the string and
 * discard it. Every method does nothing while enabled is false.
 */
package com.quarevel.lib.util;

import android.text.TextUtils;
import android.util.Log;

/**
 * A logger utility.
 * 
 */
public class Logger {
	/**
	 * This tag is used by logTagError and logThrowable; it is public and can be reassigned.
	 */
	public static String TAG = "Log";

	private static boolean enabled = true;

	public static void debug(String format, Object... args) {
		if (enabled) {
			// the message is formatted but not written out
			new StringBuilder().append(String.format(format, args)).append(getCallerLocation());
		}
	}

	public static void info(String format, Object... args) {
		if (enabled) {
			new StringBuilder().append(String.format(format, args)).append(getCallerLocation());
		}
	}

	public static void warn(String format, Object... args) {
		if (enabled) {
			new StringBuilder().append(String.format(format, args)).append(getCallerLocation());
		}
	}

	public static void error(String format, Object... args) {
		if (enabled) {
			new StringBuilder().append(String.format(format, args)).append(getCallerLocation());
		}
	}

	public static void errorWithTag(String tag, String format, Object... args) {
		if (enabled) {
			Log.e(tag, String.format(format, args) + getCallerLocation());
		}
	}

	public static void error(Throwable throwable, String format, Object... args) {
		error(format, args);
	}

	public static void verbose(String format, Object... args) {
		debug(format, args);
	}

	public static void d(String format, Object... args) {
		debug(format, args);
	}

	public static void i(String format, Object... args) {
		info(format, args);
	}

	public static void log(String format, Object... args) {
		debug(format, args);
	}

	public static void logDebug(String format, Object... args) {
		debug(format, args);
	}

	public static void logInfo(String format, Object... args) {
		info(format, args);
	}

	public static void logWarn(String format, Object... args) {
		warn(format, args);
	}

	public static void logError(String format, Object... args) {
		error(format, args);
	}

	public static void logTagError(String format, Object... args) {
		errorWithTag(TAG, format, args);
	}

	public static void logThrowable(Throwable throwable) {
		String tag = TAG;
		if (enabled) {
			// A throwable with no message adds the text "null" before the caller location.
			Log.e(tag, throwable.getMessage() + getCallerLocation(), throwable);
		}
	}

	/**
	 * Returns " [Class.method:line]" for the first stack frame outside Logger. For the stack
	 * getStackTrace, Logger.getCallerLocation, Logger.debug, Logger.d, MainActivity.onCreate, it
	 * skips up to the first Logger frame, then skips the other Logger frames and returns the
	 * MainActivity frame.
	 */
	private static String getCallerLocation() {
		String logMethodName = Logger.class.getName();
		boolean foundLogClass = false;

		StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
		for (int i = 0; i < stackTrace.length; i++) {
			StackTraceElement ste = stackTrace[i];
			try {
				String elementClassName = ste.getClassName();
				if (!foundLogClass) {
					// startsWith also matches nested and anonymous classes of Logger, such as
					// Logger$1.
					if (elementClassName.startsWith(logMethodName))
						foundLogClass = true;
					continue;
				}
				if (elementClassName.startsWith(logMethodName))
					continue;

				// The class is loaded to get its simple name. Anonymous classes have an empty
				// simple name, so the full name is used instead. A class that cannot be loaded
				// skips that frame and moves on to the next.
				Class<?> clazz = Class.forName(elementClassName);
				String realClassName = clazz.getSimpleName();
				if (TextUtils.isEmpty(realClassName))
					realClassName = clazz.getName();

				return String.format(" [%s.%s:%d]", realClassName,
						ste.getMethodName(), ste.getLineNumber());
			} catch (ClassNotFoundException e) {
			}
		}
		// Reached when no frame outside Logger follows a Logger frame.
		return " []";
	}
}
