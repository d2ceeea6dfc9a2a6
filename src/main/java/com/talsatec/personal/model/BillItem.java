/*
 * Container for one wallet response: the Wallet itself, its individual bill entries, and per-day
 * and per-month summaries as lists. It has only accessors, and any list is null if never set.
 * toString gives Object's default form, which shows none of the contents.
 */
package com.talsatec.personal.model;

import java.util.List;

public class BillItem {
    private Wallet wallet;
    private List<Bill> walletLog;
    private List<WalletLogDay> walletLogDay;
    private List<BillMonth> WalletLogMonth;

    public List<BillMonth> getWalletLogMonth() {
        return WalletLogMonth;
    }

    public void setWalletLogMonth(List<BillMonth> walletLogMonth) {
        WalletLogMonth = walletLogMonth;
    }

    public Wallet getWallet() {
        return wallet;
    }

    public void setWallet(Wallet wallet) {
        this.wallet = wallet;
    }

    public List<Bill> getWalletLog() {
        return walletLog;
    }

    public void setWalletLog(List<Bill> walletLog) {
        this.walletLog = walletLog;
    }

    public List<WalletLogDay> getWalletLogDay() {
        return walletLogDay;
    }

    public void setWalletLogDay(List<WalletLogDay> walletLogDay) {
        this.walletLogDay = walletLogDay;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
