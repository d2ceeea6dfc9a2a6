/*
 * Lets the user create or edit one shipping address and delete an existing one. newInstance puts
 * the address and an operation type into the arguments. onActivityCreated reads them back, binds
 * the views and prefills them from the address, and onActivityResult later fills in the region,
 * street text and coordinates picked on the map screen. Saving from the toolbar's right menu
 * checks the fields in order, copies them onto the edited address and sends an add-or-update
 * request, while the delete button asks for confirmation before sending a delete request. The
 * shared onNetworkResponse callback announces each success through EventBus and a local broadcast,
 * then leaves the screen or posts an event asking the host activity to finish, depending on the
 * operation type.
 */
package com.talsatec.personal.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.talsatec.personal.R;
import com.talsatec.personal.api.result.HttpUtils;
import com.talsatec.personal.api.result.NetworkResponse2;
import com.talsatec.personal.constant.Constants;
import com.talsatec.personal.crosslineshopping.fragment.FragmentMakeOrder;
import com.talsatec.personal.model.LatLon;
import com.talsatec.personal.model.LocationDetails;
import com.talsatec.personal.model.RecieverAddress;
import com.talsatec.personal.model.eventbus.ActivityFinishEvent;
import com.talsatec.personal.model.eventbus.OperaAddressEvent;
import com.talsatec.personal.util.MessageHelper;
import com.talsatec.personal.util.StringUtils;
import com.talsatec.personal.wigdet.ConfirmDialog;

import org.greenrobot.eventbus.EventBus;

public class FragmentEditShippingAddress extends FragmentBase
        implements RadioGroup.OnCheckedChangeListener, HttpUtils.ResponseCallback {

    /**
     * 收件人
     */
    private EditText nameInput;
    /**
     * 性别 - 0:女, 1:男
     */
    private int sex = 1;
    /**
     * Coordinates of the address, taken from the edited address's location or from the map result
     * and sent with the save request; both stay 0 when neither source supplies them.
     */
    private double latitude;
    private double longitude;
    /**
     * 地区详细地址
     */
    private TextView addressView;
    /**
     * 门牌号
     */
    private EditText houseNumberInput;
    private EditText phoneInput;
    /**
     * 海淘用户身份证
     */
    private EditText idCardInput;

    /**
     * 地图定位请求码
     */
    private final int mapRequestCode = 130;

    /**
     * Address being edited, or null when adding a new one; whether it is null decides the toolbar
     * title, whether the delete button shows, the dmId sent on save (0 when null) and whether a
     * success is reported as an add or an update.
     */
    private RecieverAddress address;

    /**
     * 操作类型--
     * 1:需要校验用户身份证号码
     */
    private int operationType;

    // 删除确认对话框
    private ConfirmDialog deleteDialog;

    /**
     * Kept so populateViews can check the button that matches the stored sex code.
     */
    private RadioButton maleRadio;
    private RadioButton femaleRadio;

    /**
     * Empty public constructor; the address and operation type come through newInstance instead.
     */
    public FragmentEditShippingAddress() {
    }

    /**
     * Packs the address, which may be null for a new one, and the operation type into the argument
     * Bundle; onActivityCreated reads them back under the same keys.
     */
    public static FragmentEditShippingAddress newInstance(RecieverAddress address, int operationType) {
        FragmentEditShippingAddress fragment = new FragmentEditShippingAddress();
        Bundle args = new Bundle();
        args.putSerializable("RECIEVERADDRESS", address);
        args.putInt("operation_type", operationType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_person_edit_shipping_address, container, false);
        return fragmentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Without arguments, address stays null and operationType stays 0, so the screen acts as a
        // new-address form that returns to the previous screen after a successful save.
        if (getArguments() != null) {
            /**
             * 要编辑的收货地址
             */
            address = (RecieverAddress) getArguments().getSerializable("RECIEVERADDRESS");
            /*
             * 操作类型--
             * 1:需要校验用户身份证号码
             */
            operationType = getArguments().getInt("operation_type", 0);
        }

        nameInput = (EditText) fragmentView.findViewById(R.id.edit_shipping_address_name);
        RadioGroup sexGroup = (RadioGroup) fragmentView.findViewById(R.id.edit_shipping_address_sex);
        // The listener is set before populateViews checks a radio button, so that check also
        // passes through onCheckedChanged and sets sex there as well.
        sexGroup.setOnCheckedChangeListener(this);
        maleRadio = (RadioButton) fragmentView.findViewById(R.id.edit_shipping_address_sex_male);
        femaleRadio = (RadioButton) fragmentView.findViewById(R.id.edit_shipping_address_sex_female);

        final View addressContainer = fragmentView.findViewById(R.id.edit_shipping_address_container);
        // The container and the text view both route to onClick, which opens the map picker for
        // either id.
        addressContainer.setOnClickListener(this);
        addressView = (TextView) fragmentView.findViewById(R.id.edit_shipping_address_detail);
        addressView.setOnClickListener(this);

        houseNumberInput = (EditText) fragmentView.findViewById(R.id.edit_shipping_address_housenumber);
        phoneInput = (EditText) fragmentView.findViewById(R.id.edit_shipping_address_phone);
        idCardInput = (EditText) fragmentView.findViewById(R.id.edit_shipping_address_idcard);

        final View idcardContainer = fragmentView.findViewById(R.id.haitaoAlertIdcardContainer);
        // The ID card row shows only for operation type 1, the same case in which saveAddress
        // requires an ID number.
        idcardContainer.setVisibility(View.GONE);
        if (operationType == 1) {
            idcardContainer.setVisibility(View.VISIBLE);
        }

        // 填充地址信息
        populateViews();

        View deleteBtn = fragmentView.findViewById(R.id.edit_shipping_address_delete);
        // Delete is hidden when adding, because showDeleteDialog reads address.getDmId() and needs
        // an existing address.
        if (address == null) {
            deleteBtn.setVisibility(View.GONE);
        }
        deleteBtn.setOnClickListener(this);
    }

    // 填充视图
    private void populateViews() {
        if (address != null) {
            nameInput.setText(address.getName());
            // Only codes 0 and 1 are handled; any other value leaves sex at its initial 1 and
            // checks no button here.
            switch (address.getSex()) {
                case 0: {
                    sex = 0;
                    femaleRadio.setChecked(true);
                    break;
                }
                case 1: {
                    sex = 1;
                    maleRadio.setChecked(true);
                    break;
                }
            }

            // Empty stored values are skipped, so they do not overwrite the view's current text.
            if (!TextUtils.isEmpty(address.getAddress())) {
                addressView.setText(address.getAddress());
            }
            if (!TextUtils.isEmpty(address.getHouseNumber())) {
                houseNumberInput.setText(address.getHouseNumber());
            }
            if (!TextUtils.isEmpty(address.getPhone())) {
                phoneInput.setText(address.getPhone());
            }
            if (!TextUtils.isEmpty(address.getPno())) {
                idCardInput.setText(address.getPno());
            }

            // Without a location the coordinates stay 0.0 and are sent that way on save, unless
            // the map picker sets them first.
            if (address.getLoc() != null) {
                latitude = address.getLoc().getLat();
                longitude = address.getLoc().getLon();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            setToolbar();
        }
    }

    @Override
    public void setToolbar() {
        // The title depends on whether an address was passed in, while super.setToolbar runs even
        // when this fragment is hidden and changes nothing.
        if (!isHidden() && toolbarConfig != null) {
            toolbarConfig.navigationVisible = true;
            toolbarConfig.middleTitleVisible = true;
            toolbarConfig.customViewVisible = false;
            toolbarConfig.rightMenuVisible = true;
            toolbarConfig.rightMenuText = "保存";
            toolbarConfig.backgroundResId = 0;
            if (address != null) {
                toolbarConfig.title = "编辑地址";
            } else {
                toolbarConfig.title = "新增地址";
            }
        }
        super.setToolbar();
    }

    @Override
    public void onNetworkResponse(final int requestType, final NetworkResponse2 response) {
        // Loading is dismissed first for every request and outcome, including the delete request
        // started by showLoading in the dialog.
        dismissLoading();

        super.onNetworkResponse(requestType, response);
        if (activity != null) {
            // Code 0 means success; request type 1005 is handled as the save result and 1004 as
            // the delete result.
            if (response.getCode() == 0) {
                switch (requestType) {
                    case 1005: {

                        final OperaAddressEvent.OperaAddressAction action;
                        // The action depends on whether an address was passed in, e.g. a null
                        // address gives ADD_SHIPPING_ADDRESS with a null address in the event,
                        // while an update carries the object that saveAddress already changed.
                        if (address == null) {
                            action = OperaAddressEvent.OperaAddressAction.ADD_SHIPPING_ADDRESS;
                        } else {
                            action = OperaAddressEvent.OperaAddressAction.UPDATE_SHIPPING_ADDRESS;
                        }

                        final OperaAddressEvent event = new OperaAddressEvent(action, address);
                        EventBus.getDefault().post(event);

                        // The same event is also sent as a local broadcast under
                        // FragmentMakeOrder.ADDRESS_UPDATE_ACTION, so receivers registered for
                        // that action get it too.
                        final Intent intent = new Intent(FragmentMakeOrder.ADDRESS_UPDATE_ACTION);
                        intent.putExtra("oper_addr_info", event);
                        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);

                        MessageHelper.getInstance().showToast(activity, R.string.save_shipping_address_success);
                        break;
                    }
                    case 1004: {
                        deleteDialog.dismiss();

                        final OperaAddressEvent event = new OperaAddressEvent(OperaAddressEvent.OperaAddressAction.DELETE_SHIPPING_ADDRESS, address);
                        EventBus.getDefault().post(event);

                        final Intent intent = new Intent(FragmentMakeOrder.ADDRESS_UPDATE_ACTION);
                        intent.putExtra("oper_addr_info", event);
                        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);

                        break;
                    }
                }
                // After any success, operation type 0 goes back and removes this fragment, while
                // type 1 posts an event asking the compat bridge activity to finish; other types
                // stay on this screen.
                if (operationType == 0) {
                    onBackPressed();

                    removeFragmentWithNoAnim(this);
                } else if (operationType == 1) {
                    EventBus.getDefault().post(new ActivityFinishEvent(ActivityFinishEvent.FinishAction.FINISH_ACTIVITY_COMPAT_BRIDGE));
                }
            } else {
                // A failed delete closes the confirmation dialog, and the toast with the message
                // mapped from the response code is shown only for request types other than 1004
                // and 1005.
                switch (requestType) {
                    case 1005: {
                        break;
                    }
                    case 1004: {
                        if (deleteDialog != null) {
                            deleteDialog.dismiss();
                        }
                        break;
                    }
                    default: {
                        MessageHelper.getInstance().showToast(activity, Constants.messages.get(response.getCode()));
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // toolbarNavigation shows previousFragment when one is set and otherwise lets the base
        // class handle the tap.
        switch (v.getId()) {
            case R.id.toolbarNavigation: {
                if (previousFragment != null) {
                    showFragment(previousFragment, true);
                } else {
                    super.onClick(v);
                }
                break;
            }
            case R.id.toolbarRightMenu: {
                saveAddress();
                break;
            }
            case R.id.edit_shipping_address_container:
            case R.id.edit_shipping_address_detail: {
                showMapPickLocation();
                break;
            }
            case R.id.edit_shipping_address_delete: {
                showDeleteDialog();
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * Checks the fields in a fixed order (name, phone present, ID card for type 1 only, region,
     * house number, then phone format) and stops at the first failure, so only one error shows at
     * a time. For an existing address the values are written onto it before the request, so the
     * success event carries the edited data, while a new address is sent with dmId 0.
     */
    private void saveAddress() {
        final String name = nameInput != null ? nameInput.getText().toString() : "";
        if (TextUtils.isEmpty(name)) {
            nameInput.setError("请输入联系人姓名");
            return;
        }
        final String phone = phoneInput != null ? phoneInput.getText().toString() : "";
        if (TextUtils.isEmpty(phone)) {
            phoneInput.setError("请输入联系电话");
            return;
        }
        final String identifyCard = idCardInput != null ? idCardInput.getText().toString() : "";
        if (TextUtils.isEmpty(identifyCard) && operationType == 1) {
            MessageHelper.getInstance().showToast(activity, "因相关政策要求, 跨境购物需要提供身份证信息");
            return;
        }

        // This local address shadows the field, which is why the field is reached through
        // this.address below.
        final String address = this.addressView != null ? this.addressView.getText().toString() : "";
        if (TextUtils.isEmpty(address)) {
            this.addressView.setError("请选择收货地址");
            return;
        }
        final String houseNumber = houseNumberInput != null ? houseNumberInput.getText().toString() : "";
        if (TextUtils.isEmpty(houseNumber)) {
            this.houseNumberInput.setError("请输入详细地址");
            return;
        }
        if (!StringUtils.isValidatePhoneNumber(phone)) {
            this.phoneInput.setError("请输入正确的手机号码");
            return;
        }
        long dmId = 0;
        if (this.address != null) {
            dmId = this.address.getDmId();
            this.address.setName(name);
            this.address.setSex(sex);
            this.address.setAddress(address);
            this.address.setHouseNumber(houseNumber);
            this.address.setPhone(phone);
            this.address.setPno(identifyCard);
            this.address.setLoc(new LatLon(latitude, longitude));
        }
        // The reply arrives in onNetworkResponse, because this fragment is passed as the callback.
        HttpUtils.getHttpUtils().addOrUpdateAddress(simpleName, dmId, sex, phone, name, address,
                houseNumber, longitude, latitude, identifyCard, -1, this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Maps the checked button to the sex code the address uses, male 1 and female 0; other ids
        // leave the code unchanged.
        switch (checkedId) {
            case R.id.edit_shipping_address_sex_male: {
                sex = 1;
                break;
            }
            case R.id.edit_shipping_address_sex_female: {
                sex = 0;
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the map request code is handled: the picked location sets the coordinates, the
        // region view gets province, city and district joined with no separator (e.g. "A", "B",
        // "C" gives "ABC"), and the house number field gets street plus street number, replacing
        // anything typed there.
        switch (requestCode) {
            case mapRequestCode:
                if (data != null) {
                    LocationDetails result = (LocationDetails) data.getSerializableExtra("locationResult");
                    if (result != null) {
                        latitude = result.getLatitude();
                        longitude = result.getLongitude();

                        String region = result.getProvince() + result.getCity() + result.getDistrict();
                        addressView.setText(region);
                        String houseNumber = result.getStreet() + result.getStreetNumber();
                        houseNumberInput.setText(houseNumber);
                    }
                }
                break;
        }
    }

    /**
     * 显示删除地址确认对话框
     */
    private void showDeleteDialog() {
        // The dialog is built once and reused on later taps; confirming shows loading and sends a
        // delete for the current address's dmId, and onNetworkResponse then dismisses the dialog.
        if (deleteDialog == null) {
            deleteDialog = new ConfirmDialog(activity, getString(R.string.alert_delete_shipping_address),
                    new ConfirmDialog.ConfirmPositiveListener() {
                        // Only the no-argument variants of the listener methods act; the overloads
                        // that take a Dialog are left empty.
                        @Override
                        public void onPositiveButtonClick(Dialog dialog) {
                        }

                        @Override
                        public void onPositiveButtonClick() {
                            showLoading();
                            HttpUtils.getHttpUtils().deleteShippingAddress(simpleName, address.getDmId(),
                                    FragmentEditShippingAddress.this);
                        }
                    }, new ConfirmDialog.ConfirmNegativeListener() {
                @Override
                public void oNegativeButtonClick(Dialog dialog) {
                }

                @Override
                public void oNegativeButtonClick() {
                    deleteDialog.dismiss();
                }
            });
            deleteDialog.setPositiveButtonText("确定");
            deleteDialog.setNegativeButtonText("取消");
            deleteDialog.setButtonTextColor(R.color.red_text_color);
        }
        deleteDialog.show();
    }

    private void showMapPickLocation() {
        // Starts the map screen through the activity with this fragment and mapRequestCode, the
        // code onActivityResult matches to take the picked location.
        Intent intent = new Intent(activity, ActivityMap.class);
        FragmentMap.BaiduMapConfig mapConfig = new FragmentMap.BaiduMapConfig(true, true, false,
                false, null, null, true);
        intent.putExtra("baiduMapConfig", mapConfig);
        activity.startActivityForResult(this, Constants.FRAGMENT_IDS.BAIDU_MAP_VIEW,
                intent, mapRequestCode);
    }
}
