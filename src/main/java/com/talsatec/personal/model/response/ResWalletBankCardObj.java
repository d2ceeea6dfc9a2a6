package com.talsatec.personal.model.response;

import com.talsatec.personal.model.BankInfo;
import com.talsatec.personal.model.WalletInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 钱包信息及绑定的银行卡。
 */
public class ResWalletBankCardObj implements Serializable {
    private WalletInfo wallet;
    private List<BankInfo> bankList;

    public WalletInfo getWallet() {
        return wallet;
    }

    public void setWallet(WalletInfo wallet) {
        this.wallet = wallet;
    }

    public List<BankInfo> getBankList() {
        return bankList;
    }

    public void setBankList(List<BankInfo> bankList) {
        this.bankList = bankList;
    }
}
