/*
 * Picks a CardItem from a list by comparing each item's lengthText, parsed as an integer, with the
 * length of an id number, and checks whether all items share one code or one name. findBestMatch
 * hands a one-item list to firstMatchingLength. For longer lists it keeps the items whose length
 * fits, and breaks ties with UiHelper.maxStringLength over the candidates' number strings.
 */
package com.zenbevio.secure.util;

import com.zenbevio.secure.model.CardItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Utility class for finding best matching card item
 */
public class ItemMatcher {

    /**
     * Get the first item if its length is matching with specified length
     */
    public static CardItem firstMatchingLength(List<CardItem> items, int idLength) {
        if (items != null && items.size() > 0) {
            CardItem item = items.get(0);
            // lengthText must parse as an int, or Integer.valueOf throws NumberFormatException.
            // Only the first item is checked, whatever the list size.
            if (idLength == Integer.valueOf(item.lengthText).intValue()) {
                return item;
            }
        }

        return null;
    }

    /**
     * Find the best matching among items
     */
    public static CardItem findBestMatch(List<CardItem> items, String idNumber) {
        if (null == idNumber) {
            // no id length reference
            return null;
        }
        if (null != items && items.size() > 0) {
            if (1 == items.size()) {
                return firstMatchingLength(items, idNumber.length());
            }
            /*
             * Build the list of lengths
             */
            List<String> lengthText = new ArrayList<String>();
            if (null != lengthText) {
                for (int i = 0; i < items.size(); i++) {
                    lengthText.add(items.get(i).lengthText);
                }
                int idLenth = idNumber.length();
                List<CardItem> candidates = new ArrayList<CardItem>();
                for (int i = 0; i < lengthText.size(); i++) {
                    // Each lengthText is parsed with Integer.parseInt, so a non-numeric entry
                    // throws here.
                    if (Integer.parseInt(lengthText.get(i)) == idLenth) {
                        candidates.add(items.get(i));
                    }
                }
                // If no item fits the length, the max over an empty list is 0, the loop below
                // finds nothing, and null is returned.
                if (1 == candidates.size()) {
                    return candidates.get(0);
                }
                /*
                 * match by the max length of id number
                 */

                List<String> idNumberReferList = new ArrayList<String>();
                if (null != idNumberReferList) {
                    for (int i = 0; i < candidates.size(); i++) {
                        idNumberReferList.add(candidates.get(i).number);
                    }
                    // Example: candidate numbers "62", "6222" and "6223" give a max of 4, and
                    // "6222" is returned because it comes first, so list order breaks ties.
                    int maxIdNumberRefer = UiHelper.maxStringLength(idNumberReferList);
                    for (int i = 0; i < idNumberReferList.size(); i++) {
                        if (idNumberReferList.get(i).length() == maxIdNumberRefer) {
                            return candidates.get(i);
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Check if all card items have the same code
     */
    public static boolean allHaveSameCode(List<CardItem> items) {
        if (null != items && items.size() > 0) {
            String code = items.get(0).code;
            // A null or empty list yields true. The first item is compared with itself, and a null
            // code in the first item throws NullPointerException.
            for (int i = 0; i < items.size(); i++) {
                if (!code.equals(items.get(i).code)) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Check if all card items have the same name
     */
    public static boolean allHaveSameName(List<CardItem> items) {
        if (null != items && items.size() > 0) {
            String name = items.get(0).name;
            // Follows the same rules as allHaveSameCode: true for null or empty input, and a null
            // first name throws.
            for (int i = 0; i < items.size(); i++) {
                if (!name.equals(items.get(i).name)) {
                    return false;
                }
            }
        }

        return true;
    }
}
