/*
 * Builds the rows of a RecyclerView list of nearby stores, which can be headed by one top row
 * holding an image banner, a category grid and a strip of promoted stores. When hasTop is set,
 * adapter position 0 is the top row and is filled from the three lists held in fields. Every other
 * position casts the matching entry of getDatas() to User and fills a store row with avatar,
 * rating, distance, rebate and coupon lines. The top row is filled only while refreshing is true,
 * and that first fill clears the flag, so new lists show only after setIsRefresh(true) and a
 * rebind. Store row taps go to StoreClickListener and promoted store taps to the
 * GoodsClickListener passed in, while banner and category taps start activities directly unless
 * setIsRequesting(true) is in effect.
 */
package com.talsatec.personal.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsatec.personal.R;
import com.talsatec.personal.constant.Constants;
import com.talsatec.personal.model.CatergoryTag;
import com.talsatec.personal.model.Coupon;
import com.talsatec.personal.model.IndustryCatergory;
import com.talsatec.personal.model.MainCatergory;
import com.talsatec.personal.model.MainSpecialStore;
import com.talsatec.personal.model.MainSpecialStoreList;
import com.talsatec.personal.model.SimpleAnimationListener;
import com.talsatec.personal.model.User;
import com.talsatec.personal.model.ViewFlowInfo;
import com.talsatec.personal.opt.ui.activity.ActivityStoreDetail;
import com.talsatec.personal.ui.ActivityBase;
import com.talsatec.personal.ui.ActivityBrowser;
import com.talsatec.personal.ui.ActivityCategory;
import com.talsatec.personal.ui.FragmentCategoryList;
import com.talsatec.personal.wigdet.AutoSizeGridView;
import com.talsatec.personal.ui.customeview.BaseViewHolder;
import com.talsatec.personal.ui.customeview.LoadImageView;
import com.talsatec.personal.ui.customeview.ViewMainCuxiao;
import com.talsatec.personal.ui.customeview.viewflow.ImageCycleView;
import com.talsatec.personal.util.ImageUtils;
import com.talsatec.personal.util.MessageHelper;
import com.talsatec.personal.util.StringUtils;
import com.talsatec.personal.util.ViewAnimations;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Implements GoodsClickListener so that each ViewMainCuxiao built for the top row reports its taps
 * to this adapter, which passes them on to listener.
 */
public class MainAdapter extends BaseListAdapter implements
		ViewMainCuxiao.GoodsClickListener {

	/**
	 * Starts true so the first bind of the top row fills it. That bind clears it, so later binds
	 * of position 0 leave the top row's views as they are until setIsRefresh(true) is called
	 * again.
	 */
	private boolean refreshing = true;
	/**
	 * Both coordinates hold -10000 until setLatLon is called. The pair is copied into
	 * FragmentCategoryList's static lat and lon when a category without a store is tapped.
	 */
	private double latitude = -10000.0D;
	private double longitude = -10000.0D;
	private Context context;
	/**
	 * Shared by the banner image loading and the category grid icons.
	 */
	private DisplayImageOptions imageOptions;
	private List<ViewFlowInfo> viewFlowInfos;
	private List<MainCatergory> mainCategories;
	private List<MainSpecialStore> specialStores;
	/**
	 * Receives the promoted store taps forwarded by onClick; when null, those taps are dropped.
	 */
	private ViewMainCuxiao.GoodsClickListener listener;
	/**
	 * Receives store row taps with the user's getDmId value, nickname and head image. When null,
	 * those taps do nothing.
	 */
	private StoreClickListener storeClickListener;
	// when true, position 0 is the banner/category header instead of a store item
	private boolean hasTop;

	public MainAdapter(Context context, DisplayImageOptions imageOptions,
					   List<ViewFlowInfo> viewFlowInfos, List<MainCatergory> catergorys,
					   List<MainSpecialStore> specialStoreList, ViewMainCuxiao.GoodsClickListener listener,
					   StoreClickListener storeClickListener, boolean hasTop) {
		this.context = context;
		this.imageOptions = imageOptions;
		this.viewFlowInfos = viewFlowInfos;
		this.mainCategories = catergorys;
		this.specialStores = specialStoreList;
		this.listener = listener;
		this.storeClickListener = storeClickListener;
		this.hasTop = hasTop;
	}

	public void setIsRefresh(boolean isRefresh) {
		this.refreshing = isRefresh;
	}

	public void setLatLon(double lat, double lon) {
		this.latitude = lat;
		this.longitude = lon;
	}

	/**
	 * While true, banner and category taps are ignored. Store row and promoted store taps are not
	 * checked against it.
	 */
	private boolean requesting;

	public void setIsRequesting(boolean requesting) {
		this.requesting = requesting;
	}

	/**
	 * The list setters only swap references. Nothing is redrawn until the top row is bound again
	 * with refreshing set.
	 */
	public void setViewFlowInfoList(List<ViewFlowInfo> viewFlowInfoList) {
		this.viewFlowInfos = viewFlowInfoList;
	}

	public void setMainCatergoryList(List<MainCatergory> mainCatrgoryList) {
		this.mainCategories = mainCatrgoryList;
	}

	public void setMainSpecialStoreList(
			List<MainSpecialStore> specialStoreList) {
		this.specialStores = specialStoreList;
	}

	@Override
	public RecyclerView.ViewHolder onCreateBaseViewHolder(ViewGroup parent, int viewType) {
		// Type -1 gets the top layout only when hasTop is set. Any other type, including -1
		// without hasTop, inflates a store row.
		if(hasTop && viewType == -1){
			final View view = LayoutInflater.from(context).inflate(R.layout.fragment_main_top, parent, false);
			TopHolder topHolder = new TopHolder(view);
			return topHolder;
		}
		final View view = LayoutInflater.from(context).inflate(R.layout.fragment_main_item, parent, false);
		return new MainItemHolder(view);
	}

	@Override
	public int getBaseItemViewType(int position) {
		// -1 marks the header row
		return hasTop && position == 0 ? -1 : position;
	}

	@Override
	public void onBindBaseViewHolder(RecyclerView.ViewHolder holder, int position) {
		if(holder == null)
			return ;
		// Uses the holder's current adapter position rather than the position argument. It returns
		// early when that position is -1 or beyond the data list, leaving the row unbound.
		final int pos = holder.getAdapterPosition();
		if(pos < 0 || pos >= getDatas().size())
			return ;
		// Store rows read getDatas() at the same index as their position, so with hasTop the data
		// entry at index 0 is never read here. Every entry read in this branch must be a User or
		// null, or the cast throws.
		if (pos > 0 || !hasTop) {
			User user = (User) getDatas().get(pos);
			// A null entry is removed from the data once the current layout pass is over, and the
			// whole list is refreshed then. The row is left unbound for this pass.
			if (user == null) {
				holder.itemView.post(new Runnable() {
					public void run() {
						// List.remove(null) drops only the first null element. Each null row posts
						// its own removal, and notifyDataSetChanged then rebinds every row.
						getDatas().remove(null);
						notifyDataSetChanged();
					}
				});
				return;
			}
			MainItemHolder itemHolder = (MainItemHolder)holder;
			// When StringUtils.isEmpty reports the head image URL empty, a fixed drawable URI is
			// used instead. Both cases pass a corner radius argument of 10.
			if (!StringUtils.isEmpty(user.getHeadimg())) {
				itemHolder.headImage.setUriRoundCornerImage(user.getHeadimg(), 10);
			} else {
				itemHolder.headImage.setUriRoundCornerImage("drawable://2130837892", 10);
			}
			// One listener serves both the avatar and the whole row, and reports the user captured
			// at bind time.
			final View.OnClickListener storeClick = new View.OnClickListener() {
				public void onClick(View v) {
					if (storeClickListener != null) {
						storeClickListener.onClickStoreListener(user.getDmId(), user.getNickname(), user.getHeadimg());
					}
				}
			};
			itemHolder.headImage.setOnClickListener(storeClick);
			itemHolder.itemView.setOnClickListener(storeClick);
			// The industry label is the name of the first tag of the first category. An empty name
			// shows a fixed fallback label, while a missing category or tag leaves the text view
			// untouched.
			List<IndustryCatergory> list = user.getCategorys();
			if ((list != null) && (list.size() > 0) && (list.get(0) != null)) {
				List<CatergoryTag> tags = list.get(0).getCategoryList();
				if ((tags != null) && (tags.size() > 0) && (tags.get(0) != null)) {
					String industry = tags.get(0).getName();
					if (StringUtils.isEmpty(industry)) {
						itemHolder.industryView.setText("附近商家");
					} else {
						itemHolder.industryView.setText(industry);
					}
				}
			}
			itemHolder.nicknameView.setText(user.getNickname());
			// 4.0 is the rating shown when the user has no seller store; otherwise the store's
			// rating replaces it.
			itemHolder.ratingBar.setRating(4.0F);
			if (user.getSellerStore() != null) {
				itemHolder.ratingBar.setRating(user.getSellerStore().getRating());
			}
			// The rebate box is hidden first and shown only for a rebate above zero. The value is
			// formatted by StringUtils.formatAmount with 0 as its second argument, and a percent
			// sign is appended.
			itemHolder.rebateContainer.setVisibility(View.GONE);
			if (user.getRebate() > 0) {
				itemHolder.rebateContainer.setVisibility(View.VISIBLE);
				itemHolder.rebateValue.setText(StringUtils.formatAmount(user
						.getRebate(), 0) + "%");
			}
			// All coupon widgets are reset to hidden before the coupons are read, because a holder
			// can be bound again and must not keep badges from an earlier binding.
			itemHolder.expandArrow.setVisibility(View.GONE);
			itemHolder.couponDetailsList.setVisibility(View.GONE);
			itemHolder.favorableIcon.setVisibility(View.GONE);
			itemHolder.discountIcon.setVisibility(View.GONE);
			itemHolder.freeIcon.setVisibility(View.GONE);
			itemHolder.giftIcon.setVisibility(View.GONE);
			itemHolder.favorableContainer.setVisibility(View.GONE);
			itemHolder.discountContainer.setVisibility(View.GONE);
			itemHolder.freeContainer.setVisibility(View.GONE);
			itemHolder.giftContainer.setVisibility(View.GONE);
			if ((user.getCoupons() != null)
					&& (user.getCoupons().size() > 0)) {
				itemHolder.expandArrow.setVisibility(View.VISIBLE);
				// Each coupon type maps to one line: 0 favorable, 1 free, 2 discount, 3 gift, and
				// other types are skipped. Coupons of one type share a line, so the last one's
				// rules text wins. For example, coupons of types 2, 0, 2 leave the discount and
				// favorable lines visible, with the second discount's text shown.
				int couponSize = user.getCoupons().size();
				for (int i = 0; i < couponSize; i++) {
					Coupon coupon = user.getCoupons().get(i);
					switch (coupon.getType()) {
						case 0:
							itemHolder.favorableContainer.setVisibility(View.VISIBLE);
							itemHolder.favorableIcon.setVisibility(View.VISIBLE);
							itemHolder.favorableText.setText(coupon
									.getRulesString());
							break;
						case 2:
							itemHolder.discountContainer.setVisibility(View.VISIBLE);
							itemHolder.discountIcon.setVisibility(View.VISIBLE);
							itemHolder.discountText.setText(coupon
									.getRulesString());
							break;
						case 1:
							itemHolder.freeContainer.setVisibility(View.VISIBLE);
							itemHolder.freeIcon.setVisibility(View.VISIBLE);
							itemHolder.freeText.setText(coupon.getRulesString());
							break;
						case 3:
							itemHolder.giftContainer.setVisibility(View.VISIBLE);
							itemHolder.giftIcon.setVisibility(View.VISIBLE);
							itemHolder.giftText.setText(coupon.getRulesString());
							break;
					}
				}
			}
			// StringUtils.m2KM turns the user's distance value into the shown text.
			itemHolder.distanceView.setText(StringUtils.m2KM(user.getDis()));
			// A tap flips the detail list. The arrow image changes at once, while the list's
			// visibility and the compact coupon icon switch only when the animation ends. A list
			// that is INVISIBLE matches neither branch, so the tap does nothing.
			itemHolder.couponToggle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (itemHolder.couponDetailsList.getVisibility() == View.VISIBLE) {
						itemHolder.expandArrow.setUri(ImageUtils.generateLocalResImgUri(R.drawable.pull_arrow));
						ViewAnimations.collapse(itemHolder.couponDetailsList, new SimpleAnimationListener() {
							@Override
							public void onAnimationEnd(Animation animation) {
								itemHolder.couponDetailsList.setVisibility(View.GONE);
								itemHolder.couponIcon.setVisibility(View.VISIBLE);
							}
						});
					} else if(itemHolder.couponDetailsList.getVisibility() == View.GONE){
						itemHolder.expandArrow.setUri(ImageUtils.generateLocalResImgUri(R.drawable.push_arrow));
						ViewAnimations.expand(itemHolder.couponDetailsList, new SimpleAnimationListener() {
							@Override
							public void onAnimationEnd(Animation animation) {
								itemHolder.couponDetailsList.setVisibility(View.VISIBLE);
								itemHolder.couponIcon.setVisibility(View.GONE);
							}
						});
					}
				}
			});
		}else{
			// The top row is filled only on the first bind after refreshing was set. The flag is
			// cleared before filling, so a rebind of position 0 while scrolling keeps the banner,
			// grid and promoted strip as they are.
			if (refreshing && pos == 0) {
				this.refreshing = false;
				TopHolder topHolder = (TopHolder) holder;
				// With banner items, the container and banner are shown and the progress bar is
				// hidden. With none, the whole banner container is hidden.
				if ((this.viewFlowInfos != null)
						&& (this.viewFlowInfos.size() > 0)) {
					topHolder.viewFlowContainer.setVisibility(View.VISIBLE);
					topHolder.viewFlowProgress.setVisibility(View.GONE);
					topHolder.viewFlow.setVisibility(View.VISIBLE);
					topHolder.viewFlow.setImageResources(viewFlowInfos,
							new ImageCycleView.ImageCycleListener() {
								public void displayImage(String imgUrl, ImageView imageView) {
									ImageLoader.getInstance().displayImage(
											imgUrl, imageView, imageOptions);
								}

								@Override
								public void onImageClick(ViewFlowInfo info, int postion, View imageView) {
									if (!requesting) {
										String url = info.getSkipMethod();
										String imgUrl = info.getImgUrl();
										if (!TextUtils.isEmpty(url)
												&& (url.startsWith("http://")
												|| url.startsWith("https://"))) {
											Intent intent = new Intent(context,
													ActivityBrowser.class);
											intent.putExtra(
													"default_url", url);
											intent.putExtra(
													"show_menu", true);
											intent.putExtra("to_type",
													"from_fragment_main_top");
											Bundle bundle = new Bundle();
											bundle.putString("image_url",
													imgUrl);
											intent.putExtra(
													"extra_data", bundle);
											context.startActivity(intent);
										}
									}
								}
							});
				} else {
					topHolder.viewFlowContainer.setVisibility(View.GONE);
				}
				if ((this.mainCategories != null)
						&& (this.mainCategories.size() > 0)) {
					topHolder.categoryGridContainer.setVisibility(View.VISIBLE);
					topHolder.categoryGridProgress.setVisibility(View.GONE);
					topHolder.categoryGrid.setVisibility(View.VISIBLE);
					topHolder.categoryGrid.setHorizontalSpacing(5);
					// The grid adapter is created once per TopHolder. Later fills only hand it the
					// new list and tell it to redraw.
					if (topHolder.categoryAdapter == null) {
						topHolder.categoryAdapter = new CategoryAdapter(
								this.mainCategories);
						topHolder.categoryGrid.setAdapter(topHolder.categoryAdapter);
					} else {
						topHolder.categoryAdapter
								.updateCategories(this.mainCategories);
						topHolder.categoryAdapter.notifyDataSetChanged();
					}
					// Taps read mainCategories at tap time, so the tapped position must still fall
					// inside that list. A category with isOpen 1 only shows a toast, one with a
					// non-zero store id opens that store's detail page, and any other opens the
					// category list.
					topHolder.categoryGrid
							.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
								public void onItemClick(
										AdapterView<?> paramAnonymousAdapterView,
										View paramAnonymousView, int position,
										long paramAnonymousLong) {
									if (!requesting) {
										MainCatergory category = mainCategories
												.get(position);
										if (category.getIsOpen() == 1) {
											MessageHelper.getInstance().showToast(
													context, "该功能正在建设中...");
										} else if (0L != category.getStoreId()) {
											// storeFlag is a static field set just before the
											// activity starts with the seller id and an
											// is_vip_skip of 1.
											ActivityStoreDetail.storeFlag = 1;
											Intent intent = new Intent(context,
													ActivityStoreDetail.class);
											intent.putExtra(
													"seller_id", category.getStoreId());
											intent.putExtra(
													"is_vip_skip", 1);
											context.startActivity(intent);
										} else {
											// Latitude, longitude and category id are handed over
											// through FragmentCategoryList's static fields rather
											// than intent extras. Context must be an ActivityBase
											// here, or the cast throws ClassCastException.
											FragmentCategoryList.lat = latitude;
											FragmentCategoryList.lon = longitude;
											FragmentCategoryList.typeId = category
													.getCategoryId();
											((ActivityBase) context)
													.startActivity(
															Constants.FRAGMENT_IDS.MAIN_CATEGORY_LIST,
															ActivityCategory.class);
										}
									}
								}
							});
				} else {
					topHolder.categoryGridContainer.setVisibility(View.GONE);
				}
				// Only the first MainSpecialStore's store list is used. The container is cleared
				// before one ViewMainCuxiao is added per entry, so a refill does not duplicate
				// them, and each view reports its taps back to this adapter.
				if ((this.specialStores != null)
						&& (!this.specialStores.isEmpty())
						&& (this.specialStores.get(0) != null)
						&& (this.specialStores.get(0).getStore() != null)) {
					topHolder.cuxiaoProgress.setVisibility(View.GONE);
					topHolder.cuxiaoContainer.setVisibility(View.VISIBLE);
					topHolder.cuxiaoContainer.removeAllViews();
					for (int i = 0; i < this.specialStores.get(0).getStore()
							.size(); i++) {
						MainSpecialStoreList store = this.specialStores.get(0)
								.getStore().get(i);
						ViewMainCuxiao mainCuxiao = new ViewMainCuxiao(
								this.context, store, this);
						topHolder.cuxiaoContainer.addView(mainCuxiao);
					}
				} else {
					// With no promoted stores, only the progress bar is hidden; the container
					// keeps its current visibility and children.
					topHolder.cuxiaoProgress.setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	public void onClick(long sellerId, String sellerName, String sellerHead) {
		if (listener != null) {
			listener.onClick(sellerId, sellerName, sellerHead);
		}
	}

	/**
	 * Holds every view of a store row, looked up once at creation so that binding does no view
	 * searches.
	 */
	private class MainItemHolder extends BaseViewHolder{

		View container;
		LoadImageView headImage;
		TextView nicknameView;
		RatingBar ratingBar;
		TextView distanceView;
		LoadImageView distanceImage;
		View couponToggle;
		View favorableContainer;
		TextView favorableText;
		View discountContainer;
		TextView discountText;
		View freeContainer;
		TextView freeText;
		View giftContainer;
		TextView giftText;
		LoadImageView expandArrow;
		View couponDetailsList;
		View couponIcon;
		TextView favorableIcon;
		TextView discountIcon;
		TextView freeIcon;
		TextView giftIcon;
		TextView industryView;
		LinearLayout rebateContainer;
		TextView rebateValue;

		MainItemHolder(View itemView){
			super(itemView);
			bindViews(itemView);
		}

		private void bindViews(View view){
			container = view.findViewById(R.id.mainItemContainer);
			headImage = (LoadImageView) view.findViewById(R.id.headImageView);
			nicknameView = (TextView) view.findViewById(R.id.nicknameView);
			ratingBar = (RatingBar) view.findViewById(R.id.ratingBar);
			distanceView = (TextView) view.findViewById(R.id.distanceView);
			distanceImage = (LoadImageView) view.findViewById(R.id.distanceImageView);
			couponToggle = view.findViewById(R.id.ll_storeCouponDetails);
			favorableContainer = view.findViewById(R.id.favorableCouponDesContainer);
			favorableText = (TextView) view.findViewById(R.id.favorableCouponDesTextView);
			discountContainer = view.findViewById(R.id.discountCouponDesContainer);
			discountText = (TextView) view.findViewById(R.id.discountCouponDesTextView);
			freeContainer = view.findViewById(R.id.freeCouponDesContainer);
			freeText = (TextView) view.findViewById(R.id.freeCouponDesTextView);
			giftContainer = view.findViewById(R.id.giftCouponDesContainer);
			giftText = (TextView) view.findViewById(R.id.giftCouponDesTextView);
			expandArrow = (LoadImageView) view.findViewById(R.id.iv_expandableArrow);
			couponDetailsList = view.findViewById(R.id.ll_storeCouponDetailsList);
			couponIcon = view.findViewById(R.id.ll_storeCouponIcon);
			favorableIcon = (TextView) view.findViewById(R.id.tv_favorableCouponDesIcon);
			discountIcon = (TextView) view.findViewById(R.id.tv_discountCouponDesIcon);
			freeIcon = (TextView) view.findViewById(R.id.tv_freeCouponDesIcon);
			giftIcon = (TextView) view.findViewById(R.id.tv_giftCouponDesIcon);
			industryView = (TextView) view.findViewById(R.id.tv_industry);
			rebateContainer = (LinearLayout) view.findViewById(R.id.rebateContainer);
			rebateValue = (TextView) view.findViewById(R.id.rebateValueTextView);
		}
	}

	/**
	 * Tag object for grid cells that lets getView reuse a cell's looked-up views.
	 */
	private class CategoryHolder {
		LoadImageView categoryImage;
		TextView categoryText;

		private CategoryHolder() {
		}
	}

	private class CategoryAdapter extends BaseAdapter {
		private List<MainCatergory> categories;

		CategoryAdapter(List<MainCatergory> categories) {
			this.categories = categories;
		}

		/**
		 * A null list is ignored, so the grid keeps its previous categories.
		 */
		void updateCategories(List<MainCatergory> categories) {
			if (categories != null) {
				this.categories = categories;
			}
		}

		@Override
		public int getCount() {
			// A null list counts as zero cells.
			return categories != null ? categories.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return categories.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CategoryHolder holder;
			// A new cell is inflated only when no recycled view is offered; otherwise its
			// CategoryHolder is read back from the view's tag.
			if (convertView == null) {
				holder = new CategoryHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.main_category_list_item, null);
				holder.categoryImage = (LoadImageView) convertView
						.findViewById(R.id.categoryImageView);
				holder.categoryText = (TextView) convertView
						.findViewById(R.id.categoryTextView);
				convertView.setTag(holder);
			} else {
				holder = (CategoryHolder) convertView.getTag();
			}
			MainCatergory category = categories.get(position);
			// Categories without an image URL get a fixed drawable URI with the same display
			// options.
			if (!TextUtils.isEmpty(category.getImgUrl())) {
				holder.categoryImage.setUri(category.getImgUrl(),
						imageOptions);
			} else {
				holder.categoryImage.setUri(
						"drawable://2130838100", imageOptions);
			}
			// An open category (isOpen 0) that points to a store gets its label coloured #ffbc61.
			if ((category.getIsOpen() == 0) && (0L != category.getStoreId())) {
				holder.categoryText.setTextColor(Color
						.parseColor("#ffbc61"));
			}
			holder.categoryText.setText(category.getName());
			return convertView;
		}
	}

	/**
	 * Holds the top row's banner, category grid and promoted strip views, plus the grid adapter
	 * created on the first fill.
	 */
	private class TopHolder extends RecyclerView.ViewHolder {

		private View viewFlowContainer;
		private ProgressBar viewFlowProgress;
		private ImageCycleView viewFlow;
		private RelativeLayout categoryGridContainer;
		private ProgressBar categoryGridProgress;
		private AutoSizeGridView categoryGrid;
		private CategoryAdapter categoryAdapter;
		private ProgressBar cuxiaoProgress;
		private LinearLayout cuxiaoContainer;

		TopHolder(View view) {
			super(view);
			viewFlowContainer = view.findViewById(R.id.viewFlowContainer);
			viewFlowProgress = (ProgressBar) view
					.findViewById(R.id.viewFlowProgressBar);
			viewFlow = (ImageCycleView) view.findViewById(R.id.viewFlowView);
			categoryGridContainer = (RelativeLayout) view
					.findViewById(R.id.categoryGridViewContainer);
			categoryGridProgress = (ProgressBar) view
					.findViewById(R.id.categoryGridViewProgressBar);
			categoryGrid = (AutoSizeGridView) view
					.findViewById(R.id.categoryGridView);
			cuxiaoProgress = (ProgressBar) view
					.findViewById(R.id.cuxiaoProgressBar);
			cuxiaoContainer = (LinearLayout) view
					.findViewById(R.id.cuxiaoContainer);
		}
	}

	/**
	 * Receives store row taps; MainAdapter passes the user's getDmId value, nickname and head
	 * image URL.
	 */
	public interface StoreClickListener {
		void onClickStoreListener(long sellerId, String sellerName,
								  String sellerHead);
	}

}
