/*
 * Builds the launcher screen from a pager of list pages, a tab strip and a footer with one button
 * per ActivityItem, and registers itself with ServiceState while it lives. applyStyle is the
 * shared refresh step. It runs on create, on restart, on a page change, on a theme sync broadcast
 * and from refreshPager. It rebuilds the footer when the stored order changed, sets the
 * keep-screen-on flag, and colours everything with the theme of the list on the current page.
 * Footer taps act on that same current list, and the search action mode filters its rows.
 */
package jp.selmelor.smartclip.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import jp.selmelor.base.activity.BaseActivity;
import jp.selmelor.preference.AppPreferences;
import jp.selmelor.smartclip.R;
import jp.selmelor.smartclip.adapter.PageFragmentAdapter;
import jp.selmelor.smartclip.clipboard.TabManager;
import jp.selmelor.smartclip.core.ServiceState;
import jp.selmelor.smartclip.database2.ListRecord;
import jp.selmelor.smartclip.database2.ThemeRecord;
import jp.selmelor.smartclip.database3.ThemeRepository;
import jp.selmelor.smartclip.dialog.ListDialogs;
import jp.selmelor.smartclip.dialog.ThemeDialogs;
import jp.selmelor.smartclip.preference.ActivityIconOrderPreference.ActivityItem;
import jp.selmelor.smartclip.view.ViewPager;
import jp.selmelor.smartclip.widget.ActivityListView;
import jp.selmelor.util.DensityUtils;
import jp.selmelor.util.SystemServices;
import jp.selmelor.util.ThemeUtils;
import jp.selmelor.widget.ToastHelper;

/**
 * The launcher screen: one page per list, the lists' names as tabs, and the footer buttons.
 */
public class MainActivity extends BaseActivity implements OnPageChangeListener {

    public ViewPager pager;
    /**
     * actionModeSearch holds the open search mode; it is null when none is open or when a
     * selection mode has taken over.
     */
    public ActionMode actionModeSelect, actionModeSearch;
    private PagerTabStrip tabStrip;
    private View divider;
    private LinearLayout footer;
    /**
     * One button per ActivityItem, created once in onCreate and reattached to the footer whenever
     * the order changes.
     */
    private final Map<ActivityItem, Button> footerButtons = new EnumMap<>(ActivityItem.class);
    /**
     * The order string last laid out; it is null until the first applyStyle, so that first call
     * always builds the footer.
     */
    private String footerIconOrder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ServiceState.setMainActivity(this);
        pager = findViewById(R.id.pager);
        tabStrip = findViewById(R.id.tab);
        divider = findViewById(R.id.line);
        footer = findViewById(R.id.footer);
        CharSequence[] labels = SystemServices.getCharSequenceArray(R.array.pref_activity_order_entries);
        for (ActivityItem item : ActivityItem.values()) {
            Button button = new Button(this, null, android.R.attr.borderlessButtonStyle);
            // Labels are indexed by ordinal, so the array must list its entries in ActivityItem
            // order and have one for every value, or this throws.
            button.setText(labels[item.ordinal()]);
            button.setTag(item);
            // footerClick is a field initialiser, so it is already set here although it is
            // declared further down.
            button.setOnClickListener(footerClick);
            footerButtons.put(item, button);
        }
        // The adapter is set before showTab picks a page and before applyStyle reads that page's
        // list.
        pager.setAdapter(new PageFragmentAdapter(getSupportFragmentManager()));
        pager.addOnPageChangeListener(this);
        showTab(getIntent());
        TabManager.scrollToEdges(ThemeRecord.ThemeTarget.ACTIVITY);
        applyStyle();
        // Offered at every start until the choice is remembered.
        ThemeDialogs.showThemeSelectDialog(this, null);
    }

    /**
     * The master switch sits in the action bar; it is handed this screen for the ads it may show.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        menu.findItem(R.id.action_switch).getActionView().setTag(this);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        showTab(intent);
    }

    /**
     * The overlay's launch button names the tab to show; otherwise the tab position setting does.
     */
    private void showTab(Intent intent) {
        // An intent without the item extra falls back to TabManager.getActivityTabIndex(), so both
        // onCreate and onNewIntent land on a valid tab request.
        pager.setCurrentItem(intent.getIntExtra("jp.selmelor.smartclip.intent.extra.ITEM", TabManager.getActivityTabIndex()));
    }

    @Override
    protected void onDestroy() {
        // A recreated screen registers itself before the old one is destroyed.
        if (ServiceState.getMainActivity() == this) ServiceState.setMainActivity(null);
        super.onDestroy();
    }

    /**
     * Called after the lists changed: keeps the current page in range and restyles it.
     */
    public void refreshPager() {
        // Example: with the pager on index 4 and the lists shrunk to 3, the page moves to index 2,
        // the last one.
        if (pager.getCurrentItem() >= ServiceState.getClipLists().size()) {
            pager.setCurrentItem(ServiceState.getClipLists().size() - 1);
        }
        applyStyle();
    }

    /**
     * Settings changed on another screen show when the user comes back.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        applyStyle();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.string.settings) {
            startActivity(new Intent(this, SettingsActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The selected index is stored under the activity tab key before restyling, because each
        // list has its own activity theme.
        AppPreferences.setPrefInt(R.string.key_activity_tab, position);
        applyStyle();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void registerReceivers(Map<BroadcastReceiver, IntentFilter> protectedReceivers, Map<BroadcastReceiver, IntentFilter> privateReceivers) {
        super.registerReceivers(protectedReceivers, privateReceivers);
        // A theme sync broadcast restyles the screen in place.
        privateReceivers.put(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                applyStyle();
            }
        }, new IntentFilter("jp.selmelor.smartclip.intent.action.SYNC_THEME"));
    }

    /**
     * Lays out the footer in the stored order and colours the screen with the current list's
     * activity theme.
     */
    @SuppressWarnings("unchecked")
    public final void applyStyle() {
        // The stored JSON string is compared with the one last laid out, so the footer is rebuilt
        // only when the order setting changes.
        if (!AppPreferences.getPrefString(R.string.key_activity_footer_icon_order, "").equals(footerIconOrder)) {
            footerIconOrder = AppPreferences.getPrefString(R.string.key_activity_footer_icon_order, "");
            // The buttons are detached first because a view can have only one parent; the same
            // button objects are then added back.
            footer.removeAllViews();
            // Gson reads the JSON array into a list of strings; with nothing stored it returns
            // null and the buttons follow enum order.
            List<String> order = AppPreferences.getPrefObject(R.string.key_activity_footer_icon_order, List.class);
            if (order == null) {
                for (ActivityItem item : ActivityItem.values()) footer.addView(footerButtons.get(item));
            } else {
                // Each entry must be an ActivityItem name, since valueOf throws on any other; an
                // item left out of the list gets no place in the footer.
                for (String item : order) footer.addView(footerButtons.get(ActivityItem.valueOf(item)));
            }
        }

        // The flag is both added and cleared here, so switching the setting off takes effect on
        // the next restyle.
        if (AppPreferences.getPrefBoolean(R.string.key_activity_unsleep_clipboard, false))
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        else getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The theme is looked up by the activity theme id of the list on the current page.
        ThemeRecord theme = ThemeRepository.findById(ServiceState.getClipLists().get(pager.getCurrentItem()).activityTheme);
        getWindow().getDecorView().setBackgroundColor(theme.backgroundColor);
        tabStrip.setBackgroundColor(theme.headerBackgroundColor);
        tabStrip.setTabIndicatorColor(theme.headerLineColor);
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            // Only TextView children, the tab titles, are styled; any other child is skipped.
            if (!(tabStrip.getChildAt(i) instanceof TextView)) continue;
            TextView child = (TextView) tabStrip.getChildAt(i);
            // The font size is stored as text in sp, 15 by default, and parsed on every pass; text
            // that is not an integer makes parseInt throw.
            child.setTextSize(TypedValue.COMPLEX_UNIT_SP, Integer.parseInt(AppPreferences.getPrefString(R.string.key_activity_header_font_size, "15")));
            child.setTextColor(theme.headerFontColor);
        }
        divider.setBackgroundColor(theme.footerLineColor);
        footer.setBackgroundColor(theme.footerBackgroundColor);
        // The footer height is stored as dp text, 38 by default, and converted to pixels before it
        // is used as the minimum height.
        int height = DensityUtils.dpToPx(Integer.parseInt(AppPreferences.getPrefString(R.string.key_activity_footer_icon_size, "38")));
        // Every button is styled, including any left out of the current order, so a button is
        // ready if a later order adds it back.
        for (Button button : footerButtons.values()) {
            button.setTextColor(theme.footerIconColor);
            button.setBackground(ThemeUtils.getSelectableBackground(theme.theme));
            button.setMinHeight(height);
        }
    }

    private final View.OnClickListener footerClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The list is read from the current page at tap time, so each action applies to the
            // page on screen.
            ListRecord list = ServiceState.getClipLists().get(pager.getCurrentItem());
            switch ((ActivityItem) v.getTag()) {
                case CLIP_SEARCH:
                    startActionMode(searchCallback);
                    break;
                case CLIP_SORT:
                    ListDialogs.showSortDialog(MainActivity.this, pager, false);
                    break;
                case CLIP_CHECK:
                    // A locked list shows a toast and does not enter selection mode.
                    if (list.locked) {
                        ToastHelper.showRes(R.string.toast_list_locked, false);
                        break;
                    }
                    // As the list's own CHECK action: the search mode gives way and its filter stays.
                    actionModeSearch = null;
                    // The current list view is both the view that starts the mode and its
                    // callback.
                    currentList().startActionMode(currentList());
                    break;
                case CLIP_ADD:
                    // The new clip is tied to the current list through its id in the list ID
                    // extra.
                    startActivity(new Intent(MainActivity.this, ClipActivity.class)
                            .putExtra("jp.selmelor.smartclip.intent.extra.list.ID", list.id));
                    break;
                case LIST_ADD:
                    ListDialogs.showAddListDialog(MainActivity.this, list);
                    break;
                case LIST_EDIT:
                    ListDialogs.showEditListDialog(MainActivity.this, list);
                    break;
                case LIST_ORDER:
                    ListDialogs.showOrderListsDialog(MainActivity.this);
                    break;
                case LIST_DELETE:
                    ListDialogs.confirmDeleteList(MainActivity.this, list);
                    break;
            }
        }
    };

    private ActivityListView currentList() {
        // Reaches the view through the activity adapter of the list on the current page; the cast
        // requires that view to be an ActivityListView.
        return (ActivityListView) ServiceState.getClipLists().get(pager.getCurrentItem()).activityAdapter.getListView();
    }

    /**
     * The search mode: its text filters the current list; the pager and dragging are off while it is open.
     */
    private final ActionMode.Callback searchCallback = new ActionMode.Callback() {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // Built with the support action bar's themed context, so the field takes that bar's
            // theme.
            EditText text = new EditText(getSupportActionBar().getThemedContext());
            text.setHint(R.string.search);
            text.setSingleLine();
            text.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Each edit passes the whole text to the adapter's Filter, which filters
                    // asynchronously; currentList() follows the pager's current page at that
                    // moment.
                    currentList().getSearchableArrayAdapter().getFilter().filter(s);
                }
            });
            mode.setCustomView(text);
            actionModeSearch = mode;
            pager.setEnabled(false);
            currentList().setDragEnabled(false);
            text.requestFocus();
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returns false because nothing about the mode changes after creation.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            // The mode adds no menu items, so there is no click to handle.
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // A selection mode that takes over has cleared actionModeSearch and keeps the filter.
            if (actionModeSearch == null) return;
            actionModeSearch = null;
            pager.setEnabled(true);
            // An empty filter text undoes the search on whichever list is current when the mode
            // closes.
            currentList().getSearchableArrayAdapter().getFilter().filter("");
        }
    };
}
