/*
 * Runs the app's home screen: a four-tab bar swaps fragments inside one container, and a static
 * login dialog lets other screens send a logged-out user to the login page. onCreate builds the
 * layout and calls initViews, which creates the home fragment, routes the tab clicks to onClick,
 * selects tab 1 and then connects the messaging service for a logged-in user. onClick opens tab 1
 * freely but lets tabs 2 to 4 through only after isUserLogin, and otherwise shows the login
 * dialog. setCurrentTab keeps currentTab as the only record of the active tab and does nothing
 * when the requested tab already matches. The messaging connection is dropped in onDestroy and
 * when the dialog's confirm button is pressed.
 */
package com.talsatec.personal.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsatec.personal.R;
import com.talsatec.personal.api.result.HttpUtils;
import com.talsatec.personal.model.LoginUser;
import com.talsatec.personal.model.User;
import com.talsatec.personal.services.RongCloudMessageService;
import com.talsatec.personal.thirdparty.bugly.CrashReporter;
import com.talsatec.personal.thirdparty.bugly.buglyexception.RongCloudException;
import com.talsatec.personal.thirdparty.push.PushManager;
import com.talsatec.personal.util.AppUtils;
import com.talsatec.personal.util.ImageUtils;
import com.talsatec.personal.util.StringUtils;
import com.nineoldandroids.view.ViewHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 用户端Activity：APP主页面，用户可在该页面，进行各种操作
 *
 */
public class ActivityMain extends ActivityBase {
    private static final String TAG = ActivityMain.class.getSimpleName();

    /**
     * Only the home fragment is built up front, in initViews. The other three stay null until
     * their tab is first selected, and setCurrentTab checks for null to choose between adding a
     * fragment and showing the one it already has.
     */
    private FragmentMain mainFragment ;
    private FragmentMainOrder orderFragment ;
    private FragmentMessage messageFragment ;
    private FragmentMe meFragment ;

    /**
     * 记录当前位于第几个Tab中，可选值为1-4，这是在setCurrentTab()里设置的
     */
    private int currentTab ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState) ;
        addContentView(R.layout.activity_main) ;

        // Runs before initViews, so any stored messaging token is cleared before connectRongCloud
        // connects again.
        AppUtils.clearRongCloudToken();

        setToolbarNavifationVisible(false);

        initViews() ;
    }

    @Override
    protected void onStart() {
        super.onStart();

        if (isUserLogin()) {
            // Runs on every start, not only on create, so the push alias follows the token ID of
            // whichever user is cached each time the screen comes back into view.
            PushManager.getInstance().setAlias(getCachedLoginUser().getTokenID());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //断开融云连接。
        RongCloudMessageService.disconnectRC() ;
    }

    /**
     * 显示登录对话框
     * @param activity
     * @param msg  对话框显示的提示信息，为空时显示默认提示
     */
    public static void showLoginDialog(final Activity activity , String msg){
        // Passes skipPage 0, so a login started from this overload reaches the login screen with
        // SKIP_PAGE set to 0.
        showLoginDialog(activity, msg, 0);
    }

    /**
     * 显示登录对话框
     * @param activity
     * @param msg  对话框显示的提示信息，为空时显示默认提示
     * @param skipPage      跳转到登录页面后并登录成功后，从哪个页面跳转进来的
     */
    public static void showLoginDialog(final Activity activity , String msg , final int skipPage){
        // With a null activity nothing is shown and the call just returns. One listener serves
        // both buttons and dismisses the dialog before anything else; only the confirm button does
        // further work.
        if (activity != null) {
            DialogInterface.OnClickListener clicker = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            // 1.跳转到登录页面登录
                            HttpUtils.getHttpUtils().clearUserToken() ;

                            //退出登录，断开融云连接。
                            RongCloudMessageService.disconnectRC() ;

                            // 清除登录信息，只保留手机号
                            LoginUser lu = FragmentBase.getLoginUser() ;
                            // Copies only the phone number and password onto a fresh User, so
                            // every other field of the cached user is dropped before saving. With
                            // no login user, or none inside it, lu is saved as it stands, which
                            // may be null.
                            if (lu != null && lu.getUser() != null) {
                                User tempUser = new User() ;
                                tempUser.setMphonenum(lu.getUser().getMphonenum()) ;
                                tempUser.setPwd(lu.getUser().getPwd()) ;

                                lu.setUser(tempUser) ;
                            }
                            // saveLoginUser takes no argument, so the trimmed login user is put
                            // into the static field before it is called.
                            FragmentBase.loginUser = lu ;
                            FragmentBase.saveLoginUser() ;

                            // Cleared after saving, so the in-memory state reads as logged out
                            // while the stored copy keeps the phone number (User never saves the
                            // password).
                            FragmentBase.loginUser = null ;

                            Intent loginIntent = new Intent(activity , ActivityLogin.class) ;
                            // skipPage goes to the login screen as the SKIP_PAGE extra and names
                            // the page the user came from, so the login screen knows where the
                            // user started once login succeeds.
                            loginIntent.putExtra("SKIP_PAGE", skipPage);
                            activity.startActivity(loginIntent) ;
                            break;
                        case DialogInterface.BUTTON_NEGATIVE:
                            break;
                    }
                }
            };
            // A msg that StringUtils.isEmpty reports as empty is replaced by the default prompt,
            // which asks whether to log in now.
            if(StringUtils.isEmpty(msg)) {
                msg = "需要登录后，才能继续以下操作，是否现在登录？";
            }
            AlertDialog dlg = new AlertDialog.Builder(activity)
                    .setTitle(R.string.tips).setMessage(msg)
                    .setPositiveButton(R.string.sure, clicker)
                    .setNegativeButton(R.string.cancel, clicker).create();
            // Touching outside the dialog does not close it, so a tap elsewhere on the screen
            // cannot skip the choice.
            dlg.setCanceledOnTouchOutside(false);
            dlg.show();
        }
    }

    protected void initViews() {
        toolbar = (Toolbar) this.findViewById(R.id.toolbar) ;

        // The home fragment is created eagerly here, which is why case 1 in setCurrentTab only has
        // to show it and never builds it.
        mainFragment = new FragmentMain() ;
        addFragment(mainFragment , R.id.activityMainContainer) ;

        View mainTabView = findViewById(R.id.mainTab) ;
        View orderTabView = findViewById(R.id.orderTab) ;
        View meTabView = findViewById(R.id.meTab) ;
        View messageTabView = findViewById(R.id.messageTab) ;

        mainTabView.setOnClickListener(this);
        orderTabView.setOnClickListener(this);
        meTabView.setOnClickListener(this);
        setToolbarVisibility(true) ;
        messageTabView.setOnClickListener(this);
        // currentTab is still 0 at this point, so the guard in setCurrentTab passes and tab 1 is
        // drawn as selected on first launch.
        setCurrentTab(1);

        // Called last, once the views and the first tab are in place.
        connectRongCloud() ;
    }

    /**
     * 连接融云服务器
     */
    private void connectRongCloud(){
        // Skipped entirely when no user is logged in. The numeric dmId becomes a string by
        // concatenation, so a dmId of 42 connects as "42".
        if (isUserLogin()) {
            long userId = getCachedLoginUser().getUser().getDmId() ;
            try {
                RongCloudMessageService.connectRC(this, "" + userId);
            } catch (Exception e) {
                // Any exception from the connect call is reported to the crash reporter instead of
                // being rethrown, so a failed connection leaves the main screen running without
                // messaging.
                CrashReporter.postCatchedException(new RongCloudException(e.getMessage() + "<--->融云连接失败!!!"));
            }
        }
    }

    /**
     * 设置当前Tab, 根据每个Tab传入的参数来设置
     *
     * @param tab
     */
    public void setCurrentTab(int tab) {
        // Choosing the current tab again does nothing, so repeated taps cannot add its fragment
        // twice. Otherwise every tab is first reset to its normal icon, text color and hidden
        // indicator, and only the chosen one is highlighted after that.
        if (tab != currentTab) {
            ImageView mainTabImage = (ImageView) findViewById(R.id.mainTabImage) ;
            TextView mainTabTitlen = (TextView) findViewById(R.id.mainTabTitle) ;
            View mainTabIndicator = findViewById(R.id.mainTabIndicator) ;

            ImageView orderTabImage = (ImageView) findViewById(R.id.orderTabImage) ;
            TextView orderTabTitlen = (TextView) findViewById(R.id.orderTabTitle) ;
            View orderTabIndicator = findViewById(R.id.orderTabIndicator) ;

            ImageView meTabImage = (ImageView) findViewById(R.id.meTabImage) ;
            TextView meTabTitlen = (TextView) findViewById(R.id.meTabTitle) ;
            View meTabIndicator = findViewById(R.id.meTabIndicator) ;

            ImageView messageTabImage = (ImageView) findViewById(R.id.messageTabImage) ;
            TextView messageTabTitlen = (TextView) findViewById(R.id.messageTabTitle) ;
            View messageTabIndicator = findViewById(R.id.messageTabIndicator) ;

            // Icons are loaded through ImageLoader from local drawable URIs, using the shared
            // display options for both the normal and the selected images.
            ImageLoader.getInstance().displayImage(ImageUtils.generateLocalResImgUri(R.drawable.main_normal), mainTabImage, ImageUtils.getDisplayImageOptions());
            ImageLoader.getInstance().displayImage(ImageUtils.generateLocalResImgUri(R.drawable.order_normal), orderTabImage, ImageUtils.getDisplayImageOptions());
            ImageLoader.getInstance().displayImage(ImageUtils.generateLocalResImgUri(R.drawable.me_normal), meTabImage, ImageUtils.getDisplayImageOptions());
            ImageLoader.getInstance().displayImage(ImageUtils.generateLocalResImgUri(R.drawable.message_normal), messageTabImage, ImageUtils.getDisplayImageOptions());

            messageTabTitlen.setTextColor(getResources().getColor(R.color.main_tab_text_color));
            mainTabTitlen.setTextColor(getResources().getColor(R.color.main_tab_text_color));
            orderTabTitlen.setTextColor(getResources().getColor(R.color.main_tab_text_color));
            meTabTitlen.setTextColor(getResources().getColor(R.color.main_tab_text_color));

            // INVISIBLE keeps each indicator's space in the layout, so hiding them does not shift
            // the tab bar.
            mainTabIndicator.setVisibility(View.INVISIBLE);
            orderTabIndicator.setVisibility(View.INVISIBLE);
            meTabIndicator.setVisibility(View.INVISIBLE);
            messageTabIndicator.setVisibility(View.INVISIBLE);

            // Puts the toolbar's vertical offset back to 0 on each switch, so every tab starts
            // with the toolbar at its resting position.
            ViewHelper.setTranslationY(toolbar, 0);
            // Values outside 1 to 4 match no case: all tabs keep their normal look and no fragment
            // changes, but the value is still stored in currentTab.
            switch (tab) {
                case 1:
                    showFragment(mainFragment) ;

                    mainTabTitlen.setTextColor(getResources().getColor(R.color.main_tab_text_color_selected));
                    ImageLoader.getInstance().displayImage(ImageUtils.generateLocalResImgUri(R.drawable.main_selected), mainTabImage, ImageUtils.getDisplayImageOptions());
                    break;
                case 2:
                    // Created and added on the first visit only. Later visits show the same
                    // instance instead of building a new one, and the message and profile tabs
                    // follow the same pattern.
                    if (orderFragment == null) {
                        orderFragment = new FragmentMainOrder() ;
                        addFragment(orderFragment , R.id.activityMainContainer) ;
                    } else {
                        showFragment(orderFragment) ;
                    }
                    orderTabTitlen.setTextColor(getResources().getColor(R.color.main_tab_text_color_selected));
                    ImageLoader.getInstance().displayImage(ImageUtils.generateLocalResImgUri(R.drawable.order_selected), orderTabImage, ImageUtils.getDisplayImageOptions());

                    break;
                case 3:
                    if(messageFragment == null) {
                        messageFragment = FragmentMessage.newInstance(1);
                        addFragment(messageFragment, R.id.activityMainContainer);
                    } else {
                        showFragment(messageFragment) ;
                    }

                    messageTabTitlen.setTextColor(getResources().getColor(R.color.main_tab_text_color_selected));
                    ImageLoader.getInstance().displayImage(ImageUtils.generateLocalResImgUri(R.drawable.message_selected), messageTabImage, ImageUtils.getDisplayImageOptions());
                    break;
                case 4:
                    if (meFragment == null) {
                        meFragment = new FragmentMe() ;
                        addFragment(meFragment , R.id.activityMainContainer) ;
                    } else {
                        showFragment(meFragment) ;
                    }

                    meTabTitlen.setTextColor(getResources().getColor(R.color.main_tab_text_color_selected));
                    ImageLoader.getInstance().displayImage(ImageUtils.generateLocalResImgUri(R.drawable.me_selected), meTabImage, ImageUtils.getDisplayImageOptions());
                    break;
            }
            // Stored only after the views are updated, so the next call compares against the tab
            // just drawn.
            currentTab = tab;
        }
    }

    @Override
    public void onClick(View view) {
        // The base class handles the click first. The switch below reacts only to the four tab ids
        // and ignores any other view.
        super.onClick(view) ;

        // Home needs no login. Orders, messages and profile each check isUserLogin; when logged
        // out they show the default login prompt with skipPage 0 and leave the current tab
        // unchanged.
        switch(view.getId()) {
            case R.id.mainTab :
                setCurrentTab(1);
                break ;
            case R.id.orderTab :
            {
                // 判断是否已经登录
                if (isUserLogin()) {
                    setCurrentTab(2) ;
                } else {
                    showLoginDialog(this, "");
                }
            }
            break ;
            case R.id.messageTab : {
                // 判断是否已经登录
                if (isUserLogin()) {
                    setCurrentTab(3) ;
                } else {
                    showLoginDialog(this, "");
                }
            }
            break ;
            case R.id.meTab : {
                // 判断是否已经登录
                if (isUserLogin()) {
                    setCurrentTab(4) ;
                } else {
                    showLoginDialog(this, "");
                }
            }
            break ;
        }
    }
}
