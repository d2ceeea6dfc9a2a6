/*
 * Keeps User records as JSON rows keyed by dmId, plus a capped search history, through one FinalDb
 * instance created from the application context when the class loads. A user is saved by first
 * looking up an existing row and then inserting or updating, and that lookup collapses duplicate
 * rows into one. A repeated search name is re-saved as the newest entry, and the history is
 * trimmed to the ten most recent.
 */
package com.talsatec.personal.util;

import android.text.TextUtils;

import com.talsatec.personal.Application;
import com.talsatec.personal.model.SearchHistory;
import com.talsatec.personal.model.User;
import com.talsatec.personal.model.UserDBModel;

import java.util.List;

import net.tsz.afinal.FinalDb;

/**
 * 数据库ORM操作助手
 * 
 */
public class DbOperator {

	/** orm操作入口 */
	private static FinalDb db = FinalDb.create(Application.context, false);


	public static FinalDb getFinalDb(){
		return db;
	}

	/**
	 * 保存User对象
	 */
	public static void save(User customer) {
		updateUser(customer);
	}

	/**
	 * 保存User对象列表
	 */
	public static void saveUsers(List<User> lists) {
		if (lists != null && lists.size() > 0) {
			LogUtils.i("DBOperateUtil", "保存用户数据： " + lists);
			for (User customer : lists) {
				save(customer);
			}
		}
	}

	/**
	 * 根据dmId查询User对象
	 */
	public static User findUser(String UserId) {
		User customer = null;
		if(null != db){
			List<UserDBModel> models = db.findAllByWhere(UserDBModel.class, "dmId=" + UserId);
			if (models.size() == 0) {
				LogUtils.i("DBOperateUtil", "未找到当前用户 : " + UserId);
			} else {
				UserDBModel customerDB = models.get(0);
				if (models.size() > 1) {
					//如果查询出来有多条相同dmId的数据，则删除所有这个dmId的数据，然后插入一条
					deleteUser(UserId);
					getFinalDb().save(customerDB);
				}
				//数据库中存在此用户数据，解析为User
				customer = JsonUtil.json2Object(customerDB.getUserJson(), User.class);
			}
		}
		return customer;
	}

	/**
	 * Looks the row up first with findUser, which also collapses duplicates, then inserts a new
	 * row or overwrites the row with the same dmId with fresh JSON.
	 */
	public static void updateUser(final User customer) {
		if (customer != null) {
			String dmId = "" + customer.getDmId();
			String userJson = JsonUtil.object2Json(customer);
			UserDBModel customerDB = new UserDBModel(userJson, customer.getDmId());
			if (findUser(dmId) == null) {
				db.save(customerDB);
			} else {
				db.update(customerDB, "dmId=" + customer.getDmId());
			}
		}
	}

	public static void deleteUser(String UserId) {
		db.deleteByWhere(UserDBModel.class, "dmId=" + UserId);
	}

	public static void deleteUser(long custId) {
		db.deleteByWhere(UserDBModel.class, "dmId=" + custId);
	}

	/**
	 * Deleting by name first moves a repeated search to the newest id; with ids 1..11 the
	 * newest-first list has id 2 at index 9, so only id 1 is removed and ten remain. Errors are
	 * printed and dropped.
	 */
	public static void saveSearchHistory(SearchHistory searchHistory) {
		try {
			if (searchHistory != null && null != db) {
				deleteSearchHistoryByName(searchHistory.getSearchName());
				db.save(searchHistory);
				List<SearchHistory> searchHistoryList = getAllSearchHistory();
				if (searchHistoryList != null && searchHistoryList.size() > 10) {
					deleteSearchHistoryById(searchHistoryList.get(9));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void deleteSearchHistoryByName(String searchHistoryName) {
		if (!TextUtils.isEmpty(searchHistoryName)) {
			// 转义单引号，防止SQL注入
			db.deleteByWhere(SearchHistory.class, "searchName='" + searchHistoryName.replace("'", "''") + "'");
		}
	}

	/**
	 * Newest first by id; null when there is no database handle.
	 */
	public static List<SearchHistory> getAllSearchHistory() {
		List<SearchHistory> allSearchHistorys = null;
		if(null != db){
			allSearchHistorys = db.findAllByWhere(SearchHistory.class, null, "id desc");
		}
		return allSearchHistorys;
	}

	public static List<SearchHistory> getAllSearchHistoryByOrder() {
		List<SearchHistory> allSearchHistorys = null;
		try {
			if(null != db){
				// The limit is appended to the order clause, returning at most ten rows.
				allSearchHistorys = db.findAllByWhere(SearchHistory.class, null, "id desc limit 10");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return allSearchHistorys;
	}

	public static void deleteSearchHistoryById(SearchHistory searchHistory) {
		if(null != db){
			// Removes every entry older than the given one, not just that entry.
			db.deleteByWhere(SearchHistory.class, "id < " + searchHistory.getId());
		}
	}

	public static void deleteAllSearchHistory() {
		try {
			if(null != db){
				// An always-true condition matches every row.
				db.deleteByWhere(SearchHistory.class, "1=1");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
