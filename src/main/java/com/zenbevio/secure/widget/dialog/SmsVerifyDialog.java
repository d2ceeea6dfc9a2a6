/*
 * Runs the SMS-code step of a payment: it shows the amount and goods, the chosen card and a code
 * field, then submits the code. buildDialog runs on the first show() and picks a default card
 * through selectDefaultCard. Each show() also fetches a fresh CountdownTimer and attaches
 * tickListener to it. resendSms requests a code for selectedCard and starts that countdown, while
 * submitSms sends the typed code through a PayCallback task. dismiss closes this dialog,
 * pendingDialog and the countdown together.
 */
package com.zenbevio.secure.widget.dialog;

import com.zenbevio.secure.widget.CountdownTimer;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.zenbevio.secure.resources.ConfirmButtonStyle;
import com.zenbevio.secure.layout.SmsVerifyLayout;
import com.zenbevio.secure.resources.ResourceTables.Ids;
import com.zenbevio.secure.resources.ResourceTables.Strings;
import com.zenbevio.secure.model.PageConfig;
import com.zenbevio.secure.model.ConfigHolder;
import com.zenbevio.secure.util.CardUtils;
import com.zenbevio.secure.util.UiHelper;
import com.zenbevio.secure.widget.InputSmsEditText;


import java.util.List;
import java.util.Locale;

public class SmsVerifyDialog {
	Context context = null;
	/** 输入窗口构建器 */
	private ActionDialog dialogBuilder = null;
	CardListDialog pendingDialog = null;

	InputSmsEditText smsInput;
	TextView hintText;
	Button confirmButton;
	private TextView amountText;
	private View closeView;
	private TextView cardLabel;
	CardDialog cardDialog;

	PageConfig selectedCard;
	/**
	 * Sent as the fourth value of each resend request, and starts at "0".
	 */
	String lastCode = "0";
	SmsCodeCancelDialog smsCodeCancelDialog = null;
	ConfigHolder payInfo;

	/**
	 * 输入框输入短信的数字验证的信息提示框 
	 * @param context 当前环境
	 * @param payInfo 支付信息
	 */
	public SmsVerifyDialog(Context context, ConfigHolder payInfo) {
		this.context = context;
		this.payInfo = payInfo;
	}

	/**
	 * 短信验证的弹出框布局
	 */
	private void buildDialog() {
		dialogBuilder = new ActionDialog(context);

		View rootView = new SmsVerifyLayout(context);
		amountText = (TextView) rootView.findViewById(Ids.goodsInfo);
		closeView = rootView.findViewById(Ids.cardSelect);
		cardLabel = (TextView) rootView.findViewById(Ids.cardText);
		smsInput = (InputSmsEditText) rootView.findViewById(Ids.smsInput);
		confirmButton = ((Button) rootView.findViewById(Ids.smsButton));
		hintText = (TextView) rootView.findViewById(Ids.smsHint);

		// payType "2" picks the prepay wording. The amount is wrapped in a color tag, both values
		// are filled into the localized format, and the result is rendered by Html.fromHtml.
		String googsInfoFormat = "";
		if (payInfo.getOrderInfo().payType.equals("2"))
			googsInfoFormat = UiHelper.getLocalizedString(context, "ll_googds_info_prepay");
		else
			googsInfoFormat = UiHelper.getLocalizedString(context, "ll_googds_info");
		googsInfoFormat = String.format(Locale.getDefault(), googsInfoFormat,
				"<font color='#fe5000'>" + payInfo.getOrderInfo().amount
						+ "元</font>", payInfo.getOrderInfo().goodsName);
		amountText.setText(Html.fromHtml(googsInfoFormat));

		// Without user info no card is chosen, so selectedCard stays null until showCard is
		// called.
		if (payInfo.getUserInfo() != null)
			selectDefaultCard();

		dialogBuilder.button(new View.OnClickListener() {
			@Override
			public void onClick(View buttonView) {
				submitSms();
			}
		}, Strings.confirmPay, new ConfirmButtonStyle(context));

		closeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dismiss();
			}
		});

		// Taps on the SMS button are handled by FocusInputClickListener, which is given this
		// dialog.
		confirmButton.setOnClickListener(new FocusInputClickListener(this));

		dialogBuilder.buildButtons();
		dialogBuilder.title(UiHelper.getLocalizedString(context, "ll_title"));
		dialogBuilder.titleIcon(UiHelper.loadDrawableFromAssets(context,
				"ll_dialog_logo"));
		dialogBuilder.titleRightIcon(UiHelper.createStyledDrawable(context,
				300114), new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dismiss();
			}
		});
		dialogBuilder.view(rootView);
		// Cancelling the dialog is routed to PayCancelListener2 with this object.
		dialogBuilder.setOnCancelListener(new PayCancelListener2(this));
	}

	/**
	 * 展示选中的卡信息
	 * @param cardInfo 卡信息
	 */
	final void showCard(PageConfig cardInfo) {
		// Sets the card that submitSms and resendSms later use, then labels it. cardType "1" means
		// credit and anything else means debit. Numbers shorter than four characters are shown
		// whole.
		selectedCard = cardInfo;
		String cardNameStr = Strings.debitCard;
		if (selectedCard.cardType.equals("1")) {
			cardNameStr = Strings.creditCard;
		}
		String last4Num = selectedCard.cardNo;
		if (last4Num.length() >= 4) {
			last4Num = last4Num.substring(last4Num.length() - 4);
		}
		
		String cardInfoFormat = String.format(Locale.getDefault(),
				Strings.cardInfoFormat, selectedCard.bankName, cardNameStr, last4Num);
		cardLabel.setText(cardInfoFormat);
	}

	/**
	 * 选择默认银行卡
	 */
	private void selectDefaultCard() {
		// Walks the list from the end, skipping cards that CardUtils marks invalid or limited. The
		// first card met with cardStatus "0" is chosen at once; otherwise creditCard ends as the
		// eligible card nearest the start. For [A status 1, B status 0, C status 1], C is seen
		// first, then B is chosen. For [A, C], both status 1, A is chosen. With no eligible card
		// the label is left as it was.
		PageConfig creditCard = null, debitCard = null;
		List<PageConfig> cards = payInfo.getUserInfo().cardList;
		for (int i = cards.size() - 1; i >= 0; i--) {
			PageConfig mCard = cards.get(i);
			if(CardUtils.isInvalidCard(mCard)||CardUtils.isLimitedCard(payInfo.getUserInfo(), mCard))
				continue;
			if (mCard.cardStatus.equals("0")) {
				debitCard = mCard;
				break;
			}
			creditCard = mCard;
		}
		if (debitCard != null)
			showCard(debitCard);
		else if (creditCard != null)
			showCard(creditCard);
	}

	/**
	 * 确认提交短信发送的验证码的相关信息
	 */
	final void submitSms() {
		// An empty code only shows a toast. A non-empty one is sent as {verifyType, "", code,
		// "1"}, together with the object UiHelper.copyWithDefaults returns for selectedCard.
		PageConfig userCardInfo = UiHelper.copyWithDefaults(selectedCard, payInfo);
		String inputSmsCode = smsInput.getText().toString().trim();
		if (TextUtils.isEmpty(inputSmsCode)) {
			UiHelper.showToast(context,
					Strings.smsCodeEmpty,
					Toast.LENGTH_SHORT);
		} else {
			new PayCallback(this, context, payInfo, userCardInfo, Strings.payMessage).startTask(new String[]{
					payInfo.getUserInfo().verifyType, "", inputSmsCode, "1"});
		}
	}

	/**
	 * 发送短信验证码并开始倒计时
	 */
	final void resendSms() {
		// Needs selectedCard and a prior show(), because countdown is only set there. The masked
		// phone number is handed to the callback, and the request's fourth value is lastCode.
		String phoneNum = UiHelper.maskPhoneNumber(selectedCard.bindPhone);
		smsInput.updateSmsInfo(UiHelper.lastFourDigits(selectedCard.cardNo),
				payInfo.getOrderInfo().amount);

		new ResendCountdownCallback(this, context, payInfo, UiHelper.copyWithDefaults(selectedCard, payInfo),
				0, phoneNum).startTask(new String[]{payInfo.getUserInfo().verifyType, "", "", lastCode});

		countdown.start();
	}

	CardListDialog.CardListListener resultListener = new CardListSelectListener(this);

	CountdownTimer.CountdownListener tickListener = new CountdownTickListener(this);

	CountdownTimer countdown;

	/**
	 * 关闭对话框
	 */
	public void dismiss() {
		// dismissSafely is applied to both dialogs. The countdown is finished only if show() has
		// created one.
		UiHelper.dismissSafely(dialogBuilder);
		UiHelper.dismissSafely(pendingDialog);
		if (countdown != null) {
			countdown.finish();
		}
	}

	/**
	 *对话框是否显示
	 */
	public boolean isShowing() {
		return dialogBuilder != null ? dialogBuilder.isShowing() : false;
	}

	/**
	 * 重新回到短信界面处理
	 */
	public void onResume() {
		// Nothing is re-checked before a card is chosen. If the chosen card's cardId is no longer
		// in a non-empty list, the default is picked again. An emptied list keeps the old card,
		// and the search keeps the last matching index.
		if (selectedCard == null || payInfo.getUserInfo() == null)
			return;
		PageConfig selectCard = null;
		List<PageConfig> cards = payInfo.getUserInfo().cardList;
		for (int i = 0; i < cards.size(); i++) {
			if (cards.get(i).cardId.equals(selectedCard.cardId))
				selectCard = cards.get(i);
		}
		if (selectCard == null && !cards.isEmpty())
			selectDefaultCard();
	}

	/**
	 * 显示短信验证信息
	 */
	public void show() {
		if (dialogBuilder == null) {
			buildDialog();
		}
		// A new timer is fetched on every show(), replacing any earlier one, and tickListener is
		// attached to it.
		countdown = CountdownTimer.getTimeCount(1);
		countdown.setTimeTickListener(tickListener);
		dialogBuilder.show();
	}

}
