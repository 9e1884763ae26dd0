package jp.selmelor.smartclip.clipboard;

import android.annotation.SuppressLint;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.view.accessibility.AccessibilityNodeInfo;

import jp.selmelor.application.BaseApplication;
import jp.selmelor.overlay.OverlayUtils;
import jp.selmelor.preference.AppPreferences;
import jp.selmelor.smartclip.R;

/**
 * Optionally hides the soft keyboard while the overlay shows, and shows it again afterwards.
 */
final public class KeyboardHider extends OverlayUtils {
	/**
	 * A zero-sized window that cannot be touched. Adding and then removing it is what
	 * hideKeyboard relies on.
	 */
	@SuppressLint("InlinedApi")
	private static final LayoutParams keyboardParams = new LayoutParams(0, 0, Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? LayoutParams.TYPE_APPLICATION_OVERLAY : LayoutParams.TYPE_SYSTEM_ERROR, LayoutParams.FLAG_NOT_TOUCHABLE, PixelFormat.TRANSLUCENT);
	private static final View keyboardHostView = new View(BaseApplication.getAppContext());
	private static boolean keyboardWasShown;
	private static final Runnable showKeyboardTask = new Runnable() {
		@Override
		public void run() {
			AccessibilityNodeInfo node = AccessibilityActions.findTargetNode();
			if (node != null) {
				node.performAction(AccessibilityNodeInfo.ACTION_CLICK);
			}
		}
	};
	
	/**
	 * keyboardShown records whether the keyboard was showing when the overlay opened. Nothing
	 * happens unless the hide preference is on.
	 */
	public static void hideKeyboard(boolean keyboardShown) {
		if (AppPreferences.getPrefBoolean(R.string.key_overlay_keyboard_hide, false)) {
			keyboardWasShown = keyboardShown;
			addOrUpdateView(keyboardHostView, keyboardParams);
			removeView(keyboardHostView);
		}
	}
	
	/**
	 * Runs only when both keyboard preferences are enabled and the keyboard was up. The 100 ms
	 * delay lets the overlay removal finish before the target is clicked.
	 */
	public static void scheduleKeyboardShow() {
		if (AppPreferences.getPrefBoolean(R.string.key_overlay_keyboard_hide, false) && AppPreferences.getPrefBoolean(R.string.key_overlay_keyboard_show, false) && keyboardWasShown) {
			BaseApplication.getMainHandler().postDelayed(showKeyboardTask, 100);
		}
	}
}
