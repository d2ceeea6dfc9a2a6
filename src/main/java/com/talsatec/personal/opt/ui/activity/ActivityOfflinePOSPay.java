/*
 * Lets the user pay an order by entering a POS slip number. When commit is tapped, the typed
 * number and the orderId and paymentMethod extras from the launching intent are posted to the
 * private-POS payment endpoint. A text watcher re-evaluates the commit button after every edit,
 * enabling it only while the field has text. When that endpoint answers with code 0, a full-screen
 * success dialog appears that cannot be cancelled. Each of its three actions closes the order,
 * account and payment-detail screens, pops this screen from the activity stack, and opens either
 * the order list or the main screen.
 */
package com.talsatec.personal.opt.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talsatec.personal.R;
import com.talsatec.personal.activity.ActivityBaseCompat;
import com.talsatec.personal.activity.stack.ActivityStackImpl;
import com.talsatec.personal.api.HttpRequester;
import com.talsatec.personal.constant.Constants;
import com.talsatec.personal.model.request.ReqOfflinePayObj;
import com.talsatec.personal.model.response.ResObj;
import com.talsatec.personal.ui.ActivityBase;
import com.talsatec.personal.ui.ActivityMain;
import com.talsatec.personal.ui.ActivityMyAccount;
import com.talsatec.personal.ui.ActivityOrder;
import com.talsatec.personal.ui.ActivityPaymentDetail;

public class ActivityOfflinePOSPay extends ActivityBaseCompat implements TextWatcher, View.OnClickListener {
    @BindView(R.id.et_posNumber)
    EditText posNumber;

    @BindView(R.id.btn_commit)
    Button commit;

    private HttpRequester apiClient;

    /**
     * Built once in initViews and reused by every later success; the three text views come from
     * its layout so that showSuccessDialog can attach their handlers.
     */
    private Dialog successDialog;
    private TextView finishView;
    private TextView goOnShoppingView;
    private TextView lookUpOrderView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_activity_offline_pospay);
        // Binding must come after setContentView because the bound views are looked up in that
        // layout; initViews then relies on posNumber and commit being set.
        ButterKnife.bind(this);

        apiClient = new HttpRequester(this);

        initViews();

    }

    private void initViews() {
        toolbar().setBackgroundColor(getResources().getColor(R.color.toolbar_title_background));
        toolbar().setTitleColor(Color.BLACK);
        toolbar().setTitle(R.string.offline_pos_pay_title);
        toolbar().setNavigationDrawable(R.drawable.arrow_black);

        commit.setOnClickListener(this);

        // Every edit of the number field ends in afterTextChanged, which recomputes the commit
        // button state.
        posNumber.addTextChangedListener(this);

        //支付成功Dialog
        View dialogView = LayoutInflater.from(this).inflate(R.layout.layout_dialog_offline_pos_pay_success, null);
        successDialog = new Dialog(this, R.style.Dialog_Fullscreen);
        finishView = (TextView) dialogView.findViewById(R.id.tv_finish);
        goOnShoppingView = (TextView) dialogView.findViewById(R.id.tv_goOnShopping);
        lookUpOrderView = (TextView) dialogView.findViewById(R.id.tv_lookUpOrder);
        // Replaces the dialog window's default background so that only the inflated layout is
        // drawn.
        successDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        // Android requires window features to be requested before content is set, so the title is
        // removed before setContentView on the next line.
        successDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        successDialog.getWindow().setContentView(dialogView);
        // Back presses and outside taps cannot close it, so one of its three actions is the only
        // way out.
        successDialog.setCancelable(false);
    }

    @Override
    public void onRequestSuccess(String apiName, ResObj response, boolean fromCache) {
        super.onRequestSuccess(apiName,response,fromCache);

        // Responses with a non-zero code are ignored here, and among successful ones only the
        // payment endpoint opens the dialog.
        if(response.getCode() == 0){
            switch (apiName){
                case "v1.0/wallet/payByPrivatePos":
                    dissmissLoadingDialog();
                    showSuccessDialog();
                    break;
            }
        }
    }

    @Override
    public void onRequestError(String apiName, int errorCode, String errorMessage) {
        super.onRequestError(apiName,errorCode,errorMessage);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_commit:
                // The order id and payment method pass through unchanged from this screen's intent
                // extras; the slip number is sent exactly as typed, without trimming.
                ReqOfflinePayObj offlinePayObj = new ReqOfflinePayObj();
                offlinePayObj.setOrderId(getIntent().getStringExtra("orderId"));
                offlinePayObj.setPaymentMethod(getIntent().getStringExtra("paymentMethod"));
                offlinePayObj.setPosSmallBill(posNumber.getText().toString());
                apiClient.POST("v1.0/wallet/payByPrivatePos", offlinePayObj);
                break;
        }

    }

    /**
     * Shows the dialog unless it is already up, then attaches the three handlers; calling it again
     * replaces the earlier listeners rather than adding more.
     */
    private void showSuccessDialog(){
        if(!successDialog.isShowing()) {
            successDialog.show();
        }
        finishView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The isShowing check turns a second quick tap into a no-op once the first tap has
                // dismissed the dialog. The three screens are closed and this one is popped before
                // the order screen opens on the personal order list.
                if(successDialog.isShowing()){
                    successDialog.dismiss();
                    ActivityBase.closeOtherOpenedActivity(ActivityOrder.class);
                    ActivityBase.closeOtherOpenedActivity(ActivityMyAccount.class);
                    ActivityBase.closeOtherOpenedActivity(ActivityPaymentDetail.class);
                    ActivityStackImpl.newInstance().pop(ActivityOfflinePOSPay.class);
                    Intent intent = new Intent(ActivityOfflinePOSPay.this,ActivityOrder.class);
                    intent.putExtra("beingOpenedFragmentID",Constants.FRAGMENT_IDS.PERSON_ORDER_LIST);
                    startActivity(intent);
                }
            }
        });
        goOnShoppingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(successDialog.isShowing()){
                    successDialog.dismiss();
                    ActivityBase.closeOtherOpenedActivity(ActivityOrder.class);
                    ActivityBase.closeOtherOpenedActivity(ActivityMyAccount.class);
                    ActivityBase.closeOtherOpenedActivity(ActivityPaymentDetail.class);
                    ActivityStackImpl.newInstance().pop(ActivityOfflinePOSPay.class);
                    // Same teardown as the finish action, but it lands on the main screen with no
                    // fragment extra.
                    Intent intent = new Intent(ActivityOfflinePOSPay.this,ActivityMain.class);
                    startActivity(intent);
                }
            }
        });
        lookUpOrderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(successDialog.isShowing()){
                    successDialog.dismiss();
                    ActivityBase.closeOtherOpenedActivity(ActivityOrder.class);
                    ActivityBase.closeOtherOpenedActivity(ActivityMyAccount.class);
                    ActivityBase.closeOtherOpenedActivity(ActivityPaymentDetail.class);
                    ActivityStackImpl.newInstance().pop(ActivityOfflinePOSPay.class);
                    // Behaves exactly like the finish action: both open the order screen on the
                    // personal order list.
                    Intent intent = new Intent(ActivityOfflinePOSPay.this,ActivityOrder.class);
                    intent.putExtra("beingOpenedFragmentID",Constants.FRAGMENT_IDS.PERSON_ORDER_LIST);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Starts from the disabled, normal-background state and upgrades only when the field has text,
     * so each call leaves the button consistent. TextUtils.isEmpty checks only length: "" keeps it
     * disabled, while a single space " " enables it.
     */
    private void updateCommitButton() {
        commit.setEnabled(false);
        commit.setBackgroundResource(R.drawable.btn_normal_bg);

        if (null != posNumber && !TextUtils.isEmpty(posNumber.getText().toString())) {
            commit.setEnabled(true);
            commit.setBackgroundResource(R.drawable.btn_red_selector);
        }
    }
    /**
     * Only afterTextChanged is used; this callback and onTextChanged exist because the interface
     * requires them.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        updateCommitButton();
    }

}
