/*
 * Shows a ListRecord's clips through a DragSortListView and restyles that view from a theme that
 * subclasses supply through buildTheme. Every notifyDataSetChanged call rebuilds the theme,
 * applies its selector, one-pixel divider color and stacking direction, and only then passes the
 * notification to the base adapter.
 */
package jp.selmelor.smartclip.adapter2;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.mobeta.android.dslv.DragSortListView;

import jp.selmelor.adapter.LocaleFilterAdapter;
import jp.selmelor.smartclip.database2.ClipRecord;
import jp.selmelor.smartclip.database2.ListRecord;
import jp.selmelor.smartclip.database2.ThemeRecord;
import jp.selmelor.util.ThemeUtils;

public abstract class ThemedListAdapter extends LocaleFilterAdapter<ClipRecord> implements View.OnClickListener {

	protected final ListRecord source;
	protected final DragSortListView listView;
	protected ThemeRecord theme;

	public ThemedListAdapter(Context context, ListRecord source, DragSortListView listView) {
		super(context, 0, source.getClips());
		this.source = source;
		this.listView = listView;
		// buildTheme runs before any subclass field initializers, so it must not depend on them;
		// the theme is not applied to the list view until notifyDataSetChanged.
		this.theme = buildTheme();
	}

	@Override
	public void notifyDataSetChanged() {
		theme = buildTheme();
		listView.setSelector(
				ThemeUtils.getSelectableBackground(theme.theme));
		listView.setDivider(new ColorDrawable(theme.listLineColor));
		listView.setDividerHeight(1);
		listView.setStackFromBottom(ThemeRecord.AlignmentPosition.BOTTOM.equals(theme.listAlignmentPosition));
		super.notifyDataSetChanged();
	}

	public final DragSortListView getListView() {
		return listView;
	}

	protected abstract ThemeRecord buildTheme();

}
