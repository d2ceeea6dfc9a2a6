/*
 * Shows a web page in a WebView inside a fragment. The page and the toolbar title come from the
 * static url and title fields, which are set before the fragment opens; empty values fall back to
 * the app site and the default title. A loading view is shown while each page loads. Toolbar back
 * and the back key return to previousFragment when there is one.
 */
package com.talsatec.personal.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talsatec.personal.R;
import com.talsatec.personal.api.ServerConfig;
import com.talsatec.personal.util.StringUtils;

/**
 * 了解我们
 */
public class FragmentAboutApp extends FragmentBase {
	private WebView webView;
	/**
	 * Static, so a value set for one opening stays for the next one unless it is replaced.
	 */
	public static String url;
	public static String title;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		fragmentView = inflater.inflate(R.layout.fragment_about_app, container, false);
		return fragmentView;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// fragmentView was set in onCreateView, which runs before this method.
		webView = (WebView) fragmentView.findViewById(R.id.webView);
		webView.setVerticalScrollBarEnabled(true);
		webView.setHorizontalScrollBarEnabled(false);
		webView.requestFocusFromTouch();
		webView.getSettings().setJavaScriptEnabled(true);
		// Wide viewport together with overview mode scales the page to fit the screen width.
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				showLoading();
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				dismissLoading();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		// An empty url loads the app web site, a page of the server (ServerConfig's setting).
		if (StringUtils.isEmpty(url)) {
			webView.loadUrl(ServerConfig.sharedInstance().currServDomainName() + activity.getString(R.string.appWebSite));
		} else {
			webView.loadUrl(url);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (!isHidden() && toolbarConfig != null) {
			toolbarConfig.menuResId = 0;
			toolbarConfig.middleTitleVisible = true;
			toolbarConfig.navigationVisible = true;
			toolbarConfig.rightMenuVisible = false;
			if (StringUtils.isEmpty(title)) {
				toolbarConfig.title = getString(R.string.understandUs);
			} else {
				toolbarConfig.title = title;
			}
			setToolbar();
		}
	}

	@Override
	public void onClick(View v) {
		// Toolbar back shows previousFragment when it is set, the same way onBackPressed does.
		int id = v.getId();
		switch (id) {
			case R.id.toolbarNavigation:
				if (previousFragment != null) {
					showFragment(previousFragment, true);
				} else {
					super.onClick(v);
				}
				break;
		}
	}

	@Override
	public boolean onBackPressed() {
		// Returns true after showing the previous fragment; otherwise the base class decides.
		boolean isNext = true;
		if (previousFragment != null) {
			showFragment(previousFragment, true);
		} else {
			isNext = super.onBackPressed();
		}
		return isNext;
	}
}
