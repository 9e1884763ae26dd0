/*
 * Drag-sortable list of a ListRecord's clips that is themed and remembers its scroll position.
 * setList binds the record, builds the adapter through createAdapter, registers this view as its
 * own scroll and click listener and applies the theme from getTheme. onScroll writes the first
 * visible position and its top offset into the array getScrollPosition returns, and setAdapter
 * reads it back so a new adapter opens where the list was left.
 */
package jp.selmelor.smartclip.view2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import com.mobeta.android.dslv.DragSortController;
import com.mobeta.android.dslv.DragSortListView;
import com.mobeta.android.dslv.SimpleFloatViewManager;

import java.util.List;

import jp.selmelor.adapter.LocaleFilterAdapter;
import jp.selmelor.smartclip.database2.ClipRecord;
import jp.selmelor.smartclip.database2.ListRecord;
import jp.selmelor.smartclip.database2.ThemeRecord;
import jp.selmelor.util.ThemeUtils;

public abstract class ThemedListView
	extends DragSortListView
	implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	protected List<ClipRecord> items;
	public LocaleFilterAdapter<ClipRecord> searchableAdapter;
	public ListRecord list;

	public ThemedListView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// The DragSortController also serves as the float view manager, giving the dragged row a
		// gray background.
		SimpleFloatViewManager controller = new DragSortController(this);
		controller.setBackgroundColor(Color.GRAY);
		setFloatViewManager(controller);
	}

	public void setList(ListRecord list) {
		this.list = list;
		this.items = list.getClips();
		searchableAdapter = createAdapter(getContext());
		setAdapter(searchableAdapter);
		setOnScrollListener(this);
		setOnItemClickListener(this);
		setOnItemLongClickListener(this);

		ThemeRecord themeRecord = getTheme();
		setSelector(ThemeUtils.getSelectableBackground(themeRecord.theme));
		setDivider(new ColorDrawable(themeRecord.listLineColor));
		setDividerHeight(1);
		setStackFromBottom(ThemeRecord.AlignmentPosition.BOTTOM.equals(themeRecord.listAlignmentPosition));
		// The override below ignores the argument, so this applies the theme's list background.
		setBackgroundColor(Color.TRANSPARENT);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// With no child views there is no top offset, so the stored position is kept.
		View v = view.getChildAt(0);
		if (v == null) {
			return;
		}
		// The array is written in place, so getScrollPosition must return the same array on every
		// call for the position to persist.
		getScrollPosition()[0] = firstVisibleItem;
		getScrollPosition()[1] = v.getTop();
	}

	public LocaleFilterAdapter<ClipRecord> getSearchableArrayAdapter() {
		return searchableAdapter;
	}

	// The background always comes from the theme, whatever color is passed in
	@Override
	public void setBackgroundColor(int color) {
		super.setBackgroundColor(getTheme().listBackgroundColor);
	}

	@Override
	public BaseAdapter getAdapter() {
		return (BaseAdapter) super.getAdapter();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		// setList assigns searchableAdapter before this call, so the bottom case counts the new
		// adapter's rows.
		restoreScrollPosition();
	}

	// (0, 0) jumps to the top, (MAX_VALUE, MAX_VALUE) to the bottom
	public final void restoreScrollPosition() {
		int[] scrollPosition = getScrollPosition();
		// A pair like (0, -40) is neither value and falls through to setSelectionFromTop. For the
		// bottom value with an empty adapter, the selected index is -1.
		if ((scrollPosition[0] == 0 && scrollPosition[1] == 0) || (scrollPosition[0] == Integer.MAX_VALUE && scrollPosition[1] == Integer.MAX_VALUE)) {
			if (getScrollPosition()[0] == 0) {
				setSelection(0);
			} else {
				setSelection(searchableAdapter.getCount() - 1);
			}
		} else {
			setSelectionFromTop(getScrollPosition()[0], getScrollPosition()[1]);
		}

	}

	protected abstract int[] getScrollPosition();

	protected abstract ThemeRecord getTheme();

	protected abstract LocaleFilterAdapter<ClipRecord> createAdapter(Context context);

}
