package com.zenbevio.secure.paypage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.model.BankConfig;
import com.zenbevio.secure.model.ConfigHolder;
import com.zenbevio.secure.model.CardInfo;
import com.zenbevio.secure.model.PageConfig;
import com.zenbevio.secure.resources.ResourceTables;
import com.zenbevio.secure.resources.PatternPageView;
import com.zenbevio.secure.util.SessionManager;
import com.zenbevio.secure.util.UiHelper;
import com.zenbevio.secure.widget.LockIndicator;
import com.zenbevio.secure.widget.LockPatternView;
import com.zenbevio.secure.widget.PatternUtils;

import java.util.List;

/**
 * 手势密码设置/验证页（SIGNCODE_EXTRA_ACTION = SET | VERIFY | FOUND）。
 *
 * 设置流程（SET / FOUND）：
 *   第一次绘制 → 保存手势串并等待第二次绘制（通过 patternStep 计步）。
 *   第二次绘制 → 与第一次比较，一致则提交服务端。
 *   两次不一致 → Toast 错误，重置状态。
 *
 * 其他模式（VERIFY）：绘制后直接提交服务端校验；
 *   经证件号与短信验证后切换到 FOUND 重新设置。
 *
 * 布局见 {@link com.zenbevio.secure.resources.PatternPageView}。
 */
public class PatternLockPage extends BasePage implements View.OnClickListener, LockPatternView.PatternListener {
    /**
     * mode drives onPatternDetected: "SET" and "FOUND" take the two-draw setup path, and any other
     * value, including "VERIFY", submits the pattern straight away.
     */
    private String mode;
    private String savedPattern;
    LockPatternView patternView;
    /**
     * 0 before the first draw of a setup and 1 once it is saved. A mismatch on the second draw
     * resets it to 0.
     */
    private int patternStep = 0;

    private LockIndicator indicator;
    private TextView titleText;
    private TextView idCardLink;
    private ConfigHolder session;
    String action;
    private PageConfig selectedCard;
    private CardInfo config;
    private String idNo;

    /**
     * Clears both pattern views first so no earlier drawing stays visible. "VERIFY" hides the
     * indicator and shows the ID-card link. Every other mode shows the indicator for the setup
     * flow.
     */
    private void applyMode(String mode) {

        indicator.clearPattern();
        patternView.clearPattern();
        this.mode = mode;

        if(this.mode.equals("VERIFY")){
            indicator.setVisibility(View.GONE);
            titleText.setText(ResourceTables.StringRes.patternVerifyHint);
            idCardLink.setVisibility(View.VISIBLE);
            setTitleText(UiHelper.getLocalizedString(activity, "ll_title"));
            setTitleIcon(UiHelper.loadDrawableFromAssets(activity, "ll_title_logo"));
        }
        else {
            indicator.setVisibility(View.VISIBLE);
            titleText.setText(ResourceTables.StringRes.patternSetHint);
            idCardLink.setVisibility(View.GONE);
            setTitleText(ResourceTables.StringRes.patternSetTitle);
            setTitleMode(0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 2 returns from the ID-card page and chains to the SMS page as request 3. The
        // returned ID number replaces the stored one only when idRequired is "1".
        if (resultCode == Activity.RESULT_OK && requestCode == 2) {
            Intent tmpIntent = new Intent();
            tmpIntent.setClass(activity, BaseActivity.class);
            if (config.idRequired.equals("1")) {
                idNo = data.getStringExtra("intent_id_no");
            }
            tmpIntent.putExtra("activity_proxy", "PayAuthSms");
            startPageForResult(tmpIntent, 3);
        }
        else if (resultCode == Activity.RESULT_OK && requestCode == 3) {
            // A successful SMS check (request 3) switches to setup mode so the user draws a new
            // pattern.
            applyMode("FOUND");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContent(new PatternPageView(activity));
        this.session = SessionManager.getSession(activity.activitySession);
        config = session.getCardInfo();
        // action must be read before initViews, because applyMode is called from there with it.
        this.action = activity.getIntent().getStringExtra("SIGNCODE_EXTRA_ACTION");
        if (config.idRequired.equals("1")) {
            this.idNo = activity.getIntent().getStringExtra("intent_id_no");
        }
        initViews();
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
        // The selected card is re-read on every resume. The page closes when the card list is
        // empty or the selected card's cardId no longer appears in it.
        selectedCard = activity.getIntent().getParcelableExtra("SIGNCODE_SELECT_CARD");
        if (session == null || session.getBankConfig() == null) return;
        List<PageConfig> cards =  SessionManager.getSession(activity.activitySession).getBankConfig().cards;
        if(cards != null && cards.isEmpty()){
            finishPage();
        }
        else if(selectedCard != null){
            // 所选卡已不在卡列表中时关闭本页
            boolean exist = false;
            for(PageConfig card : cards){
                if(selectedCard.cardId.equals(card.cardId)) {
                    exist = true;
                    break;
                }
            }
            if(!exist){
                finishPage();
            }
        }
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onClick(View v) {
        if(v.getId() == ResourceTables.IdRes.authIdCardLink){
            Intent intent = new  Intent(activity, BaseActivity.class);
            intent.putExtra("activity_proxy", "PayAuthIdCard");
            startPageForResult(intent, 2);
        }
    }

    @Override
    public void onPatternStart() {

    }

    @Override
    public void onPatternCleared() {

    }

    @Override
    public void onPatternCellAdded(List pattern) {

    }

    @Override
    public void onPatternDetected(List pattern) {
        // Patterns of fewer than 4 cells are rejected in every mode. The drawing is cleared and
        // patternStep is left unchanged.
        if (pattern.size() < 4) {
            UiHelper.showToast(activity, ResourceTables.StringRes.patternTooShort, Toast.LENGTH_SHORT);
            patternView.clearPattern();
            return;
        }
        if ("SET".equals(mode) || "FOUND".equals(mode)) {
            if (patternStep == 0) {
                savePattern(pattern);
                ++patternStep;
            } else
                verifyPattern(pattern);
        } else
            submitPattern(pattern);
    }

    /**
     * Keeps the string form for the later comparison and shows it on the indicator by converting
     * it back with stringToPattern.
     */
    private void savePattern(List pattern) {

        savedPattern = PatternUtils.patternToString(pattern);
        titleText.setText(ResourceTables.StringRes.patternRepeatHint);
        indicator.setPattern(PatternUtils.stringToPattern(savedPattern));
        indicator.setDisplayMode(LockPatternView.DisplayMode.Animate);
        patternView.clearPattern();
    }

    /**
     * Compares string forms. A mismatch returns to step 0, so the next draw counts as a new first
     * draw.
     */
    private void verifyPattern(List pattern) {

        String verifyPattern = PatternUtils.patternToString(pattern);
        if (!savedPattern.equals(verifyPattern)) {
            UiHelper.showToast(activity,
                    ResourceTables.StringRes.patternMismatch, Toast.LENGTH_SHORT);
            patternStep = 0;
            indicator.clearPattern();
            patternView.clearPattern();
        } else {
            patternView.clearPattern();
            // The ID number sent is the default card's idNo, or "" when there is no session, bank
            // config or default card. When idRequired is "1" it is replaced by idNo.
            String idNoTmp = "";
            if (session != null) {
                BankConfig bankConfig = session.getBankConfig();
                if (bankConfig != null) {
                    PageConfig card = bankConfig.defaultCard;
                    if (card != null) {
                        idNoTmp = card.idNo;
                    }
                }
            }
            if (config.idRequired.equals("1")) {
                idNoTmp = idNo;
            }
            PatternSubmitTask patternSubmitTask = new PatternSubmitTask(this, activity,
                    session, ResourceTables.StringRes.patternSubmitText);
            // Parameter order is the saved pattern, then the ID number.
            patternSubmitTask.execute(new String[]{savedPattern, idNoTmp});
        }
    }

    private void submitPattern(List pattern) {

        final String passwd = PatternUtils.patternToString(pattern);
        // passwd is also kept on the task so that a VERIFY result can hand the drawn pattern back
        // to the caller.
        PatternResultTask patternResultTask = new PatternResultTask(this,
                activity, session, ResourceTables.StringRes.patternVerifyText, passwd);
        String[] transName = {passwd};
        patternResultTask.execute(transName);
    }

    private void initViews() {

        patternView = (LockPatternView)findView(ResourceTables.IdRes.lockPatternView);
        patternView.setOnPatternListener(this);
        indicator = (LockIndicator) findView(ResourceTables.IdRes.lockIndicator);
        titleText = (TextView) findView(ResourceTables.IdRes.patternHint);
        idCardLink = (TextView) findView(ResourceTables.IdRes.authIdCardLink);
        // Runs only after every view is found, because applyMode touches the indicator, hint and
        // link.
        applyMode(action);
        idCardLink.setOnClickListener(this);
    }
}
