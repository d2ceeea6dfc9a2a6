/*
 * Shows one bill: onActivityCreated takes the Bill stored in the arguments under "bill_detail",
 * and showBill writes its amount, type, creation time, number and unfreeze date into the annotated
 * text views. Those views must be bound from the layout inflated in onCreateView before
 * onActivityCreated reads them. The amount is turned into HTML with a sign and colour picked by
 * bill type. The toolbar's navigation button returns to previousFragment when one is set.
 */
package com.talsatec.personal.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.talsatec.personal.R;
import com.talsatec.personal.model.Bill;
import com.talsatec.personal.thirdparty.fragmentbinding.ViewInjector;
import com.talsatec.personal.util.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class FragmentBillDetailOld extends FragmentBase {
	@BindView(R.id.txt_in_amount)
	TextView txtInAmount;
	@BindView(R.id.txt_type)
	TextView txtType;
	@BindView(R.id.txt_time)
	TextView txtTime;
	@BindView(R.id.txt_trade_no)
	TextView txtTradeNo;
	@BindView(R.id.txt_in_time)
	TextView txtInTime;

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_bill_detail, null);
		new ViewInjector(this, this, v);
		return v;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		Bundle bundle = getArguments();
		if(bundle != null) {
			// A missing key gives a null bill, which showBill ignores.
			Bill bill = (Bill) bundle.get("bill_detail");
			showBill(bill);
		}
	}

	//formatString为金额前的符号，number为要显示的金额
	private String buildAmountHtml(String formatString,float number){
		// Float.toString nearly always has a dot, so the split branch usually replaces the ".00"
		// default; 12.5f gives "12.5", then the sign, a big "12" and a small ".5".
		String amountStr = "";
		float amount = number;
		amountStr = formatString+"<big><big>"+amount+"</big></big><small>.00</small>";
		String[] amounts = (""+amount).split("[.]");
		if(amounts.length>1){
			amountStr = formatString+"<big><big>"+amounts[0]+"</big></big><small>."+amounts[1]+"</small>";
        }
		return amountStr;
	}
	
	private void showBill(Bill bill){
		if(bill != null){
			// Types other than 1, 2 or 3 leave the amount view as it was, but the remaining fields
			// are still filled.
			switch(bill.getBillType()){
			case 1:
				txtInAmount.setTextColor(0xffc56261);
				txtInAmount.setText(Html.fromHtml(buildAmountHtml("+", bill.getMoney())));
				break;
			case 2:
				txtInAmount.setTextColor(0xffebc344);
				txtInAmount.setText(Html.fromHtml(buildAmountHtml("-", bill.getMoney())));
				break;
			case 3:
				txtInAmount.setTextColor(0xff8ce082);
				txtInAmount.setText(Html.fromHtml(buildAmountHtml("+!", bill.getMoney())));
				break;
			}
			txtType.setText(bill.getTypeMes()+"");
			txtTime.setText(formatTime(bill.getCrtime()));
			txtTradeNo.setText(bill.getObjNum()+"");
			// A zero unfreeze time leaves the in-time text as the layout had it.
			if(bill.getUnfreezeTime() != 0){
				txtInTime.setText(TimeUtils.getFormatTime(bill.getUnfreezeTime(), "yyyy-MM-dd"));
			}
		}
	}
	
	private String formatTime(long time){
		String strDate = "";
		// Times of zero or below give an empty string; the pattern uses the device's default time
		// zone.
		if(time > 0){
			Date date = new Date();
			date.setTime(time);
			SimpleDateFormat sdf = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
			strDate = sdf.format(date);
		}
		return strDate;
	}
	
	@Override
	public void onResume() {
		if(!isHidden()){
			if(toolbarConfig != null){
				toolbarConfig.title = getString(R.string.bill_detail);
			}
		}
		super.onResume();
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.toolbarNavigation:
			// Without a previous fragment, navigation falls back to FragmentBase's own handling.
			if(previousFragment != null){
				showFragment(previousFragment, true);
			}else{
				super.onClick(v);
			}
			break;
		}
	}
}
