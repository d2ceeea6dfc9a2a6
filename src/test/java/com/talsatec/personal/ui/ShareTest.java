package com.talsatec.personal.ui;

import com.talsatec.personal.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.sharesdk.onekeyshare.OnekeyShare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Sharing takes its text from the server and hands it to the share sheet. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest extends AccountTestBase {

    @Test
    public void myQRPageSharesTheServersText() {
        ActivityMain main = loggedIn();
        tap(main.findViewById(R.id.meTab));
        tap(main.findViewById(R.id.myQRView));
        ActivityDaDongmen qr = next(main, ActivityDaDongmen.class);
        OnekeyShare.lastShown = null;
        qr.toolbar.getMenu().performIdentifierAction(R.id.shareMenu, 0);
        waitUntil(() -> OnekeyShare.lastShown != null);

        assertEquals("邀请你一起来逛逛", OnekeyShare.lastShown.getTitle());
        assertEquals("附近好店、优惠一手掌握，快来看看吧", OnekeyShare.lastShown.getText());
        assertTrue(OnekeyShare.lastShown.getUrl().startsWith(server.url() + "share/"));
        waitUntil(() -> qr.toolbar.getMenu().findItem(R.id.shareMenu).isVisible());
    }
}
