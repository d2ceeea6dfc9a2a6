/*
 * Range checks for map coordinates, plus a check that the device can supply a location, which
 * prompts the user to turn on GPS when it is off.
 */
package com.talsatec.personal.util;

import android.content.Context;
import android.location.LocationManager;

import com.talsatec.personal.Application;
import com.talsatec.personal.R;

public class LocationUtils {

	/**
	 * 位置纬度的验证
	 */
	public static boolean isValidateLatitude(double value) {
		// Both bounds are inclusive, so 90 and -90 pass while 90.5 fails.
		return value <= 90 && value >= -90;
	}

	/**
	 * 位置经度的验证
	 */
	public static boolean isValidateLogitude(double value) {
		return value <= 180 && value >= -180;
	}

	/**
	 * 位置信息的验证
	 */
	public static boolean isLocationAccessable(Context context) {
		LocationManager locationManager = (LocationManager) Application.instance
				.getSystemService(Context.LOCATION_SERVICE);
		// The dialog depends only on GPS, so it can appear even when the network provider makes
		// the method return true.
		if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
				&& context != null) {
			MessageHelper.getInstance().showDialog(context,
					context.getString(R.string.tip_open_gps));
		}
		return locationManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER)
				|| locationManager
						.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
	}

}
