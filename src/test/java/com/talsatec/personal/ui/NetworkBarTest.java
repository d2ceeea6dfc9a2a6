package com.talsatec.personal.ui;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.talsatec.personal.R;
import com.talsatec.personal.model.eventbus.NetworkChangeEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Losing the network shows the warning bar on the open screen and on screens opened meanwhile. */
@RunWith(RobolectricTestRunner.class)
public class NetworkBarTest extends AccountTestBase {

    public static class StatusLog {
        final List<Integer> statuses = new ArrayList<>();

        @Subscribe
        public void onEvent(NetworkChangeEvent event) {
            statuses.add(event.getStatus());
        }
    }

    /** The device's network goes down or comes back, and Android says so. */
    static void network(boolean connected) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    @Test
    public void warningBarFollowsTheNetwork() {
        StatusLog log = new StatusLog();
        EventBus.getDefault().register(log);
        ActivityMain main = startApp();
        network(false);
        View bar = main.findViewById(R.id.warningView);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals("当前网络不可用，请检查网络设置",
                ((TextView) bar.findViewById(R.id.warningMessageView)).getText().toString());

        ActivityLogin login = openLogin(main);
        assertEquals(View.VISIBLE, login.findViewById(R.id.warningView).getVisibility());

        network(true);
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.warningView).getVisibility());
        assertEquals(asList(2, 1), log.statuses);
        EventBus.getDefault().unregister(log);
    }
}
