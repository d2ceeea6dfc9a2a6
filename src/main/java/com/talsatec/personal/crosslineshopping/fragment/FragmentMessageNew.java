/*
 * Shows a paged, pull-to-refresh list of messages, one row per message with its content and
 * formatted creation time. A pull refresh or a RefundEvent from EventBus resets pageIndex to 1 and
 * requests that page. Load-more requests the current pageIndex, and onRequestSuccess replaces or
 * appends rows and then advances pageIndex. Tapping a row opens either a refund message fragment
 * or the order detail activity, depending on the message state. The same response handler also
 * turns an order info response into an Order and starts a bridge activity with it. Toolbar
 * settings are reapplied whenever the fragment resumes or becomes visible.
 */
package com.talsatec.personal.crosslineshopping.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talsatec.personal.R;
import com.talsatec.personal.activity.ActivityCompatBridge;
import com.talsatec.personal.api.ApiConfig;
import com.talsatec.personal.api.HttpRequester;
import com.talsatec.personal.crosslineshopping.activity.ActivityOrderDetail;
import com.talsatec.personal.crosslineshopping.bean.model.HtOrderGoodsView;
import com.talsatec.personal.crosslineshopping.bean.model.HtOrderView;
import com.talsatec.personal.crosslineshopping.view.OrdersRecyclerView;
import com.talsatec.personal.util.DensityUtils;
import com.talsatec.personal.util.TimeUtils;
import com.talsatec.personal.model.Order;
import com.talsatec.personal.model.OrderGoods;
import com.talsatec.personal.model.eventbus.RefundEvent;
import com.talsatec.personal.model.request.ReqPageObj;
import com.talsatec.personal.model.response.ResHTMessageObj;
import com.talsatec.personal.model.response.ResObj;
import com.talsatec.personal.ui.FragmentBase;
import com.talsatec.personal.ui.pullView.PullListView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FragmentMessageNew extends FragmentBase implements PullListView.OnPullListener {

    /**
     * Created once and kept for the life of this fragment object; onActivityCreated uses it
     * directly, so onCreateView must have run first.
     */
    private PullListView listView;
    private HttpRequester requestClient;
    /**
     * Next page to request. It is reset to 1 on refresh and refund events and incremented after
     * every successful message response, even an empty one, so after page 1 loads it reads 2.
     */
    private int pageIndex = 1;

    /**
     * Null until the first non-empty message response; its list then backs the list view and is
     * changed in place for later pages.
     */
    private MessageAdapter messageAdapter;

    /**
     * Replaced by a new fragment on each tap of a state-2 row.
     */
    private FragmentRefundMessage refundFragment;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Building the view only when it is absent means a returning view keeps its adapter and
        // rows.
        if (null == listView) {
            listView = new PullListView(getContext());
            listView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            listView.setBackgroundColor(Color.parseColor("#f5f0ef"));;
            ((ListView)listView.pullView()).setDivider(null);
            ((ListView)listView.pullView()).setDividerHeight(DensityUtils.dip2px(0));

            ((ListView)listView.pullView()).setVerticalScrollBarEnabled(false);
        }
        return listView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        requestClient = new HttpRequester(this);
        // The pull listener is set before autoRefresh, so a refresh that autoRefresh starts can
        // reach onRefresh.
        listView.setOnPullListener(this);

        listView.autoRefresh();
        listView.setOnItemClientListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Reads the adapter's list by position; there are rows to tap only after a
                // response has created messageAdapter.
                ResHTMessageObj message = messageAdapter.getMessages().get(position);
                // State 2 opens the refund message; anything else opens the order detail
                if (2 == message.getState()) {
                    refundFragment = new FragmentRefundMessage();
                    refundFragment.setSourceId(messageAdapter.getMessages().get(position).getSourceId());
                    refundFragment.setOrderId(messageAdapter.getMessages().get(position).getOrderId());
                    addFragment(R.id.container, refundFragment);
                    setFragmentNext(refundFragment);
                } else {
                    try {
                        Intent intent = new Intent(getContext(), ActivityOrderDetail.class);
                        // The order id arrives as a string; a non-numeric id is caught below, and
                        // then no activity opens.
                        intent.putExtra("order_id_key", Long.parseLong(message.getOrderId()));
                        startActivity(intent);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // EventBus throws if the same subscriber registers twice, so this check covers
        // onActivityCreated running again before onDestroyView unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Sends the page number as a string, for example page 2 becomes "2"; the reply is matched by
     * this same api path in onRequestSuccess.
     */
    private void loadMessages(int nowPage){
        ReqPageObj obj = new ReqPageObj();
        obj.setNowPage(nowPage + "");
        requestClient.GET(ApiConfig.B_CROSSLINE_SHOPPING, "v1.0/message/getMessageByUserId", obj);
    }

    @Override
    public void onRequestSuccess(String api, ResObj response, boolean isPageDown) {
        super.onRequestSuccess(api, response, isPageDown);

        if ("v1.0/message/getMessageByUserId".equals(api)) {
            // Loading is dismissed on any code. A failure code also shows a load error on the list.
            dismissLoading();
            if (ResObj.CODE_SUCCESS == response.getCode()) {
                List<ResHTMessageObj> messages = null;
                // Data that is not a List is treated as no messages.
                if (response.getData() instanceof List) {
                    messages = (List<ResHTMessageObj>)response.getData();
                }
                if (null != messages && messages.size() > 0) {
                    if (null == messageAdapter) {
                        // The first non-empty page becomes the adapter's own list, so later clear
                        // and addAll calls act on this same object.
                        messageAdapter = new MessageAdapter((ArrayList<ResHTMessageObj>)messages);
                        listView.setAdapter(messageAdapter);
                    } else {
                        // Page 1 replaces the rows and later pages append. An empty page skips
                        // this block, so an empty page 1 leaves the old rows shown.
                        if (1 == pageIndex) {
                            messageAdapter.getMessages().clear();
                        }
                        messageAdapter.getMessages().addAll(messages);
                        messageAdapter.notifyDataSetChanged();
                    }
                }
                // Trace: a refresh sets pageIndex to 1, so this call completes the refresh and
                // pageIndex becomes 2. Load-more then requests page 2, and an empty reply calls
                // onLoadComplete(true) and moves pageIndex to 3.
                if (pageIndex <= 1) {
                    listView.onRefreshComplete();
                } else {
                    listView.onLoadComplete(null == messages || 0 == messages.size());
                }
                pageIndex++;
            } else {
                listView.onLoadError("加载失败");
            }
        }

        if ("v1.0/htOrder/getHtOrderInfo".equals(api)) {
            if (ResObj.CODE_SUCCESS == response.getCode()) {
                // In this branch, loading is dismissed only for a success code.
                dismissLoading();
                if (response.getData() instanceof HtOrderView) {
                    HtOrderView data = (HtOrderView)response.getData();
                    Order order = new Order();
                    order.setDmId(data.getDmId());
                    order.setCrtime(data.getCrtime());
                    order.setGoodsCount(data.getGoodsNum());
                    order.setReceivingName(data.getConsignee());
                    order.setHouseNumber(data.getMphoneNo());
                    order.setReceivingAddress(data.getDetailAddr());

                    // Each non-null goods view becomes one OrderGoods with its unit price in both
                    // price fields and the order-wide goods count as its count. Null entries are
                    // skipped, and a null or empty source gives an empty list.
                    List<OrderGoods> orderGoodses = new ArrayList<>();
                    List<HtOrderGoodsView> htOrderGoodsViews = data.getHtOrderGoodsList();
                    if (null != htOrderGoodsViews && htOrderGoodsViews.size() > 0) {
                        for (HtOrderGoodsView goodsView : htOrderGoodsViews) {
                            if (null != goodsView) {
                                OrderGoods orderGoods = new OrderGoods();
                                orderGoods.setGoodsName(goodsView.getGoodName());
                                orderGoods.setGoodsPrice((float)goodsView.getGoodPrice());
                                orderGoods.setGoodsTotalPrice((float)goodsView.getGoodPrice());
                                orderGoods.setGoodsNum(data.getGoodsNum());;
                                orderGoodses.add(orderGoods);
                            }
                        }
                    }
                    // PayMoney is unboxed to double and narrowed to float; the same value fills
                    // both the order price and the payment price.
                    order.setOrderPrice((float)(double)data.getPayMoney());
                    order.setNote(data.getNoteMan());
                    order.setOrderGoods(orderGoodses);
                    order.setPaymentPrice((float)(double)data.getPayMoney());
                    order.setReceivingPhone(data.getMphoneNo());

                    // The bridge activity receives the Order together with the OrdersRecyclerView
                    // class name as from_page and operate set to 1.
                    Intent startIntent = new Intent(getContext(), ActivityCompatBridge.class);
                    startIntent.putExtra("from_page", OrdersRecyclerView.class.getName());
                    startIntent.putExtra("operate", 1);
                    startIntent.putExtra("order_detail", order);
                    getContext().startActivity(startIntent);
                }
            }
        }

    }

    @Override
    public void onRequestError(String api, int code, String message) {
        super.onRequestError(api, code, message);
        dismissLoading();
        // Only a load-more failure (pageIndex above 1) marks the list with a load error; a failed
        // first page only dismisses loading.
        if (pageIndex > 1) {
            listView.onLoadError("加载失败");
        }
    }

    @Override
    public void onRefresh(ListView listView) {
        pageIndex = 1;
        loadMessages(pageIndex);
    }

    @Override
    public void onLoadMore(ListView listView) {
        // pageIndex already names the next page, because each successful response advanced it.
        loadMessages(pageIndex);
    }

    @Subscribe
    public void onEvent(RefundEvent event) {
        // A refund event reloads from page 1 behind a loading indicator, which the message
        // response then dismisses.
        showLoading();
        pageIndex = 1;
        loadMessages(pageIndex);
    }

    class MessageAdapter extends BaseAdapter {

        /**
         * The constructor replaces this list with its argument, and getMessages returns this same
         * list so callers can edit it in place.
         */
        private ArrayList<ResHTMessageObj> messages = new ArrayList<>();

        public MessageAdapter(ArrayList<ResHTMessageObj> messages) {
            this.messages = messages;
        }

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup parent) {
            MessageViewHolder viewHolder = null;
            // Rows are recycled: a new row is inflated and its holder stored as the view's tag,
            // while a reused row gets its holder back from that tag.
            if (null == convertView) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_message_new, parent, false);
                viewHolder = new MessageViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (MessageViewHolder)convertView.getTag();
            }
            viewHolder.txtMessage.setText(messages.get(i).getContent());
            viewHolder.txtCreateTime.setText(TimeUtils.getFormatTime(messages.get(i).getCreateTime(), "yyyy-MM-dd HH:mm:ss"));
            return convertView;
        }

        public ArrayList<ResHTMessageObj> getMessages() {
            return messages;
        }

        public void setMessages(ArrayList<ResHTMessageObj> messages) {
            this.messages = messages;
        }
    }

    /**
     * ButterKnife.bind fills the two annotated fields through the generated binding class named
     * after this nested type.
     */
    class MessageViewHolder {
        @BindView(R.id.txt_message)
        TextView txtMessage;
        @BindView(R.id.txt_create_time)
        TextView txtCreateTime;

        MessageViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The toolbar is reset only while this fragment is visible, both on resume and when it is
        // shown again.
        if (!isHidden()) {
            onDataLoad();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!isHidden()) {
            onDataLoad();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onActivityCreated, so a later onActivityCreated can
        // register again.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Builds a new toolbar config on every call and applies it with setToolbar: middle title
     * shown, menus and divider hidden.
     */
    public void onDataLoad() {

        toolbarConfig = new ToolbarConfig();
        toolbarConfig.title = "官方消息";
        toolbarConfig.middleTitleVisible = true;
        toolbarConfig.menuVisible = false;
        toolbarConfig.rightMenuVisible = false;
        toolbarConfig.dividerVisible = false;
        setToolbar();
    }
}
