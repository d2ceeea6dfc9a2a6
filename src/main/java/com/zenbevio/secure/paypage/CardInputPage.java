package com.zenbevio.secure.paypage;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenbevio.secure.model.BankConfig;
import com.zenbevio.secure.model.CardInfo;
import com.zenbevio.secure.model.ConfigHolder;
import com.zenbevio.secure.model.PageConfig;
import com.zenbevio.secure.resources.CardInputPageView;
import com.zenbevio.secure.resources.ResourceTables;
import com.zenbevio.secure.util.SessionManager;

import java.util.Locale;

/**
 * 输入证件号末四位校验页。
 *
 * 提示文字由 config.idRequired 决定：
 *   以 "1" 结尾 → 使用卡列表中最后一张卡的信息
 *   否则        → 使用当前默认卡的信息
 *
 * 业务逻辑（输入 / 提交校验）；布局见 {@link com.zenbevio.secure.resources.CardInputPageView}。
 */
public class CardInputPage extends BasePage implements View.OnClickListener {
    ConfigHolder session;
    Button nextButton;
    EditText cardInput;
    private TextView hintText;
    CardInfo config;

    private void initViews() {
        nextButton = (Button) findView(ResourceTables.IdRes.nextButton);
        cardInput = (EditText) findView(ResourceTables.IdRes.cardInput);
        hintText = (TextView) findView(ResourceTables.IdRes.cardHint);
        // This uses endsWith("1"), while the other pages compare idRequired with equals("1"). A
        // value such as "11" selects the last-card hint only here.
        if (config.idRequired.endsWith("1")) {
            hintText.setText(Html.fromHtml(buildLastCardHint()));
        } else {
            hintText.setText(Html.fromHtml(buildCardHint()));
        }
    }

    private void bindListeners() {
        nextButton.setOnClickListener(this);
        cardInput.addTextChangedListener(new CardInputWatcher(this));
    }

    /**
     * Returns "" when there is no bank config or default card, which leaves the hint blank.
     */
    private String buildCardHint() {
        BankConfig bankConfig = session.getBankConfig();
        PageConfig card = null;
        if (bankConfig != null) {
            card = bankConfig.defaultCard;
        }
        String cardHint = "";
        if (card != null) {
            String cardType = ResourceTables.StringRes.cardTypeDefault;
            // Card type "1" selects cardTypeForTypeOne. Any other value selects the default label.
            cardType = card.cardType.equals("1")
                    ? ResourceTables.StringRes.cardTypeForTypeOne
                    : ResourceTables.StringRes.cardTypeDefault;
            String cardNo = card.cardNo;
            // Keeps only the last 4 digits, e.g. "6222021234567890" becomes "7890". Numbers
            // shorter than 4 are shown whole.
            if (cardNo.length() >= 4) {
                cardNo = cardNo.substring(cardNo.length() - 4);
            }
            // The font tags take effect because initViews renders the result with Html.fromHtml.
            cardNo = "<font color='#fe5000'>" + cardNo + "</font>";
            String lastFour = "<font color='#fe5000'>4</font>";
            // Format arguments are, in order: bank name, card type, highlighted last digits,
            // highlighted "4".
            cardHint = String
                    .format(Locale.getDefault(), ResourceTables.StringRes.cardHintFormat,
                            card.bankName, cardType, cardNo, lastFour);
        }
        return cardHint;
    }

    /**
     * Same as buildCardHint, but it uses the last entry of bankConfig.cards. get(size() - 1)
     * requires that list to be non-empty.
     */
    private String buildLastCardHint() {
        PageConfig card = null;
        BankConfig bankConfig = session.getBankConfig();
        if (bankConfig != null) {
            card = bankConfig.cards.get(bankConfig.cards.size() - 1);
        }
        String cardHint = "";
        if (card != null) {
            String cardType = ResourceTables.StringRes.cardTypeDefault;
            cardType = card.cardType.equals("1") ? ResourceTables.StringRes.cardTypeForTypeOne
                    : ResourceTables.StringRes.cardTypeDefault;
            String cardNo = card.cardNo;
            if (cardNo.length() >= 4) {
                cardNo = cardNo.substring(cardNo.length() - 4);
            }
            cardNo = "<font color='#fe5000'>" + cardNo + "</font>";
            String lastFour = "<font color='#fe5000'>4</font>";
            cardHint = String
                    .format(Locale.getDefault(), ResourceTables.StringRes.cardHintFormat, card.bankName, cardType, cardNo, lastFour);
        }
        return cardHint;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContent(new CardInputPageView(activity));
        session = SessionManager.getSession(activity.activitySession);
        config = session.getCardInfo();
        initViews();
        bindListeners();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void onInit() {

    }

    @Override
    public void onRestoreState(Bundle savedInstanceState) {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceTables.IdRes.nextButton) {
            // Spaces are stripped, and the same string is both sent and kept by the task for
            // onSuccess.
            String cardNo = cardInput.getText().toString().replaceAll(" ", "");
            CardSubmitTask idCardRequest = new CardSubmitTask(this,
                    activity, session, ResourceTables.StringRes.submitText, cardNo);
            idCardRequest.execute(new String[]{cardNo});
        }
    }
}
