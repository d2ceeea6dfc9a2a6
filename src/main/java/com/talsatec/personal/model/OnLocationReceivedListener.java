/*
 * Callback receiving a processed LocationDetails, an upload flag, and the raw AMapLocation.
 */
package com.talsatec.personal.model;

import com.amap.api.location.AMapLocation;

public interface OnLocationReceivedListener {
	void onLocationReceived(LocationDetails amapLocation, boolean needUpload,
			AMapLocation rawLocation);
}
