/*
 * Opens the map screen. onCreate sets the map layout and always puts the map-view fragment into
 * its container, with no intent extra to choose a different one.
 */
package com.talsatec.personal.ui;

import android.os.Bundle;

import com.talsatec.personal.R;
import com.talsatec.personal.constant.Constants;

/**
 * 地图页面的Activity，该Activity主要是未了可以和其他Fragment进行跳转
 *
 */
public class ActivityMap extends ActivityBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState) ;
        addContentView(R.layout.activity_map) ;

        // Lets create the map fragment
        switchFragment(
                getBeingOpendFragment(
                        Constants.FRAGMENT_IDS.BAIDU_MAP_VIEW)
                , R.id.activityBaiduMapContainer
                , false
                , false
        );
    }
}
