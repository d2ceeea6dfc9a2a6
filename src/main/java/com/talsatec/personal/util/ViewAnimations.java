/*
 * Animates views in three ways: a scale-up pop-in, a height expand or collapse, and a width expand
 * or collapse. The size animations are anonymous Animation subclasses that rewrite the view's
 * layout params on each frame and request layout. Expand reveals the view at size zero first, and
 * collapse hides it with GONE on the final frame. Overloads fill in defaults of 0.9 scale, 450 ms
 * and 250 ms.
 */
package com.talsatec.personal.util;

import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

public class ViewAnimations
{
	
	public static void afterLoadingAnim(View view)
	{
		afterLoadingAnim(view, 0.9f);
	}
	
	public static void afterLoadingAnim(View view, float scaleValue)
	{
		afterLoadingAnim(view, scaleValue, 450);
	}
	
	public static void afterLoadingAnim(View view, float scaleValue, int duration)
	{
		// The view is made visible at the reduced scale, then both axes animate back to 1.
		view.setVisibility(View.VISIBLE);
		ViewCompat.setScaleY(view, scaleValue);
		ViewCompat.setScaleX(view, scaleValue);
		ViewCompat.animate(view).scaleX(1f).setDuration(duration).start();
		ViewCompat.animate(view).scaleY(1f).setDuration(duration).start();
	}
	
	public static void expand(final View view, Animation.AnimationListener listener)
	{
		expand(view, 250, listener);
	}
	
	public static void collapse(final View view, Animation.AnimationListener listener)
	{
		collapse(view, 250, listener);
	}
	
	public static void expand(final View view, int duration, Animation.AnimationListener listener)
	{
		// The wanted height is measured before the params are zeroed, so the target reflects the
		// content.
		view.measure(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		final int targetHeight = view.getMeasuredHeight();
		
		// Starting at 0 before VISIBLE keeps the view from appearing at full height.
		view.getLayoutParams().height = 0;
		view.setVisibility(View.VISIBLE);
		Animation a = new Animation()
		{
			@Override
			protected void applyTransformation(float interpolatedTime, Transformation t)
			{
				// With a target of 200, t=0.5 gives 100; the last frame switches to WRAP_CONTENT
				// so later content changes still resize the view.
				view.getLayoutParams().height = interpolatedTime == 1 ? ViewGroup.LayoutParams.WRAP_CONTENT : (int) (targetHeight * interpolatedTime);
				view.requestLayout();
			}
			
			// Tells the framework that this animation changes layout bounds.
			@Override
			public boolean willChangeBounds()
			{
				return true;
			}
		};
		
		a.setDuration(duration);
		a.setAnimationListener(listener);
		view.startAnimation(a);
	}
	
	public static void collapse(final View view, int duration, Animation.AnimationListener listener)
	{
		// Uses the last measured height without measuring again, so the view should already have
		// been laid out.
		final int initialHeight = view.getMeasuredHeight();
		
		Animation a = new Animation()
		{
			@Override
			protected void applyTransformation(float interpolatedTime, Transformation t)
			{
				if (interpolatedTime == 1)
				{
					// The height param keeps its value from the previous frame; expand resets it
					// to 0 before showing the view again.
					view.setVisibility(View.GONE);
				}
				else
				{
					// With 200 px and t=0.25 the height is 200 - 50 = 150.
					view.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
					view.requestLayout();
				}
			}
			
			@Override
			public boolean willChangeBounds()
			{
				return true;
			}
		};
		
		a.setDuration(duration);
		a.setAnimationListener(listener);
		view.startAnimation(a);
	}
	
	public static void expandHorizantal(final View view, Animation.AnimationListener listener)
	{
		view.measure(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		final int targetWidth = view.getMeasuredWidth();
		
		view.getLayoutParams().width = 0;
		view.setVisibility(View.VISIBLE);
		Animation a = new Animation()
		{
			@Override
			protected void applyTransformation(float interpolatedTime, Transformation t)
			{
				view.getLayoutParams().width = interpolatedTime == 1 ? ViewGroup.LayoutParams.WRAP_CONTENT : (int) (targetWidth * interpolatedTime);
				view.requestLayout();
			}
			
			@Override
			public boolean willChangeBounds()
			{
				return true;
			}
		};
		
		// The horizontal variants always run for 250 ms and take no duration.
		a.setDuration(250);
		a.setAnimationListener(listener);
		view.startAnimation(a);
	}
	
	public static void collapseHorizantal(final View view, Animation.AnimationListener listener)
	{
		final int initialWidth = view.getMeasuredWidth();
		Animation a = new Animation()
		{
			
			@Override
			protected void applyTransformation(float interpolatedTime, Transformation t)
			{
				if (interpolatedTime == 1)
				{
					view.setVisibility(View.GONE);
				}
				else
				{
					view.getLayoutParams().width = initialWidth - (int) (initialWidth * interpolatedTime);
					view.requestLayout();
				}
			}
			
			@Override
			public boolean willChangeBounds()
			{
				return true;
			}
		};
		
		a.setDuration(250);
		a.setAnimationListener(listener);
		view.startAnimation(a);
	}
}
