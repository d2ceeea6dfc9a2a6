package com.talsatec.personal.model.request;

/**
 * 提现申请：提现类型（4 分润，5 返现，6 退款）、金额、到账银行卡与支付密码（SHA-256）。
 */
public class ReqWithdrawObj extends ReqObj {
    private String withdrawType;
    private String amount;
    private String bankId;
    private String payPwd;

    public String getWithdrawType() {
        return withdrawType;
    }

    public void setWithdrawType(String withdrawType) {
        this.withdrawType = withdrawType;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getBankId() {
        return bankId;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public String getPayPwd() {
        return payPwd;
    }

    public void setPayPwd(String payPwd) {
        this.payPwd = payPwd;
    }
}
