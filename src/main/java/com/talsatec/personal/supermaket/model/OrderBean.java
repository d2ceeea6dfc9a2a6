/*
 * Order model filled from a JSON object by init, including a nested list of child goods orders
 * built through setObjectList. It also carries view-side state (title, expand flag, adapter) that
 * JSON never sets. The int constants below are status codes; init copies the raw status int into
 * orderStatus without checking it against them.
 */
package com.talsatec.personal.supermaket.model;

import android.text.TextUtils;

import com.talsatec.personal.supermaket.ui.adapter.OrderAdapter;

import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderBean extends BaseBean {
    public static final int ORDER_0_STATUS_COMPLETED = 0; //已完成
    public static final int ORDER_1_STATUS_WAITTING_PAY = 1;//等待支付
    public static final int ORDER_2_STATUS_AGREE_PAY = 2;//同意退款
    public static final int ORDER_3_STATUS_REFUESD_GET = 3;//拒绝收货
    public static final int ORDER_4_STATUS_WAITTING_GET = 4;//待收货
    public static final int ORDER_5_STATUS_WAITING_GETTED = 5;//已接单，待收货
    public static final int ORDER_6_STATUS_CLOSED = 6;//订单已关闭
    public static final int ORDER_7_STATUS_REFUNDING = 7;//申请退款
    public static final int ORDER_8_STATUS_REFUSED_PAY = 8;//拒绝退款
    public static final int ORDER_9_STATUS_REFUNDING = 9;//退款完成
    /**
     * -1 lies outside the 0–9 codes, so it can stand for all statuses without clashing with any
     * one of them.
     */
    public static final int ORDER_STATUS_ALL = -1;
    private String applyTime;//申请时间
    private String batchId;//物流id
    private String completeTime;//完成时间

    private String crtime;
    private String dmId;
    /**
     * A long read with optLong, unlike the other times, which are kept as the raw strings from
     * JSON.
     */
    private long expectedTime;//期望到货时间
    private String note;//用户额外留言
    private String payTime;//订单付款时间
    private String receivingAddress;
    private String receivingName;
    private String receivingPhone;
    private String sellerId;//商家id
    private String storageId;//商品所在超市的超市id
    private String storageName;//商品所在超市的超市名称
    private String userId;//用户id
    private String orderStringID;//订单ID（字符串类型）
    private String intervention;
    private String printFlag;
    private String couponId;//优惠券id
    private int goodsCount;//物品数量
    /**
     * Raw int from JSON; it is 0 when missing, which equals ORDER_0_STATUS_COMPLETED, so a
     * response lacking orderStatus reads as completed.
     */
    private int orderStatus;
    private int orderType;
    private int payType;
    /**
     * The three prices are doubles read with optDouble, so a missing price is NaN, not 0.
     */
    private double couponPrice;//优惠券价格
    private double orderPrice;//订单的原价
    private double paymentPrice;//付款价格

    /**
     * Not read from JSON; set only through setTitle.
     */
    private String title;
    /**
     * Starts empty rather than null, so callers can iterate it even when an order has no child
     * goods.
     */
    private ArrayList<ChildOrderBean> childOrderBeans = new ArrayList<>();//子订单列表
    /**
     * Not read from JSON; defaults to false and changes only via setIsShowAll.
     */
    private boolean isShowAll;//是否显示全部
    /**
     * Not read from JSON; holds whatever OrderAdapter is passed to setAdapter, so the bean keeps a
     * reference to UI code.
     */
    private OrderAdapter adapter;//订单适配器


    /**
     * Scalar reads use opt* and never throw on absent keys: strings become empty, ints and longs
     * become 0, and doubles become NaN.
     */
    @Override
    protected void init(JSONObject jsonObject) throws JSONException {
        setApplyTime(jsonObject.optString("applyTime"));
        setBatchId(jsonObject.optString("batchId"));
        setCompleteTime(jsonObject.optString("completeTime"));
        setCouponId(jsonObject.optString("couponId"));
        setCrtime(jsonObject.optString("crtime"));
        setDmId(jsonObject.optString("dmId"));
        setExpectedTime(jsonObject.optLong("expectedTime"));
        setNote(jsonObject.optString("note"));
        setPayTime(jsonObject.optString("payTime"));
        setReceivingAddress(jsonObject.optString("receivingAddress"));
        setReceivingPhone(jsonObject.optString("receivingPhone"));
        setReceivingName(jsonObject.optString("receivingName"));
        setSellerId(jsonObject.optString("sellerId"));
        setStorageId(jsonObject.optString("storageId"));
        setUserId(jsonObject.optString("userId"));


        // With couponPrice missing, a sum such as orderPrice 30.0 minus couponPrice gives NaN, not
        // 30.0.
        setCouponPrice(jsonObject.optDouble("couponPrice"));
        // Taken straight from JSON and not recomputed from the child list size.
        setGoodsCount(jsonObject.optInt("goodsCount"));
        setOrderPrice(jsonObject.optDouble("orderPrice"));
        setOrderStatus(jsonObject.optInt("orderStatus"));
        setOrderType(jsonObject.optInt("orderType"));
        setPayType(jsonObject.optInt("payType"));
        setPaymentPrice(jsonObject.optDouble("paymentPrice"));
        //子订单列表：把数组包装成 {"list": ...} 再解析
        if (!TextUtils.isEmpty(jsonObject.optString("supermarketGoods"))) {
            // Wrapping the array text, so that [{…},{…}] becomes {"list":[{…},{…}]}, gives it the
            // "list" key that ListBean's JSON-object init reads for its elements.
            ListBean listBean = setObjectList(ChildOrderBean.class, "{\"list\":"+jsonObject.optString("supermarketGoods")+"}");
            // The raw ListBean makes this an unchecked cast that relies on the elements being the
            // ChildOrderBean class requested. They are appended, not replaced, so running init
            // twice on one bean adds the children twice.
            childOrderBeans.addAll((Collection<? extends ChildOrderBean>) listBean.getModelList());
        }
        setOrderStringID(jsonObject.optString("orderStringID"));
        setIntervention(jsonObject.optString("intervention"));
        setPrintFlag(jsonObject.optString("printFlag"));
        setStorageName(jsonObject.optString("storageName"));
    }

    public String getOrderStringID() {
        return orderStringID;
    }

    public void setOrderStringID(String orderStringID) {
        this.orderStringID = orderStringID;
    }

    public String getIntervention() {
        return intervention;
    }

    public void setIntervention(String intervention) {
        this.intervention = intervention;
    }

    public String getPrintFlag() {
        return printFlag;
    }

    public void setPrintFlag(String printFlag) {
        this.printFlag = printFlag;
    }

    public String getStorageName() {
        return storageName;
    }

    public void setStorageName(String storageName) {
        this.storageName = storageName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<ChildOrderBean> getChildOrderBeans() {
        return childOrderBeans;
    }

    /**
     * Replaces the list reference outright, so the caller's list becomes the one that init appends
     * to.
     */
    public void setChildOrderBeans(ArrayList<ChildOrderBean> childOrderBeans) {
        this.childOrderBeans = childOrderBeans;
    }

    public OrderAdapter getAdapter() {
        return adapter;
    }

    /**
     * Stores the reference only; nothing in this class calls the adapter.
     */
    public void setAdapter(OrderAdapter adapter) {
        this.adapter = adapter;
    }

    public boolean isShowAll() {
        return isShowAll;
    }

    /**
     * Only sets the flag; nothing here refreshes the adapter afterwards.
     */
    public void setIsShowAll(boolean showAll) {
        isShowAll = showAll;
    }

    public String getApplyTime() {
        return applyTime;
    }

    public void setApplyTime(String applyTime) {
        this.applyTime = applyTime;
    }

    public String getBatchId() {
        return batchId;
    }

    public void setBatchId(String batchId) {
        this.batchId = batchId;
    }

    public String getCompleteTime() {
        return completeTime;
    }

    public void setCompleteTime(String completeTime) {
        this.completeTime = completeTime;
    }

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public double getCouponPrice() {
        return couponPrice;
    }

    public void setCouponPrice(double couponPrice) {
        this.couponPrice = couponPrice;
    }

    public String getCrtime() {
        return crtime;
    }

    public void setCrtime(String crtime) {
        this.crtime = crtime;
    }

    public String getDmId() {
        return dmId;
    }

    public void setDmId(String dmId) {
        this.dmId = dmId;
    }

    public long getExpectedTime() {
        return expectedTime;
    }

    public void setExpectedTime(long expectedTime) {
        this.expectedTime = expectedTime;
    }

    public int getGoodsCount() {
        return goodsCount;
    }

    public void setGoodsCount(int goodsCount) {
        this.goodsCount = goodsCount;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public double getOrderPrice() {
        return orderPrice;
    }

    public void setOrderPrice(double orderPrice) {
        this.orderPrice = orderPrice;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    /**
     * Accepts any int, with no check against the status constants.
     */
    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public double getPaymentPrice() {
        return paymentPrice;
    }

    public void setPaymentPrice(double paymentPrice) {
        this.paymentPrice = paymentPrice;
    }

    public String getReceivingAddress() {
        return receivingAddress;
    }

    public void setReceivingAddress(String receivingAddress) {
        this.receivingAddress = receivingAddress;
    }

    public String getReceivingName() {
        return receivingName;
    }

    public void setReceivingName(String receivingName) {
        this.receivingName = receivingName;
    }

    public String getReceivingPhone() {
        return receivingPhone;
    }

    public void setReceivingPhone(String receivingPhone) {
        this.receivingPhone = receivingPhone;
    }

    public String getSellerId() {
        return sellerId;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

    public String getStorageId() {
        return storageId;
    }

    public void setStorageId(String storageId) {
        this.storageId = storageId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

}
