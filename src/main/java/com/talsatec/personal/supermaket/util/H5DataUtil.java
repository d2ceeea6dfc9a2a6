package com.talsatec.personal.supermaket.util;

import android.app.Activity;

import com.talsatec.personal.R;
import com.talsatec.personal.api.HttpRequester;
import com.talsatec.personal.api.ServerConfig;
import com.talsatec.personal.cache.CacheManager;
import com.talsatec.personal.http.CallBackObject;
import com.talsatec.personal.http.Json;
import com.talsatec.personal.model.LocationDetails;
import com.talsatec.personal.model.LoginUser;
import com.talsatec.personal.supermaket.model.BaseBean;
import com.talsatec.personal.supermaket.model.CczxidBean;
import com.talsatec.personal.util.LoginUtils;
import com.talsatec.personal.util.StorageUtils;

/**
 * 超市 H5 页面与仓储中心（cczx）的数据
 */
public class H5DataUtil {

    public interface onGetCczxidListener {
        void onGetId(CczxidBean cczxid);
    }

    /**
     * H5 页面地址后的参数：用户、token、位置与仓储中心
     */
    public static String getH5Data() {
        MyHashMap<String, String> params = new MyHashMap<>();
        LoginUser loginUser = getCachedLoginUser();
        params.put("userId", loginUser == null || loginUser.getUser() == null ? "" : loginUser.getUser().getDmId() + "");
        params.put("token", StorageUtils.getStringFromInternalStorage("tokenID"));
        putLocation(params);
        Object cczx = CacheManager.sharedInstance().get("sql_supermarket_cczxid_bean");
        params.put("cczxId", cczx instanceof CczxidBean ? ((CczxidBean) cczx).getCczxID() : "");
        return params.toString();
    }

    public static LoginUser getCachedLoginUser() {
        return LoginUtils.getCachedLoginUser();
    }

    public static CczxidBean getCczcidBean(Activity activity) {
        return (CczxidBean) CacheManager.sharedInstance().get(activity.getString(R.string.sql_supermarket_cczxid_bean));
    }

    public static void getCczcid(final Activity activity, final IAction.ActionCallback callback) {
        getCczcid(activity, new onGetCczxidListener() {
            @Override
            public void onGetId(CczxidBean cczxid) {
                callback.callback("cczxId");
            }
        });
    }

    public static void getCczcid(final Activity activity, final onGetCczxidListener listener) {
        getCczcid(activity, new CallBackObject() {
            @Override
            public void before() {
            }

            @Override
            public void callBack(Object object) {
                if (ParamUtil.isRequestSuccess(object)) {
                    listener.onGetId(getCczcidBean(activity));
                }
            }
        });
    }

    /**
     * 按当前位置取最近的仓储中心，成功时存入缓存，再交给 callBack
     */
    public static void getCczcid(final Activity activity, final CallBackObject callBack) {
        MyHashMap<String, String> params = new MyHashMap<>();
        putLocation(params);
        new HttpRequester(new CallBackObject() {
            @Override
            public void before() {
                callBack.before();
            }

            @Override
            public void callBack(Object object) {
                if (ParamUtil.isRequestSuccess(object)) {
                    CacheManager.sharedInstance().put(activity.getString(R.string.sql_supermarket_cczxid_bean),
                            BaseBean.setObject(CczxidBean.class, Json.extractData(object).toString()));
                }
                callBack.callBack(object);
            }
        }).GET(ServerConfig.sharedInstance().superMarketServer(), "supermarket/goodsAPP/getCczxId?" + params.toString(), true);
    }

    private static void putLocation(MyHashMap<String, String> params) {
        Object location = CacheManager.sharedInstance().get("main_location_cache");
        if (location instanceof LocationDetails) {
            params.put("latitude", ((LocationDetails) location).getLatitude() + "");
            params.put("longitude", ((LocationDetails) location).getLongitude() + "");
        }
    }
}
