/*
 * Provides a shared base for screens: it builds a common toolbar shell from activity_base, loads
 * content and a no-network warning from ViewStubs on first use, and routes toolbar clicks to
 * listeners that subclasses register. Every instance adds itself to the static activityStack in
 * onCreate and leaves it in onDestroy, which lets the static helpers finish groups of screens and
 * wipe the session. Screens are opened with a FRAGMENT_IDS value under the "beingOpenedFragmentID"
 * extra, and getBeingOpendFragment turns such an id into a new fragment that replaceFragment or
 * addFragment places in a container. HTTP callbacks show an error dialog, and token-related codes
 * force a logout and a return to the login screen. The toolbar setters rely on the view fields
 * that onCreate looks up, so they only work after onCreate has run.
 */
package com.talsatec.personal.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.ActionMenuView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.talsatec.personal.Application;
import com.talsatec.personal.R;
import com.talsatec.personal.api.HttpCallbacks;
import com.talsatec.personal.api.result.HttpUtils;
import com.talsatec.personal.api.result.NetworkResponse2;
import com.talsatec.personal.cache.CacheManager;
import com.talsatec.personal.constant.Constants;
import com.talsatec.personal.constant.Constants.FRAGMENT_IDS;
import com.talsatec.personal.thirdparty.bugly.CrashReporter;
import com.talsatec.personal.thirdparty.push.PushManager;
import com.talsatec.personal.ui.listener.OnRightMenuClickListener;
import com.talsatec.personal.ui.listener.OnToolbarTitleClickListener;
import com.talsatec.personal.util.DensityUtils;
import com.talsatec.personal.util.LogUtils;
import com.talsatec.personal.util.MessageHelper;
import com.talsatec.personal.util.NetworkUtil;
import com.talsatec.personal.util.PreferenceUtils;
import com.talsatec.personal.util.StorageUtils;
import com.talsatec.personal.util.StringUtils;
import com.talsatec.personal.model.LoginUser;
import com.talsatec.personal.model.SimpleViewPropertyAnimatorListener;
import com.talsatec.personal.model.User;
import com.talsatec.personal.model.response.ResObj;
import com.talsatec.personal.services.RongCloudMessageService;
import com.talsatec.personal.wigdet.LoadingDialog2;
import com.orhanobut.logger.Logger;
import com.tencent.bugly.beta.Beta;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Activity基类,封装了Toolbar、fragment切换及请求结果的通用处理
 */
@Deprecated
public class ActivityBase extends AppCompatActivity implements Toolbar.OnMenuItemClickListener, View.OnClickListener, HttpCallbacks.RequestCallback, HttpUtils.ResponseCallback, OnRightMenuClickListener {
    /**
     * Static and replaced by every onCreate, so it always posts to the activity that was created
     * most recently, even when an older one is in front. Only a message with what == 7 is acted on
     * (see handlerCallback).
     */
    public static Handler handler;
    /**
     * Text-style right action of the toolbar. onCreate sets it to GONE, and it stays hidden until
     * toobarRightMenuVisiable, setToolBarRightMenu or setToolBarRightMenuIcon shows it.
     */
    public  TextView rightMenuView;
    /**
     * Shared by all instances. Entries are added in onCreate and removed in onDestroy or by
     * closeOtherOpenedActivity. onCreate also evicts an earlier ActivityMessage or
     * ActivityDaDongmen so that only one of each is kept.
     */
    protected static List<ActivityBase> activityStack = new ArrayList<>();
    /**
     * Null for ActivityMessage, because no receiver is registered for it. onDestroy unregisters
     * the receiver only when this field is non-null, then nulls it, so it is never unregistered
     * twice.
     */
    protected WakefulBroadcastReceiver    networkReceiver;
    protected Toolbar toolbar;
    protected View    middleTitleContainer;
    protected TextView                                 navigationView;
    protected RelativeLayout                           toolbarMiddleView;
    protected TextView                                 middleTitleView;
    /**
     * Created on the first showLoadingDialog call and reused after that; onDestroy dismisses it if
     * it is showing.
     */
    public LoadingDialog2 loadingDialog;
    /**
     * Set only after super.onDestroy returns, and reported by the isDestroyed override.
     */
    protected boolean destroyed;
    protected String  className;

    protected Context context;
    /**
     * Null until initContentContainer inflates contentViewStub. Every method that touches it calls
     * initContentContainer first.
     */
    private   LinearLayout                       contentContainer;
    /**
     * One dialog per activity, reused by every showYesNoDialog call; its buttons and message are
     * overwritten each time.
     */
    private   AlertDialog                        yesNoDialog;
    /**
     * Null until showWarningView first inflates warningViewStub; after that the same view is only
     * shown or hidden.
     */
    private   LinearLayout                       warningView;
    /**
     * Found lazily by showLoadingView. It stays null if the layout has no flPreloadingView.
     */
    private   View                               preloadingView;

    /**
     * Returns false in every case, so the Handler's own handleMessage still runs after this
     * callback. Only what == 7 gets special handling.
     */
    private Handler.Callback handlerCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
            case 7:
                try {
                    // A finishing activity gets no dialog. The try/catch below keeps a failed
                    // dialog show from reaching the handler.
                    if (ActivityBase.this.isFinishing() == false) {
                        Logger.t(className).d("通知弹出下线通知对话框");
                        DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                switch (which) {
                                // "Exit app" wipes the session except the phone number, then
                                // finishes every tracked activity.
                                case DialogInterface.BUTTON_NEGATIVE:
                                    clearLoginInfo();
                                    closeAllOpenedActivity();
                                    break;
                                // "Log in again" calls logout with request id 0. Whatever the
                                // response, the callback hides the spinner, wipes the session and
                                // opens ActivityLogin. This activity is not finished here.
                                case DialogInterface.BUTTON_POSITIVE:
                                    showLoading();
                                    HttpUtils.getHttpUtils().logout(0, new HttpUtils.ResponseCallback() {
                                        @Override
                                        public void onNetworkResponse(int requestID, NetworkResponse2 response) {
                                            dismissLoading();
                                            clearLoginInfo();
                                            Intent i = new Intent(ActivityBase.this, ActivityLogin.class);
                                            startActivity(i);
                                        }
                                    });

                                    break;
                                }
                            }
                        };
                        // Non-cancelable, so back or an outside tap cannot dismiss it; the user
                        // must choose one of the two buttons, and the shared clickListener tells
                        // them apart by `which`.
                        new AlertDialog.Builder(ActivityBase.this).setTitle("通知").setMessage(
                                "检测到账户在其他设备登录，您已被迫下线，是否重新登录？").setPositiveButton(
                                "重新登录",
                                clickListener).setNegativeButton("退出应用",
                                                               clickListener).setCancelable(
                                false).show();
                    }
                } catch (Exception e) {
                    // Only the exception message is logged; the message is otherwise ignored.
                    LogUtils.d(className, "弹出踢下线对话框出错： " + e.getMessage());
                }
                break;
            default:
                break;
            }
            return false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps at most one ActivityMessage alive. The first earlier instance found is finished
        // and taken out of the stack before this one is added. The loop breaks right after
        // removing, so the shifted indices never cause a skipped entry.
        if (this instanceof ActivityMessage) {
            for (int i = 0; i < activityStack.size(); i++) {
                if (activityStack.get(i) != null && activityStack.get(i) instanceof ActivityMessage) {
                    activityStack.get(i).finish();
                    activityStack.remove(i);
                    break;
                }
            }
        }
        // Same single-instance rule as above, applied to ActivityDaDongmen.
        if (this instanceof ActivityDaDongmen) {
            for (int i = 0; i < activityStack.size(); i++) {
                if (activityStack.get(i) != null && activityStack.get(i) instanceof ActivityDaDongmen) {
                    activityStack.get(i).finish();
                    activityStack.remove(i);
                    break;
                }
            }
        }

        // Registered before the layout is set, so closeAllOpenedActivity reaches this instance
        // even when a later step in onCreate throws.
        activityStack.add(this);
        className = this.getClass().getSimpleName();
        // All of the findViewById calls below need this layout. A subclass layout goes into
        // contentViewStub through addContentView, not through setContentView.
        setContentView(R.layout.activity_base);
        context = ActivityBase.this;
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarMiddleView = (RelativeLayout) findViewById(R.id.toolbarMiddleView);
        middleTitleView = (TextView) toolbar.findViewById(R.id.toolbarMiddleTittle);
        middleTitleContainer = toolbar.findViewById(R.id.middleTitleContainer);
        navigationView = (TextView) toolbar.findViewById(R.id.toolbarNavigation);
        rightMenuView = (TextView) toolbar.findViewById(R.id.toolbarRightMenu);

        // The navigation TextView, the toolbar's own navigation button and the right text menu all
        // go to onClick, which tells them apart by view id.
        navigationView.setOnClickListener(this);
        toolbar.setOnMenuItemClickListener(this);
        toolbar.setNavigationOnClickListener(this);
        rightMenuView.setOnClickListener(this);
        rightMenuView.setVisibility(View.GONE);
        View toolbarRightMenuContainer = findViewById(R.id.toolbarRightMenuContainer);
        if (toolbarRightMenuContainer != null) {
            toolbarRightMenuContainer.setVisibility(View.INVISIBLE);
        }

        toolbar.setEnabled(true);
        toolbar.setTitle("");
        // Clears the built-in title and navigation icon, so only the custom middle title and
        // navigation TextView show.
        toolbar.setNavigationIcon(null);
        // 4表示当前无网络连接
        if (NetworkUtil.getConnectivityType(this) == 4) {
            showWarningView(true, "");
        }
        // Each other activity listens for connectivity and Wi-Fi state broadcasts while it is
        // alive. ActivityMessage only gets the one-time check above.
        if (!(this instanceof ActivityMessage)) {
            networkReceiver = new WakefulBroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Reads the state through Application.instance rather than the broadcast's
                    // context. Only CONNECTED and DISCONNECTED change the banner; every other
                    // state leaves it as it is.
                    NetworkInfo.State status = NetworkUtil.getConnectivityStatus(Application.instance);
                    LogUtils.d(className, "网络状态:" + status.name());
                    switch (status) {
                    case CONNECTED:
                        showWarningView(false, "");
                        break;
                    case DISCONNECTED:
                        showWarningView(true, "");
                        break;
                    }
                }
            };
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(networkReceiver, filter);
        }

        // Created last, so a message can only be handled once the toolbar fields and the receiver
        // are set up.
        handler = new Handler(handlerCallback);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Asks the upgrade library for an update check each time the activity becomes visible,
        // passing false for both flags.
        Beta.checkUpgrade(false, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Passing 0 clears any left drawable on the middle title at every resume; a subclass has
        // to set it again after super.onResume.
        setMiddleTitleDrawbleLeft(0);
        if (toolbar != null) {
            Menu menu = toolbar.getMenu();
            // If a menu was inflated into the toolbar (see setToolBarRightMenu(int, ...)), the
            // text menu and its container are hidden so that the menu items own the right side.
            if (menu != null && menu.size() > 0) {
                rightMenuView.setVisibility(View.INVISIBLE);
                View toolbarRightMenuContainer = findViewById(R.id.toolbarRightMenuContainer);
                if (toolbarRightMenuContainer != null) {
                    toolbarRightMenuContainer.setVisibility(View.INVISIBLE);
                }
            }
        }
        // These analytics and push hooks are paired with the calls in onPause and must stay
        // balanced.
        MobclickAgent.onResume(this);
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        JPushInterface.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Removal comes first, so a static helper that runs during teardown no longer sees this
        // instance.
        if (activityStack.contains(this)) {
            activityStack.remove(this);
        }
        // Dismisses the loading dialog before the window goes away.
        dismissLoading();
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }
        // Cancels pending HTTP requests filed under this activity's simple class name, so their
        // callbacks do not reach a destroyed screen.
        HttpUtils.getHttpUtils().cancel(getClass().getSimpleName());
        super.onDestroy();
        // Set after super.onDestroy, so isDestroyed() still returns false while super.onDestroy is
        // running.
        destroyed = true;
    }

    /**
     * 清除登录信息,只保留账号
     */
    public static void clearLoginInfo() {
        // Stays null when no user is in memory; in that case the saved value below is null as
        // well.
        LoginUser loginUser = null;
        if (FragmentBase.getLoginUser() != null
            && FragmentBase.getLoginUser().getUser() != null) {
            // The saved copy keeps only the phone number (User never saves the password), with
            // login set to false, so the login form's number can be filled in again.
            loginUser = new LoginUser();
            User user = new User();
            user.setMphonenum(FragmentBase.getLoginUser().getUser().getMphonenum());
            user.setPwd(FragmentBase.getLoginUser().getUser().getPwd());
            loginUser.setUser(user);
            loginUser.setLogin(false);
        }

        // Clears the whole cache except the "curr_server_ip" key, so the chosen server survives a
        // logout.
        CacheManager.sharedInstance().clearExclude(new String[] {
                "curr_server_ip"
        });
        PreferenceUtils.putLong("user_id", -1L);
        // Sets the static field to the stripped copy only long enough to persist it, then nulls
        // it. Afterwards memory holds nothing and storage holds the stripped copy, which
        // getCachedLoginUser will read back.
        FragmentBase.loginUser = loginUser;
        FragmentBase.saveLoginUser();
        FragmentBase.loginUser = null;

        // After the stored session is gone, the token is dropped, the IM connection is closed and
        // the push alias is set to an empty string, so pushes for this account stop.
        HttpUtils.getHttpUtils().clearUserToken();
        //登出融云IM服务器,并且不再接收IM消息推送
        RongCloudMessageService.disconnectRC();
        //极光推送服务
        PushManager.getInstance().setAlias("");
    }

    /**
     * 关闭所有已打开的Activity
     */
    public static void closeAllOpenedActivity() {
        // Calls finish() on every tracked activity. finish() does not destroy at once; each entry
        // leaves the list later in its own onDestroy, so the list is not changed during this loop.
        if (activityStack != null && !activityStack.isEmpty()) {
            for (ActivityBase activity : activityStack) {
                if (activity != null) {
                    activity.finish();
                }
            }
        }
    }

    /**
     * Checks the in-memory user first, then the "loginUser" JSON in internal storage; it returns
     * null when neither exists. A parsed copy is not stored back in FragmentBase, so each call
     * without an in-memory user parses again.
     */
    public static LoginUser getCachedLoginUser() {
        LoginUser loginUser = null;
        if (FragmentBase.getLoginUser() != null) {
            loginUser = FragmentBase.getLoginUser();
        } else {
            String userInfo = StorageUtils.getStringFromInternalStorage("loginUser");
            if (!StringUtils.isEmpty(userInfo)) {
                loginUser = JSON.parseObject(userInfo, LoginUser.class);
            }
        }
        return loginUser;
    }

    /**
     * The framework calls this often, and each call sets the JVM default Locale to CHINA and
     * applies a new, empty Configuration. Any exception is reported to the crash reporter, and the
     * resources are returned anyway.
     */
    @Override
    public Resources getResources() {
        Resources resource = super.getResources();
        try {
            Configuration config = new Configuration();
            //指定特定地区处理
            Locale.setDefault(Locale.CHINA);
            resource.updateConfiguration(config, resource.getDisplayMetrics());
        } catch (Exception e) {
            CrashReporter.postCatchedException(new Throwable("" + e.getMessage()));
        }
        return resource;
    }

    /**
     * A positive id sets a left drawable sized to its minimum width and height; 0 or a negative
     * value clears every compound drawable of the navigation view.
     */
    public void setToolbarNavifation(int drawbLeft) {
        if (drawbLeft > 0) {
            Drawable dr = getResources().getDrawable(drawbLeft);
            if (dr != null) {
                dr.setBounds(0, 0, dr.getMinimumWidth(), dr.getMinimumHeight());
                navigationView.setCompoundDrawables(dr, null, null, null);
            }
        } else {
            navigationView.setCompoundDrawables(null, null, null, null);
        }
    }

    public void setToolbarNavifation(String text) {
        navigationView.setText(text);
    }

    public void setToolbarNavifationTextColor(int color) {
        navigationView.setTextColor(color);
    }

    /**
     * The value goes to setBackgroundResource, so it must be a resource id (for example
     * R.color.x), not an ARGB color int.
     */
    public void setToolbarBackgroundColor(int color) {
        toolbar.setBackgroundResource(color);
    }

    //Toolbar最左边文字控制
    public void setToolbarNavifationVisible(boolean visible) {
        // false uses INVISIBLE rather than GONE, so the navigation slot keeps its width and the
        // middle title does not shift.
        navigationView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    //中间标题文字控制
    public void setToolbarMiddleTittleVisibility(int visibility) {
        middleTitleView.setVisibility(visibility);
    }

    /**
     * 设置中间toolbar的title
     *
     * @param title
     */
    public void setToolbarMiddleTitle(String title) {
        // Null or empty becomes "", so a null title clears the text.
        if (StringUtils.isEmpty(title)) {
            title = "";
        }
        middleTitleView.setText(title);
    }

    /**
     * @param title
     * @param drawbleLetId 未使用
     */
    public void setToolbarMiddleTitle(String title, int drawbleLetId) {
        setToolbarMiddleTitle(title);
    }

    /**
     * @param title
     * @param drawbleLetId  未使用
     * @param onTitleClickListener 标题点击监听
     */
    public void setToolbarMiddleTitle(String title, int drawbleLetId, OnToolbarTitleClickListener onTitleClickListener) {
        setToolbarMiddleTitle(title);
        setOnToobarTitleClickListener(onTitleClickListener);
    }

    /**
     * onClick forwards clicks on a view with id toobarMiddleContainer to this listener; a null
     * listener turns that forwarding off.
     */
    public void setOnToobarTitleClickListener(OnToolbarTitleClickListener listener) {
        this.toolbarTitleClickListener = listener;
    }

    private OnToolbarTitleClickListener toolbarTitleClickListener;

    public void setToolbarMiddleTitle(int resId) {
        setToolbarMiddleTitle(getString(resId));
    }

    /**
     * Removes any earlier custom view first, so only one is ever shown. The new view fills the
     * width, wraps its height and is centred.
     */
    public void setCustomToolbarMiddleView(View view) {
        toolbarMiddleView.removeAllViews();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        view.setLayoutParams(params);
        toolbarMiddleView.addView(view);
    }

    /**
     * The paddings are dp values turned into margins; for example leftPading 16 becomes dip2px(16)
     * pixels. If all four are 0, the margins are left at their defaults.
     */
    public void setCustomToolbarMiddleView(View view, int leftPading, int topPading, int rightPading, int bottomPading) {
        toolbarMiddleView.removeAllViews();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        if (leftPading != 0 || topPading != 0 || rightPading != 0 ||
            bottomPading != 0) {
            params.setMargins(DensityUtils.dip2px(leftPading), DensityUtils.dip2px(topPading),DensityUtils.dip2px(rightPading),DensityUtils.dip2px(bottomPading));
        }
        view.setLayoutParams(params);
        toolbarMiddleView.addView(view);
    }

    public void setCustomToolbarMiddleViewVisibility(int visibility) {
        toolbarMiddleView.setVisibility(visibility);
    }

    /**
     * false uses GONE, so the toolbar also gives up its height.
     */
    public void setToolbarVisibility(boolean visibility) {
        if (visibility) {
            toolbar.setVisibility(View.VISIBLE);
        } else {
            toolbar.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing if the layout has no toolbarDivider.
     */
    public void setToolbarDividerVisibility(boolean visibility) {
        View l = findViewById(R.id.toolbarDivider);
        if (l != null) {
            if (visibility) {
                l.setVisibility(View.VISIBLE);
            } else {
                l.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Height is given in dp; the toolbar's layout params are replaced with full-width LinearLayout
     * params of dp2px(height).
     */
    public void setToolBarHeight(int height) {
        if (toolbar != null) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(height));
            toolbar.setLayoutParams(params);
        }
    }

    /**
     * 设置中间标题居中区域的左右margin
     *
     * @param horMargin
     */
    public void setToolbarMiddleTittleWidth(int horMargin) {
        // One dp value sets both the left and right margin; for example horMargin 60 gives
        // dp2px(60) on each side of the centred title area.
        if (middleTitleContainer != null) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.setMargins(DensityUtils.dp2px(horMargin), 0, DensityUtils.dp2px(horMargin), 0);
            middleTitleContainer.setLayoutParams(params);
        }
    }

    /**
     * Inflated with a null parent, so the layout root's own layout_* attributes are dropped;
     * addContentView(View) then gives it MATCH_PARENT in both directions.
     */
    public void addContentView(int layoutID) {
        View view = LayoutInflater.from(this).inflate(layoutID, null, false);
        addContentView(view);
    }

    /**
     * Replaces any earlier content, so calling it twice leaves only the second view.
     */
    public void addContentView(View view) {
        initContentContainer();
        contentContainer.removeAllViews();
        contentContainer.addView(view, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    // 首次使用时才展开内容区域的ViewStub
    private void initContentContainer() {
        // A ViewStub can be inflated only once and is removed from the tree afterwards, so the
        // null check is what stops a second lookup and inflate from failing.
        if (contentContainer == null) {
            ViewStub contentViewStub = (ViewStub) findViewById(R.id.contentViewStub);
            View inflatedView = contentViewStub.inflate();
            contentContainer = (LinearLayout) inflatedView.findViewById(R.id.contentViewContainer);
        }
    }

    /**
     * 开一个界面容纳指定的fragment
     *
     * @param id            指定的fragment标识
     * @param activityClass holder activity class
     */
    public void startActivity(FRAGMENT_IDS id, Class<? extends ActivityBase> activityClass) {
        // -2147483647 is the marker that startActivityForResult treats as "no request code" and
        // uses to call plain startActivity.
        startActivityForResult(id, activityClass, -2147483647);
    }

    public void startActivity(FRAGMENT_IDS id, Intent intent) {
        if (intent != null) {
            intent.putExtra("beingOpenedFragmentID", id);
        }
        startActivity(intent);
    }

    /**
     * The FRAGMENT_IDS enum is added as a Serializable extra. Any requestCode other than the
     * marker goes to startActivityForResult.
     */
    public void startActivityForResult(FRAGMENT_IDS id, Class<? extends ActivityBase> activityClass, int requestCode) {
        Intent intent = new Intent(this, activityClass);
        intent.putExtra("beingOpenedFragmentID", id);
        if (requestCode == -2147483647) {
            startActivity(intent);
        } else {
            startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Same as above, except that a real request code is started from the fragment, so the result
     * arrives in the fragment's onActivityResult.
     */
    public void startActivityForResult(FragmentBase fragment, FRAGMENT_IDS id, Class<? extends ActivityBase> activityClass, int requestCode) {
        Intent intent = new Intent(this, activityClass);
        intent.putExtra("beingOpenedFragmentID", id);
        if (requestCode == -2147483647) {
            startActivity(intent);
        } else {
            fragment.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * No marker check here: requestCode goes to the fragment unchanged. A null intent only skips
     * adding the id.
     */
    public void startActivityForResult(FragmentBase fragment, FRAGMENT_IDS id, Intent intent, int requestCode) {
        if (intent != null) {
            intent.putExtra("beingOpenedFragmentID", id);
        }
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Starts from the given activity, so its onActivityResult gets the result, not this one's.
     */
    public void startActivityForResult(Activity activity, FRAGMENT_IDS id, Intent intent, int requestCode) {
        if (intent != null) {
            intent.putExtra("beingOpenedFragmentID", id);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Each entry of the extras map is put into the intent along with the fragment id.
     */
    public <T extends Serializable> void startActivityForResult(FRAGMENT_IDS id, Class<? extends ActivityBase> activityClass, Map<String, T> extras, int requestCode) {
        // The extras are added after the id, so an extras key of "beingOpenedFragmentID" would
        // replace the fragment id.
        Intent intent = new Intent(this, activityClass);
        intent.putExtra("beingOpenedFragmentID", id);
        if (extras != null) {
            for (Map.Entry<String, T> entry : extras.entrySet()) {
                intent.putExtra(entry.getKey(), entry.getValue());
            }
        }
        if (requestCode == -2147483647) {
            startActivity(intent);
        } else {
            startActivityForResult(intent, requestCode);
        }
    }

    /**
     * 确保获取正在被打开的FRAGMENT_IDS对应的FragmentBase对象,加快开发努力
     *
     * @param id
     * @param type 不用强制转型的好处
     * @param <T>
     * @return
     */
    public <T extends FragmentBase> T getBeingOpendFragment(FRAGMENT_IDS id, Class<T> type) {
        // Unchecked cast: a type that does not match the fragment made for the id fails with
        // ClassCastException where the caller uses the result, not here.
        FragmentBase f = getBeingOpendFragment(id);
        return (T) f;
    }

    public FragmentBase getBeingOpendFragment(FRAGMENT_IDS id) {
        // Uses a skipPage of 0, which only matters for LOGIN.
        return getBeingOpendFragment(id, 0);
    }

    /**
     * Each call builds a new fragment. Ids that are not listed return null. Only LOGIN reads
     * skipPage, putting it under "SKIP_PAGE". The two UPDATE_*_ACCOUNT ids share
     * FragmentUpdateAccount and differ only in "opearType", which is 0 for user and 1 for seller.
     */
    public FragmentBase getBeingOpendFragment(FRAGMENT_IDS id, int skipPage) {
        FragmentBase fragment = null;
        switch (id) {
        case MAIN_SEARCH:
            fragment = new FragmentMainSearch();
            break;
        case MAIN_CATEGORY_LIST:
            fragment = new FragmentCategoryList();
            break;
        case MAIN_MESSAGE:
            fragment = new FragmentMessage();
            break;
        case SELLER_ACCOUNT_DETAIL:
            fragment = new FragmentSellerAccountDetail();
            break;
        case PERSON_ACCOUNT_DETAIL:
            fragment = new FragmentPersonAccountDetail();
            break;
        case PERSON_DEAL_DETAIL:
            fragment = new FragmentPersonDealDetail();
            break;
        case PERSON_SHIPPING_ADDRESS:
            fragment = new FragmentShippingAddress();
            break;
        case EDIT_SHIPPING_ADRESS:
            fragment = new FragmentEditShippingAddress();
            break;
        case PAYMENT_MODE:
            fragment = new FragmentPaymentMode();
            break;
        case PERSON_ORDER_LIST:
            fragment = new FragmentMainOrder();
            break;

        case PERSON_ORDER_DETAIL:
            fragment = new FragmentOrderDetail();
            break;
        case MY_ACCOUNT_INFO:
            fragment = new FragmentMyAccountInfo();
            break;
        case PURSE_OLD:
            fragment = new FragmentHistoryBill();
            break;
        case PURSE:
            fragment = new FragmentPurse2();
            break;
        case CONSUMPTION_DETAIL:
            fragment = FragmentMonthBill.newInstance(6);
            break;
        case MY_TEAM:
            fragment = new FragmentMyTeam();
            break;
        case SETTING:
            fragment = new FragmentSetting();
            break;
        case PERSONAL_AUTH:
            fragment = new FragmentPersonManulAuth();
            break;
        case PERSON_AUTH_RESULT:
            fragment = new FragmentPersonAuthResult();
            break;
        case BAIDU_MAP_VIEW:
            fragment = new FragmentMap();
            break;
        case UPDATE_USER_ACCOUNT:
            fragment = new FragmentUpdateAccount();
            Bundle arg = new Bundle();
            arg.putInt("opearType", 0);
            fragment.setArguments(arg);
            break;
        case UPDATE_SELLER_ACCOUNT:
            fragment = new FragmentUpdateAccount();
            Bundle arg2 = new Bundle();
            arg2.putInt("opearType", 1);
            fragment.setArguments(arg2);
            break;
        case MY_QR:
            fragment = new FragmentMyQR();
            break;
        case LOGIN:
            fragment = new FragmentLogin();
            Bundle b = new Bundle();
            b.putInt("SKIP_PAGE", skipPage);
            fragment.setArguments(b);
            break;
        case ADD_FRIENDS:
            fragment = new FragmentAddFriends();
            break;
        case ADD_CONTACTS_FRIENDS:
            fragment = new FragmentAddContactsFriends();
            break;
        case ADD_QR_FRIEDNS:
            fragment = new FragmentAddQRFriends();
            break;
        case CONTACTS_SEARCH:
            fragment = new FragmentContactsSearch();
            break;
        case SHOW_IMAGES:
            fragment = new FragmentShowImages();
            break;
        case MY_DYNAMIC:
            fragment = new FragmentDiscovery();
            break;
        }
        return fragment;
    }

    /**
     * 容纳fragment
     *
     * @param fragment
     * @param addToBackStack
     * @param isNewRoot
     */
    public <T extends FragmentBase> T switchFragment(T fragment, int containerID, boolean addToBackStack, boolean isNewRoot) {
        // Same as replaceFragment, but limited to FragmentBase types.
        return replaceFragment(fragment, containerID, addToBackStack, isNewRoot);
    }

    /**
     * Returns null without doing anything once the activity is finishing. isNewRoot picks fade
     * animations; otherwise the slide pairs are used for both enter/exit and pop. The tag and
     * back-stack name are the simple class name, so two fragments of the same class share a tag.
     * commitAllowingStateLoss lets this run after state would have been saved.
     */
    protected <T extends Fragment> T replaceFragment(T fragment, int containerID, boolean addToBackStack, boolean isNewRoot) {
        if (isFinishing()) {
            return null;
        } else {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            if (isNewRoot) {
                ft.setCustomAnimations(
                        R.anim.abc_fade_in, R.anim.abc_fade_out, R.anim.abc_fade_in, R.anim.abc_fade_out);
            } else {
                ft.setCustomAnimations(
                        R.anim.open_right_in, R.anim.close_left_out, R.anim.open_left_in, R.anim.close_right_out);
            }
            if (addToBackStack) {
                ft.addToBackStack(fragment.getClass().getSimpleName());
            }
            ft.replace(containerID, fragment, fragment.getClass().getSimpleName());
            ft.commitAllowingStateLoss();
            return fragment;
        }
    }

    /**
     * Unchecked cast of this; a class that does not match fails where the caller uses the result.
     */
    public <T extends ActivityBase> T getCurrentActivity(Class<T> classType) {
        return (T) this;
    }

    /**
     * Every FragmentBase already in the manager is hidden, each in its own transaction, before the
     * new one is added on top in a separate transaction. A null fragment does nothing.
     */
    public void addFragment(FragmentBase fragment, int containerID) {
        if (fragment != null) {
            FragmentManager manager = getSupportFragmentManager();
            List<Fragment> fragments = manager.getFragments();
            if (fragments != null) {
                for (Fragment f : fragments) {
                    if (f instanceof FragmentBase) {
                        hideFragment((FragmentBase) f);
                    }
                }
            }
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(containerID, fragment, fragment.getClass().getSimpleName());
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * 显示fragment,并添加toolbar的操作
     *
     * @param fragment
     */
    public void showFragment(FragmentBase fragment) {
        // Only acts if the fragment is already in the manager. In one transaction, every visible
        // fragment is hidden and the target is then shown, so the target ends up as the only
        // visible one. setToolbar runs before the commit, so the toolbar changes at once.
        if (fragment != null) {
            FragmentManager manager = getSupportFragmentManager();
            List<Fragment> fragments = manager.getFragments();
            if (fragments != null && fragments.contains(fragment)) {
                FragmentTransaction ft = manager.beginTransaction();
                for (Fragment f : fragments) {
                    if (f != null) {
                        if (!f.isHidden()) {
                            ft.hide(f);
                        }
                    }
                }
                fragment.setToolbar();
                ft.show(fragment);
                ft.commitAllowingStateLoss();
            }
        }
    }

    /**
     * 隐藏指定fragment
     *
     * @param fragment
     */
    public void hideFragment(FragmentBase fragment) {
        // Already hidden, null, or unknown to the manager means nothing happens. A detached
        // fragment gets an empty transaction committed instead of a hide.
        if (fragment != null && !fragment.isHidden()) {
            FragmentManager manager = getSupportFragmentManager();
            if (manager.getFragments().contains(fragment)) {
                FragmentTransaction ft = manager.beginTransaction();
                if (!fragment.isDetached()) {
                    ft.hide(fragment);
                }
                ft.commitAllowingStateLoss();
            }
        }
    }

    /**
     * Unlike the other helpers, this uses commit() rather than commitAllowingStateLoss().
     */
    public void removeFragmentOnly(Fragment fragment) {
        if (fragment != null) {
            FragmentManager manager = getSupportFragmentManager();
            if (manager.getFragments().contains(fragment)) {
                FragmentTransaction ft = manager.beginTransaction();
                ft.remove(fragment);
                ft.commit();
            }
        }
    }

    @Override
    public void onClick(View v) {

        // -1 is View.NO_ID, so a click from any view without an id that was routed here, such as
        // the toolbar navigation button, counts as back, just like the navigation TextView.
        if (v.getId() == -1 || v.getId() == R.id.toolbarNavigation) {
            LogUtils.d(className, className + "  点击了Toolbar的返回键");
            onBackPressed();
        } else if (v.getId() == R.id.toolbarRightMenu) {
            if (rightMenuClickListener != null) {
                rightMenuClickListener.onRightMenuClick();
            }
        } else if (v.getId() == R.id.toobarMiddleContainer) {
            if (toolbarTitleClickListener != null) {
                toolbarTitleClickListener.onToobarTitleClick();
            }
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // Returns false, so no menu item is treated as handled. setToolBarRightMenu(int, ...)
        // replaces this listener on the toolbar.
        return false;
    }

    protected OnActivityDispatchTouchEventListener onActivityDispatchTouchEventListener;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // If the listener returns true, super is skipped and no view gets the event. If it returns
        // false, normal dispatch goes on.
        if (onActivityDispatchTouchEventListener != null) {
            boolean tempVar = onActivityDispatchTouchEventListener.onActivityDispatchTouchEvent(event);
            if (tempVar) {
                return true;
            } else {
                return super.dispatchTouchEvent(event);
            }
        } else {
            return super.dispatchTouchEvent(event);
        }
    }

    public void setOnActivityDispatchTouchEventListener(OnActivityDispatchTouchEventListener listener) {
        this.onActivityDispatchTouchEventListener = listener;
    }

    protected OnBackPressedListener onBackPressedListener;

    /**
     * Empty default. The activity itself is not registered as the right-menu listener, so this
     * only runs if a subclass overrides it and registers this.
     */
    @Override
    public void onRightMenuClick() {

    }

    @Override
    public void onNetworkResponse(int requestID, NetworkResponse2 response) {
        // 失败后通用处理
        doRequestError(response);
    }

    /**
     * The message is chosen in order: the server's msg, then Constants.messageCache for the code,
     * then server_busy_retry_later. For example, a code with an empty msg and no cached text shows
     * the "server busy" string.
     */
    public void doRequestError(NetworkResponse2 response) {
        if (response.getCode() == 100083 ||
            response.getCode() == 100082 ||
            response.getCode() == 0) {
            return;
        } else {
            String msg = response.getMsg();
            if (TextUtils.isEmpty(msg)) {
                msg = Constants.messageCache.get(response.getCode());
            }
            if (TextUtils.isEmpty(msg)) {
                msg = getString(R.string.server_busy_retry_later);
            }
            MessageHelper.getInstance().showDialog(ActivityBase.this, msg);
        }
    }

    @Override
    public void onRequestSuccess(String apiSign, ResObj resObj, boolean paramBoolean) {
        if (resObj.getCode() != 0
            && 100083 != resObj.getCode()
            && 100082 != resObj.getCode()) {
            String msg = resObj.getMsg();
            boolean allowed = shouldHandleResponse(-1, apiSign, resObj.getCode(), msg);
            if (allowed) {
                if (TextUtils.isEmpty(msg)) {
                    msg = Constants.messageCache.get(resObj.getCode());
                }
                if (TextUtils.isEmpty(msg)) {
                    msg = getString(R.string.server_busy_retry_later);
                }
                MessageHelper.getInstance().showDialog(ActivityBase.this, msg);
            }
        }
        if (ResObj.CODE_INVALID_TOKEN == resObj.getCode() ||
            ResObj.CODE_TOKEN_EXPIRED == resObj.getCode() ||
            ResObj.CODE_COMPLETE_INFO == resObj.getCode()) {
            //检查token是否有效
            ActivityBase.clearLoginInfo();
            ActivityBase.closeAllOpenedActivity();
            // Started from the application context, which needs FLAG_ACTIVITY_NEW_TASK; the login
            // screen opens with the LOGIN fragment id.
            Intent intent = new Intent(Application.instance.getApplicationContext(), ActivityLogin.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("beingOpenedFragmentID", FRAGMENT_IDS.LOGIN);
            Application.instance.getApplicationContext().startActivity(intent);
        }
    }

    @Override
    public void onRequestError(String apiSign, int code, String msg) {
        switch (code) {

        case -6:
        case -5:
        case -3:
            msg = getString(R.string.server_busy_retry_later);
            break;
        case -4:
            msg = getString(R.string.tip_network_error);
            break;
        case -2:
            msg = getString(R.string.tip_network_time_out);
            break;
        }
        MessageHelper.getInstance().showDialog(ActivityBase.this, msg);
    }

    /**
     * 当获得HTTP请求返回的数据时，控制是否处理
     *
     * @param requestID
     * @param code
     * @param msg
     * @return true-执行相应逻辑,返回false表明不进行请求通用处理,即弹出错误信息
     */
    protected boolean shouldHandleResponse(int requestID, String apiSign, int code, String msg) {
        // Hook for subclasses: returning false for an apiSign/code skips the error dialog in
        // onRequestSuccess but does not skip the forced logout.
        return true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        //不保存页面状态
    }

    @Override
    public boolean isDestroyed() {
        return destroyed;
    }

    @Override
    public void onBackPressed() {
        if (onBackPressedListener != null) {
            boolean ret = onBackPressedListener.onBackPressed();
            if (!ret) {
                finish();
            }
        } else {
            finish();
        }
    }

    public void setOnBackPressedListener(OnBackPressedListener listener) {
        this.onBackPressedListener = listener;
    }

    /**
     * 关闭所有指定类型的ActivityBase
     */
    public static void closeOtherOpenedActivity(Class<? extends ActivityBase> currentActivityClass) {
        // Whatever its name suggests, this finishes every tracked activity whose class name equals
        // the argument, which can include the caller itself. The match is by exact name, so
        // subclasses are left alone. Removal goes through the iterator so that the loop stays
        // valid.
        if (currentActivityClass == null || activityStack.isEmpty()) {
            return;
        }
        Iterator<? extends ActivityBase> iterator = activityStack.iterator();
        while (iterator.hasNext()) {
            ActivityBase base = iterator.next();
            if (base.getClass().getName().equals(currentActivityClass.getName())) {
                iterator.remove();
                base.finish();
            }
        }
    }

    /**
     * The dialog is reused and given the new title. If it is already showing, it is dismissed
     * before show(), so each call shows it again.
     */
    protected void showLoadingDialog(String title) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog2(this);
        }
        loadingDialog.setTitle(title);
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog.show();
    }

    protected void showLoading() {
        showLoadingDialog(getString(R.string.loading));
    }

    /**
     * Safe to call when nothing is showing or no dialog was ever created.
     */
    protected void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Returning true consumes the event before any view sees it (see dispatchTouchEvent).
     */
    public interface OnActivityDispatchTouchEventListener {
        public boolean onActivityDispatchTouchEvent(MotionEvent ev);
    }

    /**
     * Returning true means the back press was handled; false lets onBackPressed finish the
     * activity.
     */
    public interface OnBackPressedListener {
        public boolean onBackPressed();
    }

    /**
     * 为toolbar菜单项的actionView设置长按和点击监听
     *
     * @param viewClass
     * @param <T>
     * @return menuItemID对应的actionView
     */
    public <T extends View> T setOnMenuItemLongClickedListener(int menuItemID, Class<T> viewClass, View.OnLongClickListener longClickListener, View.OnClickListener clickListener) {
        // The action view is centred with a 12dp right margin, 12dp horizontal padding and a
        // minimum of 48dp in both directions. If the item has no action view, a
        // NullPointerException with an explanatory message is thrown after the listeners are
        // skipped.
        MenuItem item = toolbar.getMenu().findItem(menuItemID);
        View actionView = MenuItemCompat.getActionView(item);
        if (actionView != null) {
            actionView.setOnLongClickListener(longClickListener);
            actionView.setOnClickListener(clickListener);
            ActionMenuView.LayoutParams inflateLayoutParams = new ActionMenuView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            inflateLayoutParams.gravity = Gravity.CENTER;
            actionView.setLayoutParams(inflateLayoutParams);
            inflateLayoutParams.rightMargin = DensityUtils.dip2px(12.0F);
            actionView.setPadding(DensityUtils.dp2px(12.0F), 0, DensityUtils.dp2px(12.0F), 0);
            actionView.setMinimumHeight(DensityUtils.dp2px(48.0F));
            actionView.setMinimumWidth(DensityUtils.dp2px(48.0F));
        }
        if (actionView == null) {
            throw new NullPointerException(
                    "未找到menuItemID对应的View,请查看是否配置了actionViewClass属性");
        } else {
            return (T) actionView;
        }
    }

    /**
     * Works on the given activity rather than this one; if nothing has focus, there is no window
     * token and nothing happens.
     */
    public void hideSoftKeyboard(Activity context) {
        View v = context.getCurrentFocus();
        if (v != null) {
            InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Hiding uses INVISIBLE, so the right area keeps its space; the container, if it exists,
     * follows the same visibility.
     */
    public void toobarRightMenuVisiable(boolean isVisiable) {
        if (rightMenuView != null) {
            rightMenuView.setVisibility(isVisiable ? View.VISIBLE : View.INVISIBLE);
            View toolbarRightMenuContainer = findViewById(R.id.toolbarRightMenuContainer);
            if (toolbarRightMenuContainer != null) {
                toolbarRightMenuContainer.setVisibility(isVisiable ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }

    /**
     * Set by setOnRightMenuClickListener and the setToolBarRightMenu variants; onClick calls it
     * for toolbarRightMenu clicks only if it is non-null.
     */
    private OnRightMenuClickListener rightMenuClickListener;

    public void setOnRightMenuClickListener(OnRightMenuClickListener listener) {
        rightMenuClickListener = listener;
    }

    /**
     * setTextSize(14) is in sp. A null listener keeps whatever listener was set before.
     */
    public void setToolBarRightMenu(boolean isVisiable, String title, OnRightMenuClickListener listener) {
        toobarRightMenuVisiable(isVisiable);
        rightMenuView.setText(title);
        rightMenuView.setTextSize(14);
        if (listener != null) {
            setOnRightMenuClickListener(listener);
        }
    }

    public void setToolBarRightMenu(String title, OnRightMenuClickListener listener) {
        setToolBarRightMenu(true, title, listener);
    }

    /**
     * Clears the text and puts the icon on the right side. Unlike the text variant, this always
     * replaces the listener, even with null.
     */
    public void setToolBarRightMenuIcon(int drawableID, OnRightMenuClickListener listener) {
        rightMenuView.setVisibility(View.VISIBLE);
        findViewById(R.id.toolbarRightMenuContainer).setVisibility(View.VISIBLE);
        rightMenuView.setText("");
        Drawable dr = getResources().getDrawable(drawableID);
        dr.setBounds(0, 0, dr.getMinimumWidth(), dr.getMinimumHeight());
        rightMenuView.setCompoundDrawables(null, null, dr, null);
        setOnRightMenuClickListener(listener);
    }

    /**
     * Hides the text menu container and inflates the menu into the toolbar; inflating again adds
     * items rather than replacing them. The given listener replaces this activity as the toolbar's
     * menu listener.
     */
    public void setToolBarRightMenu(int menuID, Toolbar.OnMenuItemClickListener listener) {
        findViewById(R.id.toolbarRightMenuContainer).setVisibility(View.INVISIBLE);
        toolbar.inflateMenu(menuID);
        toolbar.setOnMenuItemClickListener(listener);
    }

    /**
     * Width is in dp; the height always matches the parent.
     */
    public void setToolbarRightMenuWidth(int width) {
        View toolbarRightMenuContainer = findViewById(R.id.toolbarRightMenuContainer);
        if (toolbarRightMenuContainer != null) {
            RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(DensityUtils.dip2px(width), ViewGroup.LayoutParams.MATCH_PARENT);
            toolbarRightMenuContainer.setLayoutParams(p);
        }
    }

    /**
     * Any non-zero value shows the fixed near_loc drawable with 5dp padding; the value itself only
     * chooses between showing and clearing. onResume passes 0.
     */
    public void setMiddleTitleDrawbleLeft(int drawbLeft) {
        if (drawbLeft == 0) {
            middleTitleView.setCompoundDrawables(null, null, null, null);
        } else {
            Drawable dr = getResources().getDrawable(R.drawable.near_loc);
            dr.setBounds(0, 0, dr.getMinimumWidth(), dr.getMinimumHeight());
            middleTitleView.setCompoundDrawables(dr, null, null, null);
            middleTitleView.setCompoundDrawablePadding(DensityUtils.dp2px(5.0F));
        }
    }

    /**
     * Shows either the preloading view or the content, never both. The content stub is inflated
     * here, so calling this before addContentView is fine. If there is no flPreloadingView, the
     * content visibility does not change either.
     */
    public void showLoadingView(boolean showLoading) {
        if (preloadingView == null) {
            preloadingView = findViewById(R.id.flPreloadingView);
        }
        initContentContainer();
        if (preloadingView != null) {
            int visibility = preloadingView.getVisibility();
            if (showLoading) {
                if (visibility != View.VISIBLE) {
                    preloadingView.setVisibility(View.VISIBLE);
                }
                contentContainer.setVisibility(View.GONE);
            } else {
                if (visibility == View.VISIBLE) {
                    preloadingView.setVisibility(View.GONE);
                }
                contentContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Returns quietly if the stub is missing. The view is inflated on the first call only, so msg
     * is applied just then and ignored on later calls. The banner is 48dp high and aligned to the
     * top.
     */
    public void showWarningView(boolean isShown, String msg) {
        if (warningView == null) {
            ViewStub viewStub = (ViewStub) findViewById(R.id.warningViewStub);
            if (viewStub == null) {
                return;
            }
            View wv = viewStub.inflate();
            if (wv == null) {
                return;
            }
            warningView = (LinearLayout) wv.findViewById(R.id.warningView);
            RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(Toolbar.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(48.0F));
            rl.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            warningView.setLayoutParams(rl);
            TextView warningMessageView = (TextView) warningView.findViewById(R.id.warningMessageView);
            if (!StringUtils.isEmpty(msg)) {
                warningMessageView.setText(msg);
            }
        }
        // Showing resets the translation, which hiding leaves at -70dp, and appears at once.
        // Hiding slides the banner up by dp2px(70) over 500 ms and only sets it GONE when the
        // animation ends.
        if (isShown) {
            if (warningView.getVisibility() != View.VISIBLE) {
                ViewCompat.setTranslationY(warningView, 0);
                warningView.setVisibility(View.VISIBLE);
            }
        } else {
            if (warningView.getVisibility() != View.GONE) {
                ViewCompat.setTranslationY(warningView, 0);
                ViewCompat.animate(warningView).translationY(-DensityUtils.dp2px(70.0F)).setDuration(500).setListener(new SimpleViewPropertyAnimatorListener() {
                    @Override
                    public void onAnimationEnd(View view) {
                        warningView.setVisibility(View.GONE);
                    }
                }).start();
            }
        }
    }

    /**
     *
     * @param message
     * @param listener listener 对话框点击事件
     * @return
     */
    public AlertDialog showYesNoDialog(String message, DialogInterface.OnClickListener listener) {
        // Uses the sure/cancel strings as the button labels.
        return showYesNoDialog(getString(R.string.sure), getString(R.string.cancel), message, listener);
    }

    /**
     * One listener gets both buttons, so it must check `which`. If the dialog is already showing,
     * only its text and buttons change; it is not shown a second time.
     */
    public AlertDialog showYesNoDialog(String yesText, String noText, String message, DialogInterface.OnClickListener listener) {
        if (yesNoDialog == null) {
            yesNoDialog = new AlertDialog.Builder(this).setCancelable(false).create();
        }
        yesNoDialog.setButton(AlertDialog.BUTTON_POSITIVE, yesText, listener);
        yesNoDialog.setButton(AlertDialog.BUTTON_NEGATIVE, noText, listener);
        yesNoDialog.setMessage(message);
        if (!yesNoDialog.isShowing()) {
            yesNoDialog.show();
        }
        return yesNoDialog;
    }

    /**
     * 判断用户是否登录
     *
     * @return
     */
    public static boolean isUserLogin() {
        // Tracing the condition: with no cached user, or with isLogin true, or with a non-empty
        // stored password, the answer depends only on a non-empty "tokenID" in internal storage. A
        // cached user with isLogin false and no password returns false at once.
        LoginUser loginUser = getCachedLoginUser();
        if (loginUser != null && loginUser.getUser() != null && !StringUtils.isEmpty(loginUser.getUser().getPwd())
            || loginUser == null || loginUser.isLogin() == true) {
            String tokenID = StorageUtils.getStringFromInternalStorage("tokenID");
            if (StringUtils.isEmpty(tokenID)) {
                //token都不在,那还是未登录算了
                return false;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * 跳转到首页界面
     *
     * @param base
     */
    public static void jumpToMainPage(ActivityBase base) {
        // CLEAR_TOP brings back an existing ActivityMain and finishes the activities above it in
        // its task; a null base is ignored.
        if (base != null) {
            Intent intent = new Intent(base, ActivityMain.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            base.startActivity(intent);
        }
    }

}
