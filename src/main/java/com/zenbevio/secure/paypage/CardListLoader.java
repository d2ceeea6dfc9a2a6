package com.zenbevio.secure.paypage;

import android.content.Context;

import com.zenbevio.secure.model.ConfigHolder;
import com.zenbevio.secure.task.BankListTask;

import java.util.List;

/**
 * Loads the bank list for the card page and stores whatever list is returned.
 */
class CardListLoader extends BankListTask {
    final CardPayPage outer;

    CardListLoader(CardPayPage page, Context context, String currencyType, ConfigHolder config, String statType) {
        super(context, currencyType, config, statType);
        this.outer = page;
    }

    @Override
    public void onBanks(List result) {
        // The result is stored as given, including null or empty.
        this.outer.bankList = result;
    }
}
