package com.talsatec.personal.ui;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.talsatec.personal.R;
import com.talsatec.personal.ui.customeview.SettingItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingTest extends AccountTestBase {

    /** Me tab -> settings (ActivityMyAccount), shown after its short reveal. */
    ActivityMyAccount openSettings() {
        ActivityMain main = loggedIn();
        tap(main.findViewById(R.id.meTab));
        tap(main.findViewById(R.id.settingView));
        ActivityMyAccount settings = next(main, ActivityMyAccount.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return settings;
    }

    @Test
    public void userSetsTheAccountNameAndChangesThePasswordInAccountSecurityAndReadsAboutPages() throws Exception {
        ActivityMyAccount settings = openSettings();
        tap(settings.findViewById(R.id.aboutView));
        assertTrue(((TextView) settings.findViewById(R.id.txt_version_name)).getText().toString()
                .startsWith(settings.getString(R.string.app_name) + "\t1."));
        tap(settings.findViewById(R.id.understandUsView));
        String page = shadowOf((WebView) settings.findViewById(R.id.webView)).getLastLoadedUrl();
        assertEquals(server.url() + "page/about", page);
        try (InputStream in = new URL(page).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<h2>了解我们</h2>"));
        }
        tap(settings.findViewById(R.id.accountSecurityView));
        assertEquals(PHONE, ((SettingItemView) settings.findViewById(R.id.phoneView)).getSettingItemCount());
        SettingItemView accountItem = settings.findViewById(R.id.accountView);
        tap(accountItem);
        ((EditText) settings.getSupportFragmentManager().findFragmentByTag("FragmentUpdateAccount").getView()
                .findViewById(R.id.accountView)).setText("xiaoming01");
        settings.toolbar.getMenu().performIdentifierAction(R.id.done, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> "账户名称修改成功".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("xiaoming01", accountItem.getSettingItemCount());
        assertEquals(settings.getString(R.string.accountSecurity), ((TextView) settings.findViewById(R.id.toolbarMiddleTittle)).getText().toString());
        tap(settings.findViewById(R.id.changePwdView));
        ((EditText) settings.findViewById(R.id.currentPwdView)).setText(PASSWORD);
        ((EditText) settings.findViewById(R.id.passwordInputView)).setText("newpass88");
        ((EditText) settings.findViewById(R.id.ensurePwdView)).setText("newpass88");
        tap(settings.findViewById(R.id.doneBtn));
        waitUntil(() -> "newpass88".equals(FragmentBase.getLoginUser().getUser().getPwd()));

        assertEquals(0, loginElsewhere(PHONE, "newpass88").getIntValue("code"));
        assertEquals(33, loginElsewhere(PHONE, PASSWORD).getIntValue("code"));
    }
}
