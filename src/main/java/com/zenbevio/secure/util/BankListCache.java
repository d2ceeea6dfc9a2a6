/*
 * Keeps a JSON snapshot of supported banks in the private SharedPreferences file "SupportBank",
 * stored under a caller-given key, and turns it into the bank lists on a BankConfig.
 * parseSupportBanks stores the server payload when its bank_version differs from the cached one.
 * It then copies the cached credit and debit lists back onto that same payload object. It builds
 * the suspended-bank sets first and marks each CardItem against them. The remaining static helpers
 * look up a bank's parameter by card type and test PageConfig entries for blocked or suspended
 * status, and the four cache methods are synchronized on the class so their preference reads and
 * writes do not interleave.
 */
package com.zenbevio.secure.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.zenbevio.secure.model.BankConfig;
import com.zenbevio.secure.model.CardItem;
import com.zenbevio.secure.model.PageConfig;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BankListCache {

	/**
	 * Name of the SharedPreferences file used by every cache method; it doubles as the log tag.
	 */
	private static String prefsName = "SupportBank";

	 /** 按卡类型在银行列表中查找银行参数，找不到时返回默认参数 */
    public static String getBankParam(BankConfig config, CardItem itemSelected) {
    	// cardType "1" selects the credit list and any other value the debit list; the first entry
    	// whose bankCode equals the selected one supplies the result.
    	List<CardItem> dataItems;
    	boolean isCredit = itemSelected.cardType.equals("1");
		if (isCredit) {
			dataItems = config.creditBanks;
		} else {
			dataItems = config.debitBanks;
		}
		for (int i = 0; i < dataItems.size(); i++) {
			CardItem item = dataItems.get(i);
			if (item.bankCode.equals(itemSelected.bankCode)) {
				return item.bankParam;
			}
		}
		// Reached for an empty list or no matching bankCode, e.g. an unknown credit bank yields
		// "11111111" and an unknown debit bank "11111001".
		return isCredit ? "11111111" : "11111001";

    }
	
	/**
	 * Returns the bank_version stored under fileName, or "0.0" when nothing is stored, the text is
	 * not valid JSON or the key is absent; errors are logged, never thrown.
	 */
	public static synchronized String getCacheVersion(Context context,String fileName) {
		String version = "0.0";
		try {
			SharedPreferences settings = context.getSharedPreferences(prefsName,Activity.MODE_PRIVATE);
			String filednJSON = settings.getString(fileName, "");
			if (!TextUtils.isEmpty(filednJSON)) {
				JSONObject json = new JSONObject(filednJSON);
				if (json != null) {
					version = json.optString("bank_version", "0.0");
				}
			}
		} catch (Exception ex) {
			NoOpLogger.error(prefsName, "getCacheVersion() error:" + ex.getMessage(), ex);
		}
		return version;
	}
	
	/**
	 * Overwrites credit_banklist and debit_banklist on dataObj with the cached arrays and returns
	 * the same object; a list missing from the cache removes that key, since put with null removes
	 * it. With nothing cached dataObj comes back untouched, and on a parse error the result is
	 * null.
	 */
	private static synchronized JSONObject getCacheBankLists(Context context,String fileName, JSONObject dataObj) {
		try {
			SharedPreferences settings = context.getSharedPreferences(prefsName,Activity.MODE_PRIVATE);
			String filednJSON = settings.getString(fileName, "");
			if (!TextUtils.isEmpty(filednJSON)) {
				JSONObject json = new JSONObject(filednJSON);
				if (json != null) {
					JSONArray credit_banklist = json.optJSONArray("credit_banklist");
					JSONArray debit_banklist = json.optJSONArray("debit_banklist");
					dataObj.put("credit_banklist", credit_banklist);
					dataObj.put("debit_banklist", debit_banklist);
				}
			}
		} catch (Exception ex) {
			dataObj = null;
			NoOpLogger.error(prefsName, "getCache() error:" + ex.getMessage(), ex);
		}
		return dataObj;
	}
	
	/**
	 * Replaces the whole entry for fileName with the JSON text; commit writes synchronously and
	 * its boolean result is ignored.
	 */
	private static synchronized void putCache(Context context,String fileName, JSONObject json) {
		try {
			SharedPreferences settings = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
			Editor editor = settings.edit();
			editor.putString(fileName, json.toString());
			editor.commit();
		} catch (Exception ex) {
			NoOpLogger.error(prefsName, "putCache() error:" + ex.getMessage(), ex);
		}
	}
	
	/**
	 * Same lookup as getCacheVersion but for bank_count, defaulting to "0" on absence or error.
	 */
	public static synchronized String getCacheBankCount(Context context, String filename) {
		String bankCount = "0";
		try {
			SharedPreferences settings = context.getSharedPreferences(prefsName,Activity.MODE_PRIVATE);
			String filednJSON = settings.getString(filename, "");
			if (!TextUtils.isEmpty(filednJSON)) {
				JSONObject json = new JSONObject(filednJSON);
				if (json != null) {
					bankCount = json.optString("bank_count", "0");
				}
			}
		} catch (Exception ex) {
			NoOpLogger.error(prefsName, "getCacheSupportBankNumb() error:" + ex.getMessage(), ex);
		}
		return bankCount;
	}
	
	/**
	 * A null payload leaves config unchanged.
	 */
	public static void parseSupportBanks(Context context,BankConfig config, JSONObject data) {
		if (data != null) {
			try {
				// Example: cached "1.2" and incoming "1.3" rewrite the cache, while equal versions
				// keep the old entry; a payload without bank_version yields "", which never equals
				// the "0.0" default, so it is stored.
				String cacheVersion = getCacheVersion(context, config.cacheKey);
				String newVersion = data.optString("bank_version");
				if (!cacheVersion.equals(newVersion)) {
					putCache(context, config.cacheKey, data);
				}
				
				// data itself is passed in, so its two bank lists become the cached ones, which
				// match the payload only right after a store; the suspended lists and url_download
				// are still read from the incoming payload.
				JSONObject dataObj = getCacheBankLists(context, config.cacheKey, data);
				//解析暂停服务的银行
				config.creditSuspendBanks = new HashSet<String>();
				// Both suspended sets are built before the bank lists because each item's
				// suspendFlag is decided by membership in them.
				JSONArray credit_suspend_banklist = dataObj.optJSONArray("credit_suspend_banklist");
				for (int i = 0; i < credit_suspend_banklist.length(); i++) {
					config.creditSuspendBanks.add(credit_suspend_banklist.getString(i));
				}
				config.debitSuspendBanks = new HashSet<String>();
				JSONArray debit_suspend_banklist = dataObj.optJSONArray("debit_suspend_banklist");
				for (int i = 0; i < debit_suspend_banklist.length(); i++) {
					config.debitSuspendBanks.add(debit_suspend_banklist.getString(i));
				}
				//解析借记卡银行列表
				config.debitBanks = new ArrayList<CardItem>();
				// Each debit entry becomes a CardItem with cardType "0", suspendFlag "1" when its
				// bankcode is in the debit suspended set and "0" otherwise; missing fields become
				// "".
				JSONArray debite_banklist = dataObj.optJSONArray("debit_banklist");
				if (debite_banklist != null) {
					int length = debite_banklist.length();
					for (int i = 0; i < length; i++) {
						// getJSONObject throws JSONException for a non-object element, which ends
						// parsing through the catch below with later fields unset.
						JSONObject temp = debite_banklist.getJSONObject(i);
						CardItem item = new CardItem();
						if (temp != null) {
							item.bankCode = temp.optString("bankcode", "");
							item.bankName = temp.optString("bankname", "");
							if (config.debitSuspendBanks.contains(item.bankCode)) 
							{
								item.suspendFlag = "1";
							} 
							else {
								item.suspendFlag = "0";
							}
							String payParam = temp.optString("bank_para", "");
							item.bankParam = payParam;
							item.cardType = "0";
						}
						config.debitBanks.add(item);
					}
				}
				
				//解析信用卡银行列表
				config.creditBanks = new ArrayList<CardItem>();
				// Mirrors the debit pass using the credit suspended set and cardType "1".
				JSONArray credite_banklist = dataObj.optJSONArray("credit_banklist");
				if (credite_banklist != null)
				{
					int length = credite_banklist.length();
					for (int i = 0; i < length; i++)
					{
						JSONObject temp = credite_banklist.getJSONObject(i);
						CardItem item = new CardItem();
						if (temp != null)
						{
							item.bankCode = temp.optString("bankcode", "");
							item.bankName = temp.optString("bankname", "");
							if (config.creditSuspendBanks.contains(item.bankCode))
							{
								item.suspendFlag = "1";
							}
							else
							{
								item.suspendFlag = "0";
							}
							String payParam = temp.optString("bank_para", "");
							item.bankParam = payParam;
							item.cardType = "1";
						}
						config.creditBanks.add(item);
					}
				}
				// Defaults to "" when the payload has no url_download.
				config.downloadUrl = dataObj.optString("url_download", "");
			} catch (JSONException ex) {
				NoOpLogger.error(prefsName, "parseSuppotBank() error:" + ex.getMessage(), ex);
			}
		}
	}


	/**
	 * A cardStatus of "2" marks the card as blocked.
	 */
	public static boolean isBlocked(PageConfig item) {
		return item.cardStatus.equals("2");
	}
	/**
	 * 判断某个银行是否故障
	 */
	public static boolean isBankSuspended(BankConfig bankConfig, PageConfig item){
		// A null config counts as not suspended; otherwise cardType "1" checks the credit set, any
		// other type the debit set, and the answer is whether bankCode is in it.
		if(bankConfig != null){
			if(item.cardType.equals("1")){
				if(bankConfig.creditSuspendBanks.contains(item.bankCode)){
					return true;
				}else{
					return false;
				}
			}else{
				if(bankConfig.debitSuspendBanks.contains(item.bankCode)){
					return true;
				}else{
					return false;
				}
			}
		}else{
			return false;
		}
		
	}
	/**
	 * 检测是否有银行可以用
	 */
	public static boolean hasUnavailableBank(BankConfig bankConfig, List<PageConfig> list){
		// Returns true at the first entry that is neither blocked nor suspended, and false for an
		// empty list or when every entry is one or the other.
		for (int i = 0; i < list.size(); i++) {
			if (!isBlocked(list.get(i)) && !isBankSuspended(bankConfig,list.get(i)) ) {
				return true;
			}
		}
		return false;
	}
}
