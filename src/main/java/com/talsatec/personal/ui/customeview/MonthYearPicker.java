/*
 * Dialog fragment that lets the user pick a month and a year from two NumberPickers, and reports
 * the choice through a DateChangeListener when the finish button is tapped. A date passed to
 * setDate before the dialog is built is stored and applied in onCreateDialog. Once the pickers
 * exist, setDate updates them directly.
 */
package com.talsatec.personal.ui.customeview;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.NumberPicker;

import com.talsatec.personal.R;

import java.util.Calendar;

public class MonthYearPicker extends DialogFragment {
    private NumberPicker monthPicker;
    private NumberPicker yearPicker;
    private Button cancelButton;
    private Button finishButton;
    private DateChangeListener dateChangeListener;
    /**
     * A value of 0 means no preset, so onCreateDialog keeps the current month and year.
     */
    private int presetYear;
    private int presetMonth;

    public interface DateChangeListener {
        public void onDateChanged(int year, int month);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        final Calendar calendar = Calendar.getInstance();
        View dialog = inflater.inflate(R.layout.date_picker_dialog, null);

        monthPicker = (NumberPicker) dialog.findViewById(R.id.picker_month);
        yearPicker = (NumberPicker) dialog.findViewById(R.id.picker_year);
        cancelButton = (Button) dialog.findViewById(R.id.btn_cancel);
        finishButton = (Button) dialog.findViewById(R.id.btn_finish);

        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);

        int y = calendar.get(Calendar.YEAR);
        // The year range, 1900 through the current year, is set before the value so that the
        // current year falls within it.
        yearPicker.setMinValue(1900);
        yearPicker.setMaxValue(y);
        yearPicker.setValue(y);

        // Calendar.MONTH counts from 0, so 1 is added to match the picker's 1 to 12 range; March,
        // value 2, shows as 3.
        monthPicker.setValue(calendar.get(Calendar.MONTH) + 1);
        // The preset is applied after the defaults so it overrides them. The month preset is used
        // only together with a non-zero year.
        if (presetYear != 0) {
            yearPicker.setValue(presetYear);
            monthPicker.setValue(presetMonth);
        }

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_cancel:
                        MonthYearPicker.this.dismiss();
                        break;
                    case R.id.btn_finish:
                        // The dialog is dismissed first; the listener then receives the year and
                        // the 1-based month as shown on the pickers.
                        MonthYearPicker.this.dismiss();
                        if (dateChangeListener != null) {
                            dateChangeListener.onDateChanged(yearPicker.getValue(), monthPicker.getValue());
                        }
                        break;
                }
            }
        };
        cancelButton.setOnClickListener(onClickListener);
        finishButton.setOnClickListener(onClickListener);

        builder.setView(dialog);
        return builder.create();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void setDate(int year, int month) {
        presetYear = year;
        presetMonth = month;
        // The pickers are null until onCreateDialog has run, so before that the values are only
        // stored.
        if (yearPicker != null) {
            yearPicker.setValue(year);
            monthPicker.setValue(month);
        }
    }

    public void setOnDateChangeListener(DateChangeListener listener) {
        this.dateChangeListener = listener;
    }
}
