/*
 * Supplies overlay pager pages, one list view per clip list held by ServiceState, reading the
 * lists on every call rather than keeping a copy. Each page object is the view itself, and
 * destroying a page detaches its list from the overlay adapter. refresh briefly switches
 * getItemPosition to report every page as changed.
 */
package jp.selmelor.smartclip.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jp.selmelor.smartclip.R;
import jp.selmelor.smartclip.core.ServiceState;
import jp.selmelor.smartclip.database2.ListRecord;
import jp.selmelor.smartclip.view2.ThemedListView;

public final class OverlayPagerAdapter extends PagerAdapter {

    /**
     * True except while refresh runs, when getItemPosition returns POSITION_NONE.
     */
    private boolean keepPages = true;
    private final Context context;

    public OverlayPagerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = LayoutInflater.from(context);
        ThemedListView listView = (ThemedListView) inflater.inflate(R.layout.overlay_dslv, container, false);
        // position must be below the current clip list count, the same count getCount reports.
        ListRecord item = ServiceState.getClipLists().get(position);
        listView.setList(item);
        container.addView(listView);
        return listView;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object view) {
        container.removeView((View) view);
        // The lists may have shrunk since the page was made, so the detach is skipped when the
        // position is out of range.
        if (position < ServiceState.getClipLists().size()) {
            ListRecord item = ServiceState.getClipLists().get(position);
            item.setOverlayAdapter(null);
        }
    }

    @Override
    public final int getCount() {
        return ServiceState.getClipLists().size();
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        return ServiceState.getClipLists().get(position).name;
    }

    @Override
    public final boolean isViewFromObject(View view, Object o) {
        return view.equals(o);
    }

    @Override
    public final int getItemPosition(Object object) {
        return keepPages ? super.getItemPosition(object) : POSITION_NONE;
    }

    // Notifies with every page reported as changed, so all pages are rebuilt
    public final void refresh() {
        keepPages = false;
        super.notifyDataSetChanged();
        // Restored after the notification, so later position checks use the default lookup again.
        keepPages = true;
    }
}
