/*
 * Shows a bound bank card passed in the arguments under creditCard: a masked number and the bank
 * name over a rounded background image. Deleting is offered both by a long press on the image and
 * from the toolbar menu item. Each path asks for confirmation and then sends a delete request with
 * the card's id. The reply comes as request id 23; success closes the activity, and failure shows
 * the message mapped to the error code.
 */
package com.talsatec.personal.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsatec.personal.R;
import com.talsatec.personal.api.result.HttpUtils;
import com.talsatec.personal.api.result.NetworkResponse2;
import com.talsatec.personal.constant.Constants;
import com.talsatec.personal.util.ImageUtils;
import com.talsatec.personal.util.MessageHelper;
import com.talsatec.personal.util.StringUtils;
import com.talsatec.personal.model.CreditCard;
import com.nostra13.universalimageloader.core.ImageLoader;

public class FragmentCreditCardShow extends FragmentBase {

    /**
     * Read from the arguments in onActivityCreated; both delete paths use its id.
     */
    private CreditCard creditCard;

    /**
     * Stores the card under the same creditCard key that onActivityCreated reads.
     */
    public static FragmentCreditCardShow newInstance(CreditCard card) {
        Bundle args = new Bundle();
        FragmentCreditCardShow fragment = new FragmentCreditCardShow();
        args.putSerializable("creditCard", card);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_credit_card_show, container, false);
        return fragmentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = this.getArguments();
        // With no card in the arguments, only the activity's loading view is shown and nothing is
        // wired.
        if (bundle != null && bundle.get("creditCard") != null) {
            creditCard = (CreditCard) bundle.get("creditCard");
            if (creditCard != null) {
                ImageView bgImageView = (ImageView) fragmentView.findViewById(R.id.creditCardBGView);
                String fileUri = ImageUtils.generateLocalResImgUri(R.drawable.credit_card_bg);
                // The background drawable goes through the image loader, using options for corners
                // of radius 5.
                ImageLoader.getInstance().displayImage(fileUri, bgImageView, ImageUtils.getRoundCornerImageOptions(5));
                TextView creditCardNumView = (TextView) fragmentView.findViewById(R.id.creditCardNumView);
                TextView bankNameView = (TextView) fragmentView.findViewById(R.id.bankNameView);
                // The number is shown through hideCreditNumber rather than in full.
                creditCardNumView.setText(StringUtils.hideCreditNumber(creditCard.getCardNum()));
                bankNameView.setText(creditCard.getBankName());

                bgImageView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        DialogInterface.OnClickListener listener1 = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        showLoading();
                                        // The id is sent as text; the fragment gets the reply in
                                        // onNetworkResponse as request 23.
                                        HttpUtils.getHttpUtils().deleteCreditCard(this.getClass().getSimpleName(), creditCard.getDmId() + "", FragmentCreditCardShow.this);
                                        break;
                                }
                            }
                        };
                        new AlertDialog.Builder(activity)
                                .setTitle(R.string.tips).setMessage("确定要删除银行卡吗？").
                                setPositiveButton(R.string.sure, listener1).
                                setNegativeButton(R.string.cancel, listener1).create().show();
                        // Returns false, so the long press is not marked as consumed.
                        return false;
                    }
                });
            }
        } else {
            activity.showLoadingView(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides navigation and shows the menu that holds the delete item, then applies the config
        // with setToolbar.
        if (!isHidden() && toolbarConfig != null) {
            toolbarConfig.title = "银行卡";
            toolbarConfig.navigationVisible = false;
            toolbarConfig.menuVisible = true;
            toolbarConfig.menuResId = R.menu.menu_fragment_person_account_detail;
            toolbarConfig.customViewVisible = false;
            setToolbar();
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            // This item opens the same confirmation and delete request as the long press on the
            // card image.
            case R.id.shareMenu:
                DialogInterface.OnClickListener listener1 = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                showLoading();
                                HttpUtils.getHttpUtils().deleteCreditCard(this.getClass().getSimpleName(), creditCard.getDmId() + "", FragmentCreditCardShow.this);
                                break;
                        }
                    }
                };
                new AlertDialog.Builder(activity)
                        .setTitle(R.string.tips).setMessage("确定要删除银行卡吗？").
                        setPositiveButton(R.string.sure, listener1).
                        setNegativeButton(R.string.cancel, listener1).create().show();
                break;
        }
        // The base handler runs for every item, including after the dialog is shown.
        return super.onMenuItemClick(item);
    }

    @Override
    public void onNetworkResponse(int requestId, NetworkResponse2 result) {
        super.onNetworkResponse(requestId, result);
        // Only request 23 is handled; it dismisses the loader on both success and failure, and
        // other ids leave the loader as it is.
        if (!isDetached()) {
            int code = result.getCode();
            if (code == 0) {
                switch (requestId) {
                    case 23: // delete card
                        dismissLoading();
                        MessageHelper.getInstance().showToast(activity, "银行卡删除成功");
                        if (activity != null) {
                            activity.finish();
                        }
                        break;
                }
            } else {
                switch (requestId) {
                    case 23: // delete card
                        dismissLoading();
                        // The toast text is looked up in Constants.messages by the returned code.
                        MessageHelper.getInstance().showToast(activity, Constants.messages.get(code));
                        break;
                }
            }
        }
    }
}
