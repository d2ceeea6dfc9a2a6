/*
 * Shows a full-screen translucent dialog that lists the session's saved cards, followed by one
 * extra row for choosing another card. The adapter reads the card list and the session's bank
 * config each time it binds a row. It labels suspended or blocked cards and disables their rows.
 * Row clicks go to SelectItemListener and clicks on the outer container go to
 * CancelButtonListener, and each of them is created with this dialog.
 */
package com.zenbevio.secure.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbevio.secure.model.ConfigHolder;
import com.zenbevio.secure.model.PageConfig;
import com.zenbevio.secure.resources.CardListItemLayout;
import com.zenbevio.secure.resources.CardListLayout;
import com.zenbevio.secure.resources.ResourceTables.IdRes;
import com.zenbevio.secure.resources.ResourceTables.StringRes;
import com.zenbevio.secure.util.BankListCache;

import java.util.List;
import java.util.Locale;

public class CardListDialog extends Dialog {

    private final Context context;
    private List cards;
    private ConfigHolder session;
    CardListAdapter adapter;
    private ListView listView;
    private View container;
    CardListListener listener;

    public View cardView;

    public CardListDialog(Context context, ConfigHolder session, CardListListener listener) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        // Sets the window's dim amount to 0.47 on a 0-to-1 scale.
        getWindow().getAttributes().dimAmount = 0.47f;
        this.context = context;
        // Keeps a reference to the session's card list, so the adapter binds whatever that list
        // holds.
        this.cards = session.getPayData().cards;
        this.session = session;
        this.listener = listener;
        initViews();
    }

    private void initViews() {
        container = new CardListLayout(context);
        cardView = container.findViewById(IdRes.cardPanel);
        listView = (ListView) container.findViewById(IdRes.cardListView);

        container.setOnClickListener(new CancelButtonListener(this));
        adapter = new CardListAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new SelectItemListener(this));
    }

    private void refresh() {
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        refresh();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the whole window, so the outer container with its click listener covers the area
        // around the card panel.
        setContentView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    class CardListAdapter extends BaseAdapter {

        private void bindView(CardViewHolder view, int position, PageConfig card) {
            // A null card means the extra last row, which is shown with the other-card text and no
            // status label.
            if (card != null) {
                // Suspension is checked first, so a card that is both suspended and blocked shows
                // the suspension label.
                if (BankListCache.isBankSuspended(session.getBankConfig(), card)) {
                    view.cardTypeView.setVisibility(View.VISIBLE);
                    view.cardTypeView.setText(StringRes.suspension);
                } else if (BankListCache.isBlocked(card)) {
                    view.cardTypeView.setVisibility(View.VISIBLE);
                    view.cardTypeView.setText(StringRes.ban);
                } else {
                    view.cardTypeView.setVisibility(View.GONE);
                }
                view.cardNameView.setText(formatCard(card));
            } else {
                view.cardTypeView.setVisibility(View.GONE);
                view.cardNameView.setText(StringRes.otherCard);
            }
            // The name view is greyed out by the same rule that isEnabled applies to the row.
            view.cardNameView.setEnabled(isEnabled(position));
        }

        private String formatCard(PageConfig page) {
            // cardType "1" picks the dcard label and any other value picks ccard; cardType and
            // cardNo must be non-null. Example: a ten-digit number ending in 1234 is shown as
            // 1234, while a number shorter than four digits is shown whole.
            String t = StringRes.ccard;
            if (page.cardType.equals("1")) {
                t = StringRes.dcard;
            }
            String code = page.cardNo;
            if (code.length() >= 4) {
                code = code.substring(code.length() - 4);
            }
            return String.format(Locale.getDefault(), StringRes.format_card, page.bankName, t, code);
        }

        public PageConfig getCardAt(int position) {
            // Returns null for a negative index, for an index past the last card and for a null
            // list; the extra row at position cards.size() takes the null path.
            if (cards == null || position < 0 || position >= cards.size()) {
                return null;
            } else {
                return (PageConfig) cards.get(position);
            }
        }

        @Override
        public int getCount() {
            // Example: three cards give a count of 4, and position 3 is the extra row. A null list
            // gives 0, with no extra row either.
            return cards == null ? 0 : cards.size() + 1; // 加一个为其他银行的选项
        }

        @Override
        public Object getItem(int position) {
            return getCardAt(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PageConfig card = getCardAt(position);
            View v = null;
            CardListAdapter.CardViewHolder holder = null;
            // Rows are recycled. A new row layout gets a holder stored as its tag, and a reused
            // row gets that holder back instead of repeating the view lookups.
            if (convertView == null) {
                v = new CardListItemLayout(context);
                holder = new CardListAdapter.CardViewHolder(v);
                v.setTag(holder);
            } else {
                v = convertView;
                holder = (CardListAdapter.CardViewHolder) v.getTag();
            }

            bindView(holder, position, card);
            return v;
        }

        @Override
        public boolean isEnabled(int position) {
            PageConfig card = getCardAt(position);
            // The extra row with a null card is always enabled; a card row is disabled when the
            // card is blocked or its bank is suspended.
            if (card == null || (!BankListCache.isBlocked(card) && !BankListCache.isBankSuspended(session.getBankConfig(), card))) {
                return true;
            } else {
                return false;
            }
        }

        class CardViewHolder {
            TextView cardNameView;
            TextView cardTypeView;

            public CardViewHolder(View v) {
                cardNameView = (TextView) v.findViewById(IdRes.cardName);
                cardTypeView = (TextView) v.findViewById(IdRes.cardStatus);
            }
        }
    }

    public interface CardListListener {
        public void onSelect(PageConfig page);

        public void onSelectOther();
    }

}
