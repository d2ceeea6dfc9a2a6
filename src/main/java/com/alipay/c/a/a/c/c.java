/*
 * Worker started on its own thread by b_2: it calls the report RPC and stores the result in b_2.e,
 * which the caller's polling loop waits on.
 */
package com.alipay.c.a.a.c;

import com.alipay.tscenter.biz.rpc.vkeydfp.request.DeviceDataReportRequest;
import com.alipay.tscenter.biz.rpc.vkeydfp.result.DeviceDataReportResult;

final class c  implements Runnable 
{
  final DeviceDataReportRequest a;
  final b_2 b;
  
  c(b_2 reporterObj, DeviceDataReportRequest reqest)
  {
    b = reporterObj;
    a = reqest;
  }
  
  public final void run()
  {
    try
    {
      b_2.e = b.c.reportStaticData(a);
    }
    catch (final Throwable ex) // maybe a exception or an error
    {
    	// Any Throwable still yields a non-null failed result, so the waiting loop stops at once
    	// instead of running to its timeout.
    	b_2.e = new DeviceDataReportResult();
    	b_2.e.success = false;
    	b_2.e.resultCode = "static data rpc upload error, " + com.alipay.c.a.a.a.a_2.a(ex);
    	com.alipay.c.a.a.a.a_2.a(ex);
    }

  }
}
