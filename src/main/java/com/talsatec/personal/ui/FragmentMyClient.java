/*
 * Shows who invited the current user and how large the user's team is, and lets a user with no
 * inviter register one by phone number. onActivityCreated creates the HttpRequester and calls
 * loadingStarted. The onDataLoad override reads the cached inviter code and issues the inviter
 * lookup, but only when a code is cached, followed by the team query. Every reply lands in
 * onRequestSuccess and is dispatched on the request path. The inviter User it returns is kept in
 * the inviter field, so a later tap on the head image can open that user's detail page. A
 * successful add stores the new code in the cache, so the next load finds it.
 */
package com.talsatec.personal.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.talsatec.personal.R;
import com.talsatec.personal.api.HttpRequester;
import com.talsatec.personal.cache.CacheManager;
import com.talsatec.personal.constant.Constants;
import com.talsatec.personal.fragment.FragmentBaseCompat;
import com.talsatec.personal.model.User;
import com.talsatec.personal.model.request.ReqAddInvitorObj;
import com.talsatec.personal.model.response.ResObj;
import com.talsatec.personal.opt.ui.activity.ActivityStoreDetail;
import com.talsatec.personal.thirdparty.fragmentbinding.ViewInjector;
import com.talsatec.personal.ui.customeview.LoadImageView;
import com.talsatec.personal.util.MessageHelper;
import com.talsatec.personal.util.StringUtils;

import java.util.HashMap;

/**
 * 我的客户
 */
public class FragmentMyClient extends FragmentBaseCompat {
    @BindView(R.id.headImageView)
    LoadImageView headImageView;
    @BindView(R.id.noInviterContainer)
    LinearLayout noInviterContainer;
    @BindView(R.id.inputInviterNumberEditText)
    EditText inputInviterNumberEditText;
    @BindView(R.id.addInvaterBtn)
    Button addInvaterBtn;
    @BindView(R.id.inviterContainer)
    LinearLayout inviterContainer;
    @BindView(R.id.inviterNameTextView)
    TextView inviterNameTextView;
    @BindView(R.id.clientNumberTextView)
    TextView clientNumberTextView;

    /**
     * The request paths passed to this requester are the same strings that onRequestSuccess
     * switches on, so a path must match in both places.
     */
    private HttpRequester presenter;
    /**
     * Read from the cache under "invitor_code" on every load. When it is null or empty, the
     * inviter lookup is skipped and only the team query runs.
     */
    private String inviterCode;
    /**
     * Set by a successful lookup or add reply. While it is null, tapping the head image does
     * nothing.
     */
    private User inviter;

    public FragmentMyClient() {
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated without attaching it to the container. ViewInjector then binds the
        // @BindView fields and the click and text handlers before the view is returned.
        View view = inflater.inflate(R.layout.fragment_my_client, container, false);
        new ViewInjector(this, this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Created before loadingStarted because onDataLoad and the click handlers all send their
        // requests through it.
        presenter = new HttpRequester(this);

        loadingStarted();
    }

    @Override
    protected boolean isLazyLoad() {
        // Returning true marks this fragment for lazy loading in FragmentBaseCompat.
        return true;
    }

    @Override
    public void onDataLoad() {
        // Re-read on every load, so a code cached by a successful add request is picked up the
        // next time.
        inviterCode = (String) CacheManager.sharedInstance().get("invitor_code");

        // The blocking dialog is shown only when getCurrOper returns 2. onRequestSuccess dismisses
        // it in every case.
        if (getCurrOper() == 2)
            showLoadingDialog();

        requestInviterAndTeam();
    }

    private void requestInviterAndTeam() {
        // Without a cached code there is no inviter to fetch. The team query below still runs
        // unconditionally.
        if (!TextUtils.isEmpty(inviterCode))
            presenter.GET("v1.0/user/getByViscode", true, inviterCode);

        presenter.GET("v1.1/user/getMyTeam", true);
    }

    @Override
    public void onRequestSuccess(String requestID, ResObj response, boolean isOfflineData) {
        super.onRequestSuccess(requestID, response, isOfflineData);

        // Loading is ended and the dialog dismissed for every reply, whatever its result code,
        // before any branch runs.
        loadingFinished();
        dissmissLoadingDialog();

        // Only replies carrying CODE_SUCCESS reach the first switch. Every other code goes to the
        // else branch, which acts on getUser alone.
        if (ResObj.CODE_SUCCESS == response.getCode()) {
            switch (requestID) {
                case "v1.0/user/addVistUserCode":
                    if (response.getData() instanceof User) {
                        //add success
                        User newInviter = (User) response.getData();
                        inviter = newInviter;

                        // Caching the new inviter's code makes the next onDataLoad fetch this
                        // inviter through getByViscode.
                        CacheManager.sharedInstance().put("invitor_code", newInviter.getVistCode());

                        headImageView.setUriRoundCornerImage(newInviter.getHeadimg(), 31);
                        inviterNameTextView.setText(newInviter.getNickname());

                        // Showing the inviter panel and hiding the input panel switches the screen
                        // from the add form to the inviter view.
                        inviterContainer.setVisibility(View.VISIBLE);
                        noInviterContainer.setVisibility(View.GONE);
                    }

                    break;
                case "v1.0/user/getByViscode":
                    if (response.getData() instanceof User) {
                        User user = (User) response.getData();
                        inviter = user;

                        inviterContainer.setVisibility(View.VISIBLE);
                        noInviterContainer.setVisibility(View.GONE);

                        headImageView.setUriRoundCornerImage(user.getHeadimg(), 31);
                        inviterNameTextView.setText(user.getNickname());
                    }

                    break;
                case "v1.1/user/getMyTeam":
                    // Team sizes arrive as a map with the keys "one", "two" and "three", and the
                    // text shows their sum.
                    if (response.getData() instanceof HashMap) {
                        HashMap teamInfo = (HashMap) response.getData();

                        try {
                            // Appending "" turns any value into text before parsing, so {one: 3,
                            // two: 5, three: 1} shows 9. A missing key becomes the text "null",
                            // throws NumberFormatException and is shown as 0.
                            int firGroupSize = Integer.parseInt(teamInfo.get("one") + "");
                            int secGroupSize = Integer.parseInt(teamInfo.get("two") + "");
                            int hirGroupSize = Integer.parseInt(teamInfo.get("three") + "");

                            int teamTotal = firGroupSize + secGroupSize + hirGroupSize;

                            clientNumberTextView.setText(teamTotal + "");

                        } catch (NumberFormatException e) {
                            e.printStackTrace();

                            clientNumberTextView.setText("0");
                        }

                    }

                    break;
            }

        } else {
            // A getUser reply reaches this branch after a head-image tap on an inviter of user
            // type 2. Its result code selects which detail screen opens.
            switch (requestID) {
                case "v1.1/user/getUser":
                    switch (response.getCode()) {
                        case 100082:
                            // For code 100082, the static storeFlag is set and ActivityStoreDetail
                            // is started with the inviter's id, name and head image as extras.
                            ActivityStoreDetail.storeFlag = 1;
                            Intent intent = new Intent(getActivity(), ActivityStoreDetail.class);
                            intent.putExtra("seller_id", inviter.getDmId());
                            intent.putExtra("seller_name", inviter.getNickname());
                            intent.putExtra("seller_headImg", inviter.getHeadimg());
                            startActivity(intent);
                            break;
                        case 100083:
                            // For code 100083, the inviter is handed over through static fields of
                            // FragmentSellerAccountDetail. ActivityDaDongmen is then started,
                            // naming that fragment as the one to open.
                            FragmentSellerAccountDetail.userId = inviter.getDmId();
                            FragmentSellerAccountDetail.pageFlag = 1;
                            FragmentSellerAccountDetail.title = inviter.getNickname();
                            Intent intent1 = new Intent(getActivity(), ActivityDaDongmen.class);
                            intent1.putExtra("beingOpenedFragmentID", Constants.FRAGMENT_IDS.SELLER_ACCOUNT_DETAIL);
                            startActivity(intent1);
                            break;
                    }
                    break;
            }

        }
    }

    @Override
    public void onRequestError(String requestID, int errorCode, String errorMsg) {
        super.onRequestError(requestID, errorCode, errorMsg);

        // A failed request only dismisses the loading dialog. No screen state is changed.
        dissmissLoadingDialog();
    }

    @OnTextChanged(value = R.id.inputInviterNumberEditText, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void afterTextChangedByButterKnife(Editable editable) {
        // An empty field disables the button. The phone-number check happens later, in the click
        // handler.
        addInvaterBtn.setEnabled(!TextUtils.isEmpty(editable.toString()));
    }

    @OnClick({R.id.backBtn, R.id.addInvaterBtn, R.id.myClientTextView , R.id.headImageView})
    public void onClickByButterknife(View v) {
        switch (v.getId()) {
            case R.id.backBtn:
                pop();
                break;
            case R.id.headImageView:
                if (inviter != null) {
                    // Type 1 opens the person account page directly. Type 2 first sends getUser,
                    // whose reply chooses the screen. Any other type is ignored.
                    switch (inviter.getUserType()) {
                        case 1:
                            FragmentPersonAccountDetail.dmId = inviter.getDmId();
                            Intent intent =new Intent(getActivity(),ActivityMyAccount.class);
                            intent.putExtra("beingOpenedFragmentID",Constants.FRAGMENT_IDS.PERSON_ACCOUNT_DETAIL);
                            startActivity(intent);
                            break;
                        case 2:
                            showLoadingDialog();
                            presenter.GET("v1.1/user/getUser",true,inviter.getDmId() + "");
                            break;
                    }
                }

                break;
            case R.id.addInvaterBtn:
                String invitorNumber = inputInviterNumberEditText.getText().toString();
                // Invalid input shows a toast and returns without sending a request, so the form
                // keeps its text.
                if (!StringUtils.isValidatePhoneNumber(invitorNumber)) {
                    MessageHelper.getInstance().showToast(getActivity(), R.string.please_input_correct_phone);
                    return;
                }

                //post
                ReqAddInvitorObj reqAddInvitorObj = new ReqAddInvitorObj();
                reqAddInvitorObj.setCode(invitorNumber);

                showLoadingDialog();

                // The reply arrives under "v1.0/user/addVistUserCode", which switches the screen
                // to the inviter panel.
                presenter.POST("v1.0/user/addVistUserCode", reqAddInvitorObj);
                break;

            case R.id.myClientTextView:
                push(FragmentMyClientList.class);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // Only calls through to the base class; the bindings are not released here.
        super.onDestroyView();
    }
}
