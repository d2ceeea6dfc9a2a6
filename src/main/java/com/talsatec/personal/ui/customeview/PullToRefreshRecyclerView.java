/*
 * Wraps a RecyclerView in a pull-to-refresh frame and adds a footer row for paging, an
 * empty-result image and text, item decorations and an elastic drag at the list's end. Rows come
 * from the built-in adapter, which hands view creation and binding to overridable methods here, or
 * from an adapter given to setAdapter or built by setSwipeAdapter. The datas list sets the row
 * count and the footer's position, so it must stay in step with the adapter on screen. A load
 * starts from a pull-down, a footer tap or scrolling near the end. The caller ends it with
 * setRefreshing or setError, which clear the loading flag and update the footer and empty views.
 */
package com.talsatec.personal.ui.customeview;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsatec.personal.R;
import com.talsatec.personal.adapter.BaseListAdapter;
import com.talsatec.personal.model.SimpleViewPropertyAnimatorListener;
import com.talsatec.personal.ui.customeview.swipe_layout.Attributes;
import com.talsatec.personal.ui.customeview.swipe_layout.SwipeAdapter;
import com.talsatec.personal.util.ImageUtils;
import com.talsatec.personal.util.LogUtils;
import com.talsatec.personal.util.StringUtils;
import com.talsatec.personal.util.ViewAnimations;
import com.kiguruming.recyclerview.itemdecoration.PinnedHeaderItemDecoration;
import com.nineoldandroids.view.ViewHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.recyclerview.animators.SlideInRightAnimator;

/**
 * PullToRefresh+RecyclerView
 */
public class PullToRefreshRecyclerView<T> extends LinearLayout implements PtrHandler {
    /**
     * Callbacks for list paging: onLoadMore fires from the scroll listener when the end of the
     * list is reached and from a footer tap, onRefreshing fires from onRefreshBegin on pull-down.
     */
    public interface LoadMoreListener {
        abstract void onLoadMore();
        abstract void onRefreshing();
    }

    /**
     * Built-in adapter, used until another is set. Positions 0..datas.size()-1 are content rows,
     * and one extra row at datas.size() is the footer with view type -100. With 3 items,
     * getItemCount is 4 and position 3 is the footer.
     */
    class ContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements PinnedHeaderItemDecoration.PinnedHeaderAdapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == -100) {
                // Wraps the one shared footerView instance instead of inflating a new view.
                return new RecyclerView.ViewHolder(footerView) {};
            } else {
                return onCreateBaseViewHolder(parent, viewType);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            // The footer row has nothing to bind, so onBindBaseViewHolder never gets an index past
            // the data.
            if (position != datas.size()) {
                onBindBaseViewHolder(viewHolder, position);
            }
        }

        @Override
        public int getItemViewType(int position) {
            return (position == datas.size()) ? -100 : getBaseItemViewType(position);
        }

        @Override
        public int getItemCount() {
            return datas.size() + 1;
        }

        /**
         * Called when a view created by this adapter has been recycled.
         *
         * <p>A view is recycled when a {@link LayoutManager} decides that it no longer
         * needs to be attached to its parent {@link RecyclerView}. This can be because it has
         * fallen out of visibility or a set of cached views represented by views still
         * attached to the parent RecyclerView. If an item view has large or expensive data
         * bound to it such as large bitmaps, this may be a good place to release those
         * resources.</p>
         * <p>
         * RecyclerView calls this method right before clearing ViewHolder's internal data and
         * sending it to RecycledViewPool. This way, if ViewHolder was holding valid information
         * before being recycled, you can call {@link RecyclerView.ViewHolder#getAdapterPosition()} to get
         * its adapter position.
         *
         * @param holder The ViewHolder for the view being recycled
         */
        @Override
        public void onViewRecycled(RecyclerView.ViewHolder holder) {
            super.onViewRecycled(holder);
        }

        /**
         * Reporting a pinned type turns springback off as a side effect. Nothing here turns it
         * back on; only enableSpringbackEffect does.
         */
        @Override
        public boolean isPinnedViewType(int itemType) {
            boolean isPinned = PullToRefreshRecyclerView.this.isPinnedViewType(itemType);
            if(isPinned) {
                springbackEnabled = false;
            }

            return isPinned;
        }
    }

    /**
     * Optional extra listener run on a footer tap before the load starts; the built-in load-more
     * handling still runs after it.
     */
    private View.OnClickListener footerClickListener;
    private TouchableRecyclerView mRecyclerView;

    /**
     * The adapter now on the list. setAdapter and setSwipeAdapter replace it, and the notify
     * methods act on it.
     */
    private RecyclerView.Adapter adapter;
    private FooterView footerView;
    private LinearLayoutManager layoutManager;

    /**
     * item的分割线
     */
    private DividerItemDecoration divider;
    private PinnedHeaderItemDecoration pinnedHeader;

    /**
     * 滚动,展示更多监听
     */
    private RecyclerView.OnScrollListener scrollListener;
    private LoadMoreListener loadMoreListener;

    /**
     * 下拉刷新控件
     */
    private HorizontalDisablePtrFrameLayout ptrFrame;

    /**
     * 是否在加载数据
     */
    private boolean loading;
    /**
     * 数据内容
     */
    private List<T> datas = new ArrayList<>();
    /**
     * 是否可以加载更多
     */
    private boolean canLoadMore = true;

    /**
     * 是否拦截触摸事件
     */
    private boolean interceptable = true;
    // 首次加载时播放动画
    private boolean firstLoad = true;

    /**
     * springback scroll motion event detector
     */
    private GestureDetectorCompat gestureDetector;

    /**
     * 空数据显示控件
     */
    private ImageView noResultImage;
    private TextView noResultText;
    private boolean showNoResultText;
    private String noResultTextContent;

    /**
     * springback interpolation dragging distance
     */
    private float dragDistance;

    /**
     * whether the springback effect is enabled
     */
    private boolean springbackEnabled = true;
    /**
     * Upward pull in pixels built up during the end-of-list drag; the list is translated by its
     * negative.
     */
    private int offsetY;
    /**
     * True while the springback animation runs, which stops dispatchTouchEvent from adding more
     * drag.
     */
    private boolean springBackRunning;

    public PullToRefreshRecyclerView(Context context) {
        this(context, null);
    }

    public PullToRefreshRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();

        // Sorts each scroll step. Mostly horizontal moves stop interception, upward moves set the
        // drag step for the elastic effect, and downward moves snap the list back.
        gestureDetector = new GestureDetectorCompat(getContext(), new GestureDetector.SimpleOnGestureListener(){
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                float absDistanceX = Math.abs(distanceX);
                float absDistanceY = Math.abs(distanceY);

                // Keeps the ratio below from dividing by zero on a purely vertical move.
                if(absDistanceX == 0.0f) {
                    absDistanceX = 0.1f;
                }

                // A move counts as horizontal when |dx| > |dy| and |dy|/|dx| < 0.5. For example,
                // dx 10 and dy 4 give 0.4, so onInterceptTouchEvent stops intercepting.
                if(absDistanceX > absDistanceY && absDistanceY / absDistanceX < 0.5f) {
                    interceptable = false;
                    return super.onScroll(e1, e2, distanceX, distanceY);
                }

                // GestureDetector reports distance as previous minus current position, so a
                // positive distanceY means the finger moved up. Only half of it is used, so the
                // list moves at half the finger's speed.
                if(distanceY > 0) {
                    dragDistance = distanceY / 2;
                } else {
                    springBack();
                }

                return true;
            }
        });
    }

    /**
     * 初始化布局控件，已经相关监听器
     */
    private void initView() {
        // Inflating with this as the parent attaches the layout's children here, which is why
        // later lookups on this view find them.
        View container = View.inflate(getContext(), R.layout.ptr_recyclerview_layout, this);

        ptrFrame = (HorizontalDisablePtrFrameLayout) container.findViewById(R.id.ptrFrameLayout);
        noResultImage = (ImageView) findViewById(R.id.noResultView);
        String url = ImageUtils.generateLocalResImgUri(R.drawable.no_search_result);
        ImageLoader.getInstance().displayImage(url, noResultImage,
                ImageUtils.getDisplayImageOptions());
        noResultText = (TextView) findViewById(R.id.noResultText);
        // The header attaches itself to the frame, and this view answers the frame's refresh
        // checks and callbacks.
        PtrHeaderView header = new PtrHeaderView(getContext());
        header.setUp(ptrFrame);
        ptrFrame.setPtrHandler(this);

        mRecyclerView = (TouchableRecyclerView) ptrFrame.findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);

        // 设置动画
        mRecyclerView.setItemAnimator(new SlideInRightAnimator());
        mRecyclerView.getItemAnimator().setAddDuration(220);
        mRecyclerView.getItemAnimator().setRemoveDuration(220);

        adapter = new ContentAdapter();
        footerView = new FooterView(getContext());
        footerView.setLoadingText("加载中...");
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loading || !canLoadMore) {//正在加载或者不能再加载了直接返回
                    return;
                }

                if(footerClickListener != null) {
                    footerClickListener.onClick(footerView);
                }

                // The load is marked running before the callbacks, so another tap or the scroll
                // trigger does nothing until setRefreshing or setError clears it.
                loading = true;
                footerView.setProgressBarVisibility(View.VISIBLE);
                footerView.setLoadingText("加载中...");
                // The overridable hook runs first, then the registered listener.
                onLoadMore();
                if(loadMoreListener != null) {
                    loadMoreListener.onLoadMore();
                }
            }
        });

        mRecyclerView.setAdapter(adapter);
        pinnedHeader = new PinnedHeaderItemDecoration();
        mRecyclerView.addItemDecoration(pinnedHeader);

        divider = new DividerItemDecoration(getResources().getDrawable(R.drawable.recycler_view_divider));
        mRecyclerView.addItemDecoration(divider);// 添加分割线
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (scrollListener != null) {
                    scrollListener.onScrolled(recyclerView, dx, dy);
                }

                // Scroll paging needs at least one data item. With an empty list, only a footer
                // tap or a pull can start a load.
                if (datas.size() > 0) {
                    super.onScrolled(recyclerView, dx, dy);

                    int lastPoistion = layoutManager.findLastCompletelyVisibleItemPosition();
                    // Starts a load once the last fully visible row is within two of the data
                    // size. With 20 items, row 18 gives 18 + 2 >= 20. The footer at index 20 also
                    // qualifies.
                    if (!loading && (lastPoistion + 2) >= datas.size() && canLoadMore) {
                        footerView.setLoadingText("加载中...");
                        footerView.setProgressBarVisibility(View.VISIBLE);
                        onLoadMore();
                        if(loadMoreListener != null) {
                            loadMoreListener.onLoadMore();
                        }
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (scrollListener != null) {
                    scrollListener.onScrollStateChanged(recyclerView, newState);
                }
                super.onScrollStateChanged(recyclerView, newState);
            }

        });
    }

    // -- 列表刷新时的回调
    public void onRefreshing() {

    }

    // -- 列表加载更多时的回调
    public void onLoadMore() {

    }

    /**
     * 监听加载更多
     */
    public void setPullLoadMoreListener(LoadMoreListener listener) {
        loadMoreListener = listener;
    }

    /**
     * 获取adapter
     */
    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    /**
     * 设置adapter，不要调用RecyclerView.setAdapter()
     */
    public void setAdapter(BaseListAdapter adapter) {
        // Only the footer is handed over. Data reaches a BaseListAdapter through setDatasAddAll
        // and clearDatas, which update both lists.
        if (adapter != null) {
            adapter.setFooterView(footerView);
        }
        this.adapter = adapter;
        if (mRecyclerView != null) {
            mRecyclerView.setAdapter(adapter);
        }
    }

    /**
     * 设置 loadMore 的点击事件
     */
    public void setmOnFooterViewClickListener(View.OnClickListener listener) {
        footerClickListener = listener;
    }

    /**
     * 设置滚动监听
     */
    public void setOnScrollListener(RecyclerView.OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    /**
     * item分割线
     */
    public void addItemDecoration() {
        mRecyclerView.addItemDecoration(divider);
    }

    /**
     * item分割线
     */
    public void removeItemDecoration() {
        mRecyclerView.removeItemDecoration(divider);
    }

    /**
     * 设置item分割线
     *
     * @param resId 分割线资源id
     */
    public void setItemDecoration(@DrawableRes int resId) {
        // The old divider is removed before the new one is built, so only one divider stays
        // attached.
        removeItemDecoration();// 移除分割线
        divider = new DividerItemDecoration(getResources().getDrawable(resId));
        mRecyclerView.addItemDecoration(divider);// 添加分割线
    }

    public TouchableRecyclerView getRecyclerView(){
        return mRecyclerView;
    }

    /**
     * 获取数据
     */
    public List<T> getDatas() {
        return datas;
    }

    /**
     * 设置数据
     */
    public void setDatas(List<T> list) {
        // Replaces the reference, not the contents. The caller's list then sets row counts, and a
        // BaseListAdapter is not updated here.
        datas = list;
    }

    /**
     * 清空内容
     */
    public void clearDatas() {
        // Clears this list and a BaseListAdapter's list together, so the footer position and the
        // adapter's count agree.
        datas.clear();
        if(adapter instanceof  BaseListAdapter) {
            ((BaseListAdapter) adapter).clearDatas();
        }
    }

    public void setDatasAddAll(List<T> list) {
        datas.addAll(list);

        if(adapter instanceof BaseListAdapter) {
            ((BaseListAdapter) adapter).setDatasAddAll(list);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Touches are passed to the gesture detector here so a horizontal swipe is caught before
        // children take the gesture.
        if(springbackEnabled) {
            gestureDetector.onTouchEvent(ev);
        }

        // After a horizontal swipe, this returns false without asking the superclass.
        if (!interceptable) {
            return false;
        }

        if(ev.getAction() == MotionEvent.ACTION_UP) {
            interceptable = true;
        }

        return super.onInterceptTouchEvent(ev);
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if(!springbackEnabled)
            return super.dispatchTouchEvent(ev);

        // The elastic drag runs only at the true end of the list. No more pages remain, no load is
        // running, the last fully visible row is the footer at index datas.size(), and no
        // springback is in flight.
        if(!canLoadMore && !loading && layoutManager.findLastCompletelyVisibleItemPosition() == datas.size() && !springBackRunning) {
            gestureDetector.onTouchEvent(ev);

            if(ev.getAction() == MotionEvent.ACTION_UP) {
                springBack();
            } else {
                // Each event adds the latest half-distance. Two moves of 20 px give dragDistance
                // 10 each time, so offsetY becomes 20 and the list sits 20 px higher.
                offsetY += dragDistance;
                ViewHelper.setTranslationY(mRecyclerView, -offsetY);
            }
        }

        // While springback is enabled, lifting the finger clears any leftover translation, even if
        // the drag path above did not run.
        if(ev.getAction() == MotionEvent.ACTION_UP && ViewHelper.getTranslationY(mRecyclerView) != 0) {
            ViewHelper.setTranslationY(mRecyclerView, 0);
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * 获取layoutmanager
     */
    public LinearLayoutManager getLayoutManager() {
        return layoutManager;
    }

    public void setSelection(int position) {
        if (adapter != null) {
            // A scroll failure is logged by its cause and not thrown.
            try {
                mRecyclerView.scrollToPosition(position);
            } catch (Exception e) {
                LogUtils.e(e.getCause());
            }
        }
    }

    /**
     * 通知mRecyclerView更新界面
     */
    public void notifyDataSetChanged() {
        // Acts on whichever adapter is current, including one from setAdapter or setSwipeAdapter.
        adapter.notifyDataSetChanged();
    }

    public void notifyItemInserted(int position){
        adapter.notifyItemInserted(position);
    }

    public void notifyItemRangeInserted(int positionStart, int itemCount){
        adapter.notifyItemRangeInserted(positionStart, itemCount);
    }

    /**
     * 补充：repclerview底部控件需要显示加载失败内容
     */
    public void setError() {
        setError("加载失败");
    }

    /**
     * 设置是否加载更多
     */
    public void setCanLoadMore(boolean display) {
        // This flag controls the footer tap, the scroll trigger, the end-of-list drag and which
        // branch setRefreshing takes.
        this.canLoadMore = display;
    }

    public FooterView getFooterView() {
        return footerView;
    }

    public void removeDivider() {
        mRecyclerView.removeItemDecoration(divider);
    }

    /**
     * 是否展示加载空数据显示的内容
     */
    public void setNoResultTextVisiable(boolean visiable , String res) {
        // Only stored here; setRefreshing applies them when it shows the empty image.
        showNoResultText = visiable;
        noResultTextContent = res;
    }

    public void switchLayoutManager(int layoutManagerType, final int spanCount){

        if(layoutManager != null) {
            // The first visible row is saved so the new manager can scroll back to it.
            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

            switch (layoutManagerType) {
                // -98 picks a vertical list and -97 a grid. Any other value keeps the current
                // manager, which is then set on the list again.
                case -98:
                    layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
                    break;
                case -97:
                    layoutManager = new GridLayoutManager(getContext(), spanCount);
                    ((GridLayoutManager) layoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            // The footer at index datas.size() spans the whole row and every other
                            // item takes one span. With 3 spans and 7 items, position 7 takes 3
                            // spans.
                            return position == datas.size() ? ((GridLayoutManager)layoutManager).getSpanCount() : 1;
                        }
                    });
                    break;
            }

            mRecyclerView.setLayoutManager(layoutManager);
            layoutManager.scrollToPosition(firstVisibleItemPosition);
        }
    }

    /**
     * BaseItemViewType for adapter
     */
    public int getBaseItemViewType(int position) {
        // Must not return -100, which the adapters use for the footer row.
        return 0;
    }
    /**
     * onBindViewHolder for adapter
     */
    public void onBindBaseViewHolder(RecyclerView.ViewHolder holder, int position) {

    }
    /**
     * onCreateViewHolder for adapter
     */
    public RecyclerView.ViewHolder onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        // Subclasses using the built-in adapter must override this to return a real holder for
        // content rows.
        return null;
    }

    /**
     * 刷新状态的回调
     *
     * @param frame ptr控件
     */
    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Marks a load as running so the scroll and footer triggers wait. The footer is hidden
        // during the pull and set back to its loading look for later.
        loading = true;

        footerView.setVisibility(INVISIBLE);
        footerView.setLoadingText("加载中");
        footerView.setProgressBarVisibility(View.VISIBLE);

        onRefreshing();

        if(loadMoreListener != null) {
            loadMoreListener.onRefreshing();
        }
    }

    /**
     * 滑动冲突处理，以及判断是否能刷新数据
     *
     * @param frame   ptr控件
     * @param content 刷新内容
     * @param header  刷新头控件
     * @return 是否可以刷新
     */
    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Refresh is refused during a horizontal scroll. Otherwise it is allowed only when the
        // first visible row is position 0 and the first child's top is not above the top padding,
        // so the list is at the very top. Because || binds tighter than ?:, the last two tests
        // share one inner ternary.
        return ptrFrame.isHorizontalScroll ? false : (layoutManager.getChildCount() > 0 && layoutManager.findFirstVisibleItemPosition() > 0) || layoutManager.getChildAt(0).getTop() < layoutManager.getPaddingTop() ? false : true;
    }

    public void setError(String str) {
        // Paging is turned back on so a footer tap can start the load again.
        loading = false;
        setCanLoadMore(true);

        footerView.setProgressBarVisibility(GONE);
        // Uses the default text when StringUtils.isEmpty reports the message empty.
        str = StringUtils.isEmpty(str) ? "加载失败" : str;
        footerView.setLoadingText(str);
        footerView.setVisibility(VISIBLE);

        notifyDataSetChanged();

        noResultImage.setVisibility(View.GONE);
        noResultText.setVisibility(View.GONE);
        ptrFrame.refreshComplete();

        // The first-load animation plays once, whichever of setError and setRefreshing ends the
        // first load.
        if(firstLoad) {
            ViewAnimations.afterLoadingAnim(this);
            firstLoad = false;
        }
    }

    /**
     * Ends a load or refresh. showNoResult true means the empty-result image is shown even when
     * data exists and no more pages remain.
     */
    public void setRefreshing(boolean showNoResult) {
        // Shows the footer again after onRefreshBegin hid it; the empty-result branch below may
        // hide it once more.
        footerView.setVisibility(VISIBLE);
        loading = false;
        ptrFrame.refreshComplete();

        if (!canLoadMore) { // 去除footer的显示，显示加载提示的图片
            // With data and no request for the empty view, the footer says this is the last page.
            // Otherwise the footer hides and the empty image shows; for example, zero items with
            // canLoadMore false shows the empty image.
            if (datas.size() > 0 && !showNoResult) {
                footerView.setLoadingText("已经是最后一页");
                noResultImage.setVisibility(View.GONE);
                noResultText.setVisibility(View.GONE);
            } else {
                footerView.setVisibility(INVISIBLE);
                noResultImage.setVisibility(View.VISIBLE);
                // The text appears only if setNoResultTextVisiable turned it on.
                if (showNoResultText) {
                    noResultText.setVisibility(View.VISIBLE);
                    noResultText.setText(noResultTextContent);
                }
            }
        } else { // 隐藏加载提示的图片
            noResultImage.setVisibility(View.GONE);
            noResultText.setVisibility(View.GONE);

            // footer显示点击加载更多
            footerView.setLoadingText("点击加载更多");
        }

        footerView.setProgressBarVisibility(View.GONE);//前进停止动画
        if (firstLoad) {//首次加载缓动动画
            ViewAnimations.afterLoadingAnim(this);
            firstLoad = false;
        }
    }
    /**
     * 为item设置SwipeLayout
     */
    public void setSwipeAdapter(Attributes.Mode mode, final int... idResArray) {
        // Pinned headers are removed. The swipe adapter mirrors the built-in one: the same -100
        // footer at index datas.size() and the same hand-off to the base methods.
        mRecyclerView.removeItemDecoration(pinnedHeader);
        adapter = new SwipeAdapter(){
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                if (viewType == -100) {
                    return new RecyclerView.ViewHolder(footerView) {};
                } else {
                    return onCreateBaseViewHolder(parent, viewType);
                }
            }

            @Override
            public int getItemViewType(int position) {
                return (position == datas.size()) ? -100 : PullToRefreshRecyclerView.this.getBaseItemViewType(position);
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
                if (position != datas.size()) {
                    onBindBaseViewHolder(viewHolder, position);
                }
            }

            @Override
            public int getItemCount() {
                return datas.size() + 1;
            }

            @Override
            public int getSwipeLayoutResourceId(int position) {
                // idResArray needs an entry for every data position, and an index past its end
                // throws. The footer gets 0 instead of a lookup.
                return position == datas.size() ? 0 : idResArray[position];
            }
        };

        ((SwipeAdapter)adapter).setMode(mode);
        // Replaces the current adapter directly, so a BaseListAdapter set earlier no longer
        // receives data from setDatasAddAll.
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * animates the list back to its resting position
     */
    private void springBack() {
        // Set before the animation starts so dispatchTouchEvent stops adding drag until it ends.
        springBackRunning = true;

        ViewCompat.animate(mRecyclerView).translationY(0).setDuration(300).setListener(new SimpleViewPropertyAnimatorListener(){
            @Override
            public void onAnimationEnd(View view) {
                super.onAnimationEnd(view);
                // Drag state and translation are reset at the end so the next drag starts from
                // zero.
                offsetY = 0;
                dragDistance = 0;
                ViewHelper.setTranslationY(mRecyclerView, 0);
                springBackRunning = false;
            }

            @Override
            public void onAnimationStart(View view) {
                super.onAnimationStart(view);
            }
        }).start();
    }

    public void enableSpringbackEffect(boolean enable) {
        // When off, both touch handlers skip the gesture detector and the elastic drag.
        springbackEnabled = enable;
    }

    public boolean isPinnedViewType(int itemType) {
        // By default no type is pinned, which also leaves springback on.
        return false;
    }
}
