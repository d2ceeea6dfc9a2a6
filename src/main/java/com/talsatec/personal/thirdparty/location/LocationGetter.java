/*
 * Wraps the AMap location client so location results reach a single OnLocationReceivedListener as
 * LocationDetails, and runs AMap geocode searches. The constructor sets up repeating,
 * high-accuracy locating with address lookup every 2000 ms. getLocation or getLocationOverAgain
 * then start the client. getLocation also posts a handler message that stops locating and reports
 * a timeout failure unless onLocationChanged removes it within 30 seconds. stopLocation(true)
 * destroys the client and clears the listener, the handler and the geocode objects, so afterwards
 * the instance holds no client.
 */
package com.talsatec.personal.thirdparty.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.talsatec.personal.Application;
import com.talsatec.personal.model.LocationDetails;
import com.talsatec.personal.model.OnLocationReceivedListener;
import com.talsatec.personal.util.LogUtils;
import com.talsatec.personal.util.StringUtils;

public class LocationGetter implements Handler.Callback, AMapLocationListener {

	public final String tag = "LocationGetter";
	public AMapLocationClient locationClient = null;
	public AMapLocationClientOption locationOption = null;
	private OnLocationReceivedListener listener;
	private Handler handler;
	private Context context;

	public LocationGetter(Context context, OnLocationReceivedListener listener) {
		this.context = context;
		// The handler is bound to the constructing thread's looper, so handleMessage runs on that
		// thread when the timeout fires.
		this.handler = new Handler(this);
		this.listener = listener;
		this.locationClient = new AMapLocationClient(context);
		this.locationClient.setLocationListener(this);
		this.locationOption = new AMapLocationClientOption();
		// 设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
		locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		// 设置是否需要显示地址信息
		locationOption.setNeedAddress(true);
		// 设置是否只定位一次,默认为false
		locationOption.setOnceLocation(false);
		// 设置是否强制刷新WIFI，默认为强制刷新
		locationOption.setWifiActiveScan(true);
		// 设置是否允许模拟位置,默认为false，不允许模拟位置
		locationOption.setMockEnable(false);
		// Sets a default gap of 2000 ms between fixes. getLocationOverAgain overwrites it with its
		// own gap.
		locationOption.setInterval(2000);
		// 给定位客户端对象设置定位参数
		locationClient.setLocationOption(locationOption);

	}

	/**
	 * 
	 * 判断位置服务是否可用
	 */
	public static boolean isLocationAccessable() {
		boolean isAccess = false;
		// If Application.instance is missing or fine location permission is not granted, the
		// result stays false and no LocationManager is queried.
		if (Application.instance != null && ContextCompat.checkSelfPermission(
				Application.instance.getApplicationContext(),
				Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
			LocationManager lm = (LocationManager) Application.instance
					.getSystemService(Context.LOCATION_SERVICE);
			// Either provider is enough. With both disabled the result is false even when
			// permission is granted.
			if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
					|| lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
				isAccess = true;
			}
		}
		return isAccess;
	}

	/**
	 * 
	 * 判断纬度是否合法
	 */
	public static boolean isValidateLatitude(double latitude) {
		// Bounds are inclusive: 90 and -90 pass and 90.0001 fails. NaN fails both comparisons, so
		// it also returns false.
		return latitude <= 90 && latitude >= -90;
	}

	/**
	 * 
	 * 判断经度是否合法
	 */
	public static boolean isValidateLogitude(double logitude) {
		// Inclusive as well: -180 and 180 pass and 180.5 fails.
		return logitude <= 180 && logitude >= -180;
	}

	/**
	 * 
	 * 开始定位，30秒内没有收到定位结果则回调定位超时
	 * 
	 * @return AMapLocationClient
	 */
	public AMapLocationClient getLocation() {
		// Message 0 is the timeout. Each call posts another one, and the removeMessages(0) in
		// onLocationChanged clears every pending one when the first result arrives.
		handler.sendEmptyMessageDelayed(0, 30000);
		if (locationClient != null) {
			// 启动定位
			locationClient.startLocation();
		}
		return locationClient;
	}
	
	/**
	 * True only between a getLocationOverAgain call and the next stopLocation. It keeps repeat
	 * calls from restarting the client and is passed to the listener as the second argument.
	 */
	private boolean isRequesting = false;
	
	/**
	 * 
	 * 获取连续定位功能
	 * @param timeGap 多长时间定位一次，毫秒
	 */
	public AMapLocationClient getLocationOverAgain(long timeGap){
		// While a request is running, a new timeGap is ignored, so call stopLocation first to
		// change the interval.
		if (!isRequesting) {
			isRequesting = true;
			if (locationClient != null) {
				locationOption.setInterval(timeGap);// 多长时间定位一次(ms)
				locationClient.setLocationOption(locationOption);
				// 启动定位
				locationClient.startLocation();
			}
		}
		LogUtils.logInfo(tag, "获取定位信息……………");
		return locationClient;
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		// Runs when the 30-second timeout message is delivered. Locating stops, isRequesting
		// becomes false, and the listener receives failure details together with false and a null
		// location.
		stopLocation();
		// 达到定位时间，执行失败回调
		if (listener != null) {
			LocationDetails details = new LocationDetails();
			details.setErrorMessage("获取定位信息失败，定位超时");
			listener.onLocationReceived(details, false, null);
		}
		return true;
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		try {
			// Cancels the pending timeout because a result has arrived. After stopLocation(true)
			// the handler is null; the resulting NullPointerException is a RuntimeException, so it
			// is logged here instead of thrown.
			handler.removeMessages(0);
		} catch (RuntimeException e) {
			LogUtils.logErrorWithThrowable(tag, e);
		}
		LocationDetails details = new LocationDetails();
		if (listener != null) {
			if (location != null) {
				// 定位回调信息
				if (location.getErrorCode() == 0) {
					String province = location.getProvince();
					String city = location.getCity();
					String district = location.getDistrict();
					String street = location.getStreet();
					double latitude = location.getLatitude();
					double longitude = location.getLongitude();
					String addr = location.getAddress();
					details.setProvince(province);
					details.setCity(city);
					details.setDistrict(district);
					details.setStreet(street);
					details.setLatitude(latitude);
					details.setLongitude(longitude);
					details.setErrorMessage(null);
					details.setAddrStr(addr);
				} else {
					String error = location.getErrorInfo();
					// Empty or missing error info is replaced by a generic failure text, so the
					// listener still gets a message.
					if (StringUtils.isEmpty(error))
						error = "位置信息获取失败";
					details.setErrorMessage(error);
				}
			}
			// 没有定位结果时回调的位置信息为null
			listener.onLocationReceived(location != null ? details : null, isRequesting, location);
		} else {
			// With no listener to deliver to, locating is paused.
			stopLocation();
		}
	}

	/**
	 * 暂停定位
	 */
	public void stopLocation() {
		stopLocation(false);
	}

	/**
	 * 暂停定位，isDestroy为true时销毁定位客户端并置空相关对象，防止内存泄漏
	 */
	public void stopLocation(boolean isDestroy) {
		if (locationClient != null) {
			// isRequesting is reset only when a client exists.
			isRequesting = false;
			// 暂停位置信息获取
			locationClient.stopLocation();
			if (isDestroy) {
				// 销毁位置信息监听器
				locationClient.onDestroy();
				locationClient = null;
				locationOption = null;
				geocodeSearch = null;
				geocodeListener = null;
				listener = null;
				handler = null;
			}
		}
	}

	/**
	 * 逆地理编码查询
	 * 
	 * @param latLng
	 *            经纬度
	 * @param listener
	 *            逆地理编码监听器
	 */
	public void geocodeToAddress(LatLonPoint latLng, GeocodeSearch.OnGeocodeSearchListener listener) {
		ensureGeocodeSearch(listener);
		// Reverse-geocodes within a radius of 500 using AMAP coordinates. The result arrives
		// asynchronously at the listener kept by ensureGeocodeSearch.
		RegeocodeQuery query = new RegeocodeQuery(latLng, 500, GeocodeSearch.AMAP);
		geocodeSearch.getFromLocationAsyn(query);
	}

	/**
	 * 地理编码查询
	 * 
	 * @param address
	 *            详细地址
	 * @param cityCode
	 *            城市编码
	 * @param listener
	 *            地理编码监听器
	 */
	public void addressToGeocode(String address, String cityCode,
			GeocodeSearch.OnGeocodeSearchListener listener) {
		ensureGeocodeSearch(geocodeListener);
	}

	// 地理编码(坐标转地址)监听器
	private GeocodeSearch.OnGeocodeSearchListener geocodeListener;
	private GeocodeSearch geocodeSearch;

	/**
	 * 确保地理编码查询对象已经初始化，已有监听器时沿用原来的监听器
	 */
	private void ensureGeocodeSearch(GeocodeSearch.OnGeocodeSearchListener listener) {
		// The first non-null listener wins, and later arguments are replaced by the stored one.
		// For example, calling geocodeToAddress(p, B) after geocodeToAddress(p, A) still reports
		// to A.
		if (geocodeListener != null) {
			listener = geocodeListener;
		} else {
			geocodeListener = listener;
		}
		// The GeocodeSearch is created once and its listener is set only at that point.
		if (geocodeSearch == null) {
			geocodeSearch = new GeocodeSearch(context);
			// 设置地理编码(坐标转地址)监听器
			geocodeSearch.setOnGeocodeSearchListener(listener);
		}
	}

}
