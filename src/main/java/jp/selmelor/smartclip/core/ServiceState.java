/*
 * Holds process-wide static state, such as the service instance, the clip lists, the remembered
 * focused node and overlay flags, read and written through plain static getters and setters.
 * AccessibilityActions and TabManager extend it to reach the fields directly.
 */
package jp.selmelor.smartclip.core;

import android.view.accessibility.AccessibilityNodeInfo;

import java.util.List;

import jp.selmelor.smartclip.activity.MainActivity;
import jp.selmelor.smartclip.database2.HotkeyRecord;
import jp.selmelor.smartclip.database2.ListRecord;
import jp.selmelor.smartclip.database3.ListRepository;
import jp.selmelor.smartclip.service.AccessibilityService;

public class ServiceState {
	/**
	 * Null until setService is called; findTargetNode depends on it and catches the failure
	 * otherwise.
	 */
	public static AccessibilityService service;
	/**
	 * Loaded once at class initialisation. refreshClipLists refills this same list instead of
	 * replacing it, so references that other code holds stay current.
	 */
	public static List<ListRecord> clipLists = ListRepository.loadPositionedLists();
	protected static MainActivity mainActivity;
	protected static ActionTypes.ClipAction currentAction;
	/**
	 * Written by OverlayWindow.updateOverlay from the current layout and read by
	 * DismissLayer.refreshFocusable.
	 */
	protected static boolean fullScreen;
	/**
	 * Set by AccessibilityActions.findTargetNode and read right after by pasteClip.
	 */
	protected static boolean inWebView;
	public static HotkeyRecord newHotkey;
	public static String lastCopiedText;
	/**
	 * Last target found by findTargetNode, reused when no node holds input focus.
	 */
	public static AccessibilityNodeInfo focusedNode;
	
	public static List<ListRecord> getClipLists() {
		return clipLists;
	}
	
	public static AccessibilityService getService() {
		return service;
	}
	
	public static void setService(AccessibilityService value) {
		service = value;
	}
	
	public static boolean isInWebView() {
		return inWebView;
	}
	
	public static void setInWebView(boolean value) {
		inWebView = value;
	}
	
	public static HotkeyRecord getNewHotkey() {
		return newHotkey;
	}
	
	public static ActionTypes.ClipAction getCurrentAction() {
		return currentAction;
	}
	
	public static void setCurrentAction(ActionTypes.ClipAction value) {
		currentAction = value;
	}
	
	public static boolean isFullScreen() {
		return fullScreen;
	}
	
	public static void setFullScreen(boolean value) {
		fullScreen = value;
	}
	
	public static void setFocusedNode(AccessibilityNodeInfo value) {
		focusedNode = value;
	}
	
	public static MainActivity getMainActivity() {
		return mainActivity;
	}
	
	public static void setMainActivity(MainActivity value) {
		mainActivity = value;
	}
	
	/**
	 * Clears and refills in place. Anyone iterating clipLists at the same moment would see an
	 * empty or partial list.
	 */
	public static void refreshClipLists() {
		clipLists.clear();
		clipLists.addAll(ListRepository.loadPositionedLists());
	}
}
