/*
 * Shows the refund result layout and closes the hosting activity from either the look-order button
 * or the toolbar navigation. onCreateView inflates the layout and hands it, together with the
 * fragment, to ViewInjector before returning it. The click handler and onNavigationClicked both
 * finish the activity.
 */
package com.talsatec.personal.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import com.talsatec.personal.R;
import com.talsatec.personal.fragment.FragmentBaseCompat;
import com.talsatec.personal.thirdparty.fragmentbinding.ViewInjector;

public class FragmentRefundResult extends FragmentBaseCompat {
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_refund_result, container, false);
        new ViewInjector(this, this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @OnClick(R.id.lookOrderBtn)
    public void onClickByButterKnife() {
        getActivity().finish();
    }

    @Override
    public boolean onNavigationClicked(View v) {
        getActivity().finish();
        // The activity is finished before false is returned; what false means is decided by the
        // caller in the base class.
        return false;
    }
}
