/*
 * Hosts one fragment of the search flow. The caller picks the fragment through an intent extra,
 * and it is placed in the search container.
 */
package com.talsatec.personal.ui;

import android.os.Bundle;

import com.talsatec.personal.R;
import com.talsatec.personal.constant.Constants;

/**
 * 用户端Activity：为搜索起始点页面专设的Activity，用户可进入该页面之后，进行搜索动作
 *
 */
public class ActivityMainSearch extends ActivityBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState) ;
        addContentView(R.layout.activity_main_search) ;

        Constants.FRAGMENT_IDS fragID = (Constants.FRAGMENT_IDS) getIntent().getSerializableExtra("beingOpenedFragmentID") ;
        // A caller that passes no beingOpenedFragmentID extra gets the main search fragment.
        if (fragID == null) {
            fragID = Constants.FRAGMENT_IDS.MAIN_SEARCH ;
        }
        switchFragment(getBeingOpendFragment(fragID), R.id.activityMainSearchContainer, false, false) ;
    }

    @Override
    public void onBackPressed() {
        // Adds nothing to the default back handling.
        super.onBackPressed();
    }
}
