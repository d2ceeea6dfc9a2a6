/*
 * Binds and releases the two views of one filter list row. The constructor looks up the name text
 * and the selection marker in the row view and writes them into the holder's fields. unbind nulls
 * those fields and drops the holder, so a second unbind throws IllegalStateException.
 */
package com.talsatec.personal.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsatec.personal.R;
import com.talsatec.personal.ui.customeview.LoadImageView;

public class FragmentCategoryList$FilterTypeViewHolder_ViewBinding<T extends FragmentCategoryList.FilterTypeViewHolder> implements Unbinder {
	protected T target;
	
	@UiThread
	public FragmentCategoryList$FilterTypeViewHolder_ViewBinding(T target, View source) {
		this.target = target;
		
		target.nameTextView = Utils.findRequiredViewAsType(source, R.id.nameTextView, "field 'nameTextView'", TextView.class);
		target.selectImageView = Utils.findRequiredViewAsType(source, R.id.selectImageView, "field 'selectImageView'", LoadImageView.class);
	}
	
	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		
		target.nameTextView = null;
		target.selectImageView = null;
		
		this.target = null;
	}
}
