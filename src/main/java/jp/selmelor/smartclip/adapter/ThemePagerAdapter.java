/*
 * Builds a pager with one page per ThemeRecord.ThemeTarget, each a ThemeListView set to that
 * target. Created views are kept in themeViews by page index so notifyDataSetChanged can refresh
 * their adapters in place. Each page gets ad padding from the activity's adsLayout when it is
 * created, and the padding is restored when it is destroyed. getCurrentTarget maps the pager's
 * current index back to a target.
 */
package jp.selmelor.smartclip.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jp.selmelor.util.SystemServices;
import jp.selmelor.smartclip.R;
import jp.selmelor.smartclip.database2.ThemeRecord;
import jp.selmelor.smartclip.widget.ThemeListView;
import jp.selmelor.widget.AdsLayout;

public final class ThemePagerAdapter extends PagerAdapter {

    /**
     * Page order follows the enum's declaration order, and page indexes are used directly as
     * indexes into this array.
     */
    public final ThemeRecord.ThemeTarget[] targets = ThemeRecord.ThemeTarget.values();
    /**
     * One slot per page index, filled in instantiateItem; two slots are allocated.
     */
    private final ThemeListView[] themeViews = new ThemeListView[2];

    private final Activity activity;
    private final ViewPager pager;

    public ThemePagerAdapter(Activity activity, ViewPager viewPager) {
        this.activity = activity;
        this.pager = viewPager;
    }

    public final ThemeRecord.ThemeTarget getCurrentTarget() {
        // The current pager index doubles as an index into targets.
        return targets[pager.getCurrentItem()];
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        return SystemServices.getLocalizedString(ThemeRecord.ThemeTarget.getLabelResId(targets[position]));
    }

    @Override
    public final void notifyDataSetChanged() {
        // Refreshes only once both pages have been created; before that the call does nothing.
        if (themeViews[0] != null && themeViews[1] != null) {
            themeViews[0].refreshAdapter();
            themeViews[1].refreshAdapter();
        }
    }

    @Override
    public final int getCount() {
        return targets.length;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        // The new view overwrites this slot, so the slot holds the latest view made for the
        // position.
        themeViews[position] = (ThemeListView) inflater.inflate(R.layout.theme_dslv, container, false);
        themeViews[position].setTarget(targets[position]);
        container.addView(themeViews[position]);
        AdsLayout adsLayout = activity.findViewById(R.id.adsLayout);
        // Needs R.id.adsLayout in the activity's layout; the padding applied here is undone in
        // destroyItem.
        adsLayout.applyAdPadding(themeViews[position]);
        return themeViews[position];
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object view) {
        container.removeView((View) view);
        AdsLayout adsLayout = activity.findViewById(R.id.adsLayout);
        // Restores the padding on the view cached for this position.
        adsLayout.restoreAdPadding(themeViews[position]);
    }

    @Override
    public final boolean isViewFromObject(View view, Object o) {
        return view.equals(o);
    }

    @Override
    public final int getItemPosition(Object object) {
        // Every page is reported as changed, so whenever the pager re-checks positions it rebuilds
        // each page.
        return POSITION_NONE;
    }
}
