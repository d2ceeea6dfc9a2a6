package com.talsatec.personal.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talsatec.personal.R;
import com.talsatec.personal.activity.ActivityBaseCompat;
import com.talsatec.personal.activity.FragmentActivityBase;
import com.talsatec.personal.api.HttpCallbacks;
import com.talsatec.personal.fragment.lifecycle.FragmentLifecycle;
import com.talsatec.personal.model.response.ResObj;
import com.talsatec.personal.ui.customeview.AbsToolbar;
import com.talsatec.personal.wigdet.LoadingDialog2;

import java.util.ArrayList;
import java.util.Map;

/**
 * Fragment基类(第二代): 数据加载时机、标题栏/返回键接管、fragment栈(push/pop)、加载框及请求结果的通用处理
 */
public abstract class FragmentBaseCompat extends Fragment implements HttpCallbacks.RequestCallback {

    private final ArrayList<FragmentLifecycle> delegates = new ArrayList<>();
    private LoadingDialog2 loadingDialog;
    private String title;
    /**
     * 1: 首次加载数据, 2: 再次加载(视图重建或回到前台)
     */
    private int currOper;
    // 当前视图是否已加载过数据
    private boolean viewDataLoaded;
    // 本实例是否加载过数据
    private boolean dataLoadedBefore;
    // 加载过数据后是否离开过前台(暂停或被隐藏)
    private boolean leftFront;

    private final ActivityBaseCompat.OnBackPressedListener backPressedListener = new ActivityBaseCompat.OnBackPressedListener() {
        @Override
        public boolean onBackPressed() {
            return FragmentBaseCompat.this.onBackPressed();
        }
    };

    private final AbsToolbar.OnNavigationClickListener navigationClickListener = new AbsToolbar.OnNavigationClickListener() {
        @Override
        public void onNavigationClick(View view) {
            // 本界面未处理时交给Activity
            if (!onNavigationClicked(view) && getActivity() instanceof ActivityBaseCompat) {
                ((ActivityBaseCompat) getActivity()).onNavigationClick(view);
            }
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        for (FragmentLifecycle d : new ArrayList<>(delegates)) {
            d.onAttach(context);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        for (FragmentLifecycle d : new ArrayList<>(delegates)) {
            d.onCreate(savedInstanceState);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        for (FragmentLifecycle d : new ArrayList<>(delegates)) {
            d.onCreateView(inflater, container, savedInstanceState);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        for (FragmentLifecycle d : new ArrayList<>(delegates)) {
            d.onActivityCreate(savedInstanceState);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        for (FragmentLifecycle d : new ArrayList<>(delegates)) {
            d.onStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        for (FragmentLifecycle d : new ArrayList<>(delegates)) {
            d.onResume();
        }
        // 非延迟加载的界面在视图建好后即加载, 不论是否可见
        if (!isLazyLoad() && isAutoLoading() && !viewDataLoaded) {
            startDataLoad();
        }
        if (isFront()) {
            onFront();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        leftFront = viewDataLoaded;
        for (FragmentLifecycle d : new ArrayList<>(delegates)) {
            d.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        for (FragmentLifecycle d : new ArrayList<>(delegates)) {
            d.onStop();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewDataLoaded = false;
        dissmissLoadingDialog();
        for (FragmentLifecycle d : new ArrayList<>(delegates)) {
            d.onDestroyView();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        for (FragmentLifecycle d : new ArrayList<>(delegates)) {
            d.onFragmentDestroy();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        for (FragmentLifecycle d : new ArrayList<>(delegates)) {
            d.onDetach();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            leftFront = viewDataLoaded;
        } else if (isFront()) {
            onFront();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {
            leftFront = viewDataLoaded;
        } else if (isFront()) {
            onFront();
        }
    }

    /**
     * 已恢复、未隐藏且(在ViewPager中时)是当前页
     */
    private boolean isFront() {
        return isResumed() && !isHidden() && getUserVisibleHint();
    }

    /**
     * 界面来到前台: 接管返回键和标题栏, 按需加载数据
     */
    private void onFront() {
        if (getActivity() instanceof ActivityBaseCompat) {
            ActivityBaseCompat host = (ActivityBaseCompat) getActivity();
            AbsToolbar toolbar = host.toolbar();
            if (isBackEnabled()) {
                host.setOnBackPressedListener(backPressedListener);
                if (toolbar != null) {
                    toolbar.setOnNavigationClickListener(navigationClickListener);
                }
            }
            if (toolbar != null) {
                if (isToolbarVisible()) {
                    toolbar.setVisibility(View.VISIBLE);
                }
                if (isTitleBarEnabled() && title != null) {
                    host.setTitle(title);
                }
            }
        }
        if (isAutoLoading()) {
            if (!viewDataLoaded || (leftFront && isDataLoadEnabled())) {
                startDataLoad();
            }
        }
        leftFront = false;
    }

    private void startDataLoad() {
        currOper = dataLoadedBefore ? 2 : 1;
        viewDataLoaded = true;
        dataLoadedBefore = true;
        leftFront = false;
        onDataLoad();
    }

    /**
     * 加载界面数据, 由基类在合适的时机调用(见isAutoLoading/isLazyLoad/isDataLoadEnabled)
     */
    public void onDataLoad() {
    }

    /**
     * 本次onDataLoad的类型: 1 首次加载, 2 再次加载
     */
    protected int getCurrOper() {
        return currOper;
    }

    /**
     * 是否由基类自动调用onDataLoad, 返回false时由界面自己发起加载
     */
    protected boolean isAutoLoading() {
        return true;
    }

    /**
     * 是否延迟到界面可见时才首次加载数据
     */
    protected boolean isLazyLoad() {
        return false;
    }

    /**
     * 是否在每次回到前台时重新加载数据
     */
    protected boolean isDataLoadEnabled() {
        return false;
    }

    /**
     * push新界面时是否保留本界面(隐藏而非替换), 返回时不重建视图
     */
    protected boolean isCacheEnabled() {
        return false;
    }

    /**
     * 是否分页加载列表, 基类本身不分页
     */
    protected boolean isPagingEnabled() {
        return true;
    }

    /**
     * 是否把setTitle设置的标题显示到Activity的标题栏
     */
    protected boolean isTitleBarEnabled() {
        return true;
    }

    /**
     * 来到前台时是否显示Activity的标题栏; 返回false时标题栏由界面自行处理
     */
    protected boolean isToolbarVisible() {
        return true;
    }

    /**
     * 在前台时是否接管返回键和标题栏返回区域(onBackPressed/onNavigationClicked)
     */
    protected boolean isBackEnabled() {
        return true;
    }

    /**
     * 标题栏返回区域点击, 返回true表示已处理, 否则交给Activity
     */
    public boolean onNavigationClicked(View view) {
        return false;
    }

    /**
     * 返回键, 返回true表示已处理, 否则交给Activity
     */
    protected boolean onBackPressed() {
        return false;
    }

    public void setTitle(String title) {
        this.title = title;
        if (isFront() && isTitleBarEnabled() && getActivity() instanceof ActivityBaseCompat) {
            getActivity().setTitle(title);
        }
    }

    public LayoutInflater getInflater() {
        return LayoutInflater.from(getActivity());
    }

    public void push(Class<? extends Fragment> fragmentClass) {
        push(fragmentClass, null);
    }

    /**
     * 在本界面所在容器中打开新界面并加入返回栈, args作为新界面的arguments
     */
    public void push(Class<? extends Fragment> fragmentClass, Map<String, Object> args) {
        FragmentManager fm = getFragmentManager();
        if (fm == null) {
            return;
        }
        Fragment fragment = Fragment.instantiate(getActivity(), fragmentClass.getName(), FragmentActivityBase.toBundle(args));
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(R.anim.open_right_in, R.anim.close_left_out, R.anim.open_left_in, R.anim.close_right_out);
        if (isCacheEnabled()) {
            ft.hide(this);
            ft.add(getId(), fragment, fragmentClass.getName());
        } else {
            ft.replace(getId(), fragment, fragmentClass.getName());
        }
        ft.addToBackStack(fragmentClass.getName());
        ft.commitAllowingStateLoss();
    }

    /**
     * 返回上一个界面, 没有时关闭Activity
     */
    public void pop() {
        FragmentManager fm = getFragmentManager();
        if (fm != null && fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
        } else if (getActivity() != null) {
            getActivity().finish();
        }
    }

    public void showLoadingDialog() {
        if (getActivity() == null) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog2(getActivity());
        }
        loadingDialog.setTitle(getString(R.string.loading));
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void dissmissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 开始加载界面数据, 显示加载框直到loadingFinished()
     */
    protected void loadingStarted() {
        showLoadingDialog();
    }

    protected void loadingFinished() {
        dissmissLoadingDialog();
    }

    /**
     * 重复或null的忽略, 按加入顺序回调
     */
    public void addDelegate(FragmentLifecycle delegate) {
        if (delegate != null && !delegates.contains(delegate)) {
            delegates.add(delegate);
        }
    }

    /**
     * 交给Activity做通用处理(错误提示、token失效)
     */
    @Override
    public void onRequestSuccess(String url, ResObj resObj, boolean isJSONObj) {
        if (isAdded() && getActivity() instanceof HttpCallbacks.RequestCallback) {
            ((HttpCallbacks.RequestCallback) getActivity()).onRequestSuccess(url, resObj, isJSONObj);
        }
    }

    @Override
    public void onRequestError(String url, int code, String msg) {
        if (isAdded() && getActivity() instanceof HttpCallbacks.RequestCallback) {
            ((HttpCallbacks.RequestCallback) getActivity()).onRequestError(url, code, msg);
        }
    }
}
