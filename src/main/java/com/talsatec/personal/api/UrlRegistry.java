/*
 * Builds the lookup table that maps each relative endpoint path to how its response data should be
 * parsed. registerUrls is handed a HashMap owned by the caller and fills it through repeated
 * addUrl calls. Each value is a two-element Object array: the parse mode (single object or list)
 * at index 0 and the target class, which may be null, at index 1. addUrl throws a RuntimeException
 * for an empty path or an unknown mode, so one bad registration stops the fill partway and leaves
 * the earlier entries in the map. Lookups must use exactly the path string registered here.
 */
package com.talsatec.personal.api;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.talsatec.personal.crosslineshopping.bean.model.HtOrderView;
import com.talsatec.personal.model.OrderStatusLog;
import com.talsatec.personal.model.ClientList;
import com.talsatec.personal.model.CreditCard;
import com.talsatec.personal.model.Goods;
import com.talsatec.personal.model.LoginUser;
import com.talsatec.personal.model.OrderGoods;
import com.talsatec.personal.model.RecieverAddress;
import com.talsatec.personal.model.ResPaymentProtocolObj;
import com.talsatec.personal.model.User;
import com.talsatec.personal.model.haitao.RefundInfo;
import com.talsatec.personal.model.request.ReqCancelFavoriteShopObj;
import com.talsatec.personal.model.request.ReqFavoriteShopObj;
import com.talsatec.personal.model.request.ReqGoodIdObj;
import com.talsatec.personal.model.request.ReqUserComObj;
import com.talsatec.personal.model.response.ResCalcOrderCouponPriceObj;
import com.talsatec.personal.model.response.ResCalcOrderSubsidyPriceObj;
import com.talsatec.personal.model.response.ResCalcWdMonObj;
import com.talsatec.personal.model.response.ResCalculateOrderPriceObj;
import com.talsatec.personal.model.response.ResCommentInfoObj;
import com.talsatec.personal.model.response.ResCompTypeObj;
import com.talsatec.personal.model.response.ResCountCashObj;
import com.talsatec.personal.model.response.ResFirstCategoryObj;
import com.talsatec.personal.model.response.ResGetFavorListObj;
import com.talsatec.personal.model.response.ResGetIsDirectObj;
import com.talsatec.personal.model.response.ResGetOpenVipPartnerObj;
import com.talsatec.personal.model.response.ResGetPayListObj;
import com.talsatec.personal.model.response.ResGetRefundCountObj;
import com.talsatec.personal.model.response.ResGetRefundMoneyObj;
import com.talsatec.personal.model.response.ResGetStoreInfoObj;
import com.talsatec.personal.model.response.ResGetTagCountObj;
import com.talsatec.personal.model.response.ResGetWeekLevelObj;
import com.talsatec.personal.model.response.ResHTMessageObj;
import com.talsatec.personal.model.response.ResLikeGoodsListObj;
import com.talsatec.personal.model.response.ResMainSearchCatetoryObj;
import com.talsatec.personal.model.response.ResMainSearchGoodObj;
import com.talsatec.personal.model.response.ResMainSearchStoreObj;
import com.talsatec.personal.model.response.ResOrderInfoObj;
import com.talsatec.personal.model.response.ResPayParamsObj;
import com.talsatec.personal.model.response.ResPaymentLimitObj;
import com.talsatec.personal.model.response.ResPersonAuthInfoObj;
import com.talsatec.personal.model.response.ResRSAObj;
import com.talsatec.personal.model.response.ResRememberBankObj;
import com.talsatec.personal.model.response.ResSecondCategoryObj;
import com.talsatec.personal.model.response.ResSupportBankObj;
import com.talsatec.personal.model.response.ResTagObj;
import com.talsatec.personal.model.response.ResWalletBankCardObj;
import com.talsatec.personal.supermaket.model.HotSearchBean;
import com.talsatec.personal.supermaket.model.OrderStatusListBean;
import com.talsatec.personal.supermaket.model.ProductBean;
import com.talsatec.personal.supermaket.model.ProductDetailBean;
import com.talsatec.personal.thirdparty.wechat.utils.WechatParam;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Package-private and holds only static members; the two mode constants are private, so code
 * reading the map sees them only as the Integer values 1 and 2.
 */
class UrlRegistry {

    /**
     * 请求结果解析成类
     */
    private static final int TYPE_OBJECT = 1;

    /**
     * 请求结果解析成LIST
     */
    private static final int TYPE_LIST = 2;

    /**
     * 初始化远程url的信息
     */
    static void registerUrls(final HashMap<String, Object[]> urls) {
        /**
         * 获取钱包及银行卡列表
         */
        addUrl("v1.0/userwallet/getMyWalletAndBankCard", TYPE_OBJECT, ResWalletBankCardObj.class, urls);

        /**
         * 计算提现金额
         */
        addUrl("v1.0/userwallet/calcWithdrawals", TYPE_OBJECT, ResCalcWdMonObj.class, urls);
        /**
         * 获取支付参数
         */
        addUrl("v1.0/papay/getPayParameter", TYPE_OBJECT, ResPayParamsObj.class, urls);
        /**
         * 获取支付列表（互通）
         */
        addUrl("v1.0/config/getPayList", TYPE_OBJECT, ResGetPayListObj.class, urls);
        /**
         * 验证是否自营店铺
         */
        addUrl("v1.0/wallet/validateUserShop", TYPE_OBJECT, ResGetIsDirectObj.class, urls);
        /**
         * 直接获取访客人信息
         */
        addUrl("v1.0/user/getByViscode",TYPE_OBJECT, User.class,urls);
        /**
         * 获取我的团队数据
         */
        addUrl("v1.1/user/getMyTeam",TYPE_OBJECT, HashMap.class,urls);
        /**
         * 添加访客人
         */
        addUrl("v1.0/user/addVistUserCode",TYPE_OBJECT, User.class,urls);
        /**
         * 获取团队综合信息
         */
        addUrl("v1.0/user/getMyTeamTotal",TYPE_OBJECT, ClientList.class,urls);

        /**
         * getUser
         */
        addUrl("v1.1/user/getUser",TYPE_OBJECT,null,urls);
        /**
         * pos支付 - 获取支付状态&订单状态
         */
        addUrl("v1.0/posPay/checkOrder",TYPE_OBJECT,null,urls);
        /**
         * 投诉建议主页 （提交）
         */
        addUrl("v1.0/userComplaints/subUserComplaints", TYPE_OBJECT, null, urls);
        /**
         * 投诉建议主页 （下拉列表）
         */
        addUrl("v1.0/userComplaints/getUserComplaintsType", TYPE_LIST, ResCompTypeObj.class, urls);
        /**
         * 实名认证提交
         */
        addUrl("v1.0/approve/person/newSave", TYPE_OBJECT, null, urls);
        /**
         * 绑定银行卡
         */
        addUrl("v1.0/wallet/bindingBankCard", TYPE_OBJECT, CreditCard.class, urls);
        /**
         * 提交评价
         */
        addUrl("v1.0/apppraisal/subAppraisal", TYPE_OBJECT, ReqUserComObj.class, urls);
        /**
         * 评价标签
         */
        addUrl("v1.0/apppraisal/getAppraisalLabel", TYPE_LIST, ResTagObj.class, urls);
        /**
         * 用户店铺具体信息
         */
        addUrl("v1.0/store/getStoreInfo", TYPE_OBJECT, ResGetStoreInfoObj.class, urls);
        /**
         * 店铺收藏
         */
        addUrl("v1.1/user/saveFavoriteShops", TYPE_OBJECT, ReqFavoriteShopObj.class, urls);
        /**
         * 取消店铺收藏
         */
        addUrl("v1.1/user/deleteFavoriteShops", TYPE_OBJECT, ReqCancelFavoriteShopObj.class, urls);
        /**
         * 店铺收藏列表
         */
        addUrl("v1.1/user/favoriteShopsList", TYPE_LIST, ResGetFavorListObj.class, urls);
        /**
         * 上周评级
         */
        addUrl("v1.0/apppraisal/weekStartLevel", TYPE_LIST, ResGetWeekLevelObj.class, urls);
        /**
         * 标签统计
         */
        addUrl("v1.0/apppraisal/appriaseLabel", TYPE_LIST, ResGetTagCountObj.class, urls);
        /**
         * 评价列表
         */
        addUrl("v1.0/apppraisal/getAppraisalList", TYPE_LIST, ResCommentInfoObj.class, urls);
        /**
         * 海淘订单列表
         */
        addUrl("v1.0/htOrder/getHtOrderList", TYPE_LIST, HtOrderView.class, urls);

        /**
         * 获取默认收货地址
         */
        addUrl("v1.0/user/getReceivingInfo/1", TYPE_LIST, RecieverAddress.class, urls);

        /**
         * 提交海淘订单
         */
        addUrl("v1.0/htOrder/subOrder", TYPE_OBJECT, HashMap.class, urls);
        /**
         * 计算海淘订单价格
         */
        addUrl("v1.0/htOrder/calculateHtOrderPrice", TYPE_OBJECT, ResCalcOrderCouponPriceObj.class, urls);
        /**
         * 海淘 - 消息中心列表
         */
        addUrl("v1.0/message/getMessageByUserId", TYPE_LIST, ResHTMessageObj.class, urls);
        /**
         * 猜你喜欢列表
         */
        addUrl("findShelvesTop5List", TYPE_OBJECT, ResLikeGoodsListObj.class, urls);
        /**
         * 根据售后id 获取售后信息
         */
        addUrl("v1.0/htOrder/getOrderApplyById", TYPE_OBJECT, RefundInfo.class, urls);
        /**
         * 海淘获取订单详情
         */
        addUrl("v1.0/htOrder/getHtOrderInfo", TYPE_OBJECT, HtOrderView.class, urls);
        /**
         * 获取商品是否失效
         */
        addUrl("v1.0/good/queryFailure", TYPE_LIST, ReqGoodIdObj.class, urls);
        /**
         * 海淘订单状态列表
         */
        addUrl("v1.0/htOrder/getOrderstatusList", TYPE_LIST, OrderStatusLog.class, urls);
        /**
         * 获取实名认证信息
         */
        addUrl("v1.0/approve/person/showAuthen", TYPE_OBJECT, ResPersonAuthInfoObj.class, urls);
        /**
         * 计算互通订单价格
         */
        addUrl("v1.0/order/newCalculateOrderPrice", TYPE_OBJECT, ResCalcOrderCouponPriceObj.class, urls);
        /**
         * 互通订单享受补贴
         */
        addUrl("v1.0/order/newOrderDeductionPrice", TYPE_OBJECT, ResCalcOrderSubsidyPriceObj.class, urls);
        /**
         * 未完成补款
         */
        addUrl("v1.0/htOrder/replenishmentOrder", TYPE_OBJECT, ResCalcOrderSubsidyPriceObj.class, urls);
        /**
         * 互通 余额金币支付
         */
        addUrl("v1.0/wallet/payByWalletPaymentPlat", TYPE_OBJECT,null, urls);
        /**
         * 海淘订单商品
         */
        addUrl("v1.0/htOrder/queryOrderGoodsByOrderId",TYPE_LIST, OrderGoods.class,urls);

        // Both onlinePay UI steps register ResRSAObj as a single-object result, while
        // getSupportBank is the list case, so its entry pairs mode 2 with ResSupportBankObj as the
        // element class.
        addUrl("v1.0/onlinePay/toPayUI",TYPE_OBJECT, ResRSAObj.class,urls);
        addUrl("v1.0/onlinePay/toPayNextUI",TYPE_OBJECT, ResRSAObj.class,urls);
        addUrl("v1.0/onlinePay/getSupportBank",TYPE_LIST, ResSupportBankObj.class,urls);
        /**
         * 获取支付最大支付限额
         */
        addUrl("v1.0/onlinePay/getPayLimitByPayType",TYPE_OBJECT, ResPaymentLimitObj.class,urls);
        // getRememberBank is the only other list in this onlinePay group; each of the remaining
        // entries is single-object mode.
        addUrl("v1.0/onlinePay/getRememberBank",TYPE_LIST, ResRememberBankObj.class,urls);
        // deleteCard, pushOrderAndGetPhoneCode and submitPay register a null class, so their
        // entries record single-object mode but give no type to parse the data into.
        addUrl("v1.0/onlinePay/deleteCard",TYPE_OBJECT, null,urls);
        addUrl("v1.0/onlinePay/pushOrderAndGetPhoneCode",TYPE_OBJECT, null,urls);
        addUrl("v1.0/onlinePay/submitPay",TYPE_OBJECT, null,urls);
        addUrl("v1.0/onlinePay/getPayAgreement",TYPE_OBJECT, ResPaymentProtocolObj.class,urls);

        // These pushOrder and authorization-code entries also carry a null class, so the table
        // supplies no result type for their data.
        addUrl("v1.0/tlPay/pushOrder", TYPE_OBJECT, null, urls);
        addUrl("v1.0/llPay/pushOrder", TYPE_OBJECT, null, urls);
        addUrl("v1.0/userwallet/checkExistAthorizationCode", TYPE_OBJECT, null, urls);
        /**
         * 百度支付接口
         */
        addUrl("v1.0/bdPay/pushOrder", TYPE_OBJECT, null, urls);
        // Registered the same way as the pushOrder entries above: single-object mode with a null
        // class.
        addUrl("v1.0/wallet/payByPrivatePos", TYPE_OBJECT, null, urls);
        /**
         * 主page - 获取分类数据
         */
        addUrl("v1.0/goods/classify/getFirstClassify", TYPE_LIST, ResFirstCategoryObj.class, urls);
        // Second-level categories use the same list mode as the first-level call above, each with
        // its own element class.
        addUrl("v1.0/goods/classify/getSecondClassify", TYPE_LIST, ResSecondCategoryObj.class, urls);
        /**
         * 获取首页数据
         */
        addUrl("v1.1/goods/queryGoodsList", TYPE_LIST, Goods.class, urls);
        // This lookup and the WeChat login entry below both map to LoginUser, so either response
        // is read into the same class.
        addUrl("v1.3/auth/findAppUnionIdUser", TYPE_OBJECT, LoginUser.class, urls);
        /**
         * 微信登录
         */
        addUrl("v1.3/auth/appAuthWxUser", TYPE_OBJECT, LoginUser.class, urls);

        // Order price calculation here uses ResCalculateOrderPriceObj, unlike
        // newCalculateOrderPrice and the htOrder price entry above, which share
        // ResCalcOrderCouponPriceObj.
        addUrl("v1.0/order/calculateOrder", TYPE_OBJECT, ResCalculateOrderPriceObj.class, urls);
        /**
         * 搜索 - 获取分类数据
         */
        addUrl("v1.1/search/getGoodsTypes", TYPE_OBJECT, ResMainSearchCatetoryObj.class, urls);
        // Shop types reuse the goods-type class ResMainSearchCatetoryObj, so both category calls
        // produce objects of one shape.
        addUrl("v1.1/search/getShopTypes", TYPE_OBJECT, ResMainSearchCatetoryObj.class, urls);
        // searchGoods and searchUserShops are registered in single-object mode, not list mode,
        // each parsed as one object of its own result class.
        addUrl("v1.1/search/searchGoods", TYPE_OBJECT, ResMainSearchGoodObj.class, urls);
        addUrl("v1.1/search/searchUserShops", TYPE_OBJECT, ResMainSearchStoreObj.class, urls);
        /**
         * 售后
         */
        addUrl("v1.0/order/getRefundAmount", TYPE_OBJECT, ResGetRefundMoneyObj.class, urls);
        /**
         * 售后
         */
        addUrl("v1.0/order/applyRefund", TYPE_OBJECT, null, urls);
        /**
         * 售后 退款详情
         */
        addUrl("v1.0/order/getRefundCount", TYPE_OBJECT, ResGetRefundCountObj.class, urls);
        /**
         * v1.0/serviceFee/toVipFee
         * 购买会员。 总订单数(全部订单，不管什么订单都算)
         */
        addUrl("v1.0/serviceFee/toVipFee", TYPE_OBJECT, ResGetOpenVipPartnerObj.class, urls);
        /**
         * 购买会员。 总订单数(全部订单，不管什么订单都算)
         */
        addUrl("v1.0/serviceFee/toPartnerFee", TYPE_OBJECT, ResGetOpenVipPartnerObj.class, urls);
        /**
         * 开通 VIP / 合伙人 创建订单
         */
        addUrl("v1.0/serviceFee/submitFeeOrder", TYPE_OBJECT, ResOrderInfoObj.class, urls);
        /**
         * 支付宝
         */
        addUrl("v1.0/aliPay/pushOrder", TYPE_OBJECT, String.class, urls);
        /**
         * 微信
         */
        addUrl("v1.0/wxPay/pushOrder", TYPE_OBJECT, WechatParam.class, urls);
        /**
         * 查询支付状态
         */
        addUrl("v1.0/payment/queryOrderPaymentStatus", TYPE_OBJECT, null, urls);
        /**
         * 保存当前位置
         */
        addUrl("v1.1/user/updateMyLocation", TYPE_OBJECT, null, urls);
        // The count entry yields ResCountCashObj, while doCashGoldLog on the next line registers
        // no class.
        addUrl("v1.0/wallet/countCashGoldLog", TYPE_OBJECT, ResCountCashObj.class, urls);
        addUrl("v1.0/wallet/doCashGoldLog", TYPE_OBJECT, null, urls);
        /**
         * 超市：热门搜索、商品搜索、商品详情、订单操作记录
         */
        addUrl("search/supermarketGoodsHotList", TYPE_LIST, HotSearchBean.class, urls);
        // Supermarket and head-order keys carry no version prefix, so the key is the bare path as
        // written; a lookup that adds a v1.x prefix would not find it.
        addUrl("search/supermarketGoodsSearch", TYPE_LIST, ProductBean.class, urls);
        // Goods detail is the one single-object entry among these last four lines; the other three
        // are lists.
        addUrl("supermarket/goodsAPP/getGoodsDetail", TYPE_OBJECT, ProductDetailBean.class, urls);
        addUrl("headOrder/order/getOrderOperationList", TYPE_LIST, OrderStatusListBean.class, urls);
    }

    /**
     * Bounding the class by Serializable is what lets String and HashMap be registered alongside
     * the model classes. Passing the same url twice replaces the earlier entry, because
     * HashMap.put overwrites an existing key.
     */
    private static void addUrl(@NonNull String url, int type, @Nullable Class<? extends Serializable> clazz, final HashMap<String, Object[]> urls) {

        // TextUtils.isEmpty treats null and a zero-length string alike, so both throw here before
        // anything is stored.
        if (TextUtils.isEmpty(url)) {
            throw new RuntimeException("url不能为空");
        }

        // Any other type, e.g. 0 or 3, throws here, while entries added by earlier calls stay in
        // the map.
        if (TYPE_OBJECT != type && TYPE_LIST != type) {
            throw new RuntimeException("type取值只能为: #TYPE_OBJECT 或 #TYPE_LIST");
        }

        // type is autoboxed to Integer and clazz, possibly null, is stored as is; since the array
        // is Object[], a reader has to cast both back.
        urls.put(url, new Object[]{type, clazz});
    }
}
