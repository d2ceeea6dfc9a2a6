/*
 * Search bar built from R.layout.main_search_view that turns taps and keyboard actions into
 * integer codes for one SearchActionListener. The codes are 1 for the search-type label or its
 * arrow icon, 2 with the entered text for the search button or an IME submit, 3 for the switch
 * button, and 4 when the input is cleared. A TextWatcher scales the cancel view in when text
 * appears and out when the input empties, disabling the view while it shrinks. The setters pass
 * values to child views and check for the null fields left when initView exits in edit mode.
 */
package com.talsatec.personal.ui.customeview;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsatec.personal.R;
import com.talsatec.personal.model.SimpleAnimatorListener;
import com.talsatec.personal.util.StringUtils;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

public class MainSearchView extends RelativeLayout implements View.OnClickListener {
	private TextView searchTypeView;
	private LoadImageView downwardIcon;
	private EditText searchInput;
	private TextView searchButton;
	private Button switchButton;
	/**
	 * The single receiver for all action codes. It may stay null, in which case clicks and IME
	 * actions report nothing.
	 */
	private SearchActionListener listener;

	public interface SearchActionListener {
		public void onAction(int type, String content);
	}

	public MainSearchView(Context context, AttributeSet attrs, int defStyle) {
   		super(context, attrs, defStyle);
        initView();
   }

	public MainSearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
        initView();
    }

	public MainSearchView(Context context) {
		super(context);
        initView();
  }

	public void setOnSearchViewActionListener(SearchActionListener listener) {
		this.listener = listener;
	}

	private void initView() {
		// Nothing is inflated in the layout editor, so every child field stays null; the setters
		// below check for this.
		if (isInEditMode()) {
			return;
		}

		final View view = inflate(getContext(), R.layout.main_search_view, this);

		searchTypeView = (TextView)view.findViewById(R.id.searchTypeTextView);
		searchTypeView.setOnClickListener(this);
		downwardIcon = (LoadImageView)view.findViewById(R.id.searchDownwardIcon);
		downwardIcon.setOnClickListener(this);
		searchInput = (EditText)view.findViewById(R.id.searchInputView);
		searchInput.setOnClickListener(this);
		searchButton = (TextView)view.findViewById(R.id.searchBtn);
		searchButton.setOnClickListener(this);
		switchButton = (Button)view.findViewById(R.id.switchBtn);
		switchButton.setOnClickListener(this);

		final View cancelView = view.findViewById(R.id.cancelView);
		cancelView.setOnClickListener(this);
		searchInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Both branches act only on a change of state: the shrink runs only while the
				// cancel view is VISIBLE, and the grow only while it is INVISIBLE. Typing more
				// characters therefore does not restart either animation.
				if (TextUtils.isEmpty(s.toString())) {
					if (cancelView.getVisibility() == View.VISIBLE) {
						AnimatorSet animatorSet = new AnimatorSet();
						animatorSet.setDuration(500);
						ObjectAnimator animator = ObjectAnimator.ofFloat(cancelView, "scaleX", 1.0f, 0.0f);
						ObjectAnimator animator2 = ObjectAnimator.ofFloat(cancelView, "scaleY", 1.0f, 0.0f);
						animatorSet.playTogether(animator, animator2);
						animatorSet.addListener(new SimpleAnimatorListener() {
							@Override
							public void onAnimationEnd(Animator animation) {
								// Text typed again while shrinking keeps the button shown at full size.
								if (!TextUtils.isEmpty(searchInput.getText())) {
									ViewHelper.setScaleX(cancelView, 1.0f);
									ViewHelper.setScaleY(cancelView, 1.0f);
									cancelView.setEnabled(true);
									super.onAnimationEnd(animation);
									return;
								}
								// The input is still empty after the 500 ms shrink, so the cancel
								// view is hidden and action 4 reports the cleared input.
								cancelView.setVisibility(View.INVISIBLE);
								cancelView.setEnabled(false);
								if (listener != null) {
									listener.onAction(4, "");
								}
								super.onAnimationEnd(animation);
							}
						});
						animatorSet.start();
						// The view is disabled as soon as the shrink starts, so it takes no taps
						// during the animation.
						cancelView.setEnabled(false);
					}
				} else if (cancelView.getVisibility() == View.INVISIBLE) {
					cancelView.setEnabled(true);
					cancelView.setVisibility(View.VISIBLE);
					AnimatorSet animatorSet = new AnimatorSet();
					animatorSet.setDuration(500);
					cancelView.setVisibility(View.VISIBLE);
					ObjectAnimator animator = ObjectAnimator.ofFloat(cancelView, "scaleX", 0, 1.0f);
					ObjectAnimator animator2 = ObjectAnimator.ofFloat(cancelView, "scaleY", 0.0f, 1.0f);
					animatorSet.playTogether(animator, animator2);
					animatorSet.addListener(new SimpleAnimatorListener() {
						@Override
						public void onAnimationEnd(Animator animation) {
							cancelView.setEnabled(true);
							super.onAnimationEnd(animation);
						}
					});
					animatorSet.start();
				}
			}
		});

		searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// IME_NULL is included so that an Enter key press, which arrives with that id,
				// also submits.
				if (actionId == EditorInfo.IME_ACTION_SEARCH ||
						actionId == EditorInfo.IME_NULL ||
						actionId == EditorInfo.IME_ACTION_DONE ||
						actionId == EditorInfo.IME_ACTION_GO) {
					// Empty input is not submitted. The text is read from searchInput, which is
					// the same view as v.
					if (!StringUtils.isEmpty(v.getText().toString()) && listener != null) {
						listener.onAction(2, searchInput.getText().toString());
					}
				}

				// Returning true consumes every editor action, including ones not listed above, so
				// the IME's default handling does not run for them.
				return true;
			}
		});
	}

	public void setEditTextHint(String text) {
		if (searchInput != null) {
			searchInput.setHint(text);
		}
	}

	public void setEditTextText(String text) {
		if (searchInput != null) {
			searchInput.setText(text);
		}
	}

	public void setEditTextSize(int sizeInSp) {
		if (searchInput != null) {
			searchInput.setTextSize(sizeInSp);
		}
	}

	public void setEditTextGravity(int gravity) {
		if (searchInput != null) {
			searchInput.setGravity(gravity);
		}
	}

	/**
	 * Unlike setEditTextText, this ignores empty text and moves the cursor to the end of the new
	 * text; for "abc" the cursor goes to index 3.
	 */
	public void setditTextText(String text) {
		if (searchInput != null && !TextUtils.isEmpty(text)) {
			searchInput.setText(text);
			searchInput.setSelection(text.length());
		}
	}

	public String getEditTextText() {
		// Returns null rather than an empty string when the view was created in edit mode.
		String localBanckMark = null;
		if (searchInput != null) {
			localBanckMark = searchInput.getText().toString();
		}
		return localBanckMark;
	}

	public void setSearchBtnVisibility(int visibility) {
		if (searchButton != null) {
			searchButton.setVisibility(visibility);
		}
	}

	public void setSearchBtnEnabled(boolean enabled) {
		if (searchButton != null) {
			searchButton.setEnabled(enabled);
		}
	}

	public void setSwitchBtnVisibility(int visibility) {
		if (switchButton != null) {
			switchButton.setVisibility(visibility);
		}
	}

	public void setSwitchBtnBG(int resID) {
		if (switchButton != null) {
			switchButton.setBackgroundResource(resID);
		}
	}

	public EditText getEditText() {
		return searchInput;
	}

	public void setSearchTypeTextView(String string) {
		if (string != null) {
			searchTypeView.setText(string);
		}
	}

	@Override
	public void onClick(View view) {
		// Without a listener no click is handled, so tapping the cancel view does not clear the
		// input either.
		if (listener != null) {
			switch (view.getId()) {
				case R.id.searchTypeTextView:
				case R.id.searchDownwardIcon:
					listener.onAction(1, "");
					break;
				case R.id.cancelView:
					// Clearing the text also triggers the TextWatcher above, which starts
					// shrinking the cancel view.
					searchInput.setText("");
					listener.onAction(4, "");
					break;
				case R.id.searchBtn:
					listener.onAction(2, searchInput.getText().toString());
					break;
				case R.id.switchBtn:
					listener.onAction(3, "");
					break;
				default:
					break;
			}
		}
	}
}
