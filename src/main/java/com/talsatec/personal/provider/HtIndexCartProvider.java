/*
 * Supplies a menu action view inflated from a shopping-cart layout and keeps its count label so
 * the number of goods shown can be changed later. Listener and count calls only take effect after
 * onCreateActionView has inflated the view; calls made before then do nothing.
 */
package com.talsatec.personal.provider;

import android.content.Context;
import android.support.v4.view.ActionProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.talsatec.personal.R;

public class HtIndexCartProvider extends ActionProvider {
	
	private Context mContext;
	private TextView mGoodCount;
	private View view;

	public HtIndexCartProvider(Context context) 
	{
		super(context);
		this.mContext = context;
	}

	@Override
	public View onCreateActionView() 
	{
		view = LayoutInflater.from(mContext).inflate(R.layout.haitao_shopping_cart_layout, null);
		mGoodCount = (TextView) view.findViewById(R.id.shopping_cart_count);
		return view;
	}
	
	public void setOnClickListener(View.OnClickListener listener)
	{
		if(view != null)
		{
			view.setOnClickListener(listener);
		}
	}
	
	/**
	 * @desc 更新购物车的商品件数
	 * @param count 新的商品件数
	 */
	public void setCartGoodCount(int count)
	{
		if(mGoodCount != null)
		{
			// Zero and negative counts both hide the label, e.g. -1 shows nothing rather than a
			// negative number.
			if(count <= 0)
			{
				mGoodCount.setText("0");
				mGoodCount.setVisibility(View.GONE);
			}
			else
			{
				mGoodCount.setText(""+count);
				mGoodCount.setVisibility(View.VISIBLE);
			}
		}
	}
	
	public View getShoppingCartView()
	{
		return view;
	}
}
