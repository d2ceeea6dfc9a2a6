package com.zenbevio.secure.paypage;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.model.BankConfig;
import com.zenbevio.secure.model.ConfigHolder;
import com.zenbevio.secure.util.BankListCache;
import com.zenbevio.secure.util.SessionManager;
import com.zenbevio.secure.widget.dialog.PatternLockSetup;
import com.zenbevio.secure.widget.dialog.SmsVerifyDialog;
import com.zenbevio.secure.widget.dialog.VerifyDialog;

import java.util.List;

/**
 * 认证弹窗门面页：根据银行 authType 选择弹窗。
 *
 * 路由规则：
 *   bankConfig.patternRequired == "true" → PatternLockSetup 弹窗
 *   authType == "2"、"5" 或 "1"          → VerifyDialog 弹窗
 *   authType == "4"                      → SmsVerifyDialog 弹窗
 *
 * 恢复时若卡列表为空或未通过 BankListCache 校验，则进入主支付页并关闭本页。
 */
public class AuthDialogPage extends BasePage {
    /**
     * smsDialog holds a VerifyDialog, authDialog holds a SmsVerifyDialog, and noticeDialog holds a
     * PatternLockSetup.
     */
    private VerifyDialog smsDialog = null;
    private SmsVerifyDialog authDialog = null;
    private PatternLockSetup noticeDialog = null;

    private BankConfig bankConfig;
    private ConfigHolder session;

    /**
     * Each branch dismisses the previous dialog in its field before replacing it, so one field
     * never has two dialogs showing. authType values other than 1, 2, 4 and 5 show nothing.
     */
    private void showAuthDialog() {
        final String authType = bankConfig.authType;
        if (authType.equalsIgnoreCase("2")
                || authType.equalsIgnoreCase("5")){
            if (smsDialog != null) {
                smsDialog.dismiss();
            }
            smsDialog = new VerifyDialog(activity, session);
            smsDialog.show();
        }else if(authType.equalsIgnoreCase("1")){
            if (smsDialog != null) {
                smsDialog.dismiss();
            }
            smsDialog = new VerifyDialog(activity, session);
            smsDialog.show();
        }
        else if (authType.equalsIgnoreCase("4")) {

            if (authDialog != null) {
                authDialog.dismiss();
            }
            authDialog = new SmsVerifyDialog(activity, session);
            authDialog.show();
        }
    }

    private void showNoticeDialog() {
        if (noticeDialog != null) {
            noticeDialog.dismiss();
        }
        noticeDialog = new PatternLockSetup(activity, session);
        noticeDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        session = SessionManager.getSession(activity.activitySession);
        if (session != null) {
            bankConfig = session.getBankConfig();
            // patternRequired is checked first, and when it is "true" the authType routing is
            // skipped.
            if ("true".equalsIgnoreCase(bankConfig.patternRequired)) {
                showNoticeDialog();
            } else {
                showAuthDialog();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void onInit() {

    }

    @Override
    public void onRestoreState(Bundle savedInstanceState) {

    }

    @Override
    public void onResume() {
        // Does nothing while bankConfig is unset, for example when onCreate found no session.
        if (this.bankConfig == null) return;
        List cards =  this.bankConfig.cards;
        // Returns to PayMain and closes when the card list is null or empty, or when
        // hasUnavailableBank returns false. Otherwise the resume is forwarded to the showing
        // dialog; noticeDialog never receives it.
        if(cards == null || (cards != null && cards.isEmpty()) || !BankListCache.hasUnavailableBank(this.bankConfig,cards)){
            Intent tmpIntent = new Intent();
            tmpIntent.setClass(activity, BaseActivity.class);
            tmpIntent.putExtra("activity_proxy", "PayMain");
            startPage(tmpIntent);
            finishPage();
            return;
        }
        else if(smsDialog != null && smsDialog.isShowing()){
            smsDialog.onResume();
        }
        else if(authDialog != null && authDialog.isShowing()){
            authDialog.onResume();
        }
    }

    @Override
    public void onStop() {

        // All three dialogs are dismissed when the page stops. They are created again only through
        // onCreate.
        if (authDialog != null) {
            authDialog.dismiss();
        }
        if (smsDialog != null) {
            smsDialog.dismiss();
        }
        if (noticeDialog != null) {
            noticeDialog.dismiss();
        }
    }
}
