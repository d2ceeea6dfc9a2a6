/*
 * Displays one store from a MainSpecialStoreList as a single ViewMainStore page in a ViewPager,
 * with a grid of that store's goods below it. initView builds everything only when a store was
 * passed in, so the two layout constructors, which never set store, leave the view empty. Touches
 * on the container are forwarded to the pager. Grid taps are reported through GoodsClickListener,
 * and the same listener is handed to the page. The goods grid shows only when the store has goods.
 */
package com.talsatec.personal.ui.customeview;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsatec.personal.R;
import com.talsatec.personal.model.MainSpecialStoreGood;
import com.talsatec.personal.model.MainSpecialStoreList;
import com.talsatec.personal.util.DialogUtils;

import java.util.ArrayList;
import java.util.List;

public class ViewMainCuxiao extends LinearLayout{

		private ViewPager viewPager;
		/**
		 * Holds exactly one page, added in setupPager. The pager adapter serves views from this
		 * list, so its size is the page count.
		 */
		private ArrayList<ViewMainStore> pages = new ArrayList<ViewMainStore>();
		private MainSpecialStoreList store;
		private GoodsAdapter goodsAdapter;
		private Context context;
		private GridView gridView;
		/**
		 * Always set to store in this class, both when the grid is built and on every page
		 * selection.
		 */
		private MainSpecialStoreList currentStore;
		private GoodsClickListener clickListener;
		private LinearLayout container;
		
		public ViewMainCuxiao(Context context, AttributeSet attr) {
			super(context, attr);
			initView(context);
		}

		public ViewMainCuxiao(Context context, AttributeSet attr, int defStyle) {
			super(context, attr, defStyle);
			initView(context);
		}
		public ViewMainCuxiao(Context context,MainSpecialStoreList store, GoodsClickListener goodsClickListener) {
			super(context);
			this.store = store;
			clickListener = goodsClickListener;
			initView(context);
		}

		/**
		 * Order matters here: the layout must be inflated and the pager, grid and container looked
		 * up before setupPager and setupGoodsGrid use them. context is stored first because
		 * GoodsAdapter inflates rows with it.
		 */
		private void initView(Context context) {
			if (store==null) {
				return;
			}
			this.context = context;
			View.inflate(context, R.layout.view_main_cuxiao, this);
			gridView = (GridView)findViewById(R.id.gv_show_detail);
			gridView.setVisibility(View.GONE);
			container = (LinearLayout)findViewById(R.id.container);
			viewPager = (ViewPager)findViewById(R.id.viewpager);
			DialogUtils.setLinLayoutW_H(this.context, viewPager, 1.0f);
			setupPager(context);
			setupGoodsGrid();
		}
		
		private void setupPager(Context context) {
			ViewMainStore page1 = new ViewMainStore(context, clickListener);
			page1.setData(store);
			pages.add(page1);
			viewPager.setOffscreenPageLimit(1);
			viewPager.addOnPageChangeListener(new PageChangeListener());
			viewPager.setPageMargin(10);
			
			container.setOnTouchListener(new View.OnTouchListener() {
	            @Override
	            public boolean onTouch(View v, MotionEvent event) {
	                // Forwarding the container's events lets a swipe that starts outside the pager
	                // still reach it. The return value reports whether the pager consumed the
	                // event.
	                return viewPager.dispatchTouchEvent(event);
	            }
	        });
			// The adapter is set only after the pages list is filled, since getCount reads its
			// size.
			viewPager.setAdapter(new StorePagerAdapter());
			viewPager.setCurrentItem(0);
		}
		private void setupGoodsGrid() {
			currentStore = store;
			// With no goods, the grid stays GONE and no adapter is created, so onPageSelected has
			// nothing to refresh.
			if (currentStore.getStoreGoods()==null||currentStore.getStoreGoods().isEmpty()) {
				return;
			}
			gridView.setVisibility(View.VISIBLE);
			goodsAdapter = new GoodsAdapter(currentStore.getStoreGoods());
			gridView.setAdapter(goodsAdapter);
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
					// Every cell reports the same store-level values, the store's id, nickname and
					// image, whatever position was tapped.
					if (clickListener!=null&&currentStore!=null) {
						clickListener.onClick(currentStore.getDmId(), currentStore.getNickname(), currentStore.getGoodsImg());
					}
				}
			});
		}
		
		/*
		 * page切换监听
		 */
		public class PageChangeListener implements ViewPager.OnPageChangeListener {

			@Override
			public void onPageSelected(int pos) {
				// Reloads the grid from store, which is the only data source, so the grid contents
				// stay the same across selections.
				currentStore = store;
				if (goodsAdapter != null) {
					goodsAdapter.setDatas(currentStore.getStoreGoods());
				}
			}
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
		}
		
		/*
		 * ViewPager的适配器
		 */
		class StorePagerAdapter extends PagerAdapter{
			@Override
			public int getCount() {
				return pages.size();
			}
			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				// instantiateItem returns each page view as its own key, so an identity comparison
				// is enough.
				return arg0==arg1;
			}
			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(pages.get(position));
				return pages.get(position);
			}
			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView(pages.get(position));
			}
		}
		/**
		 * 监听器
		 */
		public interface GoodsClickListener{
			public void onClick(long storeId, String storeName, String mImageUrl);
		}
		
		class GoodsAdapter extends BaseAdapter{
			private List<MainSpecialStoreGood> goods;
			GoodsAdapter(List<MainSpecialStoreGood> goods){
				this.goods = goods;
			}
			public void setDatas(List<MainSpecialStoreGood> goods){
				this.goods = goods;
				notifyDataSetChanged();
			}
			@Override
			public int getCount() {
				// A null list yields zero rows rather than failing.
				return goods!=null?goods.size():0;
			}

			@Override
			public Object getItem(int pos) {
				return goods.get(pos);
			}

			@Override
			public long getItemId(int pos) {
				return pos;
			}

			@Override
			public View getView(int pos, View convertView, ViewGroup parent) {
				GoodsViewHolder holder;
				// Rows are recycled through the tag. A row is inflated only when convertView is
				// null, and its holder caches the image and price views.
				if (convertView == null) {
					holder = new GoodsViewHolder();
					convertView = LayoutInflater.from(context).inflate(R.layout.item_show_store_detail, null);
					holder.image = (LoadImageView)convertView.findViewById(R.id.goodPicImageView);
					holder.price = (TextView)convertView.findViewById(R.id.goodPriceTextView);
					convertView.setTag(holder);
				}else{
					holder = (GoodsViewHolder)convertView.getTag();
				}
				MainSpecialStoreGood good = goods.get(pos);
				// An empty image path falls back to a fixed drawable uri.
				if (!TextUtils.isEmpty(good.getImgs())) {
					holder.image.setUri(good.getImgs());
				}else {
					holder.image.setUri("drawable://2130838100");
				}
				DialogUtils.setViewWH_L(context, holder.image, 1.0f, 3, 46);
				// The price is rendered as HTML: a line break, then red text with a yen sign, so
				// price 12.5 shows "¥12.5" on the second line.
				holder.price.setText(Html.fromHtml("<br/><font color='red'>¥" + good.getPrice() + "</font>"));
				return convertView;
			}
		}
		class GoodsViewHolder{
			LoadImageView image;
			TextView price;
		}

	}
