package com.talsatec.personal.ui;

import android.os.Bundle;

import com.talsatec.personal.R;
import com.talsatec.personal.api.HttpRequester;
import com.talsatec.personal.model.BankInfo;
import com.talsatec.personal.model.CreditCard;
import com.talsatec.personal.model.response.ResObj;
import com.talsatec.personal.model.response.ResWalletBankCardObj;

import java.util.List;

/**
 * 钱包的提现银行卡：已绑卡时显示卡片（FragmentCreditCardShow，可删除），未绑卡时进入绑卡（FragmentCreditCardAdd）。
 * 两个页面都在 activityPurseContainer 中切换；实名认证提交成功后由 FragmentPersonManulAuth 关闭本页。
 */
public class ActivityBankCardOld extends ActivityBase {

    private HttpRequester requester;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_bank_card_old);

        requester = new HttpRequester(this);
        showLoading();
        requester.GET("v1.0/userwallet/getMyWalletAndBankCard", true, "");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (requester != null) {
            requester.finish();
        }
    }

    @Override
    public void onRequestSuccess(String apiSign, ResObj resObj, boolean paramBoolean) {
        dismissLoading();
        super.onRequestSuccess(apiSign, resObj, paramBoolean);
        if (ResObj.CODE_SUCCESS == resObj.getCode() && "v1.0/userwallet/getMyWalletAndBankCard".equals(apiSign)) {
            List<BankInfo> bankList = null;
            if (resObj.getData() instanceof ResWalletBankCardObj) {
                bankList = ((ResWalletBankCardObj) resObj.getData()).getBankList();
            }
            if (bankList != null && bankList.size() > 0) {
                // 只绑定一张提现卡，显示第一张
                BankInfo bankInfo = bankList.get(0);
                CreditCard card = new CreditCard();
                card.setDmId(bankInfo.getDmId());
                card.setBankName(bankInfo.getBankName());
                card.setCardNum(bankInfo.getCardNum());
                switchFragment(FragmentCreditCardShow.newInstance(card), R.id.activityPurseContainer, false, false);
            } else {
                switchFragment(new FragmentCreditCardAdd(), R.id.activityPurseContainer, false, false);
            }
        }
    }

    @Override
    public void onRequestError(String apiSign, int code, String msg) {
        dismissLoading();
        super.onRequestError(apiSign, code, msg);
    }
}
