/*
 * Shows, updates, hides and discards the single clipboard overlay view, held in overlayView, as a
 * system overlay window. Methods that touch the view return early while overlayView is null, so
 * createOverlay must run before anything appears. updateOverlay both first shows and later
 * refreshes the window from the current layout; hideOverlay removes it together with the dismiss
 * layer, and the toolbar overlay is updated after each change.
 */
package jp.selmelor.smartclip.clipboard;

import android.annotation.SuppressLint;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.WindowManager.LayoutParams;

import jp.selmelor.backup2.KeyboardMonitor;
import jp.selmelor.overlay.OverlayUtils;
import jp.selmelor.smartclip.R;
import jp.selmelor.smartclip.adapter.OverlayPagerAdapter;
import jp.selmelor.smartclip.core.ServiceState;
import jp.selmelor.smartclip.database2.ListRecord;
import jp.selmelor.smartclip.database2.ThemeRecord;
import jp.selmelor.smartclip.overlay.OverlayClipboard;
import jp.selmelor.smartclip.preference.pojo.Layout;

public final class OverlayWindow extends OverlayUtils {
	protected static OverlayClipboard overlayView;
	
	@SuppressLint("InlinedApi")
	private static final LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? LayoutParams.TYPE_APPLICATION_OVERLAY : LayoutParams.TYPE_SYSTEM_ERROR, Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | LayoutParams.FLAG_ALT_FOCUSABLE_IM | LayoutParams.FLAG_NOT_FOCUSABLE : LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
	
	public static void createOverlay() {
		overlayView = new OverlayClipboard();
		// Lists start from their theme's top or bottom scroll position.
		TabManager.scrollToEdges(ThemeRecord.ThemeTarget.OVERLAY);
	}
	
	public static void refreshPager() {
		if (overlayView == null) {
			return;
		}
		((OverlayPagerAdapter) overlayView.pager.getAdapter()).refresh();
	}
	
	/**
	 * Drops the overlay adapters from every list, so the adapters do not keep the discarded view
	 * alive.
	 */
	public static void destroyOverlay() {
		// Hidden first, since hideOverlay needs overlayView to save the tab and remove the window.
		hideOverlay();
		overlayView = null;
		for (ListRecord listRecord : ServiceState.getClipLists()) {
			listRecord.setOverlayAdapter(null);
		}
	}
	
	/**
	 * Re-reads the current layout into layoutParams on every call. The dismiss layer is shown
	 * before the overlay root is added, so it sits underneath.
	 */
	public static void updateOverlay() {
		if (overlayView == null) {
			return;
		}
		// Only when the overlay is not yet showing: the target field is looked up and stored for
		// later pastes, and whether the keyboard is up is recorded before KeyboardHider may hide
		// it.
		if (!isOverlayShowing()) {
			AccessibilityActions.findTargetNode();
			KeyboardHider.hideKeyboard(KeyboardMonitor.isKeyboardShown());
		}
		overlayView.fullscreenButton.setImageResource(overlayView.getCurrentLayout().isFullScreen() ? R.drawable.ic_fullscreen_exit : R.drawable.ic_fullscreen);
		if (overlayView.isMovePanelShown()) {
			overlayView.movePanel.refresh();
		}
		overlayView.applyStyle();
		Layout layout = overlayView.getCurrentLayout();
		layoutParams.width = layout.getWidth();
		layoutParams.height = layout.getHeight();
		layoutParams.gravity = layout.getGravity();
		layoutParams.x = layout.getX();
		layoutParams.y = layout.getY();
		// Set before DismissLayer.show, whose refreshFocusable reads this flag to keep the layer
		// untouchable in full screen.
		ServiceState.setFullScreen(layout.isFullScreen());
		DismissLayer.show();
		addOrUpdateView(overlayView.overlayRoot, layoutParams);
		ToolbarOverlay.update();
	}
	
	public static void refreshOverlay() {
		if (overlayView == null) {
			return;
		}
		overlayView.initMenu();
		// A hidden overlay only gets its style reapplied; it is not shown.
		if (isOverlayShowing()) {
			updateOverlay();
		} else {
			overlayView.applyStyle();
		}
	}
	
	public static boolean isOverlayShowing() {
		if (overlayView == null) {
			return false;
		}
		return isAttached(overlayView.overlayRoot);
	}
	
	/**
	 * True while a search is open in the overlay.
	 */
	public static boolean isSearching() {
		if (overlayView == null) {
			return false;
		}
		return overlayView.isSearching();
	}
	
	public static void setFocusable(boolean focusable) {
		if (focusable) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				layoutParams.flags &= ~LayoutParams.FLAG_ALT_FOCUSABLE_IM;
			}
			layoutParams.flags &= ~LayoutParams.FLAG_NOT_FOCUSABLE;
		} else {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				layoutParams.flags |= LayoutParams.FLAG_ALT_FOCUSABLE_IM;
			}
			layoutParams.flags |= LayoutParams.FLAG_NOT_FOCUSABLE;
		}
		if (isOverlayShowing()) {
			addOrUpdateView(overlayView.overlayRoot, layoutParams);
		}
	}
	
	/**
	 * Tabs are reset and the current tab saved before removal, then the keyboard is shown again
	 * for the app underneath.
	 */
	public static void hideOverlay() {
		if (overlayView == null || !isOverlayShowing()) {
			return;
		}
		TabManager.scrollToEdges(ThemeRecord.ThemeTarget.OVERLAY);
		overlayView.saveCurrentTab();
		overlayView.closeSearch();
		DismissLayer.hide();
		removeView(overlayView.overlayRoot);
		ToolbarOverlay.update();
		KeyboardHider.scheduleKeyboardShow();
	}
	
	/**
	 * A null list means the configured default tab, applied only while the overlay is hidden so an
	 * open overlay keeps the current tab.
	 */
	public static void selectTab(ListRecord listRecord) {
		if (overlayView == null) {
			return;
		}
		if (listRecord == null) {
			if (!isOverlayShowing()) {
				overlayView.pager.setCurrentItem(TabManager.getOverlayTabIndex());
			}
		} else {
			overlayView.pager.setCurrentItem(OverlayClipboard.clipLists.indexOf(listRecord));
		}
		// The star is filled only when a list was given and it is now the current page.
		overlayView.favoriteButton.setImageResource(listRecord != null && OverlayClipboard.clipLists.indexOf(listRecord) == overlayView.pager.getCurrentItem() ? R.drawable.ic_star : R.drawable.ic_star_border);
	}
}
