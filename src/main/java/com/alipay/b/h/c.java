/*
 * Runnable that drains the executor's deque c, running each non-null command in turn; an exception
 * ends the loop, and access$5200 runs afterwards in every case.
 */
package com.alipay.b.h;

import android.os.Process;

final class c implements Runnable
{
	final b	a;

	c(final b aTaskExecutor)
	{
		a = aTaskExecutor;
	}

	public final void run()
	{
		try
		{
			Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT);
			Runnable command;
			while (!a.c.isEmpty())
			{
				command = (Runnable) a.c.pollFirst();
				if (command != null)
					command.run();

			}
		} catch (Exception e)
		{
		}
		finally
		{
			b.access$5200(a); 
		}
	}
}
