/*
 * Shows a list of supported banks in a RecyclerView, one row per element with the bank's icon
 * loaded from a URL and its name. The constructor keeps the given list reference, and a null list
 * yields an empty view.
 */
package com.talsatec.personal.opt.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talsatec.personal.R;
import com.talsatec.personal.model.response.ResSupportBankObj;
import com.talsatec.personal.ui.customeview.LoadImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class BankCardAdapter extends RecyclerView.Adapter<BankCardAdapter.BankCardViewHolder> {

	private List<ResSupportBankObj> bankList;

	public BankCardAdapter(List<ResSupportBankObj> bankList) {
		this.bankList = bankList;
	}

	@Override
	public BankCardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bank_card_item, parent, false);
		BankCardViewHolder holder = new BankCardViewHolder(view);
		return holder;
	}

	@Override
	public void onBindViewHolder(BankCardViewHolder holder, int position) {
		// A fixed suffix is appended to the image URL, and loading is handed to the shared
		// Universal Image Loader instance, which fills the holder's icon view asynchronously.
		ImageLoader.getInstance().displayImage(bankList.get(position).getBankImageUrl() +
				"@100h_100w_0e", holder.iconView);
		holder.nameView.setText(bankList.get(position).getBankName());
	}

	@Override
	public int getItemCount() {
		return bankList == null ? 0 : bankList.size();
	}

	/**
	 * Looks up the icon and name views once per inflated row so each bind can reuse them instead
	 * of searching the layout again.
	 */
	class BankCardViewHolder extends RecyclerView.ViewHolder{

		LoadImageView iconView;
		TextView nameView;

		public BankCardViewHolder(View itemView) {
			super(itemView);
			iconView = (LoadImageView) itemView.findViewById(R.id.liv_bankIcon);
			nameView = (TextView) itemView.findViewById(R.id.tv_bankName);
		}

	}

}
