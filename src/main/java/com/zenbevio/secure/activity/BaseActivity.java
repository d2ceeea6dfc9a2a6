package com.zenbevio.secure.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.Window;

import com.zenbevio.secure.model.ConfigHolder;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.paypage.AgreementPage;
import com.zenbevio.secure.paypage.AuthDialogPage;
import com.zenbevio.secure.paypage.BankCardPayPage;
import com.zenbevio.secure.paypage.BankListPage;
import com.zenbevio.secure.paypage.BasePage;
import com.zenbevio.secure.paypage.CardInputPage;
import com.zenbevio.secure.paypage.CardListPage;
import com.zenbevio.secure.paypage.CardPayPage;
import com.zenbevio.secure.paypage.PatternLockPage;
import com.zenbevio.secure.paypage.PayResultPage;
import com.zenbevio.secure.paypage.PaymentFlow;
import com.zenbevio.secure.paypage.SmsVerifyPage;
import com.zenbevio.secure.paypage.WebPaymentFragment;
import com.zenbevio.secure.util.SessionManager;

/**
 * 支付页面的代理 Activity：Intent 的 "activity_proxy" 选出页面（BasePage），生命周期转给它。
 * 所有页面共用一个支付会话（SessionManager 的当前会话）。
 */
public class BaseActivity extends Activity {

    /** 页面取会话用的 key（三个名字，同一个值） */
    public String sessionKey;
    public String activitySession;
    public String payParams;

    BasePage page;
    private ProgressDialog progress;
    private final SparseArray<ActivityResultListener> resultListeners = new SparseArray<ActivityResultListener>();

    /** 页面转来的 Activity 结果 */
    public interface ActivityResultListener {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    static BasePage createPage(String name) {
        if ("Plugin".equals(name)) {
            return new PaymentFlow();
        } else if ("PayMain".equals(name)) {
            return new CardPayPage();
        } else if ("PayBankList".equals(name)) {
            return new AuthDialogPage();
        } else if ("PayFailure".equals(name)) {
            return new PayResultPage();
        } else if ("PayIntro".equals(name)) {
            return new WebPaymentFragment();
        } else if ("Agreement".equals(name)) {
            return new AgreementPage();
        } else if ("BankSupport".equals(name)) {
            return new BankListPage();
        } else if ("BankCardManager".equals(name)) {
            return new CardListPage();
        } else if ("PatternLock".equals(name)) {
            return new PatternLockPage();
        } else if ("PayAuthIdCard".equals(name)) {
            return new CardInputPage();
        } else if ("PayAuthSms".equals(name)) {
            return new SmsVerifyPage();
        } else if ("SignCard".equals(name) || "SignQuickCard".equals(name)) {
            return new BankCardPayPage();
        }
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        String key = getIntent().getStringExtra("session_key");
        sessionKey = key != null ? key : SessionManager.currentKey();
        activitySession = sessionKey;
        payParams = sessionKey;
        ConfigHolder session = SessionManager.getSession(sessionKey);
        page = createPage(getIntent().getStringExtra("activity_proxy"));
        if (session == null || session.isFinished() || page == null) {
            if (session != null) {
                session.finishWithResult(new PayResult("{'ret_code':'9999','ret_msg':'交易异常，请联系客服'}"));
            }
            finish();
            return;
        }
        SessionManager.addPage(this);
        page.attach(this);
        page.onCreate(savedInstanceState);
        page.setupContent(savedInstanceState);
        page.onInit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (page != null) {
            page.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (page != null) {
            page.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (page != null) {
            page.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        hideProgress();
        SessionManager.removePage(this);
        if (page != null) {
            page.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (page != null && page.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        if (page != null && page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ActivityResultListener listener = resultListeners.get(requestCode);
        if (listener != null) {
            resultListeners.remove(requestCode);
            listener.onActivityResult(requestCode, resultCode, data);
        } else if (page != null) {
            page.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void addActivityResultListener(int requestCode, ActivityResultListener listener) {
        resultListeners.put(requestCode, listener);
    }

    /** 0：普通标题；其他：不显示标题 */
    public void setTitleMode(int mode) {
    }

    public void setTitleIcon(Drawable drawable) {
    }

    public void setProgressVisible(boolean visible) {
        if (!visible) {
            hideProgress();
            return;
        }
        if (progress == null && !isFinishing()) {
            progress = new ProgressDialog(this);
            progress.setCancelable(false);
            progress.show();
        }
    }

    public void hideProgress() {
        if (progress != null) {
            progress.dismiss();
            progress = null;
        }
    }
}
