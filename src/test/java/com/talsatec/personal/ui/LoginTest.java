package com.talsatec.personal.ui;

import android.widget.EditText;
import android.widget.TextView;

import com.talsatec.personal.R;
import com.talsatec.personal.util.DbOperator;
import com.talsatec.personal.util.StorageUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AccountTestBase {

    @Test
    public void userLogsInWithPhoneAndPasswordAndTheMeTabShowsThem() {
        ActivityMain main = loggedIn();
        tap(main.findViewById(R.id.meTab));
        assertEquals("小明", ((TextView) main.findViewById(R.id.nicknameView)).getText().toString());
    }

    @Test
    public void theSavedLoginUserKeepsNoPassword() {
        loggedIn();
        assertFalse(StorageUtils.getStringFromInternalStorage("loginUser").contains(PASSWORD));
        assertNull(DbOperator.findUser("" + FragmentBase.getLoginUser().getUser().getDmId()).getPwd());
    }

    @Test
    public void loginChecksItsFieldsAndShowsTheServersRefusals() {
        ActivityLogin login = openLogin(startApp());
        typeAndLogin(login, "", PASSWORD);
        assertEquals("请输入正确的手机号码", errorOf(login, R.id.mobileInputView));
        typeAndLogin(login, PHONE, "abc");
        assertEquals(login.getString(R.string.passwordRule), errorOf(login, R.id.passwordInputView));

        typeAndLogin(login, PHONE, "wrong99");
        waitUntil(() -> "密码不正确或用户不存在".equals(ShadowToast.getTextOfLatestToast()));
        typeAndLogin(login, "13600000009", PASSWORD);
        waitUntil(() -> "账户不存在".equals(ShadowToast.getTextOfLatestToast()));
        typeAndLogin(login, "13900000002", PASSWORD);
        waitUntil(() -> ShadowDialog.getLatestDialog().isShowing() && dialogMessage().startsWith("商家账号不能登录个人版应用"));
        assertNull(shadowOf(login).peekNextStartedActivity());
    }

    private static String errorOf(ActivityLogin login, int inputId) {
        CharSequence error = ((EditText) login.findViewById(inputId).findViewById(R.id.inputEditText)).getError();
        return error == null ? null : error.toString();
    }
}
