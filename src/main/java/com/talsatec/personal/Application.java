package com.talsatec.personal;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.talsatec.personal.model.Goods;
import com.talsatec.personal.model.Size;
import com.talsatec.personal.util.ImageUtils;
import com.talsatec.personal.util.RongCloudUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 应用入口：保存全局的 Context、当前 Activity 和购物状态，初始化图片加载和融云
 */
public class Application extends android.app.Application {

    public static Application instance;

    public static Context context;

    /**
     * 最近一个进入前台的 Activity
     */
    public static Activity currentActivity;

    /**
     * 已创建、还未销毁的 Activity
     */
    public static List<Activity> openedActivities = new ArrayList<>();

    /**
     * 提供 getScreentSize() 的对象，与 instance 相同
     */
    public static Application screenHelper;
    public static Application screenInfo;
    public static Application appInfo;

    /**
     * 各店铺已选的商品：店铺 id -> (商品 id -> 商品)
     */
    public static Map<Long, Map<Long, Goods>> selectedGoodsMap;

    /**
     * 各卖家的购物车：卖家 id -> (商品 id -> 商品)
     */
    public static Map<Long, Map<Long, Goods>> shoppingCarts;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        context = getApplicationContext();
        screenHelper = this;
        screenInfo = this;
        appInfo = this;

        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                openedActivities.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                currentActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                openedActivities.remove(activity);
                if (currentActivity == activity) {
                    currentActivity = null;
                }
            }
        });

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(ImageUtils.getDisplayImageOptions())
                .diskCacheSize(50 * 1024 * 1024)
                .build();
        ImageLoader.getInstance().init(config);

        RongCloudUtils.getRongCloudUtils().initRongCloud();
    }

    /**
     * 屏幕宽高（像素）
     */
    public Size getScreentSize() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        return new Size(metrics.widthPixels, metrics.heightPixels);
    }
}
