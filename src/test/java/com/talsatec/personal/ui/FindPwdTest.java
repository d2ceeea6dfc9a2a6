package com.talsatec.personal.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.talsatec.personal.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FindPwdTest extends AccountTestBase {

    @Test
    public void userResetsThePasswordWithAnSmsCodeAndLogsInWithTheNewOne() {
        serveTimerService();
        ActivityLogin login = openLogin(startApp());
        tap(login.findViewById(R.id.findPwdView));
        View find = viewOf(login, FragmentFindPwd.class);
        ((EditText) find.findViewById(R.id.mobileInputView)).setText(PHONE);
        Button getCode = find.findViewById(R.id.getAuthCodeBtn);
        tap(getCode);
        waitUntil(() -> "剩余59秒".equals(getCode.getText().toString()));

        ((EditText) find.findViewById(R.id.verifyCodeView)).setText(server.smsCode("reset", PHONE));
        ((EditText) find.findViewById(R.id.newPwdView)).setText("reset666");
        tap(find.findViewById(R.id.nextStepBtn));
        waitUntil(() -> viewOf(login, FragmentLogin.class) != null);

        typeAndLogin(login, PHONE, "reset666");
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(ActivityMain.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}
