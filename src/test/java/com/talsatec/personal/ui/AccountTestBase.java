package com.talsatec.personal.ui;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talsatec.personal.AppTestBase;
import com.talsatec.personal.R;
import com.talsatec.personal.services.TimerService;
import com.talsatec.personal.ui.customeview.OneKeyDeleteEditView;
import com.talsatec.personal.util.StringUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.robolectric.Shadows.shadowOf;

/** Reaches the login screen and a logged-in state through the app's own screens (seeded user 13800000001). */
abstract class AccountTestBase extends AppTestBase {

    static final String PHONE = "13800000001";
    static final String PASSWORD = "abc123";

    /** Me tab while logged out -> the login dialog -> ActivityLogin. */
    ActivityLogin openLogin(ActivityMain main) {
        main.findViewById(R.id.meTab).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return next(main, ActivityLogin.class);
    }

    static void typeAndLogin(ActivityBase login, String phone, String password) {
        ((OneKeyDeleteEditView) login.findViewById(R.id.mobileInputView)).setText(phone);
        ((OneKeyDeleteEditView) login.findViewById(R.id.passwordInputView)).setText(password);
        login.findViewById(R.id.nextStepBtn).performClick();
    }

    /** Taps a view and lets the main looper run what the tap posted (fragment transactions, dialogs). */
    static void tap(android.view.View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets bindService reach TimerService as Android would (Robolectric binds nothing by itself). */
    static void serveTimerService() {
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), TimerService.class),
                Robolectric.buildService(TimerService.class).create().get().onBind(null));
    }

    /** The view of the shown fragment of that type, or null (login, register and find-password share ids). */
    static View viewOf(ActivityBase activity, Class<?> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && !fragment.isHidden()) {
                return fragment.getView();
            }
        }
        return null;
    }

    /** The message of the dialog shown last. */
    static String dialogMessage() {
        android.widget.TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        return message == null ? "" : message.getText().toString();
    }

    /** Logs in as another device would, straight to the server: answers the server's JSON. */
    static JSONObject loginElsewhere(String phone, String password) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.url() + "v1.3/auth/login").openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(("phone=" + phone + "&userType=1&pwd=" + StringUtils.encodeToSHA256(password))
                .getBytes(StandardCharsets.UTF_8));
        try (InputStream in = connection.getInputStream()) {
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** Starts the app, logs in as the seeded user and answers the ActivityMain the login opens. */
    ActivityMain loggedIn() {
        ActivityLogin login = openLogin(startApp());
        typeAndLogin(login, PHONE, PASSWORD);
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        return next(login, ActivityMain.class);
    }
}
