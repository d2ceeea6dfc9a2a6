/*
 * Asks whether to switch to a new location or keep the current one, with a "no longer remind"
 * checkbox. Both buttons pass the checkbox state and this dialog to their listener, and neither
 * dismisses it, so the listeners must do so. Tapping the row around the checkbox flips it.
 */
package com.talsatec.personal.wigdet;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.talsatec.personal.R;

public class LocationChangeDialog extends BaseDialog implements View.OnClickListener {

    private Button changeLocationButton;
    private Button retainLocationButton;

    private View noLongerRemindContainer;
    private CheckBox noLongerRemindCheckBox;

    public LocationChangeDialog(Context context, OnChangeLocationListener changeLocationListener, OnRetainLocationListener retainLocationListener) {
        super(context);
        // initViews runs before the listeners are stored; this is harmless because onClick reads
        // the listener fields only when a tap arrives.
        initViews();
        setOnChangeLocationButtonClickListener(changeLocationListener);
        setOnRetainButtonClickListener(retainLocationListener);
    }

    private void initViews() {
        setContentView(R.layout.dialog_change_location_layout);
        changeLocationButton = (Button) findViewById(R.id.changeLocationBtn);
        changeLocationButton.setOnClickListener(this);
        retainLocationButton = (Button) findViewById(R.id.retainLocationBtn);
        retainLocationButton.setOnClickListener(this);
        noLongerRemindContainer = findViewById(R.id.noLogerRemindCheckBoxContainer);
        // The whole container is made clickable, so a tap anywhere on that row toggles the box in
        // onClick.
        noLongerRemindContainer.setOnClickListener(this);
        noLongerRemindCheckBox = (CheckBox) findViewById(R.id.noLongerRemindCheckBox);
    }

    private OnChangeLocationListener changeLocationListener;
    private OnRetainLocationListener retainListener;

    public void setOnChangeLocationButtonClickListener(OnChangeLocationListener listener) {
        this.changeLocationListener = listener;
    }

    public void setOnRetainButtonClickListener(OnRetainLocationListener listener) {
        this.retainListener = listener;
    }

    public interface OnChangeLocationListener {
        void onChangeLoactionButtonClick(boolean checked, Dialog dialog);
    }

    public interface OnRetainLocationListener {
        void onRetainButtonClick(boolean checked, Dialog dialog);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.changeLocationBtn:
                // A missing listener makes its button a no-op, and the dialog stays open.
                if (changeLocationListener != null) {
                    changeLocationListener.onChangeLoactionButtonClick(noLongerRemindCheckBox.isChecked(), LocationChangeDialog.this);
                }
                break;
            case R.id.retainLocationBtn:
                if (retainListener != null) {
                    retainListener.onRetainButtonClick(noLongerRemindCheckBox.isChecked(),LocationChangeDialog.this);
                }
                break;
            case R.id.noLogerRemindCheckBoxContainer:
                // Flips the state: checked becomes unchecked and unchecked becomes checked.
                if (noLongerRemindCheckBox.isChecked()) {
                    noLongerRemindCheckBox.setChecked(false);
                } else {
                    noLongerRemindCheckBox.setChecked(true);
                }
                break;
            default:
                break;
        }
    }

}
