/*
 * Holds app-wide constants: an enum of screen identifiers, an enum of file kinds, a debug flag, a
 * retry count, and a table that maps integer result codes to Chinese messages for display. The
 * table is one HashMap reachable under three names. It is filled once in the static initializer
 * when the class is first initialized. Negative codes are errors raised on the device, and
 * positive ones are codes returned by the server.
 */
package com.talsatec.personal.constant;

import java.util.HashMap;
import java.util.Map;

/**
 * Final so it cannot be subclassed; every member is static, so no instance is needed to reach
 * them.
 */
public final class Constants {

    /**
     * Fragment事件管理
     * 枚举
     */
    public enum FRAGMENT_IDS {
        /**
         * Constants keep their declaration order in values() and ordinal(), so inserting one in
         * the middle shifts the ordinal of every later constant.
         */
        MAIN_SEARCH,
        MAIN_CATEGORY_LIST,
        MAIN_MESSAGE,

        PERSON_ACCOUNT_DETAIL,//个人详情页

        SELLER_ACCOUNT_DETAIL,//商家详情页
        SELLER_GOOD_LIST,
        PERSON_DEAL_DETAIL,
        PERSON_SHIPPING_ADDRESS,//地址列表
        EDIT_SHIPPING_ADRESS,//修改地址

        PAYMENT_MODE,//支付选项
        PERSON_ORDER_LIST,//订单列表
        PERSON_ORDER_DETAIL,//订单详情

        FRIENDS_DYNAMIC,//动态列表
        FRIENDS_DYNAMIC_NEW,
        NEW_ACRIVITY,//新建活动

        ALL_FREE,//0元专区
        ACRIVITY_DETAIL,//活动详情
        ACRIVITY_DETAIL2,//活动详情
        CIRCLE_CATEGORY,
        CIRCLE,
        JOIN_CIRCLE,
        SEARCH_CIRCLE,
        CIRCLE_CREATE,
        POST_PIC_AND_TEXT_DYNAMIC,
        POST_TEXT_DYNAMIC,
        NEARBY_PERSON,
        MY_ACCOUNT_INFO,
        SELLER_ACCOUNT_INFO,
        PURSE,
        PURSE_OLD,
        CONSUMPTION_DETAIL,
        MY_TEAM,
        ORDER,
        PHOTO_ALBUM,
        ADDRESS,
        SELLER_TAKEOUT_ORDER,
        MY_COUPON,
        FREE_TICKETS,
        SELLER_TOOLS,
        SETTING,
        MY_FAVORITE,
        CREATE_FREE_TICKETS,
        COUPON_PACKAGE,
        VERIFY_COUPON,
        AUTH,
        PERSONAL_AUTH,
        PERSON_AUTH_RESULT,
        SELLER_AUTH,
        SELLER_AUTH_RESULT,
        WORK_AUTH,
        COUPON_DETAIL,
        COUPON_DETAIL_ONE,
        COUPON_DETAIL_TWO,
        BAIDU_MAP_VIEW,
        PROVINCES,
        CITIES,
        DISTINCTS,
        FREE_TICKET_DETAIL,
        GET_COUPON_DETAIL,
        SHOW_IMAGES,
        UPDATE_HEAD_IMAGE,
        UPDATE_USER_NICK_NAME,
        UPDATE_SELLER_NICK_NAME,
        UPDATE_USER_ACCOUNT,
        UPDATE_SELLER_ACCOUNT,
        UPDATE_REGION,
        UPDATE_USER_SIGNATURE,
        UPDATE_SELLER_SIGNATURE,
        MY_QR,
        UPDATE_USER_INFO,
        DEVICE_CHOOSE_DEVICE,
        CONTACT,
        ADD_FRIENDS,
        SEARCH_FRIENDS,
        ADD_CONTACTS_FRIENDS,
        ADD_QR_FRIEDNS,
        ADD_QQ_FRIENDS,
        ADD_WEINXIN_FRIENDS,
        CONTACTS_SEARCH,
        LOGIN_REGISTER_CHOOSE,
        REGISTER,
        LOGIN,
        REGISTER2,
        REGISTER3BUSINESS,
        REGISTER3PERSON,
        GET_AUTHCODE,
        INDUSTRY_CATERGORY,
        INDUSTRY_NEXT_CATERGORY,
        MY_INVITATION,
        MY_SHOP_MANAGE,
        MY_SHOP,
        MY_DYNAMIC,
        SUPERMARKET_ORDER_DETAIL//超市订单详情
    }

    /**
     * Four kinds in fixed order, so ordinal() runs from 0 for IMAGE to 3 for TEXT.
     */
    public enum FileType {
        IMAGE, VIDEO, AUDIO, TEXT
    }

    /**
     * Not final, so any class can reassign it at runtime; it starts false here and is set false
     * again at the end of the static block.
     */
    public static boolean debug = false;

    //网络返回参数错误信息集合
    public final static Map<Integer, String> messages = new HashMap<>();

    //与 messages 同一张表
    public final static HashMap<Integer, String> messageCache = (HashMap<Integer, String>) messages;
    /**
     * Third name for the same table as messages and messageCache. All three hold one reference, so
     * an entry added through any of them is seen through the others. The cast to HashMap above
     * succeeds only because messages is built as a HashMap.
     */
    public final static Map<Integer, String> ERROR_CODE_MESSAGES = messages;

    static {
        // 本地的自定义异常
        messages.put(-5, "连接不到服务器");//无法连接服务器
        // The static initializer runs once, in textual order, when the class is first initialized.
        // The JVM's class-init locking makes these entries visible to every thread that reads the
        // map afterwards. Keys -5 to -1 cover failures on the device side, for example -3 for a
        // timeout and -2 for no network.
        messages.put(-4, "请求结果解析错误");
        messages.put(-3, "网络连接超时");
        messages.put(-2, "未检测到网络连接");
        messages.put(-1, "请求错误");

        //这个是请求的返回参数
        messages.put(1, "用户未登录");
        // Positive keys are result codes from the server. get(1) yields the not-logged-in message,
        // while a code with no entry, such as 0, makes Map.get return null, so a display path must
        // handle null.
        messages.put(2, "服务器繁忙，请稍后再试");
        messages.put(3, "请求参数错误");
        messages.put(4, "手机号码格式错误");
        messages.put(5, "手机号码已被注册");
        messages.put(6, "验证码获取失败");
        messages.put(7, "用户验证码不正确");
        messages.put(8, "请求头当中没有token");
        messages.put(9, "用户密码格式错误");
        messages.put(10, "用户注册失败");
        messages.put(11, "登录凭证过期请重新登录");
        messages.put(12, "用户登录失败");
        messages.put(13, "日期格式不对");
        messages.put(14, "优惠券已经领取完毕");
        messages.put(15, "优惠券没有赠送给你");
        messages.put(16, "优惠券重复领取");
        messages.put(17, "不是商家粉丝，不能在此领取");
        messages.put(18, "活动未开始");
        messages.put(19, "活动已结束");
        messages.put(20, "活动无效");
        messages.put(21, "优惠券无效");
        messages.put(22, "用户无此优惠券");
        messages.put(23, "优惠券已经过期");
        messages.put(24, "优惠券已经使用过了");
        messages.put(25, "用户没有发起使用优惠券的请求");
        messages.put(26, "不是优惠券发行商");

        messages.put(27, "不是认证的商家不能创建活动");
        messages.put(28, "获取职业认证信息失败 或者 改用户从没有上传过认证信息");
        messages.put(29, "获取商家认证信息失败，可能该商家还没有上传用户信息");
        messages.put(30, "更新商家认证信息失败");
        messages.put(31, "没有发布权限");
        messages.put(32, "发布动态失败");
        messages.put(33, "密码不正确或用户不存在");
        messages.put(34, "评论内容过长");
        messages.put(35, "动态内容不存在或者已经删除");
        messages.put(36, "回复评论人信息不存在");
        messages.put(37, "用户已经被封号");
        messages.put(38, "转载来源不存在");
        messages.put(39, "转载失败");
        messages.put(40, "行业id为空");
        messages.put(41, "通讯录参数为空");
        messages.put(42, "上传通讯录异常");
        messages.put(43, "上传通讯录处理失败");
        messages.put(44, "用户退出失败");
        messages.put(45, "用户关注朋友失败");
        messages.put(46, "获取好友失败");
        messages.put(47, "行业id错误");
        messages.put(48, "用户注册成功登录失败");
        messages.put(49, "不是商家账户类型");
        messages.put(50, "不是个人账户类型");
        messages.put(51, "通讯录参数为空");
        messages.put(52, "更新头像昵称失败");
        messages.put(53, "用户关注朋友失败");
        messages.put(54, "该用户已经关注过了");
        messages.put(55, "该用户不是你关注的不能取消");
        messages.put(56, "账户为null,或者账户类型错误要查找粉丝账户类型必须为商家");
        messages.put(57, "获取好友粉丝列表失败");
        messages.put(58, "身份证格式错误");
        messages.put(59, "提交商业认证失败");
        messages.put(60, "更新商业认证失败");
        messages.put(61, "提交职业认证失败");
        messages.put(62, "更新职业认证失败");
        messages.put(63, "权限不足");
        // Keys jump from 63 to 71 here, so codes 64 to 70 have no message and look up as null.
        messages.put(71, "处理个人认证失败");
        messages.put(72, "行业id错误");
        messages.put(73, "行业查询错误");
        messages.put(74, "账户类型不匹配");
        messages.put(75, "优惠券文本说明有特殊字符");
        messages.put(76, "不是正整数");
        messages.put(77, "现金优惠券创建失败");
        messages.put(78, "霸王优惠券创建失败");
        messages.put(79, "霸王优惠券说明获取失败");
        messages.put(80, "行政区信息为空");
        messages.put(81, "行政区id可能有误");
        messages.put(82, "经纬度为空");
        messages.put(83, "还有正在审核数据不能更改");
        messages.put(84, "获取主页信息失败");
        messages.put(85, "获取个人认证失败");
        messages.put(86, "动态获取失败");
        messages.put(87, "回复失败");
        messages.put(88, "评论失败");
        messages.put(89, "点赞失败");
        messages.put(90, "点赞存在");
        messages.put(91, "搜索失败");
        messages.put(92, "优惠券领取失败");
        messages.put(93, "权限不足");
        messages.put(94, "账户没有认证");

        messages.put(95, "操作失败");
        messages.put(96, "券不存在");
        messages.put(97, "商家没有此优惠券");
        messages.put(98, "账号已经修改过");
        messages.put(99, "商家认证通过,不能修改地区");
        messages.put(100, "账号重复已经存在");
        messages.put(101, "优惠券错误 你没有这张优惠券不能发布");
        messages.put(102, "动态不存在");
        messages.put(103, "这条评论不存在");
        messages.put(104, "请完善资料");
        messages.put(105, "职业认证重复");
        messages.put(106, "职业认证不能全部删除");
        messages.put(107, "不能自己回复自己");
        messages.put(108, "获取图片失败");
        messages.put(109, "没有位置信息");
        messages.put(110, "账户不存在");
        messages.put(111, "重复完善信息");
        messages.put(112, "重复发布优惠卷");
        messages.put(113, "优惠卷渠道错误");
        messages.put(114, "券码不存在");
        messages.put(115, "日期不准确");
        messages.put(116, "优惠券发布数量超过3张");
        messages.put(117, "账户不存在");
        messages.put(118, "自己不能关注自己");
        messages.put(119, "活动已过期");
        messages.put(120, "未加入活动");
        messages.put(121, "奖品领完了");
        messages.put(122, "已经领取了");
        messages.put(123, "活动不存在");
        messages.put(124, "邀请码错误");

        messages.put(125, "邀请码错误.邀请码输入的是手机号码 但此手机号码可能没注册");
        messages.put(126, "请求参数异常");
        messages.put(127, "该功能需要升级客户端");

        messages.put(128, "旧密码错误");
        messages.put(129, "请求成功数据格式错误");

        messages.put(130, "背景图片数量不正确不能够删除第一张");
        messages.put(131, "背景图片数量不正确超出8张");

        messages.put(132, "邀请朋友数量不够");

        messages.put(133, "商品分类不存在");
        messages.put(134, "商品分类中存在商品");
        messages.put(135, "商家没有开通店铺");

        // Codes 136 and 137 carry text that names a server request rather than wording meant for
        // users.
        messages.put(136, "请求转发 getUser");
        messages.put(137, "请求转发 goodsCategoryList");

        messages.put(138, "存在相同商品分类名");


        messages.put(139, "金额错误");

        messages.put(140, "店铺创始人错误");
        messages.put(140, "店铺存在并且有效");
        messages.put(142, "银行卡号错误");
        messages.put(143, "不支持此银行");
        messages.put(144, "支付密码错误");
        messages.put(145, "订单已支付");
        messages.put(146, "余额不足");
        messages.put(147, "银行卡不存在");
        messages.put(148, "银行卡绑定错误");
        messages.put(149, "请先设置钱包支付密码");
        messages.put(150, "该订单未支付");
        messages.put(151, "该订单状态不能取消");

        messages.put(152, "请登录个人版本应用");
        messages.put(153, "请登录商家版本应用");
        messages.put(154, "今天已有提现, 请明天再提");


        messages.put(155, "店铺非营业阶段");
        messages.put(155, "时间选择不对,选择的送达或到店时间不能小于当前时间");
        // Runs after every put and after the field initializer of debug, so class initialization
        // ends with debug false.
        debug = false;
    }


    /**
     * Mutable static starting at 2 that nothing in this class reads. As a plain non-volatile
     * field, a change made on one thread has no guaranteed visibility on other threads.
     */
    public static int RETRY_LIMIT = 2;
}
