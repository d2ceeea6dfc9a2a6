/*
 * Lets the user set an account name. The done menu item validates the text and skips the request
 * when the name equals the current account. Otherwise it asks for confirmation, with a message
 * saying the name cannot be changed later, before sending updateAccount. The answer to request
 * type 1 dismisses loading and re-enables the menu item. On success the new name is written into
 * the logged-in user and the screen goes back; on failure a toast is shown.
 */
package com.talsatec.personal.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.talsatec.personal.R;
import com.talsatec.personal.api.result.HttpUtils;
import com.talsatec.personal.api.result.NetworkResponse2;
import com.talsatec.personal.util.MessageHelper;
import com.talsatec.personal.util.StringUtils;

public class FragmentUpdateAccount extends FragmentBase {

    private EditText accountEditText;
    private final int defaultState = 1;
    private int operateType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_update_account, container, false);
        return fragmentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // operateType stays 0 when there are no arguments. When there are, they must hold an
        // Integer under the key "opearType", spelled exactly as here.
        if (getArguments() != null) {
            operateType = (Integer) getArguments().get("opearType");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        activity.setToolbarMiddleTitle("账户");
        // The edit text is looked up here rather than in onCreateView, so onMenuItemClick relies
        // on onResume having run first.
        accountEditText = (EditText) fragmentView.findViewById(R.id.accountView);
        toolbar.inflateMenu(R.menu.fragment_menu_update_account);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Opened again by hide/show: onResume does not run, so the title and the done item are set here.
            onResume();
        }
    }

    /**
     * Every item ends in super.onMenuItemClick; the done case only breaks early. An invalid name
     * puts the 6-to-15-letters-or-digits error on the field. An unchanged name shows the success
     * toast without sending any request.
     */
    @Override
    public boolean onMenuItemClick(final MenuItem item) {
        switch (item.getItemId()) {
            case R.id.done:
                final String account = accountEditText.getText().toString();
                if (!StringUtils.isValidateAccount(account)) {
                    accountEditText.setError("账户由6到15个英文字母或者数字组成");
                    break;
                }

                if (account.equals(loginUser.getUser().getAccount())) {
                    hideSoftKeyboard();
                    MessageHelper.getInstance().showToast(activity, "账户名称修改成功", Toast.LENGTH_SHORT);
                    break;
                }

                new AlertDialog.Builder(activity)
                        .setTitle(R.string.tips)
                        .setMessage("账户名称设置成功，以后不能修改，确定设置为" + account + "吗？")
                        .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                hideSoftKeyboard();
                                // Disabling the item blocks a second submission while the request
                                // runs. onNetworkResponse re-enables the toolbar's first menu item
                                // when request type 1 answers.
                                item.setEnabled(false);
                                showLoading();
                                HttpUtils.getHttpUtils().updateAccount(operateType, account, defaultState, FragmentUpdateAccount.this);
                            }
                        })
                        .setNegativeButton(R.string.cancel, null)
                        .create().show();
                break;
        }
        return super.onMenuItemClick(item);
    }

    @Override
    public void onNetworkResponse(int requestType, NetworkResponse2 response) {
        super.onNetworkResponse(requestType, response);
        int code = response.getCode();
        if (activity != null) {
            if (code == 0) {//请求成功
                switch (requestType) {
                    case 1:
                        dismissLoading();
                        // The user is reloaded with getLoginUser, and then the new name, read back
                        // from the edit text, is set on it. With no user, the toast and back
                        // navigation are skipped.
                        loginUser = getLoginUser();
                        if (loginUser != null && loginUser.getUser() != null) {
                            if (toolbar != null && toolbar.getMenu() != null && toolbar.getMenu().getItem(0) != null) {
                                toolbar.getMenu().getItem(0).setEnabled(true);
                            }
                            MessageHelper.getInstance().showToast(activity, "账户名称修改成功", Toast.LENGTH_SHORT);
                            loginUser.getUser().setAccount(accountEditText.getText().toString());
                            if (activity != null) {
                                activity.onBackPressed();
                            }
                        }
                        break;

                    default:
                        break;
                }
            } else {
                // On failure the menu item is re-enabled so the user can retry. A fixed failure
                // toast is shown rather than a text chosen by the response code.
                switch (requestType) {
                    case 1:
                        dismissLoading();
                        if (toolbar != null && toolbar.getMenu() != null && toolbar.getMenu().getItem(0) != null) {
                            toolbar.getMenu().getItem(0).setEnabled(true);
                        }
                        MessageHelper.getInstance().showToast(activity, "账户名称修改失败", Toast.LENGTH_SHORT);
                        break;

                    default:
                        break;
                }
            }
        }
    }
}
