package com.zenbevio.secure.paypage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.model.ConfigHolder;
import com.zenbevio.secure.model.BankConfig;
import com.zenbevio.secure.model.CardInfo;
import com.zenbevio.secure.model.PageConfig;
import com.zenbevio.secure.model.PayConfig;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.resources.ResourceTables;
import com.zenbevio.secure.util.CardListChecker;
import com.zenbevio.secure.util.SessionManager;
import com.zenbevio.secure.util.UiHelper;
import com.zenbevio.secure.widget.dialog.CardDialog;
import com.zenbevio.secure.widget.dialog.SmsCodeCancelDialog;

import java.util.List;

/**
 * First step of a payment: runs the verify or pay init task, then routes to a saved card, prefix
 * lookup, bank list or main entry.
 */
public class PaymentFlow extends BasePage {

    PayConfig config;
    BankConfig bankConfig;
    ConfigHolder session;
    String payType = "0";
    CardInfo order;
    SmsCodeCancelDialog loadingDialog = null;
    CardDialog confirmDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        session = SessionManager.getSession(activity.sessionKey);
        config = session.getPayConfig();
        order = session.getOrder();
        // verifyFirst chooses which init task runs. Each task calls back into this flow.
        if (order.verifyFirst) {
            new PayOrderCallback(this, activity, order, ResourceTables.Strings.VERIFY_PROGRESS).start(new String[0]);
        } else {
            new PayRequestCallback(this,
                    activity, session.getOrder(),
                    ResourceTables.Strings.LOADING_PROGRESS).start(new String[0]);
        }

    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {
        // Dismisses the loading dialog so it does not outlive the activity.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void setupContent(Bundle savedInstanceState) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * An agreement number takes priority, then a card-number prefix, then saved cards, and
     * otherwise the main page.
     */
    final void routeNext() {
        String cardNo = order.agreementNo;
        List<PageConfig> cards_t = config.cards;
        String checkString = "";
        // Only numbers longer than ten digits trigger a prefix query, using the first ten.
        if (order.cardNumber.length() > 10) {
            checkString = order.cardNumber.substring(0, 10);
        }
        // The configured default agreement applies only when the order gives none.
        if (!UiHelper.isBlank(config.defaultAgreementNo) && UiHelper.isBlank(cardNo)) {
            cardNo = config.defaultAgreementNo;
        }

        if (!TextUtils.isEmpty(cardNo)) {
            PageConfig selectedCard = null;

            if (config.cards != null && !config.cards.isEmpty()) {
                for (int i = 0; i < config.cards.size(); i++) {
                    if (config.cards.get(i).cardNo.equals(cardNo)) {
                        selectedCard = config.cards.get(i);
                        break;
                    }
                }
            }

            if (selectedCard != null) {
                String type = config.payType;
                // Only pay types "1" and "4" may pay with the bound card. Any other type ends with
                // error 9999.
                if (type.equals("1")) {
                    submitCard(selectedCard);
                } else if (type.equals("4")) {
                    submitCard(selectedCard);
                } else {
                    session.finishWithResult(new PayResult(
                            "{'ret_code':'9999','ret_msg':'交易异常，请联系客服'}"));
                }
            } else {
                // An agreement number with no matching card ends with error 1007.
                session.finishWithResult(new PayResult(
                        "{'ret_code':'1007','ret_msg':'不存在绑定的卡'}"));
            }
        } else if (!TextUtils.isEmpty(checkString)) {
            new BankCardCallback(this, activity, session, ResourceTables.Strings.LOADING_PROGRESS).start(
                    new String[]{checkString, "1"});

        } else if (cards_t != null && !cards_t.isEmpty()
                && CardListChecker.hasUsableCards(config, cards_t)) {

            Intent intent = new Intent(activity, BaseActivity.class);
            intent.putExtra("activity_proxy", "PayBankList");
            activity.startActivity(intent);
            // Every route that starts a new page finishes this activity, so back does not return
            // here.
            activity.finish();

        } else {

            Intent intent = new Intent(activity, BaseActivity.class);
            intent.putExtra("activity_proxy", "PayMain");
            activity.startActivity(intent);
            activity.finish();
        }
    }


    private void submitCard(PageConfig selectedCard) {
        // Arguments are the pay type, two empty strings, then this flow's payType, which starts as
        // "0".
        new PaymentCallback(this, activity, session, UiHelper.copyWithDefaults(selectedCard, session), ResourceTables.Strings.PAYING_PROGRESS, true, selectedCard).start(new String[]{config.payType,
                "", "", payType});
    }


    final void routeSign() {
        // Sign type "0" goes to the quick-card sign page. Every other value, null excluded, goes
        // to the normal sign page.
        if (order.signType.equals("0")) {
            Intent intent = new Intent(activity, BaseActivity.class);
            intent.putExtra("activity_proxy", "SignQuickCard");

            activity.startActivity(intent);
            activity.finish();
        } else {
            Intent intent = new Intent(activity, BaseActivity.class);
            intent.putExtra("activity_proxy", "SignCard");
            activity.startActivity(intent);
            activity.finish();
        }
    }

}
