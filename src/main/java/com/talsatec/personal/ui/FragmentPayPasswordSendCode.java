/*
 * Screen that asks the logged-in user for the SMS code needed before a pay password can be set. On
 * activity creation it binds the timer service, shows the user's phone number and, after a delay,
 * requests the code. A successful code response marks the code as obtained and starts the resend
 * countdown through the service binder. The six-cell code view stores the full entry and enables
 * the next button, whose click posts the code for checking. A successful check unbinds the timer
 * and replaces this fragment with FragmentPayPasswordSet, passing the same code along.
 */
package com.talsatec.personal.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.talsatec.personal.R;
import com.talsatec.personal.api.HttpRequester;
import com.talsatec.personal.api.result.HttpUtils;
import com.talsatec.personal.api.result.NetworkResponse2;
import com.talsatec.personal.constant.Constants;
import com.talsatec.personal.model.request.ReqCheckVerificationCodeObj;
import com.talsatec.personal.model.response.ResObj;
import com.talsatec.personal.services.TimerService;
import com.talsatec.personal.thirdparty.fragmentbinding.ViewInjector;
import com.talsatec.personal.util.LogUtils;
import com.talsatec.personal.util.MessageHelper;
import com.talsatec.personal.util.StringUtils;
import com.talsatec.personal.util.ViewAnimations;
import com.talsatec.personal.wigdet.payment.GridPasswordView;

/**
 * 设置支付密码
 * <p>
 * A simple {@link Fragment} subclass.
 */
public class FragmentPayPasswordSendCode extends FragmentBase {
    /**
     * 手机号码
     */
    @BindView(R.id.phoneView)
    TextView phoneView;

    /**
     * 验证码
     */
    @BindView(R.id.authCodeView)
    GridPasswordView authCodeView;

    /**
     * 倒计时
     */
    @BindView(R.id.timeingTextView)
    TextView timeingTextView;

    /**
     * 下一步
     */
    @BindView(R.id.nextStepBtn)
    Button nextStepBtn;

    /**
     * 验证码
     */
    private String code;

    /**
     * 请求帮助类
     */
    private HttpRequester requestHelper;

    /**
     * 是否已获取验证码
     */
    private boolean canResend;

    /**
     * 定时器服务
     */
    private TimerService.TimerBinder timerBinder;

    /**
     * 重发间隔
     */
    private final int resendInterval = 60;

    /**
     * 是否绑定定时器服务成功
     */
    private boolean serviceBound = false;

    /**
     * Android re-creates fragments through a public no-argument constructor, so this one must
     * stay.
     */
    public FragmentPayPasswordSendCode() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is kept in fragmentView because the load animation in
        // onActivityCreated runs on it.
        fragmentView = inflater.inflate(R.layout.fragment_pay_password_send_code, container, false);
        // The @BindView fields are used from onActivityCreated on, so injection happens here,
        // right after inflation.
        new ViewInjector(this, this, fragmentView);
        return fragmentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Created here and finished in onDestroyView.
        requestHelper = new HttpRequester(this);
        // 绑定定时器服务
        Intent bindTimerServiceIntent = new Intent(activity, TimerService.class);
        // BIND_AUTO_CREATE starts the service if needed; timerBinder stays null until
        // onServiceConnected runs.
        activity.bindService(bindTimerServiceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        // This loading view stays up until onServiceConnected hides it.
        activity.showLoadingView(true);
        authCodeView.togglePasswordVisibility();
        // The listener fills code and toggles the next button as cells change.
        authCodeView.setOnPasswordChangedListener(passwordChangeListener);
        // 获取手机号码
        if (getLoginUser() != null
                && getLoginUser().getUser() != null) {
            // Without a logged-in user, phoneView keeps whatever text the layout gives it.
            String phone = getLoginUser().getUser().getMphonenum();
            phoneView.setText(Html.fromHtml(
                    "请填写<big><font color='#ff596b'>" + phone + "</font></big>收到的短信验证码"));
        }
        // 页面加载动画
        ViewAnimations.afterLoadingAnim(fragmentView, 0.9f, 800);
        // 支付密码验证码
        showLoading();
        // The code request is delayed 2000 ms, which gives the service binding time to connect,
        // since the success branch for type 18 skips the countdown while timerBinder is null.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The result comes back through onNetworkResponse.
                HttpUtils.getHttpUtils().getPayPasswordCode(getClass().getSimpleName(), FragmentPayPasswordSendCode.this);
            }
        }, 2000);
    }

    @Override
    public void onResume() {
        if (!this.isHidden() && toolbarConfig != null) {
            toolbarConfig.title = "设置密码";
        }
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The countdown is stopped through the binder before unbinding, while the binder is still
        // connected.
        if (timerBinder != null) {
            timerBinder.destroyTimerService();
        }
        unbindTimerService();
        if (requestHelper != null) {
            requestHelper.finish();
        }
    }

    @OnClick({R.id.nextStepBtn})
    public void onClickByButterKnife(View v) {
        // Both must hold: canResend turns true only after a successful type 18 response, and code
        // is filled only once the view reaches its maximum length.
        if (canResend && !TextUtils.isEmpty(code)) {
            if (StringUtils.isValidateVerifyCode(code)) {
                showLoading();
                ReqCheckVerificationCodeObj checkObj = new ReqCheckVerificationCodeObj();
                checkObj.setCode(code);
                // The path doubles as the request id, which onRequestSuccess matches with the same
                // string.
                requestHelper.POST("v1.0/userwallet/verificationCode", checkObj);
            } else {
                MessageHelper.getInstance().showToast(activity, "无效的验证码");
            }
        } else {
            MessageHelper.getInstance().showToast(activity, "未获取验证码");
        }
    }

    @Override
    public void onRequestSuccess(String requestId, ResObj resObj, boolean dataFromCache) {
        dismissLoading();
        super.onRequestSuccess(requestId, resObj, dataFromCache);
        if (ResObj.CODE_SUCCESS == resObj.getCode()) {
            switch (requestId) {
                case "v1.0/userwallet/verificationCode": {
                    unbindTimerService();
                    // Mode 1 of FragmentPayPasswordSet needs a non-empty code; otherwise it hides
                    // itself.
                    addFragment(R.id.activityPayPasswordContainer, FragmentPayPasswordSet.newInstance(1, code));
                    removeFragmentWithNoAnim(this);
                    break;
                }
                default:
                    break;
            }
        }
    }

    @Override
    public void onNetworkResponse(int type, NetworkResponse2 response) {
        dismissLoading();
        super.onNetworkResponse(type, response);
        // 0 means success; any other code is turned into a message through Constants.messages.
        int respCode = response.getCode();
        if (respCode == 0) {
            switch (type) {
                case 18: {
                    canResend = true;
                    MessageHelper.getInstance().showToast(activity, "验证码获取成功", Toast.LENGTH_SHORT);
                    // A null binder means the service has not connected yet; then only the toast
                    // is shown and no countdown starts.
                    if (timerBinder == null) {
                        break;
                    }
                    // State 2 resumes the timer; any other state starts it.
                    if (timerBinder.getTimerServiceState() == 2) {
                        timerBinder.resumeTimerService();
                    } else {
                        timerBinder.startTimerService();
                    }
                    // Shows the full 60-second interval until the first tick arrives.
                    timeingTextView.setText(Html.fromHtml("<font color='ff596b'>" +
                            resendInterval + "</font>秒后重新发送"));
                    timerBinder.setOnRemainTimeChangeListener(new TimerService.OnRemainTimeChangeListener() {
                        @Override
                        public void onRemainTimeChanged(final int remainTime) {
                            // A tick from the service may arrive after the fragment is detached,
                            // when activity is null.
                            if (activity != null) {
                                // Text updates are posted to the UI thread, since views may only
                                // be changed there.
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // a tick posted before the view went away (the code step ends on success)
                                        if (timeingTextView == null) {
                                            return;
                                        }
                                        // A remaining time of 0 or below is shown as 0.
                                        if (remainTime > 0) {
                                            timeingTextView.setText(Html.fromHtml("<font color='ff596b'>" +
                                                    remainTime + "</font>秒后重新发送"));
                                        } else {
                                            timeingTextView.setText(Html.fromHtml("<font color='ff596b'>0</font>秒后重新发送"));
                                        }
                                    }
                                });
                            }
                        }
                    });
                }
                break;
                default:
                    break;
            }
        } else {
            switch (type) {
                case 18: {
                    dismissLoading();
                    break;
                }
                default:
                    break;
            }
            // Every failed response, of any type, shows the message mapped to its code.
            MessageHelper.getInstance().showToast(activity, Constants.messages.get(respCode));
        }
    }

    @Override
    public boolean onBackPressed() {
        // Unbinds before navigating back, so the connection does not outlive the screen.
        unbindTimerService();
        return super.onBackPressed();
    }

    private void unbindTimerService() {
        if (activity != null && serviceConnection != null) {
            // The serviceBound guard means success, back and destroy can all call this while
            // unbindService runs at most once per binding; an exception it throws is only logged.
            if (serviceBound) {
                try {
                    activity.unbindService(serviceConnection);
                } catch (Exception e) {
                    LogUtils.e(tag, e);
                }
                serviceBound = false;
            }
        }
    }

    /**
     * 监听密码变化事件
     */
    GridPasswordView.OnPasswordChangedListener passwordChangeListener = new GridPasswordView.OnPasswordChangedListener() {
        @Override
        public void onMaxLength(String pwd) {
            // Only a full-length entry is stored; later shorter edits leave code as it was, but
            // onChanged then disables the button.
            code = pwd;
        }

        @Override
        public void onChanged(String pwd) {
            // For example, 5 digits give a disabled button with the normal background, and 6
            // digits enable it with the red selector.
            if (pwd.length() != 6) {
                nextStepBtn.setEnabled(false);
                nextStepBtn.setBackgroundResource(R.drawable.btn_normal_bg);
            } else {
                nextStepBtn.setEnabled(true);
                nextStepBtn.setBackgroundResource(R.drawable.btn_red_selector);
            }
        }
    };

    /**
     * 定时器
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            timerBinder = (TimerService.TimerBinder) service;
            if (activity != null) {
                activity.showLoadingView(false);
            }
            // From here on, unbindTimerService will actually unbind.
            serviceBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clearing the flag stops unbindTimerService from unbinding a connection that is
            // already gone.
            timerBinder.stopTimerService();
            serviceBound = false;
        }
    };
}
