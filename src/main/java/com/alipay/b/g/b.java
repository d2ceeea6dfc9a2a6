/*
 * Runnable that hands the stored map to a new com.alipay.b.a.a, then passes getTokenResult() to a
 * callback when one was given.
 */
package com.alipay.b.g;

import java.util.Map;

class b implements Runnable
{

	final a				c;
	final a.a_2	b;
	final Map						a_4;
	
	b(final a aManager, Map get, final a.a_2 aCallback)
	{
		c = aManager;
		a_4 = get;
		b = aCallback;
	}
	
	@SuppressWarnings(value={"unchecked"})
	public void run()
	{
		new com.alipay.b.a.a(c.b_3).a(a_4);
		
		if(b != null)
			b.onResult(c.getTokenResult());
	}
}
