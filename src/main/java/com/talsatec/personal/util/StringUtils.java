package com.talsatec.personal.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * 字符串工具：判空、金额和距离格式化、各类输入校验、SHA-256
 */
public class StringUtils {

    /**
     * 手机号：1 开头的 11 位数字
     */
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");

    /**
     * 验证码、支付密码：6 位数字
     */
    private static final Pattern VERIFY_CODE = Pattern.compile("^\\d{6}$");

    /**
     * 账户：6 到 15 个英文字母或数字
     */
    private static final Pattern ACCOUNT = Pattern.compile("^[A-Za-z0-9]{6,15}$");

    /**
     * 中文姓名（可含间隔号），至少两个字
     */
    private static final Pattern CHINESE_NAME = Pattern.compile("^[\\u4e00-\\u9fa5·]{2,20}$");

    private static final Pattern IP = Pattern.compile("^((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)$");

    private static final Pattern DOMAIN = Pattern.compile("^([A-Za-z0-9]([A-Za-z0-9-]*[A-Za-z0-9])?\\.)+[A-Za-z]{2,}$");

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    /**
     * 金额保留 scale 位小数（四舍五入），例如 formatAmount(12.5, 2) 为 "12.50"
     */
    public static String formatAmount(double amount, int scale) {
        return formatAmount(String.valueOf(amount), scale);
    }

    /**
     * 服务器以字符串返回的金额，同上
     */
    public static String formatAmount(String amount, int scale) {
        return new BigDecimal(amount).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * 不重复的字符串，用作上传文件名
     */
    public static String getUniqueString() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * 米转成显示文字：不足 1000 米显示 "xxxm"，否则显示一位小数的 "x.xkm"
     */
    public static String m2KM(double meters) {
        if (meters < 1000) {
            return (int) meters + "m";
        }
        return new BigDecimal(meters / 1000).setScale(1, RoundingMode.HALF_UP).toPlainString() + "km";
    }

    /**
     * 银行卡号只显示前 4 位和后 4 位
     */
    public static String hideCreditNumber(String cardNumber) {
        if (isEmpty(cardNumber) || cardNumber.length() <= 8) {
            return cardNumber;
        }
        return cardNumber.substring(0, 4) + " **** **** " + cardNumber.substring(cardNumber.length() - 4);
    }

    /**
     * 页面里的自定义协议链接，例如 "xxx://public//getToken"，不区分大小写
     */
    public static boolean isPPSHProtocol(String url, String protocol) {
        return !isEmpty(url) && url.toLowerCase().contains(protocol.toLowerCase());
    }

    public static boolean isValidatePhoneNumber(String phone) {
        return !isEmpty(phone) && PHONE.matcher(phone).matches();
    }

    public static boolean isValidateVerifyCode(String code) {
        return !isEmpty(code) && VERIFY_CODE.matcher(code).matches();
    }

    /**
     * 注册、修改密码：长度 6-16，不能包含空格，不能是 9 位以下的纯数字
     */
    public static boolean isValidatePassword(String password) {
        return isValidatePasswordByLogin(password) && !password.matches("^\\d{1,8}$");
    }

    /**
     * 登录时只校验长度 6-16 且不含空白字符
     */
    public static boolean isValidatePasswordByLogin(String password) {
        return !isEmpty(password) && password.matches("^\\S{6,16}$");
    }

    public static boolean isValidateAccount(String account) {
        return !isEmpty(account) && ACCOUNT.matcher(account).matches();
    }

    /**
     * 昵称：去掉首尾空白后 1 到 12 个字
     */
    public static boolean isValidateNickname(String nickname) {
        return !isEmpty(nickname) && nickname.trim().length() > 0 && nickname.trim().length() <= 12;
    }

    public static boolean isChineseName(String name) {
        return !isEmpty(name) && CHINESE_NAME.matcher(name).matches();
    }

    public static boolean isValidServIP(String ip) {
        return !isEmpty(ip) && IP.matcher(ip).matches();
    }

    public static boolean isValidServPort(int port) {
        return port > 0 && port <= 65535;
    }

    public static boolean isValidDomainName(String domain) {
        return !isEmpty(domain) && DOMAIN.matcher(domain).matches();
    }

    /**
     * SHA-256 摘要，小写十六进制
     */
    public static String encodeToSHA256(String str) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] bytes = digest.digest(str.getBytes(Charset.forName("UTF-8")));
            StringBuilder hex = new StringBuilder();
            for (byte b : bytes) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            LogUtils.e("StringUtils", e);
            return null;
        }
    }
}
