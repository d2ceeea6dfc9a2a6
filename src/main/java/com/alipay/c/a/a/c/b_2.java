/*
 * Singleton that sends device data and collected logs through RPC proxies. The first call to
 * a(Context, String) builds both proxies for the given URL; later calls return the same instance
 * and ignore their arguments. The report method starts a c worker thread that writes its outcome
 * into the static field e, then polls e every 50 ms until it is set or time runs out.
 */
package com.alipay.c.a.a.c;

import android.content.Context;

import com.alipay.android.phone.mrpc.core.aa;
import com.alipay.android.phone.mrpc.core.b;
import com.alipay.android.phone.mrpc.core.l;
import com.alipay.tscenter.biz.rpc.a.a;
import com.alipay.tscenter.biz.rpc.vkeydfp.request.DeviceDataReportRequest;
import com.alipay.tscenter.biz.rpc.vkeydfp.result.DeviceDataReportResult;

import org.json.JSONException;
import org.json.JSONObject;

public final class b_2 implements a_2
{
	private static b_2	d			= null;
	/**
	 * The worker thread stores its result here and a(DeviceDataReportRequest) polls it.
	 */
	static DeviceDataReportResult			e		= null;
	private aa						a		= null;
	private a		b			= null;
	com.alipay.tscenter.biz.rpc.vkeydfp.a			c		= null;

	private b_2(final Context aContext, final String aRpcUrl)
	{
		b aOption = new b();
		aOption.a(aRpcUrl);
		a = new l(aContext);
		b = a.a(a.class, aOption);
		c = a.a(com.alipay.tscenter.biz.rpc.vkeydfp.a.class, aOption);
	}

	public synchronized static b_2 a(final Context aContext, final String aRpcUrl)
	{
		if (d == null)
			d = new b_2(aContext, aRpcUrl);

		return d;
	}

	@Override
	public DeviceDataReportResult a(DeviceDataReportRequest request) throws InterruptedException
	{
		// Without the proxy, whatever e holds from an earlier report is returned, possibly null.
		if (c == null)
			return e;
		
		// Cleared first so the loop waits for this request's result instead of returning an
		// earlier one.
		e = null;	
		Thread rpcUploadThread = new Thread (new c(this, request));
		rpcUploadThread.start();
		
		int timeLeft = 5*60*1000;  //wait up to 5 minutes; sleep 50ms per cycle
		// With 300000 ms and 50 ms steps, the loop sleeps up to 6001 times because the check is >=
		// 0; if e is still null at the end, null is returned.
		while( (e == null) && (timeLeft >= 0))
		{
				Thread.sleep(50);
				timeLeft -= 50;
		}
		
		return e;	
	}

	/**
	 * 上传采集的log,返回是否上传成功
	 * 
	 * @param sendLog -
	 * @return true - 上传成功 false - 上传失败
	 * @throws org.json.JSONException -
	 */
	@Override
	public boolean a(String sendLog) throws JSONException
	{
		String jsonRet;
		boolean flag;
		flag = false;
		if (com.alipay.c.a.a.a.a_2.a(sendLog))
			return flag;
		
		if (b == null)
			return flag;
		
		flag = false;
		try
		{
			jsonRet = b.logCollect(com.alipay.c.a.a.a.a_2.e(sendLog));
		} 
		catch (Exception e)
		{
			jsonRet = null;
		}
		
		// 获取返回json,然后根据success,处理结果
		if (!com.alipay.c.a.a.a.a_2.a(jsonRet))
		{
			JSONObject jsonObj = new JSONObject(jsonRet);
			// A missing success key throws JSONException, and a non-Boolean value throws
			// ClassCastException.
			flag = (Boolean) jsonObj.get("success");
		}

		return flag;
	}
}
