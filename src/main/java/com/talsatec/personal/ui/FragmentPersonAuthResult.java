/*
 * Shows the outcome of a personal identity-verification application, passed in through the
 * activity intent extra "personAuth". The application status code chooses the status label and
 * colour. A failed application hides the main section and shows the review reason instead. From
 * there the user can open FragmentPersonScanIdCardAuth to resubmit, and it is created once and
 * reused on later taps.
 */
package com.talsatec.personal.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talsatec.personal.R;
import com.talsatec.personal.model.UserPersonAuthInfo;
import com.talsatec.personal.util.MessageHelper;

public class FragmentPersonAuthResult extends FragmentBase {
    private UserPersonAuthInfo authInfo;
    /**
     * Created on the first resubmit tap and kept so later taps show the same instance instead of
     * adding another.
     */
    private FragmentPersonScanIdCardAuth scanIdCardFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_person_auth_result, container, false);
        return fragmentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Intent intent = activity.getIntent();
        // A missing extra is treated as an error: the toast is shown and the whole activity
        // closes.
        if (intent != null && intent.getSerializableExtra("personAuth") != null) {
            TextView applicantStatusView = (TextView) fragmentView.findViewById(R.id.applicantStatusView);
            TextView nameView = (TextView) fragmentView.findViewById(R.id.nameView);
            TextView IDNumberView = (TextView) fragmentView.findViewById(R.id.IDNumberView);
            LinearLayout workContainer = (LinearLayout) fragmentView.findViewById(R.id.workContainer);
            TextView authFailedReasonView = (TextView) fragmentView.findViewById(R.id.authFailedReasonView);
            View resubmitAuthView = fragmentView.findViewById(R.id.resubmitAuthView);
            resubmitAuthView.setOnClickListener(this);

            View applicantFailedView = fragmentView.findViewById(R.id.applicantFailedView);

            // The failure section starts hidden, and only status 2 reveals it.
            applicantFailedView.setVisibility(View.GONE);
            authInfo = (UserPersonAuthInfo) intent.getSerializableExtra("personAuth");

            if (authInfo != null) {
                // Status 1 means approved (green), 0 means under review (red), and 2 means failed.
                // Any other value leaves the status label at its layout default, though name and
                // ID number are still filled in.
                switch (authInfo.getApplyStatus()) {
                    case 1: {
                        applicantStatusView.setTextColor(Color.GREEN);
                        applicantStatusView.setText("审核通过");
                        break;
                    }
                    case 0: {
                        applicantStatusView.setText("审核中");
                        applicantStatusView.setTextColor(Color.RED);
                        break;
                    }
                    case 2: {
                        // On failure, the normal applicant section is replaced by the failure
                        // section, which holds the reviewer's reason.
                        fragmentView.findViewById(R.id.applicantParentView).setVisibility(View.GONE);
                        applicantFailedView.setVisibility(View.VISIBLE);

                        applicantStatusView.setText("审核失败");
                        applicantStatusView.setTextColor(Color.RED);

                        authFailedReasonView.setText(authInfo.getApplyReviewContont());
                        authFailedReasonView.setTextColor(Color.RED);
                        break;
                    }
                    default:
                        break;
                }
                nameView.setText(authInfo.getName());
                IDNumberView.setText(authInfo.getPno());
            }
        } else {
            MessageHelper.getInstance().showToast(activity, "未知错误", Toast.LENGTH_SHORT);
            activity.finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            if (toolbarConfig != null) {
                toolbarConfig.middleTitleVisible = true;
                toolbarConfig.title = activity.getString(R.string.personAuth);
                toolbarConfig.navigationVisible = true;
                setToolbar();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The base class handles the click first; this class adds only the resubmit case.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.resubmitAuthView: {
                // 重新认证
                if (scanIdCardFragment == null) {
                    scanIdCardFragment = new FragmentPersonScanIdCardAuth();
                    // Records the scan fragment as the next fragment before adding it to
                    // activityPersonAuthContainer.
                    setFragmentNext(scanIdCardFragment);
                    addFragment(R.id.activityPersonAuthContainer, scanIdCardFragment);
                } else {
                    showFragment(scanIdCardFragment, true);
                }
                break;
            }
            default:
                // do nothing
                break;
        }
    }
}
