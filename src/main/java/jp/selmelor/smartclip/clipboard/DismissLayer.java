/*
 * Keeps one full-screen translucent touch view and switches its window flags between two states:
 * focusable and touchable, or neither. show adds it untouchable and defers the real choice to
 * refreshFocusable, which makes it touchable only when the overlay is neither pinned by preference
 * nor full screen.
 */
package jp.selmelor.smartclip.clipboard;

import android.annotation.SuppressLint;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.WindowManager.LayoutParams;

import jp.selmelor.application.BaseApplication;
import jp.selmelor.overlay.OverlayUtils;
import jp.selmelor.preference.AppPreferences;
import jp.selmelor.smartclip.R;
import jp.selmelor.smartclip.core.ServiceState;
import jp.selmelor.smartclip.overlay.OverlayTouchView;

/**
 * A full-screen touch layer shown behind the clipboard overlay; a touch on it or Back hides the
 * overlay.
 */
public final class DismissLayer extends OverlayUtils {
	private static final OverlayTouchView dismissView = new OverlayTouchView(BaseApplication.getAppContext());
	@SuppressLint("InlinedApi")
	private static final LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? LayoutParams.TYPE_APPLICATION_OVERLAY : LayoutParams.TYPE_SYSTEM_ALERT, LayoutParams.FLAG_ALT_FOCUSABLE_IM, PixelFormat.TRANSLUCENT);
	private static final Runnable refreshFocusTask = new Runnable() {
		@Override
		public void run() {
			refreshFocusable();
		}
	};
	
	/**
	 * The layer is attached with touch and focus off first; refreshFocusable is posted to the
	 * view's handler so the decision runs on a later pass of the message loop rather than inside
	 * this call.
	 */
	public static void show() {
		setFocusable(false);
		addOrUpdateView(dismissView, layoutParams);
		dismissView.getHandler().post(refreshFocusTask);
	}
	
	public static void refreshFocusable() {
		setFocusable(!AppPreferences.getPrefBoolean(R.string.key_overlay_pin, false) && !ServiceState.isFullScreen());
	}
	
	public static void hide() {
		removeView(dismissView);
	}
	
	/**
	 * The flags live in the one shared layoutParams and persist between calls; they are pushed to
	 * the window only while the view is attached.
	 */
	public static void setFocusable(boolean focusable) {
		if (focusable) {
			layoutParams.flags |= LayoutParams.FLAG_ALT_FOCUSABLE_IM;
			layoutParams.flags &= ~LayoutParams.FLAG_NOT_FOCUSABLE;
			layoutParams.flags &= ~LayoutParams.FLAG_NOT_TOUCHABLE;
		} else {
			layoutParams.flags &= ~LayoutParams.FLAG_ALT_FOCUSABLE_IM;
			layoutParams.flags |= LayoutParams.FLAG_NOT_FOCUSABLE;
			layoutParams.flags |= LayoutParams.FLAG_NOT_TOUCHABLE;
		}
		if (isAttached(dismissView)) {
			addOrUpdateView(dismissView, layoutParams);
		}
	}
}
