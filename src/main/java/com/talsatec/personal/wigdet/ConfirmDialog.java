/*
 * A yes/no confirmation dialog that closes itself after either button. Every constructor runs
 * initViews before setTitle, because initViews sets the layout that holds the title and buttons. A
 * click on either button calls both overloads of the matching listener, the no-argument one first
 * and then the one taking the dialog. It then dismisses the dialog whether or not a listener is
 * set.
 */
package com.talsatec.personal.wigdet;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talsatec.personal.R;

/**
 * Consists of two parts: Title and Buttons.
 * Buttons:Yes or No
 */

public class ConfirmDialog extends BaseDialog implements View.OnClickListener {
    
    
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
     * Implementers get both onPositiveButtonClick overloads on each click, so work placed in both
     * runs twice.
     */
    private ConfirmPositiveListener positiveListener;

    private ConfirmNegativeListener negativeListener;

    public ConfirmDialog(Context context) {
        super(context);
        initViews();
    }

    

    public ConfirmDialog(Context context, String title) {
        super(context);
        initViews();
        setTitle(title);
    }

    public ConfirmDialog(Context context, String title, ConfirmPositiveListener positiveListener, ConfirmNegativeListener negativeListener) {
        super(context);
        initViews();
        setTitle(title);
        setOnPostitiveButtonClickListener(positiveListener);
        setOnNegativeButtonClickListener(negativeListener);
    }

 
    private void initViews() {
        setContentView(R.layout.alert_dialog_layout);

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

    public void setOnPostitiveButtonClickListener(ConfirmPositiveListener positiveListener) {
        this.positiveListener = positiveListener;
    }

    public void setOnNegativeButtonClickListener(ConfirmNegativeListener negativeListener) {
        this.negativeListener = negativeListener;
    }

    /**
     * dismiss follows the listener call for each button, so listeners need not close the dialog.
     * Calling dismiss from a listener as well still leaves it dismissed.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btnPositive:
            if(this.positiveListener!=null) {
            	this.positiveListener.onPositiveButtonClick();
            	this.positiveListener.onPositiveButtonClick(this);
            }
            dismiss();
            break;
        case R.id.btnNegative:
        	 if(this.negativeListener!=null) {
        		this.negativeListener.oNegativeButtonClick();
        		this.negativeListener.oNegativeButtonClick(this);
        		
        	 }
            dismiss();
            break;

        default:
            break;
        }
    }
    
    /**
     * Both methods are abstract, so an implementation has to supply both even when it uses only
     * one.
     */
    public interface ConfirmPositiveListener {
        void onPositiveButtonClick();
        
        void onPositiveButtonClick(Dialog dialog);
    }

    /**
     * <p>CANCEl button click listener.</p>
     */
    public interface ConfirmNegativeListener {
        void oNegativeButtonClick();
        /**
         * The dialog passed in is this ConfirmDialog, typed as the framework Dialog.
         */
        void oNegativeButtonClick(Dialog dialog);
    }

}
