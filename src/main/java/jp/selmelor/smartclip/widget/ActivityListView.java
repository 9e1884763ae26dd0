/*
 * A themed list of one ListRecord's clips in the main activity, with a multi-select action mode
 * and drag-to-sort. Outside selection mode, clicks and long clicks run the action the list's theme
 * assigns, such as edit, copy, share or start selection. Inside it, a click toggles the item's
 * checkbox and the selected count. Both action modes are stored on MainActivity, so other views
 * see them. While selection is active the parent ViewPager is disabled and the adapter shows
 * checkboxes. A drop gives the moved clip a position value between its new neighbours and saves
 * it.
 */
package jp.selmelor.smartclip.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.mobeta.android.dslv.DragSortListView;

import java.util.List;

import jp.selmelor.backup2.LocalizationBackup;
import jp.selmelor.dialog.DialogBuilder;
import jp.selmelor.dialog.DialogHelper;
import jp.selmelor.adapter.LocaleFilterAdapter;
import jp.selmelor.util.SystemServices;
import jp.selmelor.smartclip.R;
import jp.selmelor.smartclip.activity.ClipActivity;
import jp.selmelor.smartclip.activity.MainActivity;
import jp.selmelor.smartclip.adapter.ActivityClipAdapter;
import jp.selmelor.smartclip.clipboard.ShareHelper;
import jp.selmelor.smartclip.clipboard.ClipboardHelper;
import jp.selmelor.smartclip.database2.ClipRecord;
import jp.selmelor.smartclip.database2.ListRecord;
import jp.selmelor.smartclip.database2.ThemeRecord;
import jp.selmelor.smartclip.database3.ClipRepository;
import jp.selmelor.smartclip.database3.ThemeRepository;
import jp.selmelor.smartclip.dialog.ClipDialogs;
import jp.selmelor.smartclip.message.ClipToasts;
import jp.selmelor.smartclip.view.ViewPager;
import jp.selmelor.smartclip.view2.ThemedListView;
import jp.selmelor.widget.ToastHelper;

public class ActivityListView extends ThemedListView
		implements
			ActionMode.Callback,
			View.OnClickListener,
			DragSortListView.DropListener,
			DialogHelper.RememberCallback {

	/**
	 * Number of clips marked selected, kept in step by onItemClick, the select-all handler and
	 * updateSelectionCount, and reset to 0 when the mode ends.
	 */
	private int selectedCount = 0;
	/**
	 * Action view of the action_check menu item; it is set in onCreateActionMode and null outside
	 * selection mode.
	 */
	private CheckBox selectAllBox;

	public ActivityListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private ActionMode getActionModeSelect() {
		// The cast requires the hosting context to be a MainActivity.
		return ((MainActivity) getContext()).actionModeSelect;
	}
	
	private void setActionModeSelect(ActionMode mode) {
		((MainActivity) getContext()).actionModeSelect = mode;
	}
	
	private ActionMode getActionModeSearch() {
		return ((MainActivity) getContext()).actionModeSearch;
	}
	
	private void setActionModeSearch(ActionMode mode) {
		((MainActivity) getContext()).actionModeSearch = mode;
	}

	@Override
	public void setList(ListRecord list) {
		super.setList(list);
		// Each newly set list registers this view again as drop listener, so drags reach drop
		// below.
		setDropListener(this);
	}

	@Override
	public final LocaleFilterAdapter<ClipRecord>
			createAdapter(Context context) {
		ActivityClipAdapter adapter
				= new ActivityClipAdapter(context, list, this);
		// The adapter is also stored on the list record.
		list.setActivityAdapter(adapter);
		return adapter;
	}

	@Override
	public int[] getScrollPosition() {
		return list.activityScrollPosition;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// Normal
		if(getActionModeSelect() == null) {
			performAction(ThemeRepository.findExisting(list.activityTheme).clipClickSingle, position);
			return;
		}
		
		// Select
		CheckBox checkBox =	view.findViewById(R.id.check);
		// The checkbox's tag carries its ClipRecord, so the toggled state is copied to the
		// record's selected flag.
		checkBox.setChecked(!checkBox.isChecked());
		
		((ClipRecord) checkBox.getTag()).selected
							= checkBox.isChecked();
		
		if (checkBox.isChecked())
			selectedCount++;
		else
			selectedCount--;
		
		// Select-all is checked only when the count equals the visible item count: 3 of 3 checks
		// it, and unchecking one gives 2 ≠ 3.
		selectAllBox.setChecked(selectedCount == searchableAdapter.getCount());
		
		getActionModeSelect().setTitle(getContext().getString(R.string.selected, selectedCount));
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

		// Normal
		if(getActionModeSelect() == null)
			return performAction(ThemeRepository.findExisting(list.activityTheme).clipClickLong, position);

		// In selection mode a long click is not consumed.
		return false;
	}
	
	@Override
	public boolean onCreateActionMode(ActionMode mode, Menu menu) {
		mode.getMenuInflater().inflate(R.menu.mode, menu);
		LocalizationBackup.localizeMenu(menu);

		mode.setTitle(SystemServices.getLocalizedFormatted(R.string.selected, selectedCount));
		
		selectAllBox
				= (CheckBox)
				menu.findItem(R.id.action_check).getActionView();

		selectAllBox.setOnClickListener(this);
		
		return true;
	}

	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		
		// The mode is published to MainActivity before the pager is disabled and checkbox display
		// turned on.
		setActionModeSelect(mode);

		((ViewPager) getParent()).setEnabled(false);
		((ActivityClipAdapter) searchableAdapter).selectionMode = true;
		searchableAdapter.notifyDataSetChanged();

		return true;
	}

	@Override
	public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
		
		// Item IDs are compared with string resource IDs here. With nothing selected an error
		// dialog shows; otherwise the dialog gets this as callback and later reaches onConfirmed.
		switch (item.getItemId()) {
		
		case R.string.delete:
			if (selectedCount == 0)
				ClipDialogs.showNoClipSelectedError(getContext());
			else
				ClipDialogs.confirmDeleteClips(getContext(), list, this);
			return true;
			
		case R.string.copy_move:
			if (selectedCount == 0)
				ClipDialogs.showNoClipSelectedError(getContext());
			else
				ClipDialogs.showMoveOrCopyClips(getContext(), list, this);
			return true;
		}
		
		return false;
	}

	@Override
	public void onDestroyActionMode(ActionMode mode) {

		// Selection is cleared on every clip of the list, not only on visible ones.
		for (ClipRecord clip : list.getClips())
			clip.selected = false;
		
		setActionModeSelect(null);
		selectedCount = 0;
		selectAllBox = null;

		// The pager stays disabled if a search mode is still active.
		if (getActionModeSearch() == null) ((ViewPager) getParent()).setEnabled(true);

		searchableAdapter.getFilter().filter("");
		((ActivityClipAdapter) searchableAdapter).selectionMode = false;
		searchableAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {

		// Select-all marks only the adapter's current items, and the count becomes that item count
		// or 0.
		for (int i = 0; i<searchableAdapter.getCount(); i++)
			searchableAdapter.getItem(i).selected
											= selectAllBox.isChecked();

		searchableAdapter.notifyDataSetChanged();

		selectedCount = selectAllBox.isChecked()
				? searchableAdapter.getCount() : 0;

		getActionModeSelect().setTitle(
				SystemServices.getLocalizedFormatted(R.string.selected, selectedCount));
	}

	@Override
	public final void onConfirmed(DialogBuilder builder) {
		// After a dialog's action is confirmed, the selection is recounted.
		updateSelectionCount();
	}

	public final void updateSelectionCount() {
		if (getActionModeSelect() == null ||
				selectAllBox == null)
			return;
		
		selectedCount = 0;
		// Selected flags are counted across the whole list; if the adapter is then empty, the mode
		// is finished.
		for (ClipRecord clip : list.getClips())
			if (clip.selected)
				selectedCount++;

		if (searchableAdapter.getCount() == 0)
			getActionModeSelect().finish();
		else {
			selectAllBox.setChecked(selectedCount ==
					searchableAdapter.getCount());
			
			getActionModeSelect().setTitle(
					getContext().getString(R.string.selected, selectedCount));
		}
	}

	@Override
	public final void drop(int from, int to) {
		
		// The from and to indexes refer to list.getClips() before the move.
		List<ClipRecord> clips = list.getClips();
		ClipRecord clip = clips.get(from);
		
		// The drop time is the default positioned value; it is replaced only when the clip shares
		// a position with its neighbour.
		clip.setPositioned(System.currentTimeMillis());
		
		// Dropping at either end places the clip one position step past the end clip, in the
		// direction set by list.asc.
		if (to == 0)
			clip.setPosition(list.asc
					? clips.get(0).position - 1
					: clips.get(0).position + 1);
		
		else if (to == clips.size()-1)
			clip.setPosition(list.asc
					? clips.get(clips.size()-1).position + 1
					: clips.get(clips.size()-1).position - 1);
				
		else
			if (clips.get(to).position == clips.get((from<to) ? to + 1 : to - 1).position) {

				// The neighbour is the item past the target in the direction of travel, so the
				// clip lands between them. Neighbours at 10 and 20 give 15. Equal positions keep
				// that value and average the neighbours' positioned times instead.
				clip.setPosition(clips.get(to).position);
				clip.setPositioned((clips.get(to).positioned +
						clips.get((from<to) ? to + 1 : to - 1).positioned) / 2);
			} else
				clip.setPosition((clips.get(to).position +
					clips.get((from<to) ? to + 1 : to - 1).position)	
					/ 2);
		
		// A failed save shows a sort-failure toast.
		if (ClipRepository.saveItem(clip, true) == null)
			ToastHelper.showRes(R.string.toast_sort_failed, true);
	}
	
	/**
	 * Returns whether the click was consumed. NONE and CHECK return false. On a locked list, EDIT
	 * and CHECK show a toast and return true.
	 */
	private boolean performAction(ThemeRecord.ClickAction action, int position) {
		
		switch (action) {
			
			case NONE:
				return false;
				
			case EDIT:

				if (list.locked) {
					ToastHelper.showRes(R.string.toast_list_locked, false);
					return true;
				}

				// The clip ActivityListView opens is identified by its own ID and its list's ID.
				Intent intentClip
						= new Intent(getContext(), ClipActivity.class);
				intentClip.putExtra("jp.selmelor.smartclip.intent.extra.clip.ID",
						searchableAdapter.getItem(position).id);
				intentClip.putExtra("jp.selmelor.smartclip.intent.extra.list.ID",
						searchableAdapter.getItem(position).list.id);
				getContext().startActivity(intentClip);
				break;
				
			case COPY:
				ClipboardHelper.copyItem(searchableAdapter.getItem(position));
				ClipToasts.showCopyToast(searchableAdapter.getItem(position).getDisplayText());
				break;
				
			case CHECK:
				
				if (list.locked) {
					ToastHelper.showRes(R.string.toast_list_locked, false);
					return true;
				}
				
				// Any search mode is cleared before starting selection; startActionMode then calls
				// onCreateActionMode and onPrepareActionMode with this.
				setActionModeSearch(null);
				startActionMode(this);
				return false;
				
			case SHARE:
				ShareHelper.share(searchableAdapter.getItem(position));
				break;
				
			default:
				break;

		}
		
		return true;
	}

	@Override
	public ThemeRecord getTheme() {
		// The theme comes from the list's activityTheme, the same theme that supplies the click
		// actions.
		return ThemeRepository.findExisting(list.activityTheme);
	}
}
