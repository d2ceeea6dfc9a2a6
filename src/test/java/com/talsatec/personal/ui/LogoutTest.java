package com.talsatec.personal.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.talsatec.personal.R;
import com.talsatec.personal.services.RongCloudMessageService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import io.rong.imlib.RongIMClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LogoutTest extends AccountTestBase {

    @Test
    public void userLogsOutInSettingsAndTheMeTabAsksForLoginAgain() {
        ActivityMain main = loggedIn();
        tap(main.findViewById(R.id.meTab));
        tap(main.findViewById(R.id.settingView));
        ActivityMyAccount settings = next(main, ActivityMyAccount.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        tap(settings.findViewById(R.id.logoutView));
        waitUntil(() -> shadowOf(settings).peekNextStartedActivity() != null);

        ActivityMain again = next(settings, ActivityMain.class);
        assertFalse(again.isUserLogin());
        tap(again.findViewById(R.id.meTab));
        assertEquals("需要登录后，才能继续以下操作，是否现在登录？",
                dialogMessage());
    }

    @Test
    public void aKickFromTheChatServerOffersToLogInAgain() {
        ActivityMain main = loggedIn();
        Intent chat;
        do {
            chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!chat.getComponent().getClassName().equals(RongCloudMessageService.class.getName()));
        Robolectric.buildService(RongCloudMessageService.class, chat).create().startCommand(0, 1);
        waitUntil(() -> RongIMClient.getInstance().getCurrentConnectionStatus()
                == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED);

        RongIMClient.getInstance().connectedOnOtherClient();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog kicked = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("检测到账户在其他设备登录，您已被迫下线，是否重新登录？", dialogMessage());
        tap(kicked.getButton(DialogInterface.BUTTON_POSITIVE));
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        next(main, ActivityLogin.class);
        assertNull(FragmentBase.getLoginUser().getTokenID());
    }

    @Test
    public void aLoginOnAnotherDeviceEndsThisTokenAndTheNextCallReturnsToLogin() throws Exception {
        ActivityMain main = loggedIn();
        tap(main.findViewById(R.id.meTab));
        tap(main.findViewById(R.id.settingView));
        ActivityMyAccount settings = next(main, ActivityMyAccount.class);
        assertEquals(0, loginElsewhere(PHONE, PASSWORD).getIntValue("code"));
        tap(settings.findViewById(R.id.accountSecurityView));
        tap(settings.findViewById(R.id.changePwdView));
        ((EditText) settings.findViewById(R.id.currentPwdView)).setText(PASSWORD);
        ((EditText) settings.findViewById(R.id.passwordInputView)).setText("newpass88");
        ((EditText) settings.findViewById(R.id.ensurePwdView)).setText("newpass88");
        tap(settings.findViewById(R.id.doneBtn));

        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(ActivityLogin.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(settings.isFinishing());
        assertEquals(33, loginElsewhere(PHONE, "newpass88").getIntValue("code"));
    }
}
