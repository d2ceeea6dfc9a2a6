package com.zenbevio.secure.paypage;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.zenbevio.secure.model.CardItem;
import com.zenbevio.secure.model.ConfigHolder;
import com.zenbevio.secure.task.CardBinTask;
import com.zenbevio.secure.ui.ResourceTables;
import com.zenbevio.secure.util.ItemMatcher;
import com.zenbevio.secure.util.UiHelper;

import java.util.List;

import org.json.JSONObject;

/**
 * Looks up card details by number prefix. The result is ignored once the task has been discarded.
 */
class CardQueryTask extends CardBinTask {
    final CardPayPage outer;

    CardQueryTask(CardPayPage page, Context paramContext, ConfigHolder paramConfigHolder, int paramInt) {
        super(paramContext, paramConfigHolder, paramInt);
        this.outer = page;
    }

    @Override
    public void onError() {
        if (!isDiscarded()) {
            // With sign type "2" only a hint is shown, and the card query is not marked as failed.
            if (this.outer.order.signType.equals("2")) {
                Toast.makeText(this.outer.activity, ResourceTables.Strings.CARD_QUERY_HINT, Toast.LENGTH_LONG).show();
            } else {
                this.outer.queriedCardNo = queryCardNo;
                // The bank chooser only appears if the field still holds the queried number, so a
                // stale reply does not change the view.
                if (queryCardNo.equals(this.outer.getCardNumber())) {
                    this.outer.bankChooser.setVisibility(View.VISIBLE);
                    this.outer.bankInfoView.setVisibility(View.GONE);
                }

                this.outer.cardQueryFailed = true;
            }

        }
    }

    @Override
    protected void onPostResult(Object result) {
        JSONObject queryResult = (JSONObject) result;
        handleResult(queryResult);
    }

    @Override
    public void onCardInfo(List cardItems, String cardNo) {

        if (!isDiscarded()) {
            this.outer.queriedCardNo = cardNo;
            if (cardNo.equals(this.outer.getCardNumber()) && cardItems != null) {
                // A card is auto-selected only when exactly one match is returned, using the
                // length of the digits without spaces.
                if (1 == cardItems.size()) {
                    CardItem selected = ItemMatcher.matchByLength(cardItems, this.outer.cardNoEdit
                            .getText().toString().replace(" ", "").length());

                    if (selected != null) {
                        this.outer.setBankCode(selected.bankCode);
                        this.outer.selectCard(selected, 1);
                        this.outer.bankChooser.setVisibility(View.GONE);
                        this.outer.selectedBankName = selected.bankName;
                    }
                }

                this.outer.cardItems = cardItems;
                // A card number already in the order skips the form and submits at once.
                if (!UiHelper.isBlank(this.outer.order.cardNumber)) {
                    this.outer.submit();
                } else {
                    this.outer.showCardForm();
                }
            }
            this.outer.cardQueryFailed = false;
        }
    }

    @Override
    protected void handleResult(JSONObject paramObject) {
        super.handleResult(paramObject);
        // Clears the page's reference so that another query can start.
        this.outer.cardQueryTask = null;
    }
}
