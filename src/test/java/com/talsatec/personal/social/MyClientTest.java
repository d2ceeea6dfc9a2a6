package com.talsatec.personal.social;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.talsatec.personal.R;
import com.talsatec.personal.ui.ActivityMain;
import com.talsatec.personal.ui.ActivityMyClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyClientTest extends SocialTestBase {

    @Test
    public void myFansCountAndListShowWhomIInvitedAndIAddMyInviterOnce() {
        register("13800000371", "老周");
        long me = register("13800000372", "小吴");
        register("13800000373", "小郑", Long.toString(me, 36).toUpperCase());
        ActivityMain main = logIn("13800000372");
        tap(main.findViewById(R.id.meTab));
        View item = findText(main, "我的粉丝");
        GridView grid = main.getSupportFragmentManager().findFragmentByTag("FragmentMe").getView().findViewById(R.id.categoryGridView);
        grid.performItemClick(item, grid.getPositionForView(item), 0);
        ActivityMyClient clients = next(main, ActivityMyClient.class);
        waitUntil(() -> "1".equals(((TextView) clients.findViewById(R.id.clientNumberTextView)).getText().toString()));

        EditText inviter = clients.findViewById(R.id.inputInviterNumberEditText);
        inviter.setText("13800000373");
        tap(clients.findViewById(R.id.addInvaterBtn));
        waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "邀请码错误") != null);
        ShadowDialog.getLatestDialog().dismiss();
        inviter.setText("13800000371");
        tap(clients.findViewById(R.id.addInvaterBtn));
        waitUntil(() -> "老周".equals(((TextView) clients.findViewById(R.id.inviterNameTextView)).getText().toString()));
        assertEquals(View.VISIBLE, clients.findViewById(R.id.inviterContainer).getVisibility());
        assertEquals(View.GONE, clients.findViewById(R.id.noInviterContainer).getVisibility());

        tap(clients.findViewById(R.id.myClientTextView));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        waitUntil(() -> findText(clients, "小郑") != null);
        assertNotNull(findText(clients, "用户合计: 1人"));
    }
}
