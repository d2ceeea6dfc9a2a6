// Stand-in for the AMap map SDK's AMapOptions (not served by Maven Central): the logo position constant.
package com.amap.api.maps;

public class AMapOptions {

    public static final int LOGO_POSITION_BOTTOM_LEFT = 0;
}
