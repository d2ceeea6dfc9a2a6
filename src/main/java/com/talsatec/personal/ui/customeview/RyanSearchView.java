/*
 * Search view with helpers that send taps on its inner views to one listener, clear and close it,
 * and recolor its input text and hint.
 */
package com.talsatec.personal.ui.customeview;

import android.content.Context;
import android.support.v7.widget.SearchView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsatec.personal.R;

import java.lang.reflect.Method;

public class RyanSearchView extends SearchView{

    public RyanSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RyanSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RyanSearchView(Context context) {
        super(context);
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        super.setOnClickListener(l);
    }

	/*
	 * 上面重载的setOnClickListener是无法直接监听到点击EditText的事件，
	 * 故需要获取其中的一些控件的事件来“监听”主体变化，插入函数如下：
	 */
    public void setSearchViewOnClickListener(View rootView,
                                             OnClickListener listener) {
        // Walks the given view's children, or this view's when rootView is not a container,
        // recursing into linear and relative layouts. Every child, containers included, gets the
        // listener.
        ViewGroup parent = rootView instanceof ViewGroup ? (ViewGroup) rootView : this;
        int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);

            if (child instanceof LinearLayout
                    || child instanceof RelativeLayout) {
                setSearchViewOnClickListener(child, listener);
            }

            // Text views are made non-focusable so a tap reaches the click listener instead of
            // focusing the field.
            if (child instanceof TextView) {
                ((TextView) child).setFocusable(false);
            }

            child.setOnClickListener(listener);
        }
    }

    /**
     * 关闭
     */
    public void closeSearchView() {
        // The query is cleared without submitting, then SearchView's own onCloseClicked is called
        // by reflection. Any failure there is only printed.
        this.setQuery("", false);
        try {
            Method method = SearchView.class.getDeclaredMethod("onCloseClicked");
            method.setAccessible(true);
            method.invoke(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置输入框提示文字颜色
     */
    public void setQueryTextHintColor(int colorResId) {
        // Takes a color resource id, resolved through the view's resources, not a color value.
        TextView textView = (TextView) findViewById(R.id.search_src_text);
        textView.setHintTextColor(this.getContext().getResources().getColor(colorResId));
    }

    /**
     * 设置输入框文字颜色
     */
    public void setQueryTextColor(int colorResId) {
        TextView textView = (TextView) findViewById(R.id.search_src_text);
        textView.setTextColor(this.getContext().getResources().getColor(colorResId));
    }

}
