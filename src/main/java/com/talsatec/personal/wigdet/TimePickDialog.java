/*
 * Shows a dialog of number pickers for year, month, day, hour and minute. A Builder fills a
 * DialogParams, and create() builds the dialog and copies those settings onto its fields; onCreate
 * reads them later, so they must be set before the dialog is first created on screen. onCreate
 * inflates the layout, sets picker ranges and visibility, wires the buttons and loads the stored
 * Calendar into the pickers. Changing the year or month recomputes the day range, leap years
 * included, and getSetCalendar reads the picked values back. The year picker's layout callback
 * moves the two divider images through a Handler message.
 */
package com.talsatec.personal.wigdet;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsatec.personal.R;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class TimePickDialog extends BaseDialog implements NumberPicker.OnValueChangeListener {

    /**
     * Set by either Builder constructor and cleared in dismiss; being static, it is shared by
     * every instance, so the most recently created Builder's activity is the one held.
     */
    protected static Activity activity;

    /**
     * Date loaded into the pickers by onCreate; stays null if DialogParams held a null calendar,
     * in which case setDate leaves the pickers at their initial values.
     */
    protected Calendar calendar;
    /**
     * Copied from DialogParams.apply and applied once in initViews; each defaults to false, so
     * every picker is hidden unless setShowDate is called.
     */
    protected boolean showYear;
    protected boolean showMonth;
    protected boolean showDay;
    protected boolean showHour;
    protected boolean showMinute;
    protected CharSequence title;
    private View yearContainer;
    private View monthContainer;
    private View dayContainer;
    private View hourContainer;
    private View minuteContainer;
    /*Child controls and listeners*/
    protected NumberPicker yearPicker;
    protected NumberPicker monthPicker;
    protected NumberPicker dayPicker;
    protected NumberPicker hourPicker;
    protected NumberPicker minutePicker;
    /**
     * Set through setRightButton; when the listener is null, bindListeners makes the button just
     * dismiss the dialog.
     */
    protected CharSequence rightText;
    protected View.OnClickListener rightClickListener;
    protected CharSequence leftText;
    protected View.OnClickListener leftClickListener;
    protected ImageView dividerTop;
    protected ImageView dividerBottom;
    /**
     * initCurrentDate replaces maxYear with the current year before initViews applies both bounds,
     * so the year picker runs from 1900 to this year.
     */
    protected int minYear = 1900;
    protected int maxYear = 2100;
    /**
     * Placeholders; initCurrentDate overwrites them with today's year, 1-based month and day.
     */
    protected int currentYear = 2100;
    protected int currentMonth = 12;
    protected int currentDay = 1;
    /**
     * Month numbers are strings so updateDayRange can match String.valueOf of the 1-based month;
     * February is in neither list and falls through to the leap-year check.
     */
    protected String[] thirtyOneDayMonths = {"1", "3", "5", "7", "8", "10", "12"};
    protected final List<String> thirtyOneDayMonthList = Arrays.asList(thirtyOneDayMonths);
    protected String[] thirtyDayMonths = {"4", "6", "9", "11"};
    protected final List<String> thirtyDayMonthList = Arrays.asList(thirtyDayMonths);
    protected String[] tenMinuteValues = {"0",
            "10",
            "20",
            "30",
            "40",
            "50",
    };
    /**
     * Given to either button when no click listener was supplied.
     */
    private final View.OnClickListener dismissListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            dismiss();
        }
    };
    protected Button rightButton;
    protected Button leftButton;
    @SuppressLint("HandlerLeak")
    protected Handler layoutHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {
                    // Above API 11 setY places the view directly; older versions fall back to a
                    // top margin in new WRAP_CONTENT layout params, which replace whatever params
                    // the dividers had.
                    if (Build.VERSION.SDK_INT > 11) {
                        dividerTop.setY(msg.arg1);
                        dividerBottom.setY(msg.arg2);
                    } else {
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        params.topMargin = msg.arg1;
                        dividerTop.setLayoutParams(params);
                        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        params2.topMargin = msg.arg2;
                        dividerBottom.setLayoutParams(params2);
                    }
                }
                break;
                default:
            }
        }
    };

    protected TimePickDialog(Context context) {
        super(context);
    }

    /**
     * Returns the calendar's time in milliseconds since the epoch.
     */
    public static long getFormatTime(Calendar calendar) {
        DecimalFormat df = new DecimalFormat("00");
        int y = calendar.get(Calendar.YEAR);
        int m = calendar.get(Calendar.MONTH) + 1;
        int d = calendar.get(Calendar.DATE);
        int h = calendar.get(Calendar.HOUR_OF_DAY);
        int mi = calendar.get(Calendar.MINUTE);
        return calendar.getTimeInMillis();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature has to be turned off before setContentView; the layout supplies its
        // own title view.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.time_picker_dlg_layout);
        // Order matters: initCurrentDate sets maxYear before initViews uses it, the views must
        // exist before bindListeners and setDate touch them, and onSetupComplete runs last.
        initCurrentDate();
        initViews();
        initHooks();
        bindListeners();
        setDate(calendar);
        onSetupComplete();
    }

    /**
     * Reads today's date into currentYear, currentMonth (Calendar months are 0-based, hence the
     * +1) and currentDay, and caps maxYear at the current year; on any exception the trace is
     * printed and the defaults stay.
     */
    protected void initCurrentDate() {
        try {
            Calendar cal = Calendar.getInstance();
            currentYear = cal.get(Calendar.YEAR);
            maxYear = currentYear;
            Log.v("tag", "END_YEAR----------" + maxYear);
            currentMonth = cal.get(Calendar.MONTH) + 1;
            Log.v("tag", "NOW_MOUTH----------" + currentMonth);
            currentDay = cal.get(Calendar.DAY_OF_MONTH);
            Log.v("tag", "NOW_DAY----------" + currentDay);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Empty hook run at the end of onCreate, after the pickers hold their initial values;
     * subclasses can override it.
     */
    protected void onSetupComplete() {

    }

    private void initHooks() {

    }

    /**
     * The year and month listeners were already set in initViews, so this just sets the same
     * listener again. Each button gets its supplied listener, or dismissListener when none was
     * given; when a listener is supplied, this class does not dismiss the dialog on that click.
     */
    private void bindListeners() {
        yearPicker.setOnValueChangedListener(this);
        monthPicker.setOnValueChangedListener(this);
        if (leftClickListener != null) {
            leftButton.setOnClickListener(leftClickListener);
        } else {
            leftButton.setOnClickListener(dismissListener);
        }
        if (rightClickListener != null) {
            rightButton.setOnClickListener(rightClickListener);
        } else {
            rightButton.setOnClickListener(dismissListener);
        }
    }

    /**
     * Finds each picker and container and sets the ranges: year minYear to maxYear, month 1 to 12,
     * day 1 to 31 until updateDayRange narrows it, hour 0 to 23, minute 0 to 59; pickers whose
     * show flag is false are then hidden.
     */
    private void initViews() {
        yearContainer = findViewById(R.id.linearLayout_picker_year);
        yearPicker = (NumberPicker) findViewById(R.id.numberPicker_year);
        yearPicker.setMaxValue(maxYear);
        yearPicker.setMinValue(minYear);
        yearPicker.setFocusable(true);
        yearPicker.setFocusableInTouchMode(true);
        yearPicker.setOnValueChangedListener(this);

        monthContainer = findViewById(R.id.linearLayout_picker_month);
        monthPicker = (NumberPicker) findViewById(R.id.numberPicker_month);
        monthPicker.setMaxValue(12);
        monthPicker.setMinValue(1);
        monthPicker.setFocusable(true);
        monthPicker.setFocusableInTouchMode(true);
        monthPicker.setOnValueChangedListener(this);

        dayContainer = findViewById(R.id.linearLayout_picker_day);
        dayPicker = (NumberPicker) findViewById(R.id.numberPicker_day);
        dayPicker.setMaxValue(31);
        dayPicker.setMinValue(1);
        dayPicker.setFocusable(true);
        dayPicker.setFocusableInTouchMode(true);

        hourContainer = findViewById(R.id.linearLayout_picker_hour);
        hourPicker = (NumberPicker) findViewById(R.id.numberPicker_hour);
        hourPicker.setMaxValue(23);
        hourPicker.setMinValue(0);
        hourPicker.setFocusable(true);
        hourPicker.setFocusableInTouchMode(true);

        minuteContainer = findViewById(R.id.linearLayout_picker_minute);
        minutePicker = (NumberPicker) findViewById(R.id.numberPicker_minute);
        minutePicker.setDataFormat(true);
        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(59);
        minutePicker.setFocusable(true);
        minutePicker.setFocusableInTouchMode(true);

        setFieldsVisible(showYear, showMonth, showDay, showHour, showMinute);

        // The year picker reports where the dividers belong, and the positions are posted to
        // layoutHandler as message 0 instead of being applied here.
        yearPicker.setOnPickerLayoutChangeListener(new NumberPicker.OnPickerLayoutChangeListener() {

            @Override
            public void deviderPostionYCallback(int topMargin, int bottomMargin) {
                Message msg = new Message();
                msg.what = 0;
                msg.arg1 = topMargin;
                msg.arg2 = bottomMargin;
                layoutHandler.sendMessage(msg);
            }
        });
        dividerTop = (ImageView) findViewById(R.id.picker_bg_divider_top);
        dividerBottom = (ImageView) findViewById(R.id.picker_bg_divider_bottom);
        final RelativeLayout pickersContainer = (RelativeLayout) findViewById(R.id.linearLayout_pickers_container);
        ViewTreeObserver viewTreeObserver = pickersContainer.getViewTreeObserver();
        // Stretches both dividers to the pickers container's width once it has been laid out, then
        // removes itself so it runs only once; before API 16 the removal method has its older
        // name.
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                RelativeLayout.LayoutParams l = (RelativeLayout.LayoutParams) dividerTop.getLayoutParams();
                l.width = pickersContainer.getWidth();
                dividerTop.setLayoutParams(l);
                RelativeLayout.LayoutParams l2 = (RelativeLayout.LayoutParams) dividerBottom.getLayoutParams();
                l2.width = pickersContainer.getWidth();
                dividerBottom.setLayoutParams(l2);
                if (Build.VERSION.SDK_INT < 16) {
                    pickersContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    pickersContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });

        rightButton = (Button) findViewById(R.id.date_select_button_right);
        // A button is made visible only when its text was set; otherwise it keeps the visibility
        // given in the layout.
        if (rightText != null) {
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setText(rightText);
        }
        leftButton = (Button) findViewById(R.id.date_select_button_left);
        if (leftText != null) {
            leftButton.setVisibility(View.VISIBLE);
            leftButton.setText(leftText);
        }
        TextView titleView = (TextView) findViewById(R.id.title);
        titleView.setText(title);
    }

    @Override
    public void setTitle(CharSequence title) {
        this.title = title;
    }

    /**
     * Reached only through DialogParams.apply when positive text is set; the listener itself may
     * still be null.
     */
    private void setRightButton(CharSequence text, View.OnClickListener listener) {
        this.rightText = text;
        this.rightClickListener = listener;
    }

    private void setLeftButton(CharSequence text, View.OnClickListener listener) {
        this.leftText = text;
        this.leftClickListener = listener;
    }

    private void setCalendar(Calendar calendar) {
        this.calendar = calendar;
    }

    /**
     * Set the date shown by this picker.
     *
     * @param calendar the date to display on this picker.
     * @return this instance.
     */
    public TimePickDialog setDate(Calendar calendar) {
        if (calendar != null) {
            int y = calendar.get(Calendar.YEAR);
            int m = calendar.get(Calendar.MONTH);
            int d = calendar.get(Calendar.DAY_OF_MONTH);
            int h = calendar.get(Calendar.HOUR_OF_DAY);
            int mi = calendar.get(Calendar.MINUTE);
            yearPicker.setValue(y);
            monthPicker.setValue(m + 1);
            // The day is set after updateDayRange fits the range to the new month and year, so it
            // is not clamped to the month shown before.
            updateDayRange();
            dayPicker.setValue(d);
            hourPicker.setValue(h);
            minutePicker.setValue(mi);
        }
        return this;
    }

    /**
     * Starts from the current time and sets year, month (turned back to 0-based), day, hour and
     * minute from the pickers, hidden ones included; seconds and milliseconds keep the current
     * time's values.
     */
    public Calendar getSetCalendar() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(yearPicker.getValue(), monthPicker.getValue() - 1, dayPicker.getValue(), hourPicker.getValue(), minutePicker.getValue());
        return calendar;
    }

    /**
     * Sets the day picker's range from the picked month and year. Example: February 1900 is
     * divisible by 4 and by 100 but not by 400, so it gets 28 days; February 2000 gets 29; month 4
     * gets 30.
     */
    private void updateDayRange() {
        int y = yearPicker.getValue();
        int m = monthPicker.getValue();
        monthPicker.setMaxValue(12);
        if (thirtyOneDayMonthList.contains(String.valueOf(m))) {
            dayPicker.setMinValue(1);
            dayPicker.setMaxValue(31);
        } else if (thirtyDayMonthList.contains(String.valueOf(m))) {
            dayPicker.setMinValue(1);
            dayPicker.setMaxValue(30);
        } else {
            if ((y % 4 == 0 && y % 100 != 0) || (y % 400 == 0)) {
                dayPicker.setMinValue(1);
                dayPicker.setMaxValue(29);
            } else {
                dayPicker.setMinValue(1);
                dayPicker.setMaxValue(28);
            }
        }
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        if (picker == yearPicker || picker == monthPicker) {
            updateDayRange();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        activity = null;
    }

    /**
     * GONE takes both the container and its picker out of the layout, so hidden fields take no
     * space.
     */
    private void setFieldsVisible(boolean showYear, boolean showMonth, boolean showDay, boolean showHour, boolean showMinute) {
        yearContainer.setVisibility(showYear ? View.VISIBLE : View.GONE);
        yearPicker.setVisibility(showYear ? View.VISIBLE : View.GONE);
        monthContainer.setVisibility(showMonth ? View.VISIBLE : View.GONE);
        monthPicker.setVisibility(showMonth ? View.VISIBLE : View.GONE);
        dayContainer.setVisibility(showDay ? View.VISIBLE : View.GONE);
        dayPicker.setVisibility(showDay ? View.VISIBLE : View.GONE);
        hourContainer.setVisibility(showHour ? View.VISIBLE : View.GONE);
        hourPicker.setVisibility(showHour ? View.VISIBLE : View.GONE);
        minuteContainer.setVisibility(showMinute ? View.VISIBLE : View.GONE);
        minutePicker.setVisibility(showMinute ? View.VISIBLE : View.GONE);
    }

    /**
     * Holds the Builder's settings until create(); apply copies them onto a new dialog before it
     * is shown.
     */
    public static class DialogParams {
        public final Context context;
        public int iconRes;
        public CharSequence title;
        public CharSequence positiveText;
        public View.OnClickListener positiveListener;
        public Calendar calendar;
        protected CharSequence negativeText;
        protected View.OnClickListener negativeListener;
        protected boolean showYear;
        protected boolean showMonth;
        protected boolean showDay;
        protected boolean showHour;
        protected boolean showMinute;

        /**
         * Starts from the current date and time.
         */
        public DialogParams(Context context) {
            this.context = context;
            this.calendar = Calendar.getInstance();

        }

        /**
         * The calendar may be null; apply then skips setCalendar and the pickers keep their
         * initial values.
         */
        public DialogParams(Context context, Calendar calendar) {
            this.context = context;
            this.calendar = calendar;
        }

        /**
         * Title and button settings are copied only when non-null, leaving the dialog's fields
         * null otherwise; the show flags are always copied, so any left unset are false.
         */
        public void apply(TimePickDialog dialog) {
            if (title != null) {
                dialog.setTitle(title);
            }
            if (positiveText != null) {
                dialog.setRightButton(positiveText, positiveListener);
            }
            if (negativeText != null) {
                dialog.setLeftButton(negativeText, negativeListener);
            }
            if (calendar != null) {
                dialog.setCalendar(calendar);
            }
            dialog.showYear = showYear;
            dialog.showMonth = showMonth;
            dialog.showDay = showDay;
            dialog.showHour = showHour;
            dialog.showMinute = showMinute;
        }
    }

    public static class Builder {
        private final DialogParams params;

        /**
         * The context must be an Activity or the cast throws ClassCastException; the activity's
         * theme is changed and it is stored in the shared static field.
         */
        public Builder(Context context) {
            activity = (Activity) context;
            activity.setTheme(R.style.SampleTheme_Light_WrapWidth);
            params = new DialogParams(context);
        }

        public Builder(Context context, Calendar calendar) {
            activity = (Activity) context;
            activity.setTheme(R.style.SampleTheme_Light_WrapWidth);
            params = new DialogParams(context, calendar);
        }

        public Builder setTitle(CharSequence title) {
            params.title = title;
            return this;
        }

        public Builder setIcon(int iconId) {
            params.iconRes = iconId;
            return this;
        }

        public Builder setPositiveButton(CharSequence text, View.OnClickListener listener) {
            params.positiveText = text;
            params.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(CharSequence text, View.OnClickListener listener) {
            params.negativeText = text;
            params.negativeListener = listener;
            return this;
        }

        /**
         * Pickers whose flag is false are hidden; if this is never called, all five are hidden.
         */
        public Builder setShowDate(boolean showYear, boolean showMonth, boolean showDay, boolean showHour, boolean showMinute) {
            params.showYear = showYear;
            params.showMonth = showMonth;
            params.showDay = showDay;
            params.showHour = showHour;
            params.showMinute = showMinute;
            return this;
        }

        /**
         * Creating the dialog does not show it; onCreate runs later, when the dialog is first
         * created on screen, for example by show(), and reads the copied settings then.
         */
        public TimePickDialog create() {
            TimePickDialog dialog = new TimePickDialog(params.context);
            params.apply(dialog);
            return dialog;
        }
    }
}
