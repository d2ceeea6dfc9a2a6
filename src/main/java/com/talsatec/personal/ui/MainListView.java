package com.talsatec.personal.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talsatec.personal.R;
import com.talsatec.personal.model.MainSpecialStore;
import com.talsatec.personal.model.User;
import com.talsatec.personal.model.ViewFlowInfo;
import com.talsatec.personal.ui.customeview.PullToRefreshRecyclerView;
import com.talsatec.personal.ui.customeview.viewflow.ImageCycleView;
import com.talsatec.personal.util.StringUtils;
import com.talsatec.personal.wigdet.ViewMainCuxiao;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * FragmentMainBack's home list: row 0 is the header (banners, category grid, promotions), the
 * other rows are nearby stores. Pulling down reloads from page 1; the footer loads the next page.
 */
class MainListView extends PullToRefreshRecyclerView<User> {
    private static final int TYPE_HEADER = 1;
    private static final int TYPE_STORE = 2;

    private FragmentMainBack fragment;
    private Activity activity;

    MainListView(FragmentMainBack fragment, Activity activity) {
        super(activity);
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public int getBaseItemViewType(int position) {
        return position == 0 ? TYPE_HEADER : TYPE_STORE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        if (viewType == TYPE_HEADER) {
            return fragment.new CategoryHeaderHolder(inflater.inflate(R.layout.fragment_main_top, parent, false));
        }
        return new FragmentMainBack.StoreItemHolder(inflater.inflate(R.layout.fragment_main_item, parent, false));
    }

    @Override
    public void onBindBaseViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FragmentMainBack.CategoryHeaderHolder) {
            bindHeader((FragmentMainBack.CategoryHeaderHolder) holder);
            return;
        }
        final User user = getDatas().get(position);
        FragmentMainBack.StoreItemHolder storeHolder = (FragmentMainBack.StoreItemHolder) holder;
        storeHolder.nicknameText.setText(user.getNickname());
        storeHolder.distanceText.setText(StringUtils.m2KM(user.getDis()));
        if (!StringUtils.isEmpty(user.getHeadimg())) {
            storeHolder.headImage.setUri(user.getHeadimg());
        }
        storeHolder.itemContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.onClick(user.getDmId(), user.getNickname(), user.getHeadimg());
            }
        });
    }

    private void bindHeader(FragmentMainBack.CategoryHeaderHolder header) {
        if (fragment.bannerList != null && fragment.bannerList.size() > 0) {
            header.viewFlowProgress.setVisibility(View.GONE);
            header.viewFlowView.setVisibility(View.VISIBLE);
            header.viewFlowView.setImageResources(fragment.bannerList, new ImageCycleView.ImageCycleListener() {
                @Override
                public void displayImage(String imageURL, ImageView imageView) {
                    ImageLoader.getInstance().displayImage(imageURL, imageView, fragment.imageOptions);
                }

                @Override
                public void onImageClick(ViewFlowInfo info, int postion, View imageView) {
                    String url = info.getSkipMethod();
                    if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                        Intent intent = new Intent(activity, ActivityBrowser.class);
                        intent.putExtra("default_url", url);
                        activity.startActivity(intent);
                    }
                }
            });
        }
        if (fragment.categoryList != null) {
            header.categoryGridProgress.setVisibility(View.GONE);
            header.categoryGrid.setVisibility(View.VISIBLE);
            if (header.categoryAdapter == null) {
                header.categoryAdapter = fragment.new CategoryAdapter(fragment.categoryList);
                header.categoryGrid.setAdapter(header.categoryAdapter);
            } else {
                header.categoryAdapter.setCategoryData(fragment.categoryList);
                header.categoryAdapter.notifyDataSetChanged();
            }
            header.categoryGridCenterContainer.setVisibility(fragment.centerCategory != null ? View.VISIBLE : View.GONE);
            if (fragment.centerCategory != null) {
                header.categoryGridCenterImage.setUri(fragment.centerCategory.getImgUrl());
            }
        }
        if (fragment.specialStoreList != null) {
            header.cuxiaoProgress.setVisibility(View.GONE);
            header.cuxiaoContainer.setVisibility(View.VISIBLE);
            header.cuxiaoContainer.removeAllViews();
            for (MainSpecialStore store : fragment.specialStoreList) {
                header.cuxiaoContainer.addView(new ViewMainCuxiao(activity, store, fragment));
            }
        }
    }

    @Override
    public void onRefreshing() {
        fragment.loadBanners();
        fragment.loadCategories();
        fragment.pageIndex = 1;
        fragment.loading = false;
        fragment.loadMainPage();
    }

    @Override
    public void onLoadMore() {
        fragment.loadMainPage();
    }
}
