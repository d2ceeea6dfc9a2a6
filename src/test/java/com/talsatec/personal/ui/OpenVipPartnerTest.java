package com.talsatec.personal.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.talsatec.personal.R;
import com.talsatec.personal.thirdparty.wechat.utils.WechatGlobals;
import com.talsatec.personal.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.talsatec.personal.util.LoginUtils;
import com.talsatec.personal.util.StringUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Open or renew VIP and partner from the me tab and the expiry dialog. */
@RunWith(RobolectricTestRunner.class)
public class OpenVipPartnerTest extends AccountTestBase {

    static final String PAY_PWD = "123456";

    /** Me tab -> VIP (0) or partner (1) icon -> the fee page with its options loaded. */
    ActivityOpenVipPartner openFeePage(ActivityMain main, int id) {
        tap(main.findViewById(R.id.meTab));
        tap(main.findViewById(id));
        ActivityOpenVipPartner page = next(main, ActivityOpenVipPartner.class);
        waitUntil(() -> ((TextView) page.findViewById(R.id.feeTitleView)).length() > 0);
        return page;
    }

    static void choose(ActivityOpenVipPartner page, int groupId, String text) {
        RadioGroup group = page.findViewById(groupId);
        for (int i = 0; i < group.getChildCount(); i++) {
            RadioButton button = (RadioButton) group.getChildAt(i);
            if (button.getText().toString().contains(text)) {
                tap(button);
                return;
            }
        }
        throw new AssertionError(text + " not offered");
    }

    /** Open -> the pay password dialog -> type it and confirm. */
    static void payByWallet(ActivityOpenVipPartner page, String password) {
        choose(page, R.id.payTypeGroup, "钱包");
        tap(page.findViewById(R.id.openButton));
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        editText(dialog.getWindow().getDecorView()).setText(password);
        tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    static EditText editText(android.view.View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                EditText found = editText(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void openVipPaidFromTheWallet() {
        server.setWallet(PHONE, StringUtils.encodeToSHA256(PAY_PWD), 100);
        ActivityOpenVipPartner page = openFeePage(loggedIn(), R.id.vipImageView);
        assertEquals("开通VIP会员", ((TextView) page.findViewById(R.id.feeTitleView)).getText().toString());
        choose(page, R.id.feeModeGroup, "月卡");
        assertEquals("30天，购物享会员价", ((TextView) page.findViewById(R.id.feeTipView)).getText().toString());

        payByWallet(page, PAY_PWD);
        waitUntil(page::isFinishing);
        assertEquals(0, LoginUtils.getCachedLoginUser().getUser().getIsVip());
        assertEquals(70.0, server.money(PHONE), 0.001);
    }

    @Test
    public void wrongPayPasswordOrTooLittleMoneyLeavesTheUserAsHeWas() {
        server.setWallet(PHONE, StringUtils.encodeToSHA256(PAY_PWD), 500);
        ActivityOpenVipPartner page = openFeePage(loggedIn(), R.id.partnerImageView);
        assertEquals("开通合伙人", ((TextView) page.findViewById(R.id.feeTitleView)).getText().toString());
        payByWallet(page, "654321");
        waitUntil(() -> "支付密码错误".equals(dialogMessage()));
        ShadowDialog.getLatestDialog().dismiss();

        server.setWallet(PHONE, StringUtils.encodeToSHA256(PAY_PWD), 997.99);
        payByWallet(page, PAY_PWD);
        waitUntil(() -> "余额不足".equals(dialogMessage()));
        assertFalse(page.isFinishing());
        assertEquals(1, LoginUtils.getCachedLoginUser().getUser().getIsPartner());
        assertEquals(997.99, server.money(PHONE), 0.001);
    }

    @Test
    public void alipayAnswersUnpaid() {
        PayTask.answer = null;
        ActivityOpenVipPartner page = openFeePage(loggedIn(), R.id.vipImageView);
        choose(page, R.id.feeModeGroup, "年卡");
        choose(page, R.id.payTypeGroup, "支付宝");
        tap(page.findViewById(R.id.openButton));
        waitUntil(() -> "取消支付操作".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(PayTask.lastOrderInfo.contains("total_fee=\"298.00\""));
        assertFalse(page.isFinishing());
    }

    @Test
    public void wechatSaysPaidButTheServerKnowsTheOrderUnpaid() {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        ActivityOpenVipPartner page = openFeePage(loggedIn(), R.id.partnerImageView);
        choose(page, R.id.payTypeGroup, "微信");
        tap(page.findViewById(R.id.openButton));
        waitUntil(() -> !WXAPIFactory.sentRequests.isEmpty());
        assertTrue(WXAPIFactory.sentRequests.get(0) instanceof PayReq);
        assertEquals(3, WechatGlobals.payStatus);

        // WeChat hands its answer to the app's pay entry
        Intent answer = new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class)
                .putExtra(WXAPIFactory.EXTRA_TYPE, ConstantsAPI.COMMAND_PAY_BY_WX).putExtra(WXAPIFactory.EXTRA_ERR_CODE, 0);
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup().get();
        waitUntil(() -> "该订单未支付".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(entry.isFinishing());
        assertFalse(page.isFinishing());
        assertEquals(1, LoginUtils.getCachedLoginUser().getUser().getIsPartner());
    }

    @Test
    public void expiryDialogOffersTheRenewal() {
        ActivityLogin login = openLogin(startApp());
        typeAndLogin(login, "13800000003", PASSWORD);
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        ActivityMain main = next(login, ActivityMain.class);
        tap(main.findViewById(R.id.meTab));
        TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.title);
        assertEquals("您的VIP会员还剩3天过期", title.getText().toString());
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive));
        ActivityOpenVipPartner page = next(main, ActivityOpenVipPartner.class);
        waitUntil(() -> ((TextView) page.findViewById(R.id.feeTitleView)).length() > 0);
        assertEquals("续费VIP会员（还剩3天）", ((TextView) page.findViewById(R.id.feeTitleView)).getText().toString());
    }
}
