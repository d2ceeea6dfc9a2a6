// Stand-in for the app's server (which cannot be had): the wallet paths of MockServer — balances by kind, bills by
// month and day (from Account.bills, so other paths' payments and refunds show too), withdrawals, the bound
// withdrawal card, the pay password (SMS code, check, set), points, supported banks and regions, and the real-name
// state the card binding asks for. Seed wallets come from seed.json "wallets".
//
// Bill types (model.Bill: under 20 income, 20-29 expense, 30-39 frozen); the last digit is the kind, as Bill's
// TYPE_* constants and FragmentBill's types 2-6 read it: 2 分润, 5 退款, 6 返现, 7 消费返现, 8 海淘补贴 (other income
// counts as 退款); 23 提现, other expenses 消费.
package com.talsatec.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talsatec.server.MockServer.Call;
import com.talsatec.server.MockServer.Handler;
import com.talsatec.server.ServerState.Account;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class WalletApi {

    static final int KIND_PROFIT = 2;
    static final int KIND_WITHDRAW = 3;
    static final int KIND_CONSUME = 4;
    static final int KIND_REFUND = 5;
    static final int KIND_CASHBACK = 6;
    static final int KIND_CON_RET = 7;
    static final int KIND_HT_SUBSIDY = 8;
    static final int BILL_WITHDRAW = 20 + KIND_WITHDRAW;
    static final int PAGE_SIZE = 10;
    static final long DAY = 24 * 3600 * 1000L;

    private final ServerState state;
    /** 用户 dmId -> 绑定的提现卡（model.BankInfo 的形状） */
    private final Map<Long, List<JSONObject>> cards = new HashMap<>();
    /** 用户 dmId -> 提现申请：账单 dmId -> {kind, status, bankName, tailNumber} */
    private final Map<Long, Map<Long, JSONObject>> withdrawals = new HashMap<>();
    /** 用户 dmId -> 积分流水（model.Coin 的形状），最新在前 */
    private final Map<Long, List<JSONObject>> points = new HashMap<>();
    private long nextCardId = 1;

    WalletApi(ServerState state) {
        this.state = state;
        JSONArray wallets = state.seed.getJSONArray("wallets");
        for (int i = 0; wallets != null && i < wallets.size(); i++) {
            seedWallet(wallets.getJSONObject(i));
        }
    }

    void addRoutes(Map<String, Handler> routes, Map<String, Handler> prefixRoutes) {
        routes.put("v1.0/userwallet/getUserWalletByUserId", this::getUserWallet);
        routes.put("v1.0/userwallet/getMyWalletAndBankCard", this::getMyWalletAndBankCard);
        routes.put("v1.0/userwallet/checkExistPayPwd", this::checkExistPayPwd);
        routes.put("v1.0/wallet/sendPayPwdCode", this::sendPayPwdCode);
        routes.put("v1.0/userwallet/verificationCode", this::verificationCode);
        routes.put("v1.0/wallet/setPayPwd", this::setPayPwd);
        routes.put("v1.0/wallet/bindingBankCard", this::bindingBankCard);
        routes.put("v1.0/wallet/delBindingBank", this::delBindingBank);
        prefixRoutes.put("v1.0/userwallet/calcWithdrawals/", this::calcWithdrawals);
        routes.put("v1.0/userwallet/applyWithdrawals", this::applyWithdrawals);
        routes.put("v1.0/userwallet/listReconciliationsByGroup", call -> cheConMonth(call, false));
        routes.put("v1.0/userwallet/listUserConsumptionFlowsByGroup", call -> cheConMonth(call, true));
        routes.put("v1.0/userwallet/listRunFlowsByGroup", call -> kindMonth(call, KIND_PROFIT));
        routes.put("v1.0/userwallet/listReimburseFlowsByGroup", call -> kindMonth(call, KIND_REFUND));
        routes.put("v1.0/userwallet/listCashBackFlowsByGroup", call -> kindMonth(call, KIND_CASHBACK));
        routes.put("v1.0/userwallet/listConsumeFlowsByGroup", call -> kindMonth(call, KIND_CON_RET));
        routes.put("v1.0/userwallet/listHtSubsidyFlowsByGroup", call -> kindMonth(call, KIND_HT_SUBSIDY));
        routes.put("v1.0/userwallet/listReconciliations", call -> dayList(call, 0));
        routes.put("v1.0/userwallet/listUserConsumptionFlows", call -> dayList(call, KIND_CONSUME));
        routes.put("v1.0/userwallet/listRunFlows", call -> dayList(call, KIND_PROFIT));
        routes.put("v1.0/userwallet/listReimburseFlows", call -> dayList(call, KIND_REFUND));
        routes.put("v1.0/userwallet/listCashBackFlows", call -> dayList(call, KIND_CASHBACK));
        routes.put("v1.0/userwallet/listConsumeFlows", call -> dayList(call, KIND_CON_RET));
        routes.put("v1.0/userwallet/listHtSubsidyFlows", call -> dayList(call, KIND_HT_SUBSIDY));
        routes.put("v1.0/userwallet/listExtractApply", this::listExtractApply);
        routes.put("v1.0/userwallet/getQueryTypes", this::getQueryTypes);
        prefixRoutes.put("v1.0/wallet/findMoneyLogs/", this::findMoneyLogs);
        prefixRoutes.put("v1.0/wallet/findWalletShowByMonthCount/", this::findWalletShowByMonthCount);
        prefixRoutes.put("v1.0/wallet/findGoldLogs/", this::findGoldLogs);
        // 银行、地区与实名状态也有别的页面要：别处已登记时用那边的
        routes.putIfAbsent("v1.0/config/getBankList", this::getBankList);
        routes.putIfAbsent("v1.0/config/getRegionForAndroid", this::getRegionForAndroid);
        routes.putIfAbsent("v1.0/approve/person/show", this::personShow);
    }

    // ------------------------------------------------------------------ 余额

    /** 账单的种类：见文件开头；冻结为 -1 */
    static int kindOf(JSONObject bill) {
        int type = bill.getIntValue("type");
        if (type >= 20 && type < 30) {
            return type % 10 == KIND_WITHDRAW ? KIND_WITHDRAW : KIND_CONSUME;
        }
        if (type > 0 && type < 20) {
            int kind = type % 10;
            return kind == KIND_PROFIT || kind == KIND_CASHBACK || kind == KIND_CON_RET || kind == KIND_HT_SUBSIDY
                    ? kind : KIND_REFUND;
        }
        return -1;
    }

    /** 提现记在哪一种余额上：按提现申请；其余账单按种类 */
    private int sourceKind(Account account, JSONObject bill) {
        JSONObject apply = withdrawalsOf(account).get(bill.getLongValue("dmId"));
        return apply != null ? apply.getIntValue("kind") : kindOf(bill);
    }

    /** 一种余额：这一种的收入减去从它提走的；分润还减去钱包付款 */
    private double balance(Account account, int kind) {
        double sum = 0;
        for (JSONObject bill : account.bills) {
            if (kindOf(bill) == kind) {
                sum += bill.getDoubleValue("money");
            } else if (kindOf(bill) == KIND_WITHDRAW && sourceKind(account, bill) == kind
                    || kindOf(bill) == KIND_CONSUME && kind == KIND_PROFIT) {
                // 钱包付款（订单、开通会员）从分润余额里扣，与 OrderApi 一样
                sum -= bill.getDoubleValue("money");
            }
        }
        return round(sum);
    }

    private double total(Account account, int kind) {
        double sum = 0;
        for (JSONObject bill : account.bills) {
            if (kindOf(bill) == kind) {
                sum += bill.getDoubleValue("money");
            }
        }
        return round(sum);
    }

    /** POST：model.UserPurseInfo */
    JSONObject getUserWallet(Call call) {
        Account account = state.byToken(call.token);
        if (account == null) {
            return MockServer.invalidToken();
        }
        JSONObject info = new JSONObject(true);
        info.put("totalAmount", round(account.money));
        info.put("extractTotalAmount", round(account.money));
        info.put("reconciliationTotalAmount", net(account.bills));
        info.put("runSubTotalAmount", balance(account, KIND_PROFIT));
        info.put("reimburseTotalAmount", balance(account, KIND_REFUND));
        info.put("totalSubsidyAmount", balance(account, KIND_CASHBACK));
        info.put("consumeTotalAmount", total(account, KIND_CON_RET));
        info.put("htsubsidyTotalAmount", total(account, KIND_HT_SUBSIDY));
        info.put("goodsTotalAmount", 0);
        int gold = 0;
        for (JSONObject coin : pointsOf(account)) {
            gold += coin.getIntValue("type") == 1 ? coin.getIntValue("goldNum") : -coin.getIntValue("goldNum");
        }
        info.put("goldTotalAmount", gold);
        info.put("hasPayPwd", account.payPwd != null);
        info.put("questionurl", state.baseUrl + "page/wallet/faq");
        return MockServer.ok(info);
    }

    /** GET：ResWalletBankCardObj {wallet: 三种可提现余额, bankList} */
    JSONObject getMyWalletAndBankCard(Call call) {
        Account account = state.byToken(call.token);
        if (account == null) {
            return MockServer.invalidToken();
        }
        JSONObject wallet = new JSONObject(true);
        wallet.put("runSubTotalAmount", balance(account, KIND_PROFIT));
        wallet.put("reimburseTotalAmount", balance(account, KIND_REFUND));
        wallet.put("cashBackTotalAmount", balance(account, KIND_CASHBACK));
        JSONObject data = new JSONObject(true);
        data.put("wallet", wallet);
        data.put("bankList", new JSONArray(new ArrayList<Object>(cardsOf(account))));
        return MockServer.ok(data);
    }

    // ------------------------------------------------------------------ 支付密码

    /** POST：设了支付密码为成功，否则 code 149 */
    JSONObject checkExistPayPwd(Call call) {
        Account account = state.byToken(call.token);
        if (account == null) {
            return MockServer.invalidToken();
        }
        return account.payPwd != null ? MockServer.ok(null) : MockServer.fail(149, "请先设置钱包支付密码");
    }

    /** POST：给本人手机发验证码（测试用 MockServer.smsCode("paypwd", 手机号) 读出） */
    JSONObject sendPayPwdCode(Call call) {
        Account account = state.byToken(call.token);
        if (account == null) {
            return MockServer.invalidToken();
        }
        state.issueSmsCode("paypwd", account.phone);
        return MockServer.ok(null);
    }

    /** POST code：只核对，不用掉（设密码时再用） */
    JSONObject verificationCode(Call call) {
        Account account = state.byToken(call.token);
        if (account == null) {
            return MockServer.invalidToken();
        }
        String code = state.smsCodes.get("paypwd:" + account.phone);
        return code != null && code.equals(call.param("code")) ? MockServer.ok(null) : MockServer.fail(7, "用户验证码不正确");
    }

    /** POST pwd（SHA-256）, authCode */
    JSONObject setPayPwd(Call call) {
        Account account = state.byToken(call.token);
        if (account == null) {
            return MockServer.invalidToken();
        }
        if (!AuthApi.isPwdHash(call.param("pwd"))) {
            return MockServer.fail(9, "用户密码格式错误");
        }
        if (!state.useSmsCode("paypwd", account.phone, call.param("authCode"))) {
            return MockServer.fail(7, "用户验证码不正确");
        }
        account.payPwd = call.param("pwd").toLowerCase();
        return MockServer.ok(null);
    }

    // ------------------------------------------------------------------ 提现卡

    /** POST cardNum, cardholderName, bankName, bankArea...：须已实名，且只绑一张；答 model.CreditCard */
    JSONObject bindingBankCard(Call call) {
        Account account = state.byToken(call.token);
        if (account == null) {
            return MockServer.invalidToken();
        }
        JSONObject auth = authOf(account);
        if (auth == null || auth.getIntValue("applyStatus") != 1) {
            return MockServer.fail(94, "账户没有认证");
        }
        String cardNum = call.has("cardNum") ? call.param("cardNum").replace(" ", "") : "";
        if (!cardNum.matches("^\\d{12,19}$")) {
            return MockServer.fail(142, "银行卡号错误");
        }
        if (!cardsOf(account).isEmpty()) {
            return MockServer.fail(148, "银行卡绑定错误");
        }
        if (!auth.getString("name").equals(call.param("cardholderName"))) {
            return MockServer.fail(148, "银行卡绑定错误");
        }
        JSONObject card = new JSONObject(true);
        card.put("dmId", nextCardId++);
        card.put("bankName", call.has("bankArea") ? call.param("bankName") + "(" + call.param("bankArea") + ")"
                : call.param("bankName"));
        card.put("cardNum", cardNum);
        card.put("cardholderName", auth.getString("name"));
        cardsOf(account).add(card);
        return MockServer.ok(card);
    }

    /** POST bankId：解绑自己的卡 */
    JSONObject delBindingBank(Call call) {
        Account account = state.byToken(call.token);
        if (account == null) {
            return MockServer.invalidToken();
        }
        String bankId = call.param("bankId");
        boolean removed = cardsOf(account).removeIf(card -> card.getString("dmId").equals(bankId));
        return removed ? MockServer.ok(null) : MockServer.fail(147, "银行卡不存在");
    }

    /** GET：实名状态 {authen: model.UserPersonAuthInfo 或 null}，出自资料的 authen 与 userPersion */
    JSONObject personShow(Call call) {
        Account account = state.byToken(call.token);
        if (account == null) {
            return MockServer.invalidToken();
        }
        JSONObject data = new JSONObject(true);
        data.put("authen", authOf(account));
        return MockServer.ok(data);
    }

    /** 资料里 authen 为 0 时没有认证；否则答 userPersion（没有时按通过、姓名取昵称） */
    private static JSONObject authOf(Account account) {
        if (account.profile.getIntValue("authen") == 0) {
            return null;
        }
        JSONObject auth = account.profile.getJSONObject("userPersion");
        if (auth == null) {
            auth = new JSONObject(true);
            auth.put("applyStatus", 1);
            auth.put("name", account.profile.getString("nickname"));
        }
        return auth;
    }

    // ------------------------------------------------------------------ 提现

    /** GET calcWithdrawals/{提现类型 4 分润 5 返现 6 退款}/{金额}：ResCalcWdMonObj，到第一张卡，不扣税 */
    JSONObject calcWithdrawals(Call call) {
        Account account = state.byToken(call.token);
        if (account == null) {
            return MockServer.invalidToken();
        }
        JSONObject check = checkWithdraw(account, call.tail.length > 0 ? call.tail[0] : null,
                call.tail.length > 1 ? call.tail[1] : null);
        if (check.getIntValue("code") != 0) {
            return check;
        }
        JSONObject card = cardsOf(account).get(0);
        double amount = check.getDoubleValue("data");
        JSONObject calc = new JSONObject(true);
        calc.put("actualArrival", amount);
        calc.put("arrivalAmount", amount);
        calc.put("taxDeductionRate", "0%");
        calc.put("bankName", card.getString("bankName"));
        calc.put("tailNumber", tailOf(card));
        calc.put("cardholderName", card.getString("cardholderName"));
        calc.put("paymentDate", System.currentTimeMillis());
        calc.put("arrivalDays", 3);
        calc.put("sourceType", Integer.parseInt(call.tail[0]));
        return MockServer.ok(calc);
    }

    /**
     * POST withdrawType, amount, payPwd（SHA-256）：核对支付密码与余额，从那一种余额与总余额扣去，记一笔提现账单
     * （提现中，到第一张卡）。答 {dmId 账单号}
     */
    JSONObject applyWithdrawals(Call call) {
        Account account = state.byToken(call.token);
        if (account == null) {
            return MockServer.invalidToken();
        }
        if (account.payPwd == null) {
            return MockServer.fail(149, "请先设置钱包支付密码");
        }
        if (!account.payPwd.equalsIgnoreCase(String.valueOf(call.param("payPwd")))) {
            return MockServer.fail(144, "支付密码错误");
        }
        JSONObject check = checkWithdraw(account, call.param("withdrawType"), call.param("amount"));
        if (check.getIntValue("code") != 0) {
            return check;
        }
        double amount = check.getDoubleValue("data");
        JSONObject card = cardsOf(account).get(0);
        JSONObject bill = state.addBill(account, BILL_WITHDRAW, "提现", amount, "");
        bill.put("objNum", "TX" + bill.getLongValue("dmId"));
        account.money = round(account.money - amount);
        JSONObject apply = new JSONObject(true);
        apply.put("kind", kindOfWithdrawType(call.param("withdrawType")));
        apply.put("status", 0);
        apply.put("bankName", card.getString("bankName"));
        apply.put("tailNumber", tailOf(card));
        withdrawalsOf(account).put(bill.getLongValue("dmId"), apply);
        JSONObject data = new JSONObject(true);
        data.put("dmId", bill.getLongValue("dmId"));
        return MockServer.ok(data);
    }

    /** 提现的规则：有卡、100 的整倍数、不超过那一种余额与总余额；成功时 data 为金额 */
    private JSONObject checkWithdraw(Account account, String withdrawType, String amountText) {
        int kind = kindOfWithdrawType(withdrawType);
        if (kind < 0) {
            return MockServer.fail(3, "请求参数错误");
        }
        if (cardsOf(account).isEmpty()) {
            return MockServer.fail(147, "银行卡不存在");
        }
        double amount;
        try {
            amount = Double.parseDouble(amountText);
        } catch (RuntimeException e) {
            return MockServer.fail(3, "请求参数错误");
        }
        if (amount < 100 || amount % 100 != 0) {
            return MockServer.fail(139, "金额错误");
        }
        if (amount > balance(account, kind) || amount > account.money) {
            return MockServer.fail(146, "余额不足");
        }
        return MockServer.ok(amount);
    }

    /** FragmentWithdraw 发的类型：4 分润，5 返现，6 退款 */
    private static int kindOfWithdrawType(String withdrawType) {
        if ("4".equals(withdrawType)) {
            return KIND_PROFIT;
        } else if ("5".equals(withdrawType)) {
            return KIND_CASHBACK;
        } else if ("6".equals(withdrawType)) {
            return KIND_REFUND;
        }
        return -1;
    }

    // ------------------------------------------------------------------ 账单

    /** 对账（全部账单的净额）或消费（出账）：这个月每天一行 BillCheCon {dateTime, amount, message} */
    JSONObject cheConMonth(Call call, boolean consumption) {
        Account account = state.byToken(call.token);
        if (account == null) {
            return MockServer.invalidToken();
        }
        JSONArray list = new JSONArray();
        for (Map.Entry<Long, List<JSONObject>> day : byDay(account, call.param("dateQuery")).entrySet()) {
            List<JSONObject> bills = new ArrayList<>();
            for (JSONObject bill : day.getValue()) {
                if (!consumption || kindOf(bill) == KIND_CONSUME) {
                    bills.add(bill);
                }
            }
            if (bills.isEmpty()) {
                continue;
            }
            JSONObject row = new JSONObject(true);
            row.put("dateTime", day.getKey());
            row.put("amount", consumption ? sum(bills) : net(bills));
            row.put("message", bills.size() + "笔");
            list.add(row);
        }
        return MockServer.ok(list);
    }

    /** 一种余额这个月每天一行：BillProRetRef / BillConRet 的字段 {countDate, incomeAmount, withdrawAmount, consumeAmount, balanceAmount} */
    JSONObject kindMonth(Call call, int kind) {
        Account account = state.byToken(call.token);
        if (account == null) {
            return MockServer.invalidToken();
        }
        Map<Long, List<JSONObject>> days = byDay(account, call.param("dateQuery"));
        JSONArray list = new JSONArray();
        for (Map.Entry<Long, List<JSONObject>> day : days.entrySet()) {
            double income = 0;
            double withdraw = 0;
            for (JSONObject bill : day.getValue()) {
                if (kindOf(bill) == kind) {
                    income += bill.getDoubleValue("money");
                } else if (kindOf(bill) == KIND_WITHDRAW && sourceKind(account, bill) == kind) {
                    withdraw += bill.getDoubleValue("money");
                }
            }
            if (income == 0 && withdraw == 0) {
                continue;
            }
            JSONObject row = new JSONObject(true);
            row.put("countDate", day.getKey());
            row.put("incomeAmount", round(income));
            row.put("withdrawAmount", round(withdraw));
            row.put("consumeAmount", 0);
            row.put("balanceAmount", balanceUntil(account, kind, day.getKey() + DAY));
            list.add(row);
        }
        return MockServer.ok(list);
    }

    /** 一天的账单 BillDay {list: BillDayDetail}，kind 0 为全部；type 1 只要入账（收入），2 只要提现；每页 10 条 */
    JSONObject dayList(Call call, int kind) {
        Account account = state.byToken(call.token);
        if (account == null) {
            return MockServer.invalidToken();
        }
        long[] range = range(call.param("dateQuery"));
        int secondType = call.has("type") ? Integer.parseInt(call.param("type")) : 0;
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject bill : account.bills) {
            long time = bill.getLongValue("crtime");
            if (time < range[0] || time >= range[1]) {
                continue;
            }
            boolean withdraw = kindOf(bill) == KIND_WITHDRAW;
            if (kind != 0 && kindOf(bill) != kind && !(withdraw && sourceKind(account, bill) == kind)) {
                continue;
            }
            if ((secondType == 1 && bill.getIntValue("type") >= 20) || (secondType == 2 && !withdraw)) {
                continue;
            }
            rows.add(detail(account, bill));
        }
        int page = call.has("pageIndex") ? Math.max(1, Integer.parseInt(call.param("pageIndex"))) : 1;
        JSONObject billDay = new JSONObject(true);
        billDay.put("list", new JSONArray(new ArrayList<Object>(
                rows.subList(Math.min(rows.size(), (page - 1) * PAGE_SIZE), Math.min(rows.size(), page * PAGE_SIZE)))));
        return MockServer.ok(billDay);
    }

    /** 这个月的提现申请：BillDayDetail 列表 */
    JSONObject listExtractApply(Call call) {
        Account account = state.byToken(call.token);
        if (account == null) {
            return MockServer.invalidToken();
        }
        long[] range = range(call.param("dateQuery"));
        JSONArray list = new JSONArray();
        for (JSONObject bill : account.bills) {
            long time = bill.getLongValue("crtime");
            if (kindOf(bill) == KIND_WITHDRAW && time >= range[0] && time < range[1]) {
                list.add(detail(account, bill));
            }
        }
        return MockServer.ok(list);
    }

    /** POST type：日账单的筛选项 BillDaySecondType */
    JSONObject getQueryTypes(Call call) {
        JSONArray list = new JSONArray();
        String[] texts = {"全部", "入账", "提现"};
        for (int i = 0; i < texts.length; i++) {
            JSONObject item = new JSONObject(true);
            item.put("text", texts[i]);
            item.put("value", i);
            list.add(item);
        }
        return MockServer.ok(list);
    }

    /** 账单 -> BillDayDetail */
    private JSONObject detail(Account account, JSONObject bill) {
        boolean withdraw = kindOf(bill) == KIND_WITHDRAW;
        JSONObject apply = withdrawalsOf(account).get(bill.getLongValue("dmId"));
        JSONObject row = new JSONObject(true);
        row.put("amount", bill.getDoubleValue("money"));
        row.put("status", apply != null ? apply.getIntValue("status") : 4);
        row.put("sourceType", withdraw ? 2 : 1);
        row.put("rbType", withdraw ? 3 : (bill.getIntValue("type") < 20 ? 1 : 2));
        row.put("type", bill.getString("typeMes"));
        row.put("createOn", bill.getLongValue("crtime"));
        row.put("saleOrdersId", bill.getString("objNum"));
        row.put("predictDate", apply != null ? bill.getLongValue("crtime") + 3 * DAY : 0);
        return row;
    }

    /** GET findMoneyLogs/{yyyy-MM}/{种类 2-6}/{页}：BillItem {wallet, walletLog, walletLogMonth} */
    JSONObject findMoneyLogs(Call call) {
        Account account = state.byToken(call.token);
        if (account == null) {
            return MockServer.invalidToken();
        }
        if (call.tail.length < 3) {
            return MockServer.fail(3, "请求参数错误");
        }
        long[] range = range(call.tail[0]);
        int kind = Integer.parseInt(call.tail[1]);
        int page = Math.max(1, Integer.parseInt(call.tail[2]));
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject bill : account.bills) {
            long time = bill.getLongValue("crtime");
            if (kindOf(bill) == kind && time >= range[0] && time < range[1]) {
                rows.add(bill);
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("wallet", oldWallet(account));
        data.put("walletLog", new JSONArray(new ArrayList<Object>(
                rows.subList(Math.min(rows.size(), (page - 1) * PAGE_SIZE), Math.min(rows.size(), page * PAGE_SIZE)))));
        data.put("walletLogMonth", monthSummary(account, call.tail[0], rows));
        return MockServer.ok(data);
    }

    /** GET findWalletShowByMonthCount/{yyyy-MM}/{种类}/{页}：BillItem {walletLogDay: 每天 {time, count, money}, walletLogMonth} */
    JSONObject findWalletShowByMonthCount(Call call) {
        Account account = state.byToken(call.token);
        if (account == null) {
            return MockServer.invalidToken();
        }
        if (call.tail.length < 3) {
            return MockServer.fail(3, "请求参数错误");
        }
        int kind = Integer.parseInt(call.tail[1]);
        int page = Math.max(1, Integer.parseInt(call.tail[2]));
        List<JSONObject> all = new ArrayList<>();
        JSONArray days = new JSONArray();
        for (Map.Entry<Long, List<JSONObject>> day : byDay(account, call.tail[0]).entrySet()) {
            List<JSONObject> bills = new ArrayList<>();
            for (JSONObject bill : day.getValue()) {
                if (kindOf(bill) == kind) {
                    bills.add(bill);
                }
            }
            if (!bills.isEmpty()) {
                all.addAll(bills);
                JSONObject row = new JSONObject(true);
                row.put("time", new SimpleDateFormat("yyyy-MM-dd").format(new Date(day.getKey())));
                row.put("count", bills.size());
                row.put("money", sum(bills));
                days.add(row);
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("walletLogDay", new JSONArray(days.subList(Math.min(days.size(), (page - 1) * PAGE_SIZE),
                Math.min(days.size(), page * PAGE_SIZE))));
        data.put("walletLogMonth", monthSummary(account, call.tail[0], all));
        return MockServer.ok(data);
    }

    /** GET findGoldLogs/{页}：积分流水 model.Coin，每页 10 条 */
    JSONObject findGoldLogs(Call call) {
        Account account = state.byToken(call.token);
        if (account == null) {
            return MockServer.invalidToken();
        }
        int page = call.tail.length > 0 ? Math.max(1, Integer.parseInt(call.tail[0])) : 1;
        List<JSONObject> coins = pointsOf(account);
        return MockServer.ok(new JSONArray(new ArrayList<Object>(coins.subList(Math.min(coins.size(), (page - 1) * PAGE_SIZE),
                Math.min(coins.size(), page * PAGE_SIZE)))));
    }

    /** model.Wallet：收入、支出、冻结合计与余额 */
    private JSONObject oldWallet(Account account) {
        JSONObject wallet = new JSONObject(true);
        wallet.put("userId", account.dmId);
        wallet.put("countEarn", sumOfRange(account.bills, 0, 20));
        wallet.put("countExpense", sumOfRange(account.bills, 20, 30));
        wallet.put("countForzen", sumOfRange(account.bills, 30, 40));
        wallet.put("money", round(account.money));
        return wallet;
    }

    /** [BillMonth] 这个月、这些账单的合计 */
    private JSONArray monthSummary(Account account, String month, List<JSONObject> bills) {
        JSONObject row = new JSONObject(true);
        row.put("userId", account.dmId);
        row.put("yearMonth", month);
        row.put("countEarn", sumOfRange(bills, 0, 20));
        row.put("countExpense", sumOfRange(bills, 20, 30));
        row.put("countForzen", sumOfRange(bills, 30, 40));
        JSONArray list = new JSONArray();
        list.add(row);
        return list;
    }

    // ------------------------------------------------------------------ 银行与地区

    /** GET：支持的银行 model.BankCardType {dmId, keyValue}，出自 seed.json "banks" */
    JSONObject getBankList(Call call) {
        JSONArray list = new JSONArray();
        JSONArray banks = state.seed.getJSONArray("banks");
        for (int i = 0; banks != null && i < banks.size(); i++) {
            JSONObject bank = new JSONObject(true);
            bank.put("dmId", i + 1);
            bank.put("keyValue", banks.getString(i));
            list.add(bank);
        }
        return MockServer.ok(list);
    }

    /** GET：省市 model.RegionNew {name, regions}，出自 seed.json "regions" */
    JSONObject getRegionForAndroid(Call call) {
        return MockServer.ok(state.seed.getJSONArray("regions"));
    }

    // ------------------------------------------------------------------ 工具

    private List<JSONObject> cardsOf(Account account) {
        return cards.computeIfAbsent(account.dmId, id -> new ArrayList<>());
    }

    private Map<Long, JSONObject> withdrawalsOf(Account account) {
        return withdrawals.computeIfAbsent(account.dmId, id -> new HashMap<>());
    }

    private List<JSONObject> pointsOf(Account account) {
        return points.computeIfAbsent(account.dmId, id -> new ArrayList<>());
    }

    private static String tailOf(JSONObject card) {
        String num = card.getString("cardNum");
        return num.substring(Math.max(0, num.length() - 4));
    }

    /** "yyyy-M" 为一个月，"yyyy-M-d" 为一天：[开始, 结束) 毫秒 */
    static long[] range(String date) {
        String[] parts = (date == null ? "" : date.trim()).split("-");
        Calendar start = Calendar.getInstance();
        start.clear();
        try {
            start.set(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1, parts.length > 2 ? Integer.parseInt(parts[2]) : 1);
        } catch (RuntimeException e) {
            return new long[]{0, 0};
        }
        Calendar end = (Calendar) start.clone();
        end.add(parts.length > 2 ? Calendar.DAY_OF_MONTH : Calendar.MONTH, 1);
        return new long[]{start.getTimeInMillis(), end.getTimeInMillis()};
    }

    /** 这段时间的账单按天（当天 0 点）分组，新的一天在前 */
    private static Map<Long, List<JSONObject>> byDay(Account account, String date) {
        long[] range = range(date);
        Map<Long, List<JSONObject>> days = new LinkedHashMap<>();
        for (JSONObject bill : account.bills) {
            long time = bill.getLongValue("crtime");
            if (time >= range[0] && time < range[1]) {
                Calendar day = Calendar.getInstance();
                day.setTimeInMillis(time);
                day.set(Calendar.HOUR_OF_DAY, 0);
                day.set(Calendar.MINUTE, 0);
                day.set(Calendar.SECOND, 0);
                day.set(Calendar.MILLISECOND, 0);
                days.computeIfAbsent(day.getTimeInMillis(), key -> new ArrayList<>()).add(bill);
            }
        }
        return days;
    }

    /** 到 end 为止这一种的余额 */
    private double balanceUntil(Account account, int kind, long end) {
        double sum = 0;
        for (JSONObject bill : account.bills) {
            if (bill.getLongValue("crtime") >= end) {
                continue;
            }
            if (kindOf(bill) == kind) {
                sum += bill.getDoubleValue("money");
            } else if (kindOf(bill) == KIND_WITHDRAW && sourceKind(account, bill) == kind
                    || kindOf(bill) == KIND_CONSUME && kind == KIND_PROFIT) {
                // 钱包付款（订单、开通会员）从分润余额里扣，与 OrderApi 一样
                sum -= bill.getDoubleValue("money");
            }
        }
        return round(sum);
    }

    private static double sum(List<JSONObject> bills) {
        double sum = 0;
        for (JSONObject bill : bills) {
            sum += bill.getDoubleValue("money");
        }
        return round(sum);
    }

    /** 收入为正、支出为负，冻结不计 */
    private static double net(List<JSONObject> bills) {
        return round(sumOfRange(bills, 0, 20) - sumOfRange(bills, 20, 30));
    }

    private static double sumOfRange(List<JSONObject> bills, int from, int to) {
        double sum = 0;
        for (JSONObject bill : bills) {
            int type = bill.getIntValue("type");
            if (type >= from && type < to) {
                sum += bill.getDoubleValue("money");
            }
        }
        return round(sum);
    }

    private static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }

    /**
     * seed.json "wallets" 的一项：一个账号（dmId、手机号、SHA-256 密码、昵称、实名 authen 与姓名 realName），
     * 它的账单 {type, typeMes, money, objNum, minutesAgo}（余额为账单之和）、积分 {goldNum, typeMes}、已绑的卡
     * {bankName, cardNum} 与支付密码 payPwd（SHA-256）
     */
    private void seedWallet(JSONObject seeded) {
        Account account = new Account();
        account.dmId = seeded.getLongValue("dmId");
        account.phone = seeded.getString("phone");
        account.pwd = seeded.getString("pwd");
        account.profile.put("dmId", account.dmId);
        account.profile.put("account", "");
        account.profile.put("mphonenum", account.phone);
        account.profile.put("nickname", seeded.getString("nickname"));
        account.profile.put("headimg", "");
        account.profile.put("sex", 1);
        account.profile.put("signat", "");
        account.profile.put("userType", 1);
        account.profile.put("authen", seeded.getIntValue("authen"));
        if (seeded.containsKey("realName")) {
            JSONObject auth = new JSONObject(true);
            auth.put("applyStatus", 1);
            auth.put("name", seeded.getString("realName"));
            account.profile.put("userPersion", auth);
        }
        account.profile.put("ctrime", System.currentTimeMillis());
        account.profile.put("steps", 2);
        account.profile.put("vistCode", Long.toString(account.dmId, 36).toUpperCase());
        account.profile.put("accountChanges", 0);
        state.accounts.put(account.dmId, account);
        long now = System.currentTimeMillis();
        JSONArray bills = seeded.getJSONArray("bills");
        for (int i = bills.size() - 1; i >= 0; i--) {
            JSONObject item = bills.getJSONObject(i);
            JSONObject bill = state.addBill(account, item.getIntValue("type"), item.getString("typeMes"),
                    item.getDoubleValue("money"), item.getString("objNum"));
            long time = now - item.getLongValue("minutesAgo") * 60000L;
            bill.put("crtime", time);
            bill.put("month", new SimpleDateFormat("yyyy-MM").format(new Date(time)));
            account.money += item.getIntValue("type") < 20 ? item.getDoubleValue("money") : -item.getDoubleValue("money");
        }
        account.money = round(account.money);
        account.payPwd = seeded.getString("payPwd");
        JSONArray seededCards = seeded.getJSONArray("cards");
        for (int i = 0; seededCards != null && i < seededCards.size(); i++) {
            JSONObject card = new JSONObject(true);
            card.put("dmId", nextCardId++);
            card.put("bankName", seededCards.getJSONObject(i).getString("bankName"));
            card.put("cardNum", seededCards.getJSONObject(i).getString("cardNum"));
            card.put("cardholderName", seeded.getString("realName"));
            cardsOf(account).add(card);
        }
        JSONArray coins = seeded.getJSONArray("points");
        for (int i = 0; coins != null && i < coins.size(); i++) {
            JSONObject coin = new JSONObject(true);
            coin.put("dmId", i + 1);
            coin.put("userId", account.dmId);
            coin.put("crtime", now - i * 60000L);
            coin.put("goldNum", coins.getJSONObject(i).getIntValue("goldNum"));
            coin.put("month", new SimpleDateFormat("yyyy-MM").format(new Date(now)));
            coin.put("objnum", "");
            coin.put("type", 1);
            coin.put("typeMes", coins.getJSONObject(i).getString("typeMes"));
            pointsOf(account).add(coin);
        }
    }
}
