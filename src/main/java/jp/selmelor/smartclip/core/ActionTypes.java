/*
 * Lists the actions a clip action can take and maps each to its label string and icon drawable
 * resource ids.
 */
package jp.selmelor.smartclip.core;

import jp.selmelor.smartclip.R;

public final class ActionTypes {
	
	/**
	 * Constants cover the clipboard and app entries, a paste, and select, copy, cut and share on
	 * either the whole text or the current line.
	 */
	public enum ClipAction {
		CLIPBOARD,APP,PASTE,SELECT_ALL,COPY_ALL,CUT_ALL,SHARE_ALL,SELECT_LINE,COPY_LINE,CUT_LINE,SHARE_LINE;
		
		/**
		 * Every constant has a case, so the default 0 is reached by none of them; a null action
		 * throws NullPointerException from the switch.
		 */
		public static int getStringRes(ClipAction action) {
			switch (action) {
				case CLIPBOARD:   return R.string.action_clipboard;
				case APP:         return R.string.action_app;
				case PASTE:       return R.string.action_paste;
				case SELECT_ALL:  return R.string.action_select_all;
				case COPY_ALL:    return R.string.action_copy_all;
				case CUT_ALL:     return R.string.action_cut_all;
				case SHARE_ALL:   return R.string.action_share_all;
				case SELECT_LINE: return R.string.action_select_line;
				case COPY_LINE:   return R.string.action_copy_line;
				case CUT_LINE:    return R.string.action_cut_line;
				case SHARE_LINE:  return R.string.action_share_line;
				default:          return 0;
			}
		}
		
		/**
		 * Returns the drawable for the action, 0 by default as in getStringRes.
		 */
		public static int getIconRes(ClipAction action) {
			switch (action) {
				case CLIPBOARD:   return R.drawable.ic_clipboard;
				case APP:         return R.drawable.ic_notification;
				case PASTE:       return R.drawable.ic_content_paste;
				case SELECT_ALL:  return R.drawable.ic_select_all;
				case COPY_ALL:    return R.drawable.ic_content_copy;
				case CUT_ALL:     return R.drawable.ic_content_cut;
				case SHARE_ALL:   return R.drawable.ic_share;
				case SELECT_LINE: return R.drawable.ic_select_line;
				case COPY_LINE:   return R.drawable.ic_content_copy_line;
				case CUT_LINE:    return R.drawable.ic_content_cut_line;
				case SHARE_LINE:  return R.drawable.ic_share_line;
				default:          return 0;
			}
		}
	}
}
