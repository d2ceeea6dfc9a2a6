/*
 * Drives a bank card payment form whose visible rows depend on the bank matched to the card
 * number. The first ten digits of the typed or prefilled card number go through requestBankList to
 * a BankListTask, and the returned list is matched back here to pick a bank item. That item's flag
 * string then shows or hides the expiry, CVV and ID rows. Text watchers, the secure keyboard
 * listener and onClick call the update and validate methods; confirm and SMS clicks run
 * submitPayment, which starts the shared countdown and hands the form values to PayResultCallback.
 * bankList, lastQuery, bankQueryTask and bankSelectPending are also written by BankListTask, and
 * onCreate must run before any view-based method.
 */
package com.zenbevio.secure.paypage;

import com.zenbevio.secure.widget.CountdownTimer;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.model.BankConfig;
import com.zenbevio.secure.model.CardInfo;
import com.zenbevio.secure.model.CardItem;
import com.zenbevio.secure.model.CardItem;
import com.zenbevio.secure.model.ConfigHolder;
import com.zenbevio.secure.resources.ResourceTables;
import com.zenbevio.secure.resources.SecureKeyboard;
import com.zenbevio.secure.task.BankCardRequestTask;
import com.zenbevio.secure.util.ItemMatcher;
import com.zenbevio.secure.util.SessionManager;
import com.zenbevio.secure.util.StringUtils;
import com.zenbevio.secure.util.UiHelper;
import com.zenbevio.secure.util.Validator;

import com.zenbevio.secure.widget.InputSmsEditText;
import com.zenbevio.secure.widget.dialog.ActionDialog;
import com.zenbevio.secure.widget.dialog.DateDialog;
import com.zenbevio.secure.widget.dialog.IdTypeDialog;
import com.zenbevio.secure.widget.dialog.MessageDialog;
import com.zenbevio.secure.widget.dialog.SmsCodeCancelDialog;
import com.zenbevio.secure.widget.dialog.SmsCodeDialog;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Bank card payment screen.
 *
 * <p>Allows the user to enter card details (card number, holder name, card type,
 * expiration date, CVV, phone number and SMS verification code) and confirm payments via bank card.
 * Manages card format validation, SMS verification code sending and countdown,
 * payment confirmation and bank list match queries.</p>
 */

public class BankCardFragment extends BasePage implements View.OnClickListener
{
	private LinearLayout formLayout, bottomLayout;
	private View bankInfoView, expiryView, extraRowView, extraRow2View;
	View idView, cvvView;
	private TextView errorText, agreementText, limitText, bankInfoText, payIntroText;
	TextView expiryDateText, hintText;
	private ImageView helpIcon1, helpIcon2, helpIcon3, helpIcon4, creditTimeIcon, creditCvv2Icon;
	private View idTypeRow;
	EditText cardNumberEdit, expiryEdit, nameEdit, cvvEdit, phoneEdit;
	InputSmsEditText smsEdit;
	Button confirmButton;
	private Button smsButton;
	/**
	 * Created in onCreate and started by each submitPayment call; while it has not finished,
	 * updateConfirmButton keeps the confirm button disabled, and onResume2 finishes it early.
	 */
	CountdownTimer smsCountdown = null;
	private SecureKeyboard keyboardView;
	/**
	 * Captured once when the fragment is built, so the default expiry text set in initViews shows
	 * that moment's month and year.
	 */
	final Calendar calendar = Calendar.getInstance();
	private CardItem selectedBank;
	/**
	 * Result list from the last accepted bank query; it stays null until BankListTask delivers
	 * one, and ItemMatcher reads it to match the current card number.
	 */
	List bankList = null;
	private SmsCodeDialog progressDialog = null;
	/**
	 * While true, onCardNumberChanged shows no failure toast and validateInput skips the
	 * card-length check; BankListTask resets it to false after every uncancelled result.
	 */
	boolean bankSelectPending = false;
	/**
	 * Raw prefilled expiry and holder name; the edits show masked copies, and validateInput maps a
	 * masked copy back to these raw values.
	 */
	private String savedExpiry = "", savedName = "";
	/**
	 * Holds "1" or "0"; when it is "1", applyBankState first rebuilds the form rows through
	 * resetFormViews, and onResume2 re-applies creditInfo.
	 */
	private String expandFlag = "0";
	/**
	 * The in-flight bank query, or null; BankListTask clears it after its response so that
	 * requestBankList can start a new one.
	 */
	BankCardRequestTask bankQueryTask = null;
	/**
	 * BIN of the last completed query; requestBankList skips a repeat of the same BIN, and
	 * onResume2 clears it when the card number is too short.
	 */
	String lastQuery = "";
	private SmsCodeCancelDialog infoDialog = null;
	/**
	 * cardType "0" makes validateInput check the name field; cardLength is the matched bank's
	 * lengthRule, the exact digit count a card number must have.
	 */
	String cardType = "0", cardLength;
	Dialog messageDialog = null;
	private Dialog dateDialog;
	private BankConfig bankConfig;
	CardInfo prefill;
	private CardItem creditInfo;
	/**
	 * applyBankState posts message 1 and SmsInputWatcher posts message 2 through this handler.
	 */
	Handler uiHandler = new MessageHandler(this);
	CountdownTimer.CountdownListener countdownListener = new CountdownListener3(this);
	ConfigHolder payOrder;
    ActionDialog actionDialog;

    /**
     * Show the bank name and card kind.
     */
    private void showBankInfo(CardItem card) {
        this.bankInfoView.setVisibility(View.VISIBLE);
        // A kind of "1" selects cardKindLabel and any other kind selects otherCardKindLabel; the
        // label is joined to the bank name with two spaces.
        String kindLabel = card.kind.equals("1") ? ResourceTables.Strings.cardKindLabel : ResourceTables.Strings.otherCardKindLabel;
        this.bankInfoText.setText(card.bankName + "  " + kindLabel);
    }

    /**
     * Handle submit payment.
     */
    private void submitPayment(String smsCode, String smsHint) {
        // Started before the request is sent, so updateConfirmButton blocks a second confirm until
        // the countdown finishes.
        this.smsCountdown.start();

        // Spaces are removed first; the first two characters are the month, and the two characters
        // just before the final one are taken as the short year. For a text that ends in 2029 plus
        // one trailing character, the year part is "29".
        String rawExpiry = expiryDateText.getText().toString().replace(" ", "");
        // last two digits of the year followed by the month
        String expiryPart = rawExpiry.substring(rawExpiry.length() - 3, rawExpiry.length() - 1) + rawExpiry.substring(0, 2);

        // Non-blank prefilled values take priority over what is in the edits, because the edits
        // only show masked copies of prefilled data.
        if (this.selectedBank != null) {
            this.selectedBank.expiry = UiHelper.isBlank(prefill.expiry) ? this.expiryEdit.getText().toString().trim() : prefill.expiry;
            this.selectedBank.holderName = UiHelper.isBlank(prefill.holderName) ? this.nameEdit.getText().toString().trim() : prefill.holderName;
            this.selectedBank.cardNumber = UiHelper.isBlank(prefill.cardNumber) ? this.cardNumberEdit.getText().toString().replace(" ", "").trim() : prefill.cardNumber;
            this.selectedBank.cardType = this.cardType;
        }

        // Arguments are passed in a fixed order: SMS code, phone without spaces, year-month expiry
        // part, CVV, and the prefilled ID number.
        new PayResultCallback(this, this.activity, this.payOrder, smsHint, this.selectedBank, smsCode).execute(new String[]{smsCode, this.phoneEdit.getText().toString().replace(" ", ""), expiryPart, this.cvvEdit.getText().toString().replace(" ", ""), this.prefill.idNumber});
    }

    /**
     * Shows the bank label, the form and the bottom bar, and chooses rows from the flags string.
     * Index 1 or a prefilled expiry shows the expiry row, index 5 shows the CVV row and index 6
     * shows the ID row, each only when the string is long enough. For example, "0100010" shows the
     * expiry and CVV rows and hides the ID row. Prefilled expiry and name are then filled in
     * masked and locked, the SMS field is cleared, and message 1 is posted to uiHandler.
     */
    final void applyBankState(String kind, String flags, String bankName, HashMap idTypes) {
        if (this.expandFlag.equals("1")) {
            resetFormViews();
            this.expandFlag = "0";
        }
        this.smsEdit.setText("");
        this.bankInfoView.setVisibility(View.VISIBLE);
        String kindLabel = kind.equals("1") ? ResourceTables.Strings.cardKindLabel : ResourceTables.Strings.otherCardKindLabel;
        this.bankInfoText.setText(bankName + "  " + kindLabel);
        this.formLayout.setVisibility(View.VISIBLE);
        this.bottomLayout.setVisibility(View.VISIBLE);
        // The ID-type picker is offered only with no prefilled holder name and when idTypes is
        // null or has more than one entry; a single entry gives the fixed text instead.
        if ((idTypes == null || idTypes.size() > 1) && UiHelper.isBlank(this.prefill.holderName)) {
            this.idTypeRow.setVisibility(View.VISIBLE);
            limitText.setText(ResourceTables.Strings.idTypeSelectText);
            ViewGroup.LayoutParams lp = limitText.getLayoutParams();
            // Widens the label to the scaled dimension plus 20 pixels so the longer selectable-ID
            // text fits.
            lp.width = UiHelper.getScaledDimension(this.activity, ResourceTables.Dimens.idTypeLabelWidth) + 20;
            limitText.setLayoutParams(lp);
        } else {
            this.idTypeRow.setVisibility(View.GONE);
            limitText.setText(ResourceTables.Strings.idTypeFixedText);
        }
        if ((flags != null && flags.length() >= 2 && flags.charAt(1) == '1') || !UiHelper.isBlank(this.prefill.expiry)) {
            this.expiryView.setVisibility(View.VISIBLE);
        } else {
            this.expiryView.setVisibility(View.GONE);
        }
        if (flags != null && flags.length() >= 6 && flags.charAt(5) == '1') {
            this.cvvView.setVisibility(View.VISIBLE);
        } else {
            this.cvvView.setVisibility(View.GONE);
        }
        if (flags != null && flags.length() >= 7 && flags.charAt(6) == '1') {
            this.idView.setVisibility(View.VISIBLE);
        } else {
            this.idView.setVisibility(View.GONE);
        }
        // Prefilled expiry is applied only when the expiry row is visible, while a prefilled name
        // is always applied.
        if (this.prefill != null) {
            if (this.expiryView.getVisibility() == View.VISIBLE) {
                this.savedExpiry = this.prefill.expiry;
                if (!UiHelper.isBlank(this.savedExpiry)) {
                    // The edit shows the masked value and loses focus and key handling so it
                    // cannot be changed; validateInput later swaps the masked text back to
                    // savedExpiry.
                    this.expiryEdit.setText(UiHelper.maskFirstChar(this.savedExpiry));
                    this.expiryView.setOnKeyListener(null);
                    this.expiryView.setFocusable(false);
                    this.expiryEdit.setOnKeyListener(null);
                    this.expiryEdit.setFocusable(false);
                }
            }
            this.savedName = this.prefill.holderName;
            if (!UiHelper.isBlank(this.savedName)) {
                this.nameEdit.setText(UiHelper.maskIdNumber(this.savedName));
                this.nameEdit.setOnKeyListener(null);
                this.nameEdit.setFocusable(false);
            }
        }
        this.uiHandler.obtainMessage(1).sendToTarget();
    }

    /**
     * Handle show ret message.
     */
    private void showRetMessage(JSONObject resultJson) {
        // Any earlier message dialog is closed first so that only one stays open.
        UiHelper.dismissSafely(this.messageDialog);
        String msg = resultJson.optString("ret_msg", "");
        // A missing ret_msg gives an empty message; the confirm listener receives the whole JSON
        // result.
        this.messageDialog = MessageDialog.show(this.activity, msg, new ConfirmClickListener(this, resultJson), new CloseClickListener(this));
    }

    /**
     * Handle focus view.
     */
    private void focusView(View view) {
        // Focus in touch mode is enabled as well, so that requestFocus also works for views that
        // were made unfocusable.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
    }

    @Override
    public void onInit() {
    }

    /**
     * Reads flag indices 0, 1, 3 and 4 without a length check, so a non-blank string needs at
     * least five characters. Each '1' shows its help icon with the shared help drawable, and the
     * pay intro text appears for any non-blank flags.
     */
    private void showCardHints(String flags) {
        if (!UiHelper.isBlank(flags)) {
            Drawable helpDrawable = UiHelper.loadDrawableFromAssets(this.activity, "ll_help_hint");
            if (flags.charAt(0) == '1') {
                this.helpIcon1.setVisibility(View.VISIBLE);
                this.helpIcon1.setImageDrawable(helpDrawable);
            }
            if (flags.charAt(1) == '1') {
                this.helpIcon2.setVisibility(View.VISIBLE);
                this.helpIcon2.setImageDrawable(helpDrawable);
            }
            if (flags.charAt(3) == '1') {
                this.helpIcon3.setVisibility(View.VISIBLE);
                this.helpIcon3.setImageDrawable(helpDrawable);
            }
            if (flags.charAt(4) == '1') {
                this.helpIcon4.setVisibility(View.VISIBLE);
                this.helpIcon4.setImageDrawable(helpDrawable);
                this.helpIcon4.setOnClickListener(this);
            }
            this.payIntroText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /* Check if specific field is enabled (flags[idx] == '1') for current bank config. */
    final boolean isFieldFlagSet(int index) {
        // With no fieldFlags map the answer is false; otherwise selectedBank must be set, because
        // its bankCode and kind are joined to form the lookup key.
        if (this.bankConfig.fieldFlags == null) return false;
        String flags = (String) this.bankConfig.fieldFlags.get(this.selectedBank.bankCode + this.selectedBank.kind);
        // Only flag strings of at least seven characters count, so index stays within 0 to 6.
        return flags != null && flags.length() >= 7 && flags.charAt(index) == '1';
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // prefill must be loaded before initViews, which reads prefill.bindFlag for the agreement
        // text.
        this.payOrder = SessionManager.load(this.activity.payParams);
        this.bankConfig = this.payOrder.getBankConfig();
        this.prefill = this.payOrder.getPrefill();
        this.creditInfo = this.payOrder.getCreditInfo();
        setContent(new SecureKeyboard(this.activity));
        initViews();
        bindListeners();
        // Created after the views exist; its tick listener is the fragment's countdownListener.
        this.smsCountdown = CountdownTimer.getTimeCount(4);
        this.smsCountdown.setTimeTickListener(this.countdownListener);
    }

    private void initViews() {
        this.keyboardView = (SecureKeyboard) findView(ResourceTables.Ids.keyboardView);
        this.bankInfoView = findView(ResourceTables.Ids.bankInfoView);
        this.formLayout = (LinearLayout) findView(ResourceTables.Ids.formLayout);
        this.bottomLayout = (LinearLayout) findView(ResourceTables.Ids.bottomLayout);
        this.expiryView = findView(ResourceTables.Ids.expiryView);
        this.idView = findView(ResourceTables.Ids.idView);
        this.cvvView = findView(ResourceTables.Ids.cvvView);
        this.extraRowView = findView(ResourceTables.Ids.extraRowView);
        this.extraRow2View = findView(ResourceTables.Ids.extraRow2View);
        this.agreementText = (TextView) findView(ResourceTables.Ids.agreementText);
        this.errorText = (TextView) findView(ResourceTables.Ids.errorText);
        // bindFlag "1" selects the bound-card agreement text.
        SpannableString agreementSpan = new SpannableString(this.prefill.bindFlag.equals("1") ? ResourceTables.Strings.boundAgreementLabel : ResourceTables.Strings.agreementLabel);
        // The colour span covers index 2 to the end, so the first two characters keep the default
        // colour.
        agreementSpan.setSpan(new ForegroundColorSpan(UiHelper.getColorFromConfig(this.activity, "ll_stand_blue_color")), 2, agreementSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.agreementText.setText(agreementSpan);
        this.expiryDateText = (TextView) findView(ResourceTables.Ids.expiryDateText);
        int year = this.calendar.get(Calendar.YEAR);
        // Calendar months start at 0, so 1 is added; months below 10 are zero-padded, so March
        // becomes "03".
        int month = this.calendar.get(Calendar.MONTH) + 1;
        String monthStr = month < 10 ? "0" + month : "" + month;
        String yearStr = "" + year;
        this.expiryDateText.setText(String.format(Locale.getDefault(), ResourceTables.Strings.expiryDateFormat, monthStr, yearStr));
        this.bankInfoText = (TextView) findView(ResourceTables.Ids.bankInfoText);
        this.helpIcon1 = (ImageView) findView(ResourceTables.Ids.helpIcon1);
        this.helpIcon2 = (ImageView) findView(ResourceTables.Ids.helpIcon2);
        this.helpIcon3 = (ImageView) findView(ResourceTables.Ids.helpIcon3);
        this.helpIcon4 = (ImageView) findView(ResourceTables.Ids.helpIcon4);
        this.cardNumberEdit = (EditText) findView(ResourceTables.Ids.cardNumberEdit);
        this.expiryEdit = (EditText) findView(ResourceTables.Ids.expiryEdit);
        this.nameEdit = (EditText) findView(ResourceTables.Ids.nameEdit);
        this.cvvEdit = (EditText) findView(ResourceTables.Ids.cvvEdit);
        this.phoneEdit = (EditText) findView(ResourceTables.Ids.phoneEdit);
        this.smsEdit = (InputSmsEditText) findView(ResourceTables.Ids.smsEdit);
        this.confirmButton = (Button) findView(ResourceTables.Ids.confirmButton);
        this.smsButton = (Button) findView(ResourceTables.Ids.smsButton);
        this.payIntroText = (TextView) findView(ResourceTables.Ids.payIntroText);
        this.idTypeRow = findView(ResourceTables.Ids.idTypeRow);
        this.hintText = (TextView) findView(ResourceTables.Ids.hintText);
        this.limitText = (TextView) findView(ResourceTables.Ids.limitText);
        this.creditTimeIcon = (ImageView) findView(ResourceTables.Ids.creditTimeIcon);
        this.creditCvv2Icon = (ImageView) findView(ResourceTables.Ids.creditCvv2Icon);
    }

    private void bindListeners() {
        // The keyboard listener calls onCardNumberChanged for one keyboard state, and each field
        // watcher reacts to edits of its own field.
        this.keyboardView.setOnkbdStateListener(new KeyboardStateHandler(this));
        this.cardNumberEdit.addTextChangedListener(new CardNumberWatcher3(this));
        this.cardNumberEdit.setOnEditorActionListener(new EditorActionListener2(this));
        this.expiryEdit.addTextChangedListener(new CardSendWatcher(this));
        this.nameEdit.addTextChangedListener(new IdCardWatcher2(this));
        this.expiryDateText.setOnFocusChangeListener(new FocusChangeListener2(this));
        this.expiryDateText.addTextChangedListener(new InputMethodWatcher(this));
        this.cvvEdit.addTextChangedListener(new CvvWatcher2(this));
        this.phoneEdit.addTextChangedListener(new PhoneWatcher2(this));
        this.smsEdit.addTextChangedListener(new SmsInputWatcher(this));
        this.agreementText.setOnClickListener(this);
        this.confirmButton.setOnClickListener(this);
        this.smsButton.setOnClickListener(this);
        this.expiryDateText.setOnClickListener(this);
        this.helpIcon1.setOnClickListener(this);
        this.helpIcon2.setOnClickListener(this);
        this.helpIcon3.setOnClickListener(this);
        this.helpIcon4.setOnClickListener(this);
        this.payIntroText.setOnClickListener(this);
        this.idTypeRow.setOnClickListener(this);
        this.creditTimeIcon.setOnClickListener(this);
        this.creditCvv2Icon.setOnClickListener(this);
    }

    /**
     * Handle card number changed.
     */
    final void onCardNumberChanged() {
        // A prefilled card number wins over the edit, whose spaces are removed before matching.
        String cardNumber = !UiHelper.isBlank(this.prefill.cardNumber) ? this.prefill.cardNumber : this.cardNumberEdit.getText().toString().replace(" ", "");
        if (cardNumber != null && cardNumber.length() > 0) {
            CardItem matched = ItemMatcher.findBestMatch(this.bankList, cardNumber);
            if (matched != null) {
                this.selectedBank = matched;
                applyBankState(matched.kind, matched.flags, matched.bankName, matched.idTypes);
                this.cardLength = matched.lengthRule;
            } else if (!this.bankSelectPending) {
                Toast.makeText(this.activity, ResourceTables.Strings.bankQueryFailed, Toast.LENGTH_LONG).show();
                // With ten or more digits the BIN is complete, so the bank label is refreshed from
                // the list and only the fields are hidden; shorter numbers also hide the bank
                // label.
                if (cardNumber.length() >= 10) {
                    refreshBankList();
                    hideFormFields();
                } else {
                    hideCardForm();
                }
            }
        }
    }

    /**
     * Hide card form.
     */
    private void hideCardForm() {
        // Unlike hideFormFields, this also hides the bank label; both clear the CVV and error text
        // and reset expandFlag to "0".
        this.bankInfoView.setVisibility(View.GONE);
        this.expiryView.setVisibility(View.GONE);
        this.formLayout.setVisibility(View.GONE);
        this.bottomLayout.setVisibility(View.GONE);
        this.cvvEdit.setText("");
        this.errorText.setText("");
        this.errorText.setVisibility(View.GONE);
        this.expandFlag = "0";
    }

    /**
     * Hide form fields.
     */
    private void hideFormFields() {
        this.expiryView.setVisibility(View.GONE);
        this.formLayout.setVisibility(View.GONE);
        this.bottomLayout.setVisibility(View.GONE);
        this.cvvEdit.setText("");
        this.errorText.setText("");
        this.errorText.setVisibility(View.GONE);
        this.expandFlag = "0";
    }

    /**
     * One item shows its name and kind. Several items that share one code show name and kind when
     * the names also match, and only the first name when they differ. Items with different codes,
     * an empty list or a null list leave the label unchanged.
     */
    final void refreshBankList() {
        if (this.bankList != null) {
            int count = this.bankList.size();
            if (count > 0) {
                CardItem first = (CardItem) this.bankList.get(0);
                if (1 == count) {
                    showBankInfo(first);
                } else if (ItemMatcher.allHaveSameCode(this.bankList)) {
                    if (ItemMatcher.allHaveSameName(this.bankList)) {
                        showBankInfo(first);
                    } else {
                        this.bankInfoView.setVisibility(View.VISIBLE);
                        this.bankInfoText.setText(first.bankName);
                    }
                }
            }
        }
    }

    /**
     * Reset form views.
     */
    private void resetFormViews() {
        // The children are rebuilt in a fixed order (expiry, extra row, ID, CVV, second extra row,
        // error), and then the optional rows are hidden again until applyBankState chooses them.
        if (this.formLayout != null) {
            this.formLayout.removeAllViews();
            this.formLayout.addView(this.expiryView);
            this.formLayout.addView(this.extraRowView);
            this.formLayout.addView(this.idView);
            this.formLayout.addView(this.cvvView);
            this.formLayout.addView(this.extraRow2View);
            this.formLayout.addView(this.errorText);
        }
        this.expiryView.setVisibility(View.GONE);
        this.idView.setVisibility(View.GONE);
        this.cvvView.setVisibility(View.GONE);
        this.errorText.setVisibility(View.GONE);
    }

    /**
     * Returns the first ten digits, or the whole number when it is shorter; for example,
     * "1234567890123" gives "1234567890".
     */
    final String getCardBin() {
        String cardNumber = !UiHelper.isBlank(this.prefill.cardNumber) ? this.prefill.cardNumber : this.cardNumberEdit.getText().toString().replace(" ", "");
        if (cardNumber.length() >= 10) {
            cardNumber = cardNumber.substring(0, 10);
        }
        return cardNumber;
    }

    /**
     * Checks run in this order and stop at the first failure: expiry (if visible), CVV (if
     * visible), card length, name (only when cardType is "0"), then phone. Each failure shows its
     * own toast, except a blank CVV, which returns false silently. Hidden expiry or CVV fields are
     * cleared rather than checked.
     */
    private boolean validateInput() {
        int cardNumLen = this.cardNumberEdit.getText().toString().replace(" ", "").length();
        String maskedExpiry = UiHelper.maskFirstChar(this.savedExpiry);
        String currentExpiry;
        // If the edit still shows the masked prefilled value, the raw saved value is checked
        // instead of the masked text.
        if (maskedExpiry.equals(this.expiryEdit.getText().toString().replace(" ", ""))) {
            currentExpiry = this.savedExpiry;
        } else {
            currentExpiry = this.expiryEdit.getText().toString().replace(" ", "");
        }
        String maskedIdCard = UiHelper.maskIdNumber(this.savedName);
        String currentIdCard;
        // The name comparison ignores case, unlike the expiry comparison.
        if (maskedIdCard.equalsIgnoreCase(this.nameEdit.getText().toString().replace(" ", ""))) {
            currentIdCard = this.savedName;
        } else {
            currentIdCard = this.nameEdit.getText().toString().replace(" ", "");
        }
        String phone = this.phoneEdit.getText().toString().replace(" ", "");
        String cvv = this.cvvEdit.getText().toString().replace(" ", "");
        if (this.expiryView.getVisibility() == View.VISIBLE) {
            if (!Validator.isChineseName(currentExpiry)) {
                UiHelper.showToast(this.activity, ResourceTables.Strings.invalidExpiry, Toast.LENGTH_SHORT);
                return false;
            }
        } else {
            this.expiryEdit.setText("");
        }
        if (this.cvvView.getVisibility() == View.VISIBLE) {
            if (UiHelper.isBlank(cvv)) {
                return false;
            }
            // Only an exact length of 3 passes; for example, "1234" gets the invalidCvv toast.
            if (cvv.length() != 3) {
                UiHelper.showToast(this.activity, ResourceTables.Strings.invalidCvv, Toast.LENGTH_SHORT);
                return false;
            }
        } else {
            this.cvvEdit.setText("");
        }

        boolean isValid;
        // Card numbers of 14 to 19 digits go on to the other checks. When cardLength is set and no
        // bank selection is pending, the length must also match exactly; with cardLength "16", a
        // 19-digit number is rejected.
        if (cardNumLen >= 14 && cardNumLen <= 19) {
            if (!this.bankSelectPending && !UiHelper.isBlank(this.cardLength) && cardNumLen != Integer.valueOf(this.cardLength).intValue()) {
                UiHelper.showToast(this.activity, ResourceTables.Strings.invalidCardNumber, Toast.LENGTH_SHORT);
                isValid = false;
            } else if (this.cardType.equals("0") && !StringUtils.isValidName(currentIdCard)) {
                UiHelper.showToast(this.activity, ResourceTables.Strings.invalidName, Toast.LENGTH_SHORT);
                isValid = false;
            } else if (!Validator.isPhoneNumber(phone)) {
                UiHelper.showToast(this.activity, ResourceTables.Strings.invalidPhone, Toast.LENGTH_SHORT);
                isValid = false;
            } else {
                isValid = true;
            }
        } else {
            UiHelper.showToast(this.activity, ResourceTables.Strings.invalidCardNumber, Toast.LENGTH_SHORT);
            isValid = false;
        }
        return isValid;
    }

    final void updateSubmitButton() {
        String smsCode = this.smsEdit.getText().toString().replace(" ", "");
        // validateInput can show a toast each time it runs, so calling this method may show one
        // too.
        if (validateInput() && !UiHelper.isBlank(smsCode)) {
            this.smsButton.setEnabled(true);
        } else {
            this.smsButton.setEnabled(false);
        }
    }

    /**
     * Name and phone are always required; expiry and CVV are required only when their rows are
     * VISIBLE. The branches cover only VISIBLE and GONE, so any other visibility leaves the button
     * as it was.
     */
    final void updateConfirmButton() {
        String expiry = this.expiryEdit.getText().toString().replace(" ", "");
        String name = this.nameEdit.getText().toString().replace(" ", "");
        String phone = this.phoneEdit.getText().toString().replace(" ", "");
        String cvv = this.cvvEdit.getText().toString().replace(" ", "");
        // A running SMS countdown disables confirm whatever the fields hold.
        if (!this.smsCountdown.isFinish()) {
            this.confirmButton.setEnabled(false);
        } else if (this.expiryView.getVisibility() == View.VISIBLE && this.cvvView.getVisibility() == View.VISIBLE) {
            if (!UiHelper.isBlank(expiry) && !UiHelper.isBlank(name) && !UiHelper.isBlank(phone) && !UiHelper.isBlank(cvv)) {
                this.confirmButton.setEnabled(true);
            } else {
                this.confirmButton.setEnabled(false);
            }
        } else if (this.expiryView.getVisibility() == View.VISIBLE && this.cvvView.getVisibility() == View.GONE) {
            if (!UiHelper.isBlank(expiry) && !UiHelper.isBlank(name) && !UiHelper.isBlank(phone)) {
                this.confirmButton.setEnabled(true);
            } else {
                this.confirmButton.setEnabled(false);
            }
        } else if (this.expiryView.getVisibility() == View.GONE && this.cvvView.getVisibility() == View.VISIBLE) {
            if (!UiHelper.isBlank(name) && !UiHelper.isBlank(phone) && !UiHelper.isBlank(cvv)) {
                this.confirmButton.setEnabled(true);
            } else {
                this.confirmButton.setEnabled(false);
            }
        } else if (this.expiryView.getVisibility() == View.GONE && this.cvvView.getVisibility() == View.GONE) {
            if (!UiHelper.isBlank(name) && !UiHelper.isBlank(phone)) {
                this.confirmButton.setEnabled(true);
            } else {
                this.confirmButton.setEnabled(false);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onRestoreState(Bundle savedInstanceState) {
        // A prefilled card number is shown masked in the middle and locked against key input and
        // focus.
        if (!UiHelper.isBlank(this.prefill.cardNumber)) {
            this.cardNumberEdit.setText(UiHelper.maskMiddle(this.prefill.cardNumber));
            this.cardNumberEdit.setOnKeyListener(null);
            this.cardNumberEdit.setFocusable(false);
        }
    }

    @Override
    public void onStop() {
        // Open dialogs are dismissed when the page stops.
        UiHelper.dismissSafely(this.actionDialog);
        if (this.infoDialog != null && this.infoDialog.isShowing()) {
            this.infoDialog.dismiss();
        }
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
    }

    /**
     * A card number of ten or more digits triggers a bank query for its BIN. When expandFlag is
     * "1", the rows are also re-applied from creditInfo, provided creditInfo and its idTypes
     * exist.
     */
    protected void onResume2() {
        String cardNumber = !UiHelper.isBlank(this.prefill.cardNumber) ? this.prefill.cardNumber : this.cardNumberEdit.getText().toString().replace(" ", "");
        if (cardNumber.length() >= 10) {
            requestBankList(cardNumber.substring(0, 10));
            if (this.expandFlag.equals("1") && this.creditInfo != null && this.creditInfo.idTypes != null) {
                applyBankState(this.creditInfo.kind, this.creditInfo.flags, this.creditInfo.bankName, this.creditInfo.idTypes);
            }
        } else {
            // Clearing lastQuery makes sure a later query for the same BIN is not skipped.
            this.lastQuery = "";
            hideCardForm();
        }
        // A running countdown is finished so the confirm button is not left blocked.
        if (!this.smsCountdown.isFinish()) {
            this.smsCountdown.finish();
        }
    }

    public void showDatePicker() {
        String currentExpiry = this.expiryDateText.getText().toString().trim();
        // Parses the displayed text as a two-digit month at the start and a four-digit year just
        // before the final character; the same layout is used in submitPayment.
        int dateYear = Integer.parseInt(currentExpiry.substring(currentExpiry.length() - 5, currentExpiry.length() - 1));
        int dateMonth = Integer.parseInt(currentExpiry.substring(0, 2));
        // A new picker opens only when none is showing.
        if (this.dateDialog == null || !this.dateDialog.isShowing()) {
            this.dateDialog = DateDialog.show(this.activity, dateYear, dateMonth, new DatePickListener2(this));
        }
    }

    @Override
    public void onClick(View v) {
        if (v == this.agreementText) {
            Intent agreementIntent = new Intent(this.activity, BaseActivity.class);
            agreementIntent.putExtra("activity_proxy", "Agreement");
            startPage(agreementIntent);
        } else if (v == this.confirmButton) {
            // Confirm submits with no SMS code and no hint, after validateInput passes.
            if (validateInput()) {
                submitPayment("", "");
            }
        } else if (v == this.smsButton) {
            // The SMS button submits only when a code was typed, passing the SMS pay hint.
            String verifyCode = this.smsEdit.getText().toString().replace(" ", "");
            if (verifyCode.length() > 0) {
                submitPayment(verifyCode, ResourceTables.Strings.smsPayHint);
            }
        } else if (v == this.helpIcon1) {
            Intent payNoticeIntent = new Intent(this.activity, BaseActivity.class);
            payNoticeIntent.putExtra("activity_proxy", "PayIntro");
            payNoticeIntent.putExtra("EXTRA_SUPPORT_BANKITEM", this.selectedBank);
            startPage(payNoticeIntent);
        } else if (v == this.helpIcon2 || v == this.helpIcon3) {
            UiHelper.dismissSafely(this.actionDialog);
            this.actionDialog = MessageDialog.show(this.activity, String.format(Locale.getDefault(), ResourceTables.Strings.helpMessage, this.creditInfo.displayName), null, new PrimaryClickListener(this));
            this.actionDialog.title(ResourceTables.Strings.helpTitle);
        } else if (v == this.expiryDateText) {
            showDatePicker();
        } else if (v == this.payIntroText) {
            Intent payNoteIntent = new Intent(this.activity, BaseActivity.class);
            payNoteIntent.putExtra("activity_proxy", "PayIntro");
            payNoteIntent.putExtra("EXTRA_SUPPORT_BANKITEM", this.selectedBank);
            startPage(payNoteIntent);
        } else if (v == this.helpIcon4) {
            Intent introIntent = new Intent(this.activity, BaseActivity.class);
            introIntent.putExtra("activity_proxy", "PayIntro");
            introIntent.putExtra("EXTRA_SUPPORT_BANKITEM", this.selectedBank);
            startPage(introIntent);
        } else if (v == this.idTypeRow) {
            // The map's entries are copied in iteration order into an n-by-2 array of key and
            // value; selectedBank must already be set.
            HashMap idTypes = this.selectedBank.idTypes;
            Iterator idTypeKeys = idTypes.keySet().iterator();
            String[][] idTypeArray = new String[idTypes.size()][2];
            for (int i = 0; i < idTypes.size(); i++) {
                idTypeArray[i][0] = (String) idTypeKeys.next();
                idTypeArray[i][1] = (String) idTypes.get(idTypeArray[i][0]);
            }
            IdTypeDialog idTypeDialog = new IdTypeDialog();
            idTypeDialog.setIdtypeArray(idTypeArray);
            idTypeDialog.show(this.activity, new BankSelectListener2(this));
        } else if (v == this.creditTimeIcon) {
            UiHelper.dismissSafely(this.actionDialog);
            this.actionDialog = MessageDialog.show(this.activity, String.format(Locale.getDefault(), ResourceTables.Strings.creditTimeMessage, this.creditInfo.displayName), null, new SecondaryClickListener(this), UiHelper.loadDrawableFromAssets(this.activity, "ll_credit_time"));
            this.actionDialog.title(ResourceTables.Strings.creditTimeTitle);
        } else if (v == this.creditCvv2Icon) {
            UiHelper.dismissSafely(this.actionDialog);
            this.actionDialog = MessageDialog.show(this.activity, String.format(Locale.getDefault(), ResourceTables.Strings.creditCvv2Message, this.creditInfo.displayName), null, new TertiaryClickListener(this), UiHelper.loadDrawableFromAssets(this.activity, "ll_credit_cvv2"));
            this.actionDialog.title(ResourceTables.Strings.creditCvv2Title);
        }
    }

    public void requestBankList(String cardBin) {
        // A query is skipped when a task for the same BIN is in flight or when the last completed
        // query was for that BIN. Any task for a different BIN is cancelled before the new one
        // starts.
        if ((this.bankQueryTask == null || !this.bankQueryTask.queryBin.equals(cardBin)) && !this.lastQuery.equals(cardBin)) {
            if (this.bankQueryTask != null) {
                this.bankQueryTask.cancel(true);
                this.bankQueryTask = null;
            }
            this.bankQueryTask = new BankListTask(this, this.activity, this.payOrder, 0);
            this.bankQueryTask.execute(new String[]{cardBin, "1"});
        }
    }
}
