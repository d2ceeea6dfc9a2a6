/*
 * Logging calls that take a tag, message and exception, and then do nothing.
 */
package com.zenbevio.secure.util;

public class NoOpLogger {

	// no op


	public static void error(String tag, String msg, Exception error) {
		
	}

	public static void debug(String tag, String msg) {

	}

	public static void warn(String tag, String msg, Exception exception) {

	}

}
