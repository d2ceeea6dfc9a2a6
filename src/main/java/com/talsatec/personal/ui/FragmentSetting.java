/*
 * Shows the settings screen, with entries for account security, two about pages, an external page
 * for the seller app, and logout. The content container starts invisible and is revealed with an
 * animation by a Handler message sent 300 ms after setup. Sub-pages are added to the activity's
 * activityMyAccountContainer. Logout clears the stored login state and reopens the main activity
 * on its login fragment.
 */
package com.talsatec.personal.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.talsatec.personal.Application;
import com.talsatec.personal.R;
import com.talsatec.personal.constant.Constants;
import com.talsatec.personal.api.result.NetworkResponse2;
import com.talsatec.personal.api.result.HttpUtils;
import com.talsatec.personal.util.MessageHelper;
import com.talsatec.personal.util.ViewAnimations;

public class FragmentSetting extends FragmentBase {

    /**
     * Kept invisible until handleMessage reveals it.
     */
    private View viewContainer;

    private FragmentAccountSecurity accountSecurityFragment;
    private FragmentAbout aboutFragment;
    private FragmentAboutApp aboutAppFragment;

    private Handler handler;

    /**
     * Request ID passed to logout; its response is handled in the case 1 branch of
     * onNetworkResponse.
     */
    private final int valueOne = 1;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        fragmentView = inflater.inflate(R.layout.fragment_setting, container, false);

        return fragmentView;

    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        viewContainer = fragmentView.findViewById(R.id.viewContainer);
        viewContainer.setVisibility(View.INVISIBLE);

        View becomeSellerContainer = fragmentView.findViewById(R.id.becomeSellerContainer);
        becomeSellerContainer.setOnClickListener(this);

        loginUser = getLoginUser();

        // Without a logged-in user, only the become-seller container gets a click listener and no
        // reveal message is sent, so the container stays invisible. Only user type 1 sees the
        // become-seller entry.
        if (loginUser != null && loginUser.getUser() != null) {

            if (loginUser.getUser().getUserType() == 1) {

                becomeSellerContainer.setVisibility(View.VISIBLE);

            } else {

                becomeSellerContainer.setVisibility(View.GONE);

            }

            handler = new Handler(this);

            View accountSecurityView = fragmentView.findViewById(R.id.accountSecurityView);
            View ratingView = fragmentView.findViewById(R.id.ratingView);
            View contactView = fragmentView.findViewById(R.id.contactView);
            View understandUsView = fragmentView.findViewById(R.id.understandUsView);
            View aboutView = fragmentView.findViewById(R.id.aboutView);
            Button logoutButton = (Button) fragmentView.findViewById(R.id.logoutView);

            fragmentView.findViewById(R.id.becomeSellerView).setOnClickListener(this);
            logoutButton.setOnClickListener(this);
            accountSecurityView.setOnClickListener(this);
            ratingView.setOnClickListener(this);
            contactView.setOnClickListener(this);
            understandUsView.setOnClickListener(this);
            aboutView.setOnClickListener(this);

            // Delays the reveal by 300 ms; handleMessage does not check the message's what value.
            handler.sendEmptyMessageDelayed(0, 300);

        }

    }


    /**
     * Reveals and animates the container for any message and returns true to mark it as handled.
     */
    @Override
    public boolean handleMessage(Message msg) {

        viewContainer.setVisibility(View.VISIBLE);
        ViewAnimations.afterLoadingAnim(viewContainer);

        return true;

    }


    @Override
    public void onResume() {

        super.onResume();

        if (!isHidden() && toolbarConfig != null) {

            toolbarConfig.navigationVisible = false;
            toolbarConfig.menuVisible = false;
            toolbarConfig.middleTitleVisible = true;
            toolbarConfig.title = getString(R.string.settings);
            setToolbar();

        }

    }


    @Override
    public void onClick(View view) {

        super.onClick(view);

        switch (view.getId()) {

            case R.id.accountSecurityView:

                // The account security page is created once and afterwards only shown again, while
                // the two about pages below are removed and recreated on every tap.
                if (accountSecurityFragment == null) {

                    accountSecurityFragment = new FragmentAccountSecurity();
                    setFragmentNext(accountSecurityFragment);
                    addFragment(R.id.activityMyAccountContainer, accountSecurityFragment);

                } else {

                    showFragment(accountSecurityFragment, false);

                }

                break;

            case R.id.understandUsView:

                if (aboutAppFragment != null) {

                    removeFragmentWithNoAnim(aboutAppFragment);

                }

                aboutAppFragment = new FragmentAboutApp();
                setFragmentNext(aboutAppFragment);
                addFragment(R.id.activityMyAccountContainer, aboutAppFragment);

                break;

            case R.id.becomeSellerView:

                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("http://a.app.qq.com/o/simple.jsp?pkgname=com.talsatec.seller"));

                // resolveActivity checks that some app can view the link; without one nothing
                // happens, instead of startActivity throwing ActivityNotFoundException.
                if (intent.resolveActivity(activity.getPackageManager()) != null) {

                    startActivity(intent);

                }

                break;

            case R.id.aboutView:

                if (aboutFragment != null) {

                    removeFragmentWithNoAnim(aboutFragment);

                }

                aboutFragment = new FragmentAbout();
                setFragmentNext(aboutFragment);
                addFragment(R.id.activityMyAccountContainer, aboutFragment);

                break;

            case R.id.logoutView:

                //退出登录……
                showLoadingDialog("正在退出登录……");
                HttpUtils.getHttpUtils().logout(valueOne, this);

                break;

        }

    }


    @Override
    public void onNetworkResponse(int requestID, NetworkResponse2 response) {

        super.onNetworkResponse(requestID, response);
        int code = response.getCode();

        // Loading is dismissed before the code check, so failed responses close it too; a failure
        // then shows the server message for its code.
        dismissLoading();

        if (code == 0) {

            switch (requestID) {

                case 1:

                    dismissLoading();

                    // Login info is cleared and the open-activity list emptied before the main
                    // activity is restarted with the LOGIN fragment ID as the fragment to open.
                    // The restart goes through Application.currentActivity and is skipped when
                    // that is null.
                    ActivityBase.clearLoginInfo();

                    if (activity != null) {

                        Application.openedActivities.clear();

                        Intent intent = new Intent(activity, ActivityMain.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("beingOpenedFragmentID", Constants.FRAGMENT_IDS.LOGIN);

                        if (Application.currentActivity != null) {

                            ActivityBase.closeAllOpenedActivity();
                            Application.currentActivity.startActivity(intent);

                        }

                    }

                    break;

            }

        } else {

            MessageHelper.getInstance().showToast(activity, Constants.messages.get(code), Toast
                    .LENGTH_LONG);

        }

    }


}
