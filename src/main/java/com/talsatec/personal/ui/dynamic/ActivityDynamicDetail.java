/*
 * Shows one user's post, called a dynamic, in full and lets the viewer like it, comment on it,
 * reply to comments, delete their own comments and page through the comment list. onCreate binds
 * the views, reads the UserDynamic passed in the Intent, asks for the first comment page, and then
 * fills the header through bindDynamic. Every server call passes this activity as the callback
 * with a numeric request code, so onNetworkResponse can tell which action finished and update the
 * shared comment list, the counters and the footer. After each successful change, the edited
 * dynamic is broadcast so that receivers elsewhere can update their copy.
 */
package com.talsatec.personal.ui.dynamic;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsatec.personal.R;
import com.talsatec.personal.adapter.GridImageAdapter;
import com.talsatec.personal.adapter.common.ViewHolder;
import com.talsatec.personal.api.result.HttpUtils;
import com.talsatec.personal.api.result.NetworkResponse2;
import com.talsatec.personal.constant.Constants;
import com.talsatec.personal.util.ViewBindings;
import com.talsatec.personal.util.TimeUtils;
import com.talsatec.personal.util.MessageHelper;
import com.talsatec.personal.util.LogUtils;
import com.talsatec.personal.util.StringUtils;
import com.talsatec.personal.util.DensityUtils;
import com.talsatec.personal.util.ViewAnimations;
import com.talsatec.personal.model.Buser;
import com.talsatec.personal.model.Comments;
import com.talsatec.personal.model.Coupon;
import com.talsatec.personal.model.DynamicCount;
import com.talsatec.personal.model.Puser;
import com.talsatec.personal.model.SimpleAnimationListener;
import com.talsatec.personal.model.User;
import com.talsatec.personal.model.UserDynamic;
import com.talsatec.personal.model.UserRegion;
import com.talsatec.personal.ui.ActivityBase;
import com.talsatec.personal.ui.ActivityDaDongmen;
import com.talsatec.personal.ui.ActivityMain;
import com.talsatec.personal.ui.ActivityShowImages;
import com.talsatec.personal.ui.FragmentPersonAccountDetail;
import com.talsatec.personal.ui.coupon.ActivityPullCouponDetail;
import com.talsatec.personal.ui.coupon.CouponViewHelper;
import com.talsatec.personal.ui.customeview.EditButtonView;
import com.talsatec.personal.ui.customeview.GridViewInScroll;
import com.talsatec.personal.ui.customeview.ListViewInScroll;
import com.talsatec.personal.ui.customeview.ImageUtils;
import com.talsatec.personal.wigdet.BottomUpDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Receives clicks on comment rows through onItemClick and clicks on the send button through
 * onButttonClick; clicks on views are handled by the overridden onClick.
 */
public class ActivityDynamicDetail extends ActivityBase implements AdapterView.OnItemClickListener,EditButtonView.OnButtonClickListener{
		
	private TextView loadMoreText;
	/**
	 * Page numbers start at 1; the load-more handler increments this before each request, so the
	 * first load-more asks for page 2.
	 */
	private int pageIndex = 1;
	/**
	 * Set by updateFooterState; the footer text only requests another page while this is true.
	 */
	private boolean hasMore = false;
	private View footerView;
	private CommentAdapter commentAdapter;	
	/**
	 * The same list instance is handed to CommentAdapter, so it is changed in place and then
	 * notifyDataSetChanged is called, never replaced.
	 */
	private List<Comments> comments;
	private ListViewInScroll commentList;
	private EditButtonView editBottomView;
	private User user;
	private long userDmId;
	private InputMethodManager inputMethodManager;
	/**
	 * True while a panel expand or collapse animation runs; it stops dispatchTouchEvent from
	 * starting a second collapse.
	 */
	private boolean animating;
	private EditText editText;
	private BottomUpDialog bottomDialog;
	/**
	 * Row index of the comment picked for deletion; the 104 response removes this index from
	 * comments.
	 */
	private int selectedPosition; 
	/**
	 * Set to praiseIconView when the panel is toggled; dispatchTouchEvent uses its on-screen
	 * rectangle as the area that does not close the panel.
	 */
	private View praiseIcon;
	private UserDynamic userDynamic;
	private ImageView headImage;
	private TextView nameText;
	private TextView userTagText;
	private TextView timeText;
	private TextView addressText;
	private TextView contentText;
	private TextView praiseNumText;
	private TextView commentNumText;
	private GridViewInScroll imageGridView;
	private View couponContainer;
	private View gridContainer;
	private View praiseContainer;
	private View commentContainer;
	private DynamicCount dynamicCount;
	private LinearLayout popWinContainer;
	private View praiseOrCommentView;
	/**
	 * Stays null until the first panel animation ends, so dispatchTouchEvent does nothing before
	 * the panel has been opened once.
	 */
	private View popView;
	private TextView praiseText;
	private View couponTypeView;
	private TextView couponMoneyText;
	private View praiseIconView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.activity_dynamic_detail_layout);
		initViews();
		loadData();
		bindDynamic();
		setToolbarMiddleTitle("动态详情");
	}
	
	private void loadData(){
		if(getIntent() != null){
			userDynamic = (UserDynamic) getIntent().getSerializableExtra("userDynamic");
		}
		// Comments are only requested when a cached login user exists; otherwise the list stays
		// empty and no footer is added.
		if(getCachedLoginUser() != null && getCachedLoginUser().getUser() != null){
			user = getCachedLoginUser().getUser();
			userDmId = user.getDmId();
			loadComments(pageIndex, 102);
		}
	}
	
	/**
	 * Fills the header from userDynamic and sets the click listeners. It is called again after
	 * every successful change, so the counters are redrawn and the praise listener captures the
	 * new isPraise value.
	 */
	private void bindDynamic(){
		if(userDynamic != null){
			User user = userDynamic.getUser();
			if(user != null){
				String imageurl = user.getHeadimg();
				imageurl = ImageUtils.getSpecifiedSizeImageUrl(imageurl, (int)getResources().getDimension(R.dimen.dynamic_logo_width));
				ImageLoader.getInstance().displayImage(imageurl, headImage, com.talsatec.personal.util.ImageUtils.getRoundCornerImageOptions(getResources().getInteger(R.integer.dynamic_headImage_radius)));
				nameText.setText(user.getNickname());
				ViewBindings.setDynamicTag(userTagText, user);
				int publish = userDynamic.getPublish();
				UserRegion region = user.getUserRegion();
				if(region != null){
					String address = region.getAddress();
					String city = region.getRegion();
					// Joins whichever location parts are present: city "A" with address "B" gives
					// "A B", city "A" alone gives "A", and if both are empty the text is left
					// unchanged.
					if(!StringUtils.isEmpty(address) && !StringUtils.isEmpty(city) ){
					addressText.setText(city + " " + address);
					}else if(StringUtils.isEmpty(address) && !StringUtils.isEmpty(city)){
						addressText.setText(city);
					}else if(!StringUtils.isEmpty(address) && StringUtils.isEmpty(city)){
						addressText.setText(address);
					}
				}
				timeText.setText(TimeUtils.formatDynamicListTime(userDynamic.getCrtime()));
				dynamicCount = userDynamic.getDynamicCount();
				// The same DynamicCount object is later changed in onNetworkResponse, so these
				// counters show the updated values when bindDynamic runs again.
				praiseNumText.setText(dynamicCount.getPraiseCount() + "");
				commentNumText.setText(dynamicCount.getCommentCount() + "");
				ViewBindings.setDynamicTag(userTagText, user);
				contentText.setSingleLine(false);
				contentText.setText(userDynamic.getContent());
				final String[] imgs = userDynamic.getImgs();
				// The grid is only shown when there are images, and a new adapter is built on each
				// rebind.
				if(imgs != null){
					gridContainer.setVisibility(View.VISIBLE);
					GridImageAdapter adapter = new GridImageAdapter(context, imgs, ImageUtils.getDynamicGridImageSize(context));
					imageGridView.setAdapter(adapter);
				}
				 
				//优惠券动态 显示优惠券
				if(publish == 3){
					showCoupon(user);
				}
				// Captured by the praise listener, so one click either removes the praise (106) or
				// adds it (101) depending on the state at the last bind.
				final boolean praised = userDynamic.isPraise();
				if(praised){
					praiseText.setText("取消");
				}else{
					praiseText.setText("赞");
				}
				praiseContainer.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(!ActivityMain.isUserLogin()){
							ActivityMain.showLoginDialog(ActivityDynamicDetail.this, "");
							return;
						}
						if(praised){
							HttpUtils.getHttpUtils().removePraise(userDynamic.getDmId(), 106, ActivityDynamicDetail.this);
						}else{
							HttpUtils.getHttpUtils().praiseDynamic(userDynamic.getDmId(), 101, ActivityDynamicDetail.this);
						}
					}
				});
				imageGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> adapter, View arg1, int position,
							long arg3) {
						// The image list is copied into an ArrayList because
						// putStringArrayListExtra takes that type, and the viewer opens at the
						// tapped position.
						List<String> asList = Arrays.asList(imgs);
						ArrayList<String> newList = new ArrayList<String>();
						newList.addAll(asList);
						Intent intent = new Intent(ActivityDynamicDetail.this, ActivityShowImages.class);
						intent.putStringArrayListExtra("imageArrayUrls", newList);
						intent.putExtra("positionToShow", position);
						startActivity(Constants.FRAGMENT_IDS.SHOW_IMAGES, intent);
					}
				});
				// Replaces the listener that initViews set on popWinContainer, so taps on it
				// toggle the praise and comment panel instead of reaching onClick.
				popWinContainer.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						inputMethodManager.hideSoftInputFromInputMethod(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
						praiseIcon = praiseIconView;
						// Opens the panel when it is hidden and closes it when visible; the
						// animation end callback records it as popView.
						if(praiseOrCommentView.getVisibility() == View.VISIBLE){
							toggleCommentPanel(false, praiseOrCommentView);
						}else{
							toggleCommentPanel(true, praiseOrCommentView);
						}
					}
				});
			}
		}
	}
	
	/**
	 * Results come back through onNetworkResponse with the given request code: 102 for the first
	 * page and 103 for each later page.
	 */
	private void loadComments(int pageIndex,int requestCode){
		showLoading();
		HttpUtils.getHttpUtils().getCommentList(userDynamic.getDmId(), pageIndex, requestCode, ActivityDynamicDetail.this);
	}
		
	/**
	 * The card is made visible even when the dynamic has no coupon; its text and click target are
	 * only set when a coupon exists.
	 */
	private void showCoupon(User user){
		couponContainer.setVisibility(View.VISIBLE);
		final Coupon coupon = userDynamic.getCoupon();
		TextView couponNameView = (TextView) findViewById(R.id.coupon_name);
		TextView couponDetailView = (TextView) findViewById(R.id.couponDetail);
		if(coupon != null){
			
			couponNameView.setText(coupon.getName());
			couponMoneyText.setText(coupon.getMeasure());
			couponDetailView.setText(coupon.getExplainTxt());
			CouponViewHelper.getInstance().setCouponIcon(coupon.getType(), couponTypeView);
			couponContainer.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					openCouponDetail(coupon, user);
				}
			});
		}
	}

	/**
	 * Looks up all header, coupon and comment views, hides the distance label, the coupon card and
	 * the panel, and connects the adapter and the edit bar.
	 */
	private void initViews() {
		comments = new ArrayList<Comments>();
		commentList = (ListViewInScroll) findViewById(R.id.commentList);
		
		findViewById(R.id.tvDistance).setVisibility(View.GONE);
		headImage = (ImageView) findViewById(R.id.headImage);
		nameText = (TextView) findViewById(R.id.tvName);
		praiseText = (TextView) findViewById(R.id.tvPraise);
		userTagText = (TextView) findViewById(R.id.userTag);
		timeText = (TextView) findViewById(R.id.tvTime);
		addressText = (TextView) findViewById(R.id.tvAddress);
		contentText = (TextView) findViewById(R.id.dynamicContent);
		praiseNumText = (TextView) findViewById(R.id.tvPraiseNum);
		commentNumText = (TextView) findViewById(R.id.tvCommentNum);
		couponMoneyText = (TextView) findViewById(R.id.coupon_money);
		praiseIconView = findViewById(R.id.ivPriase);
		
		imageGridView = (GridViewInScroll) findViewById(R.id.iamgeGridView);
		gridContainer = findViewById(R.id.gridContainer);
		couponContainer = findViewById(R.id.couponContainer);
		praiseContainer = findViewById(R.id.praiseContainer);
		commentContainer = findViewById(R.id.commentContainer);
		couponContainer.setVisibility(View.GONE);
		
		praiseOrCommentView = findViewById(R.id.praiseOrCommentView);
		popWinContainer = (LinearLayout) findViewById(R.id.popWinContainer);
		praiseOrCommentView.setVisibility(View.GONE);

		editBottomView =(EditButtonView) findViewById(R.id.editBottomView);
		couponTypeView = findViewById(R.id.couponType);

		commentAdapter = new CommentAdapter(context, comments);
		commentList.setOnItemClickListener(this);
		popWinContainer.setOnClickListener(this);
		commentContainer.setOnClickListener(this);
		
		commentList.setAdapter(commentAdapter);
		editBottomView.setOnEditTextButtonViewClickListener(this);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		editText = editBottomView.getEditText();
	}
	
	/**
	 * An empty input only shows a toast; otherwise a comment is posted under request code 100 with
	 * the given user id as poster.
	 */
	private void submitComment(long puserDmId){
		String content = editBottomView.getContent();
		if(StringUtils.isEmpty(content)){
			MessageHelper.getInstance().showToast(context, getString(R.string.please_input_content));
		}else{
			showLoading();
			HttpUtils.getHttpUtils().commentDynamic(puserDmId, content, userDynamic.getDmId(), 100, this);
		}
	}
	
	
	@Override
	public void onButttonClick() {
		// The default send action posts a new top-level comment as the logged-in user; replies
		// temporarily swap in a different listener.
		submitComment(userDmId);
	}
	
	
	//优惠券详情哟
	private void openCouponDetail(Coupon coupon, User user){
		Intent intent = new Intent(context, ActivityPullCouponDetail.class);
		intent.putExtra("couponId", coupon.getDmId());
		intent.putExtra("couponUser", user);
		startActivity(intent);
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position, long arg3) {
		// Tapping your own comment offers deletion, while tapping someone else's comment turns the
		// edit bar into a reply box for it.
		final int count = commentList.getChildCount();
		if(position != count - 1){
			LogUtils.e(className, "listView child count = " + count);
			LogUtils.e(className, "list data count = " + comments.size());
			LogUtils.e(className, "position = "+ position);
			// Stored so that the delete response knows which row to drop from comments.
			selectedPosition = position;
			final Comments comment = comments.get(position);
			final Puser user = comment.getPuser();
				if(getCachedLoginUser() != null && getCachedLoginUser().getUser() != null){
					// Ownership is decided by comparing the logged-in user's dmId with the comment
					// poster's dmId.
					if(getCachedLoginUser().getUser().getDmId() == user.getDmId() ){//自己的评论  弹出删除框
						resetEditText(editText);
						bottomDialog = new BottomUpDialog(context, new String[]{"删除"}, new BottomUpDialog.PositionClickListener() {
							
							@Override
							public void onPositionClick(int position) {
								//删除评论，没有二次确认 请求删除
								LogUtils.e(className, "delete positon = " + position);
								bottomDialog.dismiss();
								showLoading();
								HttpUtils.getHttpUtils().removeComment(comment.getDmId(), 104, ActivityDynamicDetail.this);
							}
						});
						bottomDialog.show();
					}else{//回复他人的评论
						inputMethodManager.toggleSoftInput(InputMethodManager.RESULT_UNCHANGED_SHOWN, 
								InputMethodManager.HIDE_NOT_ALWAYS);
						editBottomView.setEditHint("回复" + user.getNickname());
						// Until it is reset, the send button posts a reply (request code 105) to
						// this comment and its poster instead of a new comment.
						editBottomView.setOnEditTextButtonViewClickListener(new EditButtonView.OnButtonClickListener() {
							
							@Override
							public void onButttonClick() {
								//回复评论
								String content = editBottomView.getContent();
								if(StringUtils.isEmpty(content)){
									MessageHelper.getInstance().showToast(context, getString(R.string.please_input_content));
								}else{
									showLoading();
									HttpUtils.getHttpUtils().reply(user.getDmId(), content, userDynamic.getDmId(), comment.getDmId(), 105, ActivityDynamicDetail.this);
								}
							}

						});
					}
				}
		}
		
	}
	

	/**
	 * Puts the edit bar back into new-comment mode: clears the text and hint, sets this activity
	 * as the send listener again, and hides the keyboard.
	 */
	private void resetEditText(EditText editText){
		editText.setText("");
		editText.setHint("说点什么吧");
		editBottomView.setOnEditTextButtonViewClickListener(this);
		inputMethodManager.hideSoftInputFromInputMethod(editText.getWindowToken(), 0);
	}
	
	@Override
	public void onNetworkResponse(int requestCode, NetworkResponse2 response) {
		// The input box is cleared and its hint reset after a comment or reply is posted.
		super.onNetworkResponse(requestCode, response);
		int code = response.getCode();
		dismissLoading();
		
		// A code of 0 means success; any other code only shows the message mapped to it in
		// Constants.messages.
		if(code == 0){
			switch (requestCode) {
			// The new comment goes to the top of the list, and the comment count is raised by one
			// before the header is rebound.
			case 100:
				editBottomView.setContent("");
				editBottomView.setEditHint("说点什么吧");
				Comments comment = response.getObject(Comments.class);
				if(comment != null){
					comments.add(0, comment);
				}
				dynamicCount.setCommentCount(dynamicCount.getCommentCount() + 1);
				bindDynamic();
				updateFooterState(comments);
				commentAdapter.notifyDataSetChanged();
				broadcastDynamicChanged(userDynamic);
				break;
			// Also sets this activity as the send listener again, so the next send posts a normal
			// comment and not another reply.
			case 105:
				editBottomView.setContent("");
				editBottomView.setEditHint("说点什么吧");
				editBottomView.setOnEditTextButtonViewClickListener(this);
				Comments reply = response.getObject(Comments.class);
				if(reply != null){
					comments.add(0, reply);
					commentAdapter.notifyDataSetChanged();
					dynamicCount.setCommentCount(dynamicCount.getCommentCount() + 1);
					commentNumText.setText(dynamicCount.getCommentCount() + "");
				}
				updateFooterState(comments);
				bindDynamic();
				
				broadcastDynamicChanged(userDynamic);
				break;
			// First page: the footer state is set from this page's size and not from the whole
			// list.
			case 102:
				List<Comments> commentList = response.getObjectList(Comments.class);
				if(commentList != null && commentList.size() > 0){
					comments.addAll(commentList);
					commentAdapter.notifyDataSetChanged();
				}
				// Passing the page list means a full page of 10 shows the load-more text, and an
				// empty first page shows the no-comments text.
				updateFooterState(commentList);
				break;
			// Later pages are added after the existing rows, and the footer state again follows
			// the size of the new page.
			case 103:
				List<Comments> comments2 = response.getObjectList(Comments.class);
				if(comments2 != null && comments2.size() > 0){
					comments.addAll(comments2);
					commentAdapter.notifyDataSetChanged();
				}
				updateFooterState(comments2);
				break;
			// A successful like raises the praise count and flips isPraise, so the rebound
			// listener will remove the praise on the next click.
			case 101:
				dynamicCount.setPraiseCount(dynamicCount.getPraiseCount() + 1);
				userDynamic.setIsPraise(true);
				bindDynamic();
				broadcastDynamicChanged(userDynamic);
				break;
			case 106:
				// Unlike is the reverse of 101: the count drops by one and isPraise is cleared.
				dynamicCount.setPraiseCount(dynamicCount.getPraiseCount() - 1);
				userDynamic.setIsPraise(false);
				bindDynamic();
				// Like the other branches, removing a praise sends a change broadcast.
				broadcastDynamicChanged(userDynamic);
				break;
			// Removes the row chosen in onItemClick, lowers the comment count, and updates the
			// footer from the remaining list.
			case 104:
				if(comments != null && comments.size() > 0){
					comments.remove(selectedPosition);  
					commentAdapter.notifyDataSetChanged();
				}
				dynamicCount.setCommentCount(dynamicCount.getCommentCount() - 1);
				updateFooterState(comments);
				bindDynamic();
				broadcastDynamicChanged(userDynamic);
				break;
			default:
				break;
			}
		}else{
			MessageHelper.getInstance().showToast(context, Constants.messages.get(code));
		}
	}

	/**
	 * Adds the footer once, then picks its text by list size: 10 or more enables load-more, 1 to 9
	 * shows that there are no more, and null or 0 shows that there are no comments.
	 */
	private void updateFooterState(List<Comments> commentList) {
		// Checking the footer count keeps repeated calls from adding the footer twice.
		if(this.commentList.getFooterViewsCount() == 0){
			addFooterView();
		}
		if(commentList != null && commentList.size() >= 10){
			hasMore = true;
			setFooterText("加载更多");
		}else{
			hasMore = false;
			setFooterText(commentList != null && commentList.size() > 0 ? "没有更多" : "暂无评论");
		}
		// The footer text only reacts to taps while there is more to load.
		loadMoreText.setClickable(hasMore);
	}
	
	/**
	 * Renders each comment with the poster's avatar, name and time; tapping the avatar opens that
	 * poster's account page.
	 */
	class CommentAdapter extends ArrayAdapter<Comments>{

		private final int headImageSize;
		public CommentAdapter(Context context, List<Comments> objects) {
			super(context, 0, objects);
			headImageSize = (int) getResources().getDimension(R.dimen.dynamic_comment_user_logo);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			// ViewHolder reuses convertView when it is given one, so each row is fully rebound
			// here, including its click listener.
			ViewHolder holder = ViewHolder.getViewHolder(context, convertView, parent, R.layout.dynamic_detail_commnet_item_layout, position);
			ImageView headImage = (ImageView) holder.getView(R.id.headImage);
			TextView userName = (TextView) holder.getView(R.id.userName); 
			TextView content = (TextView) holder.getView(R.id.content);
			TextView time = (TextView) holder.getView(R.id.time);
			
			Comments commentItem = getItem(position);
			final Buser replyUser = commentItem.getBuser();
			final Puser poster = commentItem.getPuser();
			String src = poster.getHeadimg();
			src = ImageUtils.getSpecifiedSizeImageUrl(src, headImageSize);
			ImageLoader.getInstance().displayImage(src, headImage, com.talsatec.personal.util.ImageUtils.getRoundCornerImageOptions(getResources().getInteger(R.integer.dynamic_comment_list_headImage_radius)));
			userName.setText(poster.getNickname());
			time.setText(TimeUtils.formatDynamicListTime(commentItem.getCrtime()));
			// If the comment has a reply target (Buser), the text is shown as "poster reply
			// target: content"; otherwise only the content is shown.
			if(replyUser != null && poster != null){
				content.setText(poster.getNickname() + "回复" + replyUser.getNickname() + "：" + commentItem.getContent());
			}else{
				content.setText(commentItem.getContent());
			}
			
			headImage.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					// Only posters with userType 1 open the account detail page; for other types
					// the tap does nothing.
					if(poster.getUserType() == 1){
						// The target page reads its id from this static field, so it has to be set
						// before the page is started.
						FragmentPersonAccountDetail.dmId = poster.getDmId();
						startActivity(Constants.FRAGMENT_IDS.PERSON_ACCOUNT_DETAIL, ActivityDaDongmen.class);
					}
				}
			});
			
			return holder.getConvertView();
		}
		
	}
	
	/**
	 * Builds the footer view on first use and attaches it to the comment list.
	 */
	private void addFooterView() {
		if(footerView == null){
			createFooterView();
		}
		commentList.addFooterView(footerView);
	}

	private void setFooterText(String text) {
		loadMoreText.setText(text);
	}
	
	private void createFooterView(){
		footerView = LayoutInflater.from(context).inflate(R.layout.view_list_footer_layout, null);
		// A full-width footer that is 30dp high, converted to pixels for this device.
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(context, 30));
		footerView.setLayoutParams(params);
		loadMoreText = (TextView) footerView.findViewById(R.id.loadMore);
		// Footer taps are sent to onClick, where the loadMore id triggers the next page.
		loadMoreText.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.loadMore:
			if(hasMore){
				showLoading();
				// Pre-increment: if pageIndex is 1, page 2 is requested, and pageIndex stays at 2
				// afterwards.
				loadComments(++pageIndex, 103);
			}
			break;
		// Logged-out users get the login dialog; otherwise the keyboard is shown and the edit bar
		// is reset to new-comment mode.
		case R.id.commentContainer:
			if(!ActivityMain.isUserLogin()){
				ActivityMain.showLoginDialog(this, "");
				return;
			}
			inputMethodManager.toggleSoftInput(InputMethodManager.RESULT_UNCHANGED_SHOWN, 
					InputMethodManager.HIDE_NOT_ALWAYS);
			editText.setHint("说点什么吧");
			editBottomView.setOnEditTextButtonViewClickListener(this);
			break;
		default:
			break;
		}
	}
	

	/**
	 * When the panel is visible, a touch outside the praise icon's on-screen area collapses it.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if(popView != null && popView.getVisibility() == View.VISIBLE){
			Rect rect = new Rect();
			praiseIcon.getGlobalVisibleRect(rect);
			if(!rect.contains((int)ev.getX(), (int)ev.getY())){
				// The flag ensures that a stream of touches during one collapse starts only one
				// animation.
				if(!animating){
				animating = true;
				inputMethodManager.hideSoftInputFromInputMethod(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				toggleCommentPanel(false, popView);
				}
			}
		}
		// The event is always passed on, so closing the panel does not consume the touch.
		return super.dispatchTouchEvent(ev);
	}
	
	/**
	 * Runs the same expand or collapse animation on the panel and on its comment and praise
	 * children, all sharing one listener.
	 */
	private void toggleCommentPanel(boolean open,final View view){
		SimpleAnimationListener listener = new SimpleAnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				// Recording the view here is what lets dispatchTouchEvent start watching it; on
				// close the view is also set to GONE.
				popView = view;
				if(!open){
					view.setVisibility(View.GONE);
				}
				animating = false;
			}
		};
		if(open){
			// Set before the animations start, so touches that arrive during the animation cannot
			// start another toggle.
			animating = true;
			ViewAnimations.expandHorizantal(view, listener);
			ViewAnimations.expandHorizantal(view.findViewById(R.id.commentContainer), listener);
			ViewAnimations.expandHorizantal(view.findViewById(R.id.praiseContainer), listener);
		}else{
			animating = true;
			ViewAnimations.collapseHorizantal(view, listener);
			ViewAnimations.collapseHorizantal(view.findViewById(R.id.commentContainer), listener);
			ViewAnimations.collapseHorizantal(view.findViewById(R.id.praiseContainer), listener);
		}
	}
	/**
	 * A null dynamic sends nothing; otherwise the whole updated UserDynamic is sent as an extra
	 * with the change action.
	 */
	private void broadcastDynamicChanged(UserDynamic changedDynamic){
		if(changedDynamic != null){
			LogUtils.d(className, "send dynamic changed Boradcast");
			Intent intent = new Intent("broadcast_action_dynamic_changed");
			intent.putExtra("broadcast_send_data", changedDynamic);
			sendBroadcast(intent);
		}
	}
}
