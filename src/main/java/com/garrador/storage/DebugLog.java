/*
 * Forwards info, error and warning messages to android Log only when LiveConfig.isDebug() was true
 * at class load; the flag is read once in the static block and never reread.
 */
package com.garrador.storage;

import android.util.Log;

import com.garrador.settings.LiveConfig;

public class DebugLog
{
	private static boolean debug_enabled;

	static
	{
		debug_enabled = LiveConfig.isDebug();
	}
	
	public static void i(String tag, String msg)
	{	
		if (debug_enabled)
		{
            Log.i(tag, msg);
		}
	}
	
	public static void info(String tag, String msg)
	{
		i(tag, msg);
	}

	public static void e(String tag, String msg)
	{	
		if (debug_enabled)
		{
            Log.e(tag, msg);
		}
	}
	
	public static void w(String tag, String msg)
	{
		if (debug_enabled)
		{
            Log.w(tag, msg);
		}
	}
}
