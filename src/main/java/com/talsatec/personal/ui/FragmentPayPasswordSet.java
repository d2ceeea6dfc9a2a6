/*
 * Final step of the pay-password flow, in two modes chosen by the showType argument. Mode 1 shows
 * a six-digit entry and sends the SHA-256 hash of the new password with the verify code from the
 * previous step. Mode 2 shows only the success container. A successful type 19 response replaces
 * this fragment with a new mode 2 instance that carries no code. A failed response re-enables the
 * button and shows the server message.
 */
package com.talsatec.personal.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.talsatec.personal.R;
import com.talsatec.personal.api.result.HttpUtils;
import com.talsatec.personal.api.result.NetworkResponse2;
import com.talsatec.personal.constant.Constants;
import com.talsatec.personal.util.MessageHelper;
import com.talsatec.personal.util.StringUtils;
import com.talsatec.personal.util.ViewAnimations;
import com.talsatec.personal.wigdet.payment.GridPasswordView;

/**
 * 设置新密码
 * <p/>
 * A simple {@link Fragment} subclass.
 * Use the {@link FragmentPayPasswordSet#newInstance} factory method to
 * create an instance of this fragment.
 */
public class FragmentPayPasswordSet extends FragmentBase {
    /**
     * 页面显示类型
     * 1,输入新密码；2,设置成功
     */
    private int showType;

    /**
     * 第一步验证码
     */
    private String verifyCode;

    /**
     * 设置密码
     */
    private GridPasswordView passwordView;

    /**
     * Set only in mode 1; it stays disabled while a request is pending.
     */
    private Button nextStepButton;

    /**
     * Arguments come in through newInstance, so they survive re-creation through this no-argument
     * constructor.
     */
    public FragmentPayPasswordSet() {
    }

    /**
     * @param codeType 1,输入新密码；2,设置成功
     * @param code 验证码
     * @return A new instance of fragment FragmentPayPasswordSet.
     */
    public static FragmentPayPasswordSet newInstance(int codeType, String code) {
        // Both values go in the arguments Bundle and are read back in onCreate.
        Bundle args = new Bundle();
        args.putInt("showType", codeType);
        args.putString("verifyCode", code);
        FragmentPayPasswordSet fragment = new FragmentPayPasswordSet();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // -1 when the key is missing; without any arguments showType stays 0.
            showType = bundle.getInt("showType", -1);
            verifyCode = bundle.getString("verifyCode");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No view injection here; the views are looked up in onActivityCreated.
        fragmentView = inflater.inflate(R.layout.fragment_pay_password_set_pwd, container, false);
        return fragmentView;
    }

    @Override
    public void onResume() {
        if (!this.isHidden() && toolbarConfig != null) {
            toolbarConfig.title = "新密码";
        }
        super.onResume();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View payPasswordSucceedContainer = fragmentView.findViewById(R.id.payPasswordSucceedContainer);
        View setPayPasswordContainer = fragmentView.findViewById(R.id.setPayPasswordContainer);
        // -1 hides the whole view and skips the load animation.
        if (showType == -1) {
            fragmentView.setVisibility(View.GONE);
        } else {
            switch (showType) {
                case 1: {
                    // Mode 1 without a code hides the view and returns before any listener or
                    // animation is set up.
                    if (StringUtils.isEmpty(verifyCode)) {
                        fragmentView.setVisibility(View.GONE);
                        return;
                    }
                    passwordView = (GridPasswordView) fragmentView.findViewById(R.id.payPasswordView);
                    nextStepButton = (Button) fragmentView.findViewById(R.id.nextStepBtn);
                    // Clicks are handled by this fragment's onClick.
                    nextStepButton.setOnClickListener(this);
                    payPasswordSucceedContainer.setVisibility(View.GONE);
                    break;
                }
                case 2:
                    setPayPasswordContainer.setVisibility(View.GONE);
                    break;
                // Any other value, such as 0, leaves both containers visible.
                default:
                    break;
            }
            // 页面加载动画
            ViewAnimations.afterLoadingAnim(fragmentView, 0.9f, 800);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.nextStepBtn: {
                String passWord = passwordView.getPassWord();
                // The password must pass the same check as a verify code; the message states six
                // digits.
                if (!StringUtils.isValidateVerifyCode(passWord)) {
                    MessageHelper.getInstance().showToast(activity, "无效的密码,密码由六个数字组成");
                    return;
                }
                // Disabled until the response arrives; the failure branch enables it again.
                nextStepButton.setEnabled(false);
                // Only the hash of the password is sent, never the plain digits.
                String shaPassword = StringUtils.encodeToSHA256(passWord);
                // 设置密码
                HttpUtils.getHttpUtils().setPayPassword(this.getClass().getSimpleName(), shaPassword, verifyCode, this);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onNetworkResponse(int type, NetworkResponse2 response) {
        super.onNetworkResponse(type, response);
        int respCode = response.getCode();
        if (respCode == 0) {
            switch (type) {
                case 19: {
                    // 设置密码成功
                    addFragment(R.id.activityPayPasswordContainer, FragmentPayPasswordSet.newInstance(2, null));
                    removeFragmentWithNoAnim(this);
                    break;
                }
                default:
                    break;
            }
        } else {
            // Re-enabled so the user can try again after any failed response.
            nextStepButton.setEnabled(true);
            MessageHelper.getInstance().showToast(activity, Constants.messages.get(respCode));
        }
    }
}
