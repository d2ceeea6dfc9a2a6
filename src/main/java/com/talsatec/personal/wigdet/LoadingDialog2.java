/*
 * Loading dialog with a single message view that touching outside it does not close; setTitle
 * changes the message and falls back to the app's loading string.
 */
package com.talsatec.personal.wigdet;

import android.content.Context;
import android.widget.TextView;

import com.talsatec.personal.R;
import com.talsatec.personal.util.StringUtils;

public class LoadingDialog2 extends BaseDialog {

	private Context context;
	private TextView messageView;

	public LoadingDialog2(Context context) {
		super(context);
		this.context = context;
		// The content is set in the constructor, so messageView is ready for setTitle at once.
		setContentView(R.layout.loading_dialog_layout);
		
		messageView = (TextView) findViewById(R.id.tvLoading);
		setCanceledOnTouchOutside(false);
	}

	/**
	 * This constructor sets the layout and stores the context like the default one, using the given
	 * theme.
	 */
	public LoadingDialog2(Context context, int theme) {
		super(context, theme);
		this.context = context;
		setContentView(R.layout.loading_dialog_layout);
		
		messageView = (TextView) findViewById(R.id.tvLoading);
		setCanceledOnTouchOutside(false);
	}

	public void setTitle(String str) {
		// Input that StringUtils.isEmpty treats as empty shows the loading string resource
		// instead.
		if (StringUtils.isEmpty(str)) {
			str = context.getString(R.string.loading);
		}
		messageView.setText(str);
	}

	@Override
	public void dismiss() {
		if (this != null) {
			super.dismiss();
		}

	}

	@Override
	public void show() {
		if (this != null) {
			super.show();
		}
	}
}
