package com.talsatec.personal.supermaket.ui.fragment;

import android.support.v4.content.ContextCompat;

import com.talsatec.personal.R;
import com.talsatec.personal.supermaket.ui.view.SlidingTabLayout;

/**
 * 订单状态标签的指示条颜色
 */
public class TabColorizer implements SlidingTabLayout.TabColorizer {

    private final FragmentSuperOrder fragment;

    public TabColorizer(FragmentSuperOrder fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getIndicatorColor(int position) {
        return ContextCompat.getColor(fragment.getActivity(), R.color.title_color_green);
    }
}
