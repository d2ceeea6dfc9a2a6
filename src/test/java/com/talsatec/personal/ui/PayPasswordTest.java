package com.talsatec.personal.ui;

import android.os.Looper;
import android.view.View;

import com.talsatec.personal.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PayPasswordTest extends WalletTestBase {

    /** Wallet -> 支付密码 -> the SMS code -> a new six-digit password -> set. */
    @Test
    public void userSetsThePayPasswordWithTheSmsCode() {
        ActivityPayPassword screen = openPayPassword();
        typeGrid(screen.findViewById(R.id.authCodeView), server.smsCode("paypwd", WALLET_PHONE));
        tap(screen.findViewById(R.id.nextStepBtn));
        waitUntil(() -> shown(screen, FragmentPayPasswordSet.class) != null);
        View set = shown(screen, FragmentPayPasswordSet.class).getView();
        typeGrid(set.findViewById(R.id.payPasswordView), "135790");
        tap(set.findViewById(R.id.nextStepBtn));
        waitUntil(() -> shown(screen, FragmentPayPasswordSet.class) != null
                && shown(screen, FragmentPayPasswordSet.class).getView() != set);
        View done = shown(screen, FragmentPayPasswordSet.class).getView();
        assertEquals(View.VISIBLE, done.findViewById(R.id.payPasswordSucceedContainer).getVisibility());
        assertEquals(View.GONE, done.findViewById(R.id.setPayPasswordContainer).getVisibility());
    }

    @Test
    public void aWrongSmsCodeStaysOnTheCodeStep() {
        ActivityPayPassword screen = openPayPassword();
        String code = server.smsCode("paypwd", WALLET_PHONE);
        typeGrid(screen.findViewById(R.id.authCodeView), code.equals("000000") ? "111111" : "000000");
        tap(screen.findViewById(R.id.nextStepBtn));
        waitUntil(() -> "用户验证码不正确".equals(dialogMessage()));
        assertNotNull(shown(screen, FragmentPayPasswordSendCode.class));
    }

    /** Opens the pay-password screen from the wallet and waits for the SMS code the screen asks for. */
    private ActivityPayPassword openPayPassword() {
        ActivityMyAccount wallet = openWallet(WALLET_PHONE);
        serveTimerService();
        tap(wallet.findViewById(R.id.payPwdBtn));
        ActivityPayPassword screen = next(wallet, ActivityPayPassword.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitUntil(() -> server.smsCode("paypwd", WALLET_PHONE) != null
                && ((android.widget.TextView) screen.findViewById(R.id.timeingTextView)).getText().length() > 0);
        return screen;
    }
}
