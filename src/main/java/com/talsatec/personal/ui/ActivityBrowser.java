/*
 * Shows a full-screen PowerWebView set up from launch Intent extras and treats links carrying the
 * "public//" marker as calls from the page into native code. Both onPageStarted and
 * shouldOverrideUrlLoading URL-decode each address and pass it to handleProtocolUrl. That method
 * either plays a video or hands the login token back by evaluating JavaScript. The webView field
 * is shared by every callback and is nulled in onDestroy, so callbacks that can fire late check it
 * first.
 */
package com.talsatec.personal.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talsatec.personal.R;
import com.talsatec.personal.activity.ActivityBaseCompat;
import com.talsatec.personal.model.ShareContent;
import com.talsatec.personal.thirdparty.bugly.CrashReporter;
import com.talsatec.personal.ui.customeview.PowerWebView;
import com.talsatec.personal.util.LoginUtils;
import com.talsatec.personal.util.ShareUtils;
import com.talsatec.personal.util.StorageUtils;
import com.talsatec.personal.util.StringUtils;
import com.talsatec.personal.util.WebViewHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * @desc 浏览器界面
 */
public class ActivityBrowser extends ActivityBaseCompat {
	/**
	 * Tag read from the "to_type" extra. Both the menu choice in onCreate and shareContent switch
	 * on it, and only "from_fragment_main_top" has any effect.
	 */
	private String toType;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		webView = new PowerWebView(this);

		webView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		setContentView(webView);

		// The caller picks the cache mode; LOAD_NO_CACHE is used when the "cache_mode" extra is
		// absent.
		WebViewHelper.initWebView(
				webView,
				getIntent().getIntExtra("cache_mode",
						WebSettings.LOAD_NO_CACHE));

		toType = getIntent().getStringExtra("to_type");

		String defaultTitle = getIntent().getStringExtra("default_title");
		if (!TextUtils.isEmpty(defaultTitle)) {
			setTitle(defaultTitle);
		}

		// 如果允许下载,则设置下载监听器
		if (getIntent().getBooleanExtra("download_enabled", true)) {
			// Downloads go to whatever app handles ACTION_VIEW for the URL. If none does, only the
			// exception message is reported through CrashReporter.
			webView.setDownloadListener(new DownloadListener() {
				@Override
				public void onDownloadStart(String url, String userAgent,
						String contentDisposition, String mimetype, long length) {
					try {
						Uri uri = Uri.parse(url);
						final Intent intent = new Intent(Intent.ACTION_VIEW,
								uri);
						startActivity(intent);
					} catch (Exception e) {
						CrashReporter.postCatchedException(new Throwable("" + e.getMessage()));
					}
				}
			});
		}

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Turns automatic image loading back on when a page finishes, if the settings had
				// it off.
				if (webView != null && webView.getSettings() != null
						&& !webView.getSettings().getLoadsImagesAutomatically()) {
					webView.getSettings().setLoadsImagesAutomatically(true);
				}
				// 更新标题
				if (shouldUpdateTitle() && view != null
						&& !TextUtils.isEmpty(view.getTitle())) {
					setTitle(view.getTitle());
				}
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				try {
					// Decoding first lets percent-encoded marker text and parameters match. A
					// malformed escape throws IllegalArgumentException, which leaves url undecoded
					// and falls through to default handling.
					url = URLDecoder.decode(url, "UTF-8");
					if (handleProtocolUrl(url))
						return;
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				try {
					// Returning true for protocol URLs keeps the WebView from navigating to them;
					// other URLs keep the default behaviour.
					url = URLDecoder.decode(url, "UTF-8");
					if (handleProtocolUrl(url))
						return true;
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
				return super.shouldOverrideUrlLoading(view, url);
			}

			@Override
			public void onReceivedSslError(WebView webView,
					SslErrorHandler handler, SslError error) {
				handler.cancel();
			}
		});
		// 根据标识创建菜单
		if (getIntent().getBooleanExtra("show_menu", false)
				&& !TextUtils.isEmpty(toType)) {
			switch (toType) {
			case "from_fragment_main_top":
				inflateMenu(R.menu.menu_fragment_person_account_detail);
				break;
			}
		}
		// 加载默认链接地址
		String defalutUrl = getIntent().getStringExtra("default_url");
		if (!TextUtils.isEmpty(defalutUrl)) {
			webView.loadUrl(defalutUrl);
		}
	}

	/**
	 * Returns true for every URL that StringUtils.isPPSHProtocol accepts with "public//", even an
	 * unknown method name, so such URLs never load as pages; the menu is cleared first. The name
	 * runs from after the marker to the first '?', and the query is split on "==". Example:
	 * "public//isAndroid?requestParam==v.mp4" gives "isAndroid" and ["requestParam", "v.mp4"]. A
	 * value that itself contains "==" splits into more than two parts and is ignored.
	 */
	private boolean handleProtocolUrl(String url) {
		if (StringUtils.isPPSHProtocol(url, "public//")) {
			clearMenu();
			String methodName = null;
			String param = null;
			if (url.contains("?")) {
				int preffixIndex = url.indexOf("public//");
				methodName = url.substring("public//".length()
						+ preffixIndex, url.indexOf("?"));
				param = url.substring(url.indexOf("?") + 1);
			} else {
				int preffixIndex = url.indexOf("public//");
				methodName = url.substring("public//".length()
						+ preffixIndex);
			}
			String paramValue = null;
			String[] params = null;
			if (!TextUtils.isEmpty(param)) {
				params = param.split("==");
			}
			switch (methodName) {
			case "isAndroid":
				if (params != null && params.length == 2
						&& params[0].equals("requestParam")) {// 播放视频
					paramValue = params[1];
					Uri uri = Uri.parse(paramValue);
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(uri, "video/mp4");
					startActivity(intent);
				}
				break;
			case "getToken":
				// 已登录则把token回传给页面,否则弹出登录框
				if (LoginUtils.isLogin()) {
					// The token is sent only when the current page's host matches that of
					// "default_url"; otherwise the request is consumed and dropped.
					if (!isTrustedPage()) {
						break;
					}
					String token = StorageUtils
							.getStringFromInternalStorage("tokenID");
					webView.loadUrl("javascript:getToken('" + token + "')");
				} else {
					ActivityMain.showLoginDialog(this, "");
				}
				break;
			}
			return true;
		}
		return false;
	}

	/**
	 * Defaults to true, so page titles replace the toolbar title unless the caller passes false.
	 */
	private boolean shouldUpdateTitle() {
		return getIntent().getBooleanExtra("need_update_title", true);
	}

	/**
	 * Compares hosts only, ignoring case, scheme and path. Returns false when either URL is empty,
	 * when webView is null, or when "default_url" has no host.
	 */
	private boolean isTrustedPage() {
		String defaultUrl = getIntent().getStringExtra("default_url");
		String currentUrl = webView != null ? webView.getUrl() : null;
		if (TextUtils.isEmpty(defaultUrl) || TextUtils.isEmpty(currentUrl)) {
			return false;
		}
		String host = Uri.parse(defaultUrl).getHost();
		return host != null && host.equalsIgnoreCase(Uri.parse(currentUrl).getHost());
	}

	/**
	 * Shares the current URL, the page title and the optional "image_url" from the "extra_data"
	 * bundle under the app name. The concatenation turns a null URL into the text "null".
	 */
	@Override
	protected void shareContent(MenuItem item) {
		if (!TextUtils.isEmpty(toType)) {
			switch (toType) {
			case "from_fragment_main_top":
				ShareContent content = new ShareContent();
				content.setTitle(getString(R.string.app_name));
				content.setUrl(webView.getUrl()+"");
		        Bundle bundle=getIntent().getBundleExtra("extra_data");
				if(bundle != null){
					content.setImg(bundle.getString("image_url"));
				}
				content.setContext(webView.getTitle());
				ShareUtils.getInstance().share(content, this);
				break;
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Nulled after super so any later callback or back press sees null instead of a destroyed
		// view.
		webView = null;
	}

	@Override
	public void onNavigationClick(View v) {
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		// Back steps through the WebView history first and finishes only when there is nothing
		// left to go back to.
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
		} else {
			finish();
		}
	}

	public PowerWebView webView;
}
