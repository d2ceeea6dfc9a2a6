/*
 * Supplies a menu action view inflated from an order layout; setOnClickListener attaches the
 * listener to that view, so it does nothing if called before onCreateActionView has run.
 */
package com.talsatec.personal.provider;

import android.content.Context;
import android.support.v4.view.ActionProvider;
import android.view.LayoutInflater;
import android.view.View;

import com.talsatec.personal.R;

public class HtIndexOrderProvider extends ActionProvider {
	
	private Context mContext;
	private View view;

	public HtIndexOrderProvider(Context context) 
	{
		super(context);
		this.mContext = context;
	}

	@Override
	public View onCreateActionView() 
	{
		view = LayoutInflater.from(mContext).inflate(R.layout.haitao_order_layout, null);
		return view;
	}
	
	public void setOnClickListener(View.OnClickListener listener)
	{
		if(view != null)
		{
			view.setOnClickListener(listener);
		}
	}
}
