/*
 * Shows the theme records for one target as a drag-sortable list and opens the theme editor
 * activity for a tapped row. Scroll callbacks record the first visible row and its pixel offset,
 * which refreshAdapter restores after each adapter swap, so rebuilding the list keeps the user's
 * place.
 */
package jp.selmelor.smartclip.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.mobeta.android.dslv.DragSortListView;

import jp.selmelor.smartclip.activity.ThemeActivity;
import jp.selmelor.smartclip.adapter.ThemeItemAdapter;
import jp.selmelor.smartclip.database2.ThemeRecord;
import jp.selmelor.smartclip.database2.ThemeRecord.ThemeTarget;

public class ThemeListView extends DragSortListView implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

    /**
     * Last reported first visible row index and its top offset in pixels; both stay zero until the
     * first scroll report.
     */
    private int firstVisiblePosition = 0;
    private int firstVisibleOffset = 0;

    private ThemeTarget target;

    public ThemeListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOnItemClickListener(this);
        setOnScrollListener(this);
    }

    public void setTarget(ThemeTarget target) {
        this.target = target;
        refreshAdapter();
    }

    public final void refreshAdapter() {

        // A fresh adapter on each call; it also serves as the drop listener, so reorders the user
        // drops go to it.
        final ThemeItemAdapter adapter = new ThemeItemAdapter(getContext(), target);

        setAdapter(adapter);
        setDropListener(adapter);
        setSelectionFromTop(firstVisiblePosition, firstVisibleOffset);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        View firstChild = view.getChildAt(0);
        // With no child laid out, such as an empty list, the saved position is kept as it was.
        if (firstChild == null)
            return;

        firstVisiblePosition = firstVisibleItem;
        firstVisibleOffset = firstChild.getTop();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) { }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getContext(), ThemeActivity.class);
        intent.putExtra("jp.selmelor.smartclip.intent.extra.theme.ID", ((ThemeRecord) parent.getAdapter().getItem(position)).id);
        getContext().startActivity(intent);
    }
}
