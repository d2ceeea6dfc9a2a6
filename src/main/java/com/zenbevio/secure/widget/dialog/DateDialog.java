/*
 * Shows a month-and-year picker and reports the confirmed pair to a listener. Each TextView keeps
 * its current value as an Integer tag beside its displayed text. The arrow handlers step that tag
 * and rewrite both, and the confirm button reads the tags back. Months wrap between 1 and 12 and
 * years between 2013 and 2099. show() builds, shows and returns a new dialog on every call.
 */
package com.zenbevio.secure.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zenbevio.secure.layout.DatePickerLayout;
import com.zenbevio.secure.resources.CancelButtonStyle;
import com.zenbevio.secure.resources.ConfirmButtonStyle;
import com.zenbevio.secure.resources.ResourceTables.Ids;
import com.zenbevio.secure.resources.ResourceTables.Strings;

import java.util.Locale;

/**
 * 选择日期弹出框
 * 
 */
public class DateDialog {

    /**
     * The tag, not the text, holds the value: the step helpers and the confirm button all read it.
     */
    private static void setMonthText(Context context, TextView tvMonth, int month) {
        String mMonthStr = String.format(Locale.getDefault(),Strings.monthFormat, month);
        tvMonth.setText(mMonthStr);
        tvMonth.setTag(month);
    }

    private static void setYearText(Context context, TextView tvYear, int year) {
        tvYear.setText(year + "");
        tvYear.setTag(year);
    }

    static void nextMonth(Context context, TextView tvMonth) {
        Integer mMonth = (Integer) tvMonth.getTag();
        // December steps to January, so tag 12 gives 1, and the year is not changed.
        if (mMonth == 12) {
            mMonth = 1;
        } else {
            mMonth++;
        }
        setMonthText(context, tvMonth, mMonth);
    }

    static void prevMonth(Context context, TextView tvMonth) {
        Integer mMonth = (Integer) tvMonth.getTag();
        // January steps back to December, and the year is left as it is.
        if (mMonth == 1) {
            mMonth = 12;
        } else {
            mMonth--;
        }
        setMonthText(context, tvMonth, mMonth);
    }

    static void nextYear(Context context, TextView tvYear) {
        Integer mYear = (Integer) tvYear.getTag();
        // Years wrap at the ends of 2013–2099, so 2099 goes to 2013. A start outside that range,
        // such as a year past 2099, just keeps counting up.
        if (mYear == 2099) {
            mYear = 2013;
        } else {
            mYear++;
        }
        setYearText(context, tvYear, mYear);
    }

    static void prevYear(Context context, TextView tvYear) {
        Integer mYear = (Integer) tvYear.getTag();
        // 2013 steps back to 2099.
        if (mYear == 2013) {
            mYear = 2099;
        } else {
            mYear--;
        }
        setYearText(context, tvYear, mYear);
    }

    /**
     * 显示弹出框
     * 
     * @param context 环境信息
     * @param currentYear 当前系统年份
     * @param currentMonth 当前系统月份
     * @param dateListener 日期选择的监听对象
     * @return dialog对象
     */
    public static Dialog show(final Context context, int currentYear, int currentMonth, final DateSelectListener dateListener) {
        final ActionDialog dialogBuilder = new ActionDialog(context);

        View rootView = new DatePickerLayout(context);

        final TextView tvMonth = (TextView) rootView.findViewById(Ids.monthText);
        final TextView tvYear = (TextView) rootView.findViewById(Ids.yearText);

        // 初始值为当前系统时间
        setYearText(context, tvYear, currentYear);
        // Both tags must be set here before any arrow is pressed, because the step helpers unbox
        // them.
        setMonthText(context, tvMonth, currentMonth);

        // One listener instance, given both text views, is shared by all four arrow buttons.
        final View.OnClickListener arrowsClickListener = new DateButtonClickListener(context, tvYear, tvMonth);

        rootView.findViewById(Ids.monthPrev).setOnClickListener(arrowsClickListener);
        rootView.findViewById(Ids.monthNext).setOnClickListener(arrowsClickListener);
        rootView.findViewById(Ids.yearPrev).setOnClickListener(arrowsClickListener);
        rootView.findViewById(Ids.yearNext).setOnClickListener(arrowsClickListener);

        dialogBuilder.button(new View.OnClickListener() {
            @Override
            public void onClick(View buttonView) {
                dialogBuilder.dismiss();
            }
        }, Strings.cancel, new CancelButtonStyle(context));

        dialogBuilder.button(new View.OnClickListener() {
            @Override
            public void onClick(View buttonView) {
                // The values are read before dismissing, and the listener runs after the dialog is
                // closed. With a null listener the button only closes the dialog.
                int year = (Integer) tvYear.getTag();
                int month = (Integer) tvMonth.getTag();
                dialogBuilder.dismiss();
                if (dateListener != null) {
                    dateListener.onSelect(year, month);
                }
            }
        }, Strings.confirm, new ConfirmButtonStyle(context));

        dialogBuilder.buildButtons();

        dialogBuilder.title(Strings.selectDateTitle);

        dialogBuilder.view(rootView);

        dialogBuilder.show();

        // Returned so that callers such as CardDialog can check isShowing before opening another
        // picker.
        return dialogBuilder;
    }

    /**
     * 选择日期的监听接口
     * 
     */
    public interface DateSelectListener {
        /**
         * 选择结果的监听返回方法
         * 
         * @param year 选择的年份信息
         * @param month 选择的月份信息
         */
        public void onSelect(int year, int month);
    }

}
