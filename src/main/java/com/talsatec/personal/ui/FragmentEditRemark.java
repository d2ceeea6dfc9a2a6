/*
 * Edits a remark text and hands it back through EventBus. The starting text arrives as a Bundle
 * argument that onCreate reads and onActivityCreated places into the EditText. The toolbar's
 * confirm button posts the edited text as a String event and then returns, while the navigation
 * button returns without posting.
 */
package com.talsatec.personal.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.talsatec.personal.R;

import org.greenrobot.eventbus.EventBus;

public class FragmentEditRemark extends FragmentBase {

    private EditText remarkView;

    private String remark;

    public static FragmentEditRemark newInstance(String mRemark) {
        FragmentEditRemark fragmentEditRemark = new FragmentEditRemark();
        Bundle bundle = new Bundle();
        // Stored as Serializable, so onCreate reads it back with getSerializable and a cast; a
        // null remark is allowed.
        bundle.putSerializable("remark_content", mRemark);
        fragmentEditRemark.setArguments(bundle);
        return fragmentEditRemark;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            remark = (String) getArguments().getSerializable("remark_content");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.fragmentView = inflater.inflate(R.layout.fragment_person_edit_remark, container, false);
        return fragmentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        remarkView = (EditText) fragmentView.findViewById(R.id.editRemarkView);

        // A null or empty remark leaves the field as the layout defines it.
        if (!TextUtils.isEmpty(remark)) {
            remarkView.setText(remark);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // setToolbar checks isHidden again itself, so it can also be called directly.
        if (!isHidden()) {
            setToolbar();
        }
    }

    @Override
    public void setToolbar() {
        // Toolbar fields change only when the page is visible and a config exists, but the base
        // setToolbar and the back listener run in every case.
        if (!isHidden() && toolbarConfig != null) {
            toolbarConfig.toolbarVisibility = View.VISIBLE;
            toolbarConfig.navigationVisible = true;
            toolbarConfig.rightMenuVisible = true;
            toolbarConfig.rightMenuText = "确定";
            toolbarConfig.backgroundResId = 0;
            toolbarConfig.title = "填写备注";
        }

        super.setToolbar();

        if (activity != null) {
            activity.setOnBackPressedListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbarNavigation:
                navigateBack(v);
                break;
            case R.id.toolbarRightMenu:
                // The text is read only on confirm; any String subscriber on the default bus
                // receives it, including an empty string.
                remark = remarkView.getText().toString();
                EventBus.getDefault().post(remark);
                navigateBack(v);
                break;
        }
    }

    private void navigateBack(View v) {
        // With no previous fragment the base click handling decides where navigation goes.
        if (previousFragment != null) {
            showFragment(previousFragment, true);
        } else {
            super.onClick(v);
        }
    }
}
