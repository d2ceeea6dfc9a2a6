/*
 * Collects the card details a payment still needs for an already chosen card and submits them.
 * show() builds the dialog on first use. bindViews reveals only the rows the flags string turns
 * on. The confirm button runs validateInputs, which writes each visible, non-blank entry into both
 * card and cardCopy, and then submitCard passes cardCopy to a PayResultHandler task. The expiry
 * row starts at the current month and year and is changed through DateDialog, whose pick is
 * written back into expiryView.
 */
package com.zenbevio.secure.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenbevio.secure.layout.CardInfoLayout;
import com.zenbevio.secure.resources.ConfirmButtonStyle;
import com.zenbevio.secure.resources.ResourceTables.Ids;
import com.zenbevio.secure.resources.ResourceTables.Strings;
import com.zenbevio.secure.model.PageConfig;
import com.zenbevio.secure.model.ConfigHolder;
import com.zenbevio.secure.util.UiHelper;

import java.util.Calendar;
import java.util.Locale;

/**
 * 补充卡信息的界面
 */
public class CardDialog implements View.OnClickListener {
    /** 消息框的构造器 */
    private ActionDialog dialogBuilder = null;
    /**当前环境*/
    Context context = null;
    /**
     * Read once, when this object is created, so the default expiry and the picker's starting
     * month both stay at that moment's year and month.
     */
    final Calendar calendar = Calendar.getInstance();
    CompleteListener completeListener;
    boolean exitSdk = false;
    public void setExitSDK(boolean flag){
        exitSdk = flag;
    }
    /** 快捷支付信息 */
    ConfigHolder payInfo;
    /**银行卡信息*/
    private PageConfig card;
    /**
     * Object returned by UiHelper.copyWithDefaults for card and payInfo. validateInputs writes
     * each entry into both card and this object, and only this object is passed on by submitCard.
     */
    private PageConfig cardCopy;
    private String requestId;
    private String sessionToken;
    /** 界面字段显示标志 */
    private String flags;

    /**
     * 构造函数
     * 
     * @param context 环境信息
     * @param payInfo 支付信息
     * @param card 已选中的卡信息
     */
    public CardDialog(final Context context,final ConfigHolder payInfo,PageConfig card, 
            String reqId, String sessionToken, String flags) {
        this.context = context;
        this.payInfo = payInfo;
        this.card = card;
        this.cardCopy = UiHelper.copyWithDefaults(this.card, this.payInfo);
        // TextUtils.isEmpty treats null and "" alike, so either one falls back to the user's
        // verifyType. The result becomes the first value that submitCard sends.
        if(!TextUtils.isEmpty(reqId))
            this.requestId = reqId;
        else
            this.requestId = this.payInfo.getUserInfo().verifyType;
        this.sessionToken = sessionToken;
        this.flags = flags;
    }
    /**
     * Runs only from show(), and only while dialogBuilder is null. bindViews must run before
     * bindListeners, because bindListeners attaches to the views that bindViews looks up.
     */
    private void createDialog() {
        dialogBuilder = new ActionDialog(context);

        CardInfoLayout contentView = new CardInfoLayout(context);
        bindViews(contentView);
        bindListeners();

        dialogBuilder.button(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A failed check has already shown its toast, so the dialog just stays open for
                // correction.
                if (!validateInputs()) {
                    return;
                }

                submitCard();
            }
        }, Strings.confirm, new ConfirmButtonStyle(context));

        dialogBuilder.buildButtons();
        // payType "2" selects the prepay title, and any other value selects the normal one.
        if(payInfo.getOrderInfo().payType.equals("2"))
            dialogBuilder.title(Strings.titleCardInfoPrepay);
        else
            dialogBuilder.title(Strings.titleCardInfo);
        dialogBuilder.titleIcon(UiHelper.loadDrawableFromAssets(context, "ll_dialog_logo"));
        dialogBuilder.titleRightIcon(UiHelper.createStyledDrawable(context, 300114), new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dismiss();
            }
        });
        dialogBuilder.view(contentView);
        // Back or outside cancels are routed to CancelListener, which is given this dialog.
        dialogBuilder.setOnCancelListener(new CancelListener(this));
    }

    private void bindViews(View rootView) {
    	// Highlights the chosen card with its last four digits, its bank name and a debit or
    	// credit label. cardType "0" gives the debit label and any other value gives the credit
    	// one. The markup is rendered by Html.fromHtml.
    	cardInfoView = ((TextView) rootView
                .findViewById(Ids.cardTail));
        String cardFormat = Strings.cardTailFormat;;
        cardFormat = String.format(Locale.getDefault(),	cardFormat, 
        		"<font color='#fe5000'> 尾号"+ UiHelper.lastFourDigits(card.cardNo)+" "+card.bankName+ ((card.cardType.equals("0")) ? "借记卡  ":"信用卡  ")+"</font>");
        cardInfoView.setText(Html.fromHtml(cardFormat));
    	
    	cardNumberEdit = ((EditText) rootView
                .findViewById(Ids.cardNumberInput));
        
    	cvvEdit = ((EditText) rootView
                .findViewById(Ids.cvvInput));
    	phoneEdit = ((EditText) rootView
                .findViewById(Ids.phoneInput));
    	expiryView = (TextView) rootView.
    			findViewById(Ids.expiryText);
    		// 有效期
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so March reads as 2 and becomes 3 here. Single-digit
        // months then get a leading zero, giving "03".
        int month = calendar.get(Calendar.MONTH) + 1; // 为了匹配Calendar.MONTH
        String monthStr = month < 10 ? "0" + month : "" + month;
        String yearStr = year + "";
        expiryView.setText(String.format(Locale.getDefault(),Strings.expiryFormat, monthStr, yearStr));
        layoutCardNumber = (LinearLayout) rootView.findViewById(Ids.cardNumberLayout);
        layoutCvv =  (LinearLayout) rootView.findViewById(Ids.cvvLayout);
        layoutExpiry = (LinearLayout) rootView.findViewById(Ids.expiryLayout);
        layoutExpiry.setOnClickListener(this);
        layoutPhone = (LinearLayout) rootView.findViewById(Ids.phoneLayout);
        // flags is read by position: index 1 card number, 3 CVV, 5 phone, 6 expiry, each shown
        // when its char is '1'. A string shorter than 7 characters leaves the rows as they are.
        if(flags.length() >= 7){
        	// mHeight counts the visible rows. When three or four rows are on, the root height is
        	// set to 220dp converted to pixels.
        	int mHeight = 0;
        	if(flags.charAt(1) == '1'){
        		layoutCardNumber.setVisibility(View.VISIBLE);
        		mHeight = 1;
        	}
        	if(flags.charAt(3) == '1'){
        		layoutCvv.setVisibility(View.VISIBLE);
        		mHeight++;
        	}
        	if(flags.charAt(5) == '1'){
        		layoutPhone.setVisibility(View.VISIBLE);
        		mHeight++;
        	}
        	if(flags.charAt(6) == '1'){
        		mHeight++;
        		layoutExpiry.setVisibility(View.VISIBLE);
        	}
        	// For flags "0101011", indexes 1, 3, 5 and 6 are all '1'. All four rows show, the
        	// count reaches 4, and the height is set.
        	if(mHeight>=3){
        		ViewGroup.LayoutParams ll = rootView.getLayoutParams();
        		ll.height = UiHelper.dpToPx(context, 220.0F);
        		rootView.setLayoutParams(ll);
        	}
        }
    }

    private LinearLayout layoutCardNumber;
    private LinearLayout layoutCvv;
    private LinearLayout layoutExpiry;
    private LinearLayout layoutPhone;
    private EditText cardNumberEdit;
    private EditText cvvEdit;
    private EditText phoneEdit;
    private TextView cardInfoView;
    TextView expiryView;
    private void bindListeners() {
        // The phone field gets a DateInputWatcher built with this dialog. The expiry picker opens
        // on focus here, and also through onClick when its row is tapped.
        phoneEdit.addTextChangedListener(new DateInputWatcher(this));
        // 获得焦点时选择有效期
        expiryView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    selectDate();
                }
            }
        });
    }
    /**
     * Returns true only when at least one row is visible and every visible row has non-blank text.
     * flag holds the outcome of the last visible row and starts false when the card-number row is
     * hidden, while failed remembers any blank row. With all four rows hidden the result is false.
     * Each blank row shows its own toast, and non-blank entries are still stored even when another
     * row fails.
     */
    final boolean validateInputs() {
    	boolean flag;
    	boolean failed = false;
    	if(layoutCardNumber.getVisibility() == View.VISIBLE){
			if(!UiHelper.isBlank(cardNumberEdit.getText().toString().trim())){
				card.cardNumber = cardNumberEdit.getText().toString().trim();
				cardCopy.cardNumber = cardNumberEdit.getText().toString().trim();
				flag = true;
			}else{
				UiHelper.showToast(context, Strings.cardNumberEmpty, Toast.LENGTH_SHORT);
				flag =  false;
				failed = true;
			}
    	} else {
    		flag = false;
    	}
    	if(layoutCvv.getVisibility() == View.VISIBLE){
			if(!UiHelper.isBlank(cvvEdit.getText().toString().trim())){
				card.cvv2 = cvvEdit.getText().toString().trim();
				cardCopy.cvv2 = cvvEdit.getText().toString().trim();
				
				flag = true;
			}else{
				UiHelper.showToast(context, Strings.cvvEmpty, Toast.LENGTH_SHORT);
				flag = false;
				failed = true;
			}
    	}
    	if(layoutPhone.getVisibility() == View.VISIBLE){
			if(!UiHelper.isBlank(phoneEdit.getText().toString().trim())){
				card.phone = phoneEdit.getText().toString().trim();
				cardCopy.phone = phoneEdit.getText().toString().trim();
				
				flag = true;
			}else{
				UiHelper.showToast(context, Strings.phoneEmpty, Toast.LENGTH_SHORT);
				flag = false;
				failed = true;
			}
    	}
    	if(layoutExpiry.getVisibility() == View.VISIBLE){
			// The stored expiry is the two characters just before the last one of the
			// space-stripped text, followed by its first two characters. For a 10-character text
			// that is indexes 7–8, then 0–1. This needs at least three characters.
			if(!UiHelper.isBlank(expiryView.getText().toString().trim())){
				String expiry = expiryView.getText().toString().replace(" ", "");
	            card.validDate = expiry.substring(expiry.length() - 3, expiry.length() - 1) + expiry.substring(0, 2);
	            cardCopy.validDate = card.validDate;
	            flag = true;
			}else{
				UiHelper.showToast(context, "请输入有效期", Toast.LENGTH_SHORT);
				flag = false;
				failed = true;
			}
    	}
    	
		return flag && !failed;
    }

    /** 提交卡信息 */
    final void submitCard() {
        // The array holds requestId, sessionToken, an empty string and "1", in that order, as the
        // task's input.
        new PayResultHandler(this, context, payInfo, cardCopy, Strings.bindCardMessage).startTask(new String[]{requestId, sessionToken, "", "1"});
    }

    public void dismiss() {
        UiHelper.dismissSafely(dialogBuilder);
    }

    /**
     * 点击事件
     * 
     * @param view
     */
    @Override
    public void onClick(View view) {
        // In bindViews only the expiry row is given this listener, so any other view is ignored
        // here.
        if (view == layoutExpiry) {
            selectDate();
        }
    }
    private Dialog datePickerDialog;
    /**
     * 选择日期
     */
    public void selectDate() {
        int currentYear = calendar.get(Calendar.YEAR);
        int currentMonth = calendar.get(Calendar.MONTH) + 1;
        // A second tap while the picker is up does nothing, so only one picker from this dialog is
        // open at a time.
        if (datePickerDialog == null || !datePickerDialog.isShowing()) {
            datePickerDialog = DateDialog.show(context, currentYear, currentMonth, new DateDialog.DateSelectListener() {
                @Override
                public void onSelect(int year, int month) {
                    String monthStr = month < 10 ? "0" + month : "" + month;
                    String yearStr = (year) + "";
                    // The pick replaces the text in the same month-year form that bindViews uses,
                    // which validateInputs later parses.
                    expiryView.setText(String.format(Strings.expiryFormat, monthStr, yearStr));
                }
            });
        }
    }
    /**
     * Completion and cancel callbacks. setCompleteListner stores the instance in completeListener.
     */
    public interface CompleteListener{
        public void onComplete();
        public void onCancel();
    }
    public void setCompleteListner(CompleteListener listener){
    	this.completeListener = listener;
    }
    
    public void show() {
        // The dialog is built on the first show and reused afterwards. Changes to flags or card
        // made after that are not reflected in it.
        if (dialogBuilder == null) {
            createDialog();
        }

        dialogBuilder.show();
    }

}
