/*
 * Confirms a payment with the card chosen in the dialog, following the path set by the user's
 * verifyType. buildDialog runs on the first show(): it registers this object for activity results
 * with code 0x04, fills in the amount and card text, and wires the confirm button to
 * onVerifyClick. Types "2" and "5" first open BaseActivity with the "PatternLock" proxy, and
 * verification starts only when onActivityResult brings back an OK result. Type "1" starts
 * verification at once. startVerify sends extraValue and lastCode to a PayProcessCallback task.
 */
package com.zenbevio.secure.widget.dialog;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.resources.ConfirmButtonStyle;
import com.zenbevio.secure.layout.VerifyLayout;
import com.zenbevio.secure.resources.ResourceTables.Ids;
import com.zenbevio.secure.resources.ResourceTables.Strings;
import com.zenbevio.secure.model.PageConfig;
import com.zenbevio.secure.model.ConfigHolder;
import com.zenbevio.secure.model.UserInfo;
import com.zenbevio.secure.util.CardUtils;
import com.zenbevio.secure.util.UiHelper;

import java.util.List;
import java.util.Locale;

/**
 * 验证方式的消息对话框
 */
public class VerifyDialog implements BaseActivity.ActivityResultListener {
	/**
	 * 当前环境信息
	 */
	BaseActivity activity = null;
	/**
	 * 构建dialog对象
	 */
	private ActionDialog dialogBuilder = null;
	/**
	 * 输入卡信息对话框
	 */
	CardDialog cardDialog;
	/**
	 * 等待请求对话框
	 */
	CardListDialog pendingDialog = null;
	/**
	 * 已选择卡信息
	 */
	PageConfig selectedCard;
	/**
	 * 短信对话框
	 */
	SmsCodeDialog smsDialog = null;
	/**
	 * 事件标识
	 */
	String lastCode = "0";
	/**
	 * 附加值
	 */
	String extraValue = "";
	/**
	 * 支付信息对象
	 */
	ConfigHolder payInfo;
	/**
	 * 用户信息对象
	 */
	private UserInfo userInfo;

	/**
	 * 创建一个验证对象
	 * 
	 * @param activity
	 *            当前活动对象
	 * @param payInfo
	 *            支付信息
	 */
	public VerifyDialog(BaseActivity activity, ConfigHolder payInfo) {
		this.activity = activity;
		this.payInfo = payInfo;
		// userInfo is taken once here, while selectDefaultCard and onResume read
		// payInfo.getUserInfo() again.
		this.userInfo = payInfo.getUserInfo();
	}

	/**
	 * 构建消息弹出框
	 */
	private void buildDialog() {
		// Registration with 0x04 happens once, because buildDialog only runs while dialogBuilder
		// is null. onActivityResult filters on the same code.
		activity.addActivityResultListener(0x04, this);
		
		dialogBuilder = new ActionDialog(activity);
		View rootView = new VerifyLayout(activity);
		amountText = (TextView) rootView.findViewById(Ids.goodsInfo);
		infoView = rootView.findViewById(Ids.cardSelect);
		cardText = (TextView) rootView.findViewById(Ids.cardText);

		// Without order info, the amount line keeps its layout text. payType "2" selects the
		// prepay wording.
		if (payInfo.getOrderInfo() != null) {
			String googsInfoFormat = "";
			if (payInfo.getOrderInfo().payType.equals("2"))
				googsInfoFormat = UiHelper.getLocalizedString(activity, "ll_googds_info_prepay");
			else
				googsInfoFormat = UiHelper.getLocalizedString(activity, "ll_googds_info");
			googsInfoFormat = String.format(Locale.getDefault(), googsInfoFormat,
					"<font color='#fe5000'>" + payInfo.getOrderInfo().amount + "元</font>", payInfo
							.getOrderInfo().goodsName);
			amountText.setText(Html.fromHtml(googsInfoFormat));
		}

		if (payInfo.getUserInfo() != null)
			selectDefaultCard();

		dialogBuilder.button(new View.OnClickListener() {
			@Override
			public void onClick(View buttonView) {
				onVerifyClick();
			}
		}, Strings.confirmPay, new ConfirmButtonStyle(activity));

		// Taps on the card row go to ShowCardDialogClickListener, which is given this dialog.
		infoView.setOnClickListener(new ShowCardDialogClickListener(this));
		dialogBuilder.buildButtons();
		dialogBuilder.title(UiHelper.getLocalizedString(activity, "ll_title"));
		dialogBuilder.titleIcon(UiHelper.loadDrawableFromAssets(activity,
				"ll_dialog_logo"));
		dialogBuilder.titleRightIcon(UiHelper.createStyledDrawable(activity,
				300114), new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dismiss();
			}
		});
		dialogBuilder.view(rootView);
		dialogBuilder.setOnCancelListener(new PayCancelListener(this));
	}

	/**
	 * 更新卡信息
	 * 
	 * @param cardInfo
	 *            已选卡信息
	 */
	final void updateCard(PageConfig cardInfo) {
		// Switching to a card with another cardId resets lastCode to "0", so the next request for
		// the new card starts from "0". Reselecting the same card keeps the current code.
		if(selectedCard!=null && !selectedCard.cardId.equals(cardInfo.cardId)){
			lastCode = "0";
		}
		selectedCard = cardInfo;
		String cardNameStr = Strings.debitCard;
		if (selectedCard.cardType.equals("1")) {
			cardNameStr = Strings.creditCard;
		}
		// cardType "1" gives the credit label and any other value the debit label. The last four
		// characters are shown, or the whole number if it is shorter.
		String last4Num = selectedCard.cardNo;
		if (last4Num.length() >= 4) {
			last4Num = last4Num.substring(last4Num.length() - 4);
		}
		
		String cardInfoFormat = String.format(Locale.getDefault(),
				Strings.cardInfoFormat, selectedCard.bankName, cardNameStr, last4Num);
		cardText.setText(cardInfoFormat);
	}

	private TextView amountText;
	private View infoView;
	private TextView cardText;

	/**
	 * 选择默认银行卡
	 */
	private void selectDefaultCard() {
		// Same pick as in SmsVerifyDialog. Working from the end and skipping invalid or limited
		// cards, the first card with cardStatus "0" wins; otherwise the eligible card nearest the
		// start is used.
		PageConfig creditCard = null, debitCard = null;
		List<PageConfig> cards = payInfo.getUserInfo().cardList;
		for (int i = cards.size() - 1; i >= 0; i--) {
			PageConfig mCard = cards.get(i);
			if(CardUtils.isInvalidCard(mCard)||CardUtils.isLimitedCard(payInfo.getUserInfo(), mCard))
				continue;;
			if (mCard.cardStatus.equals("0")) {
				debitCard = mCard;
				break;
			}
			creditCard = mCard;
		}
		if (debitCard != null)
			updateCard(debitCard);
		else if (creditCard != null)
			updateCard(creditCard);
	}

	/**
	 * 发起支付验证
	 * 
	 * @param cardInfo
	 *            银行卡信息
	 */
	private void startVerify(PageConfig cardInfo) {
		// The four values are verifyType, extraValue, an empty string and lastCode. extraValue
		// stays "" until an OK result has set it.
		new PayProcessCallback(this, activity, payInfo, cardInfo, Strings.payMessage).startTask(new String[]{userInfo.verifyType,
				extraValue, "", lastCode});
	}
	
	/**
	 * 验证按钮点击
	 */
	final void onVerifyClick() {
		String authType = userInfo.verifyType;
		// equalsIgnoreCase on digits acts like equals. Any type other than "1", "2" or "5" makes
		// the button do nothing.
		if (authType.equalsIgnoreCase("2") || authType.equalsIgnoreCase("5")) {
			Intent intent = new Intent(activity, BaseActivity.class);
            intent.putExtra("activity_proxy", "PatternLock");
            intent.putExtra("SIGNCODE_EXTRA_ACTION", "VERIFY");
            intent.putExtra("SIGNCODE_SELECT_CARD", selectedCard);
            activity.startActivityForResult(intent, 0x04);
		} else if (authType.equalsIgnoreCase("1")) {
			startVerify(UiHelper.copyWithDefaults(selectedCard, payInfo));
		}
	}
	
	/**
	 * 关闭提示对话框
	 */
	public void dismiss() {
		UiHelper.dismissSafely(dialogBuilder);
		UiHelper.dismissSafely(pendingDialog);
		// The SMS dialog is closed along with the others when one exists.
		if (smsDialog != null)
			smsDialog.dismiss();
	}
	
	/**
	 * 对话框是否显示
	 */
	public boolean isShowing(){
		return dialogBuilder != null?dialogBuilder.isShowing():false;
	}

	CardListDialog.CardListListener listener = new CardSelectListenerImpl(this);

	/**
	 * 界面显示
	 */
	public void show() {
		if (dialogBuilder == null) {
			buildDialog();
		}

		dialogBuilder.show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with other request codes, non-OK results and missing data are ignored, and
        // extraValue is left unchanged.
        if (requestCode != 0x04||resultCode != Activity.RESULT_OK||data==null)
            return;
        String authType = userInfo.verifyType;
		// The returned value is read under the empty key and kept in extraValue for startVerify.
		// Types 2 and 5 then take the same path, while other types keep the value without starting
		// verification.
		extraValue = data.getStringExtra("");
		if (authType.equals("2")) {
			startVerify(UiHelper.copyWithDefaults(selectedCard, payInfo));
		} else if(authType.equals("5")){
			startVerify(UiHelper.copyWithDefaults(selectedCard, payInfo));
		}
	}

	/**
	 * 界面恢复时回调，选择默认卡信息
	 */
	public void onResume(){
		// Unlike SmsVerifyDialog.onResume, this search stops at the first card with the same
		// cardId. If the card is gone from a non-empty list, a new default pick runs, which also
		// resets lastCode through updateCard.
		if(selectedCard==null||payInfo.getUserInfo()==null)
			return;
		PageConfig selectCard = null;
		List<PageConfig> cards = payInfo.getUserInfo().cardList;
		for(int i=0;i < cards.size();i++){
			if(cards.get(i).cardId.equals(selectedCard.cardId)){
				selectCard = cards.get(i);
				break;
			}
		}
		if(selectCard == null&&!cards.isEmpty() )
			selectDefaultCard();
	}
}
