package com.zenbevio.secure.util;

import com.zenbevio.secure.model.PageConfig;
import com.zenbevio.secure.model.PayConfig;

import java.util.List;

/**
 * Whether the bound cards include one that can pay.
 */
public class CardListChecker {

    /** A card counts as usable when it is not blocked (cardStatus "2"). */
    public static boolean hasUsableCards(PayConfig config, List<PageConfig> cards) {
        for (PageConfig card : cards) {
            if (!BankListCache.isBlocked(card)) {
                return true;
            }
        }
        return false;
    }
}
