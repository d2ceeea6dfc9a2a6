package com.talsatec.personal.ui;

import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.talsatec.personal.R;

import static org.robolectric.Shadows.shadowOf;

/** Logs in as a seeded wallet user and opens the wallet from the me tab. */
abstract class WalletTestBase extends AccountTestBase {

    /** 余额 500 分润 + 120 退款 + 80 返现 + 20 消费返现 - 35 消费，未设支付密码、未绑卡，已实名 */
    static final String WALLET_PHONE = "15867120091";
    /** 300 分润 + 150 退款，支付密码 123456，已绑卡 */
    static final String CARD_PHONE = "15867120092";
    /** 200 分润，已绑卡，未设支付密码 */
    static final String NO_PAY_PWD_PHONE = "15867120093";

    ActivityMain loginAs(String phone) {
        ActivityLogin login = openLogin(startApp());
        typeAndLogin(login, phone, PASSWORD);
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        return next(login, ActivityMain.class);
    }

    ActivityMyAccount openWallet(String phone) {
        ActivityMain main = loginAs(phone);
        tap(main.findViewById(R.id.meTab));
        tap(main.findViewById(R.id.walletContainer));
        ActivityMyAccount wallet = next(main, ActivityMyAccount.class);
        waitUntil(() -> ((TextView) wallet.findViewById(R.id.pointTextView)).getText().length() > 0);
        return wallet;
    }

    /** Types into a six-cell password grid as the keyboard would (its input is its first child). */
    static void typeGrid(android.view.View grid, String digits) {
        ((android.widget.EditText) ((android.view.ViewGroup) grid).getChildAt(0)).setText(digits);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** A user's pause between two taps: the app ignores taps under 800 ms apart (ClickUtil). */
    static void pause() {
        try {
            Thread.sleep(850);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    static String text(android.view.View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The shown fragment of that type in the activity. */
    static <T extends Fragment> T shown(ActivityBase activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && !fragment.isHidden()) {
                return type.cast(fragment);
            }
        }
        return null;
    }
}
