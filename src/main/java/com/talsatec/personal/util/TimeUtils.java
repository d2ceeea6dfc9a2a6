/*
 * Opens the app's date and time picker dialogs and turns millisecond timestamps into display
 * strings, relative "ago" labels, shifted times and an age in years. Each show method builds a
 * dialog, keeps it in a static field so its button handlers can reach it, and on confirm reads the
 * chosen Calendar, converts it with that dialog class's getFormatTime and hands the long to the
 * listener before dismissing. Because the fields are static, opening a second dialog of the same
 * kind replaces the reference that the first dialog's buttons read. Dialog width is set once when
 * the class loads.
 */
package com.talsatec.personal.util;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.talsatec.personal.Application;
import com.talsatec.personal.ui.listener.OnDoubleTimePickListener;
import com.talsatec.personal.ui.listener.OnTimePickedListener;
import com.talsatec.personal.wigdet.BirthdayPickerDialog;
import com.talsatec.personal.wigdet.DoubleTimePickerDialog;
import com.talsatec.personal.wigdet.TimePickDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtils {
    private static TimePickDialog timePickDialog;
    private static BirthdayPickerDialog birthdayPickDialog;
    private static DoubleTimePickerDialog doubleTimePickDialog;
    /**
     * 90% of the screen width, computed once at class load, so Application.instance must already
     * exist; a 1080 px screen gives 972. Later size changes are not picked up.
     */
    private static int dialogWidth = (int)(Application.instance.getScreentSize().getWidth() * 0.9);
    /**
     * Starts from the current time; unlike the other overloads it does not set the window width,
     * so the dialog keeps its default size.
     */
    public static void showTimePickDialog(Context context,boolean showYear,boolean showMonth,boolean showDay,boolean showHour,boolean showMinute, final OnTimePickedListener listener){

        // The handlers read timePickDialog when clicked, after the assignment has completed.
        timePickDialog = new TimePickDialog.Builder(context, Calendar.getInstance()).setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar setCalendar = timePickDialog.getSetCalendar();
                long formatTime = TimePickDialog.getFormatTime(setCalendar);
                // The listener must be non-null. It receives the picked time in milliseconds, and the
                // dialog closes only after the listener returns.
                listener.onTimePicked(formatTime);
                timePickDialog.dismiss();
            }
        }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timePickDialog.dismiss();
            }
        }).setTitle("选择日期")
                .setShowDate(showYear,showMonth,showDay,showHour,showMinute).
                        create();
        timePickDialog.show();

    }

    /**
     * Same as the overload above, but starts from the caller's Calendar and is sized to
     * dialogWidth.
     */
    public static void showTimePickDialog(Context context, Calendar calendar, boolean showYear, boolean showMonth, boolean showDay, boolean showHour, boolean showMinute, final OnTimePickedListener listener){

        timePickDialog = new TimePickDialog.Builder(context, calendar).setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar setCalendar = timePickDialog.getSetCalendar();
                long formatTime = TimePickDialog.getFormatTime(setCalendar);
                listener.onTimePicked(formatTime);
                timePickDialog.dismiss();
            }
        }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timePickDialog.dismiss();
            }
        }).setTitle("选择日期")
                .setShowDate(showYear,showMonth,showDay,showHour,showMinute).
                        create();
        // The window is sized after create() and before show().
        timePickDialog.getWindow().setLayout(dialogWidth,LinearLayout.LayoutParams.WRAP_CONTENT);
        timePickDialog.show();

    }

    /**
     * Same as the previous overload with a caller-supplied title.
     */
    public static void showTimePickDialog(Context context, Calendar calendar, String title, boolean showYear, boolean showMonth, boolean showDay, boolean showHour, boolean showMinute, final OnTimePickedListener listener){

        timePickDialog = new TimePickDialog.Builder(context, calendar).setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar setCalendar = timePickDialog.getSetCalendar();
                long formatTime = TimePickDialog.getFormatTime(setCalendar);
                listener.onTimePicked(formatTime);
                timePickDialog.dismiss();
            }
        }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timePickDialog.dismiss();
            }
        }).setTitle(title)
                .setShowDate(showYear,showMonth,showDay,showHour,showMinute).
                        create();
        timePickDialog.getWindow().setLayout(dialogWidth,LinearLayout.LayoutParams.WRAP_CONTENT);
        timePickDialog.show();

    }

    /**
     * The second setTitle call wins, so the title argument is what appears.
     */
    public static void showBirthdayPickDialog(Context context,Calendar calendar,String title, final OnTimePickedListener listener){

        birthdayPickDialog = new BirthdayPickerDialog.BirthdayPickerBuilder(context, calendar).setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar setCalendar = birthdayPickDialog.getSetCalendar();
                long formatTime = BirthdayPickerDialog.getFormatTime(setCalendar);
                listener.onTimePicked(formatTime);
                birthdayPickDialog.dismiss();
            }
        }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                birthdayPickDialog.dismiss();
            }
        }).setTitle("选择日期").setTitle(title).
                        create();
        birthdayPickDialog.getWindow().setLayout(dialogWidth,LinearLayout.LayoutParams.WRAP_CONTENT);
        birthdayPickDialog.show();

    }

    /**
     * Confirm hands both start and end to the listener as longs from
     * DoubleTimePickerDialog.getFormatTime; this code does not check that start precedes end.
     */
    public static void showDoubleHoursAndMinutesPickDialog(Context context, Calendar fromDate, Calendar endDate, String title, final OnDoubleTimePickListener listener){
        doubleTimePickDialog = new DoubleTimePickerDialog.Builder(context,fromDate,endDate)
                .setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Calendar startCalendar = doubleTimePickDialog.getStartCalendar();
                Calendar endCalendar = doubleTimePickDialog.getEndCalendar();
                long startFormatTime = DoubleTimePickerDialog.getFormatTime(startCalendar);
                long endFormatTime = DoubleTimePickerDialog.getFormatTime(endCalendar);
                listener.onDoubleTimePick(startFormatTime,endFormatTime);
                doubleTimePickDialog.dismiss();
            }
        }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doubleTimePickDialog.dismiss();
            }
        }).setTitle("选择日期").setTitle(title).
                        create();
        doubleTimePickDialog.getWindow().setLayout(dialogWidth,LinearLayout.LayoutParams.WRAP_CONTENT);
        doubleTimePickDialog.show();
    }

    /**
     * A new SimpleDateFormat per call, using the default locale and time zone; an invalid pattern
     * throws IllegalArgumentException.
     */
    public static String getFormatTime(long joiningTime,String format) {

        Date date = new Date(joiningTime);

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);

        return simpleDateFormat.format(date);
    }

    /**
     * The Calendar uses the default time zone and locale.
     */
    public static Calendar getCalendar(long joiningTime){
        Calendar calendar = Calendar.getInstance();
        Date date = new Date(joiningTime);
        calendar.setTime(date);
        return calendar;
    }

    /**
     * filed is a Calendar field constant such as Calendar.DAY_OF_MONTH and value may be negative;
     * add carries into larger fields, so Jan 31 plus one day gives Feb 1.
     */
    public static long setDateAddMinus(long joiningTime,int filed,int value){
        Calendar calendar = Calendar.getInstance();
        Date date = new Date(joiningTime);
        calendar.setTime(date);
        calendar.add(filed,value);
        return calendar.getTimeInMillis();
    }

    /**
     * Examples: 30 s ago gives "30秒前"; 50 min ago is past the 45-minute limit and toHours gives 0,
     * shown as "1小时前"; 30 h ago gives "昨天"; three days ago gives a "M月d" date. A future time makes
     * delta negative and shows "1秒前".
     */
    public static String format(long joiningTime){
        long curTime = new Date().getTime();
        long delta = curTime - joiningTime;
        String value;

        if (delta < 60 * 1000) {        // 一分钟内，显示秒数
            long delay = toSeconds(delta);
            value = (delay > 0 ? delay : 1) + "秒前";              // 为0时，显示1秒
        } else if (delta < 45 * 60 * 1000) {     // 45分钟内，显示分钟数
            long delay = toMinutes(delta);
            value = (delay > 0 ? delay : 1) + "分钟前";
        } else if (delta < 60 * 60 * 24 * 1000) {     // 24小时内，显示小时数
            long delay = toHours(delta);
            value = (delay > 0 ? delay : 1) + "小时前";
        } else if (delta < 60 * 60 * 48 * 1000) {     // 48小时内，显示昨天
            value = "昨天";
        } else {                                // 48小时外，显示具体日期
            value = TimeUtils.getFormatTime(joiningTime,"M月d");
        }
        return value;
    }



    /**
     * Integer division truncates, so 59999 ms gives 59.
     */
    private static long toSeconds(long date){
        return date / 1000L;
    }

    private static long toMinutes(long date){
        return toSeconds(date) / 60L;
    }

    private static long toHours(long date){
        return toMinutes(date) / 60L;
    }

    /**
     * Examples: 30 s ago gives "1分钟前"; 90 min ago gives "1小时前"; exactly 24 h ago still gives
     * "24小时前"; anything older gives an "MM月dd日" date. A future time falls in the first branch.
     */
    public static String formatDynamicListTime(long joiningTime){
        long curTime = System.currentTimeMillis();
        long delta = curTime - joiningTime;

        String value;
        if (delta < 60*1000) {            // 一分钟内
            value = "1" + "分钟前";              // 不足1分钟，显示1分钟
        } else if (delta < 60 * 60 * 1000 && delta >= 60 * 1000) {     // 1小时内，显示分钟数
            value = delta / (60 * 1000) + "分钟前";
        } else if(delta >= 1 * 60 * 60 * 1000 && delta <= 24 * 60 * 60 * 1000){         // 超过1小时，不超过24小时
            value = delta / (60 * 60 * 1000) + "小时前";
        }else{
            value = TimeUtils.getFormatTime(joiningTime,"MM月dd日");
        }
        return value;
    }

    /**
     * Uses 365-day years with no leap days, then adds 1, counting the current year of life: born
     * 200 days ago gives 0 + 1 = 1, born 3660 days ago gives 10 + 1 = 11.
     */
    public static long getAge(long birthday){
        long curTime = System.currentTimeMillis();
        long delta = curTime - birthday;
        return delta / 1000 / 60 / 60 / 24 / 365 + 1;
    }
}
