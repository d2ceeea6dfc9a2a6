/*
 * A WebView that carries extra state for its host: the last touch point, a goods page number, a
 * comment page number, flags for whether a next or previous view may be shown, and an optional
 * ViewFlipper. It also passes every scroll change on to a single registered listener. Every
 * constructor turns automatic image loading on for API 19 and above and off below that.
 */
package com.talsatec.personal.supermaket.ui.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.ViewFlipper;

public class MyWebView extends WebView{
	private float lastTouchX;// 最后触屏点X坐标  
    private float lastTouchY;// 最后触屏点Y坐标  
    private int currentPage;// 当前商品页码  
    private int commentPage;// 当前评论页码
    Context context;
    private ViewFlipper viewFlipper;
	/**
	 * The host sets and reads these flags; the view itself never checks them.
	 */
	private Boolean canShowNext;
	private Boolean canShowPrevious;

	public Boolean getCanShowNext() {
		return canShowNext;
	}

	public void setCanShowNext(Boolean canShowNext) {
		this.canShowNext = canShowNext;
	}

	public Boolean getCanShowPrevious() {
		return canShowPrevious;
	}

	public void setCanShowPrevious(Boolean canShowPrevious) {
		this.canShowPrevious = canShowPrevious;
	}

	public MyWebView(Context context) {
		super(context);
		this.context = context;
		canShowNext=false;
		canShowPrevious=false;
		// API 19 is KitKat; on older versions images are not fetched automatically unless the
		// setting is turned back on.
		if(Build.VERSION.SDK_INT >= 19) {
			this.getSettings().setLoadsImagesAutomatically(true);
		} else {
			this.getSettings().setLoadsImagesAutomatically(false);
		}
	}
	public MyWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if(Build.VERSION.SDK_INT >= 19) {
			this.getSettings().setLoadsImagesAutomatically(true);
		} else {
			this.getSettings().setLoadsImagesAutomatically(false);
		}
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if(Build.VERSION.SDK_INT >= 19) {
			this.getSettings().setLoadsImagesAutomatically(true);
		} else {
			this.getSettings().setLoadsImagesAutomatically(false);
		}
    }

	public MyWebView(Context context, ViewFlipper vf) {
		
		super(context);
		this.context = context;
		viewFlipper = vf;
		canShowNext=false;
		canShowPrevious=false;
		if(Build.VERSION.SDK_INT >= 19) {
			this.getSettings().setLoadsImagesAutomatically(true);
		} else {
			this.getSettings().setLoadsImagesAutomatically(false);
		}
	}
	
	private OnCustomScrollChangeListener scrollListener;
	@Override 
    protected void onScrollChanged(int l, int t, int oldl, int oldt) { 
		// The parent's scroll handling runs first. l and t are the new horizontal and vertical
		// scroll offsets, and oldl and oldt are the previous ones.
		super.onScrollChanged(l, t, oldl, oldt); 
        if(scrollListener != null){ 
			scrollListener.onSChanged(l, t, oldl, oldt); 
		}
	} 
	/**
	 * Only one listener is kept: a new call replaces the old one, and passing null stops the
	 * forwarding.
	 */
	public void setOnCustomScroolChangeListener(OnCustomScrollChangeListener listener) {
		this.scrollListener = listener; 
	} 
    public float getLastTouchX() {
		return lastTouchX;
	}
	public void setLastTouchX(float lastTouchX) {
		this.lastTouchX = lastTouchX;
	}
	public float getLastTouchY() {
		return lastTouchY;
	}
	public void setLastTouchY(float lastTouchY) {
		this.lastTouchY = lastTouchY;
	}
	public int getCurrentPage() {
		return currentPage;
	}
	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}
	
	public int getCommentPage() {
		return commentPage;
	}

	public void setCommentPage(int commentPage) {
		this.commentPage = commentPage;
	}
	

	 
	public interface OnCustomScrollChangeListener {
		public void onSChanged(int l, int t, int oldl, int oldt);
	}
	
   

}
