package com.talsatec.personal.ui;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebViewClient;

import com.talsatec.personal.R;
import com.talsatec.personal.ui.customeview.viewflow.ImageCycleView;
import com.talsatec.personal.util.LoginUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import cn.sharesdk.onekeyshare.OnekeyShare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A home banner opens its page, served by the app's server, in the in-app browser. */
@RunWith(RobolectricTestRunner.class)
public class BrowserTest extends AccountTestBase {

    /** Home page -> tap the banner that links to a page -> the browser. */
    ActivityBrowser openBanner(ActivityMain main) {
        View home = HomeTest.homeWithStores(main);
        ViewPager pager = HomeTest.find(HomeTest.find(home, ImageCycleView.class), ViewPager.class);
        for (int i = 0; i < pager.getChildCount() && shadowOf(main).peekNextStartedActivity() == null; i++) {
            tap(pager.getChildAt(i));
        }
        return next(main, ActivityBrowser.class);
    }

    /** What the web view fetches for the url. */
    static String fetch(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void bannerPageOpensInTheBrowserAndCanBeShared() throws Exception {
        ActivityBrowser browser = openBanner(startApp());
        String url = shadowOf(browser.webView).getLastLoadedUrl();
        assertEquals(server.url() + "page/banner/spring", url);
        assertTrue(fetch(url).contains("<title>春季好店节</title>"));

        OnekeyShare.lastShown = null;
        browser.toolbar().getMenu().performIdentifierAction(R.id.shareMenu, 0);
        assertEquals(url, OnekeyShare.lastShown.getUrl());
        browser.onBackPressed();
        assertTrue(browser.isFinishing());
    }

    @Test
    public void pageAsksForTheTokenOfTheLoggedInUserOrForALogin() throws Exception {
        ActivityBrowser browser = openBanner(startApp());
        String page = fetch(shadowOf(browser.webView).getLastLoadedUrl());
        String link = page.replaceAll("(?s).*href=\"([^\"]*)\".*", "$1");
        WebViewClient client = shadowOf(browser.webView).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(browser.webView, link));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("需要登录后，才能继续以下操作，是否现在登录？", dialogMessage());

        // I log in from the dialog, come back to the page and tap the link again
        tap(((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        ActivityLogin login = next(browser, ActivityLogin.class);
        typeAndLogin(login, PHONE, PASSWORD);
        waitUntil(login::isFinishing);
        assertTrue(client.shouldOverrideUrlLoading(browser.webView, link));
        assertEquals("javascript:getToken('" + LoginUtils.getCachedLoginUser().getTokenID() + "')",
                shadowOf(browser.webView).getLastLoadedUrl());
    }
}
