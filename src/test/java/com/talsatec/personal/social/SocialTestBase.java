package com.talsatec.personal.social;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talsatec.personal.AppTestBase;
import com.talsatec.personal.R;
import com.talsatec.personal.services.RongCloudMessageService;
import com.talsatec.personal.ui.ActivityLogin;
import com.talsatec.personal.ui.ActivityMain;
import com.talsatec.personal.ui.customeview.OneKeyDeleteEditView;
import com.talsatec.personal.util.StorageUtils;
import com.talsatec.personal.util.StringUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import io.rong.imlib.RongIMClient;

import static org.robolectric.Shadows.shadowOf;

/** Registered users logged in through the app's login screen, the chat service running, and view lookups. */
public abstract class SocialTestBase extends AppTestBase {

    static final String PASSWORD = "abc12345";

    /** Registers a user on the server as another phone's register screens do; answers its dmId. */
    static long register(String phone, String nickname) {
        return register(phone, nickname, "");
    }

    /** Registers a user whose second register step gives this invitation code (empty for none). */
    static long register(String phone, String nickname, String invitationCode) {
        call("v1.3/auth/getRegisterCode?phone=" + phone + "&userType=1", null, null);
        JSONObject registered = call("v1.3/auth/register", "phone=" + phone + "&authCode=" + server.smsCode("register", phone)
                + "&pwd=" + StringUtils.encodeToSHA256(PASSWORD) + "&userType=1", null).getJSONObject("data");
        call("v1.0/user/perfectPersonInfo", "nickName=" + enc(nickname) + "&sex=0&signat=&invitationCode=" + invitationCode,
                registered.getString("tokenID"));
        return registered.getJSONObject("user").getLongValue("dmId");
    }

    /** Registers the phone, then logs in through the app's login screen and answers the ActivityMain it opens. */
    ActivityMain logIn(String phone, String nickname) {
        register(phone, nickname);
        return logIn(phone);
    }

    /** Logs a registered user in through the app's login screen. */
    ActivityMain logIn(String phone) {
        ActivityMain main = startApp();
        main.findViewById(R.id.orderTab).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ActivityLogin login = next(main, ActivityLogin.class);
        ((OneKeyDeleteEditView) login.findViewById(R.id.mobileInputView)).setText(phone);
        ((OneKeyDeleteEditView) login.findViewById(R.id.passwordInputView)).setText(PASSWORD);
        login.findViewById(R.id.nextStepBtn).performClick();
        waitUntil(login::isFinishing);
        return next(login, ActivityMain.class);
    }

    /** Runs the chat service that ActivityMain started (Robolectric runs no service by itself) until it is connected. */
    static void runChatService() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Intent chat;
        do {
            chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!chat.getComponent().getClassName().equals(RongCloudMessageService.class.getName()));
        Robolectric.buildService(RongCloudMessageService.class, chat).create().startCommand(0, 1);
        waitUntil(() -> RongIMClient.getInstance().getCurrentConnectionStatus()
                == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED);
    }

    static String token() {
        return StorageUtils.getStringFromInternalStorage("tokenID");
    }

    static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The shown TextView with exactly this text, or null. */
    static TextView findText(android.app.Activity activity, String text) {
        return findText(activity.getWindow().getDecorView(), text);
    }

    static TextView findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The first shown EditText under view. */
    static EditText findInput(View view) {
        if (view instanceof EditText && view.isShown()) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = findInput(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static String enc(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A request to the server stand-in from outside the app (GET without a form). */
    static JSONObject call(String path, String form, String token) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(server.url() + path).openConnection();
            if (token != null) {
                connection.setRequestProperty("token", token);
            }
            if (form != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(form.getBytes("UTF-8"));
                }
            }
            try (Scanner in = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A")) {
                return JSON.parseObject(in.next());
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
