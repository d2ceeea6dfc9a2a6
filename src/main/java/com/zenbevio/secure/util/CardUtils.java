package com.zenbevio.secure.util;

import com.zenbevio.secure.model.PageConfig;
import com.zenbevio.secure.model.UserInfo;

/**
 * Checks of a bound card in the verify dialogs.
 */
public class CardUtils {

    /** A blocked card (cardStatus "2") cannot pay. */
    public static boolean isInvalidCard(PageConfig card) {
        return card == null || BankListCache.isBlocked(card);
    }

    /** A card is limited when it is not among the user's usable cards. */
    public static boolean isLimitedCard(UserInfo user, PageConfig card) {
        if (user == null || user.cardList == null) {
            return false;
        }
        for (PageConfig c : user.cardList) {
            if (c.cardId.equals(card.cardId)) {
                return false;
            }
        }
        return true;
    }
}
