package com.talsatec.personal.ui;

import com.talsatec.personal.api.result.HttpUtils;
import com.talsatec.personal.api.result.NetworkResponse2;
import com.talsatec.personal.model.Goods;

import java.util.List;

/**
 * One page of a category's goods for FragmentGoodsList: page 1 replaces the list, later pages
 * append; an empty page ends paging.
 */
class GoodsListCallback implements HttpUtils.ResponseCallback {
    private FragmentGoodsList.CategoryPage page;

    GoodsListCallback(FragmentGoodsList.CategoryPage page) {
        this.page = page;
    }

    @Override
    public void onNetworkResponse(int requestCode, NetworkResponse2 response) {
        page.loading = false;
        if (page.listView == null) {
            return;
        }
        if (response.getCode() != 0) {
            page.listView.setError(response.getMsg());
            return;
        }
        List<Goods> goodsList = response.getObjectList(Goods.class);
        if (page.pageIndex == 1) {
            page.listView.getDatas().clear();
        }
        boolean hasGoods = goodsList != null && goodsList.size() > 0;
        if (hasGoods) {
            page.listView.getDatas().addAll(goodsList);
            page.pageIndex++;
        }
        page.listView.setCanLoadMore(hasGoods);
        page.listView.notifyDataSetChanged();
        page.listView.setRefreshing(false);
    }
}
