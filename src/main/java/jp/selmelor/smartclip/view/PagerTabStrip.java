package jp.selmelor.smartclip.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.InputDevice;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import jp.selmelor.smartclip.R;
import jp.selmelor.smartclip.clipboard.OverlayWindow;
import jp.selmelor.smartclip.preference.setting.OverlayLayoutSetting;
import jp.selmelor.smartclip.core.ServiceState;

public class PagerTabStrip extends android.support.v4.view.PagerTabStrip
					       implements GestureDetector.OnGestureListener,
								      View.OnGenericMotionListener,
                                      View.OnTouchListener {

	private final ImageView dragImage;

	private OverlayLayoutSetting layouts;
	private final GestureDetector gestureDetector;
	private boolean dragging;
	private float touchStartX;
	private float touchStartY;
	private int viewStartX;
	private int viewStartY;

	public PagerTabStrip(Context context, AttributeSet attrs) {

		super(context, attrs);

		// Long presses found by this detector start moving the overlay window.
		gestureDetector = new GestureDetector(context, this);
		LayoutInflater inflater
				= LayoutInflater.from(context);
		dragImage
				= (ImageView) inflater.inflate(
						R.layout.image_move, this, false);

		setOnGenericMotionListener(this);

        // The tab titles get this listener too, so a long press on a title can also start a drag.
        for (int i=0; i<getChildCount(); i++)
            if (getChildAt(i) instanceof TextView)
                getChildAt(i).setOnTouchListener(this);
	}

	public void setLayouts(OverlayLayoutSetting layouts) {
		this.layouts = layouts;
	}

	public OverlayLayoutSetting getLayouts() {
		return layouts;
	}

	private ViewPager getViewPager() {
		return (ViewPager) getParent();
	}
	
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
        for (int i=0; i< getChildCount(); i++)
            if (getChildAt(i) instanceof TextView)
                getChildAt(i).setClickable(enabled);
	}

	@SuppressLint("ClickableViewAccessibility")
    @Override
	public boolean onTouchEvent(MotionEvent ev) {

		// Drag handling runs only once setLayouts has been called; before that touches go straight
		// to the tab strip.
		if (layouts != null) {

			gestureDetector.onTouchEvent(ev);

			if (dragging) {

				// Any event other than MOVE, such as UP or CANCEL, ends the drag: the position is
				// saved, the drag image removed and the pager enabled again.
				if (ev.getAction() != MotionEvent.ACTION_MOVE) {
					
					layouts.save();
					dragging = false;
					
					((ViewGroup) getRootView()).removeView(dragImage);
					((ViewGroup) getParent()).setEnabled(true);

                } else {
					
					// The diff is start minus current, so it is positive when the finger moves
					// left or up. For a window anchored left or top the sign flips: moving right
					// by 30 px gives xDiff -30 and x grows by 30.
					int xDiff = (int) (touchStartX - ev.getRawX());
					int yDiff = (int) (touchStartY - ev.getRawY());
					layouts.getCurrentLayout().setX(viewStartX + (layouts.getCurrentLayout().isLeft()
								? -xDiff : xDiff));
					layouts.getCurrentLayout().setY(viewStartY + (layouts.getCurrentLayout().isTop()
							    ? -yDiff : yDiff));

					OverlayWindow.updateOverlay();
				}

				// All events of a drag are consumed so the pager does not also swipe.
				return true;
			}
		}

		return isEnabled()
				&& super.onTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return isEnabled()
				&& super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onGenericMotion(View view, MotionEvent event) {
		if(isEnabled()
				&& (event.getSource() & InputDevice.SOURCE_CLASS_POINTER) != 0
				&& event.getAction() == MotionEvent.ACTION_SCROLL) {
			// Scrolling down goes to the next page and scrolling up to the previous one; at either
			// end the page stays put.
			if(event.getAxisValue(MotionEvent.AXIS_VSCROLL) < 0.0f) {
				// The last page index is taken from ServiceState.getClipLists().size() - 1.
				if(getViewPager().getCurrentItem() != ServiceState.getClipLists().size() - 1)
					getViewPager().setCurrentItem(getViewPager().getCurrentItem() + 1);
			} else {
				if(getViewPager().getCurrentItem() != 0)
					getViewPager().setCurrentItem(getViewPager().getCurrentItem() - 1);
			}
			return true;
		}
		return view.onGenericMotionEvent(event);
	}
	
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		// Do nothing
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		
		// Full-screen or pinned overlays cannot be moved.
		if (layouts.getCurrentLayout().isFullScreen() || OverlayWindow.isSearching())
			return;
		
		((ViewGroup) getParent()).setEnabled(false);
		((ViewGroup) getRootView()).addView(dragImage);
		((FrameLayout.LayoutParams) dragImage.getLayoutParams()).gravity = Gravity.CENTER;

		// Raw screen coordinates are used because the window itself moves during the drag.
		touchStartX = e.getRawX();
		touchStartY = e.getRawY();
		viewStartX = layouts.getCurrentLayout().getX();
		viewStartY = layouts.getCurrentLayout().getY();
		
		dragging = true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}

    /**
     * Same drag logic as onTouchEvent, for touches that land on the tab title views.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent ev) {

        if (layouts != null) {

            gestureDetector.onTouchEvent(ev);

            if (dragging) {

                if (ev.getAction() != MotionEvent.ACTION_MOVE) {

                    layouts.save();
                    dragging = false;
					
					((ViewGroup) getRootView()).removeView(dragImage);
					((ViewGroup) getParent()).setEnabled(true);
				} else {
					
					int xDiff = (int) (touchStartX - ev.getRawX());
					int yDiff = (int) (touchStartY - ev.getRawY());
					layouts.getCurrentLayout().setX(viewStartX + (layouts.getCurrentLayout().isLeft()
								? -xDiff : xDiff));
					layouts.getCurrentLayout().setY(viewStartY + (layouts.getCurrentLayout().isTop()
							    ? -yDiff : yDiff));
					
					OverlayWindow.updateOverlay();
				}
				
				return true;
			}
		}

       return v.onTouchEvent(ev);
    }
}
