/*
 * Builds a search bar as a compound view: a layout is inflated into this RelativeLayout, and its
 * input field, search, done, cancel and message controls all share one click handler. Each click
 * is turned into a numeric action code and passed, with the current text where relevant, to the
 * single registered SearchActionListener. Text-change and editor-action handling go to separate
 * helper objects that receive this view. Public setters tune hint, input type, background,
 * visibility and badge count, and most of them do nothing when their target view is null.
 */
package com.talsatec.personal.ui.customeview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsatec.personal.R;

public class MySearchView extends RelativeLayout implements View.OnClickListener {
    final static String TAG = MySearchView.class.getSimpleName();
    private View rootView = null;
    EditText searchInput;
    private View editTextContainer;
    private TextView doneButton;
    private View messageContainer;
    private TextView messageCountView;
    private Button searchButton;
    /**
     * Only one listener is held; a later call to setOnSearchViewActionListener replaces the
     * previous one.
     */
    SearchActionListener listener;

    public void setOnSearchViewActionListener(SearchActionListener listener) {
        this.listener = listener;
    }

    /**
     * Action codes: 1 search, 2 clear input, 3 done, 4 message, 5 input view clicked.
     */
    public static interface SearchActionListener {
        void onAction(int actionCode, String params);
    }

    public MySearchView(Context context) {
        super(context);
        initViews();
    }

    public MySearchView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initViews();
    }

    public MySearchView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // Inflating with this as the parent attaches the layout as children, so the returned root
        // is this view and every findViewById here searches its children.
        rootView = inflate(getContext(), R.layout.my_search_view, this);
        searchInput = (EditText) rootView.findViewById(R.id.searchInputView);
        searchInput.setOnClickListener(this);
        editTextContainer = rootView.findViewById(R.id.editTextView);
        doneButton = (TextView) rootView.findViewById(R.id.doneBtn);

        messageContainer = rootView.findViewById(R.id.messageBtnContainer);
        messageCountView = (TextView) rootView.findViewById(R.id.messageCountView);
        searchButton = (Button) rootView.findViewById(R.id.searchBtn);
        View cancelView = rootView.findViewById(R.id.cancelView);
        doneButton.setOnClickListener(this);
        messageContainer.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        // The cancel view is given to the text watcher along with this view, so the watcher can
        // work with the clear control as the text changes.
        searchInput.addTextChangedListener(new SearchTextWatcher(this, cancelView));
        searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));
    }

    public void setSearchHint(String vlue) {
        if (searchInput != null) {
            searchInput.setHint(vlue);
        }
    }

    public void setInputType(int inputType) {
        if (searchInput != null) {
            searchInput.setInputType(inputType);
        }
    }

    /**
     * The argument is used as a drawable resource id for the input container's background, not as
     * an input type. 0 leaves the current background unchanged.
     */
    public void setMySearchViewEditBG(final int inputType) {
        if (inputType != 0) {
            editTextContainer.setBackgroundResource(inputType);
        }
    }

    public void setDoneBtnVisibility(final int visibility) {
        if (doneButton != null) {
            doneButton.setVisibility(visibility);
        }
    }

    public void setMessageBtnVisibility(final int visibility) {
        if (messageContainer != null) {
            messageContainer.setVisibility(visibility);
        }
    }

    /**
     * 0 hides the badge, 10 or more shows "9+", and other counts show the number itself. For
     * example 3 shows "3" and 12 shows "9+".
     */
    public void setMessageCountShow(final int count) {
        if (messageCountView != null) {
            if (count == 0) {
                messageCountView.setVisibility(View.GONE);
            }
            else {
                if (count >= 10) {
                    messageCountView.setText("9+");
                    messageCountView.setVisibility(View.VISIBLE);
                }
                else {
                    messageCountView.setText("" + count);
                    messageCountView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    public void setSearchBtnVisibility(final int visibility) {
        if (searchButton != null) {
            searchButton.setVisibility(visibility);
        }
    }

    public void setSearchBtnEnabled(boolean enabled) {
        if (searchButton != null) {
            searchButton.setEnabled(enabled);
        }
    }

    public void setEditTextSize(final int textSize) {
        if (searchInput != null) {
            searchInput.setTextSize(textSize);
        }
    }

    public void setEditViewGravity(int gravity) {
        if (searchInput != null) {
            searchInput.setGravity(gravity);
        }
    }

    /**
     * Returns null only when the input field was not found; otherwise it returns the text, which
     * may be empty.
     */
    public String getInputText() {
        return searchInput != null ? searchInput.getText().toString() : null;
    }

    public void setClearFocus() {
        if (searchInput != null) {
            searchInput.clearFocus();
        }
    }

    /**
     * Null or empty strings are ignored, so this cannot clear the field. The cursor is moved to
     * the end of the new text.
     */
    public void setSearchInputViewText(final String s) {
        if (searchInput != null && !TextUtils.isEmpty(s)) {
            searchInput.setText(s);
            searchInput.setSelection(s.length());
        }
    }

    @Override
    public void onClick(View v) {
        // With no listener registered, every click, including cancel, is ignored, so the field is
        // not cleared either.
        if (listener != null) {
            switch (v.getId()) {
                case R.id.searchBtn:
                    listener.onAction(1, searchInput.getText().toString());
                    break;

                case R.id.cancelView:
                    // The text is cleared before the listener is notified, so the listener sees an
                    // empty field when handling action 2.
                    searchInput.setText("");
                    listener.onAction(2, "");
                    break;

                case R.id.doneBtn:
                    listener.onAction(3, searchInput.getText().toString());
                    break;

                case R.id.messageBtnContainer:
                    listener.onAction(4, "");
                    break;

                case R.id.searchInputView:
                    listener.onAction(5, "");
                    break;
            }
        }
    }
}
