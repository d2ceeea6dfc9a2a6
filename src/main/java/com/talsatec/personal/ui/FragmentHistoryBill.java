package com.talsatec.personal.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.talsatec.personal.R;

/**
 * 历史账单（FRAGMENT_IDS.PURSE_OLD）：旧版钱包的各类流水（v1.0/wallet/findMoneyLogs），
 * 每行打开对应类型的 FragmentBill。
 */
public class FragmentHistoryBill extends FragmentBase implements AdapterView.OnItemClickListener {

    /**
     * FragmentBill 的账单类型，与下面的行一一对应
     */
    private static final int[] BILL_TYPES = {2, 3, 4, 5, 6};

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_history_bill, container, false);
        return fragmentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        String[] titles = {
                getString(R.string.share_bonus_detail),
                getString(R.string.withdraw_detail),
                getString(R.string.consumer_detail),
                getString(R.string.refund_detail),
                getString(R.string.gold_cashback)
        };
        ListView listView = (ListView) fragmentView.findViewById(R.id.historyBillListView);
        listView.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, titles));
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onResume() {
        if (!isHidden() && toolbarConfig != null) {
            toolbarConfig.title = getString(R.string.history_bill);
        }
        super.onResume();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FragmentBill fragmentBill = FragmentBill.newInstance(BILL_TYPES[position]);
        setFragmentNext(fragmentBill);
        addFragment(R.id.activityMyAccountContainer, fragmentBill);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbarNavigation:
                if (previousFragment != null) {
                    showFragment(previousFragment, true);
                } else {
                    super.onClick(view);
                }
                break;
            default:
                break;
        }
    }
}
