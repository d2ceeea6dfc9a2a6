/*
 * Lists the banks supported for card type "0", asking for page 1 with a page size of 50 in one
 * POST to getSupportBank once the activity exists. The reply is matched by api id in
 * onRequestSuccess, stored in bankList and passed to setupAdapter. That method attaches a
 * BankCardAdapter only when the adapter is missing or the current view does not hold it.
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

public class FragmentDebitCardList extends FragmentBaseCompat {

    public static Fragment newInstance() {
        return new FragmentDebitCardList();
    }

    private HttpRequester apiRequest;

    private RecyclerView recyclerView;

    private BankCardAdapter adapter;

    private List<ResSupportBankObj> bankList;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reuses the credit card list layout; its root must be a RecyclerView for this cast to
        // hold.
        recyclerView = (RecyclerView) inflater.inflate(R.layout.layout_credit_card_list_fragment, container, false);
        return recyclerView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        apiRequest = new HttpRequester(this);
        ReqOnlinePaymentObj reqOnlinePaymentObj = new ReqOnlinePaymentObj();
        // Card type "0" and page size "50" are the only request values that differ from the credit
        // card list.
        reqOnlinePaymentObj.setCardType("0");
        reqOnlinePaymentObj.setPageSize("50");
        reqOnlinePaymentObj.setPageIndex("1");
        apiRequest.POST("v1.0/onlinePay/getSupportBank", reqOnlinePaymentObj);
    }

    @Override
    public void onRequestSuccess(String apiId, ResObj response, boolean busy) {
        super.onRequestSuccess(apiId, response, busy);

        // Only a zero response code leads to the loading dialog being dismissed and the list being
        // shown.
        if (response.getCode() == 0) {
            switch (apiId) {
                case "v1.0/onlinePay/getSupportBank":
                    dissmissLoadingDialog();
                    // A reply whose data is not a List leaves bankList unchanged, so on the first
                    // reply setupAdapter builds an adapter over null.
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

        // The adapter is built once per view; later replies on the same view do not refresh the
        // list.
        if (adapter == null || recyclerView.getAdapter() != adapter) {
            // The adapter holds the list reference taken from this reply; a fresh view from
            // onCreateView has no adapter, which makes the second test true again.
            adapter = new BankCardAdapter(bankList);
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    protected boolean isPagingEnabled() {
        return false;
    }
}
