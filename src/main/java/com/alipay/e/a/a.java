/*
 * Copies utdid, tid and userId from the caller's map through a_2.a, starts token init on the
 * manager with that data and no callback, and returns com.alipay.b.a.a.a(context).
 */
package com.alipay.e.a;

import android.content.Context;

import com.alipay.c.a.a.a.a_2;

import java.util.HashMap;
import java.util.Map;

public class a
{
	
	/**
	 * Synchronized, so concurrent callers run one at a time.
	 */
	public static synchronized String GetApdid(Context context, Map<String, String> map)
	{
		Map<String, String> data = new HashMap();
		data.put("utdid", a_2.a(map, "utdid", ""));
		data.put("tid", a_2.a(map, "tid", ""));
		data.put("userId", a_2.a(map, "userId", ""));
		com.alipay.b.g.a manager = com.alipay.b.g.a.getInstance(context);
		manager.initToken(0, data, null);
		return com.alipay.b.a.a.a(context);
	}
}
