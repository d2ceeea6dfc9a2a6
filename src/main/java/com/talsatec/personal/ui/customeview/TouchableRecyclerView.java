/*
 * A RecyclerView that drops all touch input unless both the public touchEnabled field and the flag
 * set through setTouchable are true.
 */
package com.talsatec.personal.ui.customeview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class TouchableRecyclerView extends RecyclerView {
	
	public boolean touchEnabled = true;
	private boolean touchable = true;

	public TouchableRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TouchableRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TouchableRecyclerView(Context context) {
        this(context, null);
    }
    
    public void setTouchable(boolean touchable){
    	this.touchable = touchable;
    }

    @Override
	public boolean dispatchTouchEvent(MotionEvent e) {
		// Returning false without calling super means the list neither scrolls nor passes the
		// event to its children.
		return touchEnabled && touchable ? super.dispatchTouchEvent(e) : false;
	}

}
