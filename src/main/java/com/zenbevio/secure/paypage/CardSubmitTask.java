package com.zenbevio.secure.paypage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zenbevio.secure.request.IdCardRequest;
import com.zenbevio.secure.model.BankConfig;
import com.zenbevio.secure.model.ConfigHolder;
import com.zenbevio.secure.model.PageConfig;

import org.json.JSONObject;

class CardSubmitTask extends IdCardRequest {
    final String cardNo;
    final CardInputPage page;

    CardSubmitTask(CardInputPage page, Context activity, ConfigHolder session,
                   String transName, String cardNo) {
        super(activity, session, transName);
        this.cardNo = cardNo;
        this.page = page;
    }

    @Override
    public void onSuccess(JSONObject object) {
        // The base class handles the response first.
        super.onSuccess(object);
        if (page.session != null) {
            BankConfig bankConfig = page.session.getBankConfig();
            if (bankConfig != null) {
                PageConfig card = bankConfig.defaultCard;
                if (card != null) {
                    // The entered value is stored as the default card's idNo, where
                    // PatternLockPage.verifyPattern later reads it.
                    card.idNo = cardNo;
                }
            }
        }
        // When idRequired is "1" the value is also returned as intent_id_no. PatternLockPage reads
        // that extra after request 2.
        if (page.config.idRequired.equals("1")) {
            Intent intent = new Intent();
            intent.putExtra("intent_id_no", cardNo);
            page.activity.setResult(Activity.RESULT_OK, intent);
        } else {
            page.activity.setResult(Activity.RESULT_OK);
        }
        page.finishPage();
    }
}
