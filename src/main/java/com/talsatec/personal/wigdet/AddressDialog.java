/*
 * A two-button alert dialog whose title and button texts are written into views taken from its
 * layout. Every constructor calls initViews first, because setTitle and the button setters write
 * straight into those views and would hit null views before it. Both buttons send their clicks to
 * onClick, which finds the stored listener for the clicked button and calls it if one is set. The
 * dialog never dismisses itself, so each listener decides when it closes.
 */
package com.talsatec.personal.wigdet;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talsatec.personal.R;

/**
 * Just alert mention
 * Two button :cancel and confirm
 */

public class AddressDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Confirm title
     */
    private TextView titleView;

    /**
     * Confirm action button.
     */
    private Button positiveButton;

    /**
     * Cancel or negative action button.
     */
    private Button negativeButton;


    /**
     * Called on a positive-button click; when null, the click does nothing.
     */
    private AddressPositiveListener positiveListener;

    /**
     * Receives this dialog on a negative-button click and has to dismiss it itself; when null, the
     * click has no effect and the dialog stays open.
     */
    private AddressNegativeListener negativeListener;

    public AddressDialog(Context context) {
        super(context);
        initViews();
    }

    public AddressDialog(Context context, String title) {
        super(context);
        initViews();
        setTitle(title);
    }

    public AddressDialog(Context context, String title, AddressPositiveListener positiveListener, AddressNegativeListener negativeListener) {
        super(context);
        initViews();
        setTitle(title);
        setOnPostitiveButtonClickListener(positiveListener);
        setOnNegativeButtonClickListener(negativeListener);
    }

    /**
     * The negative text comes before the positive text in the parameter list. The positive button
     * here only dismisses the dialog, and the given negative listener handles the other button.
     */
    public AddressDialog(Context context, String negativeText, String positiveText, String title, AddressNegativeListener negativeListener) {
        super(context);
        initViews();
        setTitle(title);
        setPositiveButtonText(positiveText);
        setNegativeButtonText(negativeText);
        setOnPostitiveButtonClickListener(new AddressPositiveListener(){
            @Override
            public void onPositiveButtonClick() {
                AddressDialog.this.dismiss();
            }

        });
        setOnNegativeButtonClickListener(negativeListener);
    }

    /**
     * Has to run before any setter, because setContentView creates the views that findViewById
     * then looks up in this dialog's layout.
     */
    private void initViews() {
        setContentView(R.layout.dialog_address_mention_layout);
        titleView = (TextView) findViewById(R.id.title);
        positiveButton = (Button) findViewById(R.id.btnPositive);
        negativeButton = (Button) findViewById(R.id.btnNegative);

        positiveButton.setOnClickListener(this);
        negativeButton.setOnClickListener(this);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setButtonTextColor(int color) {
        if (positiveButton != null)
            positiveButton.setTextColor(color);
        if (negativeButton != null)
            negativeButton.setTextColor(color);
    }

    public void setPositiveButtonText(String text) {
        positiveButton.setText(text);
    }

    public void setNegativeButtonText(String text) {
        negativeButton.setText(text);
    }

    public void setOnPostitiveButtonClickListener(AddressPositiveListener positiveListener) {
        this.positiveListener = positiveListener;
    }

    public void setOnNegativeButtonClickListener(AddressNegativeListener negativeListener) {
        this.negativeListener = negativeListener;
    }

    /**
     * Dispatches by view id, so only the two buttons wired in initViews reach a listener; any
     * other id falls to default and is ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnPositive:
                if(this.positiveListener!=null){
                    this.positiveListener.onPositiveButtonClick();
                }
                break;
            case R.id.btnNegative:
            	 if(this.negativeListener!=null){
            		 this.negativeListener.oNegativeButtonClick(AddressDialog.this);
            	 }
                break;
            default:
                break;
        }
    }

    /**
     * CONFIRM button click listener.
     */
    public interface AddressPositiveListener {
        void onPositiveButtonClick();
    }

    /**
     * <p>CANCEl button click listener.</p>
     * NOTE:If set negative listener, must 'dismiss' by yourself.
     */
    public interface AddressNegativeListener {
        void oNegativeButtonClick(AddressDialog dialog);
    }

    /**
     * Listener of DialogManager.showAddressMentionDialog: it is handed to the text constructor as
     * the negative listener.
     */
    public interface AddressMentionListener extends AddressNegativeListener {
    }
}
