/*
 * Supplies one ItemDetailFragment per clip list in ServiceState, titled with that list's name, and
 * passes the page index to each fragment under the "position" argument. refresh makes
 * getItemPosition report POSITION_NONE while the change is announced.
 */
package jp.selmelor.smartclip.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import jp.selmelor.smartclip.core.ServiceState;
import jp.selmelor.smartclip.fragment.ItemDetailFragment;

public final class PageFragmentAdapter extends FragmentPagerAdapter {

    /**
     * False only while refresh runs, forcing getItemPosition to return POSITION_NONE.
     */
    private boolean keepPages = true;

    public PageFragmentAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public final Fragment getItem(int position) {
        // A new fragment is built per call; the index travels in the arguments bundle, which stays
        // with the fragment when the system re-creates it.
        Fragment fragment = new ItemDetailFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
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
    public final int getItemPosition(Object object) {
        return keepPages ? super.getItemPosition(object) : POSITION_NONE;
    }

    // Notifies with every page reported as changed, so all pages are rebuilt
    public final void refresh() {
        keepPages = false;
        super.notifyDataSetChanged();
        keepPages = true;
    }
}
