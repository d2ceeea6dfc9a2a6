/*
 * Shows the banks supported for card type "1" in a RecyclerView. Once the activity exists, it
 * posts one getSupportBank request for page 1 with a page size of 20. The reply is matched by its
 * api id in onRequestSuccess, stored in bankList and handed to setupAdapter. That method compares
 * the adapter field with the current view's adapter, so a recreated view gets an adapter while a
 * live one keeps its first.
 */
package com.talsatec.personal.opt.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talsatec.personal.R;
import com.talsatec.personal.api.HttpRequester;
import com.talsatec.personal.fragment.FragmentBaseCompat;
import com.talsatec.personal.model.request.ReqOnlinePaymentObj;
import com.talsatec.personal.model.response.ResObj;
import com.talsatec.personal.model.response.ResSupportBankObj;
import com.talsatec.personal.opt.adapter.BankCardAdapter;

import java.util.List;

/**
 * Fragment – 信用卡列表
 */
public class FragmentCreditCardList extends FragmentBaseCompat {

    public static Fragment newInstance() {
        return new FragmentCreditCardList();
    }

    private HttpRequester apiRequest;

    private RecyclerView recyclerView;

    private BankCardAdapter adapter;

    private List<ResSupportBankObj> bankList;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout's root must itself be a RecyclerView, or this cast throws.
        recyclerView = (RecyclerView) inflater.inflate(R.layout.layout_credit_card_list_fragment, container, false);
        return recyclerView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The requester is built with this fragment, whose onRequestSuccess below matches the
        // reply by the same api string.
        apiRequest = new HttpRequester(this);
        ReqOnlinePaymentObj reqOnlinePaymentObj = new ReqOnlinePaymentObj();
        reqOnlinePaymentObj.setCardType("1");
        reqOnlinePaymentObj.setPageSize("20");
        reqOnlinePaymentObj.setPageIndex("1");
        apiRequest.POST("v1.0/onlinePay/getSupportBank", reqOnlinePaymentObj);
    }

    @Override
    public void onRequestSuccess(String apiId, ResObj response, boolean busy) {
        super.onRequestSuccess(apiId, response, busy);

        // Replies with a non-zero code are ignored here, so the list is not shown for them.
        if (response.getCode() == 0) {
            switch (apiId) {
                case "v1.0/onlinePay/getSupportBank":
                    dissmissLoadingDialog();
                    // If the data is not a List, bankList keeps its earlier value (null before the
                    // first reply), and setupAdapter still runs.
                    if ((response.getData() instanceof List)) {
                        bankList = (List<ResSupportBankObj>) response.getData();
                    }
                    setupAdapter();
                    break;
            }
        }
    }

    @Override
    public void onRequestError(String apiId, int stateCode, String errorMsg) {
        super.onRequestError(apiId, stateCode, errorMsg);
    }

    /**
    * 调整适配器
    * param : []
    * return: void
    **/
    private void setupAdapter() {

        // The adapter is created once per view; a second reply on the same view leaves the first
        // list on screen.
        if (adapter == null || recyclerView.getAdapter() != adapter) {
            // A new RecyclerView from onCreateView has no adapter, so the second test is true
            // again after the view is recreated and the adapter is rebuilt.
            adapter = new BankCardAdapter(bankList);
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    protected boolean isPagingEnabled() {
        return false;
    }
}
