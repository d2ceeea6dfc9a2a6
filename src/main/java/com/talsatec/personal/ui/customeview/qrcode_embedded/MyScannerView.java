/*
 * Draws a scanning overlay on a camera preview's framing rectangle: a white frame, thick corner
 * brackets and a laser bitmap that moves down the frame. A background thread adds scanStep to
 * laserY every 100 ms and sends a message to the handler, whose handleMessage invalidates the view
 * so onDraw repaints. onDraw works out the rectangle, step, bitmaps and corner points the first
 * time the preview reports its rectangles, and wraps laserY back up once it passes a limit. A
 * Thread can be started only once, so startScanning works a single time per view;
 * onDetachedFromWindow ends the thread and drops pending messages.
 */
package com.talsatec.personal.ui.customeview.qrcode_embedded;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.talsatec.personal.R;
import com.journeyapps.barcodescanner.CameraPreview;

public class MyScannerView extends View implements Handler.Callback
{
	private Paint  paint;
	private Rect   framingRect;  //ZXing框
	private Bitmap laserBitmap;   //扫描线Bitmap
	private Bitmap scannerBitmap; //扫描线图片
	private float  laserY;          //扫描线的y坐标

	private CameraPreview cameraPreview;

	/**
	 * Zero until the first draw with a framing rectangle, which serves as the not-yet-computed
	 * marker; stopScanning also uses it as the rest position.
	 */
	private int centerY;
	/**
	 * One fifteenth of the frame height, e.g. a 300 px frame moves the laser 20 px per tick.
	 */
	private int scanStep;

	private int cornerLength;
	private int laserThickness = 4;
	private int outerLeft, outerTop, outerBottom, outerRight;
	private int innerLeft, innerTop, innerBottom, innerRight;

	/**
	 * Loop condition for the scan thread, cleared by stopScanning and onDetachedFromWindow.
	 */
	private boolean running = true;

	/**
	 * Uses the constructing thread's looper with this view as the callback, so each tick sent from
	 * the scan thread ends in handleMessage.
	 */
	private Handler handler = new Handler(this);

	private Thread scanThread;

	public MyScannerView(Context context)
	{
		super(context);
		initThread();
	}

	public MyScannerView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initThread();
	}

	public MyScannerView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		initThread();
	}

	private void initThread()
	{
		scanThread = new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				while (running)
				{
					try
					{
						// An interrupt wakes this sleep; the exception is caught and the loop
						// exits if running is already false.
						Thread.sleep(100);

						laserY = laserY + scanStep;
						handler.sendEmptyMessage(0);
					} catch (InterruptedException e)
					{
						e.printStackTrace();
					}
				}
			}
		});
	}

	public void stopScanning()
	{
		running = false;
		// Parks the laser at the frame's vertical centre and redraws once after the thread is told
		// to stop.
		laserY = centerY;
		postInvalidate();
	}

	public void startScanning()
	{
		running = true;
		scanThread.start();
	}

	public MyScannerView setCameraPreview(CameraPreview cameraPreview)
	{
		this.cameraPreview = cameraPreview;
		return this;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		// Nothing is drawn until the preview has both rectangles.
		if (cameraPreview == null || cameraPreview.getPreviewFramingRect() == null || cameraPreview.getFramingRect() == null)
			return;

		if (framingRect == null)
			framingRect = cameraPreview.getFramingRect();

		if (centerY == 0)
		{
			// E.g. a frame with top 200 and height 300 gives centerY 350 and scanStep 20.
			centerY = framingRect.height() / 2 + framingRect.top;
			scanStep = framingRect.height() / 15;
		}

		if (null == scannerBitmap)
		{
			scannerBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.scanner);
		}

		if (null == laserBitmap)
		{
			// Scaled to the frame width and 5 px tall; the source is recycled at once because only
			// the scaled copy is drawn.
			laserBitmap = Bitmap.createScaledBitmap(scannerBitmap, framingRect.width(), 5, false);
			scannerBitmap.recycle();
		}

		// framingRect.bottom is an absolute y, not a height; with top 200, height 300 and bottom
		// 500, integer math gives a limit of 437 and a reset value of 60.
		if (laserY == 0 || laserY > framingRect.bottom * 7/8)
			laserY = framingRect.height() / 5;

		if (null == paint)
		{
			paint = new Paint();
			paint.setAntiAlias(true);
		}

		paint.setStyle(Paint.Style.STROKE);

		paint.setStrokeWidth(2);
		paint.setColor(0xFFFFFFFF);
		//绘制扫描框
		canvas.drawRect(framingRect.left, framingRect.top, framingRect.right, framingRect.bottom, paint);

		paint.setColor(getContext().getResources().getColor(R.color.zxing_viewfinder_laser));
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(laserThickness);

		if (cornerLength == 0)
			cornerLength = framingRect.width() / 6;

		// Computed once; the outer points sit laserThickness px outside the frame so the brackets
		// surround the white border.
		if (outerLeft == 0)
		{
			outerLeft   = framingRect.left - laserThickness;
			outerTop    = framingRect.top  - laserThickness;

			innerLeft   = framingRect.left + cornerLength;
			innerRight  = framingRect.right - cornerLength;

			outerBottom = framingRect.bottom + laserThickness;
			outerRight  = framingRect.right + laserThickness;

			innerTop    = framingRect.top + cornerLength;
			innerBottom = framingRect.bottom - cornerLength;
		}

		// Each corner gets one horizontal and one vertical line, each running cornerLength past
		// the frame edge.
		canvas.drawLine(outerLeft, outerTop, innerLeft, outerTop, paint);
		canvas.drawLine(innerRight, outerTop, outerRight, outerTop, paint);
		canvas.drawLine(outerLeft, outerTop, outerLeft, innerTop, paint);
		canvas.drawLine(outerRight, outerTop, outerRight, innerTop, paint);

		canvas.drawLine(outerLeft, outerBottom, innerLeft, outerBottom, paint);
		canvas.drawLine(innerRight, outerBottom, outerRight, outerBottom, paint);
		canvas.drawLine(outerLeft, outerBottom, outerLeft, innerBottom, paint);
		canvas.drawLine(outerRight, outerBottom, outerRight, innerBottom, paint);

		// laserY is used as the bitmap's absolute top coordinate, drawn from the frame's left
		// edge.
		canvas.drawBitmap(laserBitmap, framingRect.left, laserY, paint);

	}

	@Override
	protected void onDetachedFromWindow()
	{
		running = false;
		// The interrupt wakes the sleep so the thread ends promptly, and removing messages stops
		// redraws after detach.
		scanThread.interrupt();
		handler.removeCallbacksAndMessages(null);
		super.onDetachedFromWindow();
	}

	@Override
	public boolean handleMessage(final Message msg)
	{
		postInvalidate();
		// Returning false lets the Handler's own handleMessage run too, which does nothing because
		// the Handler is not subclassed.
		return false;
	}
}
