package com.zenbevio.secure.resources;

import java.util.HashMap;
import java.util.Map;

/**
 * The pay pages' resources, built in code: view ids, texts, colours and dimensions.
 * CustomConfig.properties may override the table values (UiHelper.loadConfig).
 */
public class ResourceTables {

    /** ids of the code-built views */
    public static class IdRes {
        public static final int AGREEMENT = 0x7a0001;
        public static final int BANK_NAME = 0x7a0002;
        public static final int CARD_KIND = 0x7a0003;
        public static final int CARD_NUMBER = 0x7a0004;
        public static final int CVV = 0x7a0005;
        public static final int CVV_LAYOUT = 0x7a0006;
        public static final int EXPIRY = 0x7a0007;
        public static final int EXPIRY_LAYOUT = 0x7a0008;
        public static final int FEE = 0x7a0009;
        public static final int HIDDEN_PANEL = 0x7a000a;
        public static final int INTRO = 0x7a000b;
        public static final int INTRO_ICON = 0x7a000c;
        public static final int MERCHANT = 0x7a000d;
        public static final int NEXT_BUTTON = 0x7a000e;
        public static final int ORDER = 0x7a000f;
        public static final int SMS_BUTTON = 0x7a0010;
        public static final int SMS_CODE = 0x7a0011;
        public static final int acctNameEdit = 0x7a0012;
        public static final int acctNameRow = 0x7a0013;
        public static final int acctNameTipIcon = 0x7a0014;
        public static final int authIdCardLink = 0x7a0015;
        public static final int bankHintText = 0x7a0016;
        public static final int bankInfoRow = 0x7a0017;
        public static final int bankName = 0x7a0018;
        public static final int bankNameText = 0x7a0019;
        public static final int bankSupportText = 0x7a001a;
        public static final int bankTitleText = 0x7a001b;
        public static final int buttonBar = 0x7a001c;
        public static final int cardHelpIcon = 0x7a001d;
        public static final int cardHint = 0x7a001e;
        public static final int cardInput = 0x7a001f;
        public static final int cardList = 0x7a0020;
        public static final int cardListView = 0x7a0021;
        public static final int cardName = 0x7a0022;
        public static final int cardNoEdit = 0x7a0023;
        public static final int cardNoTipIcon = 0x7a0024;
        public static final int cardPanel = 0x7a0025;
        public static final int cardStatus = 0x7a0026;
        public static final int cardTail = 0x7a0027;
        public static final int cardTypeFirst = IdRes.tabDefault;
        public static final int cardTypeGroup = 0x7a0029;
        public static final int cardTypeSecond = IdRes.tabOther;
        public static final int cardTypeText = 0x7a002b;
        public static final int contentFrame = 0x7a002c;
        public static final int creditCvv2Icon = 0x7a002d;
        public static final int creditTimeIcon = 0x7a002e;
        public static final int cvv2Edit = 0x7a002f;
        public static final int cvv2Row = 0x7a0030;
        public static final int errorRow = 0x7a0031;
        public static final int expiryRow = 0x7a0032;
        public static final int expiryText = 0x7a0033;
        public static final int footerRow = 0x7a0034;
        public static final int formLayout = 0x7a0035;
        public static final int helpRow = 0x7a0036;
        public static final int idNoEdit = 0x7a0037;
        public static final int idTypeLabel = 0x7a0038;
        public static final int idTypeText = 0x7a0039;
        public static final int infoLayout = 0x7a003a;
        public static final int introText = 0x7a003b;
        public static final int keyboardLayout = 0x7a003c;
        public static final int limitText = 0x7a003d;
        public static final int loadingText = 0x7a003e;
        public static final int lockIndicator = 0x7a003f;
        public static final int lockPatternView = 0x7a0040;
        public static final int messageText = 0x7a0041;
        public static final int mobileEdit = 0x7a0042;
        public static final int mobileTipIcon = 0x7a0043;
        public static final int monthNext = 0x7a0044;
        public static final int monthPrev = 0x7a0045;
        public static final int nextButton = 0x7a0046;
        public static final int patternHint = 0x7a0047;
        public static final int payButton = 0x7a0048;
        public static final int payIntroIcon = 0x7a0049;
        public static final int payIntroText = 0x7a004a;
        public static final int resendButton = 0x7a004b;
        public static final int sendSmsButton = 0x7a004c;
        public static final int smsEdit = 0x7a004d;
        public static final int smsHint = 0x7a004e;
        public static final int smsHintText = 0x7a004f;
        public static final int smsInput = 0x7a0050;
        public static final int smsTitle = 0x7a0051;
        public static final int spareRow = 0x7a0052;
        public static final int tabDefault = 0x7a0053;
        public static final int tabOther = 0x7a0054;
        public static final int titleBar = 0x7a0055;
        public static final int titleRightIcon = 0x7a0056;
        public static final int titleText = 0x7a0057;
        public static final int yearNext = 0x7a0058;
        public static final int yearPrev = 0x7a0059;
    }

    /** ids of the pages' and dialogs' views */
    public static class Ids {
        public static final int PAY_RESULT_CALL = 0x7a005a;
        public static final int PAY_RESULT_CLOSE = 0x7a005b;
        public static final int PAY_RESULT_HINT = 0x7a005c;
        public static final int PAY_RESULT_MESSAGE = 0x7a005d;
        public static final int PAY_RESULT_RETRY = 0x7a005e;
        public static final int TITLE_BACK = 0x7a005f;
        public static final int TITLE_CLOSE = 0x7a0060;
        public static final int agreementText = 0x7a0061;
        public static final int bankInfoText = 0x7a0062;
        public static final int bankInfoView = 0x7a0063;
        public static final int bankName = IdRes.bankName;
        public static final int bankStatus = IdRes.cardStatus;
        public static final int bottomLayout = 0x7a0064;
        public static final int cardList = IdRes.cardList;
        public static final int cardNumberEdit = 0x7a0065;
        public static final int cardNumberInput = 0x7a0066;
        public static final int cardNumberLayout = 0x7a0067;
        public static final int cardSelect = 0x7a0068;
        public static final int cardTail = IdRes.cardTail;
        public static final int cardText = 0x7a0069;
        public static final int confirmButton = 0x7a006a;
        public static final int creditCvv2Icon = IdRes.creditCvv2Icon;
        public static final int creditTimeIcon = IdRes.creditTimeIcon;
        public static final int cvvEdit = 0x7a006b;
        public static final int cvvInput = 0x7a006c;
        public static final int cvvLayout = 0x7a006d;
        public static final int cvvView = 0x7a006e;
        public static final int errorText = 0x7a006f;
        public static final int expiryDateText = 0x7a0070;
        public static final int expiryEdit = 0x7a0071;
        public static final int expiryLayout = 0x7a0072;
        public static final int expiryText = IdRes.expiryText;
        public static final int expiryView = 0x7a0073;
        public static final int extraRow2View = 0x7a0074;
        public static final int extraRowView = 0x7a0075;
        public static final int formLayout = IdRes.formLayout;
        public static final int goodsInfo = 0x7a0076;
        public static final int groupTitle = 0x7a0077;
        public static final int helpIcon1 = 0x7a0078;
        public static final int helpIcon2 = 0x7a0079;
        public static final int helpIcon3 = 0x7a007a;
        public static final int helpIcon4 = 0x7a007b;
        public static final int hintText = 0x7a007c;
        public static final int idTypeList = 0x7a007d;
        public static final int idTypeRow = 0x7a007e;
        public static final int idView = 0x7a007f;
        public static final int itemAction = 0x7a0080;
        public static final int itemCheck = 0x7a0081;
        public static final int itemName = 0x7a0082;
        public static final int keyboardView = 0x7a0083;
        public static final int limitText = IdRes.limitText;
        public static final int monthNext = IdRes.monthNext;
        public static final int monthPrev = IdRes.monthPrev;
        public static final int monthText = 0x7a0084;
        public static final int nameEdit = 0x7a0085;
        public static final int payIntroText = IdRes.payIntroText;
        public static final int phoneEdit = 0x7a0086;
        public static final int phoneInput = 0x7a0087;
        public static final int phoneLayout = 0x7a0088;
        public static final int smsButton = 0x7a0089;
        public static final int smsEdit = IdRes.smsEdit;
        public static final int smsHint = IdRes.smsHint;
        public static final int smsInput = IdRes.smsInput;
        public static final int webView = 0x7a008a;
        public static final int yearNext = IdRes.yearNext;
        public static final int yearPrev = IdRes.yearPrev;
        public static final int yearText = 0x7a008b;
    }

    public static final int Id_button_resend = 0x7a008c;
    public static final int Id_mobile_label = 0x7a008d;
    public static final int Id_provide_input = 0x7a008e;
    public static final String String_yt_bind_cardsms_time = "%s秒";
    public static final String String_yt_common_cancel = "取消";
    public static final String String_yt_common_confirm = "确定";
    public static final String String_yt_dialog_sms_empty = "请输入短信验证码";
    public static final String String_yt_dialog_sms_send_hint = "验证码已发送至%s";
    public static final String String_yt_dialog_sms_title = "短信验证";
    public static final String String_yt_dialog_sms_title_verify = "短信验证";
    public static final String String_yt_paypw_dialog_action = "去设置";
    public static final String String_yt_paypw_dialog_msg = "请设置手势密码";
    public static final String String_yt_tel_label_plh = "手机号 %s";
    public static final String String_yt_title_submit = "提交";

    /** texts */
    public static class Strings {
        public static final String CARD_QUERY_HINT = "正在查询卡信息...";
        public static final String EXPIRY_DATE_FORMAT = "%s/%s";
        public static final String LOADING_PROGRESS = "正在加载...";
        public static final String PAYING_PROGRESS = "正在支付...";
        public static final String PAY_FAILURE_HINT = "签约未成功，请稍后再试";
        public static final String PAY_PROCESSING_HINT = "交易处理中，请稍后查询结果";
        public static final String RESEND_CODE = "重新获取";
        public static final String RESEND_CODE_COUNTDOWN = "%s秒后重发";
        public static final String VERIFY_PROGRESS = "正在验证...";
        public static final String agreementLabel = "同意《用户协议》";
        public static final String agreementTitle = "用户协议";
        public static final String bankBlocked = "该卡已冻结";
        public static final String bankListTitle = "支持的银行";
        public static final String bankQueryFailed = "查询银行信息失败";
        public static final String bankSuspended = "该银行暂停服务";
        public static final String bindCardMessage = "正在绑卡支付...";
        public static final String boundAgreementLabel = "同意《快捷支付协议》";
        public static final String cancel = "取消";
        public static final String cardInfoFormat = "%s %s(尾号%s)";
        public static final String cardKindLabel = "卡类型";
        public static final String cardListTitle = "我的银行卡";
        public static final String cardNumberEmpty = "请输入卡号";
        public static final String cardTailFormat = "尾号%s";
        public static final String confirm = "确定";
        public static final String confirmPay = "确认支付";
        public static final String countdownFormat = "%s秒";
        public static final String creditCard = "信用卡";
        public static final String creditCvv2Message = "CVV2是卡背面签名栏的后三位数字，如有疑问请联系%s";
        public static final String creditCvv2Title = "什么是CVV2";
        public static final String creditTimeMessage = "有效期印在卡片正面，如有疑问请联系%s";
        public static final String creditTimeTitle = "什么是有效期";
        public static final String cvvEmpty = "请输入CVV2";
        public static final String debitCard = "储蓄卡";
        public static final String deleteCardConfirm = "删除";
        public static final String deleteCardPrompt = "确定删除这张银行卡吗？";
        public static final String deletingCardMessage = "正在删除...";
        public static final String expiryDateFormat = "%s/%s";
        public static final String expiryFormat = "%s/%s";
        public static final String groupOtherTypes = "其他银行";
        public static final String groupTypeOne = "常用银行";
        public static final String helpMessage = "请核对卡信息，如有疑问请联系%s";
        public static final String helpTitle = "帮助";
        public static final String idTypeFixedText = "身份证";
        public static final String idTypeSelectText = "选择证件类型";
        public static final String invalidCardNumber = "卡号不正确";
        public static final String invalidCvv = "CVV2不正确";
        public static final String invalidExpiry = "有效期不正确";
        public static final String invalidName = "姓名不正确";
        public static final String invalidPhone = "手机号不正确";
        public static final String messageTitle = "提示";
        public static final String monthFormat = "%s月";
        public static final String otherCardKindLabel = "其他卡";
        public static final String payMessage = "正在支付...";
        public static final String phoneEmpty = "请输入手机号";
        public static final String resendLabel = "重发";
        public static final String selectDateTitle = "选择有效期";
        public static final String smsCodeEmpty = "请输入短信验证码";
        public static final String smsPayHint = "验证码已发送到您的手机";
        public static final String titleCardInfo = "补充卡信息";
        public static final String titleCardInfoPrepay = "补充卡信息（预付）";
    }

    /** texts of the pages */
    public static class StringRes {
        public static final String AGREEMENT_CHECKED = "同意《快捷支付服务协议》";
        public static final String AGREEMENT_UNCHECKED = "查看《快捷支付服务协议》";
        public static final String COUNTDOWN_FORMAT = "%s秒后重发";
        public static final String DATE_FORMAT = "%s/%s年";
        public static final String NEXT_TEXT = "下一步";
        public static final String SMS_REQUEST_TYPE = "sign_sms";
        public static final String amountUnit = "元";
        public static final String ban = "冻结";
        public static final String bankSupportFormat = "支持%s家银行";
        public static final String cancel = "取消";
        public static final String cardHintFormat = "验证%s%s(尾号%s)持卡人身份";
        public static final String cardNotSupported = "暂不支持该卡";
        public static final String cardTypeDefault = "储蓄卡";
        public static final String cardTypeForTypeOne = "信用卡";
        public static final String cardTypeLabel = "信用卡";
        public static final String cardTypeLabelOther = "储蓄卡";
        public static final String ccard = "储蓄卡";
        public static final String countdownFormat = "%s秒";
        public static final String creditCvv2Message = "CVV2是卡背面签名栏的后三位数字，如有疑问请联系%s";
        public static final String creditCvv2Title = "什么是CVV2";
        public static final String creditTimeMessage = "有效期印在卡片正面，如有疑问请联系%s";
        public static final String creditTimeTitle = "什么是有效期";
        public static final String dcard = "信用卡";
        public static final String defaultAgreement = "《快捷支付服务协议》";
        public static final String expiryFormat = "%s/%s";
        public static final String formTitleAlternate = "填写卡信息";
        public static final String formTitleBound = "已绑定的卡";
        public static final String formTitleDefault = "银行卡支付";
        public static final String formTitleIdType = "证件信息";
        public static final String format_card = "%s%s(尾号%s)";
        public static final String format_dateYYMM = "%s/%s";
        public static final String idCardAgreement = "同意《身份验证协议》";
        public static final String idTypeLabel = "证件类型";
        public static final String invalidAcctName = "请输入正确的持卡人姓名";
        public static final String invalidCardNo = "请输入正确的卡号";
        public static final String invalidCvv2 = "请输入正确的CVV2";
        public static final String invalidIdNo = "请输入正确的身份证号";
        public static final String invalidMobile = "请输入正确的手机号";
        public static final String otherCard = "使用其他卡";
        public static final String patternMismatch = "两次绘制的手势不一致";
        public static final String patternRepeatHint = "请再次绘制手势密码";
        public static final String patternSetHint = "请绘制手势密码";
        public static final String patternSetSuccess = "手势密码设置成功";
        public static final String patternSetTitle = "设置手势密码";
        public static final String patternSubmitText = "正在提交...";
        public static final String patternTooShort = "至少连接4个点";
        public static final String patternVerifyHint = "请绘制手势密码";
        public static final String patternVerifyText = "正在验证...";
        public static final String payIntroBound = "已绑定的卡可直接支付";
        public static final String payIntroNormal = "快捷支付说明";
        public static final String payingMessage = "正在支付...";
        public static final String selectBankHint = "请选择银行";
        public static final String sendSmsText = "获取验证码";
        public static final String smsHint = "短信验证码";
        public static final String smsPhoneHintFormat = "验证码已发送至%s";
        public static final String submitText = "确定";
        public static final String suspension = "暂停服务";
        public static final String tipMessageFormat = "如有疑问请联系%s";
        public static final String tipTitle = "提示";
    }

    /** keys of the dimension tables */
    public static class ResDimens {
        public static final int sideMargin = 1;
        public static final int inputHeight = 2;
        public static final int inputTopMargin = 3;
        public static final int buttonTextSize = 4;
    }

    /** texts that CustomConfig.properties may override */
    public static class StringTable {
        private static StringTable instance;
        public final Map<String, Object> values = new HashMap<String, Object>();

        private StringTable() {
            values.put("ll_title", "银行卡支付");
            values.put("ll_googds_info", "%s %s");
            values.put("ll_googds_info_prepay", "预付 %s %s");
        }

        public static synchronized StringTable getInstance() {
            if (instance == null) {
                instance = new StringTable();
            }
            return instance;
        }
    }

    /** colours that CustomConfig.properties may override */
    public static class ColorTable {
        private static ColorTable instance;
        public final Map<String, Object> values = new HashMap<String, Object>();

        private ColorTable() {
            values.put("ll_stand_blue_color", "#2B8BE8");
            values.put("ll_edittext_stroke", "#2B8BE8");
            values.put("ll_button_normal", "#A0C8F0");
            values.put("ll_button_bright", "#2B8BE8");
            values.put("ll_button_text_normal", "#FFFFFF");
            values.put("ll_button_text_disable", "#E0E0E0");
            values.put("ll_dialog_bg_color", "#FFFFFF");
            values.put("ll_bankselect_divider_normal", "#D7D7D7");
            values.put("ll_bankselect_divider_select", "#2B8BE8");
        }

        public static synchronized ColorTable getInstance() {
            if (instance == null) {
                instance = new ColorTable();
            }
            return instance;
        }
    }

    /** whole numbers (dp) that CustomConfig.properties may override */
    public static class IntTable {
        private static IntTable instance;
        public final Map<String, Object> values = new HashMap<String, Object>();

        private IntTable() {
        }

        public static synchronized IntTable getInstance() {
            if (instance == null) {
                instance = new IntTable();
            }
            return instance;
        }
    }

    /** dimensions (dp; text size in sp) by ResDimens key */
    static class DimenTable {
        public final Map<Integer, Integer> values = new HashMap<Integer, Integer>();

        DimenTable(int side, int input, int top, int text) {
            values.put(ResDimens.sideMargin, side);
            values.put(ResDimens.inputHeight, input);
            values.put(ResDimens.inputTopMargin, top);
            values.put(ResDimens.buttonTextSize, text);
        }
    }

    public static class TabletDimenTable extends DimenTable {
        private static final TabletDimenTable instance = new TabletDimenTable();

        private TabletDimenTable() {
            super(24, 56, 16, 18);
        }

        public static TabletDimenTable getInstance() {
            return instance;
        }
    }

    public static class PortraitDimenTable extends DimenTable {
        private static final PortraitDimenTable instance = new PortraitDimenTable();

        private PortraitDimenTable() {
            super(16, 44, 12, 16);
        }

        public static PortraitDimenTable getInstance() {
            return instance;
        }
    }

    public static class SmallDimenTable extends DimenTable {
        private static final SmallDimenTable instance = new SmallDimenTable();

        private SmallDimenTable() {
            super(12, 40, 8, 14);
        }

        public static SmallDimenTable getInstance() {
            return instance;
        }
    }
}
