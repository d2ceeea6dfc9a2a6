package com.talsatec.personal.ui;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.talsatec.personal.R;
import com.talsatec.personal.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WechatLoginTest extends AccountTestBase {

    @Test
    public void wechatUserBindsTheirPhoneAccountAndIsLoggedIn() {
        ActivityMain main = startApp();
        tap(main.findViewById(R.id.meTab));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ActivityController<ActivityLogin> loginScreen = Robolectric.buildActivity(ActivityLogin.class,
                shadowOf(main).getNextStartedActivity()).setup();

        // WeChat comes to the front, the user agrees, and WeChat answers the app's entry activity with an auth code.
        ActivityLogin login = loginScreen.get();
        tap(login.findViewById(R.id.wechatLoginBtn));
        loginScreen.pause();
        WXEntryActivity entry = next(login, WXEntryActivity.class);
        assertEquals(true, entry.isFinishing());
        loginScreen.resume();

        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        ActivityWechatLogin bind = next(login, ActivityWechatLogin.class);
        assertEquals("账号绑定", ((TextView) bind.findViewById(R.id.topTitleTextView)).getText().toString());
        typeAndLogin(bind, PHONE, PASSWORD);
        waitUntil(() -> shadowOf(bind).peekNextStartedActivity() != null);
        ActivityMain loggedIn = next(bind, ActivityMain.class);
        tap(loggedIn.findViewById(R.id.meTab));
        assertEquals("小明", ((TextView) loggedIn.findViewById(R.id.nicknameView)).getText().toString());
    }
}
