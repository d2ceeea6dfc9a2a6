/*
 * Wraps an EditText and a TextView from R.layout.limit_edittext_layout into one widget whose label
 * shows the input limit and the current text length as "limit/length". Every constructor calls
 * initView, which reads a limit, initial text and hint from the LimitTextSizeEdit styleable and
 * applies them. A TextWatcher then refreshes the label after each edit.
 */
package com.talsatec.personal.ui.customeview;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsatec.personal.R;
import com.talsatec.personal.util.StringUtils;
import com.talsatec.personal.util.ViewBindings;

public class LimitTextSizeEdit extends RelativeLayout {
	private EditText editText;
	private TextView limitText;

	public LimitTextSizeEdit(Context context) {
		super(context, null);
		initView(null, 0);
    }

	public LimitTextSizeEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs, 0);
   }

   public LimitTextSizeEdit(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(attrs, defStyle);
   }

   private void initView(AttributeSet attrs, int style) {
		final View view = inflate(getContext(), R.layout.limit_edittext_layout, this);

		editText = (EditText) view.findViewById(R.id.editText);
		limitText = (TextView) view.findViewById(R.id.limitText);

		// 获取Attributes数据
		TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.LimitTextSizeEdit, style, 0);
		// Attributes are read by position in the styleable. With no limit given, the default
		// Integer.MAX_VALUE reaches setLimitEditSize, so for empty text the label starts as
		// "2147483647/0".
		int maxSize = a.getInteger(0, Integer.MAX_VALUE);
		String text = a.getString(1);
		String editHint = a.getString(2);
		a.recycle();

		setLimitEditHint(editHint);
		// Text is set before the limit because setLimitEditSize builds the label from the text
		// already present; with a limit of 20 and initial text "hello", the label starts as
		// "20/5".
		setLimitEditText(text);
		setLimitEditSize(maxSize);
   }

	public void setLimitEditHint(String text) {
		if (!StringUtils.isEmpty(text)) {
			editText.setHint(text);
		}
	}

	public void setLimitEditSize(final int count) {
		ViewBindings.setMaxInputWords(editText, count);
		limitText.setText(count + "/" + editText.getText().length());
		editText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Here count is the limit captured from setLimitEditSize; the count parameters of
				// the other two callbacks only apply inside those callbacks.
				limitText.setText(count + "/" + editText.getText().length());
			}
		});
	}

	public String getLimitEditText() {
		return editText.getText().toString();
	}

	public void setLimitEditText(String text) {
		if (!StringUtils.isEmpty(text)) {
			editText.setText(text);
		}
	}
}
