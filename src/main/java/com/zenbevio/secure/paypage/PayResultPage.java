package com.zenbevio.secure.paypage;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenbevio.secure.model.ConfigHolder;
import com.zenbevio.secure.model.CardInfo;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.ui.PayFailureLayout;
import com.zenbevio.secure.resources.ResourceTables;
import com.zenbevio.secure.util.SessionManager;
import com.zenbevio.secure.util.UiHelper;

/**
 * Shows a failed or pending payment and offers retry, call or close according to the flags encoded
 * in the return code.
 */
public class PayResultPage extends BasePage implements View.OnClickListener {
    private CardInfo orderInfo;
    PayResult failure;
    ConfigHolder session;
    private TextView messageView;
    private Button retryButton;
    private Button closeButton;

    private TextView hintView;

    private View callButton;
    private String retCode;

    private String retMsg;

    /**
     * Toggles the three buttons from four flag digits: digit 0 or 1 shows retry, digit 2 the call
     * button, digit 3 the close button. When the code yields no four-digit flag string, the
     * buttons keep their layout visibility.
     */
    private void applyResultCode(String code) {
        String bCode = toBinaryFlags(code);
        messageView.setText(retMsg);
        if (!UiHelper.isBlank(bCode) && bCode.length() == 4) {
            if (bCode.charAt(0) == '1' || bCode.charAt(1) == '1') {
                retryButton.setVisibility(View.VISIBLE);
            } else {
                retryButton.setVisibility(View.GONE);
            }
            // A payment against an agreement number never offers retry, even when the flags allow
            // it.
            if (session.getOrder().agreementNo != null) {
                retryButton.setVisibility(View.GONE);
            }
            if (bCode.charAt(2) == '1') {
                callButton.setVisibility(View.VISIBLE);
            } else {
                callButton.setVisibility(View.GONE);
            }
            if (bCode.charAt(3) == '1') {
                closeButton.setVisibility(View.VISIBLE);
            } else {
                closeButton.setVisibility(View.GONE);
            }
        }

    }


    // Turns the hex prefix of the code (all but the last four characters) into four binary flag digits
    private String toBinaryFlags(String CodeData) {
        // Example: "A32008" gives prefix "A", which is 10 in hex, so the result is "1010". A code
        // of four characters or fewer, or a non-hex prefix, yields "". A prefix above F produces
        // more than four digits, which the caller then ignores.
        String bCode;
        try {
            if (CodeData.length() > 4) {
                bCode = CodeData.substring(0, CodeData.length() - 4);
                bCode = Integer.toBinaryString(Integer.valueOf(bCode, 16));
                // Left-pads to four digits so that each flag keeps its position.
                if (bCode.length() == 1) {
                    bCode = "000" + bCode;
                } else if (bCode.length() == 2) {
                    bCode = "00" + bCode;
                } else if (bCode.length() == 3) {
                    bCode = "0" + bCode;
                }
            } else {
                bCode = "";
            }
        } catch (NumberFormatException e) {
            bCode = "";
        }
        return bCode;
    }


    private void bindListeners() {
        retryButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        callButton.setOnClickListener(this);
    }

    private void findViews() {
        messageView = (TextView) findView(ResourceTables.Ids.PAY_RESULT_MESSAGE);
        hintView = (TextView) findView(ResourceTables.Ids.PAY_RESULT_HINT);
        retryButton = (Button) findView(ResourceTables.Ids.PAY_RESULT_RETRY);
        closeButton = (Button) findView(ResourceTables.Ids.PAY_RESULT_CLOSE);
        callButton = findView(ResourceTables.Ids.PAY_RESULT_CALL);
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout must be set before findViews runs, or every lookup finds nothing.
        activity.setContentView(new PayFailureLayout(activity));
        Bundle bundle = activity.getIntent().getExtras();
        session = SessionManager.getSession(activity.sessionKey);
        orderInfo = session.getOrder();
        // The failure result is returned unchanged when the user backs out or closes.
        failure = bundle.getParcelable("PAY_RESULT_FAILURE");
        retCode = activity.getIntent().getStringExtra("PAY_RESULT_RETCODE");
        retMsg = activity.getIntent().getStringExtra("PAY_RESULT_RETMSG");
        findViews();
        // Needs the views and retMsg from the lines above.
        applyResultCode(retCode);
        bindListeners();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back never returns to the previous page here; it ends the flow with the failure
                // result.
                session.finishWithResult(failure);
                result = true;
                break;
            default:
                break;
        }

        return result;
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void setupContent(Bundle savedInstanceState) {
        View title = findView(ResourceTables.Ids.TITLE_CLOSE);
        if (title != null) {
            title.setOnClickListener(new ResultCloseListener(this));
        }

        // Sign type "2" replaces the default hint.
        if (orderInfo.signType.equals("2")) {
            hintView.setText(ResourceTables.Strings.PAY_FAILURE_HINT);
        }

        // The pending-processing code overrides the sign-type hint above because it runs later.
        if (retCode.equals("032008")) {
            hintView.setText(ResourceTables.Strings.PAY_PROCESSING_HINT);
            hintView.setCompoundDrawablesWithIntrinsicBounds(UiHelper.loadDrawableFromAssets(activity, "ll_fail_process"), null, null, null);
        }

        // The title back control is hidden, so leaving only goes through close or the key
        // handlers.
        final View back = findView(ResourceTables.Ids.TITLE_BACK);
        if (back != null) {
            back.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBack() {
        session.finishWithResult(failure);
    }

    @Override
    public void onClick(View v) {
        if (v == retryButton) {
            // Retry goes back to the page before instead of resending the payment.
            returnToPrevious();
        } else if (v == closeButton) {
            session.finishWithResult(failure);
        } else if (v == callButton) {
            startPage(new Intent(Intent.ACTION_DIAL,
                    Uri.parse("tel:" + session.getPayConfig().servicePhone)));
        }
    }

}
