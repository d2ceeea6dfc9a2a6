/*
 * Shows the discovery menu: a friends' activity entry, a newest-activities entry and, for a
 * logged-in cached user whose type is 2, a nearby-people entry. The fragment itself is the click
 * listener for these entries and the back-press listener. onClick sends each entry either to a new
 * activity or to ActivityDiscovery with a fragment id, after the base click handling has run.
 */
package com.talsatec.personal.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talsatec.personal.R;
import com.talsatec.personal.constant.Constants;
import com.talsatec.personal.ui.dynamic.ActivityDynamic;

public class FragmentDiscovery extends FragmentBase {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.fragmentView = inflater.inflate(R.layout.fragment_discovery, container, false);
        return fragmentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // 好友动态
        View friendsDynamicView = fragmentView.findViewById(R.id.friendsDynamicView);
        // 最新活动
        View newActivityView = fragmentView.findViewById(R.id.newActivityView);

        // The fragment handles these clicks itself, and onClick tells the entries apart by id.
        friendsDynamicView.setOnClickListener(this);
        newActivityView.setOnClickListener(this);

        // Registered here and again in onResume, so the listener is restored whenever the page
        // becomes visible again.
        activity.setOnBackPressedListener(this);

        // Each step is null-checked before getUserType is read, so a missing login or user leaves
        // the nearby entry without a listener and its visibility and divider lines unchanged.
        if (ActivityMain.isUserLogin() && getCachedLoginUser() != null && getCachedLoginUser().getUser() != null &&
                getCachedLoginUser().getUser().getUserType() == 2) {
            // 附近人
            View nearPersonalView = fragmentView.findViewById(R.id.nearPersonalView);
            nearPersonalView.setOnClickListener(this);
            nearPersonalView.setVisibility(View.VISIBLE);
            fragmentView.findViewById(R.id.fragment_discovery_nearby_top_line).setVisibility(View.VISIBLE);
            fragmentView.findViewById(R.id.fragment_discovery_nearby_bottom_line).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Only a visible page sets up the shared toolbar, with no menus, a navigation button and
        // the discovery title.
        if (!isHidden() && toolbarConfig != null) {
            toolbarConfig.toolbarVisibility = View.VISIBLE;
            toolbarConfig.menuVisible = false;
            toolbarConfig.rightMenuVisible = false;
            toolbarConfig.navigationVisible = true;
            toolbarConfig.title = getString(R.string.discovery);
            setToolbar();

            activity.setOnBackPressedListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // The base handler runs first for every clicked view.
        super.onClick(v);

        switch (v.getId()) {
            case R.id.friendsDynamicView:
                // Friends' activity requires a login; without one a login dialog opens with an
                // empty string argument.
                if (ActivityMain.isUserLogin()) {
                    startActivity(new Intent(activity, ActivityDynamic.class));
                } else {
                    ActivityMain.showLoginDialog(activity, "");
                }
                break;
            case R.id.newActivityView:
                // activity is null while the fragment is detached, and the click is then ignored.
                if (activity != null) {
                    activity.startActivity(Constants.FRAGMENT_IDS.ALL_FREE, ActivityDiscovery.class);
                }
                break;
            case R.id.nearPersonalView:
                if (activity != null) {
                    activity.startActivity(Constants.FRAGMENT_IDS.NEARBY_PERSON, ActivityDiscovery.class);
                }
                break;
        }
    }
}
