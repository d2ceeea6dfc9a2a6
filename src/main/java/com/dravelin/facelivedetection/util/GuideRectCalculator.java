/*
 * Computes the face guide frame by scaling fixed coordinates, laid out for a 480-pixel-wide
 * reference screen, to the real screen width. The bottom edge is raised by four sevenths of the
 * navigation bar height. The constructor reads the screen width, derives xRatio and then builds
 * baseRect in screen pixels. getGuidRect lazily builds the same frame in reference units, and
 * getFaceRectShowSize maps detector coordinates into screen pixels. drawRectRange passes baseRect
 * and the first rect from GarraDorHelper to the SurfaceDraw given through setSurfaceDraw.
 */
package com.dravelin.facelivedetection.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.dravelin.facedetectv1small.FaceDetect;
import com.dravelin.facelivedetection.helper.GarraDorHelper;
import com.garrador.view.SurfaceDraw;

/** 人像框计算
 */
public class GuideRectCalculator {
	private static final String TAG = GuideRectCalculator.class.getSimpleName();

	/** 屏幕X轴上的变化比例(相对于480像素宽度) */
	private float xRatio;
	/** 虚拟导航栏高度 */
	private int navigationBarHeight;
	private FaceDetect.b guidRect;
	private FaceDetect.b baseRect;
	private SurfaceDraw surfaceDraw;
	/** 屏幕宽度(像素) */
	private int screenWidth;

	public GuideRectCalculator(Context context) {
		//获取屏幕宽度等信息
		DisplayMetrics outMetrics = new DisplayMetrics();
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		windowManager.getDefaultDisplay().getMetrics(outMetrics);
		screenWidth = outMetrics.widthPixels;
		// For example, a 1080-pixel-wide screen gives xRatio 2.25. It must be set before initRect
		// runs, because initRect scales by it.
		xRatio = screenWidth / 480f;
		
		Log.d(TAG, "widthPixels = " + screenWidth + " , xRatio = " + xRatio);
		
		//计算人脸框大小
		initRect(context);
	}

	public void setSurfaceDraw(SurfaceDraw surfaceDraw) {
		this.surfaceDraw = surfaceDraw;
	}

	/** 底部去掉导航栏部分后的矩形框 */
	public FaceDetect.b getGuidRect() {
		if (guidRect == null) {
			guidRect = new FaceDetect.b();
			guidRect.a = 51; //左
			guidRect.b = 85; //顶部
			guidRect.c = 424; //右
            // The integer product and division run first, and the result is then converted to
            // reference units. With a 126-pixel bar and xRatio 2.25, 126*4/7 = 72 and 72/2.25 =
            // 32, so the bottom becomes 493 - 32 = 461.
            int bottom = (int) (navigationBarHeight * 4 / 7 / xRatio) ;
            Log.d(TAG,"getGuidRect,bottom = " + bottom);
            guidRect.d = 493 - bottom; //底部
        }
		return guidRect;
	}

	/** 将脸部矩形框坐标按xRatio换算为屏幕坐标，4个坐标都乘以xRatio */
	public  FaceDetect.b getFaceRectShowSize(int x1, int y1, int x2, int y2){
		FaceDetect.b rect = new FaceDetect.b();
		// With xRatio 2.25, x1 = 100 maps to 225; the int cast truncates the fraction.
		rect.a =  (int)(x1 * xRatio);
		rect.c =  (int)(x2 * xRatio);
		rect.b = (int) (y1 * xRatio);
		rect.d = (int)(y2 * xRatio);
		return rect;
	}

	private void initRect(Context context){
		//存在虚拟按键时需要减去其高度来计算底下的纵坐标
		boolean hasNavigationBar = checkDeviceHasNavigationBar(context);
		Log.d(TAG,"initRect() , hasNavigationBar = " + hasNavigationBar);
		if (hasNavigationBar){ //存在虚拟按键
			// Without a navigation bar the height stays 0, so nothing is subtracted from the
			// bottom below.
			this.navigationBarHeight = getNavigationBarHeight(context);
		}
		Log.d(TAG,"navigationBarHeight = " + navigationBarHeight);

		baseRect = new FaceDetect.b();
		// Each value is truncated after scaling. At xRatio 2.25 and a 126-pixel bar this gives
		// 114, 191, 954 and 1109 - 72 = 1037, which is roughly getGuidRect's frame multiplied by
		// xRatio.
		baseRect.a = (int) (51 * xRatio);
		baseRect.b = (int)( 85 * xRatio);
		baseRect.c = (int) (424 * xRatio);
		baseRect.d = (int)(493 * xRatio) - navigationBarHeight * 4 / 7;
	}



	/** 获取虚拟导航栏高度 */
	public static int getNavigationBarHeight(Context context){
		Resources resources = context.getResources();
		// Looks up the platform dimension by name in the "android" package and returns it in
		// pixels.
		int resourceId=resources.getIdentifier("navigation_bar_height","dimen", "android");
		int height = resources.getDimensionPixelSize(resourceId);
		Log.d(TAG,"getNavigationBarHeight , height = " + height);
		return height;
	}


	/** 既没有实体菜单键也没有实体返回键时认为存在虚拟导航栏 */
	@SuppressLint("NewApi")
	public static boolean checkDeviceHasNavigationBar(Context context){
	       boolean hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
	       boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
		   // A device with either a permanent menu key or a hardware back key is treated as having
		   // no navigation bar.
		   return !hasMenuKey && !hasBackKey;
	 }

	/** 需要显示时绘制人脸框范围 */
	public void drawGuidRange( boolean show) {
		if(show){
			drawRectRange();
		}
	}

	public void drawRectRange() {
		FaceDetect.b[] boxs = GarraDorHelper.getRect();
		// Only the first rect returned by GarraDorHelper is drawn; an empty array would throw
		// here.
		FaceDetect.b boxs0 = boxs[0];

		// surfaceDraw is used without a check, so setSurfaceDraw must have been called first. The
		// view is made visible before each draw.
		surfaceDraw.setVisibility(View.VISIBLE);
		surfaceDraw.drawSurfaceView(baseRect , boxs0);
	}

}
