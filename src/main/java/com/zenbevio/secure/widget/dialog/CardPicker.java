/*
 * Shows a bank picker inside an ActionDialog. A radio group switches between two bank lists, and a
 * list view is bound to one shared static adapter. The static banks list and cardAdapter hold the
 * state of the open picker, and each show() replaces them. show() picks the starting list from the
 * current card's type and the list sizes, and it hides the tabs when only one list is usable.
 */
package com.zenbevio.secure.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.zenbevio.secure.adapter.BankItemAdapter;
import com.zenbevio.secure.model.CardItem;
import com.zenbevio.secure.resources.CardPickerLayout;
import com.zenbevio.secure.resources.ResourceTables.IdRes;

import java.util.List;

public class CardPicker {

    public interface CardSelectListener {
        void onSelect(CardItem card);
    }

    static BankItemAdapter cardAdapter;

    /** the banks listed in the open picker */
    private static List<CardItem> banks;

    /** lists these banks in the open picker */
    static void setBanks(List<CardItem> items) {
        banks = items;
        if (cardAdapter != null) {
            cardAdapter.setItems(items);
        }
    }

    /** the bank at this row of the open picker */
    static CardItem getBank(int position) {
        // Throws if no list has been set yet or if the position is out of range.
        return banks.get(position);
    }

    public static void show(Context context, List items, List other, CardItem card, final CardSelectListener listener) {

        View v = new CardPickerLayout(context);
        final RadioGroup group = (RadioGroup) v.findViewById(IdRes.cardTypeGroup);
        final ListView listView = (ListView) v.findViewById(IdRes.cardList);

        final ActionDialog dlg = new ActionDialog(context);
        // The adapter must exist before the setBanks calls below; otherwise they would only store
        // the list and the list view would stay empty.
        cardAdapter = new BankItemAdapter(context);
        cardAdapter.setSelected(card);
        listView.setAdapter(cardAdapter);
        listView.setOnItemClickListener(new BankItemClickListener(listener, dlg));

        group.setOnCheckedChangeListener(new CardTypeCheckedListener(items, other));

        // A current card of type "0" opens on the other tab, and if the default list is non-null
        // but empty the tabs are hidden because only the other list remains. Every other case
        // shows the default list, unless that list is empty and the other list has entries.
        if (card != null && card.cardType.equals("0")) {
            setBanks(other);
            group.check(IdRes.tabOther);

            if (items != null && items.size() == 0) {
                group.setVisibility(View.GONE);
            }
        } else {
            if (items != null && items.size() == 0 && other != null && other.size() > 0) {
                setBanks(other);
                group.setVisibility(View.GONE);
            } else {
                setBanks(items);
                group.check(IdRes.tabDefault);
            }
        }

        dlg.view(v);
        // title(0) hides the title bar, and show() is called on the dialog that title() returns.
        dlg.title(0).show();
    }
}
