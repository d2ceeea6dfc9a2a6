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

/**
 * Date picker whose upper limit is the current date. Year, month and day are shown; the hour and
 * minute pickers are hidden.
 */
public class BirthdayPickerDialog extends BaseDialog implements NumberPicker.OnScrollListener, NumberPicker.OnValueChangeListener {
	/**
	 * Static, so it keeps the last Activity passed to a builder and is shared by every instance.
	 */
	protected static Activity activity;

	/**
	 * 返回日历对应的毫秒时间
	 * @param cal
	 * @return
	 */
	public static long getFormatTime(Calendar cal) {
		// The formatter and the fields read below do not affect the result; the method returns the
		// calendar's own millisecond time.
		DecimalFormat df = new DecimalFormat("00");
		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH);
		int dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
		int hourOfDay = cal.get(Calendar.HOUR_OF_DAY);
		int minOfDay = cal.get(Calendar.MINUTE);
		
		return cal.getTimeInMillis();
	}

	/**
	 * This multiplies by density, which converts dp to pixels despite the name. For example, 10 at
	 * density 2.0 gives (int)(20.5) = 20; the added 0.5 rounds to the nearest value.
	 */
	public static int pixelsToDip(Resources resources, int pixel) {
		final float scale = resources.getDisplayMetrics().density;
		return (int) (pixel * scale + 0.5f);
	}
	protected View.OnClickListener leftClickListener;
	protected View.OnClickListener rightClickListener;
	protected Calendar calendar;

	private final View.OnClickListener dismissListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			dismiss();
		}
	};

	private View yearLayout, monthLayout, dayLayout,hourLayout, minuteLayout;

	protected ImageView topDivider, bottomDivider;

	protected NumberPicker yearPicker, monthPicker, dayPicker,hourPicker, minutePicker;

	protected Button leftButton, rightButton;

	protected CharSequence leftText, rightText;

	protected CharSequence titleText;

	/**
	 * These are defaults only; initDefaults replaces maxYear and the current values with today's
	 * date.
	 */
	protected int minYear = 1900, maxYear = 2100;

	protected int currentYear = 2100;

	protected int currentMonth = 12;

	protected int currentDay = 1;

	protected String[] longMonths = new String[] { "1", "3", "5", "7", "8", "10", "12" };
	protected final List<String> longMonthList = Arrays.asList(longMonths);
	protected String[] shortMonths = new String[] { "4", "6", "9", "11" };
	protected final List<String> shortMonthList = Arrays.asList(shortMonths);

	protected String[] minuteValues = new String[] { "0", "10", "20", "30","40", "50", };

	/**
	 * Protected, so instances come from BirthdayPickerBuilder.create(), which applies the params
	 * before onCreate runs.
	 */
	protected BirthdayPickerDialog(Context context) {
		super(context);
	}

	/**
	 * The order matters: defaults must exist before the pickers take their ranges, listeners are
	 * bound after the views are found, and the date is set last so its values are clamped to those
	 * ranges.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.birthday_time_picker_dlg_layout);
		initDefaults();
		initViews();
		bindListeners();
		setDate(calendar);
		onDateReady();
	}

	/**
	 * currentMonth is stored counting from 1, while Calendar.MONTH counts from 0.
	 */
	protected void initDefaults() {
		try {
			Calendar c = Calendar.getInstance();
			currentYear = c.get(Calendar.YEAR);
			maxYear = currentYear;
			Log.v("tag", "END_YEAR----------" + maxYear);
			currentMonth = c.get(Calendar.MONTH) + 1;
			Log.v("tag", "NOW_MOUTH----------" + currentMonth);
			currentDay = c.get(Calendar.DAY_OF_MONTH);
			Log.v("tag", "NOW_DAY----------" + currentDay);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void onDateReady() {};

	/**
	 * A button with no listener set falls back to simply dismissing the dialog.
	 */
	private void bindListeners() {
		yearPicker.setOnValueChangedListener(this);
		monthPicker.setOnValueChangedListener(this);
		if(leftClickListener != null)
			leftButton.setOnClickListener(leftClickListener);
		else
			leftButton.setOnClickListener(dismissListener);
		if(rightClickListener != null)
			rightButton.setOnClickListener(rightClickListener);
		else
			rightButton.setOnClickListener(dismissListener);
	}

	private void initViews() {
		Calendar c = Calendar.getInstance();

		yearLayout = findViewById(R.id.linearLayout_picker_year);
		yearPicker = (NumberPicker) findViewById(R.id.numberPicker_year);
		// Setting the maximum before the minimum works because maxYear is at least 1900 after
		// initDefaults; the maximum is then reset to the current year.
		yearPicker.setMaxValue(maxYear);
		yearPicker.setMinValue(minYear);
		yearPicker.setFocusable(true);
		yearPicker.setFocusableInTouchMode(true);
		yearPicker.setOnValueChangedListener(this);
		yearPicker.setMaxValue(c.get(Calendar.YEAR));

		monthLayout = findViewById(R.id.linearLayout_picker_month);
		monthPicker = (NumberPicker) findViewById(R.id.numberPicker_month);
		monthPicker.setMinValue(1);	
		// At first months run only up to the current month; updateDayRange widens this to 12 for
		// past years.
		monthPicker.setMaxValue(Calendar.getInstance().get(Calendar.MONTH)+1);
		monthPicker.setFocusable(true);
		monthPicker.setFocusableInTouchMode(true);
		monthPicker.setOnValueChangedListener(this);
		monthPicker.setOnScrollListener(this);

		dayLayout = findViewById(R.id.linearLayout_picker_day);
		dayPicker= (NumberPicker) findViewById(R.id.numberPicker_day);
		dayPicker.setMaxValue(31);
		dayPicker.setMinValue(1);    
		dayPicker.setFocusable(true);
		dayPicker.setFocusableInTouchMode(true);
		// This repeats the month picker binding, so the day picker has no change listener of its
		// own.
		monthPicker.setOnValueChangedListener(this);
		monthPicker.setOnScrollListener(this);

		hourLayout = findViewById(R.id.linearLayout_picker_hour);
		hourPicker = (NumberPicker) findViewById(R.id.numberPicker_hour);
		// The hour and minute limits are taken from the current time of day, which would cap past
		// dates as well if these hidden pickers were shown.
		hourPicker.setMaxValue(c.get(Calendar.HOUR_OF_DAY));
		hourPicker.setMinValue(0);
		hourPicker.setFocusable(true);
		hourPicker.setFocusableInTouchMode(true);

		minuteLayout = findViewById(R.id.linearLayout_picker_minute);
		minutePicker = (NumberPicker) findViewById(R.id.numberPicker_minute);
		// setDataFormat belongs to this package's NumberPicker; here it is set only on the minute
		// picker.
		minutePicker.setDataFormat(true);
		minutePicker.setMinValue(0);
		minutePicker.setMaxValue(c.get(Calendar.MINUTE));
		minutePicker.setFocusable(true);
		minutePicker.setFocusableInTouchMode(true);

		setPickerVisibility(true, true, true, false, false);

		// The divider positions arrive through dividerHandler rather than being applied directly
		// in the callback.
		yearPicker.setOnPickerLayoutChangeListener(new NumberPicker.OnPickerLayoutChangeListener() {
			@Override
			public void deviderPostionYCallback(int y, int y2) {
				Message msg = new Message();
				msg.what = 0;
				msg.arg1 = y;
				msg.arg2 = y2;
				dividerHandler.sendMessage(msg);
			}
		});
		topDivider = (ImageView) findViewById(R.id.picker_bg_divider_top);
		bottomDivider = (ImageView) findViewById(R.id.picker_bg_divider_bottom);
		final RelativeLayout container = (RelativeLayout) findViewById(R.id.linearLayout_pickers_container);
		// Runs once: the dividers are stretched to the container's width, then the listener
		// removes itself. The removal method was renamed in API 16.
		container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				RelativeLayout.LayoutParams topParams = (RelativeLayout.LayoutParams) topDivider.getLayoutParams();
				topParams.width = container.getWidth();
				topDivider.setLayoutParams(topParams);
				RelativeLayout.LayoutParams bottomParams = (RelativeLayout.LayoutParams) bottomDivider.getLayoutParams();
				bottomParams.width = container.getWidth();
				bottomDivider.setLayoutParams(bottomParams);
				if (Build.VERSION.SDK_INT < 16)
					//noinspection deprecation
					container.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				else
					container.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				
			}
		});

		rightButton = (Button) findViewById(R.id.date_select_button_right);
		// The buttons become visible only when text was set through the builder before onCreate.
		if(rightText != null) {
			rightButton.setVisibility(View.VISIBLE);
			rightButton.setText(rightText);
		}
		leftButton = (Button) findViewById(R.id.date_select_button_left);
		if(leftText != null) {
			leftButton.setVisibility(View.VISIBLE);
			leftButton.setText(leftText);
		}
		((TextView)findViewById(R.id.title)).setText(titleText);
	}

	/**
	 * 控制每行item的显示
	 * @param year
	 * @param month
	 * @param day
	 * @param hour
	 * @param minute
	 */
	private void setPickerVisibility(boolean year, boolean month, boolean day,boolean hour, boolean minute) {
		yearLayout.setVisibility(year ? View.VISIBLE : View.GONE);
		monthLayout.setVisibility(month ? View.VISIBLE : View.GONE);
		dayLayout.setVisibility(day ? View.VISIBLE : View.GONE);
		hourLayout.setVisibility(hour ? View.VISIBLE:View.GONE);
		minuteLayout.setVisibility(minute ? View.VISIBLE : View.GONE);
	}

	/**
	 * The dividers are placed with setY on newer APIs and with a top margin below that.
	 */
	@SuppressLint("HandlerLeak")
	protected Handler dividerHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (Build.VERSION.SDK_INT > 11) {
					topDivider.setY(msg.arg1);
					bottomDivider.setY(msg.arg2);
				} else {
					RelativeLayout.LayoutParams topParams = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					topParams.topMargin = msg.arg1;
					topDivider.setLayoutParams(topParams);
					RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					bottomParams.topMargin = msg.arg2;
					bottomDivider.setLayoutParams(bottomParams);
				}
				break;
			}
		};
	};
	
	/**
	 * This only stores the text; it reaches the title view in initViews, so calling it after
	 * onCreate has no effect.
	 */
	@Override
	public void setTitle(CharSequence title) {
		this.titleText = title;
	}
	
	private void setRightButton(CharSequence text, final android.view.View.OnClickListener listener) {
		this.rightText = text;
		this.rightClickListener = listener;
	}
	
	private void setLeftButton(CharSequence text, final android.view.View.OnClickListener listener) {
		this.leftText = text;
		this.leftClickListener = listener;
	}
	
	private void setCalendar(Calendar calendar) {
		this.calendar = calendar;
	}


	/**
	 * Returns this dialog for chaining. A null calendar is ignored. The pickers must already
	 * exist, so call this only after onCreate. The day is set in the full 1..31 range, as during
	 * onCreate, so updateDayRange then clamps it only to the new month (or to today).
	 */
	public BirthdayPickerDialog setDate(Calendar calendar) {
		if (calendar != null) {
			int year = calendar.get(Calendar.YEAR);
			int month = calendar.get(Calendar.MONTH);
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			int hour = calendar.get(Calendar.HOUR_OF_DAY);
			int minute = calendar.get(Calendar.MINUTE);
			yearPicker.setValue(year);
			updateDayRange();
			monthPicker.setValue(month + 1);
			dayPicker.setMaxValue(31);
			dayPicker.setValue(day);
			updateDayRange();
			hourPicker.setValue(hour);
			minutePicker.setValue(minute);
		}
		return this;
	}
	
	public Calendar getSetCalendar(){
		Calendar calendar = Calendar.getInstance();
		// Calendar months count from 0, so 1 is taken off the picker's month. Seconds and
		// milliseconds keep their values from getInstance().
		calendar.set(yearPicker.getValue(), monthPicker.getValue()-1, dayPicker.getValue(), hourPicker.getValue(), minutePicker.getValue());
		return calendar;
	}

	/**
	 * For a past year or an earlier month of the current year the day range follows the month
	 * length, with 29 days in February of a leap year: 2000 counts (divisible by 400) and 1900
	 * does not. For the current year the month is capped at today, and in the current month so is
	 * the day.
	 */
	private void updateDayRange() {
		int year = yearPicker.getValue();
		int month =monthPicker.getValue();
		if(yearPicker.getValue() < Calendar.getInstance().get(Calendar.YEAR) || month < Calendar.getInstance().get(Calendar.MONTH)+1){
			if (longMonthList.contains(String.valueOf(month))) {
				dayPicker.setMinValue(1);
				dayPicker.setMaxValue(31);
			} else if (shortMonthList.contains(String.valueOf(month))) {
				dayPicker.setMinValue(1);
				dayPicker.setMaxValue(30);
			} else { //即 2月
				if (year % 4 == 0 && year % 100 != 0 || year % 400 == 0) {
					dayPicker.setMinValue(1);
					dayPicker.setMaxValue(29);
				} else {
					dayPicker.setMinValue(1);
					dayPicker.setMaxValue(28);
				}
			}
			monthPicker.setMaxValue(year < Calendar.getInstance().get(Calendar.YEAR) ? 12 : Calendar.getInstance().get(Calendar.MONTH)+1);

		}else{
			// Only the maximum day is changed here, so the minimum left by an earlier branch stays
			// in place.
			dayPicker.setMaxValue(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
			monthPicker.setMaxValue(Calendar.getInstance().get(Calendar.MONTH)+1);

		}
	}

	@Override
	public void onScrollStateChange(NumberPicker npv, int scrollState) {

	}

	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
		 // The day picker never has this listener bound, so in practice only year and month
		 // changes reach here.
		 if(picker == yearPicker || picker == monthPicker || picker == dayPicker) {
		updateDayRange();
	 }

}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	/**
	 * Dialog params
	 */
	public static class DialogParams {
		public final Context context;
		public CharSequence title;
		/**
		 * icon is stored but apply() never reads it.
		 */
		public int icon;
		public CharSequence positiveText;
		protected CharSequence negativeText;
		public View.OnClickListener positiveClickListener;
		protected View.OnClickListener negativeClickListener;
		public Calendar calendar;
		
		public DialogParams(Context context) {
			this.context = context;
			this.calendar = Calendar.getInstance();
		}

		public DialogParams(Context context, Calendar calendar) {
		    this.context = context;
		    this.calendar = calendar;
	    }

		/**
	     * Apply the supplied properties to the given <code>BirthdayPickerDialog</code> object.
	     * @param dialog dialog
	     */
		public void apply(BirthdayPickerDialog dialog) {
			if (title != null) {
				dialog.setTitle(title);
			}
			if (positiveText != null) {
				dialog.setRightButton(positiveText, positiveClickListener);
			}
			if (negativeText != null) {
				dialog.setLeftButton(negativeText, negativeClickListener);
			}
			if(calendar != null) {
				dialog.setCalendar(calendar);
			}
		}
	}

	/*********************************** Builder *************************************/
	/**
	 * A builder for <code>BirthdayPickerDialog</code> objects.
	 * @see BirthdayPickerDialog
	 */
	public static class BirthdayPickerBuilder {
		private final DialogParams params;

		/**
		 * Constructor using context.
		 * @param context The context in which the <code>BirthdayPickerDialog</code> will be created.
		 */
		public BirthdayPickerBuilder(Context context) {
			// The context must be an Activity or the cast throws. Setting the theme changes the
			// whole Activity, not just this dialog.
			activity = (Activity)context;
			activity.setTheme(R.style.SampleTheme_Light_WrapWidth);
			this.params = new DialogParams(context);
		}
		
		public BirthdayPickerBuilder(Context context, Calendar calendar) {
			activity = (Activity)context;
			activity.setTheme(R.style.SampleTheme_Light_WrapWidth);
		    this.params = new DialogParams(context, calendar);
	    }
		
		/**
		 * Set the title of the dialog.
		 * @param title title
		 * @return This Builder object to allow for chaining of setCalls.
		 */
		public BirthdayPickerBuilder setTitle(CharSequence title) {
			this.params.title = title;
			return this;
		}
		
		/**
		 * Set the icon of the dialog.
		 * @param resId resource ID
		 * @return This Builder object to allow for chaining of setCalls.
		 */
		public BirthdayPickerBuilder setIcon(int resId) {
			this.params.icon = resId;
			return this;
		}
		
		/**
		 * Set a listener to be invoked when the positive button is clicked.
		 * @param text The display text of the positive button.
		 * @param listener The event listener.
		 * @see DialogParams#positiveClickListener
		 * @see DialogParams#positiveText
		 * @return This Builder object to allow for chaining of setCalls.
		 */
		public BirthdayPickerBuilder setPositiveButton(CharSequence text, final View.OnClickListener listener) {
			params.positiveText = text;
			params.positiveClickListener = listener;
			return this;
		}

		/**
		 * Set a listener to be invoked when the negative button is clicked.
		 * @param text The display text of the negative button.
		 * @param listener The event listener.
		 * @see DialogParams#negativeClickListener
		 * @see DialogParams#negativeText
		 * @return This Builder object to allow for chaining of setCalls.
		 */
		public BirthdayPickerBuilder setNegativeButton(CharSequence text, final View.OnClickListener listener) {
			params.negativeText = text;
			params.negativeClickListener = listener;
			return this;
		}
		
		/**
		 * Create a <code>BirthdayPickerDialog</code> object with the arguments supplied to this <code>Builder</code>.
		 * Calling this method does not display the dialog.
		 * @return BirthdayPickerDialog
		 */
		public BirthdayPickerDialog create() {
			final BirthdayPickerDialog dialog = new BirthdayPickerDialog(this.params.context);
			params.apply(dialog);
			return dialog;
		}
		
	}
}
