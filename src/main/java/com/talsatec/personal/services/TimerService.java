/*
 * Bound service that counts a remaining time down once per second on a background thread and
 * reports each new value to a listener. Clients drive it through TimerBinder: start or restart the
 * count, stop it, read the state and remaining time, or stop the service. The state reads -1
 * before a run, 1 while counting, 2 when stopped or finished, and 3 after unbinding or destroy.
 */
package com.talsatec.personal.services;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.talsatec.personal.util.LogUtils;

public class TimerService extends Service 
{
	private int state = -1;
	/**
	 * Seconds per run, default 60; setTotalTime only affects later resumes, since remainTime is
	 * reset from it only in resumeTimerService.
	 */
	private int totalTime = 60;
	private int remainTime = totalTime;
	private OnRemainTimeChangeListener listener;
	private volatile Thread timerThread;
	
	public class TimerBinder extends Binder
	{
		public int getTimerServiceState()
		{
			return state;
		}
		
		public void setTotalTime(int totalTime)
		{
			TimerService.this.totalTime = totalTime;
		}
		
		public int getRemainTime()
		{
			return remainTime;
		}
		
		public void startTimerService()
		{
			LogUtils.i("TimerService", " 开始计时………");
			startService();
		}

		public void resumeTimerService()
		{
			// A running timer is left alone; otherwise the count restarts from totalTime, e.g. a
			// stopped run at -1 goes back to 60.
			if(state != 1)
			{
			LogUtils.i("TimerService", " 重新计时………");
			state = -1;
			remainTime = totalTime;
			startService();
			}
		}
		
		public void stopTimerService()
		{
			// With state 2 and remainTime -1, the loop ends at its next condition check.
			state = 2;
			remainTime = -1;
		}
		
		public void destroyTimerService()
		{
			state = 3;
			remainTime = -1;
			stopSelf();
		}
		
		/**
		 * @desc 设置时间变化监听器
		 * @param listener 时间变化监听器
		 */
		public void setOnRemainTimeChangeListener(OnRemainTimeChangeListener listener)
		{
			TimerService.this.setOnRemainTimeChangeListener(listener);
		}
	}
	
	@Override
	public IBinder onBind(Intent arg0) 
	{
		return new TimerBinder();
	}
	
	@Override
	public boolean onUnbind(Intent intent) 
	{
		state = 3;
		remainTime = -1;
		return super.onUnbind(intent);
	}
	
	/**
	 * @desc 启动定时器服务
	 */
	public void startService()
	{
		// The state is set to 1 only inside the new thread, so two quick calls can each start a
		// thread; only the latest one (timerThread) counts down, and an older one quits.
		if(state != 1)
		{
			timerThread = new Thread(new Runnable() 
			{
				@Override
				public void run() 
				{
					state = 1;
					// Exits when the count reaches zero, when state becomes 2, or when a newer
					// thread has replaced this one.
					while(remainTime > 0 && state != 2 && Thread.currentThread() == timerThread)
					{
						try 
						{
							Thread.sleep(1000);
							if(Thread.currentThread() != timerThread)
								break;
							remainTime --;
							// Ticks are counted even with no listener; the listener runs on the
							// timer thread, not the main thread.
							if(listener != null)
							{
								LogUtils.i("TimerService", " 计时剩余时间…… " + remainTime);
								listener.onRemainTimeChanged(remainTime);
							}
						} 
						catch (InterruptedException e) 
						{e.printStackTrace();}
					}
					LogUtils.i("TimerService", " Service计时完毕……");
					if(Thread.currentThread() == timerThread)
						state = 2;
				}
			});
			timerThread.start();
		}
	}
	
	/**
	 * @desc 设置时间监听器
	 * @param listener 计时器监听
	 */
	public void setOnRemainTimeChangeListener(OnRemainTimeChangeListener listener)
	{
		this.listener = listener;
	}
	
	
	
	public interface OnRemainTimeChangeListener
	{
		/**
		 * @desc 回调函数，当计时器的剩余时间改变完毕后，回调此函数
		 * @param remainTime 剩余时间
		 */
		public void onRemainTimeChanged(int remainTime);
	}
}
