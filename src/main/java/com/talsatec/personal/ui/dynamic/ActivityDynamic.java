/*
 * Shows a paged feed of user dynamics in a pull-to-refresh list and handles the praise, detail,
 * coupon, profile and image actions of each row. Each list callback and each praise tap sends a
 * request through HttpUtils with a request code. onNetworkResponse switches on that code to
 * replace, append or adjust entries in the shared dynamics list, then asks the list to rebind.
 * Praise taps store clickedPosition before the request, and the response reads it back. The
 * praise/comment panel opens through toggleExpand, which shares popupView, anchorView and
 * animating with dispatchTouchEvent so a touch outside the panel closes it. The toolbar menu
 * starts the post screen, and a returned post is put at the top of the list.
 */
package com.talsatec.personal.ui.dynamic;

import android.app.Activity;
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
import com.talsatec.personal.model.Coupon;
import com.talsatec.personal.model.DynamicCount;
import com.talsatec.personal.model.SimpleAnimationListener;
import com.talsatec.personal.model.User;
import com.talsatec.personal.model.UserDynamic;
import com.talsatec.personal.model.UserRegion;
import com.talsatec.personal.ui.ActivityPostPhotoAndText;
import com.talsatec.personal.ui.ActivityShowImages;
import com.talsatec.personal.ui.FragmentBase;
import com.talsatec.personal.ui.coupon.ActivityPullCouponDetail;
import com.talsatec.personal.ui.coupon.CouponViewHelper;
import com.talsatec.personal.ui.customeview.GridViewInScroll;
import com.talsatec.personal.ui.customeview.PullToRefreshRecyclerView;
import com.talsatec.personal.ui.listener.ImageLoaderScrollListener;
import com.talsatec.personal.ui.listener.OnRightMenuClickListener;
import com.talsatec.personal.util.DistanceCalculator;
import com.talsatec.personal.util.ImageUtils;
import com.talsatec.personal.util.LogUtils;
import com.talsatec.personal.util.MessageHelper;
import com.talsatec.personal.util.StringUtils;
import com.talsatec.personal.util.TimeUtils;
import com.talsatec.personal.util.ViewAnimations;
import com.talsatec.personal.util.ViewBindings;
import com.talsatec.personal.wigdet.BottomUpDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ActivityDynamic extends ActivityDynamicBase implements HttpUtils.ResponseCallback, OnRightMenuClickListener {

    /**
     * Pixel width given to every GridImageAdapter. computeImageWidth sets it once, before the
     * first page is requested, so rows never bind with zero.
     */
    private int gridImageWidth;
    /**
     * Pixel size asked for in avatar URLs. It is assigned right after the adapter is built and
     * before the first load.
     */
    private int logoWidth;
    private BottomUpDialog listDialog;
    private View popupView;
    private View anchorView;
    /**
     * Overwritten on every row bind, so it holds the most recently bound dynamic, not a tapped
     * one. onClick reads it for the headImage id.
     */
    private UserDynamic clickedDynamic;
    /**
     * True while an expand or collapse animation runs. dispatchTouchEvent starts no collapse while
     * it is set, and the animation-end listener clears it.
     */
    private boolean animating;
    /**
     * Index into dynamics of the last praise tap. The 103 and 104 responses update the entry at
     * this index.
     */
    private int clickedPosition;
    /**
     * One-based page number. Load-more increments it before the request, and refresh resets it to
     * 1.
     */
    private int pageIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base onCreate inflates the layout and sets container. initDynamicList adds the list
        // to container, so it must run after this call.
        super.onCreate(savedInstanceState);
        initToolbar();
        initDynamicList();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Rebinds all rows on return to this screen, so changes made to shared UserDynamic objects
        // elsewhere show up. The null check covers a list that was never built.
        if (dynamicList != null) {
            dynamicList.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initDynamicList() {

        dynamicList = new PullToRefreshRecyclerView<UserDynamic>(context) {
            @Override
            public void onBindBaseViewHolder(RecyclerView.ViewHolder holder, final int position) {
                // Positions outside the current data bind nothing, and the row keeps whatever it
                // last showed.
                if (position < 0 || null == dynamics || position >= dynamics.size()) {
                    return;
                }
                final DynamicViewHolder viewHolder = (DynamicViewHolder) holder;

                // Every rebind hides the coupon box and closes the praise/comment panel, including
                // rebinds from notifyDataSetChanged. Only bindCoupon shows the coupon box again.
                viewHolder.couponContainer.setVisibility(View.GONE);
                viewHolder.praiseOrCommentView.setVisibility(View.GONE);
                viewHolder.couponContainer.setVisibility(View.GONE);
                // A placeholder listener. For a non-null dynamic it is replaced further down by a
                // listener that sends the praise request.
                viewHolder.praiseContainer.setOnClickListener(ActivityDynamic.this);
                final UserDynamic dynamic = dynamics.get(position);
                clickedDynamic = dynamic;

                    if (dynamic != null) {
                        bindItemClick(viewHolder, dynamic);
                        User user = dynamic.getUser();

                        final int publish = dynamic.getPublish();
                        String time = TimeUtils.formatDynamicListTime(dynamic.getCrtime());
                        viewHolder.timeText.setText(time);

                        // Requests an avatar scaled to logoWidth on both sides and shows it with
                        // 4-pixel round corners.
                        String imageUrl = com.talsatec.personal.ui.customeview.ImageUtils.getSpecifiedSizeImageUrl(user.getHeadimg(), logoWidth,
                                logoWidth, 100);
                        ImageLoader.getInstance().displayImage(imageUrl, viewHolder.headImage,
                                ImageUtils.getRoundCornerImageOptions(4));

                        viewHolder.nameText.setText(user.getNickname());
                        UserRegion userRegion = user.getUserRegion();
                        String address = userRegion.getAddress();
                        String region = userRegion.getRegion();

                        // Builds the location line: "region address" when both exist, otherwise
                        // whichever is non-empty. For example, region "A" and address "B" give "A
                        // B". When both are empty the text is not set, so the view keeps its
                        // previous value.
                        if (!StringUtils.isEmpty(address) && !StringUtils.isEmpty(region)) {
                            viewHolder.addressText.setText(region + " " + address);
                        } else if (StringUtils.isEmpty(address) && !StringUtils.isEmpty(region)) {
                            viewHolder.addressText.setText(region);
                        } else if (!StringUtils.isEmpty(address) && StringUtils.isEmpty(region)) {
                            viewHolder.addressText.setText(address);
                        }
                        viewHolder.distanceText.setText(DistanceCalculator.getInstance().getFormatDistance(user.getDis()));

                        DynamicCount dynamicCount = dynamic.getDynamicCount();
                        // The counts are turned into strings first, because TextView.setText(int)
                        // would read an int as a resource id.
                        viewHolder.praiseCountText.setText(dynamicCount.getPraiseCount() + "");
                        viewHolder.commentCountText.setText(dynamicCount.getCommentCount() + "");
                        ViewBindings.setDynamicTag(viewHolder.userTagView, user);

                        viewHolder.contentText.setSingleLine(false);
                        viewHolder.contentText.setMaxLines(getResources().getInteger(R.integer.words_max_line_dynamic_text));
                        viewHolder.contentText.setText(dynamic.getContent());
                        final String[] imgs = dynamic.getImgs();

                        // The grid shows only when there is at least one image URL. Each bind
                        // builds a new adapter sized with gridImageWidth.
                        viewHolder.gridContainer.setVisibility((imgs != null && imgs.length > 0) ? View.VISIBLE : View.GONE);
                        if (imgs != null && imgs.length > 0) {
                            viewHolder.gridContainer.setVisibility(View.VISIBLE);
                            GridImageAdapter gridAdapter = new GridImageAdapter(context, imgs, gridImageWidth);
                            viewHolder.imageGrid.setAdapter(gridAdapter);
                        } else {
                            viewHolder.gridContainer.setVisibility(View.GONE);
                        }

                        // publish type 3 carries a coupon
                        if (publish == 3) {
                            // bindCoupon still hides the box when this dynamic has no coupon.
                            bindCoupon(viewHolder, dynamic, user);
                        } else {
                            viewHolder.couponContainer.setVisibility(View.GONE);
                        }

                        // Captured at bind time. The praise listener below uses it to choose
                        // between removing (104) and adding (103) a praise. The choice changes
                        // only after a rebind, which the 103 and 104 responses trigger.
                        final boolean praised = dynamic.isPraise();
                        // The label reads "取消" (cancel) when already praised and "赞" (praise)
                        // otherwise.
                        viewHolder.praiseLabel.setText(praised ? "取消" : "赞");

                        viewHolder.popWinContainer.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Records this row's praise icon as the anchor. dispatchTouchEvent
                                // treats touches outside the anchor's rectangle as outside the
                                // panel.
                                anchorView = viewHolder.praiseIcon;
                                LogUtils.i(className, "点击事件……");
                                if (viewHolder.praiseOrCommentView.getVisibility() == View.VISIBLE) {
                                    toggleExpand(false, viewHolder.praiseOrCommentView);
                                } else {
                                    toggleExpand(true, viewHolder.praiseOrCommentView);
                                }
                            }
                        });

                        viewHolder.praiseContainer.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Stored before the request because the response handler gets only
                                // the request code and the response. It finds the row again
                                // through this index.
                                clickedPosition = position;
                                if (praised) {
                                    // Request code 104 selects the remove-praise branch of
                                    // onNetworkResponse. Code 103 below selects the add-praise
                                    // branch.
                                    HttpUtils.getHttpUtils().removePraise(dynamic.getDmId(), 104, ActivityDynamic.this);
                                } else {
                                    HttpUtils.getHttpUtils().praiseDynamic(dynamic.getDmId(), 103, ActivityDynamic.this);
                                }
                            }
                        });

                        viewHolder.commentContainer.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openDynamicDetail(dynamic);
                            }
                        });
                        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openDynamicDetail(dynamic);
                            }
                        });

                        viewHolder.headImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context, ActivityPersonalDynamic.class);
                                intent.putExtra("user", dynamic.getUser());
                                startActivity(intent);
                            }
                        });

                        // The inner position parameter hides the row position. Here it is the
                        // index of the tapped image, sent as positionToShow.
                        viewHolder.imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // Copies the URLs into an ArrayList because
                                // putStringArrayListExtra takes only an ArrayList.
                                List<String> imageArryaList = Arrays.asList(imgs);
                                ArrayList<String> travelUrls = new ArrayList<String>();
                                travelUrls.addAll(imageArryaList);
                                Intent intent = new Intent(ActivityDynamic.this, ActivityShowImages.class);
                                intent.putStringArrayListExtra("imageArrayUrls", travelUrls);
                                intent.putExtra("positionToShow", position);
                                startActivity(Constants.FRAGMENT_IDS.SHOW_IMAGES, intent);
                            }
                        });
                    }

            }

            @Override
            public RecyclerView.ViewHolder onCreateBaseViewHolder(ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(context).inflate(R.layout.dynamic_list_item_layout, parent, false);

                return new DynamicViewHolder(view);
            }

            @Override
            public int getBaseItemViewType(int position) {
                // Returns the position itself, so every row gets its own view type.
                return position;
            }

            @Override
            public void onLoadMore() {
                // Pre-increment: after page 1, the first load-more asks for page 2. pageIndex
                // stays advanced whatever the response is.
                loadDynamics(++pageIndex, 101);
            }

            @Override
            public void onRefreshing() {
                // Refresh goes back to page 1 with code 102, whose response replaces the whole
                // list.
                pageIndex = 1;
                loadDynamics(pageIndex, 102);
            }
        };
        logoWidth = (int) getResources().getDimension(R.dimen.dynamic_logo_width);


        dynamicList.removeDivider();
        dynamicList.getRecyclerView().addOnScrollListener(new ImageLoaderScrollListener(ImageLoader.getInstance(), true, true));
        // Must run before any row binds, because row binding reads gridImageWidth.
        computeImageWidth();
        // The base onCreate already did this. This second call looks up the header again and
        // replaces pendingMessages with a new empty list.
        initHeadView();
        setHeadVisible(false);
        container.addView(dynamicList);
        // dynamics is the adapter's own data list, so add and clear on it change what the list
        // shows. notifyDataSetChanged is still needed to redraw.
        dynamics = dynamicList.getDatas();
        // Code 100 is the first load and is handled exactly like a refresh.
        loadDynamics(pageIndex, 100);
    }

    @Override
    public void onClick(View v) {
        // The base class handles the other ids first. Here only headImage opens the profile, using
        // the last bound dynamic.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.headImage:
                Intent intent = new Intent(context, ActivityPersonalDynamic.class);
                intent.putExtra("user", clickedDynamic.getUser());
                startActivity(intent);
                break;
        }
    }

    private void bindItemClick(DynamicViewHolder viewHolder, final UserDynamic dynamic) {
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDynamicDetail(dynamic);
            }
        });
    }

    private void openDynamicDetail(UserDynamic dynamic) {
        Intent intent = new Intent(context, ActivityDynamicDetail.class);
        // Passes the whole dynamic as an extra under "userDynamic". UserDynamic is Serializable,
        // as the cast in onActivityResult shows.
        intent.putExtra("userDynamic", dynamic);
        startActivity(intent);
    }


    /**
     * Hides the box when the dynamic has no coupon. Otherwise it fills in the name, the type icon
     * and the end time as "yyyy-MM-dd HH:mm" after the validity label, and makes the box open the
     * coupon detail.
     */
    private void bindCoupon(DynamicViewHolder viewHolder, final UserDynamic userDynamic, final User user) {
        final Coupon coupon = userDynamic.getCoupon();

        if (coupon == null) {
            viewHolder.couponContainer.setVisibility(View.GONE);
        } else {

            viewHolder.couponContainer.setVisibility(View.VISIBLE);
            if (coupon != null) {
                viewHolder.couponNameText.setText(coupon.getName());
                CouponViewHelper.getInstance().setCouponIcon(coupon.getType(), viewHolder.couponTypeView);
                viewHolder.couponDetailText.setText("有效期：" + TimeUtils.getFormatTime(coupon.getEndTime(), "yyyy-MM-dd HH:mm"));

                viewHolder.couponContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openCouponDetail(coupon, user);
                    }
                });
            }
        }

    }

    private void openCouponDetail(Coupon coupon, User user) {
        Intent intent = new Intent(context, ActivityPullCouponDetail.class);
        // The detail screen gets the coupon id from getDmId and the posting user, not the Coupon
        // object.
        intent.putExtra("couponId", coupon.getDmId());
        intent.putExtra("couponUser", user);
        startActivity(intent);
    }

    /**
     * Animates the panel and its comment and praise children, passing the same listener to all
     * three animations. onAnimationEnd can therefore run up to three times, and each run sets
     * popupView, hides the panel after a collapse and clears animating.
     */
    private void toggleExpand(final boolean expand, final View view) {
        SimpleAnimationListener listener = new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // popupView is set only when an animation ends. Until an expand finishes,
                // dispatchTouchEvent has no panel to close.
                popupView = view;
                if (!expand) {
                    view.setVisibility(View.GONE);
                }
                animating = false;
            }
        };

        if (expand) {
            // Set before the animations start, so a touch during the expand starts no collapse.
            animating = true;
            ViewAnimations.expandHorizantal(view, listener);

            View commentView = view.findViewById(R.id.commentContainer);
            ViewAnimations.expandHorizantal(commentView, listener);


            View praiseView = view.findViewById(R.id.praiseContainer);
            ViewAnimations.expandHorizantal(praiseView, listener);
        } else {
            animating = true;
            ViewAnimations.collapseHorizantal(view, listener);

            View commentView = view.findViewById(R.id.commentContainer);
            ViewAnimations.collapseHorizantal(commentView, listener);

            View praiseView = view.findViewById(R.id.praiseContainer);
            ViewAnimations.collapseHorizantal(praiseView, listener);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // collapse the praise/comment popup when touching outside its anchor
        if (null != popupView && popupView.getVisibility() == View.VISIBLE) {
            Rect rect = new Rect();
            // The rectangle is the anchor icon's visible area. Touches inside it are left to the
            // row's own click listener, which toggles the panel itself.
            anchorView.getGlobalVisibleRect(rect);

            int x = (int) ev.getX();
            int y = (int) ev.getY();
            if (!rect.contains(x, y) && !animating) {
                // Set here as well as in toggleExpand, so later touches during this collapse start
                // no second one.
                animating = true;
                toggleExpand(false, popupView);
            }
        }


        // The event is always passed on, so a tap outside the panel also reaches whatever it
        // touched.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Looks up each row widget once, when the holder is created. The praise and comment containers
     * are searched inside the panel, the same way toggleExpand finds them.
     */
    class DynamicViewHolder extends RecyclerView.ViewHolder {

        private final ImageView headImage;
        private final TextView nameText;
        private final TextView userTagView;
        private final TextView timeText;
        private final TextView addressText;
        private final TextView distanceText;
        private final TextView praiseCountText;
        private final TextView commentCountText;
        private final ImageView praiseIcon;
        private final View praiseOrCommentView;
        private final View couponContainer;
        private final View gridContainer;
        private final View praiseContainer;
        private final View commentContainer;
        private final TextView contentText;
        private final TextView couponNameText;
        private final TextView couponDetailText;
        private final TextView praiseLabel;
        private final GridViewInScroll imageGrid;
        private final LinearLayout popWinContainer;
        private final View couponTypeView;

        public DynamicViewHolder(View itemView) {
            super(itemView);
            headImage = (ImageView) itemView.findViewById(R.id.headImage);
            nameText = (TextView) itemView.findViewById(R.id.tvName);
            userTagView = (TextView) itemView.findViewById(R.id.userTag);
            timeText = (TextView) itemView.findViewById(R.id.tvTime);
            addressText = (TextView) itemView.findViewById(R.id.tvAddress);
            distanceText = (TextView) itemView.findViewById(R.id.tvDistance);
            praiseCountText = (TextView) itemView.findViewById(R.id.tvPraiseNum);
            commentCountText = (TextView) itemView.findViewById(R.id.tvCommentNum);
            praiseIcon = (ImageView) itemView.findViewById(R.id.ivPriase);
            praiseOrCommentView = itemView.findViewById(R.id.praiseOrCommentView);
            praiseContainer = praiseOrCommentView.findViewById(R.id.praiseContainer);
            commentContainer = praiseOrCommentView.findViewById(R.id.commentContainer);
            couponContainer = itemView.findViewById(R.id.couponContainer);
            gridContainer = itemView.findViewById(R.id.gridContainer);
            imageGrid = (GridViewInScroll) itemView.findViewById(R.id.iamgeGridView);
            contentText = (TextView) itemView.findViewById(R.id.dynamicContent);
            couponNameText = (TextView) itemView.findViewById(R.id.coupon_name);
            couponDetailText = (TextView) itemView.findViewById(R.id.couponDetail);
            praiseLabel = (TextView) itemView.findViewById(R.id.tvPraise);
            popWinContainer = (LinearLayout) itemView.findViewById(R.id.popWinContainer);
            couponTypeView = itemView.findViewById(R.id.couponType);
        }
    }

    /**
     * The request code decides how onNetworkResponse handles the response: 100 first load, 101
     * next page, 102 refresh.
     */
    private void loadDynamics(int pageIndex, int requetCode) {
        HttpUtils.getHttpUtils().getDynamicCircle(pageIndex, requetCode, this);
    }

    // width of one grid image so that a row fits beside the logo
    private void computeImageWidth() {
        int screenWidth = Application.instance.getScreentSize().getWidth();
        float leftPadding = getResources().getDimension(R.dimen.dynamic_padding);
        float logoWidth = getResources().getDimension(R.dimen.dynamic_logo_width);
        float logoMargin = getResources().getDimension(R.dimen.dynamic_logo_margin_grid_image);
        float oritation = getResources().getDimension(R.dimen.dynamic_grid_item_padding);
        // Takes both side paddings, the logo and its margin from the screen width, divides the
        // rest by the image count per row, then subtracts the item padding. For example, 1080 −
        // 2·30 − 120 − 20 = 880, and 880 / 3 − 10 = 283.3, which truncates to 283.
        gridImageWidth = (int) ((screenWidth - 2 * leftPadding - logoWidth - logoMargin) / getResources().getInteger(R.integer.words_max_size_dynamic_list_images) - oritation);
    }

    private void initToolbar() {
        setToolbarMiddleTitle(getString(R.string.dynamic));
        // Passing this routes taps on the edit icon to onRightMenuClick.
        setToolBarRightMenuIcon(R.drawable.dynamic_edit, this);
    }


    @Override
    public void onRightMenuClick() {
        String[] dlgArray;
        int userType = FragmentBase.getLoginUser().getUser().getUserType();
        // User type 2 gets a different menu. In either menu only position 0 acts, by opening the
        // post screen. Other rows just close the dialog.
        if (userType == 2) {
            dlgArray = getResources().getStringArray(R.array.dynamic_publish_dlg);
        } else {
            dlgArray = getResources().getStringArray(R.array.dynamic_personal_dlg);
        }

        listDialog = new BottomUpDialog(this, dlgArray, new BottomUpDialog.PositionClickListener() {
            @Override
            public void onPositionClick(int position) {
                switch (position) {
                    case 0:
                        Intent intent = new Intent(context, ActivityPostPhotoAndText.class);
                        // Request code 1 matches the first case in onActivityResult.
                        startActivityForResult(intent, 1);
                        break;
                }
                listDialog.dismiss();
            }
        });
        listDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK with code 1 or 2 and a UserDynamic extra changes the list. The extra key
        // is the package name string.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                case 2:
                    if(data != null) {
                        UserDynamic userDynamic = (UserDynamic) data.getSerializableExtra("com.talsatec.personal.ui.dynamic");
                        if(userDynamic != null) {
                            // Puts the new post at the top without reloading, then stops any
                            // refresh indicator.
                            dynamics.add(0, userDynamic);
                            dynamicList.notifyDataSetChanged();
                            dynamicList.setRefreshing(false);
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onNetworkResponse(int requestCode, NetworkResponse2 response) {


        super.onNetworkResponse(requestCode, response);
        int code = response.getCode();
        // Code 0 means success. Any other code stops the refresh indicator and shows the message
        // that Constants.messages maps to that code.
        if (code == 0) {
            switch (requestCode) {
                case 100:
                case 102:

                    List<UserDynamic> weiHuoList = response.getObjectList(UserDynamic.class);
                    // A non-empty first or refreshed page replaces all rows. Load-more stays on
                    // only for pages of two or more, so a one-item page turns it off. An empty
                    // result keeps the current rows and turns load-more on.
                    if (null != weiHuoList && weiHuoList.size() > 0) {
                        dynamics.clear();
                        dynamics.addAll(weiHuoList);
                        dynamicList.setCanLoadMore(weiHuoList.size() >= 2);
                    } else {
                        dynamicList.setCanLoadMore(true);
                    }
                    dynamicList.notifyDataSetChanged();
                    dynamicList.setRefreshing(false);
                    break;
                case 101:
                    List<UserDynamic> weiHuoMoreList = response.getObjectList(UserDynamic.class);
                    if (null != weiHuoMoreList && weiHuoMoreList.size() > 0) {
                        // Appends the next page. Load-more stays on for two or more items, and an
                        // empty page turns it off. pageIndex is not rolled back in either case.
                        dynamics.addAll(weiHuoMoreList);
                        dynamicList.setCanLoadMore(weiHuoMoreList.size() >= 2 ? true : false);

                    } else {
                        dynamicList.setCanLoadMore(false);
                    }
                    dynamicList.notifyDataSetChanged();
                    dynamicList.setRefreshing(false);
                    break;
                case 103:
                    // Marks the entry at clickedPosition as praised and adds one to its count. The
                    // rebind then shows the cancel label and gives the row a remove-praise
                    // listener.
                    UserDynamic praiseDynamic = dynamics.get(clickedPosition);
                    DynamicCount praiseDynamicCount = praiseDynamic.getDynamicCount();
                    praiseDynamic.setIsPraise(true);
                    praiseDynamicCount.setPraiseCount(praiseDynamicCount.getPraiseCount() + 1);
                    dynamicList.notifyDataSetChanged();
                    break;
                case 104:
                    // Mirrors 103: clears the praised flag and takes one off the count.
                    UserDynamic removePraiseDynamic = dynamics.get(clickedPosition);
                    DynamicCount removePraiseDynamicCount = removePraiseDynamic.getDynamicCount();
                    removePraiseDynamic.setIsPraise(false);
                    removePraiseDynamicCount.setPraiseCount(removePraiseDynamicCount.getPraiseCount() - 1);
                    dynamicList.notifyDataSetChanged();
                    break;
            }
        } else {
            dynamicList.setRefreshing(false);
            MessageHelper.getInstance().showToast(context, Constants.messages.get(code));
        }
    }

}
