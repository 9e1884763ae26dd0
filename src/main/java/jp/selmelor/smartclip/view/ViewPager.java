/*
 * Drops all swiping while the view is disabled and keeps the support pager's behaviour while
 * enabled.
 */
package jp.selmelor.smartclip.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A pager that does not swipe while it is disabled.
 */
public class ViewPager extends android.support.v4.view.ViewPager {

	public ViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// The && short-circuits, so a disabled pager never passes the event on and returns false,
		// leaving the touch to its children and parents.
		return isEnabled() && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return isEnabled() && super.onTouchEvent(ev);
	}
}
