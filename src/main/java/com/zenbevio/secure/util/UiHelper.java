/*
 * Static Android UI helpers. They resolve strings, colors, dimensions and integers by looking
 * first in the CustomConfig.properties asset, which loadConfig caches in configCache, and falling
 * back to ResourceTables. They build drawables and color state lists from those values and from
 * PNG assets, and mask card, phone, id and name text for display. They also choose screen-size
 * tables, copy page configs, and style dialogs and toasts. Every config getter goes through
 * loadConfig, so the Context of the first call decides which assets are read for the rest of the
 * process.
 */
package com.zenbevio.secure.util;

import android.app.Dialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.Toast;

import com.zenbevio.secure.resources.ResourceTables;
import com.zenbevio.secure.model.ConfigHolder;
import com.zenbevio.secure.model.PageConfig;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Properties;

public class UiHelper {

    /**
     * Filled lazily by loadConfig and shared by every getter below. Once set it is never reloaded,
     * even if the first load failed and left it empty.
     */
    private static Properties configCache = null;

    /**
     * Convert density pixels to pixels
     */
    public static int dpToPx(Context context, float px) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds half up for positive input: 1 dp at density 1.5
        // gives 1.5 + 0.5 = 2 px, where plain truncation would give 1.
        return (int) (px * scale + 0.5f);
    }

    /**
     * Helper method. If you have a property in CustomConfig.properties, just
     * specify the name of the property and the default value will be picked up
     * accordingly
     *
     * @param resourceName If have the entry in the Config, you should have an
     *                     entry in the Resources, too. keep them in pairs.
     */
    public static String getLocalizedString(Context context,
                                            String resourceName) {
        // Properties.load(InputStream) reads bytes as ISO-8859-1. Taking those chars back to bytes
        // and decoding as UTF-8 recovers text that was saved in UTF-8, e.g. non-Latin labels.
        if (loadConfig(context).get(resourceName) != null) {
            String customStr = (String) loadConfig(context).get(resourceName);
            try {
                return new String(customStr.getBytes("ISO-8859-1"), "utf-8");
            } catch (UnsupportedEncodingException e) {
                // On an encoding failure the config value is dropped and the built-in resource
                // table supplies the string.
                e.printStackTrace();
            }
        }
        return (String) ResourceTables.StringTable.getInstance().values.get(resourceName);
    }

    /**
     * Helper method. If you have a property in CustomConfig.properties, just
     * specify the name of the property and the default value will be picked up
     * accordingly
     *
     * @param resourceName If you have a entry in the Config, you should have
     *                     an entry in the Resources, too. keep them in pairs.
     */
    public static int getColorFromConfig(Context context, String resourceName) {
        if (loadConfig(context).get(resourceName) != null) {
            String customColor = (String) loadConfig(context).get(resourceName);
            // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
            // IllegalArgumentException on anything it cannot parse. Neither this path nor the
            // fallback catches that.
            return Color.parseColor(customColor);
        }
        return Color.parseColor((String) ResourceTables.ColorTable.getInstance().values
                .get(resourceName));
    }

    /**
     * Helper method. If you have a property in CustomConfig.properties, just
     * specify the name of the property and the default value will be picked up
     * accordingly. <b> For dimenesion, it's always in dpi. To adapt different
     * resolution, it's already converted to pps.</b>
     *
     * @param resourceName If you have a entry in the Config, you should have
     *                     an entry in the Resources, too. keep them in pairs.
     */
    public static int getDimensionFromConfig(Context context,
                                             String resourceName) {
        if (loadConfig(context).get(resourceName) != null) {
            String customDp = (String) loadConfig(context).get(resourceName);
            // Both the config value and the table default are in dp and go through dpToPx.
            // Example: "16" at density 2.0 gives 32 px. A config value may be fractional; the
            // table value is an Integer.
            float f = Float.parseFloat(customDp);
            return UiHelper.dpToPx(context, f);
        }
        return UiHelper.dpToPx(context, (float) ((Integer) ResourceTables.IntTable.getInstance().values
                .get(resourceName)).intValue());
    }

    /**
     * Helper method. If you have a property in CustomConfig.properties, just
     * specify the name of the property and the default value will be picked up
     * accordingly.
     *
     * @param resourceName If you have a entry in the Config, you should have
     *                     an entry in the Resources, too. keep them in pairs.
     */
    public static int getIntFromConfig(Context context, String resourceName) {
        if (loadConfig(context).get(resourceName) != null) {
            String customDp = (String) loadConfig(context).get(resourceName);
            // Unlike getDimensionFromConfig, the value is returned as is, with no dp conversion.
            // Non-integer text throws NumberFormatException.
            return Integer.valueOf(customDp);
        }
        return ((Integer) ResourceTables.IntTable.getInstance().values.get(resourceName)).intValue();
    }

    /**
     * Mask the fourth to seventh digits of a phone number with '*'
     */
    public static String maskPhoneNumber(String phoneNumber) {
        // Example: "13812345678" becomes "138****5678". Any input of 11 or more characters keeps
        // its first three characters and everything from index 7 on, so longer input keeps more
        // trailing characters.
        if (phoneNumber.length() >= 11) {
            return phoneNumber.substring(0, 3) + "****"
                    + phoneNumber.substring(7);
        } else {
            return phoneNumber;
        }
    }

    /**
     * Mask id number, keeping only its first and last characters
     */
    public static String maskIdNumber(String idNumber) {
        if (isBlank(idNumber)) {
            return "";
        }
        // The output length is fixed at 18 whatever the input length, e.g. "110101199001011234"
        // becomes "1****************4". A one-character input repeats that character at both ends.
        return idNumber.subSequence(0, 1)
                + "****************" + idNumber.substring(idNumber.length() - 1);
    }

    /**
     * Get the middle masked card number
     */
    public static String maskMiddle(String number) {
        if (isBlank(number)) {
            return "";
        }
        StringBuffer sBuf = new StringBuffer();
        // Keeps the first 6 and last 4 characters and masks the rest one for one. A 16-digit
        // number gives 6 + 6 stars + 4. Input of 10 characters or fewer returns an empty string.
        if (number.length() > 10) {
            sBuf.append(number.subSequence(0, 6));
            for (int i = 0; i < number.length() - 10; i++) {
                sBuf.append("*");
            }
            sBuf.append(number.subSequence(number.length() - 4, number.length()));
        }
        return sBuf.toString();
    }

    /**
     * Get the last four digits
     */
    public static String lastFourDigits(String cardNumber) {
        // Blank input, which includes null and "NULL", is returned unchanged. Input of four
        // characters or fewer is also returned whole.
        if (isBlank(cardNumber)) {
            return cardNumber;
        }
        String lastFour = cardNumber;
        if (cardNumber.length() > 4) {
            lastFour = cardNumber.substring(cardNumber.length() - 4,
                    cardNumber.length());
        }
        return lastFour;
    }

    /**
     * Replace the first character with '*'
     */
    public static String maskFirstChar(String name) {
        if (isBlank(name)) {
            return "";
        } else if (name.length() < 1) {
            return "";
        }
        String newName = "*";
        // Trims before cutting, so "Alice" gives "*lice" and " Bo" gives "*o". After trimming, a
        // lone character yields just "*".
        newName += name.trim().substring(1);
        return newName;
    }

    /**
     * Check if the string is blank
     */
    public static boolean isBlank(String str) {
        // The literal text "NULL", in any letter case, also counts as blank, so masking helpers
        // return empty output for it.
        if (str == null || str.length() == 0 || str.equalsIgnoreCase("NULL")) {
            return true;
        }
        return false;
    }

    /**
     * Load drawable from assets directory whose name without extension
     */
    public static Drawable loadDrawableFromAssets(Context context, String assetName) {
        AssetManager assets = context.getResources().getAssets();
        Drawable ret = null;
        try {
            // assetName comes without an extension, and ".png" is always appended.
            InputStream is = assets.open(assetName + ".png");
            BitmapFactory.Options opts = new BitmapFactory.Options();
            TypedValue value = new TypedValue();
            // Marking the source as high density lets createFromResourceStream scale the image
            // from hdpi to the screen density, as it does for drawables in a drawable-hdpi folder.
            value.density = DisplayMetrics.DENSITY_HIGH;
            if ("".equals(android.os.Build.MANUFACTURER)
                    && android.os.Build.VERSION.SDK_INT < 11) {
                // This branch decodes the bitmap with the density hint left out, so no density
                // scaling is applied.
                ret = new BitmapDrawable(context.getResources(), BitmapFactory.decodeStream(
                        is, null, opts));
            } else {
                ret = Drawable.createFromResourceStream(
                        context.getResources(), value, is, null, opts);
            }
            is.close();
        } catch (IOException e) {
            // If the asset is missing or unreadable, the error is only printed and null is
            // returned, so callers may get null drawables.
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Use to load the png file as bitmap.
     */
    public static Bitmap loadBitmapFromAssets(Context context, String assetName) {
        AssetManager assets = context.getResources().getAssets();
        Bitmap ret = null;
        try {
            InputStream is = assets.open(assetName + ".png");
            BitmapFactory.Options opts = new BitmapFactory.Options();
            TypedValue value = new TypedValue();
            value.density = DisplayMetrics.DENSITY_HIGH;
            // Uses the same high-density hint as loadDrawableFromAssets, so the returned bitmap is
            // scaled for the screen. Null is returned on IOException.
            ret = BitmapFactory.decodeResourceStream(
                    context.getResources(),
                    value,
                    is,
                    null, opts);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Find the max string length among strings
     */
    public static int maxStringLength(List<String> strings) {
        int max = 0;
        if (null != strings) {
            for (String str : strings) {
                // A null element in the list throws. A null or empty list gives 0.
                if (str.length() > max) {
                    max = str.length();
                }
            }
        }

        return max;
    }

    /**
     * According to different state, give corresponding drawables.
     *
     * @param styleId Id of the style
     */
    public static Drawable createStyledDrawable(Context context, int styleId) {
        // Each style id builds a fresh drawable. Ids not listed fall to default and return null.
        Drawable result = null;
        switch (styleId) {
            case 300100:
                GradientDrawable normalEdge = new GradientDrawable();
                normalEdge.setShape(GradientDrawable.RECTANGLE);
                normalEdge.setStroke(1, Color.parseColor(""));
                normalEdge.setColor(Color.parseColor(""));
                result = normalEdge;
                break;
            case 300101:
                GradientDrawable errorEdge = new GradientDrawable();
                errorEdge.setShape(GradientDrawable.RECTANGLE);
                // This stroke is 2 px wide, against 1 px for case 300100, and uses the
                // configurable ll_edittext_stroke color. Case 300102 shows it as the focused look.
                errorEdge.setStroke(2, getColorFromConfig(context, "ll_edittext_stroke"));
                errorEdge.setColor(Color.parseColor(""));
                result = errorEdge;
                break;
            case 300102:
                StateListDrawable textBoxStyle = new StateListDrawable();
                Drawable normalTextBox = createStyledDrawable(
                        context, 300100);
                Drawable errorTextBox = createStyledDrawable(
                        context, 300101);
                // A StateListDrawable uses the first entry whose states all match, so the focused
                // entries must come before the plain enabled one. An enabled, focused box gets the
                // 2-px outline; an enabled, unfocused box gets the normal edge.
                textBoxStyle.addState(new int[]{android.R.attr.state_enabled,
                        android.R.attr.state_focused}, errorTextBox);
                textBoxStyle.addState(new int[]{android.R.attr.state_enabled},
                        normalTextBox);
                // This entry is reached only by a disabled but focused view. The empty set that
                // follows matches everything else.
                textBoxStyle.addState(new int[]{android.R.attr.state_focused},
                        errorTextBox);
                textBoxStyle.addState(new int[]{}, normalTextBox);
                result = textBoxStyle;
                break;
            case 300103:
                StateListDrawable buyButtonStateList = new StateListDrawable();
                GradientDrawable buyButtonNormal = new GradientDrawable();
                buyButtonNormal.setShape(GradientDrawable.RECTANGLE);
                buyButtonNormal.setColor(getColorFromConfig(context,
                        "ll_button_normal"));

                GradientDrawable buyButtonEnabled = new GradientDrawable();
                buyButtonEnabled.setShape(GradientDrawable.RECTANGLE);
                buyButtonEnabled.setColor(getColorFromConfig(context,
                        "ll_button_bright"));
                // An enabled button matches this first entry and shows ll_button_bright. A
                // disabled button falls through to the empty-state entry and shows
                // ll_button_normal.
                buyButtonStateList.addState(new int[]{android.R.attr.state_enabled}, buyButtonEnabled);
                buyButtonStateList.addState(new int[]{android.R.attr.state_pressed,
                        android.R.attr.state_enabled}, buyButtonEnabled);
                buyButtonStateList.addState(new int[]{}, buyButtonNormal);
                result = buyButtonStateList;
                break;
            case 300104:
                StateListDrawable infoIconDrawable = new StateListDrawable();

                Drawable normalDrawable = UiHelper.loadDrawableFromAssets(
                        context, "ll_info_normal");
                Drawable pressedDrawable = UiHelper.loadDrawableFromAssets(
                        context, "ll_info_bright");
                // The pressed image shows only while the view is both pressed and enabled;
                // otherwise the empty state set picks the normal image. Cases 300105, 300110,
                // 300111, 300114, 300115 and 300116 repeat this pattern with other asset pairs.
                // Each image comes from loadDrawableFromAssets and may be null.
                infoIconDrawable.addState(new int[]{
                        android.R.attr.state_pressed,
                        android.R.attr.state_enabled}, pressedDrawable);
                infoIconDrawable.addState(new int[]{}, normalDrawable);
                result = infoIconDrawable;
                break;
            case 300105:
                StateListDrawable chooseButtonDrawable = new StateListDrawable();

                Drawable normalChooseDrawable = UiHelper.loadDrawableFromAssets(
                        context, "ll_choose_normal");
                Drawable pressedChooseDrawable = UiHelper.loadDrawableFromAssets(
                        context, "ll_choose_pressed");
                chooseButtonDrawable.addState(new int[]{
                        android.R.attr.state_pressed,
                        android.R.attr.state_enabled}, pressedChooseDrawable);
                chooseButtonDrawable.addState(new int[]{}, normalChooseDrawable);
                result = chooseButtonDrawable;
                break;
            case 300106:
                StateListDrawable dimensionStateList = new StateListDrawable();
                GradientDrawable dimensionNormalDraw = new GradientDrawable();
                dimensionNormalDraw.setShape(GradientDrawable.RECTANGLE);
                dimensionNormalDraw
                        .setColor(Color.parseColor(""));

                GradientDrawable dimensionDisabledDraw = new GradientDrawable();
                dimensionDisabledDraw.setShape(GradientDrawable.RECTANGLE);
                dimensionDisabledDraw
                        .setColor(Color.parseColor(""));

                GradientDrawable dimensionPressedDraw = new GradientDrawable();
                dimensionPressedDraw.setShape(GradientDrawable.RECTANGLE);
                dimensionPressedDraw
                        .setColor(Color.parseColor("#FFeff1f3"));

                dimensionStateList.addState(
                        new int[]{android.R.attr.state_enabled},
                        dimensionDisabledDraw);
                dimensionStateList.addState(new int[]{
                        android.R.attr.state_enabled,
                        android.R.attr.state_pressed}, dimensionPressedDraw);
                dimensionStateList.addState(new int[]{}, dimensionNormalDraw);
                result = dimensionStateList;
                break;
            case 300107:
                GradientDrawable alertDialog = new GradientDrawable();
                alertDialog.setShape(GradientDrawable.RECTANGLE);
                alertDialog.setStroke(1,
                        Color.parseColor(""));
                alertDialog.setColor(getColorFromConfig(context,
                        "ll_dialog_bg_color"));
                result = alertDialog;
                break;
            case 300108:
                StateListDrawable chooserBackground = new StateListDrawable();
                GradientDrawable chooserDivider = new GradientDrawable();
                chooserDivider.setShape(GradientDrawable.RECTANGLE);
                chooserDivider.setColor(getColorFromConfig(context,
                        "ll_bankselect_divider_select"));

                GradientDrawable chooserBg = new GradientDrawable();
                chooserBg.setShape(GradientDrawable.RECTANGLE);
                chooserBg.setColor(Color.parseColor(""));

                // Layer 0, the divider color, is drawn first and layer 1 on top of it. Insetting
                // layer 1 from the bottom leaves a strip of the divider visible.
                Drawable[] pressedDrawables = {chooserDivider, chooserBg};
                LayerDrawable pressedBackground = new LayerDrawable(
                        pressedDrawables);
                // A bottom inset of 2 px shows a 2-px divider line under the background for the
                // checked state.
                pressedBackground.setLayerInset(1, 0, 0, 0, 2);

                GradientDrawable chooserDivider2 = new GradientDrawable();
                chooserDivider2.setShape(GradientDrawable.RECTANGLE);
                chooserDivider2.setColor(getColorFromConfig(
                        context, "ll_bankselect_divider_normal"));

                GradientDrawable chooserBg2 = new GradientDrawable();
                chooserBg2.setShape(GradientDrawable.RECTANGLE);
                chooserBg2.setColor(Color.parseColor(""));

                Drawable[] normalDrawables = {chooserDivider2, chooserBg2};
                LayerDrawable normalBackground = new LayerDrawable(
                        normalDrawables);
                normalBackground.setLayerInset(1, 0, 0, 0, 2);
                normalBackground.setLayerInset(1, 0, 0, 0, 1);

                // The checked entry comes first, so checked items use the selected divider color
                // and all others use ll_bankselect_divider_normal.
                chooserBackground.addState(
                        new int[]{android.R.attr.state_checked},
                        pressedBackground);
                chooserBackground.addState(new int[]{}, normalBackground);
                result = chooserBackground;
                break;
            case 300114:
                StateListDrawable iconMoreDrawable = new StateListDrawable();
                Drawable normalIconMoreDrawable = UiHelper
                        .loadDrawableFromAssets(context, "ll_icon_more_normal");
                Drawable pressedIconMoreDrawable = UiHelper
                        .loadDrawableFromAssets(context,
                                "ll_icon_more_pressed");
                iconMoreDrawable.addState(
                        new int[]{android.R.attr.state_pressed,
                                android.R.attr.state_enabled},
                        pressedIconMoreDrawable);
                iconMoreDrawable.addState(new int[]{}, normalIconMoreDrawable);
                result = iconMoreDrawable;
                break;
            case 300115:
                StateListDrawable clearIconDrawble = new StateListDrawable();
                Drawable defalutClearIcon = UiHelper.loadDrawableFromAssets(
                        context, "ll_clear_normal");
                Drawable pressedClearIcon = UiHelper.loadDrawableFromAssets(
                        context, "ll_clear_pressed");
                clearIconDrawble.addState(new int[]{
                                android.R.attr.state_pressed,
                                android.R.attr.state_enabled},
                        pressedClearIcon);
                clearIconDrawble.addState(new int[]{}, defalutClearIcon);
                result = clearIconDrawble;
                break;
            case 300116:
                StateListDrawable callButtonDrawble = new StateListDrawable();
                Drawable normalCallButton = UiHelper.loadDrawableFromAssets(
                        context, "ll_call_normal");
                Drawable pressedCallButton = UiHelper.loadDrawableFromAssets(
                        context, "ll_call_pressed");
                callButtonDrawble.addState(new int[]{
                                android.R.attr.state_pressed,
                                android.R.attr.state_enabled},
                        pressedCallButton);
                callButtonDrawble.addState(new int[]{}, normalCallButton);
                result = callButtonDrawble;
                break;
            case 300110:
                StateListDrawable plusButtonDrawble = new StateListDrawable();
                Drawable normalPlusButton = UiHelper.loadDrawableFromAssets(
                        context, "ll_pay_plus_normal");
                Drawable pressedPlusButton = UiHelper.loadDrawableFromAssets(
                        context, "ll_pay_plus_pressed");
                plusButtonDrawble.addState(new int[]{
                                android.R.attr.state_pressed,
                                android.R.attr.state_enabled},
                        pressedPlusButton);
                plusButtonDrawble.addState(new int[]{}, normalPlusButton);
                result = plusButtonDrawble;
                break;
            case 300111:
                StateListDrawable reduceButtonDrawble = new StateListDrawable();
                Drawable normalReduceButton = UiHelper.loadDrawableFromAssets(
                        context, "ll_pay_reduce_normal");
                Drawable pressedReduceButton = UiHelper.loadDrawableFromAssets(
                        context, "ll_pay_reduce_pressed");
                reduceButtonDrawble.addState(new int[]{
                                android.R.attr.state_pressed,
                                android.R.attr.state_enabled},
                        pressedReduceButton);
                reduceButtonDrawble.addState(new int[]{}, normalReduceButton);
                result = reduceButtonDrawble;
                break;
            case 300109:
                GradientDrawable border = new GradientDrawable();
                border.setShape(GradientDrawable.RECTANGLE);
                border.setStroke(1,
                        Color.parseColor(""));
                border.setColor(Color.parseColor(""));
                // The corner radius is given in dp and converted, e.g. 6.7 dp at density 2.0 gives
                // (int)(13.4 + 0.5) = 13 px.
                border.setCornerRadius(dpToPx(context, 6.7f));
                result = border;
                break;
            case 300112:
                GradientDrawable normalPayPageBackground = new GradientDrawable();
                normalPayPageBackground.setShape(GradientDrawable.RECTANGLE);
                normalPayPageBackground.setStroke(1,
                        Color.parseColor(""));
                normalPayPageBackground.setColor(Color.parseColor(""));
                result = normalPayPageBackground;
                break;
            case 300113:
                GradientDrawable normalPayPageBackground2 = new GradientDrawable();
                normalPayPageBackground2.setShape(GradientDrawable.RECTANGLE);
                normalPayPageBackground2.setCornerRadius(dpToPx(context, 12));
                normalPayPageBackground2.setColor(Color.parseColor(""));
                result = normalPayPageBackground2;
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Get the scaled dimesion by resolution
     */
    public static int getScaledDimension(Context context, int keyToDimen) {
        // Width is measured in dp so the choice does not depend on pixel density. Example: 1200 px
        // at density 2.0 is exactly 600 dp, which is not above 600, so the portrait table is used.
        DisplayMetrics DM = context.getResources().getDisplayMetrics();
        float w_px = DM.widthPixels;
        float w_dp = w_px / DM.density;
        if (w_dp > 600) {
            // The table holds dp values, which dpToPx turns into pixels. A key missing from the
            // table fails when the null value is unboxed.
            return UiHelper.dpToPx(context, ResourceTables.TabletDimenTable.getInstance()
                    .values.get(keyToDimen));
        } else {
            return UiHelper.dpToPx(context,
                    ResourceTables.PortraitDimenTable.getInstance().values.get(keyToDimen));
        }
    }

    /**
     * Unlike getScaledDimension, it returns the raw table value without dp conversion, and also
     * checks orientation. Landscape always reads SmallDimenTable, whatever the width. Portrait
     * reads the tablet table above 600 dp and the portrait table otherwise.
     */
    public static int getScaledValue(Context context, int keyToValue) {
        DisplayMetrics DM = context.getResources().getDisplayMetrics();
        float w_px = DM.widthPixels;
        float w_dp = w_px / DM.density;
        if (w_dp > 600) {
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                return ResourceTables.TabletDimenTable.getInstance().values.get(keyToValue);
            } else {
                return ResourceTables.SmallDimenTable.getInstance().values.get(keyToValue);
            }
        } else {
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                return ResourceTables.PortraitDimenTable.getInstance().values.get(keyToValue);
            } else {
                return ResourceTables.SmallDimenTable.getInstance().values.get(keyToValue);
            }
        }
    }

    /**
     * Create a color list for the checked and the default state.
     */
    public static ColorStateList createCheckedColorList(int checkedColor, int defaultColor) {
        // Colors pair with states by index. The first matching state wins, so a checked view gets
        // checkedColor and the empty state set gives defaultColor to everything else.
        int[] colors = new int[]{checkedColor, defaultColor};
        int[][] states = new int[2][];
        states[0] = new int[]{android.R.attr.state_checked};
        states[1] = new int[]{};
        ColorStateList csl = new ColorStateList(states, colors);
        return csl;
    }

    /**
     * Create state list color. Simple wrapper class.
     */
    public static ColorStateList createStateColorList(int pressedColor,
                                                      int statePressEnable, int tnormal, int statefocus,
                                                      int statewindowfocus, int defaultColor) {
        // Argument order must follow the state order below. Colors are matched by index and the
        // first matching state set wins, so the more specific sets come first.
        int[] colors = new int[]{pressedColor, statePressEnable, tnormal,
                statefocus, statewindowfocus, defaultColor};
        int[][] states = new int[6][];
        states[0] = new int[]{android.R.attr.state_pressed,
                android.R.attr.state_enabled};
        states[1] = new int[]{android.R.attr.state_enabled,
                android.R.attr.state_focused};
        states[2] = new int[]{android.R.attr.state_enabled};
        states[3] = new int[]{android.R.attr.state_focused};
        // Reached only when the view is neither enabled nor focused but its window has focus.
        states[4] = new int[]{android.R.attr.state_window_focused};
        states[5] = new int[]{};
        ColorStateList csl = new ColorStateList(states, colors);
        return csl;
    }

    /**
     * Create button text color differently according to different state.
     */
    public static ColorStateList createButtonTextColors(Context context) {
        // Every slot gets ll_button_text_normal except the window-focused slot. A disabled button
        // in a focused window therefore shows ll_button_text_disable, and in an unfocused window
        // it falls to the normal default.
        return UiHelper.createStateColorList(getColorFromConfig(context,
                        "ll_button_text_normal"), getColorFromConfig(context,
                        "ll_button_text_normal"), getColorFromConfig(context,
                        "ll_button_text_normal"), getColorFromConfig(context,
                        "ll_button_text_normal"), getColorFromConfig(context,
                        "ll_button_text_disable"), getColorFromConfig(context,
                        "ll_button_text_normal"));
    }

    /**
     * Copy a page configuration, taking the card number and extra value from
     * the holder where needed
     *
     * @param sourceConfig the configuration to copy
     * @param holder       the holder providing fallback card information
     */
    public static PageConfig copyWithDefaults(PageConfig sourceConfig, ConfigHolder holder)
    {
        // Six fields are copied as they are. cardNumber and extra are then decided from the source
        // and the holder.
        PageConfig newConfig = new PageConfig();
        newConfig.title = sourceConfig.title;
        newConfig.subtitle = sourceConfig.subtitle;
        newConfig.code = sourceConfig.code;
        newConfig.hint = sourceConfig.hint;
        newConfig.buttonText = sourceConfig.buttonText;
        newConfig.imageName = sourceConfig.imageName;

        // A card number containing '*' is treated as masked and never copied. The source number
        // wins if it is present and unmasked. Otherwise the holder's number is used if unmasked.
        // If neither qualifies, newConfig keeps the cardNumber it was constructed with.
        if (!isBlank(sourceConfig.cardNumber)&&sourceConfig.cardNumber.indexOf("*")<0) {
            newConfig.cardNumber =sourceConfig.cardNumber;
        }else if(holder.getCardInfo().cardNumber.indexOf("*")<0){
            newConfig.cardNumber =holder.getCardInfo().cardNumber;
        }
        // holder and its card info are read here on every call, so holder must not be null even
        // when the source supplies the card number.
        if(TextChecker.hasValue(holder.getCardInfo().extra)){
            newConfig.extra = holder.getCardInfo().extra;
        }
        return newConfig;
    }

    /**
     * Load the customizable config file. If a value is customized there, it
     * takes precedence over the built-in default.
     */
    public static Properties loadConfig(Context context) {
        // The check and the assignment are not synchronized. The Properties object is cached
        // before loading, so if the asset is missing the empty Properties stays cached. All
        // getters then use table defaults for the rest of the process.
        if (configCache == null) {
            configCache = new Properties();
            try {
                InputStream ins = context.getAssets().open(
                        "CustomConfig.properties");
                // The input stream is not closed after loading.
                configCache.load(ins);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return configCache;
    }

    /**
     * Dismiss the dialog safely. It's good be called more than once.
     */
    public static void dismissSafely(Dialog d) {
        if (d != null) {
            try {
                // Any exception from dismiss is swallowed, so calling this on an already dismissed
                // dialog, or one whose window is gone, has no effect.
                d.dismiss();
            } catch (Exception ex) {
                // ignore
            }
        }
    }

    /**
     * Check if we need compatibility mode: true for certain manufacturers
     * and for API level 19 and above.
     */
    public static boolean needsCompatMode() {
        // Returns true on API level 19 and above, or when Build.MANUFACTURER equals one of the
        // compared strings.
        return "".equals(android.os.Build.MANUFACTURER)
                || "LENOVO".equals(android.os.Build.MANUFACTURER)
                || "".equals(android.os.Build.MANUFACTURER)
                || android.os.Build.VERSION.SDK_INT >= 19;
    }

    /**
     * Style the alert dialog
     */
    public static void styleDialog(Dialog dialog) {
        // Window features must be requested before the dialog's content is set, so this must run
        // before setContentView or show.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A ColorDrawable of 0 is fully transparent, so only the dialog's own layout draws a
        // background. dimAmount 0.47 dims the activity behind to just under half.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.getWindow().getAttributes().dimAmount = 0.47f;
    }

    /**
     * Show a toast centered on the screen
     */
    public static void showToast(Context context,
                                 CharSequence msg, int duration) {
        Toast toast = Toast.makeText(context, msg,
                duration);
        // Zero x and y offsets place the toast in the exact center of the screen instead of the
        // default bottom position.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
