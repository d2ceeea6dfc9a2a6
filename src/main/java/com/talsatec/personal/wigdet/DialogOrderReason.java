/*
 * Shows a dialog that lists order reasons, lets the user pick one and passes the choice to a
 * positive-button callback. setupViews inflates the layout, binds fields through ButterKnife and
 * fills a RecyclerView whose ReasonAdapter shares selectedReason and selectedHolder with the
 * dialog. An item click records the choice, swaps the selection images and enables the positive
 * button, and binding a row restores the image for the chosen reason. Picking the reason whose
 * text equals the fixed string compared in both places reveals otherReasonEditText, and the
 * positive click then sends a new OrderReason built from the typed text. The dialog does not
 * dismiss itself; the callbacks receive it.
 */
package com.talsatec.personal.wigdet;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talsatec.personal.R;
import com.talsatec.personal.util.MessageHelper;
import com.talsatec.personal.model.OrderReason;
import com.talsatec.personal.ui.customeview.DividerItemDecoration;
import com.talsatec.personal.ui.customeview.LoadImageView;

import java.util.ArrayList;
import java.util.List;

public class DialogOrderReason extends BaseDialog {

    private PositiveButtonListener positiveListener;
    private NegativeButtonListener negativeListener;

    /**
     * Receives the dialog and the chosen reason, or a new OrderReason holding typed text.
     */
    public interface PositiveButtonListener {
        void onPositiveButtonClick(Dialog dialog, OrderReason selectedReason);
    }

    public interface NegativeButtonListener {
        void oNegativeButtonClick(Dialog dialog);
    }

    @BindView(R.id.title)
    TextView title;

    @BindView(R.id.btnPositive)
    Button btnPositive;

    @BindView(R.id.btnNegative)
    Button btnNegative;

    @BindView(R.id.otherReasonEditText)
    EditText otherReasonEditText;

    /**
     * Kept for the adapter's LayoutInflater, resource lookups and toasts.
     */
    private Context context;

    /**
     * Set by item clicks and null until the first one; it is compared by reference, not with
     * equals.
     */
    OrderReason selectedReason;
    /**
     * Holder that currently shows the selected image, so the next click can unmark it; it is also
     * updated on bind because holders are recycled.
     */
    ReasonViewHolder selectedHolder;

    /**
     * This constructor sets context, which ReasonAdapter needs for LayoutInflater. It starts with
     * an empty reason list.
     */
    public DialogOrderReason(Context context) {
        super(context);

        this.context = context;
        // The title is null here, so the title view shows no text.
        setupViews(null, new ArrayList<OrderReason>());
    }

    public DialogOrderReason(Context context, String title, List<OrderReason> reasons, PositiveButtonListener positiveListener, NegativeButtonListener negativeListener) {
        super(context);

        this.context = context;

        // Views are built before the listeners are stored; either listener may stay null, and the
        // matching button then does nothing.
        setupViews(title, reasons);
        setOnPostitiveButtonClickListener(positiveListener);
        setOnNegativeButtonClickListener(negativeListener);
    }

    private void setupViews(String title, List<OrderReason> reasons) {
        setContentView(R.layout.dialog_order_cancel_layout);
        // Must follow setContentView, because binding looks the views up in the dialog's content
        // and throws if a required one is missing.
        ButterKnife.bind(this);

        this.title.setText(title);

        // The list has no bound field, so it is looked up directly; this also needs the content
        // view to be set already.
        RecyclerView reasonRecyclerView = ButterKnife.findById(this, R.id.reasonRecyclerView);
        reasonRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        reasonRecyclerView.setAdapter(new ReasonAdapter(reasons));
        reasonRecyclerView.addItemDecoration(new DividerItemDecoration(
                getContext().getResources().getDrawable(R.drawable.recycler_view_divider)));

        // Stays hidden until the fixed-string reason is clicked.
        otherReasonEditText.setVisibility(View.GONE);

        // Disabled until an item click sets selectedReason, which keeps the positive branch below
        // from reading a null selection.
        btnPositive.setEnabled(false);
        btnNegative.setEnabled(true);
    }

    public void setOnPostitiveButtonClickListener(PositiveButtonListener listener){
        positiveListener = listener;
    }

    public void setOnNegativeButtonClickListener(NegativeButtonListener listener){
        negativeListener = listener;
    }

    @OnClick({R.id.btnPositive, R.id.btnNegative})
    public void onClickByButterKnife(View view) {
        switch (view.getId()) {
            case R.id.btnPositive:
                if (positiveListener != null) {
                    // With the fixed reason selected, typed text is required: a blank field shows
                    // a toast and returns without calling the listener, leaving the dialog open.
                    if (selectedReason.getReason().equals("其它原因")) {
                        String otherReason = otherReasonEditText.getText().toString();
                        if (TextUtils.isEmpty(otherReason)) {
                            MessageHelper.getInstance().showToast(context, "请输入其它原因");
                            return;
                        }

                        // Replaces the selection with the typed text, so the listener never
                        // receives the fixed reason itself.
                        selectedReason = new OrderReason(otherReason);
                    }

                    positiveListener.onPositiveButtonClick(this, selectedReason);
                }
                break;
            case R.id.btnNegative:
                if (negativeListener != null) {
                    negativeListener.oNegativeButtonClick(this);
                }
                break;
        }
    }

    /**
     * Builds one row per reason and shares the dialog's selection fields, so it must be an inner
     * class of this dialog.
     */
    class ReasonAdapter extends RecyclerView.Adapter {

        private List<OrderReason> reasons;

        ReasonAdapter(List<OrderReason> reasons) {
            this.reasons = reasons;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ReasonViewHolder(LayoutInflater.from(context)
                    .inflate(R.layout.dialog_order_reason_layout, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            if (viewHolder == null) {
                return;
            }

            // Uses the holder's adapter position instead of the position argument; a holder
            // without one (-1) or with an index past the list end is left unbound.
            final int pos = viewHolder.getAdapterPosition();
            if (pos < 0 || pos >= reasons.size()) {
                return;
            }

            final ReasonViewHolder reasonViewHolder = (ReasonViewHolder) viewHolder;

            final OrderReason reason = reasons.get(pos);
            // The listener captures this bind's reason and holder, so rebinding a recycled holder
            // replaces it with the new item's listener.
            reasonViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only the fixed reason shows the text field; any other choice hides it again
                    // but keeps the typed text.
                    if (reason.getReason().equals("其它原因")) {
                        otherReasonEditText.setVisibility(View.VISIBLE);
                    } else {
                        otherReasonEditText.setVisibility(View.GONE);
                    }

                    // Clicking the reason that is already selected changes nothing beyond the
                    // field's visibility.
                    if (selectedReason != reason) {
                        if (selectedHolder != null) {
                            // Only the previously selected holder is unmarked. Other holders get
                            // their image from the current choice when they are bound.
                            selectedHolder.imageView.setBackgroundResource(R.drawable.order_cancel_reason_unselect);
                        }

                        selectedReason = reason;
                        selectedHolder = reasonViewHolder;
                        reasonViewHolder.imageView.setBackgroundResource(R.drawable.order_cancel_reason_selected);


                        // On each change of selection both buttons get the red style and white
                        // text, and nothing in this class reverts them.
                        btnPositive.setBackgroundResource(R.drawable.btn_red_selector);
                        btnNegative.setBackgroundResource(R.drawable.btn_red_selector);

                        btnPositive.setEnabled(true);
                        btnNegative.setEnabled(true);

                        btnPositive.setTextColor(context.getResources().getColor(R.color.white));
                        btnNegative.setTextColor(context.getResources().getColor(R.color.white));
                    }
                }
            });

            if (reason != null) {
                reasonViewHolder.reasonTextView.setText(reason.getReason());
            }

            // A null reason always shows as unselected, even while selectedReason is also null.
            if (reason != null && reason == selectedReason) {
                selectedHolder = reasonViewHolder;
                reasonViewHolder.imageView.setBackgroundResource(R.drawable.order_cancel_reason_selected);
            } else {
                reasonViewHolder.imageView.setBackgroundResource(R.drawable.order_cancel_reason_unselect);
            }
        }

        @Override
        public int getItemCount() {
            // The row count follows the list, so an empty list shows no rows and the positive
            // button stays disabled.
            return reasons.size();
        }
    }

    class ReasonViewHolder extends RecyclerView.ViewHolder {
        LoadImageView imageView;
        TextView reasonTextView;

        /**
         * Looks up the image and text once per inflated row, so later binds reuse them.
         */
        ReasonViewHolder(View itemView) {
            super(itemView);

            imageView = (LoadImageView) itemView.findViewById(R.id.selectImageView);
            reasonTextView = (TextView) itemView.findViewById(R.id.reasonTextView);
        }
    }
}
