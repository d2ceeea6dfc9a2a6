/*
 * Background job that asks the server for the splash image URL and downloads it to splash.jpg in
 * the splash cache directory, storing the URL in preferences once the download succeeds. The
 * download is skipped when the stored URL equals the new one and the cached file exists.
 */
package com.talsatec.personal.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.talsatec.personal.api.result.HttpUtils;
import com.talsatec.personal.api.result.NetworkResponse2;
import com.talsatec.personal.util.LogUtils;
import com.talsatec.personal.util.PreferenceUtils;
import com.talsatec.personal.util.StorageUtils;

import java.io.File;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class SplashService extends IntentService implements HttpUtils.ResponseCallback {

	public SplashService() {
		super("SplashService");
	}

	public static void startActionLoadingImg(Context context) {
		Intent intent = new Intent(context, SplashService.class);
		context.startService(intent);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent != null) {
			requestSplashImage();
		}
	}

	private void requestSplashImage() {
		HttpUtils.getHttpUtils().getSplashImagePath(1, 1, this);
	}

	@Override
	public void onNetworkResponse(int requestCode, NetworkResponse2 response) {

		// Non-zero codes are ignored silently; the URL is read from the keyValue field of the
		// data.
		if (response.getCode() == 0) {
			if (!TextUtils.isEmpty(response.getData())) {
				String data = response.getObjectString("keyValue");
				handleSplashPath(data);
			} else {
				LogUtils.e("SplashService", "Splash RemotePath data is null.");
			}
		}
	}

	private void handleSplashPath(String remotePath) {

		String localSplashPath = PreferenceUtils.getString("showWelcome", "splashImgPath");
		// Both conditions must hold to skip: a changed URL, or a missing file for the same URL,
		// leads to a new download.
		if (!TextUtils.isEmpty(localSplashPath) && localSplashPath.equals(remotePath)) {
			File splashLocalFile = new File(StorageUtils.getSplashCacheDir() + "/splash.jpg");
			if (splashLocalFile != null && splashLocalFile.exists()) {
				return;
			}
		}

		if (!TextUtils.isEmpty(remotePath)) {
			downloadSplashImage(remotePath);
		} else {
			LogUtils.e("SplashService", "Splash RemotePath keyValue is null.");
		}
	}

	private void downloadSplashImage(final String url) {

		String localSplashPath = StorageUtils.getSplashCacheDir() + "/splash.jpg";
		File splashLocalFile = new File(localSplashPath);
		// The old image is removed first, so the file is absent until the new download completes.
		if (splashLocalFile.exists()) {
			splashLocalFile.delete();
		}

		final FinalHttp fh = new FinalHttp();
		fh.download(url, localSplashPath, new AjaxCallBack<File>() {

			@Override
			public void onSuccess(File t) {

				if (t != null && t.exists()) {
					// The URL is stored only once the file exists, so an incomplete download is
					// attempted again on the next run.
					PreferenceUtils.putString("showWelcome", "splashImgPath", url);
				}
				LogUtils.d("SplashService", "down splash img success");
			}
		});
	}
}
