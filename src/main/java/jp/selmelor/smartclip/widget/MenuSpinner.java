package jp.selmelor.smartclip.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.SpinnerAdapter;

import jp.selmelor.smartclip.adapter.MenuAdapter;
import jp.selmelor.smartclip.clipboard.AccessibilityActions;
import jp.selmelor.smartclip.clipboard.DismissLayer;
import jp.selmelor.smartclip.message.TextAreaDetector;
import jp.selmelor.widget.AppCompatSpinner;

public class MenuSpinner
		extends AppCompatSpinner
		implements Runnable {

	protected OnItemSelectedListener itemSelectedListener;
	private final Handler handler;

	public MenuSpinner(Context context) {
		super(context);
		handler = new Handler();
	}

	public MenuSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
		handler = new Handler();
	}
	
	@Override
	public void setOnItemSelectedListener(OnItemSelectedListener listener) {

		// The listener is only kept here; it is attached on the next touch, so changes made in
		// code do not call it.
		this.itemSelectedListener = listener;
	}

	@Override
	public void setAdapter(SpinnerAdapter adapter) {
		// The listener is detached before a new adapter is set, so the selection event that
		// follows setAdapter is not reported.
		super.setOnItemSelectedListener(null);
		super.setAdapter(adapter);
	}
	
	@Override
	public void setSelection(final int position) {

		// setSelection does not move the spinner; once a touch has attached a listener it posts
		// the choice to that listener, taken now, since a later setAdapter detaches it.
		final OnItemSelectedListener listener = getOnItemSelectedListener();
		if (listener == null)
			return;
		
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				listener.onItemSelected(
						MenuSpinner.this,
						getSelectedView(),
						position,
						getSelectedItemId());
			}
		});
	}
	
	@SuppressLint("ClickableViewAccessibility")
    @Override
	public boolean onTouchEvent(MotionEvent event) {

		// The pinned overlay is made non-focusable on touch down so the popup can take focus.
		if (event.getAction() == MotionEvent.ACTION_DOWN)
			DismissLayer.setFocusable(false);
		
		super.setOnItemSelectedListener(itemSelectedListener);
		
		return super.onTouchEvent(event);
	}

	@Override
	public final boolean performAccessibilityClick() {

		AccessibilityNodeInfo node = AccessibilityActions.findTargetNode();
		((MenuAdapter) getAdapter()).nodeInfo = node;

		// The focused node is handed to the adapter before checking whether it accepts text input.
		return TextAreaDetector.checkTextInput(false, node);
	}

	@Override
	public void run() {
		DismissLayer.refreshFocusable();
	}
	
	@Override
	public final void scheduleRun() {
		// Focus of the pinned overlay is restored 500 ms later through run().
		handler.postDelayed(this, 500);
	}
}
