package com.zenbevio.secure.util;

/**
 * Utility for inserting group spaces into text
 */
public class TextSpacer {

    public static final int[] phoneGroups = {3, 8};
    public static final int[] midGroups = {6, 15};
    public static final int[] cardGroups = {4, 9, 14, 19};

    public static class SpacedText {
        public String text = "";
        public int position = -1;

        public SpacedText(String text, int position) {
            this.text = text;
            this.position = position;
        }

        @Override
        public String toString() {
            return text + " : " + position;
        }
    }

    /**
     * Format the text in groups of four characters, e.g. 1234 5678
     */
    public static void formatShortGroups(SpacedText st) {
        insertSpaces(st, cardGroups);
    }

    private static void insertSpaces(SpacedText st, int[] groups) {
        String input = st.text;
        int position = st.position;
        StringBuilder sb = new StringBuilder();
        int i = 0;
        while (i < input.length()) {
            char ch = input.charAt(i);
            if (ch != ' ') {
                // swallow spaces from raw text, so that we can re-insert based
                // on what rule are formatting
                sb.append(ch);
            }

            for (int j = 0; j < groups.length; ++j) {
                if (sb.length() == groups[j]) {
                    sb.append(' ');
                    break;
                }
            }
            ++i;
        }
        st.text = sb.toString().trim(); // drop the trailing space added when
        // the text ends exactly on a group boundary

        if (position != -1) {

            String text = input.substring(0, position);
            int targetCount = text.replaceAll(" ", "").length();

            int nonSpaceCount = 0;
            i = 0;
            while (i < st.text.length()) {
                if (st.text.charAt(i) != ' ') {
                    ++nonSpaceCount;
                }

                if (nonSpaceCount == targetCount) {
                    st.position = i + 1;
                    return;
                }
                ++i;
            }
        }
    }

    /**
     * Format a card number in groups of four, e.g. 6222 0212 3456 7890
     */
    public static void formatCardNumber(SpacedText st) {
        insertSpaces(st, cardGroups);
    }

    /**
     * Format a phone number as 3, 4 and 4 digits, e.g. 138 1234 5678
     */
    public static void formatPhone(SpacedText st) {
        insertSpaces(st, phoneGroups);
    }

    /**
     * Format the text in groups of 3, 4 and the rest, e.g. 123 4567 8901
     */
    public static void formatMidGroups(SpacedText st) {
        insertSpaces(st, phoneGroups);
    }
}
