/*
 * Hosts the supermarket cart fragment and checks cart items against the server before the fragment
 * redraws. onCreate adds the fragment and title, then takes the CczxidBean from CacheManager or
 * requests it asynchronously. reflushCartCount sends the cart's sku ids with the cczx id to the
 * goods status endpoint, copies each returned status onto the matching cart item and passes the
 * list back to the fragment. getGuige forwards a product to the same fragment.
 */
package com.talsatec.personal.supermaket.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.talsatec.personal.R;
import com.talsatec.personal.api.ServerConfig;
import com.talsatec.personal.cache.CacheManager;
import com.talsatec.personal.http.CallBackObject;
import com.talsatec.personal.api.HttpRequester;
import com.talsatec.personal.http.Json;
import com.talsatec.personal.utils.CartManager;
import com.talsatec.personal.util.MessageHelper;
import com.talsatec.personal.supermaket.model.BaseBean;
import com.talsatec.personal.supermaket.model.CczxidBean;
import com.talsatec.personal.supermaket.model.ProductBean;
import com.talsatec.personal.supermaket.model.SubCartBean;
import com.talsatec.personal.supermaket.ui.fragment.FragmentSuperCart;
import com.talsatec.personal.supermaket.util.H5DataUtil;
import com.talsatec.personal.supermaket.util.JsonUtil;
import com.talsatec.personal.supermaket.util.MyHashMap;
import com.talsatec.personal.supermaket.util.ParamUtil;
import com.talsatec.personal.supermaket.util.SuperMarketUiUtil;
import com.talsatec.personal.ui.customeview.AbsToolbar;
import com.talsatec.personal.wigdet.TitleView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ActivityCart extends ActivityFragmentBase {

	private TitleView titleView;
	private HttpRequester requestHelper;
	FragmentSuperCart fragmentCart;
	CczxidBean cczxBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestHelper = new HttpRequester(this);
		SuperMarketUiUtil.setNotifyColor(this, R.color.title_color_green_sm);
		setContentView(R.layout.activity_supermarket_cart);
		// This protected initReceiver is separate from the private one in ActivityFragmentBase,
		// which super.onCreate already ran to register the broadcast receiver. Here it only adds
		// the cart fragment and sets the title.
		this.initReceiver();
		cczxBean = (CczxidBean) CacheManager.sharedInstance().get(
				this.getResources().getString(
						R.string.sql_supermarket_cczxid_bean));
		// When the cache has no bean, the request runs asynchronously and cczxBean is assigned
		// only on success. A status check made before it returns, or after it fails, stops at the
		// toast in checkGoodsStatus.
		if (cczxBean == null) {
			H5DataUtil.getCczcid(ActivityCart.this, new CallBackObject() {
				@Override
				public void before() {
				}
				@Override
				public void callBack(Object object) {
					if (ParamUtil.isRequestSuccess(object)) {
						cczxBean = (CczxidBean) BaseBean.setObject(CczxidBean.class,
								Json.extractData(object).toString());
					}
				}
			});
			
		}

	}

	@Override
	public int toContainerId() {
		return R.id.activityMainContainer;
	}

	@Override
	public void onReceiver(Context context, Intent intent) {

	}

	@Override
	public AbsToolbar toolbar() {
		return null;
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	protected void initReceiver() {
		addFragment(FragmentSuperCart.class);
		this.titleView = SuperMarketUiUtil.setTitle(this, R.color.title_color_green, R.color.white, this.getResources()
				.getString(R.string.supermarket_title_cart));
		this.initFilter();
	}

	/**
	 * Only makes the title's back action finish the activity; the base class's private initFilter
	 * is a different method.
	 */
	private void initFilter() {
		this.titleView.setBackFinish();
	}

	public void reflushCartCount() {
		if (this.fragmentCart == null)
			this.fragmentCart = (FragmentSuperCart) this
					.getSupportFragmentManager().findFragmentByTag(
							FragmentSuperCart.class.getName());
		checkGoodsStatus(CartManager.getCart());
	}

	/**
	 * 验证商品状态
	 */
	private void checkGoodsStatus(final ArrayList<SubCartBean> carts) {
		if (cczxBean == null) {
			MessageHelper.getInstance().showToast(this,
					"仓储中心数据获取失败");
			return;
		}
		// Joins the sku ids with commas, so ids 11, 12 and 13 give "11,12,13"; an empty cart gives
		// an empty string.
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < carts.size(); i++) {
			sb.append(carts.get(i).getSkuId());
			if (i < carts.size() - 1) {
				sb.append(",");
			}
		}
		MyHashMap hashMap = new MyHashMap();
		hashMap.put("skuIds", sb.toString());
		hashMap.put("cczxId", cczxBean.getCczxID());

		
		 HttpRequester requestHtml = new HttpRequester(new CallBackObject() {

		 @Override
		 public void before() {
		 }

		 @Override
		 public void callBack(Object object) {
			 if (ParamUtil.isRequestSuccess(object)) {
			 JSONObject jsonObj = Json.extractData(object);
			 List<JSONObject> statusList = JsonUtil.getList(jsonObj);
			 // Matches each cart item to the status entry whose skuId text equals the item's sku
			 // id as a string. Items with no entry keep their old values, and if several entries
			 // match, the last one wins.
			 for (int i = 0; i <carts.size(); i++) {
				 for (int j = 0; j < statusList.size(); j++) {
					 String skuid="skuId";
				 if(statusList.get(j).optString(skuid).equals(carts.get(i).getSkuId()+"")){
					 carts.get(i).setIsValid(statusList.get(j).optInt("isValid"));//设置是否满足购买数量
					 carts.get(i).setMsg(statusList.get(j).optString("msg"));
					 carts.get(i).setStatus(statusList.get(j).optInt("status"));
				 } }
			 }
			 // The cart items were changed in place, so the fragment receives the same list with
			 // updated isValid, msg and status.
			 fragmentCart.reflushData2(carts);
			 }
		
		 }
		 });
		 // The query after '?' is whatever MyHashMap's toString produces for skuIds and cczxId.
		 requestHtml.GET(ServerConfig.sharedInstance().superMarketServer(),
		 "supermarket/goodsAPP/getGoodsStatus?"+hashMap.toString(), true, new String[0]);
		

	}
	public void getGuige(ProductBean productBean){
		if (this.fragmentCart == null)
			this.fragmentCart = (FragmentSuperCart) this.getSupportFragmentManager().findFragmentByTag(FragmentSuperCart.class.getName());
			if (this.fragmentCart != null) {
				this.fragmentCart.getGuigeb(productBean);
			}
		
	}

}
