/*
 * A two-button message dialog with a title, a message body and button texts chosen by the caller.
 * Each constructor calls initViews first, because the setters write into views that exist only
 * after the layout is set. Button clicks reach onClick, which passes them to the stored listener
 * for that button, and the dialog closes only when a listener dismisses it. showAMentionDialog
 * fills in the texts, wires both buttons and shows the same instance, so newInstance followed by
 * that call is a short way to prompt the user.
 */
package com.talsatec.personal.wigdet;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talsatec.personal.R;

/**
 * Just alert mention
 * Two button :cancel and confirm
 */

public  class MentionDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Mention title
     */
    private TextView titleView;

    /**
     * Holds the body text, filled by setMg.
     */
    private TextView messageView;
    /**
     * Confirm action button.
     */
    private Button positiveButton;

    /**
     * Cancel or negative action button.
     */
    private Button negativeButton;


    private MentionPositiveListener positiveListener;

    private MentionNegativeListener negativeListener;

    public MentionDialog(Context context) {
        super(context);
        initViews();
    }



    public MentionDialog(Context context, String title) {
        super(context);
        initViews();
        setTitle(title);
    }

    public MentionDialog(Context context, String title, MentionPositiveListener positiveListener, MentionNegativeListener negativeListener) {
        super(context);
        initViews();
        setTitle(title);
        setOnPostitiveButtonClickListener(positiveListener);
        setOnNegativeButtonClickListener(negativeListener);
    }

    /**
     * Empty or null title and button texts fall back to built-in defaults through
     * TextUtils.isEmpty, and the negative text comes before the positive text in the parameter
     * list. The positive button just dismisses, and the given negative listener has to dismiss the
     * dialog itself.
     */
    public MentionDialog(Context context, String negativeText, String positiveText, String title,String mg, MentionNegativeListener negativeListener) {
        super(context);
        initViews();
        setTitle(TextUtils.isEmpty(title)?"温馨提示":title);
        setMg(mg);
        setPositiveButtonText(TextUtils.isEmpty(positiveText)?"取消":positiveText);
        setNegativeButtonText(TextUtils.isEmpty(negativeText)?"确定":negativeText);
        setOnPostitiveButtonClickListener(new MentionPositiveListener(){
            @Override
            public void onPositiveButtonClick() {
                MentionDialog.this.dismiss();
            }

        });
        setOnNegativeButtonClickListener(negativeListener);
    }

    /**
     * Returns a new dialog with no listeners set; callers then configure it, for example through
     * showAMentionDialog.
     */
    public static MentionDialog newInstance(Context context) {
        return new MentionDialog(context);
    }

    /**
     * Same button pairing as the text constructor: the negative button ("确定") confirms.
     */
    public void showAMentionDialog(String negativeText, String positiveText, String title, String mg, final IAlertDialogListener listener) {
        setTitle(TextUtils.isEmpty(title)?"温馨提示":title);
        setMg(mg);
        setPositiveButtonText(TextUtils.isEmpty(positiveText)?"取消":positiveText);
        setNegativeButtonText(TextUtils.isEmpty(negativeText)?"确定":negativeText);
        setOnPostitiveButtonClickListener(new MentionPositiveListener(){
            @Override
            public void onPositiveButtonClick() {
                MentionDialog.this.dismiss();
            }
        });
        // The confirm callback runs after dismiss, and listener is called with no null check, so
        // callers have to pass a non-null listener.
        setOnNegativeButtonClickListener(new MentionNegativeListener() {
            @Override
            public void oNegativeButtonClick(MentionDialog dialog) {
                dialog.dismiss();
                listener.onDialogConfirm();
            }
        });
        // Shows the dialog last, so the texts and listeners above are in place before it appears.
        show();
    }

    private void initViews() {
        setContentView(R.layout.dialog_a_mention_layout);

        titleView = (TextView) findViewById(R.id.title);
        messageView = (TextView) findViewById(R.id.mg);
        positiveButton = (Button) findViewById(R.id.btnPositive);
        negativeButton = (Button) findViewById(R.id.btnNegative);

        positiveButton.setOnClickListener(this);
        negativeButton.setOnClickListener(this);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }


    public void setMg(String mg) {
        messageView.setText(mg);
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

    public void setOnPostitiveButtonClickListener(MentionPositiveListener positiveListener) {
        this.positiveListener = positiveListener;
    }

    public void setOnNegativeButtonClickListener(MentionNegativeListener negativeListener) {
        this.negativeListener = negativeListener;
    }

    /**
     * Only the two button ids reach a listener. A missing listener makes the click a no-op and
     * leaves the dialog open.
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
            		 this.negativeListener.oNegativeButtonClick(MentionDialog.this);
            	 }
                break;
            default:
                break;
        }
    }

    /**
     * CONFIRM button click listener.
     */
    public interface MentionPositiveListener {
        void onPositiveButtonClick();
    }

    /**
     * <p>CANCEl button click listener.</p>
     * NOTE:If set negative listener, must 'dismiss' by yourself.
     */
    public interface MentionNegativeListener {
        void oNegativeButtonClick(MentionDialog dialog);
    }

    /**
     * Result listener of DialogManager.showAMentionDialog: it is handed to the text constructor
     * as the negative listener, whose button is the confirming one there.
     */
    public interface MentionResultListener extends MentionNegativeListener {
    }

    /**
     * This class invokes only onDialogConfirm, from the confirming button that showAMentionDialog
     * wires.
     */
    public interface IAlertDialogListener {
        void onDialogConfirm();

        void onDialogAplipy();
    }
}
