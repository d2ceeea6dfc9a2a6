/*
 * Collects the details needed to bind a bank card and posts them, but only for a user whose
 * identity check has passed. For a logged-in user, onActivityCreated wires the listeners and
 * requests the verification info. Status 1 fills the read-only holder name; any other status shows
 * a blocking dialog that ends by finishing the activity. Card type and opening region come from
 * pickers whose lists are loaded from a cache or fetched, and a camera scan can prefill the number
 * and type. Every input change reruns the check that enables the next button, and a successful
 * bind replaces this screen with the card display fragment.
 */
package com.talsatec.personal.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.talsatec.personal.R;
import com.talsatec.personal.api.HttpRequester;
import com.talsatec.personal.api.result.HttpUtils;
import com.talsatec.personal.api.result.NetworkResponse2;
import com.talsatec.personal.cache.CacheManager;
import com.talsatec.personal.cache.PersistentCache;
import com.talsatec.personal.util.LogUtils;
import com.talsatec.personal.util.MessageHelper;
import com.talsatec.personal.util.ViewAnimations;
import com.talsatec.personal.model.BankCardType;
import com.talsatec.personal.model.CreditCard;
import com.talsatec.personal.model.LoginUser;
import com.talsatec.personal.model.RegionNew;
import com.talsatec.personal.model.UserPersonAuthInfo;
import com.talsatec.personal.model.request.ReqBindBankCardObj;
import com.talsatec.personal.model.response.ResObj;

import exocr.bankcard.CardRecoActivity;

import java.util.ArrayList;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * Marks the class for the permissions library; the camera request and its result go through
 * CreditCardAddPermissions, which leads to the annotated methods below.
 */
@RuntimePermissions
public class FragmentCreditCardAdd extends FragmentBase implements TextWatcher, View.OnTouchListener {

    /**
     * Created only when a user is logged in; it posts the bind request and is finished in
     * onDestroyView.
     */
    private HttpRequester presenter;
    /**
     * The holder name field cannot be edited; handleAuthInfo fills it with the verified name when
     * the status is 1.
     */
    private EditText cardNameEdit, cardNumEdit;
    private TextView cardTypeView, openAddrView;
    private View nextStepButton;

    /**
     * Both must be non-empty, along with the two text fields, before the next button is enabled;
     * the pickers set them, and a scan can also set the type.
     */
    private String selectedCardType, selectedOpenRegion;
    /**
     * Replaced as a whole from the cache or a network reply; the picker listener indexes into it
     * by the chosen position.
     */
    private ArrayList<BankCardType> cardTypes = new ArrayList<>();
    /**
     * Top-level regions, each of which may hold sub-regions; the two columns of the region picker
     * are built from it.
     */
    private ArrayList<RegionNew> regions;

    /**
     * Built once on first use, so later shows reuse the items from the type list as it was then.
     */
    private OptionsPickerView<String> cardTypePicker;
    /**
     * Its items are built once, but its select listener is replaced each time it is shown.
     */
    private OptionsPickerView regionPicker;

    /**
     * Scan result from the camera activity; when set, bindCard takes the bank name from it instead
     * of from the picker and sends two more fields from it.
     */
    private exocr.bankcard.e recognizedCard;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in fragmentView, from which onActivityCreated looks up every widget.
        fragmentView = inflater.inflate(R.layout.fragment_credit_card_add, container, false);
        return fragmentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Nothing is wired when no user is logged in, so the later handlers that touch these
        // fields rely on this branch having run.
        if (ActivityMain.isUserLogin()) {
            presenter = new HttpRequester(this);
            cardNameEdit = (EditText) fragmentView.findViewById(R.id.cardNameView);
            cardNameEdit.setFocusable(false);
            cardNameEdit.setEnabled(false);
            cardNumEdit = (EditText) fragmentView.findViewById(R.id.creditCardNumView);
            cardTypeView = (TextView) fragmentView.findViewById(R.id.txt_card_type);
            openAddrView = (TextView) fragmentView.findViewById(R.id.txt_open_acc_addr);
            nextStepButton = fragmentView.findViewById(R.id.nextStepBtn);
            ImageView scanPhotoImageView = (ImageView) fragmentView.findViewById(R.id.scanPhotoImageView);

            // Starts disabled with the plain background; updateNextButton turns it on once every
            // input is set.
            nextStepButton.setEnabled(false);
            nextStepButton.setBackgroundResource(R.drawable.btn_normal_bg);
            nextStepButton.setOnClickListener(this);
            cardTypeView.setOnTouchListener(this);
            openAddrView.setOnTouchListener(this);
            cardNumEdit.addTextChangedListener(this);
            scanPhotoImageView.setOnClickListener(this);

            //读取认证信息
            showLoading();
            // The reply arrives in onNetworkResponse as request id 30, which passes it to
            // handleAuthInfo.
            HttpUtils.getHttpUtils().getPersonAuthInfo(simpleName, this);
            ViewAnimations.afterLoadingAnim(fragmentView, 0.9f, 800);
        }
    }

    /**
     * Resets the button to disabled first, then enables it with the red selector only when name,
     * number, card type and region are all non-empty. For example, a scan that fills the number
     * and type still leaves it off until a region is picked.
     */
    private void updateNextButton() {
        nextStepButton.setEnabled(false);
        nextStepButton.setBackgroundResource(R.drawable.btn_normal_bg);
        if (cardNameEdit != null && !TextUtils.isEmpty(cardNameEdit.getText().toString()) &&
                cardNumEdit != null && !TextUtils.isEmpty(cardNumEdit.getText().toString()) &&
                !TextUtils.isEmpty(selectedCardType) &&
                !TextUtils.isEmpty(selectedOpenRegion)) {
            nextStepButton.setEnabled(true);
            nextStepButton.setBackgroundResource(R.drawable.btn_red_selector);
        }
    }

    @Override
    public void onResume() {
        // Sets the title only while the fragment is visible and a toolbar config exists, before
        // the base resume runs.
        if (!isHidden() && toolbarConfig != null) {
            toolbarConfig.title = "添加银行卡";
        }
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.scanPhotoImageView:
                //request camera permission before scanning
                CreditCardAddPermissions.requestCameraPermission(this);
                break;
            case R.id.nextStepBtn:
                // Checks run in form order and stop at the first gap, so each tap shows a single
                // message; bindCard runs only when all four inputs are set.
                if (TextUtils.isEmpty(cardNameEdit.getText().toString())) {
                    MessageHelper.getInstance().showToast(activity, R.string.card_person_incomplete);
                } else if (TextUtils.isEmpty(cardNumEdit.getText().toString())) {
                    cardNumEdit.setError("无效的银行卡号");
                } else if (TextUtils.isEmpty(selectedCardType)) {
                    MessageHelper.getInstance().showToast(activity, "请选择卡类型");
                } else if (TextUtils.isEmpty(selectedOpenRegion)) {
                    MessageHelper.getInstance().showToast(activity, "请选择开户地区");
                } else {
                    bindCard();
                }
                break;
        }
    }

    /**
     * Reached only once the camera permission is held, by way of the permissions helper.
     */
    @NeedsPermission("android.permission.CAMERA")
    public void getScanCardCameraPermission() {
        exocr.bankcard.e.a = false;
        Intent intent = new Intent(activity, CardRecoActivity.class);
        // Request code 101 must match the check in onActivityResult, or the scan result is
        // ignored.
        startActivityForResult(intent, 101);
    }

    //授权被拒绝后再次申请前弹出提示框展示说明信息
    @OnShowRationale("android.permission.CAMERA")
    public void showRationaleForCamera(final PermissionRequest request) {
        // Only the positive button calls proceed; any other choice closes without calling proceed
        // or cancel. Nothing is shown when there is no activity.
        if (activity != null) {
            activity.showYesNoDialog(
                    getString(R.string.setting),
                    getString(R.string.cancel),
                    getString(R.string.alert_camera_permission),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE://ok
                                    request.proceed();
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
            );
        }
    }

    //权限授权被拒绝时提示
    @OnPermissionDenied("android.permission.CAMERA")
    public void onCameraDenied() {
        MessageHelper.getInstance().showDialog(activity, getString(R.string.denied_camera_permission));

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the grant results to the same helper that made the request.
        CreditCardAddPermissions.handlePermissionResult(this, requestCode, grantResults);
    }

    private void bindCard() {
        String cardName = cardNameEdit.getText().toString();
        String cardNum = cardNumEdit.getText().toString();

        // Builds the request from the form; the bank name starts as the picked card type, and the
        // account type is the fixed value "2".
        ReqBindBankCardObj requestObject = new ReqBindBankCardObj();
        requestObject.setCardNum(cardNum);
        requestObject.setCardholderName(cardName);
        requestObject.setAccountType("2");
        requestObject.setBankArea(selectedOpenRegion);
        requestObject.setBankName(selectedCardType);


        //ocr识别到的信息
        if (recognizedCard != null) {
            // A scan done earlier replaces the picked bank name with its o value and adds its p
            // and r values, so the scan wins over the picker for the bank name.
            requestObject.setBankName(recognizedCard.o);
            requestObject.setStrCardName(recognizedCard.p);
            requestObject.setStrValid(recognizedCard.r);
        }
        showLoading();
        // The reply comes back to onRequestSuccess under this same path string.
        presenter.POST("v1.0/wallet/bindingBankCard", requestObject);
    }

    @Override
    public void onRequestSuccess(String url, ResObj result, boolean fromCache) {
        super.onRequestSuccess(url, result, fromCache);
        dismissLoading();
        // A non-zero code does nothing here beyond dismissing the loader; on success the card
        // shown is the response data itself.
        if (result.getCode() == 0) {
            switch (url) {
                case "v1.0/wallet/bindingBankCard":
                    Bundle bundle = new Bundle();
                    FragmentCreditCardShow cardShowFragment = new FragmentCreditCardShow();
                    bundle.putSerializable("creditCard", (CreditCard) result.getData());
                    cardShowFragment.setArguments(bundle);
                    if (activity != null) {
                        // Replaces this fragment inside the purse container, with both flags
                        // passed as false.
                        activity.switchFragment(cardShowFragment, R.id.activityPurseContainer, false, false);
                    }
                    break;
            }
        }
    }

    @Override
    public void onRequestError(String url, int errorCode, String errorDesc) {
        super.onRequestError(url, errorCode, errorDesc);
        dismissLoading();
    }

    @Override
    public void onNetworkResponse(int requestId, NetworkResponse2 result) {
        dismissLoading();
        super.onNetworkResponse(requestId, result);

        // The loader is dismissed first, so every reply clears it; replies are then ignored once
        // the fragment is detached or when the code is non-zero.
        if (!isDetached() && result.getCode() == 0) {
            switch (requestId) {
                case 22: // bind card
                    Bundle bundle = new Bundle();
                    FragmentCreditCardShow cardShowFragment = new FragmentCreditCardShow();
                    CreditCard creditCard = new CreditCard();
                    // Builds the card locally. The id comes from the response and the number from
                    // the field. The bank name is the type followed by the region in parentheses;
                    // for example, type X and region "A B" give "X(A B)".
                    creditCard.setDmId(Long.parseLong(result.getObjectString("dmId")));
                    creditCard.setBankName(selectedCardType + "(" + selectedOpenRegion + ")");
                    creditCard.setCardNum(cardNumEdit.getText().toString());
                    bundle.putSerializable("creditCard", creditCard);
                    cardShowFragment.setArguments(bundle);
                    if (activity != null) {
                        activity.switchFragment(cardShowFragment, R.id.activityPurseContainer, false, false);
                    }
                    break;
                case 30: // person auth info
                    try {
                        // Parses the nested authen object. A failure is only logged, so no dialog
                        // appears, the holder name stays empty, and the next button stays off.
                        UserPersonAuthInfo personAuth = result.getObject(result.getObjectString("authen"), UserPersonAuthInfo.class);
                        handleAuthInfo(personAuth);
                    } catch (Exception e) {
                        LogUtils.logThrowable(e);
                    }
                    break;
                case 33: // supported card types
                    String cardTypeList = result.getData();
                    if (!TextUtils.isEmpty(cardTypeList)) {
                        // The list is shown and cached under bank_card_list only when it is
                        // non-empty. An empty list shows an error toast, and an empty data string
                        // does nothing.
                        cardTypes = (ArrayList<BankCardType>) result.getObjectList(cardTypeList, BankCardType.class);
                        if (cardTypes != null && cardTypes.size() > 0) {
                            showCardTypePicker();
                            CacheManager.sharedInstance().put("bank_card_list", cardTypes);
                        } else {
                            MessageHelper.getInstance().showToast(getContext(), R.string.get_data_err);
                        }
                    }
                    break;
                case 34: // regions
                    String regionList = result.getData();
                    if (!TextUtils.isEmpty(regionList)) {
                        // The list is shown and cached under region_info without a size check; an
                        // empty data string shows an error toast instead.
                        regions = (ArrayList<RegionNew>) result.getObjectList(regionList, RegionNew.class);
                        showRegionPicker();
                        CacheManager.sharedInstance().put("region_info", regions);
                    } else {
                        MessageHelper.getInstance().showToast(getContext(), R.string.get_data_err);
                    }
                    break;
            }
        }
    }

    /**
     * Maps the apply status to a dialog, with a null auth object counted as -1. Only status 1
     * skips the dialog: it updates the saved login user and fills the holder name.
     */
    private void handleAuthInfo(final UserPersonAuthInfo personAuth) {
        String msg = null, btnTitle1 = null, btnTitle2 = null;
        int status = personAuth != null ? personAuth.getApplyStatus() : -1;
        switch (status) {
            case -1://没有认证信息提交
                msg = "添加银行卡前，请完善认证信息";
                btnTitle1 = "认证";
                btnTitle2 = "返回";
                break;
            case 0://待审核
                msg = "认证信息正在审核中，不能添加银行卡";
                btnTitle1 = "查看";
                btnTitle2 = "返回";
                break;
            case 1://已通过审核
                // Puts the verified info on the cached user, sets its new-authen flag to 1, makes
                // it the shared loginUser and saves it; with no cached user, only the name is
                // filled.
                LoginUser loginUser = getCachedLoginUser();
                if (loginUser != null) {
                    loginUser.getUser().setUserPersion(personAuth);
                    loginUser.getUser().setNewAuthen(1);
                    FragmentBase.loginUser = loginUser;
                    saveLoginUser();
                }
                cardNameEdit.setText(personAuth.getName());
                return;
            case 2://拒绝
                msg = "提交的认证信息未通过审核，不能添加银行卡";
                btnTitle1 = "查看";
                btnTitle2 = "返回";
                break;
        }
        // One listener serves both buttons. The negative button, which carries the first title,
        // opens the auth activity with the current info. Either choice then finishes the host
        // activity.
        DialogInterface.OnClickListener listener1 = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                switch (which) {
                    case DialogInterface.BUTTON_NEGATIVE:
                        Intent intent = new Intent(activity, ActivityPersonAuth.class);
                        intent.putExtra("personAuth", personAuth);
                        startActivity(intent);
                        break;
                    default:
                        break;
                }
                activity.finish();
            }
        };
        // The dialog cannot be cancelled, so the user must pick a button, and the screen always
        // closes afterwards.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(R.string.tips).setMessage(msg).setNegativeButton(btnTitle1, listener1);
        builder.setPositiveButton(btnTitle2, listener1);
        AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Acts only when the finger lifts, and consumes that event for the two picker fields;
        // every other touch returns false.
        if (MotionEvent.ACTION_UP == event.getAction()) {
            switch (v.getId()) {
                case R.id.txt_card_type:
                    //loading card type
                    loadCardTypes();
                    return true;
                case R.id.txt_open_acc_addr:
                    //loading region info
                    loadRegionData();
                    return true;
            }
        }
        return false;
    }

    private void loadCardTypes() {
        // Tries the cache under bank_card_list first; if the entry is missing or empty, a fetch is
        // made and answered as request id 33.
        cardTypes = (ArrayList<BankCardType>) CacheManager.sharedInstance().get("bank_card_list");
        if (cardTypes != null && cardTypes.size() > 0) {
            showCardTypePicker();
        } else {
            showLoading();
            HttpUtils.getHttpUtils().getSupportedCardTypeList(this);
        }
    }

    private void showCardTypePicker() {
        if (cardTypes != null && cardTypes.size() > 0) {
            // The listener and items are set only when the picker is first built.
            if (cardTypePicker == null) {
                cardTypePicker = new OptionsPickerView<>(activity);
                cardTypePicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        //返回的分别是三个级别的选中位置
                        selectedCardType = cardTypes.get(options1).getKeyValue();
                        cardTypeView.setText(selectedCardType);
                        updateNextButton();
                    }
                });
                ArrayList<String> cardTypeDatas = new ArrayList<>();
                for (BankCardType cardType : cardTypes) {
                    // Appending an empty string turns a null key value into the text "null".
                    cardTypeDatas.add(cardType.getKeyValue() + "");
                }
                cardTypePicker.setPicker(cardTypeDatas);
                cardTypePicker.setCyclic(false);
            }
            cardTypePicker.show();
        }
    }

    private void fetchRegions() {
        showLoading();
        HttpUtils.getHttpUtils().getRegionNew(this);
    }

    /**
     * Reads region_info from PersistentCache; if it is missing or empty, regions are fetched and
     * the reply comes as request id 34.
     */
    private void loadRegionData() {
        regions = (ArrayList<RegionNew>) PersistentCache.sharedInstance().get("region_info");
        if (regions != null && regions.size() > 0) {
            showRegionPicker();
        } else {
            showLoading();
            fetchRegions();
        }
    }

    private void showRegionPicker() {
        if (regionPicker == null) {
            // Both columns are built once from the regions held at that time. A region with no
            // sub-list still adds an empty entry, so the two lists stay index-aligned.
            regionPicker = new OptionsPickerView(getContext());
            ArrayList<String> options1Items = new ArrayList<>();
            ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
            if (regions != null && regions.size() > 0) {
                for (RegionNew region1 : regions) {
                    options1Items.add(region1.getName() + "");
                    ArrayList<String> subRegions = new ArrayList<>();
                    ArrayList<RegionNew> regions2 = region1.getRegions();
                    if (regions2 != null) {
                        for (RegionNew region2 : regions2) {
                            subRegions.add(region2.getName() + "");
                        }
                    }
                    options2Items.add(subRegions);
                }
            }
            regionPicker.setPicker(options1Items, options2Items, true);
            regionPicker.setCyclic(false);
        }
        // Registered again on each show, so it reads the current regions field.
        regionPicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                //返回的分别是三个级别的选中位置
                RegionNew region = regions.get(options1);
                // For example, option2 = 1 on a region whose sub-regions are [P, Q] gives "Name
                // Q"; if option2 is out of range, or the sub-list is null, only the name is kept.
                ArrayList<RegionNew> regions2 = region.getRegions();
                // Stored as "<region> <sub-region>", separated by a single space, or as the region
                // alone when it has no sub-regions.
                selectedOpenRegion = region.getName()
                        + (regions2 != null && option2 >= 0 && option2 < regions2.size()
                        ? " " + regions2.get(option2).getName() : "");
                openAddrView.setText(selectedOpenRegion);
                updateNextButton();
            }
        });
        // Prevents a second show while the picker is already open.
        if (!regionPicker.isShowing()) {
            regionPicker.show();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only this callback does work: each edit of the card number rechecks the next button.
        updateNextButton();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 101 with result code 150 is read; any other result leaves the form
        // unchanged.
        if (requestCode == 101 && resultCode == 150) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                // Kept for bindCard, which then uses the scanned values over the picker choice.
                recognizedCard = bundle.getParcelable("exocr.bankcard.recoResult");
                if (recognizedCard != null) {
                    // The l value of the scan becomes the card number shown.
                    String cardNum = recognizedCard.l;
                    cardNumEdit.setText(cardNum);
                    String bankName = recognizedCard.o;
                    boolean found = false;
                    // The scanned o value is compared with each loaded type. Whether or not one
                    // matches, it becomes the selected type and the shown text; with no types
                    // loaded, the loop does not run.
                    for (int i = 0; cardTypes != null && i < cardTypes.size(); i++) {
                        if (cardTypes.get(i).getKeyValue().equals(bankName)) {
                            selectedCardType = bankName;
                            cardTypeView.setText(selectedCardType);
                            found = true;
                        }
                    }
                    if (!found) {
                        selectedCardType = recognizedCard.o;
                        cardTypeView.setText(selectedCardType);
                    }
                    updateNextButton();
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter exists only if a user was logged in when the activity was created.
        if (presenter != null) {
            presenter.finish();
        }
    }

}
