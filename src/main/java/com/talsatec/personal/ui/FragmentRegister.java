/*
 * Runs the sign-up screen: mobile number, verification code, password and an agreement checkbox.
 * The next-step button turns on only when all three fields are non-empty and the box is checked.
 * Four listeners recompute that rule, each from its own changed value plus the current state of
 * the others. A bound TimerService drives the countdown shown on the get-code button. HttpUtils
 * calls back into onNetworkResponse, which branches on requestFix: 1 for the register reply and 3
 * for the code reply. A static field carries the typed number across pause and resume and is
 * emptied on destroy.
 */
package com.talsatec.personal.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import com.talsatec.personal.R;
import com.talsatec.personal.api.result.HttpUtils;
import com.talsatec.personal.api.result.NetworkResponse2;
import com.talsatec.personal.cache.CacheManager;
import com.talsatec.personal.constant.Constants;
import com.talsatec.personal.model.LoginUser;
import com.talsatec.personal.model.User;
import com.talsatec.personal.services.TimerService;
import com.talsatec.personal.util.LogUtils;
import com.talsatec.personal.util.MessageHelper;
import com.talsatec.personal.util.StringUtils;

public class FragmentRegister extends FragmentBase implements HttpUtils.ResponseCallback {
    /**
     * Static, so it is shared by every instance. It is written in onPause, put back into the field
     * in onResume, and reset to an empty string in onDestroy.
     */
    private static String savedMobile;
    /**
     * Used only for the first label after a code is sent; later labels come from the service's
     * remaining-time callback.
     */
    private static int countdownSeconds = 60; //默认倒数时间 60S
    private FragmentLogin loginFragment;
    private FragmentAboutApp agreementFragment; //协议Fragment

    private EditText mobileInput, passwordInput, verifyCodeInput;
    private CheckBox agreeCheckBox;
    private Button nextStepButton, getAuthCodeButton;

    /* 定时器服务绑定对象 */
    private TimerService.TimerBinder timerBinder;
    /**
     * Becomes true only in onServiceConnected, and it gates unbindService. unbindTimerService can
     * be reached from both onBackPressed and onDestroy, and this flag keeps a second call from
     * unbinding again.
     */
    private boolean bound = false;

    /**
     * Read from the cache when the view is set up and sent with the register request; the cache
     * entry is cleared after a successful registration.
     */
    private String wechatUnionId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return fragmentView = inflater.inflate(R.layout.fragment_register_new, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.wechatUnionId = (String) CacheManager.sharedInstance().get("wechat_login_unionid_cache");
        Intent intent = new Intent(activity, TimerService.class);
        // Binding is asynchronous, so timerBinder stays null until onServiceConnected runs. That
        // is why onResume and the code reply both check it for null.
        activity.bindService(intent, timerConnection, Context.BIND_AUTO_CREATE);

        mobileInput = (EditText) fragmentView.findViewById(R.id.mobileInputView);
        mobileInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence txt, int i, int i1, int i2) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable text) {
                // An empty mobile field always disables the button. For example, with the box
                // checked and a code typed, clearing the number still turns the button off.
                if (!TextUtils.isEmpty(text.toString())) {
                    // The other fields are null-checked because this watcher is installed before
                    // the checkbox and code field are looked up further down.
                    if (FragmentRegister.this.agreeCheckBox != null && FragmentRegister.this.verifyCodeInput != null && FragmentRegister.this.passwordInput != null && FragmentRegister.this.agreeCheckBox.isChecked()) {
                        if (!TextUtils.isEmpty(FragmentRegister.this.verifyCodeInput.getText().toString()) && !TextUtils.isEmpty(FragmentRegister.this.passwordInput.getText().toString())) {
                            FragmentRegister.this.nextStepButton.setEnabled(true);
                            FragmentRegister.this.nextStepButton.setBackgroundResource(R.drawable.btn_red_selector);
                        } else {
                            FragmentRegister.this.nextStepButton.setEnabled(false);
                            FragmentRegister.this.nextStepButton.setBackgroundResource(R.drawable.btn_register_normal);
                        }
                        return;
                    }

                    FragmentRegister.this.nextStepButton.setEnabled(false);
                    FragmentRegister.this.nextStepButton.setBackgroundResource(R.drawable.btn_register_normal);
                    return;
                }
                FragmentRegister.this.nextStepButton.setEnabled(false);
                FragmentRegister.this.nextStepButton.setBackgroundResource(R.drawable.btn_register_normal);
            }
        });

        passwordInput = (EditText) fragmentView.findViewById(R.id.passwordInputView);
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable text) {
                if (!TextUtils.isEmpty(text.toString())) {
                    // Same rule as the mobile watcher, with the password as the changed value and
                    // the mobile and code fields as the others.
                    if (FragmentRegister.this.agreeCheckBox != null && FragmentRegister.this.verifyCodeInput != null && FragmentRegister.this.mobileInput != null && FragmentRegister.this.agreeCheckBox.isChecked()) {
                        if (!TextUtils.isEmpty(FragmentRegister.this.verifyCodeInput.getText().toString()) && !TextUtils.isEmpty(FragmentRegister.this.mobileInput.getText().toString())) {
                            FragmentRegister.this.nextStepButton.setEnabled(true);
                            FragmentRegister.this.nextStepButton.setBackgroundResource(R.drawable.btn_red_selector);
                        } else {
                            FragmentRegister.this.nextStepButton.setEnabled(false);
                            FragmentRegister.this.nextStepButton.setBackgroundResource(R.drawable.btn_register_normal);
                        }
                        return;
                    }

                    FragmentRegister.this.nextStepButton.setEnabled(false);
                    FragmentRegister.this.nextStepButton.setBackgroundResource(R.drawable.btn_register_normal);
                    return;
                }
                FragmentRegister.this.nextStepButton.setEnabled(false);
                FragmentRegister.this.nextStepButton.setBackgroundResource(R.drawable.btn_register_normal);
            }
        });

        agreeCheckBox = (CheckBox) fragmentView.findViewById(R.id.argeeServierCheckBox);
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                // Unchecking always disables the button; checking enables it only if all three
                // fields already hold text.
                if (checked) {
                    if (FragmentRegister.this.mobileInput != null && FragmentRegister.this.verifyCodeInput != null && FragmentRegister.this.passwordInput != null && !TextUtils.isEmpty(FragmentRegister.this.mobileInput.getText().toString()) && !TextUtils.isEmpty(FragmentRegister.this.verifyCodeInput.getText().toString()) && !TextUtils.isEmpty(FragmentRegister.this.passwordInput.getText().toString())) {
                        FragmentRegister.this.nextStepButton.setEnabled(true);
                        FragmentRegister.this.nextStepButton.setBackgroundResource(R.drawable.btn_red_selector);
                        return;
                    }
                    FragmentRegister.this.nextStepButton.setEnabled(false);
                    FragmentRegister.this.nextStepButton.setBackgroundResource(R.drawable.btn_register_normal);
                    return;
                }
                FragmentRegister.this.nextStepButton.setEnabled(false);
                FragmentRegister.this.nextStepButton.setBackgroundResource(R.drawable.btn_register_normal);
            }
        });

        nextStepButton = (Button) fragmentView.findViewById(R.id.nextStepBtn);
        // The button starts disabled, because the listeners only react to later changes.
        nextStepButton.setEnabled(false);
        nextStepButton.setBackgroundResource(R.drawable.btn_register_normal);

        verifyCodeInput = (EditText) fragmentView.findViewById(R.id.verifyCodeView);
        verifyCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable text) {
                if (!TextUtils.isEmpty(text.toString())) {
                    // This watcher tests every condition in one expression, but the outcome
                    // matches the other watchers: all three fields non-empty and the box checked.
                    if (FragmentRegister.this.agreeCheckBox != null && FragmentRegister.this.mobileInput != null && FragmentRegister.this.passwordInput != null && FragmentRegister.this.agreeCheckBox.isChecked() && !TextUtils.isEmpty(FragmentRegister.this.mobileInput.getText().toString()) && !TextUtils.isEmpty(FragmentRegister.this.passwordInput.getText().toString())) {
                        FragmentRegister.this.nextStepButton.setEnabled(true);
                        FragmentRegister.this.nextStepButton.setBackgroundResource(R.drawable.btn_red_selector);
                        return;
                    }
                    FragmentRegister.this.nextStepButton.setEnabled(false);
                    FragmentRegister.this.nextStepButton.setBackgroundResource(R.drawable.btn_register_normal);
                    return;
                }
                FragmentRegister.this.nextStepButton.setEnabled(false);
                FragmentRegister.this.nextStepButton.setBackgroundResource(R.drawable.btn_register_normal);
            }
        });

        getAuthCodeButton = (Button) fragmentView.findViewById(R.id.getAuthCodeBtn);
        // The fragment itself is the click listener for these three views, and onClick dispatches
        // on the view id.
        fragmentView.findViewById(R.id.privacyView).setOnClickListener(this);
        getAuthCodeButton.setOnClickListener(this);
        nextStepButton.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a visible fragment with a toolbar config hides the toolbar, restores the saved
        // number and registers itself for back presses. Setting the text fires the mobile watcher,
        // which re-evaluates the button.
        if (!isHidden() && toolbarConfig != null) {
            toolbarConfig.toolbarVisibility = View.GONE;
            mobileInput.setText(FragmentRegister.savedMobile);
            activity.setOnBackPressedListener(this);
            setToolbar();
        }

        // When the service reports state 1, the get-code button stays disabled and shows the
        // remaining seconds. Returning to the screen mid-countdown therefore keeps the lock.
        if (timerBinder != null && timerBinder.getTimerServiceState() == 1) {
            getAuthCodeButton.setEnabled(false);
            getAuthCodeButton.setText("剩余" + timerBinder.getRemainTime() + "秒");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Keeps the typed number so onResume can put it back.
        FragmentRegister.savedMobile = mobileInput.getText().toString();
    }

    @Override
    public void onStop() {
        // The back-press hook is removed before the fragment stops, so the activity no longer
        // routes back presses here.
        activity.setOnBackPressedListener(null);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        if (timerBinder != null) {
            // The timer is destroyed through the binder before unbinding, while the binder is
            // still usable.
            timerBinder.destroyTimerService();
        }
        unbindTimerService();

        // Emptied so the next instance does not start with this instance's number.
        FragmentRegister.savedMobile = "";
        super.onDestroy();
    }

    private void unbindTimerService() {
        // All three conditions must hold. Any exception from unbindService is logged and
        // swallowed, and bound is reset either way.
        if (this.activity != null && this.timerConnection != null && bound) {
            try {
                this.activity.unbindService(this.timerConnection);
            } catch (Exception e) {
                LogUtils.logErrorWithThrowable(tag, e);
            }

            bound = false;
        }
    }

    @Override
    public void onClick(View v) {
        // All three fields are read before the switch, even for clicks that use none of them.
        String mobile = mobileInput.getText().toString();
        String password = passwordInput.getText().toString();
        String verifyCode = verifyCodeInput.getText().toString();

        switch (v.getId()) {
            case R.id.toolbarNavigation:
                // Returns to the login flow through the same path used after an existing-account
                // reply.
                showLoginFragment();
                break;

            case R.id.nextStepBtn:
                // Checks run in order: phone, then code, then password. The first failure puts an
                // error on that field and sends nothing.
                if (!StringUtils.isValidatePhoneNumber(mobile)) {
                    mobileInput.setError("请输入正确的手机号码");
                } else if (!StringUtils.isValidateVerifyCode(verifyCode)) {
                    verifyCodeInput.setError("验证码错误");
                } else if (!StringUtils.isValidatePassword(password)) {
                    passwordInput.setError("无效的密码\n长度为6-16个字符，不能包含空格，不能是9位以下纯数字");
                } else {
                    // Disabled so a second tap cannot resend while the request is pending; the
                    // failure branch of the register reply turns it back on.
                    nextStepButton.setEnabled(false);
                    hideSoftKeyboard();
                    showLoading();
                    // The stored user token is cleared before the register request is sent.
                    HttpUtils.getHttpUtils().clearUserToken();
                    HttpUtils.getHttpUtils().register(simpleName, mobile, wechatUnionId, verifyCode, password, 1, this);
                }
                break;

            case R.id.getAuthCodeBtn:

                // An invalid number sets an error and leaves the button enabled.
                if (StringUtils.isValidatePhoneNumber(mobile)) {
                    showLoadingDialog("验证码获取中...");
                    // Disabled until the reply arrives. On success it stays off while the
                    // countdown runs, or comes back on at once when there is no binder; on failure
                    // it is turned back on.
                    getAuthCodeButton.setEnabled(false);
                    HttpUtils.getHttpUtils().getRegisterAuthCode(simpleName, mobile, this);
                } else {
                    mobileInput.setError("请输入正确的手机号码");
                }

                break;

            case R.id.privacyView:
                // These static fields on FragmentAboutApp are set before the new instance is
                // created.
                FragmentAboutApp.title = "示例平台软件许可及服务协议";
                FragmentAboutApp.url = "http://dl.app.example/static/xy/xy_user.html";

                // Any agreement page already added is removed first, so only one sits in the
                // container.
                if (this.agreementFragment != null) {
                    this.removeFragmentWithNoAnim(this.agreementFragment);
                    this.agreementFragment = null;
                }

                agreementFragment = new FragmentAboutApp();
                setFragmentNext(agreementFragment);
                addFragment(R.id.activityLoginContainer, agreementFragment);
                break;
        }
    }

    /**
     * Order of preference: the previous fragment, then a login fragment kept from an earlier call,
     * and otherwise a new one added to the login container.
     */
    private void showLoginFragment() {
        if (this.previousFragment != null) {
            showFragment(previousFragment, true);
        } else {
            if (loginFragment != null) {
                setFragmentNext(loginFragment);
                showFragment(this.loginFragment, false);
            } else {
                loginFragment = new FragmentLogin();
                setFragmentNext(loginFragment);
                addFragment(R.id.activityLoginContainer, loginFragment);
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        // Returns true only when a previous fragment was shown. The timer service is unbound in
        // both cases.
        boolean isProcessed = true;
        unbindTimerService();
        if (previousFragment != null) {
            showFragment(previousFragment, true);
        } else {
            isProcessed = false;
        }
        return isProcessed;
    }

    @Override
    public void onNetworkResponse(int requestFix, NetworkResponse2 response) {
        // Every reply first dismisses the loading indicator.
        dismissLoading();
        super.onNetworkResponse(requestFix, response);
        // A code of 0 means success; any other value goes to the failure branch.
        int code = response.getCode();
        if (code == 0) {
            // 成功
            switch (requestFix) {
                // 注册
                case 1:
                    // If no user can be read from the reply, this branch does nothing more.
                    this.loginUser = response.getObject(LoginUser.class);
                    if (this.loginUser != null && this.loginUser.getUser() != null) {
                        // The number is taken from the input field and written into the returned
                        // user before it is saved.
                        this.loginUser.getUser().setMphonenum(mobileInput.getText().toString());
                        saveLoginUser();
                        LogUtils.logInfo(this.tag, " 当前注册用户： " + this.loginUser + "  " + this.loginUser.getAliOos());
                        // 初始化阿里云OSS
                        initAliyunOSS();

                        dismissLoading();

                        // The cached union id is cleared so a later registration does not send it
                        // again.
                        CacheManager.sharedInstance().clear("wechat_login_unionid_cache");
                        // The typed password is handed to the second registration step.
                        this.addFragment(R.id.activityLoginContainer, FragmentRegisterSecond.newInstance(null, passwordInput.getText().toString()));
                    }
                    break;

                // 获取注册验证码
                case 3:
                    this.dismissLoading();
                    MessageHelper.getInstance().showToast(activity, "验证码获取成功", Toast.LENGTH_SHORT);
                    // Without a binder there can be no countdown, so the button is turned back on
                    // right away.
                    if (timerBinder == null) {
                        getAuthCodeButton.setEnabled(true);
                        break;
                    }
                    // State 2 resumes the existing timer; any other state starts it.
                    if (timerBinder.getTimerServiceState() == 2) {
                        timerBinder.resumeTimerService();
                    } else {
                        timerBinder.startTimerService();
                    }

                    getAuthCodeButton.setText("剩余" + countdownSeconds + "秒");
                    // Each remaining-time update is posted to the UI thread. Any value above 0
                    // becomes the countdown label; 0 or below restores the get label and enables
                    // the button. For example, 3, 2, 1 show the countdown, and 0 unlocks the
                    // button.
                    timerBinder.setOnRemainTimeChangeListener(new TimerService.OnRemainTimeChangeListener() {
                        @Override
                        public void onRemainTimeChanged(final int seconds) {
                            // Updates that arrive while activity is null are dropped.
                            if (activity != null) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (seconds > 0) {
                                            getAuthCodeButton.setText("剩余" + seconds + "秒");
                                        } else {
                                            getAuthCodeButton.setText("获取");
                                            getAuthCodeButton.setEnabled(true);
                                        }
                                    }
                                });
                            }
                        }
                    });


                    break;


            }
        } else {
            switch (requestFix) {
                // 注册
                case 1:
                    // Any failed register reply turns the next-step button back on.
                    nextStepButton.setEnabled(true);
                    nextStepButton.setBackgroundResource(R.drawable.btn_red_selector);
                    // These three codes are all treated as "account exists": the number is saved
                    // locally, the password kept in memory, and the user is sent to login; code 5
                    // gets the "already registered" text and the others a success text.
                    if (code == 48 || code == 12 || code == 5) {
                        // 保存账号并跳转到登录页面
                        this.loginUser = new LoginUser();
                        // The number and password typed on this screen are saved as the login user
                        // before switching to the login screen.
                        User user = new User();
                        user.setMphonenum(mobileInput.getText().toString());
                        user.setPwd(passwordInput.getText().toString());
                        this.loginUser.setUser(user);
                        saveLoginUser();
                        showLoginFragment();

                        if (code == 5) {
                            MessageHelper.getInstance().showToast(activity, "手机号码已经被注册,请直接登录", Toast.LENGTH_SHORT);
                        } else {
                            MessageHelper.getInstance().showToast(activity, "注册成功，请直接登录", Toast.LENGTH_SHORT);
                        }


                    }
                    break;


                // 获取注册验证码
                case 3:
                    this.dismissLoading();
                    // The toast text is looked up in Constants.messages by the reply code.
                    MessageHelper.getInstance().showToast(activity, Constants.messages.get(response.getCode()), Toast.LENGTH_SHORT);
                    // The button comes back on so the user can ask for a code again.
                    getAuthCodeButton.setEnabled(true);
                    break;
            }
        }
    }

    /**
     * On connect, the connection stores the binder and sets bound. On disconnect, it stops the
     * timer through the binder stored earlier and clears bound.
     */
    private ServiceConnection timerConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            timerBinder = (TimerService.TimerBinder) service;
            LogUtils.logError(tag, "绑定成功……");
            bound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            timerBinder.stopTimerService();
            bound = false;
        }
    };
}
