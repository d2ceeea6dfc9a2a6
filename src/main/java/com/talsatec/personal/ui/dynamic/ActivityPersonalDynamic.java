/*
 * Shows one user's posts in a pull-to-refresh list and lets a logged-in viewer like, unlike,
 * comment on and open them, and delete them on their own page. Every server call goes through
 * HttpUtils with a request-type code (100 first page, 101 next page, 102 refresh, 103 like, 104
 * delete, 105 unlike), and onNetworkResponse switches on that code to update the shared dynamics
 * list and redraw it. The fields praisePosition and deletingDynamic carry the target item from the
 * click to the reply. Tapping an item's action area slides a like/comment panel open, and a later
 * touch outside the clicked icon slides it shut.
 */
package com.talsatec.personal.ui.dynamic;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsatec.personal.Application;
import com.talsatec.personal.R;
import com.talsatec.personal.adapter.GridImageAdapter;
import com.talsatec.personal.api.result.HttpUtils;
import com.talsatec.personal.api.result.NetworkResponse2;
import com.talsatec.personal.constant.Constants;
import com.talsatec.personal.util.LogUtils;
import com.talsatec.personal.util.MessageHelper;
import com.talsatec.personal.util.TimeUtils;
import com.talsatec.personal.util.ViewAnimations;
import com.talsatec.personal.model.Coupon;
import com.talsatec.personal.model.DynamicCount;
import com.talsatec.personal.model.LoginUser;
import com.talsatec.personal.model.OnRongCloudMessageReveivedListener;
import com.talsatec.personal.model.SimpleAnimationListener;
import com.talsatec.personal.model.User;
import com.talsatec.personal.model.UserDynamic;
import com.talsatec.personal.ui.ActivityMain;
import com.talsatec.personal.ui.ActivityPostPhotoAndText;
import com.talsatec.personal.ui.ActivityShowImages;
import com.talsatec.personal.ui.FragmentBase;
import com.talsatec.personal.ui.listener.OnRightMenuClickListener;
import com.talsatec.personal.ui.listener.ImageLoaderScrollListener;
import com.talsatec.personal.ui.coupon.ActivityPullCouponDetail;
import com.talsatec.personal.ui.coupon.CouponViewHelper;
import com.talsatec.personal.ui.customeview.GridViewInScroll;
import com.talsatec.personal.ui.customeview.PullToRefreshRecyclerView;
import com.talsatec.personal.wigdet.BottomUpDialog;
import com.talsatec.personal.wigdet.ConfirmDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 个人动态
 */
public class ActivityPersonalDynamic extends ActivityDynamicBase implements OnRongCloudMessageReveivedListener, OnRightMenuClickListener {
	/** 点赞的条目位置*/
	private int praisePosition;
	/**
	 * Rebuilt on every delete tap; the dialog's own button listeners dismiss it through this
	 * field.
	 */
	private ConfirmDialog deleteDialog;
	/**
	 * Set just before the delete request so that the type 104 reply can remove this same object
	 * from dynamics.
	 */
	private UserDynamic deletingDynamic;
	/**
	 * The panel whose animation last ended; dispatchTouchEvent collapses it while it is visible.
	 */
	private View expandedView;
	/**
	 * Praise icon of the row whose panel was toggled; its on-screen bounds decide whether a touch
	 * counts as outside.
	 */
	private View clickedView;
	/**
	 * True while an expand or collapse runs, so dispatchTouchEvent does not start a second
	 * collapse.
	 */
	private boolean animating;

	/**
	 * 1-based page of the list; reset to 1 on refresh and raised by one on each load-more.
	 */
	private int page = 1;
	private BottomUpDialog menuDialog;
	/**
	 * Owner of the posts shown, read from the intent extra "user".
	 */
	private User user;
	/**
	 * Cached logged-in user, stored as a side effect of updateTitle and isSelfDynamicPage.
	 */
	private User loginUser;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		user = (User) getIntent().getSerializableExtra("user");
		// Everything below needs the owner, so with no "user" extra the screen gets no list, no
		// title and no request.
		if(user != null) {
			initHeadView();
			setHeadVisible(false);
			updateTitle();
			// Builds the list adapter and requests page 1 with type 100.
			registerChangeReceiver();
		}
	}
	
   	/**
   	 * 初始化动态列表并请求第一页数据
   	 */
   	private void registerChangeReceiver() {
   		// This anonymous subclass supplies row creation, binding and the paging callbacks; paging
   		// goes through requestDynamicCircle with type 101 or 102.
   		dynamicList = new PullToRefreshRecyclerView<UserDynamic>(context) {
			@Override
			public RecyclerView.ViewHolder onCreateBaseViewHolder(ViewGroup parent, int viewType) {
				View headView = LayoutInflater.from(context).inflate(R.layout.personal_dynamic_list_item_layout, parent, false);
				return new DynamicViewHolder(headView);
			}
			
			@Override
			public void onBindBaseViewHolder(RecyclerView.ViewHolder holder, final int position) {
				// Guards against positions the list asks for that have no entry in dynamics.
				if(position >= 0 && position < dynamics.size()) {
					final DynamicViewHolder viewHolder = (DynamicViewHolder) holder;
					//ViewHolder会被复用，先隐藏优惠券和弹出的View
					viewHolder.couponContainer.setVisibility(View.GONE); 
					viewHolder.praiseOrCommentView.setVisibility(View.GONE); //弹出的赞、评论View 
					viewHolder.couponContainer.setVisibility(View.GONE);
					final UserDynamic dynamic = dynamics.get(position);
					// A whole-row tap opens the detail screen, behind the same login check as the
					// other actions.
					bindItemClick(viewHolder, dynamic);
					if(dynamic != null && dynamic != null) {
						// This local shadows the page owner field; it is the post's author, later
						// passed to the coupon detail screen.
						final User user = dynamic.getUser(); 
						int publishType = dynamic.getPublish();
						DynamicCount dynamicCount = dynamic.getDynamicCount();
						// Counts are shown as plain decimal strings; for example, 12 likes gives
						// "12".
						viewHolder.praiseNum.setText(dynamicCount.getPraiseCount() + "");
						viewHolder.commentNum.setText(dynamicCount.getCommentCount() + "");
						viewHolder.timeLeftText.setText(TimeUtils.getFormatTime(dynamic.getCrtime(), "MM月dd日 HH:mm"));
						viewHolder.contentText.setSingleLine(false);
						// The line settings are reapplied on every bind because the holder may
						// have shown another post before.
						int contentMaxLine = getResources().getInteger(R.integer.words_max_line_dynamic_text);
						viewHolder.contentText.setMaxLines(contentMaxLine);
						viewHolder.contentText.setText(dynamic.getContent());
						// Delete is offered only when the cached login user's id equals the page
						// owner's id.
						if(isSelfDynamicPage()) {
							viewHolder.deleteView.setVisibility(View.VISIBLE);
							
							viewHolder.deleteView.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									deleteDialog = new ConfirmDialog(context, getString(R.string.alert_delete_dynamic),
												new ConfirmDialog.ConfirmPositiveListener() {
											@Override
											public void onPositiveButtonClick() {
												// The loading indicator stays until
												// onNetworkResponse dismisses it; type 104 there
												// removes deletingDynamic from the list.
												showLoading();
												deletingDynamic = dynamic;
												HttpUtils.getHttpUtils().removeDynamic(deletingDynamic.getDmId(), 104, ActivityPersonalDynamic.this);
												deleteDialog.dismiss();
											}
											
											@Override
											public void onPositiveButtonClick(Dialog dialog) {}
										},
										new ConfirmDialog.ConfirmNegativeListener() {
											@Override
											public void oNegativeButtonClick() {
												deleteDialog.dismiss();
											}
											
											@Override
											public void oNegativeButtonClick(Dialog dialog) {}
									});
									deleteDialog.setPositiveButtonText("删除");
									deleteDialog.setNegativeButtonText("不删除");
									deleteDialog.show();
								}
							});
							
						} else {
							viewHolder.deleteView.setVisibility(View.GONE);
						}
						
						//显示图片
						final String[] imgs = dynamic.getImgs();
						// The grid is hidden when there are no image URLs; otherwise a new adapter
						// is built on each bind, sized by getImageWidth.
						viewHolder.imageGridView.setVisibility((imgs != null && imgs.length > 0) ? View.VISIBLE : View.GONE);
						if(imgs != null && imgs.length > 0) {
							viewHolder.imageGridView.setAdapter(new GridImageAdapter(context, imgs, getImageWidth()));
						}
						
						// Publish type 3 marks a coupon post; only those rows show and fill the
						// coupon box.
						viewHolder.couponContainer.setVisibility(publishType == 3 ? View.VISIBLE : View.GONE);
						if(publishType == 3) {
							ActivityPersonalDynamic.this.bindCouponView(viewHolder, dynamic, user);
						}
						// Tapping the action area opens the like/comment panel, or closes it if it
						// is already shown, and records the icon used as the bounds for
						// outside-touch closing.
						viewHolder.popWinContainer.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if(!ActivityMain.isUserLogin()) {
									ActivityMain.showLoginDialog(ActivityPersonalDynamic.this,"");
								} else {
									clickedView = viewHolder.praiseIcon;
									LogUtils.i(className, "点击事件……");
									if(viewHolder.praiseOrCommentView.getVisibility() == View.VISIBLE) {
										animateActionButtons(false,viewHolder.praiseOrCommentView);
									} else {
										animateActionButtons(true, viewHolder.praiseOrCommentView);
									}
								}
							}
						});
						// The praised state is captured at bind time; after the server reply the
						// list is redrawn, which rebinds the row with the new state and label.
						final boolean praised = dynamic.isPraise();
						viewHolder.praiseText.setText(praised ? "取消" : "赞");
						viewHolder.praiseContainer.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if(!ActivityMain.isUserLogin()) {
									ActivityMain.showLoginDialog(ActivityPersonalDynamic.this, "");
								} else {
									// The reply handler finds the item by this stored position, so
									// a like or unlike reply applies to the last clicked row.
									praisePosition = position;
									if(praised) {
										HttpUtils.getHttpUtils().removePraise(dynamic.getDmId(), 105, ActivityPersonalDynamic.this);
									} else {
										HttpUtils.getHttpUtils().praiseDynamic(dynamic.getDmId(), 103, ActivityPersonalDynamic.this);
									}
								}
							}
						});
						// Comment opens the same detail screen as a row tap.
						viewHolder.commentContainer.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if(!ActivityMain.isUserLogin()) {
									ActivityMain.showLoginDialog(ActivityPersonalDynamic.this, "");
								} else {
									refreshDynamic(dynamic);
								}
							}
						});
						viewHolder.imageGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(
									AdapterView<?> parent, View view,
									int position, long id) {
								// Here position is the tapped image within the grid, not the list
								// row, and the viewer opens at that image.
								Intent intent = new Intent(ActivityPersonalDynamic.this, ActivityShowImages.class);
								// The URL array is copied into an ArrayList because
								// putStringArrayListExtra takes that type.
								List<String> strList=Arrays.asList(imgs);
								ArrayList<String> urlList = new ArrayList<String>();
								urlList.addAll(strList);
								intent.putStringArrayListExtra("imageArrayUrls", urlList);
								intent.putExtra("positionToShow", position);
								startActivity(Constants.FRAGMENT_IDS.SHOW_IMAGES, intent);
							}
						});
					}
				}
			}
			
			@Override
			public void onLoadMore() {
				// The next page is requested with type 101, whose reply appends results.
				page += 1;
				requestDynamicCircle(page,101);
			}
			
			@Override
			public void onRefreshing() {
				// A refresh goes back to page 1 with type 102, whose reply replaces the list.
				page = 1;
				requestDynamicCircle(page,102);
			}
			
			@Override
			public int getBaseItemViewType(int position) {
				// Each position is its own view type, so RecyclerView only reuses a holder for the
				// same position.
				return position;
			}
		};
		dynamicList.removeDivider();
		dynamicList.getRecyclerView().addOnScrollListener(new ImageLoaderScrollListener(ImageLoader.getInstance(), true, true));
		container.addView(dynamicList);
		// dynamics refers to the list's own data, so changes made in onNetworkResponse appear
		// after notifyDataSetChanged.
		dynamics = dynamicList.getDatas();
		requestDynamicCircle(page,100);
	}

   	/**
   	 * 判断是否为个人动态页面
   	 */
   	private boolean isSelfDynamicPage() {
   		// True only when a cached login user exists and its id equals the page owner's id; as a
   		// side effect it stores that user in loginUser.
   		return getCachedLoginUser() != null && getCachedLoginUser().getUser() != null &&
   				user != null && (loginUser = getCachedLoginUser().getUser()).getDmId() == user.getDmId();
   	}

	/**
	 * 绑定ItemView点击事件 点击后到动态详情界面查看
	 */
	private void bindItemClick(DynamicViewHolder viewHolder, final UserDynamic dynamic) {
		viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!ActivityMain.isUserLogin()) {
					ActivityMain.showLoginDialog(ActivityPersonalDynamic.this, "");
				} else {
					refreshDynamic(dynamic);
				}
			}
		});
		
	}
	
	/**
     * 进入动态详情
     */
    private void refreshDynamic(UserDynamic dynamic2) {
    	// The whole post is passed as the "userDynamic" extra, and no result is expected back.
    	Intent intent = new Intent(context, ActivityDynamicDetail.class);
    	intent.putExtra("userDynamic", dynamic2);
    	startActivity(intent);
	}

	// 绑定并初始化动态优惠券
	private void bindCouponView(DynamicViewHolder viewHolder,
			UserDynamic userDynamic, final User user) {
		// Without a coupon, the box is left as onBindBaseViewHolder set it, which is visible for
		// publish type 3.
		final Coupon coupon = userDynamic.getCoupon();
		if(coupon != null) {
			viewHolder.couponContainer.setVisibility(View.VISIBLE);
			if(coupon != null) {
				viewHolder.couponName.setText(coupon.getName());
				// The expiry shows the end time formatted as year-month-day hour:minute.
				viewHolder.couponDetail.setText("有效期：" + TimeUtils.getFormatTime(coupon.getEndTime(), "yyyy-MM-dd HH:mm"));
				CouponViewHelper.getInstance().setCouponIcon(coupon.getType(), viewHolder.couponTypeView);
				viewHolder.couponContainer.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						// The post's author goes along as the coupon owner.
						openCouponDetail(coupon, user);
					}
				});
			}
		}
		
	}
	
	/**
	 * 打开优惠券详情页面
	 */
	private void openCouponDetail(Coupon coupon,User user) {
		Intent intent = new Intent(context, ActivityPullCouponDetail.class);
		// The detail screen gets only the coupon id, plus the author as "couponUser".
		intent.putExtra("couponId", coupon.getDmId());
		intent.putExtra("couponUser", user);
		startActivity(intent);
		
	}
	/**
	 * 展开或收起赞、评论View
	 * @param b true展开 false收起
	 * @param personalInfo 执行动画的View
	 */
	private void animateActionButtons(final boolean b, final View personalInfo) {
		// One listener serves all three animations, so onAnimationEnd may run once for each; every
		// run records the panel, hides it when collapsing and clears animating.
		SimpleAnimationListener animationListener = new SimpleAnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				expandedView = personalInfo;
				if(!b) {
					personalInfo.setVisibility(View.GONE);
				}
				animating = false;
			}
		};
		if(b) {
			animating = true;
			
			// The panel and both buttons inside it animate together.
			ViewAnimations.expandHorizantal(personalInfo, animationListener);
			ViewAnimations.expandHorizantal(personalInfo.findViewById(R.id.commentContainer), animationListener);
			ViewAnimations.expandHorizantal(personalInfo.findViewById(R.id.praiseContainer), animationListener);
			
		} else {
			animating = true;
			
			ViewAnimations.collapseHorizantal(personalInfo, animationListener);
			ViewAnimations.collapseHorizantal(personalInfo.findViewById(R.id.commentContainer), animationListener);
			ViewAnimations.collapseHorizantal(personalInfo.findViewById(R.id.praiseContainer), animationListener);
		}
	}
	
	/**
	 * 触摸点在点击的View之外时收起展开的赞、评论View
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// This acts only while an expanded panel is visible; touches inside the clicked icon are
		// left alone so its own click can toggle the panel.
		if(expandedView != null && expandedView.getVisibility() == View.VISIBLE) {
			Rect rect = new Rect();
			clickedView.getGlobalVisibleRect(rect);
			if(!rect.contains((int)ev.getX(), (int)ev.getY())) {
				// animating is set here as well as in animateActionButtons so that the many events
				// of one gesture start only one collapse.
				if(!animating) {
					animating = true;
					animateActionButtons(false, expandedView);
				}
			}
		}
		// The event is always passed on, so the touch still reaches the views beneath.
		return super.dispatchTouchEvent(ev);
	}
	
	private void requestDynamicCircle(int page,int type) {
		// With no page owner, no request is sent and the list keeps its state.
		if (user != null) {
			HttpUtils.getHttpUtils().queryDynamicCircle(user.getDmId(), page, type, this);
		}
		
	}
	
	/**
	 * 获得动态界面图片宽度
	 */
	private int getImageWidth() {
		int width = Application.screenHelper.getScreentSize().getWidth();
		float padding = getResources().getDimension(R.dimen.dynamic_padding);
		float gridItemPadding = getResources().getDimension(R.dimen.dynamic_grid_item_padding);
		// The screen width minus side padding on both edges is split into the number of columns
		// given by the resource integer, then the grid item padding is taken off. For example,
		// width 1080, padding 30, 3 columns and item padding 10 give (1080 - 60) / 3 - 10 = 330.
		int imageWidth = (int) ((width - 2 * padding) / getResources().getInteger(R.integer.words_max_size_dynamic_list_images) - gridItemPadding);
		
		return imageWidth;
	}


	/**
	 * 判断是否自己本人
	 * 若是本人则将标题设为‘我的动态'并设置右上角编辑图标
	 */
	private void updateTitle() {
		// Without an owner the title is generic.
		if (user == null) {
			setToolbarMiddleTitle("动态");
		} else {
			// Only the logged-in owner sees "我的动态" and the edit icon that leads to
			// onRightMenuClick; others see the owner's nickname. If login is reported but no
			// cached user exists, no title is set.
			if (ActivityMain.isUserLogin()) {
				LoginUser cachedLoginUser = getCachedLoginUser();
				if (cachedLoginUser!= null && cachedLoginUser.getUser() != null) {
					loginUser = getCachedLoginUser().getUser();
					if (user.getDmId() == loginUser.getDmId()) {
						setToolbarMiddleTitle("我的动态");
						setToolBarRightMenuIcon(R.drawable.dynamic_edit, this);
					} else {
						setToolbarMiddleTitle(user.getNickname() + "的动态");
					}
				}
			} else {
				setToolbarMiddleTitle(user.getNickname() + "的动态");
			}
		}
	}
	
	
	
	/**
	 * 右上角菜单：发布动态
	 */
	@Override
	public void onRightMenuClick() {
		// The menu appears only when a cached login user exists; user type 2 gets the publish menu
		// array, and every other type gets the personal one.
		if (FragmentBase.getLoginUser() != null && FragmentBase.getLoginUser().getUser() != null) {
			int userType = FragmentBase.getLoginUser().getUser().getUserType();
			String[] menus = (userType == 2) ? getResources().getStringArray(R.array.dynamic_publish_dlg) 
					: getResources().getStringArray(R.array.dynamic_personal_dlg);
			menuDialog = new BottomUpDialog(this, menus, new BottomUpDialog.PositionClickListener() {
				@Override
				public void onPositionClick(int position) {
					switch (position) {
					// Only the first entry acts: it opens the post screen with request code 1,
					// which onActivityResult handles.
					case 0: 
						Intent intent = new Intent(context, ActivityPostPhotoAndText.class);
						startActivityForResult(intent, 1);
						break;
					default:
						break;
					}
					// Every choice, handled or not, closes the dialog.
					menuDialog.dismiss();
				}
			});
			menuDialog.show();
		}
	}
	
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request codes 1 and 2 both treat a returned post as new and put it at the top of the
		// list without reloading from the server.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
			case 2: 
				if (data != null) {
					UserDynamic userDynamic = (UserDynamic) data.getSerializableExtra("com.talsatec.personal.ui.dynamic");
					if (userDynamic != null) {
						dynamics.add(0, userDynamic);
						dynamicList.notifyDataSetChanged();
						dynamicList.setRefreshing(false);
					}
				}
				break;
			default:;
			}
		}
	}

	@Override
	//Handle response from the network
	public void onNetworkResponse(int requestType, NetworkResponse2 response) {
		super.onNetworkResponse(requestType, response);
		int code = response.getCode();
		// Loading is dismissed for every reply, whether it succeeds or fails.
		dismissLoading();
		List<UserDynamic> object;
		DynamicCount dynamicCount;
		if(code == 0) {
			switch (requestType) {
			case 100:
			case 102:
				object = response.getObjectList(UserDynamic.class);
				// On first load or refresh, a non-empty page replaces the list, and more pages are
				// allowed when it holds at least 2 items (a single item disables load-more). An
				// empty page leaves the current list in place and keeps load-more on.
				if (object != null && object.size() > 0) {
					dynamics.clear();
					dynamics.addAll(object);
					dynamicList.setCanLoadMore(object.size() >= 2);
				} else {
					dynamicList.setCanLoadMore(true);
				}
				dynamicList.notifyDataSetChanged();
				dynamicList.setRefreshing(false);
				break;
			case 101:
				object = response.getObjectList(UserDynamic.class);
				// A non-empty next page is appended; an empty one marks the last page as reached.
				if (object != null && object.size() > 0) {
					dynamics.addAll(object);
					dynamicList.notifyDataSetChanged();
					dynamicList.setCanLoadMore(object.size() >= 2);
					dynamicList.setRefreshing(false);
				} else {
					//当前已经是最后一页
					dynamicList.setCanLoadMore(false);
				}
				dynamicList.setRefreshing(false);
				break;
			case 103:
				// Uses the row stored at click time; the like count rises by one, for example from
				// 4 to 5, and the row rebinds as liked.
				UserDynamic dynamic = dynamics.get(praisePosition);
				dynamicCount = dynamic.getDynamicCount();
				dynamic.setIsPraise(true);
				dynamicCount.setPraiseCount(dynamicCount.getPraiseCount() + 1);
				dynamicList.notifyDataSetChanged();
				break;
			case 105:
				// Unlike mirrors case 103: the count drops by one and the row rebinds as not
				// liked.
				dynamic = dynamics.get(praisePosition);
				dynamicCount = dynamic.getDynamicCount();
				dynamic.setIsPraise(false);
				dynamicCount.setPraiseCount(dynamicCount.getPraiseCount() - 1);
				dynamicList.notifyDataSetChanged();
				break;
			case 104:
				// Removes the post chosen in the delete dialog, matched with equals.
				dynamics.remove(deletingDynamic);
				dynamicList.notifyDataSetChanged();
				dynamicList.setRefreshing(false);
				break;
			default:
				break;
			}
		} else {
			// Any non-zero code stops the refresh spinner and shows the message mapped to that
			// code.
			dynamicList.setRefreshing(false);
			MessageHelper.getInstance().showToast(context, Constants.messages.get(code));
		}
	}
	/** 整个Item的ViewHolder*/
	class DynamicViewHolder extends RecyclerView.ViewHolder {
		private final TextView praiseNum;
		private final TextView commentNum;
		private final ImageView praiseIcon;
		private final View praiseOrCommentView;
		private final View praiseContainer;
		private final View commentContainer;
		private final View couponContainer;
		private final GridViewInScroll imageGridView;
		private final TextView contentText;
		private final ImageView deleteView;
		private final TextView couponName;
		private final TextView couponDetail;
		private final TextView praiseText;
		private final View couponTypeView;
		private final TextView couponMoney;
		private final TextView timeLeftText;
		private final LinearLayout popWinContainer;
		
		public DynamicViewHolder(View view) {
			super(view);
			praiseNum = (TextView) view.findViewById(R.id.tvPraiseNum);
			commentNum = (TextView) view.findViewById(R.id.tvCommentNum);
			praiseIcon = (ImageView) view.findViewById(R.id.ivPriase);
			praiseOrCommentView = view.findViewById(R.id.praiseOrCommentView);
			praiseContainer = praiseOrCommentView.findViewById(R.id.praiseContainer);
			commentContainer = praiseOrCommentView.findViewById(R.id.commentContainer);
			couponContainer = view.findViewById(R.id.couponContainer);
			imageGridView = (GridViewInScroll) view.findViewById(R.id.iamgeGridView);
			contentText = (TextView) view.findViewById(R.id.dynamicContent);
			deleteView = (ImageView) view.findViewById(R.id.deleteView);
			couponName = (TextView) view.findViewById(R.id.coupon_name);
			couponDetail = (TextView) view.findViewById(R.id.couponDetail);
			praiseText = (TextView) view.findViewById(R.id.tvPraise);
			couponMoney = (TextView) view.findViewById(R.id.coupon_money);
			timeLeftText = (TextView) view.findViewById(R.id.tvTimeLeft);
			popWinContainer = (LinearLayout) view.findViewById(R.id.popWinContainer); 
			couponTypeView = view.findViewById(R.id.couponType);
		}
	}
	
}
