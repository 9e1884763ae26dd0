/*
 * Finds the field the user is editing through the accessibility service and runs text actions on
 * it: pasting a clip, selecting, copying, cutting or sharing all text or the current line, and
 * copying, cutting or appending node text. findTargetNode stores the node it finds and whether it
 * sits in a WebView, and pasteClip reads that flag right after calling it. The other actions take
 * the node as an argument and chain accessibility actions with &&, so a failed selection skips the
 * copy, cut or share.
 */
package jp.selmelor.smartclip.clipboard;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.accessibility.AccessibilityNodeInfo;
import android.webkit.WebView;
import android.widget.CheckBox;

import jp.selmelor.backup2.KeyboardMonitor;
import jp.selmelor.dialog.DialogBuilder;
import jp.selmelor.dialog.DialogFactory;
import jp.selmelor.preference.AppPreferences;
import jp.selmelor.smartclip.R;
import jp.selmelor.smartclip.core.ServiceState;
import jp.selmelor.smartclip.database2.ClipRecord;
import jp.selmelor.smartclip.database3.ThemeRepository;
import jp.selmelor.smartclip.dialog.WebPasteConfirmListener;
import jp.selmelor.smartclip.util.FocusedNodeFinder;
import jp.selmelor.theme.ThemeSettings;

public final class AccessibilityActions extends ServiceState {
	
	/**
	 * Tries the window's input-focused node, then the remembered node, refreshed so its text and
	 * selection are current. A visible editable node is remembered and returned with inWebView
	 * cleared. For a node whose first child is a WebView, the focused node inside the page, or the
	 * container when none is found, is remembered and returned with inWebView set. Any other node,
	 * or an exception such as a missing window root, returns the node remembered earlier.
	 */
	public static AccessibilityNodeInfo findTargetNode() {
		try {
			AccessibilityNodeInfo node = getService().getRootInActiveWindow().findFocus(AccessibilityNodeInfo.FOCUS_INPUT);
			if (node == null) {
				// fall back to the last remembered node
				node = focusedNode;
				if (node != null) {
					node.refresh();
				}
			}
			if (node == null) {
				return null;
			}
			if (node.isEditable() && node.isVisibleToUser()) {
				setInWebView(false);
				setFocusedNode(node);
				return node;
			}
			if (node.getChild(0) != null && WebView.class.getName().equals(node.getChild(0).getClassName())) {
				setInWebView(true);
				AccessibilityNodeInfo webNode = FocusedNodeFinder.findFocusedNode(node);
				setFocusedNode(webNode == null ? node : webNode);
				return webNode == null ? node : webNode;
			}
		} catch (Exception ignored) {}
		return focusedNode;
	}
	
	/**
	 * Same lookup without changing the remembered node or inWebView; true for a visible editable
	 * node, otherwise whether the soft keyboard is shown.
	 */
	public static boolean isEditTargetAvailable() {
		try {
			AccessibilityNodeInfo node = getService().getRootInActiveWindow().findFocus(AccessibilityNodeInfo.FOCUS_INPUT);
			if (node == null) {
				node = focusedNode;
				if (node != null) {
					node.refresh();
				}
			}
			if (node == null) {
				return KeyboardMonitor.isKeyboardShown();
			}
			if (node.isEditable() && node.isVisibleToUser()) {
				return true;
			}
			if (node.getChild(0) != null && WebView.class.getName().equals(node.getChild(0).getClassName())) {
				return KeyboardMonitor.isKeyboardShown();
			}
		} catch (Exception ignored) {}
		return KeyboardMonitor.isKeyboardShown();
	}
	
	public static boolean pasteNode(AccessibilityNodeInfo target) {
		return target.performAction(AccessibilityNodeInfo.ACTION_PASTE);
	}
	
	/**
	 * Returns true only when a native field accepted the paste. With no target the clip is just
	 * copied; inside a WebView it is copied, a confirmation dialog appears unless the remember
	 * preference is set, and nothing is pasted.
	 */
	public static boolean pasteClip(final ClipRecord clipRecord, boolean restoreSelection) {
		final AccessibilityNodeInfo target = findTargetNode();
		if (target == null) {
			ClipboardHelper.copyItem(clipRecord);
			return false;
		}
		if (isInWebView()) {
			ClipboardHelper.copyItem(clipRecord);
			DialogBuilder dialogBuilder;
			CheckBox checkBox;
			int style = ThemeSettings.getDialogStyle(ThemeRepository.findExisting(clipRecord.getList().overlayTheme).theme);
			if (!AppPreferences.getPrefBoolean(R.string.key_remember_paste_web, false)) {
				dialogBuilder = new DialogBuilder(style);
				dialogBuilder.setTitle(R.string.dialog_confirmation_title);
				dialogBuilder.setMessage(R.string.dialog_paste_web_message);
				dialogBuilder.setDialogView(R.layout.base_dialog_checkbox);
				checkBox = dialogBuilder.dialogView.findViewById(android.R.id.checkbox);
				checkBox.setText(R.string.checkbox_remember);
				dialogBuilder.setPositiveButton(new WebPasteConfirmListener(checkBox));
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && KeyboardMonitor.isKeyboardShown()) {
					dialogBuilder.gravity = Gravity.TOP;
				}
				DialogFactory.createAlertDialog(dialogBuilder);
			}
			return false;
		}
		// The mode marks whether the characters touching the selection are non-whitespace: FRONT
		// for the one before the start, BACK for the one at the end, BOTH for both. For "ab|cd"
		// with the caret at 2, 'b' gives FRONT and 'c' upgrades it to BOTH; a text edge or
		// whitespace leaves that side out.
		ClipboardHelper.PasteMode mode = ClipboardHelper.PasteMode.NONE;
		if (restoreSelection && target.getText() != null) {
			if (target.getTextSelectionStart() > 0 && target.getTextSelectionEnd() <= target.getText().length() && !target.getText().toString().substring(target.getTextSelectionStart() - 1, target.getTextSelectionStart()).trim().equals("")) {
				mode = ClipboardHelper.PasteMode.FRONT;
			}
			if (target.getTextSelectionEnd() >= 0 && target.getTextSelectionEnd() < target.getText().length() && !target.getText().toString().substring(target.getTextSelectionEnd(), target.getTextSelectionEnd() + 1).trim().equals("")) {
				mode = ClipboardHelper.PasteMode.NONE.equals(mode) ? ClipboardHelper.PasteMode.BACK : ClipboardHelper.PasteMode.BOTH;
			}
		}
		// The clipboard is filled before the paste action reads it.
		ClipboardHelper.copyItemWithMode(clipRecord, mode);
		return target.performAction(AccessibilityNodeInfo.ACTION_PASTE);
	}
	
	/**
	 * Sets the field to its text, or its content description, followed by the clipboard text: "ab"
	 * and clipboard "cd" give "abcd", whatever the caret position.
	 */
	@SuppressLint("InlinedApi")
	public static boolean appendClipboardText(AccessibilityNodeInfo target) {
		String text = target.getText() == null ? target.getContentDescription() == null ? "" : target.getContentDescription().toString() : target.getText().toString();
		Bundle args = new Bundle();
		args.putCharSequence(AccessibilityNodeInfo.ACTION_ARGUMENT_SET_TEXT_CHARSEQUENCE, text + ClipboardHelper.readClipboardText());
		return target.performAction(AccessibilityNodeInfo.ACTION_SET_TEXT, args);
	}
	
	/**
	 * Returns true without any action when the selection already spans the whole text.
	 */
	public static boolean selectAll(AccessibilityNodeInfo target) {
		if (target == null) {
			return false;
		}
		String text = target.getText() == null ? "" : target.getText().toString();
		if (target.getTextSelectionStart() == 0 && target.getTextSelectionEnd() == text.length()) {
			return true;
		}
		Bundle args = new Bundle();
		args.putInt(AccessibilityNodeInfo.ACTION_ARGUMENT_SELECTION_START_INT, 0);
		args.putInt(AccessibilityNodeInfo.ACTION_ARGUMENT_SELECTION_END_INT, text.length());
		return target.performAction(AccessibilityNodeInfo.ACTION_SET_SELECTION, args);
	}
	
	/**
	 * A bare caret first selects everything; an existing selection is copied as it is, so only
	 * that part is copied. cutAll follows the same rule.
	 */
	public static boolean copyAll(AccessibilityNodeInfo target) {
		if (target == null) {
			return false;
		}
		if (target.getTextSelectionStart() == target.getTextSelectionEnd()) {
			return selectAll(target) && target.performAction(AccessibilityNodeInfo.ACTION_COPY);
		}
		return target.performAction(AccessibilityNodeInfo.ACTION_COPY);
	}
	
	public static boolean cutAll(AccessibilityNodeInfo target) {
		if (target == null) {
			return false;
		}
		if (target.getTextSelectionStart() == target.getTextSelectionEnd()) {
			return selectAll(target) && target.performAction(AccessibilityNodeInfo.ACTION_CUT);
		}
		return target.performAction(AccessibilityNodeInfo.ACTION_CUT);
	}
	
	public static boolean shareAll(AccessibilityNodeInfo target) {
		if (target == null || target.getText() == null || target.getText().equals("")) {
			return false;
		}
		return selectAll(target) && ShareHelper.share(target.getText());
	}
	
	/**
	 * Falls back to the content description when the text is null or empty, and changes no
	 * selection.
	 */
	public static boolean shareDescribed(AccessibilityNodeInfo target) {
		if (target == null || ((target.getText() == null || target.getText().equals("")) && (target.getContentDescription() == null || target.getContentDescription().equals("")))) {
			return false;
		}
		return ShareHelper.share(target.getText() == null || target.getText().equals("") ? target.getContentDescription() : target.getText());
	}
	
	/**
	 * Widens the selection to whole lines: start goes just past the last newline before the
	 * selection start, end to the first newline at or after the selection end, else the text end.
	 * For "ab\ncd\nef" with the caret at 4, newlines at 2 and 5 select 3 to 5, "cd". With no
	 * selection both bounds are -1, so the first line is chosen.
	 */
	public static boolean selectLine(AccessibilityNodeInfo target) {
		if (target == null) {
			return false;
		}
		String text = target.getText() == null ? "" : target.getText().toString();
		int start = 0, end = text.length(), index = 0, lineBreak;
		while ((lineBreak = text.indexOf("\n", index)) != -1) {
			if (lineBreak < target.getTextSelectionStart()) {
				start = lineBreak + 1;
			}
			if (lineBreak >= target.getTextSelectionEnd()) {
				end = lineBreak;
				break;
			}
			index = lineBreak + 1;
		}
		Bundle args = new Bundle();
		args.putInt(AccessibilityNodeInfo.ACTION_ARGUMENT_SELECTION_START_INT, start);
		args.putInt(AccessibilityNodeInfo.ACTION_ARGUMENT_SELECTION_END_INT, end);
		return target.performAction(AccessibilityNodeInfo.ACTION_SET_SELECTION, args);
	}
	
	public static boolean copyLine(AccessibilityNodeInfo target) {
		if (target == null) {
			return false;
		}
		return selectLine(target) && target.performAction(AccessibilityNodeInfo.ACTION_COPY);
	}
	
	public static boolean cutLine(AccessibilityNodeInfo target) {
		if (target == null) {
			return false;
		}
		return selectLine(target) && target.performAction(AccessibilityNodeInfo.ACTION_CUT);
	}
	
	/**
	 * Repeats selectLine's search to get the line's text, returning false for an empty line before
	 * touching the selection.
	 */
	public static boolean shareLine(AccessibilityNodeInfo target) {
		if (target == null) {
			return false;
		}
		String text = target.getText() == null ? "" : target.getText().toString();
		int start = 0, end = text.length(), index = 0, lineBreak;
		while ((lineBreak = text.indexOf("\n", index)) != -1) {
			if (lineBreak < target.getTextSelectionStart()) {
				start = lineBreak + 1;
			}
			if (lineBreak >= target.getTextSelectionEnd()) {
				end = lineBreak;
				break;
			}
			index = lineBreak + 1;
		}
		String line = text.substring(start, end);
		if (line.equals("")) {
			return false;
		}
		return selectLine(target) && ShareHelper.share(line);
	}
	
	/**
	 * Text, else content description; null when both are missing, and copyText's result decides
	 * the return.
	 */
	public static boolean copyNodeText(AccessibilityNodeInfo target) {
		if (target == null) {
			return false;
		}
		String text = target.getText() == null ? target.getContentDescription() == null ? null : target.getContentDescription().toString() : target.getText().toString();
		return ClipboardHelper.copyText(text);
	}
	
	/**
	 * Clears the field only after the copy reports success, so the text is never removed without
	 * being copied.
	 */
	@SuppressLint("InlinedApi")
	public static boolean cutNodeText(AccessibilityNodeInfo target) {
		if (target == null) {
			return false;
		}
		Bundle args = new Bundle();
		args.putCharSequence(AccessibilityNodeInfo.ACTION_ARGUMENT_SET_TEXT_CHARSEQUENCE, "");
		return copyNodeText(target) && target.performAction(AccessibilityNodeInfo.ACTION_SET_TEXT, args);
	}
}
