/*
 * Fetches the bank list for a card BIN and feeds it back into the owning fragment. Results for a
 * BIN that no longer matches the card are recorded in lastQuery but otherwise ignored.
 */
package com.zenbevio.secure.paypage;

import android.content.Context;
import android.widget.Toast;

import com.zenbevio.secure.model.CardItem;
import com.zenbevio.secure.model.ConfigHolder;
import com.zenbevio.secure.resources.ResourceTables;
import com.zenbevio.secure.task.BankCardRequestTask;
import com.zenbevio.secure.util.ItemMatcher;
import com.zenbevio.secure.util.UiHelper;

import java.util.List;

import org.json.JSONObject;

/** Background task for querying bank list by BIN prefix. */
class BankListTask extends BankCardRequestTask {
	final BankCardFragment owner;

	BankListTask(BankCardFragment owner, Context context, ConfigHolder payParams, int requestType) {
		super(context, payParams, requestType);
		this.owner = owner;
	}

	@Override
	public void onNetworkError() {
		// Cancelled tasks show no error.
		if (!isCancelled()) {
			Toast.makeText(this.owner.activity, ResourceTables.Strings.bankQueryFailed, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onResult(Object param) {
		onResponse((JSONObject) param);
	}

	@Override
	public void onBankListLoaded(List list, String queryBin) {
		if (!isCancelled()) {
			this.owner.lastQuery = queryBin;
			String currentBin = this.owner.getCardBin();
			// The list is used only if the card's current BIN still equals the queried one.
			if (queryBin.equals(currentBin) && list != null) {
				// A single result is applied at once if its length rule fits the typed card
				// number.
				if (1 == list.size()) {
					String cardNo = this.owner.cardNumberEdit.getText().toString().replace(" ", "");
					CardItem item = ItemMatcher.firstMatchingLength(list, cardNo.length());
					if (item != null) {
						this.owner.applyBankState(item.kind, item.flags, item.bankName, item.idTypes);
						this.owner.cardLength = item.lengthRule;
					}
				}
				this.owner.bankList = list;
				// A prefilled card re-runs matching; otherwise only the bank label is refreshed.
				if (!UiHelper.isBlank(this.owner.prefill.cardNumber)) {
					this.owner.onCardNumberChanged();
				} else {
					this.owner.refreshBankList();
				}
			}
			// Reset even for an ignored result, so bank-selection checks resume.
			this.owner.bankSelectPending = false;
		}
	}

	@Override
	protected void onResponse(JSONObject resultJson) {
		super.onResponse(resultJson);
		// Clearing the owner's reference lets requestBankList start the next query.
		this.owner.bankQueryTask = null;
	}
}
