/*
 * Shows a dialog anchored to the bottom of the screen that lists saved bank cards, so the user can
 * pick one, delete one, or start adding a card for an order. Picking a row passes the card to an
 * ActivityBankCard host and to whichever listener the chosen constructor stored, then closes the
 * dialog. Deleting takes two steps, and the dialog and its adapter share the state for it. The
 * delete icon first toggles editing so that rows show check boxes. A check box then sets
 * selectedPosition and currentMode, and a second tap on the icon asks for confirmation and posts
 * the delete request. Replies arrive in onRequestSuccess, which either shrinks the card list or
 * opens ActivityAddBankCard.
 */
package com.talsatec.personal.opt.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.talsatec.personal.Application;
import com.talsatec.personal.R;
import com.talsatec.personal.activity.ActivityBaseCompat;
import com.talsatec.personal.adapter.common.ViewHolder;
import com.talsatec.personal.api.HttpCallbacks;
import com.talsatec.personal.api.HttpRequester;
import com.talsatec.personal.util.LogUtils;
import com.talsatec.personal.util.MessageHelper;
import com.talsatec.personal.thirdparty.alipay.utils.Base64Codec;
import com.talsatec.personal.model.request.ReqOnlinePaymentObj;
import com.talsatec.personal.model.response.ResObj;
import com.talsatec.personal.model.response.ResOnlinePaymentObj;
import com.talsatec.personal.model.response.ResRSAObj;
import com.talsatec.personal.model.response.ResRememberBankObj;
import com.talsatec.personal.opt.ui.activity.ActivityAddBankCard;
import com.talsatec.personal.opt.ui.activity.ActivityBankCard;
import com.talsatec.personal.ui.customeview.LoadImageView;
import com.talsatec.personal.wigdet.BaseDialog;
import com.talsatec.personal.wigdet.LoadingDialog2;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class BankCardSelectDialog extends BaseDialog implements View.OnClickListener, AdapterView.OnItemClickListener, HttpCallbacks.RequestCallback {
    /**
     * editing and currentMode each hold one of these two flags: editing decides whether rows show
     * check boxes, and currentMode decides what a tap on the delete icon does.
     */
    private final int defaultFlag = 0x00;
    private final int enabledFlag = 0x01;
    private int editing = defaultFlag;

    /**
     * normalMode reuses defaultFlag and deleteMode reuses enabledFlag, so both mode names and both
     * edit flags share the values 0 and 1.
     */
    private int normalMode = defaultFlag;
    private int deleteMode = enabledFlag;
    private int currentMode = normalMode;

    /**
     * The adapter wraps this same list object, so removing a card from it after a delete changes
     * what the list view shows.
     */
    private List<ResRememberBankObj> cards;
    private BankCardAdapter adapter;
    private LoadImageView deleteButton;//选择银行卡，删除
    private RelativeLayout addCardLayout;
    private HttpRequester requestManager;
    private LoadingDialog2 loadingDialog;

    private ListView listView;

    /**
     * Index of the checked row, or -1 when none is checked. The row check box touch handler writes
     * it, and the delete confirmation and the delete reply read it.
     */
    private int selectedPosition = -1;

    private Context context;
    private OnPositionClickListener positionListener;
    private OnCardSelectListener positionWithDialogListener;
    private String orderId;

    /**
     * Starts with an empty list and the given edit flag and passes 0 as BaseDialog's second
     * argument; the other constructors leave editing at defaultFlag. A value other than 0 or 1 is
     * never toggled by the delete icon and leaves check box visibility as the layout sets it.
     */
    public BankCardSelectDialog(Context context, int editFlag) {
        super(context, 0);
        this.context = context;
        this.cards = new ArrayList<ResRememberBankObj>();
        this.editing = editFlag;
        initViews();
    }

    /**
     * With neither a listener nor an order id, a row tap only reaches an ActivityBankCard host,
     * and the add-card row does nothing.
     */
    public BankCardSelectDialog(Context context, List<ResRememberBankObj> cards) {
        super(context);
        this.cards = cards;
        this.context = context;
        initViews();
    }

    /**
     * A row tap reports only its index to this listener.
     */
    public BankCardSelectDialog(Context context, List<ResRememberBankObj> cards, OnPositionClickListener positionListener) {
        super(context);
        this.cards = cards;
        this.context = context;
        this.positionListener = positionListener;
        initViews();
    }

    /**
     * A row tap reports the index together with this dialog; the callback runs before the dialog
     * dismisses itself.
     */
    public BankCardSelectDialog(Context context, List<ResRememberBankObj> cards, OnCardSelectListener positionListener) {
        super(context);
        this.cards = cards;
        this.context = context;
        this.positionWithDialogListener = positionListener;
        initViews();
    }

    /**
     * The order id is what makes the add-card row send a request; without it that click is
     * ignored.
     */
    public BankCardSelectDialog(Context context, List<ResRememberBankObj> cards, String orderId) {
        super(context);
        this.cards = cards;
        this.context = context;
        this.orderId = orderId;
        initViews();
    }

    /**
     * Every constructor calls this last, after cards is assigned, because the adapter is created
     * from that field at the end of this method.
     */
    private void initViews() {
        setContentView(R.layout.layout_select_bank_card);
        requestManager = new HttpRequester(this);
        listView = (ListView) findViewById(R.id.lv_selectBankCard);
        getWindow().setWindowAnimations(R.style.DialogAnimation);
        getWindow().setGravity(Gravity.BOTTOM);
        // The later assignment of MATCH_PARENT replaces this width before the dialog is shown.
        getWindow().getAttributes().width = Application.instance.getScreentSize().getWidth();
        final View selectBankLayout = findViewById(R.id.rl_selectBank);
        // The content height is known only after layout, so the check waits for a global layout
        // pass. The listener removes itself only on Jelly Bean and later; on older versions it
        // runs on every layout pass.
        selectBankLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    selectBankLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                int layoutHeight = selectBankLayout.getHeight();
                LogUtils.logDebug("addBank", addCardLayout.getHeight() + "");
                // cap the dialog at 40% of the screen height
                if (layoutHeight >= (Application.instance.getScreentSize().getHeight() * 0.4)) {
                    // For example, on a screen 1920 pixels tall a content height of 900 is clamped
                    // to (int)(1920 * 0.4) = 768, while a height of 700 leaves the window height
                    // unchanged.
                    WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                    layoutParams.height = (int) (Application.instance.getScreentSize().getHeight() * 0.4);
                    getWindow().setAttributes(layoutParams);
                }
            }
        });
        getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
        deleteButton = (LoadImageView) findViewById(R.id.liv_deleteCard);/*删除*/
        deleteButton.setOnClickListener(this);
        addCardLayout = (RelativeLayout) findViewById(R.id.rl_addBankCard);
        addCardLayout.setOnClickListener(this);

        adapter = new BankCardAdapter(getContext(), cards);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    /**
     * Receives the tapped row index; only the constructor that takes this type stores it.
     */
    public interface OnPositionClickListener {
        void onPositionClick(int position);
    }

    /**
     * Like OnPositionClickListener but also receives the dialog, which is dismissed as soon as the
     * callback returns.
     */
    public interface OnCardSelectListener {
        void onPositionClick(int position, BankCardSelectDialog dialog);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Runs three independent notifications in order: an ActivityBankCard host gets the card
        // object, then each stored listener gets the index. Any, all or none of them may fire
        // before the dialog closes.
        ActivityBankCard acivity = context instanceof ActivityBankCard ?
                (ActivityBankCard) context : null;
        if (acivity != null) {
            acivity.refreshDate(cards.get(position));
        }
        if (positionListener != null) {
            positionListener.onPositionClick(position);
        }
        if (positionWithDialogListener != null) {
            positionWithDialogListener.onPositionClick(position, BankCardSelectDialog.this);
        }
        dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //编辑
            case R.id.liv_deleteCard:
                // In normal mode the icon only toggles editing between the two flags; the
                // notifyDataSetChanged below then makes every row show or hide its check box.
                if (currentMode == normalMode) {
                    if (editing == defaultFlag) {
                        editing = enabledFlag;
                    } else if (editing == enabledFlag) {
                        editing = defaultFlag;
                    }
                } else if (currentMode == deleteMode) {
                    // Relies on selectedPosition pointing into cards. The card number needs at
                    // least four characters for the last-four substring, so a number ending in
                    // 3456 is shown as (尾号3456).
                    final String bankCardNo = cards.get(selectedPosition).getCardNo();
                    View dialogView = LayoutInflater.from(context).inflate(R.layout.layout_payment_dialog, null);
                    // A separate confirmation dialog is built from layout_payment_dialog with a
                    // transparent window background (color 0) and no title; its error line is
                    // hidden and its message line shown.
                    final Dialog dialog = new Dialog(context);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.getWindow().setContentView(dialogView);
                    TextView errorInfo = (TextView) dialogView.findViewById(R.id.tv_dialogErrorInfo);
                    errorInfo.setVisibility(View.GONE);
                    TextView message = (TextView) dialogView.findViewById(R.id.tv_dialogMessage);
                    message.setVisibility(View.VISIBLE);
                    String type = "";
                    // Card types other than 0 and 1 leave type empty, so the message then shows
                    // only the bank name.
                    if (cards.get(selectedPosition).getCardType() == 0) {//银行卡类型 0 储蓄卡  1 信用卡
                        type = "储蓄卡";
                    } else if (1 == cards.get(selectedPosition).getCardType()) {
                        type = "信用卡";
                    }
                    message.setText("银行卡删除后，下次使用需重新添加。" + "确认删除" + cards.get(selectedPosition).getBankName() + type +
                            "(尾号" + bankCardNo.substring(bankCardNo.length() - 4, bankCardNo.length()) +
                            ")？");

                    // The button with id btn_OK is relabelled as the cancel action and only closes
                    // the confirmation; btn_delete becomes the confirm button.
                    Button cancel = (Button) dialogView.findViewById(R.id.btn_OK);
                    cancel.setText("取消");
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    Button confirm = (Button) dialogView.findViewById(R.id.btn_delete);
                    confirm.setText("确认删除");
                    confirm.setVisibility(View.VISIBLE);
                    confirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The card number is read again from selectedPosition when confirm is
                            // pressed, so the request uses whichever row is checked at that
                            // moment. The reply arrives in onRequestSuccess under the deleteCard
                            // URL.
                            ReqOnlinePaymentObj req = new ReqOnlinePaymentObj();
                            req.setCardNo(cards.get(selectedPosition).getCardNo());
                            requestManager.POST("v1.0/onlinePay/deleteCard", req);
                            dialog.dismiss();
                        }
                    });
                    if (!dialog.isShowing()) {
                        dialog.show();
                    }
                }
                // Runs in both modes, so a change to editing shows in every row at once.
                adapter.notifyDataSetChanged();
                break;
            case R.id.rl_addBankCard:
                // The reply to toPayUI carries the fields used to open ActivityAddBankCard; see
                // onRequestSuccess.
                if (orderId != null) {
                    ReqOnlinePaymentObj req = new ReqOnlinePaymentObj();
                    req.setOrderId(orderId);
                    requestManager.POST("v1.0/onlinePay/toPayUI", req);
                }
                break;
        }
    }

    @Override
    public void onRequestSuccess(String url, ResObj response, boolean success) {
        if (getContext() instanceof ActivityBaseCompat) {
            ((ActivityBaseCompat) getContext()).doRequestError(url, response.getCode(), response.getMsg());
        }

        // Only replies with code 0 are acted on; any other code, or any URL this dialog did not
        // post, falls through with no change.
        if (response.getCode() == 0) {
            switch (url) {
                case "v1.0/onlinePay/deleteCard":
                    dissmissLoadingDialog();
                    MessageHelper.getInstance().showToast(getContext(), "删除成功");
                    // remove expects selectedPosition to be a valid index. For example, with three
                    // cards and selectedPosition 1, the second card is removed and two remain.
                    // selectedPosition and currentMode keep their values, but the dialog closes.
                    if (cards.size() > 0 && selectedPosition != cards.size()) {
                        cards.remove(selectedPosition);
                        editing = defaultFlag;
                        deleteButton.setImageResource(R.drawable.delete_black);
                        dismiss();
                    } else {
                        deleteButton.setImageResource(R.drawable.delete_black);
                    }
                    break;
                case "v1.0/onlinePay/toPayUI":
                    // The reply is used only when its data is a ResRSAObj. Its res string is
                    // Base64 text that is decoded, run through RsaUtils.decryptByPublicKey with
                    // the embedded key bytes, and parsed as JSON into ResOnlinePaymentObj.
                    if (response.getData() instanceof ResRSAObj) {
                        ResRSAObj data = (ResRSAObj) response.getData();
                        String result = data.getRes();
                        String privateK = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCveTZ7eupSdnxNBtHAEYLvqSxCK6ys7j6210wXIfv1Dk/Z3WKwue0rg+AoknXTk3dzeNtX5rjeq43Cn101tzD/RIwXKpJKZ5GRh3Nm7Xc0ahdl03gQtd2vxx57Pb2bB/6VQQoPYIM0NLxs39bywjYDeRbzjgNIzggMNosx4FE3RwIDAQAB";
                        try {
                            result = new String(RsaUtils.decryptByPublicKey(Base64Codec.decode(result), Base64Codec.decode(privateK)));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        ResOnlinePaymentObj resOnlinePaymentObj = JSON.parseObject(result, ResOnlinePaymentObj.class);
                        // Five fields of the decrypted reply are copied into intent extras under
                        // the keys written here, then the dialog closes.
                        Intent intent = new Intent(getContext(), ActivityAddBankCard.class);
                        intent.putExtra("price", resOnlinePaymentObj.getPrice());
                        intent.putExtra("orderId", resOnlinePaymentObj.getOrderId());
                        intent.putExtra("orderType", resOnlinePaymentObj.getOrderType());
                        intent.putExtra("userName", resOnlinePaymentObj.getUserName());
                        intent.putExtra("cerdNo", resOnlinePaymentObj.getCerdNo());
                        getContext().startActivity(intent);
                        dismiss();
                    }
                    break;
            }
        }
    }

    @Override
    public void onRequestError(String url, int code, String msg) {
        if (getContext() instanceof ActivityBaseCompat) {
            ((ActivityBaseCompat) getContext()).doRequestError(url, code, msg);
        }
    }

    public void showLoadingDialog() {
        showLoadingDialog("请稍等···");
    }

    /**
     * Reuses one LoadingDialog2, created on first use from the constructor context. If it is
     * already visible it is dismissed and shown again with the new title.
     */
    public void showLoadingDialog(String text) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog2(context);
        }
        loadingDialog.setTitle(text);
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog.show();
    }

    public void dissmissLoadingDialog() {
        // Does nothing when no loading dialog was ever created or when it is hidden; the delete
        // reply calls it.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Renders each saved card and handles row selection. It reads and writes the dialog's editing,
     * selectedPosition and currentMode, and sets the dialog's delete icon directly.
     */
    class BankCardAdapter extends ArrayAdapter<ResRememberBankObj> {
        public BankCardAdapter(Context context, List<ResRememberBankObj> objects) {
            // Resource id 0 is passed because getView inflates item_bank_card itself through
            // ViewHolder.
            super(context, 0, objects);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = ViewHolder.getViewHolder(getContext(), convertView, parent,
                    R.layout.item_bank_card, position);

            LoadImageView bankIcon = (LoadImageView) viewHolder.getView(R.id.iv_bankIcon);/*银行icon*/
            TextView bankName = (TextView) viewHolder.getView(R.id.tv_bankName);/*银行名称*/
            TextView cardType = (TextView) viewHolder.getView(R.id.tv_cardType);/*卡类型*/
            TextView cardNo = (TextView) viewHolder.getView(R.id.tv_bankCardNumber);/*卡号*/
            final CheckBox select = (CheckBox) viewHolder.getView(R.id.cb_select);

            // Each bind reapplies check box visibility from editing, which is why toggling editing
            // and then calling notifyDataSetChanged shows or hides every box.
            if (editing == enabledFlag) {
                select.setVisibility(View.VISIBLE);
            } else if (editing == defaultFlag) {
                select.setVisibility(View.GONE);
            }

            // Returning true consumes the touch, so the CheckBox never toggles itself; its checked
            // state comes only from this handler and from the setChecked call below.
            select.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (MotionEvent.ACTION_UP == event.getAction()) {
                        // Touching a different row moves the selection and rebinds all rows so
                        // that only that row is checked. Touching the selected row again flips it:
                        // if checked it becomes -1 and unchecks, if unchecked it checks. For
                        // example, with row 2 checked, a tap on row 2 sets selectedPosition to -1
                        // and currentMode back to normal.
                        if (position != selectedPosition) {
                            selectedPosition = position;
                            notifyDataSetChanged();
                        } else {
                            selectedPosition = select.isChecked() ? -1 : position;
                            select.setChecked(!select.isChecked());
                        }
                        if (-1 == selectedPosition) {
                            currentMode = normalMode;
                            deleteButton.setImageResource(R.drawable.delete_black);
                        } else if (-1 != selectedPosition) {
                            currentMode = deleteMode;
                            deleteButton.setImageResource(R.drawable.delete_red);
                        }
                    }
                    return true;
                }
            });

            // Each bind also sets the dialog's icon from the selection, so the icon follows
            // selectedPosition after any refresh.
            if (-1 == selectedPosition) {
                deleteButton.setImageResource(R.drawable.delete_black);
            } else {
                deleteButton.setImageResource(R.drawable.delete_red);
            }

            // Only the row at selectedPosition is checked; this also clears the check on a view
            // reused from another row.
            select.setChecked(position == selectedPosition ? true : false);

            // Rows with no image URL show the bundled default icon instead of loading an image.
            if (!TextUtils.isEmpty(getItem(position).getBankImageUrl())) {
                ImageLoader.getInstance().displayImage(getItem(position).getBankImageUrl(), bankIcon);
            } else {
                bankIcon.setImageResource(R.drawable.bank_default_img);
            }

            bankName.setText(getItem(position).getBankName());/*银行名称*/
            // A type other than 0 or 1 leaves whatever text the reused view already held.
            if (getItem(position).getCardType() == 0) {//银行卡类型 0 储蓄卡  1 信用卡
                cardType.setText("储蓄卡");
            } else if (getItem(position).getCardType() == 1) {
                cardType.setText("信用卡");
            }
            // The lookbehind and lookahead mask each digit that has four digits on both sides,
            // keeping the first four and the last four. For example, 1234567890123456 becomes
            // 1234********3456. Non-digit characters such as spaces break these runs.
            cardNo.setText(getItem(position).getCardNo().replaceAll("(?<=\\d{4})\\d(?=\\d{4})", "*"));/*银行卡号*/

            String mphone = getItem(position).getPhoneNo();/*手机号*/
            String cvv2 = getItem(position).getCvv2();/*卡后三位*/
            String term = getItem(position).getExpired();/*有效期*/

            int count = getCount();

            return viewHolder.getConvertView();
        }
    }
}
