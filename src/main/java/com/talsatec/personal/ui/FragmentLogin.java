/*
 * Drives a phone-and-password login screen that doubles as a WeChat account-binding screen. When a
 * unionId sits in the shared CacheManager under "wechat_login_unionid_cache", the screen is
 * retitled and the submit button posts a bind request instead of a plain login. On every resume, a
 * WeChat authorization code cached under "wechat_login_code_cache" is consumed once and exchanged
 * for a user; an unbound account is sent on to ActivityWechatLogin with its key cached as the
 * unionId. Both network callback styles, path-based onRequestSuccess and request-type-based
 * onNetworkResponse, end in handleLoginUser, which stores the user and decides where to go from
 * skipPage.
 */
package com.talsatec.personal.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.talsatec.personal.R;
import com.talsatec.personal.api.HttpRequester;
import com.talsatec.personal.api.result.HttpUtils;
import com.talsatec.personal.api.result.NetworkResponse2;
import com.talsatec.personal.cache.CacheManager;
import com.talsatec.personal.constant.Constants;
import com.talsatec.personal.model.LoginUser;
import com.talsatec.personal.model.User;
import com.talsatec.personal.model.request.ReqWechatBindObj;
import com.talsatec.personal.model.request.ReqWechatLoginObj;
import com.talsatec.personal.model.response.ResObj;
import com.talsatec.personal.thirdparty.push.PushManager;
import com.talsatec.personal.thirdparty.wechat.utils.WechatGlobals;
import com.talsatec.personal.ui.customeview.OneKeyDeleteEditView;
import com.talsatec.personal.util.MessageHelper;
import com.talsatec.personal.util.NetworkUtil;
import com.talsatec.personal.util.PreferenceUtils;
import com.talsatec.personal.util.StringUtils;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Serves as the click listener for its own views through the onClick override, and as the
 * HttpUtils.ResponseCallback handed to HttpUtils.login.
 */
public class FragmentLogin extends FragmentBase implements HttpUtils.ResponseCallback {
    private OneKeyDeleteEditView mobileInput, passwordInput;
    private Button nextStepButton;
    /**
     * Both sub-screens are created on the first click of their link and then reused by
     * showFragment on later clicks.
     */
    private FragmentFindPwd findPwdFragment;
    private FragmentRegister registerFragment;
    private HttpRequester httpRequester;

    /**
     * Read from the "SKIP_PAGE" argument and left at 0 when there are no arguments;
     * handleLoginUser picks the post-login destination from it, and it is forwarded to
     * ActivityWechatLogin.
     */
    private int skipPage;

    //用来确认是否由微信登录进来
    private String unionId;
    /**
     * Created and registered with WechatGlobals.appId on the first WeChat button click, then
     * reused.
     */
    private IWXAPI wxApi;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept in fragmentView because onActivityCreated looks up every child view through it.
        return fragmentView = inflater.inflate(R.layout.fragment_login, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without arguments skipPage stays 0, so a successful login opens ActivityMain.
        if (getArguments() != null) {
            skipPage = getArguments().getInt("SKIP_PAGE");
        }

        httpRequester = new HttpRequester(this);

        TextView title = fragmentView.findViewById(R.id.topTitleTextView);
        View wechatLoginTitleContainer = fragmentView.findViewById(R.id.wechatLoginTitleContainer);
        View wechatLogin = fragmentView.findViewById(R.id.wechatLoginBtn);
        wechatLogin.setOnClickListener(this);

        mobileInput = fragmentView.findViewById(R.id.mobileInputView);
        // Eleven characters is the cap for the phone field; the password field is capped at 16
        // below.
        mobileInput.setMaxLength(11);
        mobileInput.setInputType(InputType.TYPE_CLASS_PHONE);
        mobileInput.setHint("请输入手机号码");
        mobileInput.setInputViewActionListener(new OneKeyDeleteEditView.ActionListener() {
            @Override
            public void onAction(int actionId) {
                // Only action id 2 is handled, by clearing and then re-requesting focus on the
                // same field; every other id is ignored.
                if (2 == actionId) {
                    mobileInput.clearFocus();
                    mobileInput.requestFocus();
                }
            }
        });

        mobileInput.setTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The submit button is enabled only when both fields are non-empty; the password
                // watcher mirrors this rule, so editing either field re-evaluates it.
                if (TextUtils.isEmpty(editable.toString())
                        || passwordInput == null
                        || TextUtils.isEmpty(passwordInput.getText())
                        || nextStepButton == null) {
                    nextStepButton.setBackgroundResource(R.drawable.btn_normal_bg);
                    nextStepButton.setEnabled(false);
                } else {
                    nextStepButton.setBackgroundResource(R.drawable.btn_red_selector);
                    nextStepButton.setEnabled(true);
                }
            }
        });
        passwordInput = fragmentView.findViewById(R.id.passwordInputView);
        passwordInput.setMaxLength(16);
        passwordInput.setHint("请输入密码");
        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordInput.setInputViewActionListener(new OneKeyDeleteEditView.ActionListener() {
            @Override
            public void onAction(int actionId) {
                if (2 == actionId) {
                    passwordInput.clearFocus();
                    passwordInput.requestFocus();
                }
            }
        });
        passwordInput.setTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (TextUtils.isEmpty(editable.toString())
                        || mobileInput == null
                        || TextUtils.isEmpty(mobileInput.getText())
                        || nextStepButton == null) {
                    nextStepButton.setBackgroundResource(R.drawable.btn_normal_bg);
                    nextStepButton.setEnabled(false);
                } else {
                    nextStepButton.setBackgroundResource(R.drawable.btn_red_selector);
                    nextStepButton.setEnabled(true);
                }
            }
        });

        // Assigned after the watchers are registered, which is fine because they only fire on
        // later edits; it starts disabled until both fields hold text.
        nextStepButton = fragmentView.findViewById(R.id.nextStepBtn);
        nextStepButton.setEnabled(false);

        TextView registerView = fragmentView.findViewById(R.id.registerView);
        registerView.setOnClickListener(this);
        TextView findpwdView = fragmentView.findViewById(R.id.findPwdView);
        findpwdView.setOnClickListener(this);
        nextStepButton.setOnClickListener(this);

        // In binding mode the WeChat login entry is hidden and the button reads "绑定", so the same
        // form submits phone and password to bind instead of log in.
        unionId = (String) CacheManager.sharedInstance().get("wechat_login_unionid_cache");
        if (!TextUtils.isEmpty(unionId)) {
            title.setText("账号绑定");
            wechatLoginTitleContainer.setVisibility(View.GONE);
            wechatLogin.setVisibility(View.GONE);
            nextStepButton.setText("绑定");
        }
        hideSoftKeyboard();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Prefill and toolbar setup run only while the fragment is visible and a toolbarConfig
        // exists.
        if (!isHidden() && toolbarConfig != null) {
            toolbarConfig.toolbarVisibility = View.GONE;
            loginUser = getLoginUser();
            if (loginUser != null && loginUser.getUser() != null) {
                String phoneNum = loginUser.getUser().getMphonenum();
                mobileInput.setText(phoneNum);
                // Puts the cursor after the last digit; an 11-digit number gives selection (11,
                // 11).
                if (phoneNum.length() > 0) {
                    mobileInput.setSelection(phoneNum.length(), phoneNum.length());
                }
                passwordInput.setText(loginUser.getUser().getPwd());
            } else if (loginUser != null && loginUser.getUser() != null) {
                mobileInput.setText(loginUser.getUser().getMphonenum());
                passwordInput.setText(loginUser.getUser().getPwd());
            }
            setToolbar();
        }
        // Runs on every resume, whether or not the fragment is visible, so a code that reached the
        // cache while the fragment was paused is processed as soon as it resumes.
        findUnionIdByWechatCode();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Keeps the loading overlay from staying up while the fragment is paused, including the
        // one startWechatAuth leaves showing after sendReq.
        dismissLoading();
    }

    @Override
    public void onStop() {
        // In binding mode the activity's back listener is left as it is; otherwise it is reset to
        // null.
        if (TextUtils.isEmpty(unionId)) {
            activity.setOnBackPressedListener(null);
        }
        super.onStop();
    }

    private void findUnionIdByWechatCode() {
        String code = (String) CacheManager.sharedInstance().get("wechat_login_code_cache");
        if (!TextUtils.isEmpty(code)) {
            // The cache entry is removed before the request goes out, so the same code is sent at
            // most once even if onResume runs again before the reply.
            CacheManager.sharedInstance().clear("wechat_login_code_cache");
            showLoading();
            ReqWechatLoginObj reqWechatLoginObj = new ReqWechatLoginObj(code, NetworkUtil.getDeviceInfo());
            // The reply comes back in onRequestSuccess under this same path string.
            httpRequester.POST("v1.3/auth/findAppUnionIdUser", reqWechatLoginObj);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.wechatLoginBtn:
                startWechatAuth();
                break;
            case R.id.nextStepBtn: {
                // The phone is checked first and then the password; the first failure marks that
                // field with an error and returns without sending anything.
                String mobileNumber = mobileInput.getText();
                String password = passwordInput.getText();
                if (!StringUtils.isValidatePhoneNumber(mobileNumber)) {
                    mobileInput.setError("请输入正确的手机号码");
                    return;
                }
                if (!StringUtils.isValidatePasswordByLogin(password)) {
                    passwordInput.setError(getString(R.string.passwordRule));
                    return;
                }
                hideSoftKeyboard();
                showLoading();
                // Binding posts the SHA-256 of the password with the unionId and lands in
                // onRequestSuccess; a plain login passes the raw password to HttpUtils.login with
                // this fragment as its callback.
                if (!TextUtils.isEmpty(unionId)) {
                    ReqWechatBindObj reqWechatBindObj = new ReqWechatBindObj(mobileNumber, StringUtils.encodeToSHA256(password), unionId,NetworkUtil.getDeviceInfo());
                    httpRequester.POST("v1.3/auth/appAuthWxUser", reqWechatBindObj);
                } else {
                    HttpUtils.getHttpUtils().login(simpleName, mobileNumber, password, 1, this);
                }
            }
            break;
            case R.id.registerView:
                // When a previous fragment exists, the register link returns to it instead of
                // creating or showing a register screen.
                if (null != previousFragment) {
                    showFragment(previousFragment, true);
                } else if (null != registerFragment) {
                    showFragment(registerFragment, false);
                } else {
                    registerFragment = new FragmentRegister();
                    setFragmentNext(registerFragment);
                    addFragment(R.id.activityLoginContainer, registerFragment);
                }
                break;
            case R.id.findPwdView:
                if (null == findPwdFragment) {
                    findPwdFragment = new FragmentFindPwd();
                    setFragmentNext(findPwdFragment);
                    addFragment(R.id.activityLoginContainer, findPwdFragment);
                } else {
                    showFragment(findPwdFragment, false);
                }
                break;
            case R.id.toolbarNavigation:
                // Leaving through the toolbar drops binding mode in both the field and the cache,
                // so the next screen created starts as a plain login.
                unionId = null;
                CacheManager.sharedInstance().clear("wechat_login_unionid_cache");
                super.onClick(view);
                break;
            default:
                break;
        }
    }

    /**
     * Shows the loading overlay, then either warns that WeChat is not installed (and hides the
     * overlay) or sends an auth request with scope "snsapi_userinfo" and the current time in
     * milliseconds as its state.
     */
    private void startWechatAuth() {
        showLoading();
        if (null == wxApi) {
            wxApi = WXAPIFactory.createWXAPI(activity, null);
            wxApi.registerApp(WechatGlobals.appId);
        }
        // The install check runs on every click, after the lazy creation, so an uninstalled client
        // never receives a request.
        if (!wxApi.isWXAppInstalled()) {
            dismissLoading();
            MessageHelper.getInstance().showDialog(activity, getString(R.string.alert_install_wechat));
        } else {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = String.valueOf(System.currentTimeMillis());
            wxApi.sendReq(req);
        }
    }

    /**
     * Clears binding mode the same way as the toolbar navigation click and returns false.
     */
    @Override
    public boolean onBackPressed() {
        unionId = null;
        CacheManager.sharedInstance().clear("wechat_login_unionid_cache");
        return false;
    }

    @Override
    public void onRequestSuccess(String path, ResObj resObj, boolean newData) {
        super.onRequestSuccess(path, resObj, newData);
        dismissLoading();
        // Only result code 0 is handled here; for any other code this method only hides the
        // loading overlay after the super call.
        if (0 == resObj.getCode()) {
            LoginUser loginUser;
            switch (path) {
                case "v1.3/auth/findAppUnionIdUser":
                    loginUser = (LoginUser) resObj.getData();
                    if (null != loginUser) {
                        int wxFlag;
                        // Maps "Y" to 1 and "N" to 0; any other flag becomes -1, which the next
                        // switch ignores, so nothing happens.
                        switch (loginUser.getWxFlag()) {
                            case "Y":
                                wxFlag = 1;
                                break;
                            case "N":
                                wxFlag = 0;
                                break;
                            default:
                                wxFlag = -1;
                                break;
                        }
                        switch (wxFlag) {
                            case 0:
                                MessageHelper.getInstance().showToast(activity, "未绑定微信账号, 请绑定微信登录");
                                // The server key becomes the unionId, so a FragmentLogin created
                                // afterwards finds it in onActivityCreated and starts in binding
                                // mode; skipPage is passed on so the final destination stays the
                                // same.
                                CacheManager.sharedInstance().put("wechat_login_unionid_cache", loginUser.getKey());
                                Intent intent = new Intent(activity, ActivityWechatLogin.class);
                                intent.putExtra("SKIP_PAGE", skipPage);
                                startActivity(intent);
                                break;
                            case 1:
                                handleLoginUser(loginUser);
                                break;
                            default:
                                break;
                        }
                    }
                    break;
                case "v1.3/auth/appAuthWxUser":
                    // A successful bind returns the user directly, so it goes straight to
                    // handleLoginUser without a flag check.
                    loginUser = (LoginUser) resObj.getData();
                    if (null != loginUser) {
                        handleLoginUser(loginUser);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onNetworkResponse(int requestType, NetworkResponse2 networkResponse2) {
        super.onNetworkResponse(requestType, networkResponse2);

        // With no host activity the method returns early, before the closing dismissLoading call.
        if (activity == null) {
            return;
        }

        if (networkResponse2 != null) {
            final int code = networkResponse2.getCode();
            if (code == 0) {
                LoginUser loginUser;
                switch (requestType) {
                    // On success only request type 2 is handled; handleLoginUser itself deals with
                    // a null object or a null user.
                    case 2:
                        loginUser = networkResponse2.getObject(LoginUser.class);
                        handleLoginUser(loginUser);
                        break;
                    default:
                        break;
                }
            } else {
                switch (requestType) {
                    case 2:
                        // On failure of request type 2 the button is re-enabled and a toast shows
                        // the text that Constants.messages maps to the result code.
                        if (nextStepButton != null) {
                            nextStepButton.setEnabled(true);
                        }
                        MessageHelper.getInstance().showToast(activity, Constants.messages.get(networkResponse2.getCode()), 0);
                        break;
                    default:
                        break;
                }
                // Checked for any request type: code 100038 opens a dialog whose positive button
                // opens the download page in a viewer and whose negative button only closes it.
                switch (code) {
                    case 100038:
                        AlertDialog tipsDialog = new AlertDialog.Builder(activity)
                                .setTitle(R.string.tips)
                                .setMessage("商家账号不能登录个人版应用,请点击确定前往官网下载商家版应用")
                                .setPositiveButton(R.string.sure,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                switch (which) {
                                                    case DialogInterface.BUTTON_POSITIVE:
                                                        Intent intent = new Intent();
                                                        intent.setAction("android.intent.action.VIEW");
                                                        intent.setData(Uri.parse("http://www.merchant-app.example/downs.html"));
                                                        // The page is opened only when some activity can
                                                        // handle the VIEW intent; otherwise the dialog just
                                                        // closes.
                                                        if (intent.resolveActivity(activity.getPackageManager()) != null) {
                                                            startActivity(intent);
                                                        }
                                                        break;
                                                    default:
                                                        break;
                                                }
                                            }
                                        })
                                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .create();
                        // Touches outside the dialog don't close it, so it ends only through one
                        // of its two buttons.
                        tipsDialog.setCanceledOnTouchOutside(false);
                        tipsDialog.show();
                        break;
                    default:
                        break;
                }
            }
        }
        // Every response that reaches this point hides the overlay, whatever its code or type.
        dismissLoading();
    }

    /**
     * Shared end point of both login paths; a null user or a null inner user re-enables the
     * button, shows "登录失败" and stops, leaving the stored state unchanged.
     */
    private void handleLoginUser(LoginUser tempLoginUser) {
        if (null == tempLoginUser || null == tempLoginUser.getUser()) {
            nextStepButton.setEnabled(true);
            MessageHelper.getInstance().showToast(activity, "登录失败");
            return;
        }

        // The old token is cleared before the new user is adopted, so requests from here on don't
        // carry the previous session's token.
        HttpUtils.getHttpUtils().clearUserToken();

        loginUser = tempLoginUser;

        User user = loginUser.getUser();
        // When the server returns no phone number, the text currently in the phone field is stored
        // in its place.
        if (TextUtils.isEmpty(user.getMphonenum())) {
            loginUser.getUser().setMphonenum(mobileInput.getText());
        }

        // A steps value of 1 saves the user without marking it logged in and opens
        // FragmentRegisterSecond with the user's vistUserCode and the typed password; any other
        // value completes the login.
        switch (user.getSteps()) {
            case 1:
                dismissLoading();
                saveLoginUser();
                FragmentRegisterSecond fragmentRegisterSecond = FragmentRegisterSecond.newInstance(user.getVistUserCode(), passwordInput.getText());
                setFragmentNext(fragmentRegisterSecond);
                addFragment(R.id.activityLoginContainer, fragmentRegisterSecond);
                break;
            default:
                // The typed password is stored on the user, which is what onResume reads back to
                // prefill the password field.
                loginUser.getUser().setPwd(passwordInput.getText());
                PreferenceUtils.putLong("user_id", user.getDmId());
                // The invitor code is cached only when present, so an empty code never overwrites
                // an earlier cached value.
                if (!TextUtils.isEmpty(loginUser.getUser().getVistUserCode())) {
                    CacheManager.sharedInstance().put("invitor_code", loginUser.getUser().getVistUserCode());
                }
                // The login flag is set before saveLoginUser so that the saved record is already
                // marked as logged in.
                loginUser.setLogin(true);
                saveLoginUser();
                initAliyunOSS();

                nextStepButton.setEnabled(true);
                if (null != activity) {
                    PushManager.getInstance().setAlias(loginUser.getTokenID());
                    // skipPage 0 starts ActivityMain with NEW_TASK and CLEAR_TOP and then
                    // finishes; values 1 to 3 only finish this activity; any other value leaves it
                    // open.
                    if (skipPage == 0) {
                        Intent intent = new Intent(activity, ActivityMain.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        activity.startActivity(intent);
                        nextStepButton.setText(activity.getString(R.string.login));
                        activity.finish();
                    } else if (skipPage == 1) {
                        activity.finish();
                    } else if (skipPage == 2) {
                        activity.finish();
                    } else if (skipPage == 3) {
                        activity.finish();
                    }
                    // Closes any open ActivityWechatLogin so that the binding screen does not stay
                    // behind the destination.
                    ActivityBase.closeOtherOpenedActivity(ActivityWechatLogin.class);
                }
                break;
        }
    }
}
