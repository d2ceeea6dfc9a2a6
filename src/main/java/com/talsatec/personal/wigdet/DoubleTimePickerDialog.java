/*
 * Shows a dialog with four number pickers for a start and an end hour and minute. Builder gathers
 * the title, button texts, listeners and two Calendars into Params, and create() has Params.apply
 * copy them into the new dialog through private setters before it is shown. When shown, onCreate
 * inflates the layout, reads today's date, looks up the views and binds the button listeners, and
 * only then pushes the stored Calendars into the pickers. getStartCalendar and getEndCalendar
 * later copy the picker values back into those same Calendar objects, so callers read the chosen
 * times from the instances they supplied.
 */
package com.talsatec.personal.wigdet;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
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

public class DoubleTimePickerDialog extends BaseDialog implements NumberPicker.OnValueChangeListener {

    /**
     * Texts and title are stored by Params.apply and read only in initViews, so they must be set
     * before the dialog is first shown.
     */
    protected CharSequence rightButtonText;
    protected CharSequence leftButtonText;
    protected CharSequence title;

    /**
     * A null listener makes bindClickListeners fall back to dismissClickListener.
     */
    protected View.OnClickListener rightClickListener;
    protected View.OnClickListener leftClickListener;

    protected Button rightButton;
    protected Button leftButton;

    protected NumberPicker startMinutePicker;
    protected NumberPicker startHourPicker;
    protected NumberPicker endMinutePicker;
    protected NumberPicker endHourPicker;

    /**
     * These are the same Calendar instances Params held, and the getters change them in place.
     */
    protected Calendar startCalendar;
    protected Calendar endCalendar;

    protected ImageView dividerTop;
    protected ImageView dividerBottom;

    // Activity the builder applies the dialog theme to
    protected static Activity activity;

    private final View.OnClickListener dismissClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };

    /**
     * This is the only message code layoutHandler handles.
     */
    private static final int DIVIDER_REFRESH = 0;
    protected int minYear = 1900;
    protected int maxYear = 2100;
    protected int currentYear = 2100;
    protected int currentMonth = 12;
    protected int currentDay = 1;
    /**
     * Month numbers as strings for months with 31 days; shortMonths lists those with 30.
     */
    protected String[] longMonths = {"1", "3", "5", "7", "8", "10", "12"};
    protected final List<String> longMonthList = Arrays.asList(longMonths);
    protected String[] shortMonths = {"4", "6", "9", "11"};
    protected final List<String> shortMonthList = Arrays.asList(shortMonths);
    public static long getFormatTime(Calendar calendar)
    {
        new DecimalFormat("00");
        calendar.get(Calendar.YEAR);
        calendar.get(Calendar.MONTH);
        calendar.get(Calendar.DAY_OF_MONTH);
        calendar.get(Calendar.HOUR_OF_DAY);
        calendar.get(Calendar.MINUTE);
        return calendar.getTimeInMillis();
    }

    protected DoubleTimePickerDialog(Context context) {
        super(context);
    }

    /**
     * Multiplies by screen density and adds 0.5 so the int cast rounds to nearest: with density
     * 1.5 and 3 passed in, 3 * 1.5 + 0.5 = 5.0, which returns 5.
     */
    public static int pixelsToDip(Resources resources, int pixels) {
        final float densityDpi = resources.getDisplayMetrics().density;
        return (int) (pixels * densityDpi + 0.5f);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, so this order is
        // required.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.double_hours_minutes_picker_dlg_layout);
        initCurrentDate();
        // initViews must run before bindClickListeners and setDate, because both use the button
        // and picker fields it assigns.
        initViews();
        bindClickListeners();
        // The pickers exist now, so setDate takes its second branch and writes the stored hours
        // and minutes into them; if either Calendar is null, no picker is set.
        setDate(startCalendar, endCalendar);
        onViewsReady();
    }

    /**
     * 获取当前时间
     */
    protected void initCurrentDate() {
        try {
            Calendar NOW_DATE = null;
            NOW_DATE = Calendar.getInstance();
            currentYear = NOW_DATE.get(Calendar.YEAR);
            // The upper year bound follows the current year.
            maxYear = currentYear;
            Log.v("tag", "END_YEAR----------" + maxYear);
            // Calendar.MONTH counts from zero, so March reads as 2 and is stored as 3.
            currentMonth = NOW_DATE.get(Calendar.MONTH) + 1;
            Log.v("tag", "NOW_MOUTH----------" + currentMonth);
            currentDay = NOW_DATE.get(Calendar.DAY_OF_MONTH);
            Log.v("tag", "NOW_DAY----------" + currentDay);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Moves the divider images to the y positions given in arg1 / arg2
    @SuppressLint("HandlerLeak") protected Handler layoutHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DIVIDER_REFRESH:
                    // Above Honeycomb each divider is moved directly with setY. Otherwise it gets
                    // a top margin on fresh WRAP_CONTENT params, which replace any rules the
                    // layout gave the divider.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
                        dividerTop.setY(msg.arg1);
                        dividerBottom.setY(msg.arg2);
                    } else {
                        RelativeLayout.LayoutParams topParams = new RelativeLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        topParams.topMargin = msg.arg1;
                        dividerTop.setLayoutParams(topParams);
                        RelativeLayout.LayoutParams botParams = new RelativeLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        botParams.topMargin = msg.arg2;
                        dividerBottom.setLayoutParams(botParams);
                    }
                    break;
            }
        }
    };

    protected void onViewsReady() {
    }


    private void bindClickListeners() {

        // Each button gets the caller's listener or, when none was given, one that only dismisses
        // the dialog.
        if (leftClickListener != null)
            leftButton.setOnClickListener(leftClickListener);
        else
            leftButton.setOnClickListener(dismissClickListener);

        if (rightClickListener != null)
            rightButton.setOnClickListener(rightClickListener);
        else
            rightButton.setOnClickListener(dismissClickListener);
    }

    private void initViews() {
        endHourPicker = (NumberPicker) findViewById(R.id.numberPicker_hour);
        endHourPicker.setMaxValue(23);//设置最大
        endHourPicker.setMinValue(0);  //设置最小
        // 设置控件可以获取焦点
        endHourPicker.setFocusable(true);
        endHourPicker.setFocusableInTouchMode(true);
        startHourPicker = (NumberPicker) findViewById(R.id.numberPicker_hour2);
        startHourPicker.setMaxValue(23);//设置最大
        startHourPicker.setMinValue(0);  //设置最小
        // 设置控件可以获取焦点
        startHourPicker.setFocusableInTouchMode(true);

        endMinutePicker = (NumberPicker) findViewById(R.id.numberPicker_minute);
        endMinutePicker.setDataFormat(true);
        endMinutePicker.setMinValue(0);
        endMinutePicker.setMaxValue(59);
        endMinutePicker.setFocusable(true);
        endMinutePicker.setFocusableInTouchMode(true);
        startMinutePicker = (NumberPicker) findViewById(R.id.numberPicker_minute2);
        startMinutePicker.setDataFormat(true);
        startMinutePicker.setMinValue(0);
        startMinutePicker.setMaxValue(59);
        startMinutePicker.setFocusable(true);
        startMinutePicker.setFocusableInTouchMode(true);

        dividerTop = (ImageView) findViewById(R.id.picker_bg_divider_top);
        dividerBottom = (ImageView) findViewById(R.id.picker_bg_divider_bottom);

        final RelativeLayout container = (RelativeLayout) findViewById(
                R.id.linearLayout_pickers_container);
        // The container's width is known only after layout, so the dividers are stretched to it in
        // a global layout callback. The callback removes itself on its first call and so runs
        // once.
        container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                RelativeLayout.LayoutParams params =
                        (RelativeLayout.LayoutParams) dividerTop.getLayoutParams();
                params.width = container.getWidth();

                dividerTop.setLayoutParams(params);

                params =
                        (RelativeLayout.LayoutParams) dividerBottom.getLayoutParams();
                params.width = container.getWidth();

                dividerBottom.setLayoutParams(params);

                // removeOnGlobalLayoutListener exists only from Jelly Bean; earlier versions have
                // only the older removeGlobalOnLayoutListener name.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    container.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    container.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });

        rightButton = (Button) findViewById(R.id.date_select_button_right);

        // The button is made visible only when text was given; otherwise it keeps the visibility
        // the layout sets.
        if (rightButtonText != null) {
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setText(rightButtonText);
        }
        // set left button text
        leftButton = (Button) findViewById(R.id.date_select_button_left);
        if (leftButtonText != null) {
            leftButton.setVisibility(View.VISIBLE);
            leftButton.setText(leftButtonText);
        }

        TextView titleView = (TextView) findViewById(R.id.title);
        // The title is null here when none was set.
        titleView.setText(title);
    }

    public void setTitle(CharSequence title) {
        this.title = title;
    }



    private void setRightButton(CharSequence text, View.OnClickListener listener) {
        this.rightButtonText = text;
        this.rightClickListener = listener;
    }

    private void setLeftButton(CharSequence text, View.OnClickListener listener){
        this.leftButtonText = text;
        this.leftClickListener = listener;
    }
    /**
     * Both calendars must be non-null, or the call changes nothing. Once the pickers exist, only
     * hour and minute are copied into them, and the Calendar objects themselves are not kept.
     */
    public DoubleTimePickerDialog setDate(Calendar startCal, Calendar endCal){
        if (startCal != null && endCal != null) {
            if (startHourPicker == null) {
                // Views not created yet; onCreate applies these calendars.
                startCalendar = startCal;
                endCalendar = endCal;
                return this;
            }
            int shour = startCal.get(Calendar.HOUR_OF_DAY);
            int sminute = startCal.get(Calendar.MINUTE);
            int ehour = endCal.get(Calendar.HOUR_OF_DAY);
            int eminute = endCal.get(Calendar.MINUTE);

            startHourPicker.setValue(shour);
            startMinutePicker.setValue(sminute);
            endHourPicker.setValue(ehour);
            endMinutePicker.setValue(eminute);

        }
        return this;
    }

    public Calendar getEndCalendar() {
        // onCreate must have run, since the pickers are read here. With endCalendar at 08:30 and
        // the pickers showing 17 and 5, the same object comes back set to 17:05, with its date and
        // seconds untouched.
        endCalendar.set(Calendar.HOUR_OF_DAY, endHourPicker.getValue());
        endCalendar.set(Calendar.MINUTE, endMinutePicker.getValue());
        return endCalendar;
    }
    private void setEndCalendar(Calendar calendar){
        this.endCalendar = calendar;
    }

    public Calendar getStartCalendar() {
        // Works like getEndCalendar, using the start pickers and startCalendar.
        startCalendar.set(Calendar.HOUR_OF_DAY, startHourPicker.getValue());
        startCalendar.set(Calendar.MINUTE, startMinutePicker.getValue());
        return startCalendar;
    }
    private void setStartCalendar(Calendar startCalendar){
        this.startCalendar = startCalendar;
    }

    public static class Params {

        public View.OnClickListener positiveListener;
        public CharSequence positiveText;

        protected View.OnClickListener negativeListener;
        protected CharSequence negativeText;
        public int iconResId;

        public CharSequence titleText;

        public final Context context;
        public Calendar startCalendar;
        public Calendar endCalendar;

        public Params(Context context) {
            this.context = context;
            // Both calendars default to the moment the Params is built.
            startCalendar = Calendar.getInstance();
            endCalendar = Calendar.getInstance();
        }

        public Params(Context context, Calendar startCalendar, Calendar endCalendar) {
            this.context = context;
            this.startCalendar = startCalendar;
            this.endCalendar = endCalendar;
        }

        /**
         * Each setting is copied only when non-null, so a null calendar leaves the dialog's field
         * null, and a null text leaves that button's listener unset as well. Positive maps to the
         * right button and negative to the left.
         */
        public void apply(DoubleTimePickerDialog dialog) {
            if (titleText != null) dialog.setTitle(titleText);
            if (positiveText != null) dialog.setRightButton(positiveText, positiveListener);
            if (negativeText != null) dialog.setLeftButton(negativeText, negativeListener);
            if (startCalendar != null) dialog.setStartCalendar(startCalendar);
            if (endCalendar != null) dialog.setEndCalendar(endCalendar);
        }

    }


    public static class Builder {
        private final Params params;

        public Builder(Context context) {
            // The context must be an Activity, or the cast throws ClassCastException; its theme is
            // changed before the dialog is built.
            activity = (Activity) context;
            activity.setTheme(R.style.SampleTheme_Light_WrapWidth);
            params = new Params(context);
        }

        public Builder(Context context, Calendar startCalendar, Calendar endCalendar) {
            activity = (Activity) context;
            activity.setTheme(R.style.SampleTheme_Light_WrapWidth);
            params = new Params(context, startCalendar, endCalendar);
        }

        public Builder setTitle(CharSequence title) {
            params.titleText = title;
            return this;
        }

        public Builder setIcon(int resId) {
            params.iconResId = resId;
            return this;
        }

        public Builder setPositiveButton(CharSequence name, View.OnClickListener listener) {
            params.positiveText = name;
            params.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(CharSequence name, View.OnClickListener listener) {
            params.negativeText = name;
            params.negativeListener = listener;
            return this;
        }

        public DoubleTimePickerDialog create() {
            // apply runs right after construction and before onCreate, so its values are in place
            // when the views are created.
            DoubleTimePickerDialog dialog = new DoubleTimePickerDialog(params.context);
            params.apply(dialog);
            return dialog;
        }

    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        if(picker == startHourPicker){

        }else if(picker == startMinutePicker){

        }
    }

    public void dismiss() {
        super.dismiss();
    }
}
