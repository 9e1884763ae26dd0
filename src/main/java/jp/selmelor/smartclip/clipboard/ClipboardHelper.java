package jp.selmelor.smartclip.clipboard;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;

import jp.selmelor.util.SystemServices;
import jp.selmelor.smartclip.database2.ClipRecord;
import jp.selmelor.smartclip.database2.ListRecord;
import jp.selmelor.smartclip.database3.ClipRepository;
import jp.selmelor.smartclip.database3.ListRepository;
import jp.selmelor.smartclip.message.ClipToasts;
import jp.selmelor.smartclip.core.ServiceState;

public final class ClipboardHelper extends ServiceState {

	private static final ClipboardManager.OnPrimaryClipChangedListener clipListener =
			new ClipboardManager.OnPrimaryClipChangedListener() {
		private CharSequence lastClipText = null;
		private Long lastChangeTime;

		@SuppressLint({"RtlHardcoded", "ShowToast"})
		@Override
		public final void onPrimaryClipChanged() {
			CharSequence clip = readClipboardText();

			// Repeat events with the same text inside 500 ms are dropped, since one copy can fire
			// this listener more than once.
			if(lastClipText != null && lastClipText.equals(clip)
					&& lastChangeTime + 500 > System.currentTimeMillis())
				return;

			lastChangeTime = System.currentTimeMillis();
			lastClipText = clip;
			// lastCopiedText holds what copyItemWithMode just put on the clipboard; its own echo is
			// consumed once and not recorded again as a new clip.
			if(lastCopiedText != null && lastCopiedText.equals(clip)) {
				lastCopiedText = null;
				return;
			}

			ClipRecord clipRecord = recordClip(clip);

			// Notify about the recorded clip
			if(clipRecord != null)
				ClipToasts.showClipToast(clipRecord);
		}

	};

	/**
	 * Record a clip from clipboard to internal app storage.
	 * @param clip
	 *            CharSequence copied from clipboard.
	 * @return Newly recorded clip. {@code null} if the text is empty.
	 */
	public static ClipRecord recordClip(CharSequence clip) {

		if(clip == null || clip.equals(""))
			return null;

		ListRecord list = TabManager.findHistoryList();
		ClipRecord record;
		// A duplicable list always gets a fresh record; otherwise an existing clip with the same
		// text in this list is reused and only its count rises.
		if(list.duplicable)
			record = new ClipRecord();
		else
			record = ClipRepository.findOrCreate(clip.toString(), list.id);

		// An id of 0 marks a record not yet stored, whether newly built or newly created by
		// findOrCreate.
		if(record.id == 0L) { // New clip
			record.list = list;
			record.text = clip.toString();
			record.updated = System.currentTimeMillis();
			ClipRepository.saveToList(record, true);
		} else {
			// Update existing clip
			if(list.isClipsLoaded())
				record = list.getClips().get(list.getClips().indexOf(record));
			// Update count
			record.count++;

			// A null from saveItem means the save failed, so the count goes back to its stored
			// value.
			if(ClipRepository.saveItem(record, true) == null)
				record.count--; // Roll-back
		}
		return record;
	}

	public static void startListening() {
		SystemServices.getClipboardManager().addPrimaryClipChangedListener(clipListener);
	}

	public static void stopListening() {
		SystemServices.getClipboardManager().removePrimaryClipChangedListener(clipListener);
	}

	public static CharSequence readClipboardText() {
		ClipData clip = SystemServices.getClipboardManager().getPrimaryClip();
		if (clip==null || clip.getItemCount()<=0)
			return null;
		else
			return clip.getItemAt(0).getText();
	}

	/**
	 * Record a clip to database,
	 * set lastUsed to current time
	 * and put its content to system clipboard.
	 * @param item
	 *            ClipRecord to be copied to clipboard.
	 */
	public static void copyItem(ClipRecord item) {
		copyItemWithMode(item, PasteMode.NONE);
	}

	public static void copyItemWithMode(ClipRecord item, PasteMode mode) {
		// lastUsed and count are set before saving; on a failed save only count is rolled back.
		item.lastUsed = System.currentTimeMillis();
		item.count++;

		if(ClipRepository.saveItem(item, true) == null)
			item.count--; // Roll-back
		else {
			// Update last used clip ID of the list
			ListRecord list = item.getList();
			list.usedClipId = item.id;
			// Save the list
			ListRepository.saveWithOptions(list, true, false);
		}

		// FRONT, BACK and BOTH trim the text and pad it with one space on that side, e.g. "abc "
		// under FRONT becomes " abc".
		switch (mode) {
			case NONE:
				lastCopiedText = item.text;
				break;
			case FRONT:
				lastCopiedText = " " + item.text.trim();
				break;
			case BACK:
				lastCopiedText = item.text.trim() + " ";
				break;
			case BOTH:
				lastCopiedText = " " + item.text.trim() + " ";
				break;
		}

		// The padded text also goes into lastCopiedText, so the listener sees the echo as equal and
		// skips it.
		SystemServices.getClipboardManager().setPrimaryClip(ClipData.newPlainText("text_data", lastCopiedText));
	}

	/**
	 * @param text
	 *            Text to be copied to clipboard.
	 * @return {@code true} if success, {@code false} if invalid input.
	 */
	public static boolean copyText(String text) {
		// Empty or null text leaves the clipboard unchanged.
		if(text == null || text.equals(""))
			return false;

		ClipData clip = ClipData.newPlainText("text_data", text);
		SystemServices.getClipboardManager().setPrimaryClip(clip);
		return true;
	}

	public enum PasteMode {

		NONE, FRONT, BACK, BOTH
	}

}
