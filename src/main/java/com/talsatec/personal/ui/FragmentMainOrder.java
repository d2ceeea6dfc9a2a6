/*
 * Shows the user's orders in two paged lists, delivery and pickup, inside a two-page ViewPager
 * linked to a TabLayout, and lets each row cancel, pay, refund, review, confirm receipt, open its
 * details or start a chat with the seller. Each list loads pages through
 * HttpUtils.getPersonOrderList with response id 1009. A per-tab callback stores the tab in
 * responseTab before the shared onNetworkResponse replaces or extends that list's rows and
 * advances its page counter. The loading flags and page counters are shared by the list callbacks,
 * onPageSelected, onEventMainThread and the response handler, and a tab's flag must be cleared by
 * a response before that list's own refresh, load-more or page selection can request again. Cancel
 * (1012) and confirm (1013) responses, an expired order and a resume while visible all reload from
 * the delivery tab through onEventMainThread(null).
 */
package com.talsatec.personal.ui;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.talsatec.personal.Application;
import com.talsatec.personal.R;
import com.talsatec.personal.api.result.HttpUtils;
import com.talsatec.personal.api.result.NetworkResponse2;
import com.talsatec.personal.constant.Constants;
import com.talsatec.personal.model.Order;
import com.talsatec.personal.model.OrderGoods;
import com.talsatec.personal.model.OrderReason;
import com.talsatec.personal.model.eventbus.OrderCommentEvent;
import com.talsatec.personal.opt.ui.activity.ActivityUserComment;
import com.talsatec.personal.ui.customeview.BaseViewHolder;
import com.talsatec.personal.ui.customeview.LoadImageView;
import com.talsatec.personal.ui.customeview.PullToRefreshRecyclerView;
import com.talsatec.personal.ui.listener.ImageLoaderScrollListener;
import com.talsatec.personal.util.AppUtils;
import com.talsatec.personal.util.DensityUtils;
import com.talsatec.personal.util.DialogUtils;
import com.talsatec.personal.util.MessageHelper;
import com.talsatec.personal.util.RongCloudUtils;
import com.talsatec.personal.util.StringUtils;
import com.talsatec.personal.wigdet.ConfirmDialog;
import com.talsatec.personal.wigdet.DialogOrderReason;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class FragmentMainOrder extends FragmentBase implements TabLayout.OnTabSelectedListener, ViewPager.OnPageChangeListener {

    /**
     * Each list is an anonymous PullToRefreshRecyclerView whose pull-to-refresh and load-more
     * hooks call into this fragment's network code; both are created in setupViews and then handed
     * to the pager adapter.
     */
    private PullToRefreshRecyclerView<Order> pickupList, deliveryList;

    /**
     * Set in setupViews. onEventMainThread and the tab listeners drive it with setCurrentItem.
     */
    private ViewPager orderPager;

    // 1 delivery, 2 pickup
    private int currentTab = 1;

    /**
     * These are the next page to request for each list. Each starts at 1, goes up by one after
     * every successful 1009 response for its tab, and goes back to 1 on refresh or on a reload
     * through onEventMainThread.
     */
    private int deliveryPage = 1, pickupPage = 1;

     //控制 刷新 方法
    private boolean deliveryLoading, pickupLoading;

    // Tab whose order list request sent the response being handled
    private int responseTab = 1;

    /**
     * Holds the order whose chat icon was last tapped, so that getChatPermission, which runs after
     * the permission flow and takes no arguments, knows which seller to open a chat with.
     */
    private Order selectedOrder;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is kept in fragmentView because setupViews later looks up the tab
		// layout and pager in it, so this must run before onActivityCreated.
		return fragmentView = inflater.inflate(R.layout.fragment_main_order, container, false);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
        // The guard stops a second register call for the same subscriber, which EventBus would
        // reject. onDestroyView undoes this registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
		// Runs after registration, so the lists and pager exist before onResume calls
		// onEventMainThread, which needs orderPager.
		setupViews();
	}

	@Override
	public void onResume() {
		super.onResume();
		// A hidden fragment does no reload. When visible, the toolbar is hidden, and
		// onEventMainThread(null) reloads the delivery list from page 1 on every resume.
		if (!this.isHidden() && toolbarConfig != null) {
            toolbarConfig.toolbarVisibility = View.GONE;
			setToolbar();
            onEventMainThread(null);
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroyView() {
        // Puts the tab state back on delivery, so that status labels bound after the view is
        // rebuilt use delivery wording until the pickup page is selected again.
        currentTab = 1;
		super.onDestroyView();
        EventBus.getDefault().unregister(this);
	}

	/**
	 * Builds both lists with their paging hooks, then attaches them to the pager and the pager to
	 * the tabs. Both lists use the same row layout and the same bindBaseView, and differ only in
	 * the page counter, loading flag and tab number they pass to the request.
	 */
	private void setupViews() {
        // 派送列表
        deliveryList = new PullToRefreshRecyclerView<Order>(activity) {
            @Override
            public void onBindBaseViewHolder(RecyclerView.ViewHolder holder, int position) {
                // The holder's adapter position is used in place of the passed position. The range
                // check then skips binding when that position is stale (-1) or past the end of the
                // data.
                if (holder != null) {
                    position = holder.getAdapterPosition();
                }
                if (position >= 0 && getDatas() != null && getDatas().size() > 0 && position < getDatas().size()) {
                    Order order = getDatas().get(position);
                    FragmentMainOrder.this.bindBaseView(order, holder);
                }
            }

            @Override
            public RecyclerView.ViewHolder onCreateBaseViewHolder(ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_person_order_list_item, parent, false);
                return new OrderViewHolder(view);
            }

            @Override
            public int getBaseItemViewType(int position) {
                // Returning the position gives each row its own view type, so a holder built for
                // one position is not reused for another.
                return position;
            }

            @Override
            public void onLoadMore() {
                // A load-more is ignored while any delivery request is still marked as running.
                // The current deliveryPage is sent, which the last successful response already
                // advanced past the rows shown.
                if (!deliveryLoading) {
                    deliveryLoading = true;
                    HttpUtils.getHttpUtils().getPersonOrderList(simpleName, deliveryPage, -1, 1, orderListCallback(1));
                }
            }

            @Override
            public void onRefreshing() {
                // A refresh resets deliveryPage to 1 before sending, so the response handler
                // clears the old rows instead of appending.
                if (!deliveryLoading) {
                    deliveryLoading = true;
                    deliveryPage = 1;
                    HttpUtils.getHttpUtils().getPersonOrderList(simpleName, deliveryPage, -1, 1, orderListCallback(1));
                }
            }
        };
        deliveryList.getFooterView().setPadding(0, 0, 0, DensityUtils.dp2px(56.0F));
        deliveryList.removeDivider();
        deliveryList.getRecyclerView().addOnScrollListener(new ImageLoaderScrollListener(ImageLoader.getInstance(), true, true));
        // 到店列表
        pickupList = new PullToRefreshRecyclerView<Order>(activity) {
            @Override
            public void onBindBaseViewHolder(RecyclerView.ViewHolder holder, int position) {
                if (holder != null) {
                    position = holder.getAdapterPosition();
                }
                if (position >= 0 && getDatas() != null && getDatas().size() > 0 && position < getDatas().size()) {
                    Order order = getDatas().get(position);
                    FragmentMainOrder.this.bindBaseView(order, holder);
                }
            }

            @Override
            public RecyclerView.ViewHolder onCreateBaseViewHolder(ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(activity).inflate(R.layout.fragment_person_order_list_item, parent, false);
                return new OrderViewHolder(view);
            }

            @Override
            public int getBaseItemViewType(int position) {
                return position;
            }

            @Override
            public void onLoadMore() {
                // Same guard as the delivery list, but using the pickup flag and counter and tab
                // 2.
                if (!pickupLoading) {
                    pickupLoading = true;
                    HttpUtils.getHttpUtils().getPersonOrderList(simpleName, pickupPage, -1, 2, orderListCallback(2));
                }
            }

            @Override
            public void onRefreshing() {
                // The pickup refresh starts again from page 1, so the response handler clears the
                // old pickup rows before adding new ones.
                if (!pickupLoading) {
                    pickupLoading = true;
                    pickupPage = 1;
                    HttpUtils.getHttpUtils().getPersonOrderList(simpleName, pickupPage, -1, 2, orderListCallback(2));
                }
            }
        };
        pickupList.getFooterView().setPadding(0, 0, 0, DensityUtils.dp2px(56.0F));
        pickupList.removeDivider();
        pickupList.getRecyclerView().addOnScrollListener(new ImageLoaderScrollListener(ImageLoader.getInstance(), true, true));
        // 标签选择
        TabLayout tabLayout = (TabLayout) fragmentView.findViewById(R.id.tabLayout);
        // 初始化界面
        orderPager = (ViewPager) fragmentView.findViewById(R.id.orderViewPager);
        // 配置适配器
        OrderPagerAdapter pageAdapter = new OrderPagerAdapter();
        // setupWithViewPager below takes the tab titles from this adapter's getPageTitle, so tab 0
        // is delivery and tab 1 is pickup.
        orderPager.setAdapter(pageAdapter);
        // 添加页面监听器
        orderPager.addOnPageChangeListener(this);
        // 添加标签关联
        tabLayout.setupWithViewPager(orderPager);
        // 添加选中事件
        tabLayout.addOnTabSelectedListener(this);
	}

    /**
     * This is also called with a null event to force a reload. It always returns to the delivery
     * tab and its page 1 (the pickup list starts again at page 1 when next shown), and it sets
     * deliveryLoading itself without checking it, so it can overlap a request that is already running.
     */
    @Subscribe public void onEventMainThread (OrderCommentEvent event) {
        // This switches to the delivery page with setCurrentItem. If that changes the page,
        // onPageSelected runs but finds deliveryLoading already true, so only the request below is
        // sent.
        currentTab = 1;
        deliveryLoading = true;
        deliveryPage = 1;
        pickupPage = 1;
        orderPager.setCurrentItem(0, true);
        // The loading indicator is dismissed by onNetworkResponse when the response arrives.
        showLoading();
        HttpUtils.getHttpUtils().getPersonOrderList(simpleName, deliveryPage, -1, currentTab, orderListCallback(currentTab));
    }

    /**
     * Order list requests answer through this, so each response is routed to the tab that sent
     * it, in whatever order the responses arrive.
     */
    private HttpUtils.ResponseCallback orderListCallback(final int tab) {
        return new HttpUtils.ResponseCallback() {
            @Override
            public void onNetworkResponse(int id, NetworkResponse2 response) {
                // The tab is written just before the shared handler is called, and the handler
                // reads it straight away, so each response sees its own tab even when both lists
                // have requests running.
                responseTab = tab;
                FragmentMainOrder.this.onNetworkResponse(id, response);
            }
        };
    }

    /**
     * Two fixed pages. Each page's view is one of the two list objects, which is also used as the
     * page key.
     */
    class OrderPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            CharSequence c;
            switch (position) {
                case 0:
                    c = "派送";
                    break;
                case 1:
                    c = "到店";
                    break;
                default:
                    c = super.getPageTitle(position);
            }
            return c;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself as the key, so comparing by identity is
            // enough to match a page to its view.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view;
            // Position 0 is always the delivery list; any other position gets the pickup list.
            if (position == 0) {
                container.addView(deliveryList);
                view = deliveryList;
            } else {
                container.addView(pickupList);
                view = pickupList;
            }
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The removed list object is kept in its field, so adding it again later keeps its
            // rows and paging state.
            container.removeView((View) object);
        }
    }

    /**
     * Holds the views of one order row, which bindBaseView fills in and wires with click
     * listeners.
     */
    class OrderViewHolder extends BaseViewHolder {

        TextView shopName, orderStatus, leftButton, rightButton, orderPrice;

        RecyclerView goodsList;

        LoadImageView sendMessageView;

        OrderViewHolder(View view) {
            super(view);
            shopName = (TextView) view.findViewById(R.id.shopNameView);
            orderStatus = (TextView) view.findViewById(R.id.orderStatusView);
            goodsList = (RecyclerView) view.findViewById(R.id.orderGoodListRecyclerView);
            sendMessageView = (LoadImageView) view.findViewById(R.id.sendMessageView);
            leftButton = (TextView) view.findViewById(R.id.leftBtn);
            rightButton = (TextView) view.findViewById(R.id.rightBtn);
            orderPrice = (TextView) view.findViewById(R.id.orderPriceView);
        }
    }

    /**
     * Holds the views of one goods line inside an order row.
     */
    class GoodsViewHolder extends RecyclerView.ViewHolder {

        LoadImageView goodsImage;

        TextView goodsName, orderTime, goodsPrice, goodsCount;

        public GoodsViewHolder(View itemView) {
            super(itemView);
            goodsImage = (LoadImageView) itemView.findViewById(R.id.goodsImageView);
            goodsName = (TextView) itemView.findViewById(R.id.goodsNameView);
            orderTime = (TextView) itemView.findViewById(R.id.orderTimeView);
            goodsPrice = (TextView) itemView.findViewById(R.id.goodPriceTextView);
            goodsCount = (TextView) itemView.findViewById(R.id.goodCountTextView);
        }
    }

    /**
     * Lists the goods of one order inside its row. A new adapter is made on every bind of the
     * order.
     */
    class OrderGoodsAdapter extends RecyclerView.Adapter {

        List<OrderGoods> goods;
        Order order;

        public OrderGoodsAdapter(Order argOrder) {
            super();
            // With a null order both fields stay null and getItemCount returns 0, so
            // onBindViewHolder is never called to read goods.
            if (null != argOrder) {
                this.order = argOrder;
                this.goods = argOrder.getOrderGoods();
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new GoodsViewHolder(LayoutInflater.from(activity).inflate(R.layout.fragment_person_order_good_list_item, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (null != holder) {
                int itemPosition = holder.getAdapterPosition();
                // The range check skips a holder whose adapter position is stale (-1) or past the
                // end of the goods list.
                if (itemPosition >= 0 && itemPosition < this.goods.size()) {
                    GoodsViewHolder viewHolder = (GoodsViewHolder) holder;
                    OrderGoods orderGoods = goods.get(itemPosition);
                    //订单商品图片
                    viewHolder.goodsImage.setUriRoundCornerImage(orderGoods.getImgs() + "@150h_150w_0e", 10);
                    //订单商品
                    viewHolder.goodsName.setText(orderGoods.getGoodsName());
                    //商品价格
                    viewHolder.goodsPrice.setText("¥ " + StringUtils.formatAmount(orderGoods.getGoodsPrice(), 2));
                    //下单时间
                    if (0 != order.getCrtime()) {
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        String createDate = formatter.format(new Date(order.getCrtime()));
                        viewHolder.orderTime.setText("下单时间: " + createDate);
                    }
                    //商品数量
                    viewHolder.goodsCount.setText("x" + orderGoods.getGoodsNum());
                    // 单击事件
                    viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The detail screen reads the order from a static field, so it is set
                            // before the activity starts. Tapping any goods line opens the same
                            // order detail as tapping the row.
                            FragmentOrderDetail.order = OrderGoodsAdapter.this.order;
                            activity.startActivity(Constants.FRAGMENT_IDS.PERSON_ORDER_DETAIL, ActivityMyAccount.class);
                        }
                    });
                }
            }
        }

        @Override
        public int getItemCount() {
            return this.goods != null ? this.goods.size() : 0;
        }
    }

    /**
     * Offers five fixed cancel reasons. Choosing one and confirming sends cancelUnPayOrder with
     * the order's id and the reason text, and the result comes back to onNetworkResponse as id
     * 1012.
     */
    private void showCancelReasonDialog(final Order order) {
        List<OrderReason> reason = new ArrayList<>();
        reason.add(new OrderReason("我不想买了"));
        reason.add(new OrderReason("收货人信息有误"));
        reason.add(new OrderReason("重复下单"));
        reason.add(new OrderReason("商品缺货, 与商家协商取消"));
        reason.add(new OrderReason("其它原因"));
        DialogOrderReason reasonDialog = new DialogOrderReason(activity, "请选择取消理由",
                reason, new DialogOrderReason.PositiveButtonListener() {
            @Override
            public void onPositiveButtonClick(Dialog dialog, OrderReason reason) {
                // With no reason picked, nothing is sent, but the dialog is dismissed either way.
                if (reason != null) {
                    showLoading();
                    // 取消未支付订单
                    HttpUtils.getHttpUtils().cancelUnPayOrder(simpleName, order.getDmId(), reason.getReason(), FragmentMainOrder.this);
                }
                dialog.dismiss();
            }
        }, new DialogOrderReason.NegativeButtonListener() {
            @Override
            public void oNegativeButtonClick(Dialog dialog) {
                dialog.dismiss();
            }
        });
        if (!reasonDialog.isShowing()) {
            reasonDialog.show();
            // The dialog is sized after show. It takes 70% of the screen width, so a 1080 px
            // screen gives (int)(1080 * 0.7) = 756 px, with height wrapping its content.
            int dialogWidth = (int) (Application.instance.getScreentSize().getWidth() * 0.7);
            DialogUtils.setDialogWindowAttr(reasonDialog, dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Asks the user to confirm receipt. The no-argument positive callback sends confirmOrder,
     * whose result comes back as id 1013. The other three callbacks do nothing.
     */
    private void showConfirmReceiptDialog(final Order order) {
        ConfirmDialog confirmDialog = new ConfirmDialog(activity, "确定收到货了吗?", new ConfirmDialog.ConfirmPositiveListener() {
            @Override
            public void onPositiveButtonClick() {
                if (order != null) {
                    showLoading();
                    HttpUtils.getHttpUtils().confirmOrder(simpleName, order.getDmId(), FragmentMainOrder.this);
                }
            }

            @Override
            public void onPositiveButtonClick(Dialog dlg) {

            }
        }, new ConfirmDialog.ConfirmNegativeListener() {
            @Override
            public void oNegativeButtonClick() {
            }

            @Override
            public void oNegativeButtonClick(Dialog dlg) {

            }
        });
        confirmDialog.setPositiveButtonText("确定");
        confirmDialog.setNegativeButtonText("取消");
        confirmDialog.setButtonTextColor(R.color.red_text_color);
        confirmDialog.show();
    }

    /**
     * The order counts as expired only when more than 30 minutes have passed. An order created 31
     * minutes ago gives 1860000 > 1800000, so it is expired, while one created exactly 30 minutes
     * ago is not.
     */
    private boolean isOrderExpired(long createTime) {
        long timeNow = System.currentTimeMillis();
        // 30分钟 = 1800000毫秒
        long payExpired = 30 * 60 * 1000;
        return timeNow - createTime > payExpired;
    }

	/**
	 * Fills one order row and wires all of its click actions. Both buttons start hidden and the
	 * status switch shows only those that fit the status, so a reused holder does not keep buttons
	 * from an earlier order. The listeners capture this row's order.
	 */
	public void bindBaseView(final com.talsatec.personal.model.Order order, RecyclerView.ViewHolder viewHolderBase) {
        OrderViewHolder vh = (OrderViewHolder) viewHolderBase;
        // Without a seller, the shop name is left as it was.
        if (order.getSeller() != null) {
            vh.shopName.setText(order.getSeller().getNickname());
        }
        //发送图标监听
        vh.sendMessageView.setVisibility(View.VISIBLE);
        vh.sendMessageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A user who is not logged in gets the login dialog, and no chat is attempted.
                if (!ActivityMain.isUserLogin()) {
                    ActivityMain.showLoginDialog(activity, "");
                    return;
                }
                // The order is stored before the permission request because getChatPermission
                // reads selectedOrder once the permissions allow it to run.
                selectedOrder = order;
                MainOrderPermissions.requestChatPermission(FragmentMainOrder.this);
            }
        });
        // 默认隐藏左侧按钮
        vh.leftButton.setVisibility(View.GONE);
        // 默认隐藏右侧按钮
        vh.rightButton.setVisibility(View.GONE);
        // 申请退款
        View.OnClickListener refundListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent refundIntent = new Intent(activity, ActivityOrderRefund.class);
                // The refund screen gets only the order id as an extra.
                refundIntent.putExtra("order_id", order.getDmId());
                activity.startActivity(refundIntent);
            }
        };
        // 取消订单
        View.OnClickListener cancelListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An expired order is not cancelled. The user gets a toast and both lists are
                // reloaded so the stale row is replaced.
                if (isOrderExpired(order.getCrtime())) {
                    MessageHelper.getInstance().showToast(activity, "订单已失效");
                    // 刷新订单
                    FragmentMainOrder.this.onEventMainThread(null);
                } else {
                    showCancelReasonDialog(order);
                }
            }
        };
        // 去支付
        View.OnClickListener payListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An expired order cannot be paid. It gets the same toast and reload as the cancel
                // action.
                if (isOrderExpired(order.getCrtime())) {
                    MessageHelper.getInstance().showToast(activity, "订单已失效");
                    // 刷新订单
                    FragmentMainOrder.this.onEventMainThread(null);
                } else {
                    // The payment screen reads its order and return mode from static fields, so
                    // both are set before the activity starts.
                    FragmentPersonDealDetail.returnMode = 2;
                    FragmentPersonDealDetail.currentOrder = order;
                    activity.startActivity(Constants.FRAGMENT_IDS.PERSON_DEAL_DETAIL, ActivityDealDetail.class);
                }
            }
        };
        // 去评价
        View.OnClickListener commentListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, ActivityUserComment.class);
                // The ids are passed as strings by concatenating with an empty string. The
                // seller's id, image and name come from order.getSeller().
                intent.putExtra("orderId", order.getDmId()+"");
                intent.putExtra("sellerId", order.getSeller().getDmId()+"");
                intent.putExtra("sellerImg", order.getSeller().getHeadimg());
                intent.putExtra("sellerName", order.getSeller().getNickname());
                startActivity(intent);
            }
        };
        // 确认收货
        View.OnClickListener confirmListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showConfirmReceiptDialog(order);
            }
        };
        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping anywhere else on the row opens the same detail screen as tapping one of
                // its goods lines, passing the order through the same static field.
                FragmentOrderDetail.order = order;
                activity.startActivity(Constants.FRAGMENT_IDS.PERSON_ORDER_DETAIL, ActivityMyAccount.class);
            }
        });

		switch (order.getOrderStatus()) {
		// 已完成
		case 0:
            vh.orderStatus.setText("已完成");
            vh.orderStatus.setTextColor(AppUtils.getColorRes(R.color.lightTextColor));
            // Reviews equal to 1 hides the review button; any other value shows it.
            if (order.getReviews() == 1) {
                vh.rightButton.setVisibility(View.GONE);
            } else {
                vh.rightButton.setVisibility(View.VISIBLE);
                vh.rightButton.setText("去评价");
                vh.rightButton.setOnClickListener(commentListener);
            }
			break;
		// 待付款
		case 1:
            // An order waiting for payment is the only status with two buttons, cancel and pay,
            // and both check expiry before acting.
            vh.orderStatus.setText("待付款");
            vh.orderStatus.setTextColor(getResources().getColor(R.color.red_text_color));
            vh.leftButton.setVisibility(View.VISIBLE);
            vh.leftButton.setText("取消订单");
            vh.leftButton.setOnClickListener(cancelListener);
            vh.rightButton.setVisibility(View.VISIBLE);
            vh.rightButton.setText("去支付");
            vh.rightButton.setOnClickListener(payListener);
			break;
		// 已退款
		case 2:
            vh.orderStatus.setText("已退款");
            vh.orderStatus.setTextColor(getResources().getColor(R.color.red_text_color));
			break;
		// 拒绝接单
		case 3:
            vh.orderStatus.setText("拒绝接单");
            vh.orderStatus.setTextColor(getResources().getColor(R.color.red_text_color));
			break;
		// 待收货
		case 4:
            vh.orderStatus.setText("待收货");
            // The label depends on currentTab when the row is bound, not on which list holds the
            // row. Both labels offer refund and confirm receipt.
            if (currentTab == 2) {
                vh.orderStatus.setText("待消费");
            }
            vh.leftButton.setVisibility(View.VISIBLE);
            vh.leftButton.setText("申请退款");
            vh.leftButton.setOnClickListener(refundListener);
            vh.orderStatus.setTextColor(getResources().getColor(R.color.red_text_color));
            vh.rightButton.setVisibility(View.VISIBLE);
            vh.rightButton.setText("确认收货");
            vh.rightButton.setOnClickListener(confirmListener);
			break;
		// 已付款
		case 5:
            vh.orderStatus.setText("已付款");
            vh.orderStatus.setTextColor(getResources().getColor(R.color.red_text_color));
            // A paid order shows only the cancel button, which uses the same expiry check and
            // reason dialog as an unpaid order.
            vh.leftButton.setVisibility(View.VISIBLE);
            vh.leftButton.setText("取消订单");
            vh.leftButton.setOnClickListener(cancelListener);
			break;
		// 订单关闭
		case 6:
            vh.orderStatus.setText("已关闭");
            vh.orderStatus.setTextColor(AppUtils.getColorRes(R.color.lightTextColor));
			break;
            // 退款中
		case 7:
            vh.orderStatus.setText("退款中");
            vh.orderStatus.setTextColor(getResources().getColor(R.color.red_text_color));
			break;
		// Any status code not listed above is shown with the completed-trade label and the light
		// text color.
		default:
            vh.orderStatus.setText("交易完成");
            vh.orderStatus.setTextColor(AppUtils.getColorRes(R.color.lightTextColor));
		}

        // A new layout manager and adapter are attached on every bind, so the goods list always
        // shows this order's goods.
        vh.goodsList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        vh.goodsList.setAdapter(new OrderGoodsAdapter(order));
        vh.orderPrice.setText("实付: " + StringUtils.formatAmount(order.getPaymentPrice(), 2));
	}

    /**
     * Runs only after all six permissions are granted, and opens a private chat through
     * RongCloudUtils using the seller id of selectedOrder as a string.
     */
    @NeedsPermission({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO})
    public void getChatPermission () {
        if (selectedOrder != null) {
            RongCloudUtils.getRongCloudUtils().startPrivateChat(activity, selectedOrder.getSeller().getDmId() + "");
        }
    }

    @OnShowRationale({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO})
    public void showRationaleForChat(final PermissionRequest request) {
        // Choosing the positive button continues the permission request; the negative button
        // leaves it without proceeding, so no chat opens.
        if (activity != null) {
            activity.showYesNoDialog(getString(R.string.setting), getString(R.string.cancel), getString(R.string.alert_location_store_camera_audio_permission), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            request.proceed();
                            break;
                        case DialogInterface.BUTTON_NEGATIVE:
                            break;
                    }
                }
            });
        }
    }

    @OnPermissionDenied({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO})
    public void onChatDenied() {
        // Shown when the chat permissions are refused, and no chat is opened.
        MessageHelper.getInstance().showDialog(activity, getString(R.string.denied_location_store_camera_audio));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The result is passed on so the permission flow can call getChatPermission,
        // showRationaleForChat or onChatDenied for this request code.
        MainOrderPermissions.handlePermissionResult(FragmentMainOrder.this, requestCode, grantResults);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Page 0 sets currentTab to 1 (delivery); any other page sets it to 2 (pickup). A request
        // for the selected list's current page is sent only if that list is not already loading.
        if (position == 0) {
            currentTab = 1;
            if (!deliveryLoading) {
                deliveryLoading = true;
                HttpUtils.getHttpUtils().getPersonOrderList(simpleName, deliveryPage, -1, currentTab, orderListCallback(currentTab));
            }
        } else {
            currentTab = 2;
            if (!pickupLoading) {
                pickupLoading = true;
                HttpUtils.getHttpUtils().getPersonOrderList(simpleName, pickupPage, -1, currentTab, orderListCallback(currentTab));
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onNetworkResponse(int id, NetworkResponse2 response) {
        // The loading indicator is dismissed first, for every response id and whether or not the
        // request succeeded.
        dismissLoading();
        super.onNetworkResponse(id, response);
        // Code 0 is success. Any other code takes the error branch below.
        int code = response.getCode();
        if (code == 0) {
            switch(id) {
                case 1009:
                    // One request id (1009) serves both lists, so the result is routed by the
                    // tab recorded when the request was sent, not by the tab visible now.
                    if (responseTab == 1) {
                        List<Order> deliveryResult = response.getObjectList(Order.class);
                        if (deliveryList != null) {
                            // 设置加载更多
                            if (deliveryResult.size() < 2) {
                                deliveryList.setCanLoadMore(false);
                            } else {
                                deliveryList.setCanLoadMore(true);
                            }
                            // 获取列表数据
                            List<Order> orders = deliveryList.getDatas();
                            // A page 1 response replaces the rows. Touch is turned off while the
                            // list is cleared and refilled, and turned back on at the end of this
                            // block.
                            if (deliveryPage == 1) {
                                deliveryList.getRecyclerView().setTouchable(false);
                                orders.clear();
                            }
                            // 获取现有列表长度
                            int positionStart = orders.size();
                            // 添加到列表
                            orders.addAll(deliveryResult);
                            // 判断刷新模式
                            if (deliveryResult.size() > 0 && positionStart > 0) {
                                deliveryList.notifyItemRangeInserted(positionStart, orders.size() - positionStart);
                            } else {
                                deliveryList.notifyDataSetChanged();
                            }
                            // 设置刷新完成
                            deliveryList.setRefreshing(false);
                            // 页码加1
                            deliveryPage += 1;
                            deliveryLoading = false;
                            deliveryList.getRecyclerView().setTouchable(true);
                        }
                    } else {
                        // The pickup branch follows the same steps as the delivery branch, using
                        // the pickup list, counter and flag.
                        List<Order> pickupResult = response.getObjectList(Order.class);
                        if (pickupList != null) {
                            if (pickupResult.size() < 2) {
                                pickupList.setCanLoadMore(false);
                            } else {
                                pickupList.setCanLoadMore(true);
                            }
                            List<Order> orders = pickupList.getDatas();
                            if (pickupPage == 1) {
                                pickupList.getRecyclerView().setTouchable(false);
                                orders.clear();
                            }
                            int positionStart = orders.size();
                            orders.addAll(pickupResult);
                            if (pickupResult.size() > 0 && positionStart > 0) {
                                pickupList.getAdapter().notifyItemRangeInserted(positionStart, orders.size() - positionStart);
                            } else {
                                pickupList.notifyDataSetChanged();
                            }
                            pickupList.setRefreshing(false);
                            pickupPage += 1;
                            pickupLoading = false;
                            pickupList.getRecyclerView().setTouchable(true);
                        }
                    }
                    break;
                case 1012:
                    // After a successful cancel, the reload through onEventMainThread(null) shows
                    // the order's new status.
                    MessageHelper.getInstance().showToast(activity, R.string.cancel_un_pay_order_success);
                    // 刷新订单
                    this.onEventMainThread(null);
                    break;
                case 1013:
                    // After a confirm succeeds, a toast is shown and both lists are reloaded from
                    // delivery page 1.
                    MessageHelper.getInstance().showToast(activity, R.string.confirm_order_success);
                    // 刷新订单
                    this.onEventMainThread(null);
                    break;
            }
        } else {
            switch (id) {
                case 1009:
                    // On a failed list load the page counter is not advanced, so retrying asks for
                    // the same page. Clearing the flag allows that retry.
                    if (responseTab == 1) {
                        deliveryList.setError();
                        deliveryLoading = false;
                    } else {
                        pickupList.setError();
                        pickupLoading = false;
                    }
                    break;
                case 1012:
                    // A failed cancel still reloads the lists, so the row shows whatever status
                    // the server now reports.
                    MessageHelper.getInstance().showToast(activity, R.string.cancel_un_pay_order_fail);
                    // 刷新订单
                    this.onEventMainThread(null);
                    break;
                case 1013:
                    // A failed confirm receipt also reloads the lists after its toast, like a
                    // failed cancel.
                    MessageHelper.getInstance().showToast(activity, R.string.confirm_order_fail);
                    // 刷新订单
                    this.onEventMainThread(null);
                    break;
                default:
                    // For other ids the message shown is looked up by the response code in
                    // Constants.messages.
                    MessageHelper.getInstance().showToast(activity, Constants.messages.get(code));
                    break;
            }
        }
        dismissLoading();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Selecting a tab moves the pager, and the page change then starts the list's load in
        // onPageSelected.
        int tabPosition = tab.getPosition();
        orderPager.setCurrentItem(tabPosition, true);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        // Reselecting a tab sets the same page again. The pager treats that as no change, so no
        // new load is expected from this path.
        int tabPosition = tab.getPosition();
        orderPager.setCurrentItem(tabPosition, true);
    }

    @Override
    public boolean onBackPressed () {
        boolean isConsumed = false;
        // Inside ActivityMain, back goes to the home page and is reported as handled. In any other
        // host it returns false, so the activity handles back itself.
        if (activity instanceof ActivityMain) {
            isConsumed = true;
            goHome();
        }
        return isConsumed;
    }
}
