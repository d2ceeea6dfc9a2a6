package com.talsatec.personal.ui;

import com.amap.api.location.AMapLocation;
import com.talsatec.personal.model.LocationDetails;
import com.talsatec.personal.model.OnLocationReceivedListener;
import com.talsatec.personal.thirdparty.location.LocationGetter;
import com.talsatec.personal.util.StringUtils;

/**
 * One location fix for FragmentMainBack: a good fix becomes the page's place, a failed one shows
 * the location error.
 */
class LocationCallback implements OnLocationReceivedListener {
    private FragmentMainBack fragment;

    LocationCallback(FragmentMainBack fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLocationReceived(LocationDetails location, boolean needUpload, AMapLocation rawLocation) {
        if (fragment.locationHelper != null) {
            fragment.locationHelper.stopLocation();
        }
        if (location == null || !StringUtils.isEmpty(location.getErrorMessage())
                || !LocationGetter.isValidateLatitude(location.latitude)) {
            fragment.onLocationFailed();
        } else {
            fragment.setAndSaveLocation(location);
        }
    }
}
