package com.talsatec.personal.ui;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.talsatec.personal.R;
import com.talsatec.personal.util.LoginUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A message pushed to my token reaches the receiver, which shows a notification that opens the main page. */
@RunWith(RobolectricTestRunner.class)
public class PushTest extends AccountTestBase {

    static List<Notification> notifications() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications();
    }

    @Test
    public void pushedMessageShowsANotificationThatOpensTheMainPage() throws Exception {
        ActivityMain main = loggedIn();
        String token = LoginUtils.getCachedLoginUser().getTokenID();
        assertTrue(JPushInterface.push(token, "", "{\"code\":\"1\",\"message\":\"您的订单已发货\"}"));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, notifications().size());
        Notification notification = notifications().get(0);
        assertEquals("您的订单已发货", shadowOf(notification).getContentText().toString());
        notification.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ActivityMain.class.getName(), opened.getComponent().getClassName());
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void afterLogoutTheOldTokenReceivesNothing() {
        ActivityMain main = loggedIn();
        String token = LoginUtils.getCachedLoginUser().getTokenID();
        tap(main.findViewById(R.id.meTab));
        tap(main.findViewById(R.id.settingView));
        ActivityMyAccount settings = next(main, ActivityMyAccount.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        tap(settings.findViewById(R.id.logoutView));
        waitUntil(() -> shadowOf(settings).peekNextStartedActivity() != null);
        assertFalse(JPushInterface.push(token, "", "{\"message\":\"旧消息\"}"));
        assertTrue(notifications().isEmpty());
    }
}
