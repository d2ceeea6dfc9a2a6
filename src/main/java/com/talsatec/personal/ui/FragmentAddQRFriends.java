/*
 * Embeds a QR scanner that reads a numeric user id from the scanned text, looks that user up over
 * the network and opens a person, store or seller detail screen depending on the reply. The
 * scanner view is driven through CaptureManager, whose resume, pause, destroy and save-state calls
 * follow the fragment's own lifecycle. barcodeResult starts the lookup with this fragment as
 * callback, and onNetworkResponse handles every reply. For a user whose type is not 1 it stores
 * the user in scannedUser and sends a second request. Every other reply hides the loading
 * indicator and closes the screen.
 */
package com.talsatec.personal.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.google.zxing.ResultPoint;
import com.talsatec.personal.Application;
import com.talsatec.personal.R;
import com.talsatec.personal.api.result.HttpUtils;
import com.talsatec.personal.api.result.NetworkResponse2;
import com.talsatec.personal.constant.Constants;
import com.talsatec.personal.model.User;
import com.talsatec.personal.opt.ui.activity.ActivityStoreDetail;
import com.talsatec.personal.ui.customeview.qrcode_embedded.CaptureManager;
import com.talsatec.personal.ui.customeview.qrcode_embedded.MyCompoundBarcodeView;
import com.talsatec.personal.util.MessageHelper;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;

import java.util.List;

public class FragmentAddQRFriends extends FragmentBase implements BarcodeCallback{
    private CaptureManager captureManager;
    /**
     * Set only when a lookup returns a user whose type is not 1; the method-1001 error branch
     * reads it, so it relies on that lookup having run first.
     */
    private User scannedUser;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        fragmentView = layoutInflater.inflate(R.layout.fragment_add_qrfriends, viewGroup, false);

        return fragmentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        MyCompoundBarcodeView barcodeView = (MyCompoundBarcodeView) fragmentView.findViewById(R.id.barcodeView);
        // The barcode view is made a square whose side is the screen width.
        int viewSize = Application.instance.getScreentSize().getWidth();
        barcodeView.setLayoutParams(new FrameLayout.LayoutParams(viewSize, viewSize));
        barcodeView.getStatusView().setVisibility(View.GONE);
        captureManager = new CaptureManager(activity, barcodeView);
        // Takes scanner settings from the hosting activity's intent and restores any saved scanner
        // state.
        captureManager.initializeFromIntent(activity.getIntent(), savedInstanceState);
        // Asks for a single decode, delivered to barcodeResult.
        barcodeView.decodeSingle(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        captureManager.onResume();
        activity.setToolbarMiddleTitle("扫一扫");
    }

    @Override
    public void onPause() {
        super.onPause();

        captureManager.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        captureManager.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        captureManager.onSaveInstanceState(outState);
    }

    @Override
    public void barcodeResult(BarcodeResult result) {
        String qrContent = result.getText();
        try {
            // Everything after the last '=' is taken as the id, so "a?id=123" gives "123". Text
            // with no '=' is used whole, since lastIndexOf returns -1.
            String uid = qrContent.substring(qrContent.lastIndexOf("=")+1);
            // Non-numeric text throws here and is caught below, so no loading indicator appears
            // and no request is sent.
            long userId = Long.parseLong(uid);
            showLoading();
            // The user type and id in the reply choose which detail screen opens.
            HttpUtils.getHttpUtils().getUserInfo(userId+"", 0, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void possibleResultPoints(List<ResultPoint> arrayList){

    }

    @Override
    public void onNetworkResponse(int methodName, NetworkResponse2 response) {
        super.onNetworkResponse(methodName, response);
        int code = response.getCode();
        // Code 0 is success; any other code goes to the error branch, where the value is a key
        // into Constants.messages.
        if (0 == code) {
            // 扫描结果
            String friendString = response.getObjectString("user");
            User friend = response.getObject(friendString, User.class);

            if (friend == null || activity == null) {
                return;
            }

            // Type 1 opens the personal account detail; its id is handed over through a static
            // field before the activity starts.
            if (friend.getUserType() == 1) { // 个人
                FragmentPersonAccountDetail.dmId = friend.getDmId();
                activity.startActivity(Constants.FRAGMENT_IDS.PERSON_ACCOUNT_DETAIL, ActivityDaDongmen.class);
            }
            else { // 商家
                scannedUser = friend;
                if (activity != null) {
                    // Returning here skips dismissLoading and onBackPressed, so the spinner stays
                    // up and the scanner stays open until the next reply arrives.
                    HttpUtils.getHttpUtils().getMainPageUserData(simpleName, friend.getDmId(), this);
                    return;
                }
            }
        }
        else {
            switch (methodName) {
                // For method id 1001 the reply code chooses a screen built from scannedUser
                // instead of only showing a message.
                case 1001:
                    dismissLoading();
                    switch (code) {
                        case 100082:
                            ActivityStoreDetail.storeFlag = 1;
                            // The store screen receives the seller's id, name and head image as
                            // intent extras.
                            Intent intent = new Intent(activity, ActivityStoreDetail.class);
                            intent.putExtra("seller_id", scannedUser.getDmId());
                            intent.putExtra("seller_name", scannedUser.getName());
                            intent.putExtra("seller_headImg", scannedUser.getHeadimg());
                            startActivity(intent);
                            break;
                        case 100083:
                            // The seller detail screen reads its user id and page flag from static
                            // fields, so these are set before it starts.
                            FragmentSellerAccountDetail.userId = scannedUser.getDmId();
                            FragmentSellerAccountDetail.pageFlag = 1;
                            activity.startActivity(Constants.FRAGMENT_IDS.SELLER_ACCOUNT_DETAIL, ActivityDaDongmen.class);
                            break;
                        default:
                            // Any other code shows the text mapped to it in Constants.messages.
                            MessageHelper.getInstance().showToast(activity, Constants.messages.get(code));
                            break;
                    }
                    break;
                default:
                    MessageHelper.getInstance().showToast(activity, Constants.messages.get(code), Toast.LENGTH_SHORT);
                    break;
            }
        }
        // Runs on every response that does not start the seller request, success or failure, so
        // the spinner is hidden even when the branch above had nothing to show.
        dismissLoading();

        if (activity != null) {
            // The scanner closes after any response, except the first lookup that starts the
            // seller request.
            activity.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbarNavigation:
                // Toolbar navigation returns to the previous fragment when one is set; otherwise
                // the base class handles the click.
                if (previousFragment != null) {
                    showFragment(previousFragment, true);
                }
                else {
                    super.onClick(v);
                }
                break;
            default:
                break;
        }
    }
}
