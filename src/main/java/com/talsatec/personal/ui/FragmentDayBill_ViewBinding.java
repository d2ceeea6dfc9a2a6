/*
 * Binds txtDate and dayBillView on a FragmentDayBill and routes touches on the date label and on
 * both arrow images to the fragment's onTouch. The three touched views are kept in fields so
 * unbind can remove their listeners. The constructor must run on the UI thread before the fragment
 * uses those fields, and unbind may run only once.
 */
package com.talsatec.personal.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsatec.personal.R;
import com.talsatec.personal.ui.customeview.purse.DayBillViewPurse;

public class FragmentDayBill_ViewBinding<T extends FragmentDayBill>
  implements Unbinder
{
  private View dateView;
  private View minusView;
  private View plusView;
  protected T target;
  
  @UiThread
  public FragmentDayBill_ViewBinding(final T paramT, View paramView)
  {
    this.target = paramT;
    // The date label is both a field and a touch target, so it is found once and then cast to
    // TextView.
    View localView = Utils.findRequiredView(paramView, R.id.dateTextView, "field 'txtDate' and method 'onTouch'");
    paramT.txtDate = ((TextView)Utils.castView(localView, R.id.dateTextView, "field 'txtDate'", TextView.class));
    this.dateView = localView;
    // Each listener only forwards to target.onTouch, which tells the views apart by their id.
    localView.setOnTouchListener(new View.OnTouchListener()
    {
      public boolean onTouch(View paramAnonymousView, MotionEvent paramAnonymousMotionEvent)
      {
        return paramT.onTouch(paramAnonymousView, paramAnonymousMotionEvent);
      }
    });
    paramT.dayBillView = ((DayBillViewPurse)Utils.findRequiredViewAsType(paramView, R.id.dayBillView, "field 'dayBillView'", DayBillViewPurse.class));
    localView = Utils.findRequiredView(paramView, R.id.img_date_minus, "method 'onTouch'");
    this.minusView = localView;
    localView.setOnTouchListener(new View.OnTouchListener()
    {
      public boolean onTouch(View paramAnonymousView, MotionEvent paramAnonymousMotionEvent)
      {
        return paramT.onTouch(paramAnonymousView, paramAnonymousMotionEvent);
      }
    });
    // paramView is reused to hold the plus image because the root view is not needed after this
    // point.
    paramView = Utils.findRequiredView(paramView, R.id.img_date_plus, "method 'onTouch'");
    this.plusView = paramView;
    paramView.setOnTouchListener(new View.OnTouchListener()
    {
      public boolean onTouch(View paramAnonymousView, MotionEvent paramAnonymousMotionEvent)
      {
        return paramT.onTouch(paramAnonymousView, paramAnonymousMotionEvent);
      }
    });
  }
  
  @CallSuper
  public void unbind()
  {
    FragmentDayBill localFragmentDayBill = (FragmentDayBill)this.target;
    // A null target means unbind already ran, so a repeat call throws.
    if (localFragmentDayBill == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    localFragmentDayBill.txtDate = null;
    localFragmentDayBill.dayBillView = null;
    // Listeners are removed before the references are dropped so the views stop calling into the
    // fragment.
    this.dateView.setOnTouchListener(null);
    this.dateView = null;
    this.minusView.setOnTouchListener(null);
    this.minusView = null;
    this.plusView.setOnTouchListener(null);
    this.plusView = null;
    this.target = null;
  }
}
