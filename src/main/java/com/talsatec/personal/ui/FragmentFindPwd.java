/*
 * Resets a forgotten password in two requests: first a verification code sent to the entered phone
 * number, then the new password together with that code. A bound countdown service controls when
 * another code may be requested. Its binder arrives asynchronously through the service connection
 * and is used in onResume and in the code-success branch. Text watchers enable the finish button
 * only when all three fields are filled, clicks check the fields before each request, and
 * onNetworkResponse handles request code 1 (the code) and request code 2 (the reset). The service
 * is bound in onActivityCreated and unbound in onDestroy.
 */
package com.talsatec.personal.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.talsatec.personal.R;
import com.talsatec.personal.api.result.HttpUtils;
import com.talsatec.personal.api.result.NetworkResponse2;
import com.talsatec.personal.constant.Constants;
import com.talsatec.personal.services.TimerService;
import com.talsatec.personal.util.LogUtils;
import com.talsatec.personal.util.MessageHelper;
import com.talsatec.personal.util.StringUtils;

/**
 * 找回密码
 */
public class FragmentFindPwd extends FragmentBase implements TextWatcher {

    /**
     * 验证码倒计时
     */
    private static int COUNTDOWN_SECONDS = 60;

    private EditText mobileInput;
    private EditText verifyCodeInput;
    private EditText newPwdInput;
    /**
     * 获取验证码
     */
    private Button getAuthCodeButton;
    /**
     * 重置密码: 完成按钮
     */
    private Button nextStepButton;

    /**
     * 获取验证码倒计时服务Binder
     */
    private TimerService.TimerBinder timerBinder;

    /**
     * Created on the first login tap when there is no previousFragment, then reused by later taps.
     */
    private FragmentLogin loginFragment;

    private boolean inputsCleared;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_find_pwd, container, false);
        return fragmentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Binding is requested before the views exist, and the binder may arrive later, so each
        // use of timerBinder checks it for null first.
        registerTimerService();

        mobileInput = (EditText) fragmentView.findViewById(R.id.mobileInputView);
        // All three inputs share this watcher, whose afterTextChanged recomputes the finish
        // button's state.
        mobileInput.addTextChangedListener(this);
        verifyCodeInput = (EditText) fragmentView.findViewById(R.id.verifyCodeView);
        verifyCodeInput.addTextChangedListener(this);
        getAuthCodeButton = (Button) fragmentView.findViewById(R.id.getAuthCodeBtn);
        newPwdInput = (EditText) fragmentView.findViewById(R.id.newPwdView);
        newPwdInput.addTextChangedListener(this);
        nextStepButton = (Button) fragmentView.findViewById(R.id.nextStepBtn);

        getAuthCodeButton.setOnClickListener(this);
        nextStepButton.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            // Navigation is hidden and the right menu shows the login label, which onClick handles
            // under toolbarRightMenu.
            if (toolbarConfig != null) {
                toolbarConfig.navigationIconFlag = 0;
                toolbarConfig.navigationVisible = false;
                toolbarConfig.middleTitleVisible = true;
                toolbarConfig.title = getString(R.string.findPwd);
                toolbarConfig.customViewVisible = false;
                toolbarConfig.rightMenuVisible = true;
                toolbarConfig.rightMenuText = getString(R.string.login);

                // The inputs are cleared only on the first visible resume, so partly entered data
                // is kept when returning to this screen.
                if (!inputsCleared) {
                    mobileInput.setText("");
                    verifyCodeInput.setText("");
                    newPwdInput.setText("");
                    inputsCleared = true;
                }

                setToolbar();
            }
        }
        // When the service reports state 1, which this code treats as a running countdown, the
        // button stays disabled and shows the seconds left, e.g. 42 remaining gives 剩余42秒.
        if (timerBinder != null) {
            final int state = timerBinder.getTimerServiceState();
            if (state == 1) {
                getAuthCodeButton.setEnabled(false);
                int remain = timerBinder.getRemainTime();
                getAuthCodeButton.setText("剩余" + remain + "秒");
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unbinding here pairs with the bind made in onActivityCreated.
        unregisterTimerService();
        super.onDestroy();
    }

    @Override
    public boolean onBackPressed() {
        // Returns true when it handled back by showing previousFragment; otherwise the base class
        // decides the result.
        boolean processed = true;
        if (previousFragment != null) {
            showFragment(previousFragment, true);
        } else {
            processed = super.onBackPressed();
        }
        return processed;
    }

    @Override
    public void onNetworkResponse(final int requestCode, final NetworkResponse2 response) {
        super.onNetworkResponse(requestCode, response);
        int responseCode = response.getCode();
        if (activity != null) {
            if (responseCode == 0) {
                switch (requestCode) {
                    // A sent code starts the countdown, or resumes it when the service reports
                    // state 2. The label starts at COUNTDOWN_SECONDS (60), and the listener posts
                    // each update to the UI thread, re-enabling the button once the remaining time
                    // reaches 0.
                    case 1: {
                        dismissLoading();

                        MessageHelper.getInstance().showToast(activity, "验证码获取成功", Toast.LENGTH_SHORT);
                        if (timerBinder != null) {
                            final int state = timerBinder.getTimerServiceState();
                            if (state == 2) {
                                timerBinder.resumeTimerService();
                            } else {
                                timerBinder.startTimerService();
                            }
                            getAuthCodeButton.setText("剩余" + COUNTDOWN_SECONDS + "秒");
                            timerBinder.setOnRemainTimeChangeListener(new TimerService.OnRemainTimeChangeListener() {
                                @Override
                                public void onRemainTimeChanged(final int remainTime) {
                                    if (activity != null) {
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (remainTime > 0) {
                                                    getAuthCodeButton.setText("剩余" + remainTime + "秒");
                                                } else {
                                                    getAuthCodeButton.setText("获取");
                                                    getAuthCodeButton.setEnabled(true);
                                                }
                                            }
                                        });
                                    }
                                }
                            });
                        }
                        break;
                    }
                    // After a reset the finish button is restored, and when a previousFragment
                    // exists the screen returns to it and removes itself.
                    case 2: {
                        nextStepButton.setEnabled(true);
                        nextStepButton.setText(R.string.finish);

                        MessageHelper.getInstance().showToast(activity, activity.getString(R.string.resetPwdSucceed),
                                Toast.LENGTH_SHORT);
                        if (previousFragment != null) {
                            showFragment(previousFragment, true);

                            removeFragmentWithNoAnim(this);
                        }
                        break;
                    }
                }
            } else {
                // A failure re-enables whichever button the request disabled; only a failed code
                // request also dismisses loading and shows the message mapped from the response
                // code.
                switch (requestCode) {
                    case 1: {
                        getAuthCodeButton.setEnabled(true);
                        dismissLoading();

                        MessageHelper.getInstance().showToast(activity, Constants.messages.get(responseCode), Toast.LENGTH_SHORT);
                        break;
                    }
                    case 2: {
                        nextStepButton.setEnabled(true);
                        nextStepButton.setText(R.string.finish);

                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The text of all three inputs is read on every click, including the login tap, which does
        // not use it.
        super.onClick(v);
        final String mobile = mobileInput.getText().toString();
        final String authCode = verifyCodeInput.getText().toString();
        final String newPwd = newPwdInput.getText().toString();
        switch (v.getId()) {
            // Login target order: previousFragment first, then the login fragment created earlier,
            // otherwise a new one added to the login container.
            case R.id.toolbarRightMenu: {
                if (previousFragment != null) {
                    showFragment(previousFragment, true);
                } else if (loginFragment != null) {
                    setFragmentNext(loginFragment);
                    showFragment(loginFragment, true);
                } else {
                    loginFragment = new FragmentLogin();
                    setFragmentNext(loginFragment);
                    addFragment(R.id.activityLoginContainer, loginFragment);
                }
                break;
            }
            case R.id.getAuthCodeBtn: {
                // The button is disabled before the request so another tap cannot send a second
                // code request; it is re-enabled on failure or when the countdown reaches 0.
                if (StringUtils.isValidatePhoneNumber(mobile)) {
                    showLoadingDialog("验证码获取中...");
                    getAuthCodeButton.setEnabled(false);
                    HttpUtils.getHttpUtils().findPwdAuthCode(mobile, 1, this);
                } else {
                    mobileInput.setError("请输入正确的手机号码");
                }
                break;
            }
            case R.id.nextStepBtn: {
                // Checks run in order and stop at the first invalid field; after that the button
                // is disabled and relabelled until the reset response restores it.
                if (!StringUtils.isValidatePhoneNumber(mobile)) {
                    mobileInput.setError("请输入正确的手机号码");
                    return;
                }
                if (!StringUtils.isValidateVerifyCode(authCode)) {
                    verifyCodeInput.setError("请输入正确的验证码");
                    return;
                }
                if (!StringUtils.isValidatePassword(newPwd)) {
                    newPwdInput.setError("无效的密码");
                    return;
                }

                nextStepButton.setEnabled(false);
                nextStepButton.setText("密码重置中...");
                HttpUtils.getHttpUtils().findPwd(mobile, authCode, newPwd, 2, this);
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        updateNextButtonState();
    }

    /**
     * Needs non-empty text in all three fields, e.g. with phone and code filled but the password
     * empty, the button gets the normal background and is disabled; format checks are left to
     * onClick.
     */
    private void updateNextButtonState() {
        if (mobileInput != null && verifyCodeInput != null && newPwdInput != null &&
                !TextUtils.isEmpty(mobileInput.getText().toString()) &&
                !TextUtils.isEmpty(verifyCodeInput.getText().toString()) &&
                !TextUtils.isEmpty(newPwdInput.getText().toString())) {
            nextStepButton.setBackgroundResource(R.drawable.btn_red_selector);
            nextStepButton.setEnabled(true);
        } else {
            nextStepButton.setBackgroundResource(R.drawable.btn_normal_bg);
            nextStepButton.setEnabled(false);
        }
    }

    /**
     * Stores the binder once binding completes; until then timerBinder is null and the countdown
     * steps are skipped.
     */
    private ServiceConnection timerServiceConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder binder) {
            timerBinder = (TimerService.TimerBinder) binder;
            LogUtils.logError(tag, "绑定成功……");
        }

        public void onServiceDisconnected(ComponentName className) {
            timerBinder.stopTimerService();
        }
    };

    /**
     * 绑定获取验证码倒计时服务
     */
    private void registerTimerService() {
        Intent intent = new Intent(activity, TimerService.class);
        activity.bindService(intent, timerServiceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * 解绑获取验证码倒计时服务
     */
    private void unregisterTimerService() {
        // Unbinding throws when the service is not bound, so the error is only logged.
        try {
            activity.unbindService(timerServiceConnection);
        } catch (Exception e) {
            LogUtils.logError(tag, "解绑服务出错……" + e.getMessage());
        }
    }
}
