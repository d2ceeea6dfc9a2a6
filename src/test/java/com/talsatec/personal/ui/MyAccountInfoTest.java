package com.talsatec.personal.ui;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.talsatec.personal.R;
import com.talsatec.personal.ui.customeview.SettingItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyAccountInfoTest extends AccountTestBase {

    @Test
    public void userEditsNicknameAndSexAndTheServerKeepsThem() throws Exception {
        ActivityMain main = loggedIn();
        tap(main.findViewById(R.id.meTab));
        tap(main.findViewById(R.id.nicknameView));
        ActivityController<ActivityMyAccount> screen = Robolectric.buildActivity(ActivityMyAccount.class,
                shadowOf(main).getNextStartedActivity()).setup();
        ActivityMyAccount account = screen.get();
        SettingItemView nameView = account.findViewById(R.id.nameView);
        assertEquals("小明", nameView.getSettingItemCount());

        tap(nameView);
        ShadowActivity.IntentForResult request = shadowOf(account).getNextStartedActivityForResult();
        screen.pause();
        ActivityUpdateUserInfo edit = Robolectric.buildActivity(ActivityUpdateUserInfo.class, request.intent).setup().get();
        EditText input = edit.findViewById(R.id.userInfoView);
        assertEquals("小明", input.getText().toString());
        input.setText("大明");
        tap(edit.findViewById(R.id.toolbarRightMenu));
        waitUntil(edit::isFinishing);
        shadowOf(account).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        screen.resume();
        assertEquals("大明", nameView.getSettingItemCount());

        tap(account.findViewById(R.id.sexView));
        AlertDialog sexDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        sexDialog.getListView().performItemClick(null, 0, 0);
        waitUntil(() -> FragmentBase.getLoginUser().getUser().getSex() == 0);

        JSONObject user = loginElsewhere(PHONE, PASSWORD).getJSONObject("data").getJSONObject("user");
        assertEquals("大明", user.getString("nickname"));
        assertEquals(0, user.getIntValue("sex"));
    }

    /** Backing out of the sex dialog leaves the sex row usable. */
    @Test
    public void backingOutOfTheSexDialogKeepsTheRowEnabled() {
        ActivityMain main = loggedIn();
        tap(main.findViewById(R.id.meTab));
        tap(main.findViewById(R.id.nicknameView));
        ActivityMyAccount account = Robolectric.buildActivity(ActivityMyAccount.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        SettingItemView sexView = account.findViewById(R.id.sexView);
        tap(sexView);
        ShadowDialog.getLatestDialog().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(sexView.isEnabled());
    }
}
