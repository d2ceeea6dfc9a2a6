/*
 * Connects the four fields of a popup row holder to views found by id inside one inflated row, and
 * clears them again. The constructor must run before the holder's fields are read, and unbind
 * detaches the holder and may run only once.
 */
package com.talsatec.personal.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsatec.personal.R;

public class FragmentDayBill$MenuItemViewHolder_ViewBinding<T extends FragmentDayBill.MenuItemViewHolder>
  implements Unbinder
{
  protected T target;
  
  @UiThread
  public FragmentDayBill$MenuItemViewHolder_ViewBinding(T paramT, View paramView)
  {
    // Kept so unbind can null out the same holder's fields later.
    this.target = paramT;
    // findRequiredViewAsType fails if the id is absent or the view has the wrong type, so the row
    // layout must contain all four of these ids.
    paramT.itemContainer = ((LinearLayout)Utils.findRequiredViewAsType(paramView, R.id.itemContainer, "field 'itemContainer'", LinearLayout.class));
    paramT.iconItemViewContainer = ((LinearLayout)Utils.findRequiredViewAsType(paramView, R.id.iconItemViewContainer, "field 'iconItemViewContainer'", LinearLayout.class));
    paramT.textItemViewContainer = ((LinearLayout)Utils.findRequiredViewAsType(paramView, R.id.textItemViewContainer, "field 'textItemViewContainer'", LinearLayout.class));
    paramT.textItemViewView = ((TextView)Utils.findRequiredViewAsType(paramView, R.id.textItemViewView, "field 'textItemViewView'", TextView.class));
  }
  
  @CallSuper
  public void unbind()
  {
    T localMenuItemViewHolder = this.target;
    // A null target means unbind already ran, so a second call throws instead of silently doing
    // nothing.
    if (localMenuItemViewHolder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    localMenuItemViewHolder.itemContainer = null;
    localMenuItemViewHolder.iconItemViewContainer = null;
    localMenuItemViewHolder.textItemViewContainer = null;
    localMenuItemViewHolder.textItemViewView = null;
    this.target = null;
  }
}
