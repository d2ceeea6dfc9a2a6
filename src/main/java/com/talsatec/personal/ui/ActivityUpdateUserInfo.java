/*
 * Lets the user edit one profile text value and send it to the server. The caller passes the value
 * kind as extraType and the current text as extraKey. onResume sets a title, starting text, hint
 * and length cap for that kind. onPause saves the edited text so the next resume puts it back.
 * Tapping the right toolbar menu checks the input and, for the kinds it handles, shows a loading
 * view and sends an HttpUtils update tagged with a request constant. onNetworkResponse gets that
 * tag back as apiName and, on code 0, returns the typed text under extraResult with RESULT_OK and
 * finishes.
 */
package com.talsatec.personal.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.talsatec.personal.R;
import com.talsatec.personal.api.result.HttpUtils;
import com.talsatec.personal.api.result.NetworkResponse2;
import com.talsatec.personal.constant.Constants;
import com.talsatec.personal.util.MessageHelper;
import com.talsatec.personal.util.StringUtils;
import com.talsatec.personal.util.ViewBindings;
import com.talsatec.personal.model.LoginUser;
import com.talsatec.personal.model.User;

/**
 * 个人信息 相关 修改 activity
 */
public class ActivityUpdateUserInfo extends ActivityBase implements HttpUtils.ResponseCallback {
    /**
     * Intent extra keys shared with callers: extraKey and extraType are read on entry, extraUser
     * is read only for the address-detail kind, and extraResult is put on the reply Intent.
     */
    public static String extraKey = "extra_update_user_info_key";//传入的key
    public static String extraType = "extra_update_user_info_type";//信息的类型
    public static String extraUser = "com.talsatec.personal.ui.extra_key_user";//地址详情编辑时传入的user
    public static String extraResult = "extra_update_user_info_result";//更新后信息
    /**
     * One text field serves every kind; its input type, length cap and hint are set per kind in
     * setupInputByType.
     */
    private EditText inputView;
    private int infoType;//信息类型
    /**
     * Filled only when the kind is 6 and the starting text is not empty; otherwise it stays null.
     */
    private User user;//user信息
    /**
     * Overwritten in onPause with the current input, and read back by setupInputByType on the next
     * resume.
     */
    private String infoValue;//传入的原文本
    /**
     * Copied once in onCreate from the static FragmentBase.loginUser, so a later reassignment of
     * that field is not seen here.
     */
    private LoginUser loginUser;//登录user信息
    //网络请求标识
    private final int TAG_UPDATE_OCCUPATION = 1;
    /**
     * Each tag is handed to an HttpUtils call and comes back as apiName in onNetworkResponse,
     * which uses it to pick a branch; the values must stay distinct, because a switch with
     * duplicate case labels does not compile.
     */
    private final int TAG_UPDATE_PHONE = 2;
    private final int TAG_UPDATE_CONTACT_WAY = 10;
    private final int TAG_UPDATE_SCHOOL = 3;
    private final int TAG_UPDATE_SERVICE_TIME = 5;
    private final int TAG_UPDATE_ADDRESS_DETAIL = 6;
    private final int TAG_UPDATE_NICKNAME = 7;
    private final int TAG_UPDATE_PROFESSIONAL = 8;
    private final int TAG_UPDATE_SIGNATURE = 9;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be in place before findViewById, or the lookup of the input field
        // returns null.
        addContentView(R.layout.activity_update_userinfo);
        inputView = (EditText) findViewById(R.id.userInfoView);
        Intent intent = getIntent();
        // Is -1 when the caller sent no type; no case in setupInputByType matches -1, so no title,
        // text or length cap is applied.
        infoType = intent.getIntExtra(extraType, -1);
        infoValue = intent.getStringExtra(extraKey);
        loginUser = FragmentBase.loginUser;
    }

    /**
     * Sets the title, text, hint and length cap for infoType. Paired numbers share a case (9 and
     * 13, 10 and 15, 3 and 14, 7 and 16), so each pair gets the same screen. It runs on every
     * resume, so setText replaces whatever the field held with infoValue. Example: for infoType 14
     * with some starting text, the phone title is set, the text is filled in, the length is capped
     * at words_max_phone and the phone keypad is used.
     */
    private void setupInputByType() {
        switch (infoType) {
            case 9://修改昵称
            case 13:
                setToolbarMiddleTitle(getString(R.string.update_nick_name));
                // The hint is set only when there is starting text; with none, the field keeps the
                // hint it already had.
                if (!TextUtils.isEmpty(infoValue)) {
                    inputView.setText(infoValue);
                    inputView.setHint(getString(R.string.input_nick_name));
                }
                limitInputLength(getResources().getInteger(R.integer.words_max_size_nick));
                break;
            case 10://联系方式
            case 15:
                setToolbarMiddleTitle(getString(R.string.update_contact_way));
                if (!TextUtils.isEmpty(infoValue)) {
                    inputView.setText(infoValue);
                    inputView.setHint(getString(R.string.input_contact_way));
                }
                limitInputLength(getResources().getInteger(R.integer.words_max_contact_way));
                break;
            case 3://手机号
            case 14:
                setToolbarMiddleTitle(getString(R.string.update_phone));
                if (!TextUtils.isEmpty(infoValue)) {
                    inputView.setText(infoValue);
                    inputView.setHint(getString(R.string.input_phone));
                }
                limitInputLength(getResources().getInteger(R.integer.words_max_phone));
                // Only the phone kinds switch the field to the phone keypad.
                inputView.setInputType(InputType.TYPE_CLASS_PHONE);
                break;
            case 1://职业
                setToolbarMiddleTitle(getString(R.string.update_occupation));
                if (!TextUtils.isEmpty(infoValue)) {
                    inputView.setText(infoValue);
                    inputView.setHint(getString(R.string.input_professional));
                }
                limitInputLength(getResources().getInteger(R.integer.words_max_size_professional));
                break;
            case 2://学校
                setToolbarMiddleTitle(getString(R.string.update_school));
                if (!StringUtils.isEmpty(infoValue)) {
                    inputView.setText(infoValue);
                    inputView.setHint(getString(R.string.input_graduate_school));
                }
                limitInputLength(getResources().getInteger(R.integer.words_max_size_school));
                break;
            case 4://专业
                if (!TextUtils.isEmpty(infoValue)) {
                    inputView.setText(infoValue);
                    inputView.setHint(getString(R.string.input_professional));
                }
                limitInputLength(getResources().getInteger(R.integer.words_max_size_professional));
                setToolbarMiddleTitle(getString(R.string.update_professinal));
                break;
            case 5://服务时间
                if (!TextUtils.isEmpty(infoValue)) {
                    inputView.setText(infoValue);
                    inputView.setHint(getString(R.string.input_service_time));
                }
                limitInputLength(getResources().getInteger(R.integer.words_max_size_service_time));
                setToolbarMiddleTitle(getString(R.string.update_service_time));
                break;
            case 6://详细地址
                if (!TextUtils.isEmpty(infoValue)) {
                    inputView.setText(infoValue);
                    // The address kind also reads the User passed under extraUser, but only when
                    // the starting text is not empty.
                    user = (User) getIntent().getSerializableExtra(extraUser);
                    inputView.setHint(getString(R.string.input_address_detail));
                }
                limitInputLength(getResources().getInteger(R.integer.words_max_size_address_detail));
                setToolbarMiddleTitle(getString(R.string.update_address_detail));
                break;
            case 7://签名
            case 16:
                if (!TextUtils.isEmpty(infoValue)) {
                    inputView.setText(infoValue);
                    inputView.setHint(getString(R.string.input_sign));
                }
                limitInputLength(getResources().getInteger(R.integer.words_max_size_signature));
                setToolbarMiddleTitle(getString(R.string.update_sign));
                break;
            case 11://公司
                // This title is a literal meaning "company", not a string resource.
                setToolbarMiddleTitle("公司");
                if (!TextUtils.isEmpty(infoValue)) {
                    inputView.setText(infoValue);
                    inputView.setHint(getString(R.string.input_company));
                }
                // Reuses the contact-way length cap.
                limitInputLength(getResources().getInteger(R.integer.words_max_contact_way));
                break;
            case 12://卖家描述
                if (!TextUtils.isEmpty(infoValue)) {
                    inputView.setText(infoValue);
                    inputView.setHint(getString(R.string.input_seller_desc));
                }
                limitInputLength(getResources().getInteger(R.integer.words_max_size_seller_desc));
                setToolbarMiddleTitle(getString(R.string.update_seller_desc));
                break;
        }

    }


    /**
     * Runs on every resume, so the input text is reset to the text held when the screen last
     * paused, or to the starting value on the first resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        setupInputByType();
        setToolbarNavifationVisible(true);
        setCustomToolbarMiddleViewVisibility(View.GONE);
        setToolBarRightMenu(true, getString(R.string.finish), this);
    }

    @Override
    public void onPause() {
        super.onPause();
        infoValue = inputView.getText().toString();
    }

    /**
     * Runs when the right toolbar menu registered in onResume is tapped. Empty input shows a toast
     * and sends nothing. The phone kinds 3 and 14 must also pass StringUtils.isValidatePhoneNumber
     * before loading starts; kinds 7, 9, 10 and 11 send the text as typed. Each showLoading is
     * matched by the dismissLoading at the top of onNetworkResponse.
     */
    @Override
    public void onRightMenuClick() {
        super.onRightMenuClick();
        String inputString = inputView.getText().toString();
        if (TextUtils.isEmpty(inputString)) {
            MessageHelper.getInstance().showToast(this, getString(R.string.please_input_content));
            return;
        }
        if (infoType == 3) {
            if (StringUtils.isValidatePhoneNumber(inputString)) {
                showLoading();
                // Kind 3 passes 0 as the first argument and kind 14 passes 1; both use
                // TAG_UPDATE_PHONE, so their responses are handled the same way.
                HttpUtils.getHttpUtils().updatePhone(0, inputString, TAG_UPDATE_PHONE, this);
            } else {
                MessageHelper.getInstance().showToast(this, getString(R.string.please_input_correct_phone));
            }
        } else if(infoType == 14){
            if (StringUtils.isValidatePhoneNumber(inputString)) {
                showLoading();
                HttpUtils.getHttpUtils().updatePhone(1, inputString, TAG_UPDATE_PHONE, this);
            } else {
                MessageHelper.getInstance().showToast(this, getString(R.string.please_input_correct_phone));
            }
        }else if (infoType == 7) {
            showLoading();
            HttpUtils.getHttpUtils().updateSignature(0, inputString, TAG_UPDATE_SIGNATURE, this);
        }else if (infoType == 9) {
            showLoading();
            HttpUtils.getHttpUtils().updateNickname(0, inputString, TAG_UPDATE_NICKNAME, this);
        }else if (infoType == 10) {
            showLoading();
            HttpUtils.getHttpUtils().updateContactWay(0, inputString, TAG_UPDATE_CONTACT_WAY, this);
        } else if (infoType == 11) {
            showLoading();
            //与签名共用同一请求标识
            HttpUtils.getHttpUtils().updateCompany(inputString, TAG_UPDATE_SIGNATURE, this);
        }


    }


    /**
     * 限制输入框的输入长度
     *
     * @param limit 最大字数
     */
    private void limitInputLength(int limit) {
        ViewBindings.setMaxInputWords(inputView, limit);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {

        }
        return super.onMenuItemClick(item);
    }

    /**
     * Closes the loading view before reading the code, so it goes away on success and on failure
     * alike. Code 0 builds a reply Intent, and every tag case puts the current input text under
     * extraResult, sets RESULT_OK and finishes; an apiName with no case leaves the screen open.
     * Any other code shows the message that Constants.messages maps to that code as a long toast.
     * Example: a nickname request (apiName 7) answered with code 0 returns the typed nickname to
     * the caller.
     */
    @Override
    public void onNetworkResponse(int apiName, NetworkResponse2 response) {
        super.onNetworkResponse(apiName, response);
        int code = response.getCode();
        dismissLoading();
        Intent intent = null;
        switch (code) {
            case 0:
                intent = new Intent();
                switch (apiName) {
                    case TAG_UPDATE_NICKNAME://昵称修改完成
                        // The returned value is the field's current text, not a value read from
                        // the response.
                        if (inputView != null && inputView.getText() != null) {
                            intent.putExtra(extraResult, inputView.getText().toString());
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                        break;
                    case TAG_UPDATE_SIGNATURE://签名、公司修改完成
                        if (inputView != null && inputView.getText() != null) {
                            intent.putExtra(extraResult, inputView.getText().toString());
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                        break;
                    case TAG_UPDATE_CONTACT_WAY://联系方式修改
                        if (inputView != null && inputView.getText() != null) {
                            intent.putExtra(extraResult, inputView.getText().toString());
                            setResult(RESULT_OK, intent);
                            finish();

                        }
                        break;
                    case TAG_UPDATE_OCCUPATION:
                        if (inputView != null && inputView.getText() != null) {
                            intent.putExtra(extraResult, inputView.getText().toString());
                            setResult(RESULT_OK, intent);
                            finish();

                        }
                        break;
                    case TAG_UPDATE_SCHOOL:
                        if (inputView != null && inputView.getText() != null) {
                            intent.putExtra(extraResult, inputView.getText().toString());
                            setResult(RESULT_OK, intent);
                            finish();

                        }
                        break;
                    case TAG_UPDATE_SERVICE_TIME:
                        if (inputView != null && inputView.getText() != null) {
                            intent.putExtra(extraResult, inputView.getText().toString());
                            setResult(RESULT_OK, intent);
                            finish();

                        }
                        break;
                    case TAG_UPDATE_ADDRESS_DETAIL:
                        if (inputView != null && inputView.getText() != null) {
                            intent.putExtra(extraResult, inputView.getText().toString());
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                        break;
                    case TAG_UPDATE_PROFESSIONAL:
                        if (inputView != null && inputView.getText() != null) {
                            intent.putExtra(extraResult, inputView.getText().toString());
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                        break;
                    case TAG_UPDATE_PHONE://电话修改
                        if (inputView != null && inputView.getText() != null) {
                            intent.putExtra(extraResult, inputView.getText().toString());
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                        break;

                }

                break;
            default:
                MessageHelper.getInstance().showToast(this, Constants.messages.get(code), Toast.LENGTH_LONG);
                break;
        }
    }
}
