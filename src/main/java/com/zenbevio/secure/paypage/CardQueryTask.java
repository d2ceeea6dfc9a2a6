package com.zenbevio.secure.paypage;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.zenbevio.secure.model.CardItem;
import com.zenbevio.secure.model.ConfigHolder;
import com.zenbevio.secure.task.CardBinTask;
import com.zenbevio.secure.resources.ResourceTables;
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
            if (this.outer.cardInfo.signType.equals("2")) {
                Toast.makeText(this.outer.activity, ResourceTables.Strings.CARD_QUERY_HINT, Toast.LENGTH_LONG).show();
            } else {
                this.outer.lastCardNo = queryCardNo;
                // The bank chooser only appears if the field still holds the queried number, so a
                // stale reply does not change the view.
                if (queryCardNo.equals(this.outer.getCardNoHead())) {
                    this.outer.rowError.setVisibility(View.VISIBLE);
                    this.outer.rowBankInfo.setVisibility(View.GONE);
                }

                this.outer.lengthCheckSkipped = true;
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
            this.outer.lastCardNo = cardNo;
            if (cardNo.equals(this.outer.getCardNoHead()) && cardItems != null) {
                // A card is auto-selected only when exactly one match is returned, using the
                // length of the digits without spaces.
                if (1 == cardItems.size()) {
                    CardItem selected = ItemMatcher.firstMatchingLength(cardItems, this.outer.etCardNo
                            .getText().toString().replace(" ", "").length());

                    if (selected != null) {
                        this.outer.showBankCard(selected, 1);
                        this.outer.rowError.setVisibility(View.GONE);
                    }
                }

                this.outer.bankList = cardItems;
                // A card number already in the order skips the form and submits at once.
                if (!UiHelper.isBlank(this.outer.cardInfo.cardNumber)) {
                    this.outer.lookupCardNo();
                } else {
                    this.outer.lookupCardNo();
                }
            }
            this.outer.lengthCheckSkipped = false;
        }
    }

    @Override
    protected void handleResult(JSONObject paramObject) {
        super.handleResult(paramObject);
        // Clears the page's reference so that another query can start.
        this.outer.queryTask = null;
    }
}
