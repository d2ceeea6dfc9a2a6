/*
 * Shows the app name and version on the about screen, and sets a toolbar with back navigation and
 * no right menu while the fragment is visible.
 */
package com.talsatec.personal.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.talsatec.personal.R;
import com.talsatec.personal.thirdparty.fragmentbinding.ViewInjector;
import com.talsatec.personal.util.AppUtils;

/**
 * 关于界面
 */
public class FragmentAbout extends FragmentBase {
    @BindView(R.id.txt_version_name)
    TextView txtVersionName;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about, container, false);
        // Binds txtVersionName from the inflated view; this must run before the setText below,
        // which would otherwise use a null field.
        new ViewInjector(this, this, view);
        txtVersionName.setText(getString(R.string.app_name) + "\t" + AppUtils.getVersionName());
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped when the fragment is hidden or has no toolbarConfig, so a hidden fragment does
        // not change the toolbar.
        if (!isHidden() && toolbarConfig != null) {
            toolbarConfig.rightMenuVisible = false;
            toolbarConfig.customViewVisible = false;
            toolbarConfig.navigationVisible = true;
            toolbarConfig.title = getString(R.string.aboutApp);
            setToolbar();
        }
    }
}
