package com.zenbevio.secure.paypage;

import java.util.Locale;

import com.zenbevio.secure.resources.ResourceTables;
import com.zenbevio.secure.widget.dialog.DateDialog;

class DatePickListener2
  implements DateDialog.DateSelectListener
{
  final BankCardFragment page;
  
  DatePickListener2(BankCardFragment page)
  {
    this.page = page;
  }
  
  @Override
  public void onSelect(int year, int month)
  {
    String monthText;
    if (month < 10) {
      monthText = "0" + month;
    } else {
      monthText = month + "";
    }
    String yearText = year + "";
    String currentMonthText;
    if (this.page.calendar.get(2) + 1 < 10) {
      currentMonthText = "0" + (this.page.calendar.get(2) + 1);
    } else {
      currentMonthText = this.page.calendar.get(2) + 1 + "";
    }
    // a date before the current month is replaced by the current month
    if (Integer.parseInt(yearText + monthText) < Integer.parseInt(this.page.calendar.get(1) + currentMonthText)) {
      this.page.expiryDateText.setText(String.format(Locale.getDefault(), ResourceTables.Strings.expiryDateFormat, new Object[] { currentMonthText, Integer.valueOf(this.page.calendar.get(1)) }));
    } else {
      this.page.expiryDateText.setText(String.format(Locale.getDefault(), ResourceTables.Strings.expiryDateFormat, new Object[] { monthText, yearText }));
    }
  }
}
