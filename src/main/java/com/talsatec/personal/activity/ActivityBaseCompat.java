package com.talsatec.personal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.talsatec.personal.Application;
import com.talsatec.personal.R;
import com.talsatec.personal.activity.delegate.LifecycleCallbacks;
import com.talsatec.personal.activity.stack.ActivityStackImpl;
import com.talsatec.personal.api.HttpCallbacks;
import com.talsatec.personal.constant.Constants;
import com.talsatec.personal.constant.Constants.FRAGMENT_IDS;
import com.talsatec.personal.model.response.ResObj;
import com.talsatec.personal.ui.ActivityBase;
import com.talsatec.personal.ui.ActivityLogin;
import com.talsatec.personal.ui.customeview.AbsToolbar;
import com.talsatec.personal.ui.customeview.HTToolbar;
import com.talsatec.personal.util.MessageHelper;
import com.talsatec.personal.wigdet.LoadingDialog2;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity基类(第二代): 内容上方放一个AbsToolbar, 统一处理菜单、返回、加载框及请求结果
 */
public abstract class ActivityBaseCompat extends AppCompatActivity implements HttpCallbacks.RequestCallback, AbsToolbar.OnNavigationClickListener {

    private AbsToolbar toolbar;
    private LoadingDialog2 loadingDialog;
    private OnBackPressedListener onBackPressedListener;
    private Toolbar.OnMenuItemClickListener menuItemClickListener;
    private final List<LifecycleCallbacks> delegates = new ArrayList<>();

    private final Toolbar.OnMenuItemClickListener toolbarMenuListener = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            // 外部设置的监听先处理, 未处理时分享菜单走shareContent, 其余交给onMenuItemSelected
            if (menuItemClickListener != null && menuItemClickListener.onMenuItemClick(item)) {
                return true;
            }
            if (item.getItemId() == R.id.shareMenu) {
                shareContent(item);
            } else {
                onMenuItemSelected(item);
            }
            return true;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStackImpl.newInstance().push(this);
        for (LifecycleCallbacks d : new ArrayList<>(delegates)) {
            d.onCreate(savedInstanceState);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        for (LifecycleCallbacks d : new ArrayList<>(delegates)) {
            d.onStart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        for (LifecycleCallbacks d : new ArrayList<>(delegates)) {
            d.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        for (LifecycleCallbacks d : new ArrayList<>(delegates)) {
            d.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        for (LifecycleCallbacks d : new ArrayList<>(delegates)) {
            d.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        ActivityStackImpl.newInstance().remove(this);
        dissmissLoadingDialog();
        for (LifecycleCallbacks d : new ArrayList<>(delegates)) {
            d.onActivityDestroy();
        }
        delegates.clear();
        super.onDestroy();
    }

    /**
     * 标题栏, 第一次调用时创建; 子类返回null表示该界面没有标题栏
     */
    public AbsToolbar toolbar() {
        if (toolbar == null) {
            toolbar = new HTToolbar(this);
            toolbar.setOnNavigationClickListener(this);
            toolbar.setOnMenuItemClickListener(toolbarMenuListener);
        }
        return toolbar;
    }

    @Override
    public void setContentView(int layoutResID) {
        if (toolbar() == null) {
            super.setContentView(layoutResID);
            return;
        }
        // 布局先放进一个FrameLayout, 保留其根布局参数
        FrameLayout content = new FrameLayout(this);
        getLayoutInflater().inflate(layoutResID, content, true);
        setContentView(content);
    }

    @Override
    public void setContentView(View view) {
        AbsToolbar bar = toolbar();
        if (bar == null) {
            super.setContentView(view);
            return;
        }
        // 标题栏在上, 内容占满其余高度
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        if (bar.getParent() != null) {
            ((ViewGroup) bar.getParent()).removeView(bar);
        }
        // 高度按内容(Toolbar的最小高度为actionBarSize)
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
        super.setContentView(root);
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (toolbar() != null) {
            toolbar().setTitle(title);
        }
    }

    /**
     * 用指定菜单替换标题栏上的菜单
     */
    public void inflateMenu(int menuRes) {
        if (toolbar() != null) {
            toolbar().getMenu().clear();
            toolbar().inflateMenu(menuRes);
        }
    }

    public void clearMenu() {
        if (toolbar() != null) {
            toolbar().getMenu().clear();
        }
    }

    /**
     * 标题栏菜单点击监听, 返回true时不再调用onMenuItemSelected
     */
    public void setOnMenuItemClickListener(Toolbar.OnMenuItemClickListener listener) {
        this.menuItemClickListener = listener;
    }

    /**
     * 菜单项点击(分享菜单除外)
     */
    protected void onMenuItemSelected(MenuItem item) {
    }

    /**
     * 点击分享菜单(R.id.shareMenu)
     */
    protected void shareContent(MenuItem item) {
    }

    /**
     * 点击标题栏的返回区域, 默认按返回键处理
     */
    @Override
    public void onNavigationClick(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // 监听返回true表示已处理
        if (onBackPressedListener != null && onBackPressedListener.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    public void setOnBackPressedListener(OnBackPressedListener listener) {
        this.onBackPressedListener = listener;
    }

    /**
     * 注册生命周期回调, 重复或null的忽略
     */
    public void addDelegate(LifecycleCallbacks delegate) {
        if (delegate != null && !delegates.contains(delegate)) {
            delegates.add(delegate);
        }
    }

    public void showLoadingDialog() {
        showLoadingDialog(getString(R.string.loading));
    }

    public void showLoadingDialog(String message) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog2(this);
        }
        loadingDialog.setTitle(message);
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void dissmissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onRequestSuccess(String url, ResObj resObj, boolean isJSONObj) {
        doRequestError(url, resObj.getCode(), resObj.getMsg());
    }

    @Override
    public void onRequestError(String url, int code, String msg) {
        doRequestError(url, code, msg);
    }

    /**
     * 请求结果的通用处理: 成功(0)及100082/100083不提示; 其他弹出错误信息,
     * token失效时清除登录信息并打开登录界面
     */
    public void doRequestError(String url, int code, String msg) {
        if (code == 0 || code == 100082 || code == 100083) {
            return;
        }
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
        if (TextUtils.isEmpty(msg)) {
            msg = Constants.messageCache.get(code);
        }
        if (TextUtils.isEmpty(msg)) {
            msg = getString(R.string.server_busy_retry_later);
        }
        MessageHelper.getInstance().showDialog(this, msg);

        if (ResObj.CODE_INVALID_TOKEN == code || ResObj.CODE_TOKEN_EXPIRED == code || ResObj.CODE_COMPLETE_INFO == code) {
            // 与ActivityBase相同: 清除登录信息, 关闭已打开的界面, 重新登录
            ActivityBase.clearLoginInfo();
            ActivityBase.closeAllOpenedActivity();
            Intent intent = new Intent(Application.instance.getApplicationContext(), ActivityLogin.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("beingOpenedFragmentID", FRAGMENT_IDS.LOGIN);
            Application.instance.getApplicationContext().startActivity(intent);
        }
    }

    /**
     * 返回键监听, 返回true表示已处理
     */
    public interface OnBackPressedListener {
        boolean onBackPressed();
    }
}
