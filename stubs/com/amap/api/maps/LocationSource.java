// Stand-in for the AMap map SDK's LocationSource (not served by Maven Central): supplies the my-location fixes the map shows.
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {

    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
