/*
 * Starts an external payment or authorization plugin app by explicit intent and, when needed,
 * offers to install the plugin APK bundled in assets. startAuth and startPay check their input,
 * fill the intent extras and pass a request code to launchPlugin. launchPlugin copies the asset
 * into the cache directory, compares its versionCode with the installed package, and either
 * launches the plugin for a result or shows an install dialog whose confirm button opens the
 * copied APK with the package installer.
 */
package com.alipay.payassist;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class PaySdk
{

	/**
	 * Overloads without callbackDnsHttpAddress pass null, so the hostAddress extra is null.
	 */
	public static int startAuth(Activity activity, String authData, String mode)
	{
		return startAuth(activity, authData, mode, null);

	}

	public static int startAuth(Activity activity, String authData, String mode, String callbackDnsHttpAddress)
	{
		// Stays -1 when activity is null or authData is null or empty; otherwise launchPlugin's
		// code is returned.
		int rtn = -1;
		if (activity != null && !TextUtils.isEmpty(authData))
		{

			Intent intent = new Intent("intent.allinpay.appayassistex");
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.setPackage("com.allinpay.appayassistex");
			intent.putExtra("authData", authData.toString());
			intent.putExtra("mode", mode);
			intent.putExtra("hostAddress", callbackDnsHttpAddress);
			// The caller's onActivityResult sees 1357 for auth results; startPay uses 1356.
			rtn = launchPlugin(activity, intent, 1357);
		}

		return rtn;
	}

	public static int startPay(Activity activity, String payData, String mode)
	{
		return startPay(activity, payData, mode, null);

	}

	public static int startPay(Activity activity, String payData, String mode, String callbackDnsHttpAddress)
	{

		int rtn = -1;
		if (activity != null && !TextUtils.isEmpty(payData))
		{

			Intent intent = new Intent("intent.allinpay.appayassistex");
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.setPackage("com.allinpay.appayassistex");
			intent.putExtra("payData", payData.toString());
			intent.putExtra("mode", mode);
			intent.putExtra("hostAddress", callbackDnsHttpAddress);
			rtn = launchPlugin(activity, intent, 1356);
		}

		return rtn;
	}

	// Returns 0 when the plugin was started, -2 when an install prompt is shown, -1 when launching failed
	private static int launchPlugin(Activity activity, Intent intent, int requestCode)
	{
		// The asset is copied again on every launch, and the stream truncates any earlier copy.
		File localAsFile = activity.getCacheDir();
		String str = String.valueOf(localAsFile.getAbsolutePath());
		String payPluginApkFilePathStr = str + "/APPayAssistEx.apk";

		boolean copySuccess = copyAssetToFile(activity, "APPayAssistEx.apk", payPluginApkFilePathStr);

		if (copySuccess)
		{

			// chmod 644 makes the copied file readable by all users; the process is started but
			// not awaited, and a start failure is only logged.
			String[] perm =
			{ "chmod", "644", payPluginApkFilePathStr };
			ProcessBuilder pb = new ProcessBuilder(perm);
			try
			{
				pb.start();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}

			PackageManager pm = activity.getPackageManager();
			PackageInfo pkinfo = pm.getPackageArchiveInfo(payPluginApkFilePathStr, PackageManager.GET_ACTIVITIES);
			int fileCode = pkinfo.versionCode;
			// check version
			try
			{
				Context phoneContext = activity.getApplicationContext();
				// getPackageInfo throws NameNotFoundException when the plugin is not installed,
				// which the catch below turns into the not-installed prompt.
				PackageInfo packageInfo = phoneContext.getPackageManager().getPackageInfo("com.allinpay.appayassistex", 0);
				// Example: installed versionCode 3 and bundled 5 prompts an update and returns -2;
				// an equal or newer installed version launches directly.
				if (packageInfo.versionCode < fileCode)
				{
					showInstallDialog(activity, "发现新版本通联支付插件，是否安装？", payPluginApkFilePathStr);
					return -2;
				}
				else
				{
					activity.startActivityForResult(intent, requestCode);
				}
			}
			catch (Exception ex)
			{
				showInstallDialog(activity, "尚未安装通联支付插件，是否安装？", payPluginApkFilePathStr);
				return -2;
			}
		}
		else
		{
			// Without a bundled copy there is nothing to install, so the plugin is launched
			// directly and a failure only shows an error dialog.
			try
			{
				activity.startActivityForResult(intent, requestCode);
			}
			catch (Exception ex)
			{
				new AlertDialog.Builder(activity).setMessage("通联支付插件启动失败").setPositiveButton("确定", null).show();
				return -1;
			}
		}

		return 0;
	}

	private static void showInstallDialog(final Activity activity, String message, final String payPluginApkFilePathStr)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(activity).setMessage(message);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int whichButton)
			{
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// Uri.fromFile gives a file URI pointing at the cache copy written by
				// copyAssetToFile.
				Uri uri = Uri.fromFile(new File(payPluginApkFilePathStr));
				intent.setDataAndType(uri, "application/vnd.android.package-archive");
				activity.startActivity(intent);
			}
		});
		builder.setNegativeButton("取消", null);
		builder.show();

	}

	private static boolean copyAssetToFile(Context context, String assetFileNameStr, String destFilePathStr)
	{
		try
		{
			InputStream is = context.getAssets().open(assetFileNameStr);
			File destFile = new File(destFilePathStr);
			// createNewFile returns false if the file already exists; the stream below truncates
			// it either way.
			destFile.createNewFile();
			FileOutputStream fos = new FileOutputStream(destFile);
			byte[] buf = new byte[1024];

			int len;
			// Copies in 1 KB chunks until read returns -1 at end of stream.
			while ((len = is.read(buf)) > 0)
			{
				fos.write(buf, 0, len);
			}

			fos.close();
			is.close();
		}
		catch (IOException e)
		{
			// Any IOException, including a missing asset, returns false, which sends launchPlugin
			// to its direct-launch branch.
			e.printStackTrace();
			return false;
		}
		return true;
	}
}
