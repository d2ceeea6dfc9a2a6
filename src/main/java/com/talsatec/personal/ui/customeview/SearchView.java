/*
 * Wraps an inflated search bar layout in a RelativeLayout and reports each user action to one
 * ActionListener as an integer code plus text. initViews wires the input, done, message, search,
 * switch and cancel views to this class's onClick, which maps each view id to a code. A text
 * watcher animates the cancel view out when the input becomes empty and back in when it gets text.
 * An editor listener turns keyboard submit keys into the search code. The setters restyle or
 * toggle child views, and most first check that the child exists. The listener is read at event
 * time, so it can be set before or after inflation.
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
import com.talsatec.personal.util.LogUtils;
import com.talsatec.personal.util.StringUtils;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

public class SearchView extends RelativeLayout implements View.OnClickListener {

	private static final String TAG = SearchView.class.getSimpleName();
	/**
	 * The content argument carries the typed text for codes 0x01 and 0x03 and an empty string for
	 * every other code.
	 */
	public interface ActionListener {
		/**
		 * 0x01搜索点击
		 * 0x02删除点击
		 * 0x03点击完成
		 * 0x04点击右侧消息按钮
		 * 0x05 点击输入框
		 * 0x06 点击切换区域
		 */
		void onAction(int actionId, String content);
	}

	/**
	 * Same callback as ActionListener, for the callers that name it this way.
	 */
	public interface SearchViewActionListener extends ActionListener {
	}
	
	/**
	 * This is the single receiver of all action codes. While it is null, every event is dropped,
	 * and tapping cancel then does not clear the text either.
	 */
	private ActionListener listener;
	private View rootView;
	private EditText searchInput;
	private Button searchBtn;
	private View editTextView;
	private TextView doneBtn;
	private View messageBtnContainer;
	private TextView messageCountView;
	private Button switchBtn;
	/**
	 * -创建SearchView。
	 */
	public SearchView(Context context) {
		super(context);
		initViews();
	}

	public SearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public SearchView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	public void setOnSearchViewActionListener(ActionListener l) {
		listener = l;
	}

	/**
	 * In the layout editor preview this returns before inflating, so every child field stays null
	 * there and getInputText returns null.
	 */
	private void initViews() {
		if (isInEditMode()) {
			return;
		}
		rootView = inflate(getContext(), R.layout.search_view, this);
		searchInput = (EditText) rootView.findViewById(R.id.searchInputView);
		searchInput.setOnClickListener(this);
		editTextView = rootView.findViewById(R.id.editTextView);
		doneBtn = (TextView) rootView.findViewById(R.id.doneBtn);
		messageBtnContainer = rootView.findViewById(R.id.messageBtnContainer);
		messageCountView = (TextView) rootView.findViewById(R.id.messageCountView);
		searchBtn = (Button) rootView.findViewById(R.id.searchBtn);
		switchBtn = (Button) rootView.findViewById(R.id.switchBtn);
		
		// This view is kept only as a final local captured by the watcher and animation callbacks.
		// Its clicks still reach onClick through its id.
		final View cancelView = rootView.findViewById(R.id.cancelView);
		
		doneBtn.setOnClickListener(this);
		messageBtnContainer.setOnClickListener(this);
		searchBtn.setOnClickListener(this);
		switchBtn.setOnClickListener(this);
		cancelView.setOnClickListener(this);
		searchInput.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				// When the text is empty, the cancel view shrinks from scale 1 to 0 over 500 ms,
				// but only if it is VISIBLE, so an already hidden view is left alone.
				if (TextUtils.isEmpty(s.toString())) {
					if (cancelView.getVisibility() == View.VISIBLE) {
						AnimatorSet set = new AnimatorSet();
						set.setDuration(500);
						set.playTogether(
								ObjectAnimator.ofFloat(cancelView, "scaleX", 1.0f, 0.0f),
								ObjectAnimator.ofFloat(cancelView, "scaleY", 1.0f, 0.0f)
								);
						set.addListener(new SimpleAnimatorListener(){
							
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
								cancelView.setVisibility(View.INVISIBLE);
								cancelView.setEnabled(false);
								if (listener != null) {
									listener.onAction(0x02, "");
								}
								super.onAnimationEnd(animation);
							}
							
						});
						set.start();
						// The view is disabled at once so it cannot be tapped during the 500 ms
						// shrink. The end callback re-enables it if text came back.
						cancelView.setEnabled(false);
					}
				}else{
					// When there is text, only an INVISIBLE cancel view is grown from scale 0 to
					// 1. A view still VISIBLE, including one mid-shrink, is left to the shrink
					// callback, which restores full scale.
					if (cancelView.getVisibility()==View.INVISIBLE) {
						cancelView.setEnabled(true);
						cancelView.setVisibility(View.VISIBLE);
						AnimatorSet set = new AnimatorSet();
						set.setDuration(500);
						cancelView.setVisibility(View.VISIBLE);
						set.playTogether(
								ObjectAnimator.ofFloat(cancelView, "scaleX", 0.0f, 1.0f),
								ObjectAnimator.ofFloat(cancelView, "scaleY", 0.0f, 1.0f)
								);
						set.addListener(new SimpleAnimatorListener(){
							
							@Override
							public void onAnimationEnd(Animator animation) {
								cancelView.setEnabled(true);
								super.onAnimationEnd(animation);
							}
							
						});
						set.start();
						
					}
				}
			}
		});
		/**
		 * 输入法监听
		 */
		searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				LogUtils.i(TAG, "actionId = "+actionId);
				// IME_NULL is the action id the hardware Enter key arrives with, so Enter counts
				// as a submit together with the search, done and go keys.
				if ((actionId == EditorInfo.IME_ACTION_SEARCH) 
						|| (actionId == EditorInfo.IME_NULL)
						|| (actionId == EditorInfo.IME_ACTION_DONE)
						|| (actionId == EditorInfo.IME_ACTION_GO)) {
					String searchValue = v.getText().toString();
					// An empty submit is ignored, so 0x01 from the keyboard always carries
					// non-empty text. 0x01 from searchBtn sends whatever is typed, even nothing.
					if (!StringUtils.isEmpty(searchValue) && listener != null) {
						listener.onAction(0x01, searchInput.getText().toString());
					}
                }
                // Returning true for every action id, including ones not handled above, marks the
                // event consumed, so the EditText runs no default action for it.
                return true;
			}
		});
	}

	public void setSearchHint(String searchHint) {
		if (searchInput != null) {
			searchInput.setHint(searchHint);
		}
	}

	public void setInputType(int inType) {
		if (searchInput != null) {
			searchInput.setInputType(inType);
		}
	}

	public void setMySearchViewEditBG(int mySearchViewEditBG) {
		// Zero means no resource, so passing 0 keeps the current background.
		if (mySearchViewEditBG != 0) {
			editTextView.setBackgroundResource(mySearchViewEditBG);
		}
	}
	/**
	 * 设置完成按钮是否显示
	 * @param visibility
	 */
	public void setDoneBtnVisibility(int visibility){
		if (doneBtn!=null) {
			doneBtn.setVisibility(visibility);
		}
	}
	public void setMessageBtnVisibility(int visibility){
		if (messageBtnContainer!=null) {
			messageBtnContainer.setVisibility(visibility);
		}
	}
	public void setMessageCountShow(int count){
		if (messageCountView!=null) {
			// Zero hides the badge, and 1 to 9 show the digit. 10 and above show "9+", so 12 shows
			// "9+". A negative count reaches the last branch and shows as written, so -1 shows
			// "-1".
			if (count==0) {
				messageCountView.setVisibility(View.GONE);
			}else if (count>=10) {
				messageCountView.setText("9+");
				messageCountView.setVisibility(View.VISIBLE);
			}else{
				messageCountView.setText(""+count);
				messageCountView.setVisibility(View.VISIBLE);
			}
		}
	}
	/**
	 * 设置搜索按钮是否显示
	 * @param visibility
	 */
	public void setSearchBtnVisibility(int visibility){
		if (searchBtn!=null) {
			searchBtn.setVisibility(visibility);
		}
	}
	public void setSearchBtnText(String text){
		if (searchBtn!=null) {
			searchBtn.setText(text);
		}
	}
	public void setSearchBtnEnabled(boolean enabled){
		if (searchBtn!=null) {
			searchBtn.setEnabled(enabled);
		}
	}
	public void setEditTextSize(int size){
		if (searchInput!=null) {
			searchInput.setTextSize(size);
		}
	}
	public void setEditViewGravity(int gravity){
		if (searchInput!=null) {
			searchInput.setGravity(gravity);
		}
	}
	/**
	 * 获得输入框内容
	 * @return
	 */
	public String getInputText() {
		if (searchInput!=null) {
			return searchInput.getText().toString();
		}else{
			return null;
		}
	}
	/**
	 * 清除焦点
	 */
	public void setClearFocus() {
		if (searchInput!=null) {
			searchInput.clearFocus();
		}
	}
	public void setSearchInputViewText(String text){
		// Null or empty text is ignored, so this cannot clear the input. The cursor is then moved
		// to the end, so "abc" puts it at position 3.
		if (searchInput!=null&&!TextUtils.isEmpty(text)) {
			searchInput.setText(text);
			searchInput.setSelection(text.length());
		}
	}
	/**
	 * 设置切换按钮可见性
	 * @param visibility
	 */
	public void setSwitchBtnVisibility(int visibility){
		if (switchBtn!=null) {
			switchBtn.setVisibility(visibility);
		}
	}
	public void setSwitchBtnBG(int resid){
		if (switchBtn!=null) {
			switchBtn.setBackgroundResource(resid);
		}
	}
	@Override
	public void onClick(View v) {
		// No branch runs without a listener. The cancel branch clears the text before reporting,
		// and that also starts the watcher's shrink animation.
		if (listener != null) {
			switch (v.getId()) {
			case R.id.doneBtn:
				listener.onAction(0x03, searchInput.getText().toString());
				break;
			case R.id.searchInputView:
				listener.onAction(0x05, "");
				break;
			case R.id.cancelView:
				searchInput.setText("");
				listener.onAction(0x02, "");
				break;
			case R.id.switchBtn:
				listener.onAction(0x06, "");
				break;
			case R.id.messageBtnContainer:
				listener.onAction(0x04, "");
				break;
			case R.id.searchBtn:
				listener.onAction(0x01, searchInput.getText().toString());
				break;
			}
		}
	}
}
