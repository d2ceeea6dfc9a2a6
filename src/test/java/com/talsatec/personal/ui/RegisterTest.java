package com.talsatec.personal.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.talsatec.personal.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest extends AccountTestBase {

    static final String NEW_PHONE = "13700000003";

    @Test
    public void userRegistersInTwoStepsWithAnAvatarFromTheGallery() throws Exception {
        serveTimerService();
        File photo = galleryWithOnePhoto();
        ActivityLogin login = openLogin(startApp());
        tap(login.findViewById(R.id.registerView));
        View first = viewOf(login, FragmentRegister.class);
        ((EditText) first.findViewById(R.id.mobileInputView)).setText(NEW_PHONE);
        Button getCode = first.findViewById(R.id.getAuthCodeBtn);
        tap(getCode);
        waitUntil(() -> getCode.getText().toString().startsWith("剩余"));
        ((EditText) first.findViewById(R.id.verifyCodeView)).setText(server.smsCode("register", NEW_PHONE));
        ((EditText) first.findViewById(R.id.passwordInputView)).setText("first123");
        tap(first.findViewById(R.id.argeeServierCheckBox));
        tap(first.findViewById(R.id.nextStepBtn));
        waitUntil(() -> viewOf(login, FragmentRegisterSecond.class) != null);

        View second = viewOf(login, FragmentRegisterSecond.class);
        ((EditText) second.findViewById(R.id.nicknameView)).setText("新人");
        ((EditText) second.findViewById(R.id.signatureView)).setText("你好");
        tap(second.findViewById(R.id.sexChooseView));
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        ImageView avatar = second.findViewById(R.id.settingFavicon);
        Object placeholder = avatar.getDrawable();
        tap(avatar);
        ListView choices = ShadowDialog.getLatestDialog().findViewById(R.id.listview);
        choices.performItemClick(null, 1, 1);
        ShadowActivity.IntentForResult pick = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, shadowOf(login).getNextStartedActivity().getAction());
        shadowOf(login).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        waitUntil(() -> avatar.getDrawable() != placeholder);

        tap(second.findViewById(R.id.nextStepBtn));
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(ActivityMain.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        JSONObject user = loginElsewhere(NEW_PHONE, "first123").getJSONObject("data").getJSONObject("user");
        assertEquals("新人", user.getString("nickname"));
        assertEquals(2, user.getIntValue("steps"));
        assertTrue(new File(RuntimeEnvironment.getApplication().getFilesDir(), "oss/personal-image/" + user.getString("headimg")).isFile());
    }

    /** A gallery app on the device holding one photo. */
    static File galleryWithOnePhoto() throws Exception {
        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.packageName = "com.example.gallery";
        gallery.activityInfo.name = "Gallery";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_PICK).setType("image/*"), gallery);
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return photo;
    }
}
