/*
 * Builds and drives the floating clipboard overlay. The constructor inflates a root layout with a
 * category spinner, a pager of clip lists under a tab strip, and a footer of icon buttons, and
 * registers this object as the listener for all of them. The spinner and pager follow each other
 * both ways, and every page change reruns applyStyle. applyStyle rebuilds the footer order from
 * preferences and paints the views with the theme of the list on the current page. Two modes live
 * in nullable fields: searchView for a filter box and movePanel for a layout editor. Hiding, focus
 * and relayout of the window go through OverlayWindow.
 */
package jp.selmelor.smartclip.overlay;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import jp.selmelor.backup2.CloudSync;
import jp.selmelor.preference.AppPreferences;
import jp.selmelor.util.SystemServices;
import jp.selmelor.application.BaseApplication;
import jp.selmelor.db.DbQuery;
import jp.selmelor.smartclip.R;
import jp.selmelor.smartclip.activity.MainActivity;
import jp.selmelor.smartclip.adapter.MenuAdapter;
import jp.selmelor.smartclip.adapter.OverlayPagerAdapter;
import jp.selmelor.smartclip.adapter.SpinnerClipAdapter;
import jp.selmelor.smartclip.app.App;
import jp.selmelor.smartclip.clipboard.OverlayWindow;
import jp.selmelor.smartclip.clipboard.DismissLayer;
import jp.selmelor.smartclip.database3.FavoriteRepository;
import jp.selmelor.smartclip.database3.ThemeRepository;
import jp.selmelor.smartclip.database2.FavoriteRecord;
import jp.selmelor.smartclip.database2.ListRecord;
import jp.selmelor.smartclip.database2.ThemeRecord;
import jp.selmelor.smartclip.dialog.ListDialogs;
import jp.selmelor.smartclip.theme.PopupBackgrounds;
import jp.selmelor.smartclip.preference.OverlayIconOrderPreference;
import jp.selmelor.smartclip.preference.pojo.Layout;
import jp.selmelor.smartclip.preference.setting.OverlayLayoutSetting;
import jp.selmelor.smartclip.service.AccessibilityService;
import jp.selmelor.smartclip.core.ServiceState;
import jp.selmelor.smartclip.view2.ThemedListView;
import jp.selmelor.smartclip.view.PagerTabStrip;
import jp.selmelor.smartclip.widget.MenuSpinner;
import jp.selmelor.theme.ThemeSettings;
import jp.selmelor.util.DensityUtils;
import jp.selmelor.util.ThemeUtils;
import jp.selmelor.widget.AppCompatSpinner;
import jp.selmelor.widget.ToastHelper;

/**
 * One instance handles events from its own views: page changes, spinner selection, search text,
 * footer and search-close clicks, the back key in the search box, and touches on the root.
 */
public final class OverlayClipboard extends ServiceState implements ViewPager.OnPageChangeListener, AdapterView.OnItemSelectedListener, TextWatcher, View.OnClickListener, View.OnKeyListener, View.OnTouchListener {
    /**
     * Top padding for each tab title, taken once from DensityUtils.dpToPx(5) when the class is
     * initialised.
     */
    private static final int headerPadding = DensityUtils.dpToPx(5);
    /**
     * The move panel's root is added to and removed from this view while the clipboard container
     * stays inside it.
     */
    public final ViewGroup overlayRoot;
    /**
     * Hidden while the move panel is shown. The search box is inserted into it, and onTouch
     * dismisses only while it is visible.
     */
    private final ViewGroup clipboardContainer;
    private final View divider;
    private final AppCompatSpinner categorySpinner;
    private final PagerTabStrip tabStrip;
    private final LinearLayout footer;
    private final ImageButton searchButton;
    private final ImageButton sortButton;
    private final ImageButton launchButton;
    public final ImageButton favoriteButton;
    private final ImageButton pinButton;
    private final ImageButton moveButton;
    public final ImageButton fullscreenButton;
    private final ImageButton closeButton;
    private final MenuSpinner actionMenu;
    /**
     * Used only to detach and style the buttons in bulk. HashSet iteration order is not the footer
     * order, which applyStyle sets.
     */
    private final Set<ImageButton> footerButtons;
    public final ViewPager pager;
    /**
     * Non-null exactly while the layout editor is shown. getCurrentLayout and onTouch both depend
     * on this.
     */
    public OverlaySettingsPanel movePanel;
    /**
     * Last applied raw order string. It starts null, so the first applyStyle call always rebuilds
     * the footer; later calls rebuild only when the stored string changes.
     */
    private String footerIconOrder;
    /**
     * Non-null exactly while the search box is attached.
     */
    private FrameLayout searchView;
    /**
     * Live layout settings. A save in the move panel replaces this reference with the panel's
     * copy.
     */
    private OverlayLayoutSetting layouts;

    public OverlayClipboard() {
        // The overlay is always inflated with the light theme
        ThemeSettings.ThemeMode themeMode = ThemeSettings.ThemeMode.LIGHT;
        // Assigned in every branch of the switch below, so it is definitely set before the inflate
        // call.
        LayoutInflater inflater;

        switch (themeMode) {
            case DARK:
                inflater = LayoutInflater.from(new ContextThemeWrapper(BaseApplication.getAppContext(), R.style.AppThemeDark));
                break;
            case LIGHT:
                inflater = LayoutInflater.from(new ContextThemeWrapper(BaseApplication.getAppContext(), R.style.AppThemeLight));
                break;
            default:
                inflater = LayoutInflater.from(BaseApplication.getAppContext());
                break;
        }
        // A throwaway FrameLayout is passed as parent so the root's layout params are generated.
        // attachToRoot false leaves the root detached for the window code to add.
        overlayRoot = (ViewGroup) inflater.inflate(R.layout.overlay_clipboard, new FrameLayout(App.getAppContext()), false);
        clipboardContainer = overlayRoot.findViewById(R.id.clipboard);
        divider = overlayRoot.findViewById(R.id.line);
        categorySpinner = overlayRoot.findViewById(R.id.spinner);
        pager = overlayRoot.findViewById(R.id.pager);
        tabStrip = overlayRoot.findViewById(R.id.tab);
        footer = overlayRoot.findViewById(R.id.footer);
        // The footer buttons use an unthemed inflater and are not attached. Passing the footer as
        // parent still gives them layout params, which applyStyle later resizes. They appear only
        // once applyStyle adds them.
        searchButton = (ImageButton) LayoutInflater.from(BaseApplication.getAppContext()).inflate(R.layout.overlay_button_search, footer, false);
        sortButton = (ImageButton) LayoutInflater.from(BaseApplication.getAppContext()).inflate(R.layout.overlay_button_sort, footer, false);
        launchButton = (ImageButton) LayoutInflater.from(BaseApplication.getAppContext()).inflate(R.layout.overlay_button_launch, footer, false);
        favoriteButton = (ImageButton) LayoutInflater.from(BaseApplication.getAppContext()).inflate(R.layout.overlay_button_favorite, footer, false);
        pinButton = (ImageButton) LayoutInflater.from(BaseApplication.getAppContext()).inflate(R.layout.overlay_button_pin, footer, false);
        moveButton = (ImageButton) LayoutInflater.from(BaseApplication.getAppContext()).inflate(R.layout.overlay_button_move, footer, false);
        fullscreenButton = (ImageButton) LayoutInflater.from(BaseApplication.getAppContext()).inflate(R.layout.overlay_button_fullscreen, footer, false);
        closeButton = (ImageButton) LayoutInflater.from(BaseApplication.getAppContext()).inflate(R.layout.overlay_button_close, footer, false);
        actionMenu = overlayRoot.findViewById(R.id.menu);
        // Anonymous HashSet subclass filled by an instance initializer with all eight footer
        // buttons.
        footerButtons = new HashSet<ImageButton>() {{
            add(searchButton);
            add(sortButton);
            add(launchButton);
            add(favoriteButton);
            add(pinButton);
            add(moveButton);
            add(fullscreenButton);
            add(closeButton);
        }};
        // This object is saved only by the fullscreen toggle or by a move-panel save.
        layouts = new OverlayLayoutSetting();

        // Code that receives only the pager can get the spinner back through getTag.
        pager.setTag(categorySpinner);
        // Spinner positions are used as pager positions in onItemSelected and onPageSelected, so
        // both must list clipLists in the same order.
        categorySpinner.setAdapter(new SpinnerClipAdapter(App.getAppContext(), clipLists, categorySpinner));
        // One page on each side of the current one stays alive. applyStyle's loop over the pager's
        // children therefore touches only those retained pages.
        pager.setOffscreenPageLimit(1);
        pager.setAdapter(new OverlayPagerAdapter(App.getAppContext()));
        tabStrip.setLayouts(layouts);
        tabStrip.setDrawFullUnderline(true);
        // Reflects the stored pin state at construction. The pin click handler keeps the icon in
        // sync afterwards.
        pinButton.setImageResource(AppPreferences.getPrefBoolean(R.string.key_overlay_pin, false) ? R.drawable.ic_pin : R.drawable.ic_pin_border);
        categorySpinner.setModal(false);
        actionMenu.setModal(false);

        // ACTION_OUTSIDE events reaching the root drive dismissal in onTouch.
        overlayRoot.setOnTouchListener(this);
        pager.addOnPageChangeListener(this);
        categorySpinner.setOnItemSelectedListener(this);
        searchButton.setOnClickListener(this);
        favoriteButton.setOnClickListener(this);
        sortButton.setOnClickListener(this);
        launchButton.setOnClickListener(this);
        pinButton.setOnClickListener(this);
        moveButton.setOnClickListener(this);
        fullscreenButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        // Runs after the spinner is configured, because the menu adapter is given the spinner.
        initMenu();
    }

    /**
     * While the editor is open, this returns the panel's working copy, so callers see unsaved
     * edits. Otherwise it returns the live settings.
     */
    public final Layout getCurrentLayout() {
        return (isMovePanelShown() ? movePanel.layouts : layouts).getCurrentLayout();
    }

    /**
     * The same MenuAdapter serves as the menu's adapter and its selection listener. Calling this
     * again replaces both.
     */
    public final void initMenu() {
        MenuAdapter menuAdapter = new MenuAdapter(App.getAppContext(), categorySpinner);
        actionMenu.setAdapter(menuAdapter);
        actionMenu.setOnItemSelectedListener(menuAdapter);
    }

    public final boolean isMovePanelShown() {
        return movePanel != null;
    }

    /**
     * Stores the pager's current index under the overlay tab key.
     */
    public final void saveCurrentTab() {
        AppPreferences.setPrefInt(R.string.key_overlay_tab, pager.getCurrentItem());
    }

    /**
     * Restyles the whole overlay for the list on the current page. It needs a valid current index
     * into clipLists and a non-null service. It is rerun on every page selection.
     */
    @SuppressWarnings("unchecked")
    public final void applyStyle() {
        if (!AppPreferences.getPrefString(R.string.key_overlay_footer_icon_order, "").equals(footerIconOrder)) {
            footerIconOrder = AppPreferences.getPrefString(R.string.key_overlay_footer_icon_order, "");
            // Detaches only buttons that are attached. Other footer children, such as the action
            // menu, stay in place and become the anchor for the ordering below.
            for (View button : footerButtons) {
                if (button.getParent() != null) footer.removeView(button);
            }
            // The same key is read back as a typed List of icon names, each resolved through
            // OverlayIcon.valueOf.
            List<String> iconNames = AppPreferences.getPrefObject(R.string.key_overlay_footer_icon_order, List.class);
            if (iconNames == null || iconNames.equals("")) {
                // Default order: search, sort, launch and favorite at indices 0 to 3, ahead of the
                // footer's remaining children. Pin, move, fullscreen and close are appended in
                // that order.
                footer.addView(searchButton, 0);
                footer.addView(sortButton, 1);
                footer.addView(launchButton, 2);
                footer.addView(favoriteButton, 3);
                footer.addView(pinButton);
                footer.addView(moveButton);
                footer.addView(fullscreenButton);
                footer.addView(closeButton);
            } else {
                int position = 0;
                for (String iconName : iconNames) {
                    ImageButton button = null;
                    switch (OverlayIconOrderPreference.OverlayIcon.valueOf(iconName)) {
                        case CLOSE:
                            button = closeButton;
                            break;
                        case FAVORITE:
                            button = favoriteButton;
                            break;
                        case FULLSCREEN:
                            button = fullscreenButton;
                            break;
                        case LAUNCH:
                            button = launchButton;
                            break;
                        case MOVE:
                            button = moveButton;
                            break;
                        case PIN:
                            button = pinButton;
                            break;
                        case SEARCH:
                            button = searchButton;
                            break;
                        case SORT:
                            button = sortButton;
                            break;
                    }
                    // The first four icons go to the start of the footer, the rest are appended after the menu
                    if (position < 4) {
                        // Example: the order [CLOSE, PIN, SEARCH, SORT, MOVE] puts close at 0, pin
                        // at 1, search at 2 and sort at 3, then appends move at the end of the
                        // footer.
                        footer.addView(button, position);
                    } else {
                        footer.addView(button);
                    }
                    // Counts every name processed, so the fifth name onward is always appended
                    // whichever icons come first.
                    position++;
                }
            }
        }

        // Reapplied on every call, so a change to the keep-awake preference takes effect at the
        // next page change.
        overlayRoot.setKeepScreenOn(AppPreferences.getPrefBoolean(R.string.key_overlay_unsleep_clipboard, false));

        // The theme is looked up from the list on the current page, so clipLists indices must
        // match pager positions.
        ThemeRecord currentTheme = ThemeRepository.findExisting(clipLists.get(pager.getCurrentItem()).overlayTheme);

        // The star is filled only when the service's favourite list is the list on the current
        // page. indexOf compares with equals.
        favoriteButton.setImageResource(service.favoriteList != null && clipLists.indexOf(service.favoriteList) == pager.getCurrentItem() ? R.drawable.ic_star : R.drawable.ic_star_border);

        overlayRoot.setBackgroundColor(currentTheme.backgroundColor);

        for (int i = 0, textIndex = 0; i < tabStrip.getChildCount(); i++) {
            if (!(tabStrip.getChildAt(i) instanceof TextView)) continue;
            TextView child = (TextView) tabStrip.getChildAt(i);
            // The stored font size is a string, parsed here with a default of "15". setTextSize
            // treats the number as scaled pixels.
            child.setTextSize(Integer.parseInt(AppPreferences.getPrefString(R.string.key_overlay_header_font_size, "15")));
            child.setPadding(0, headerPadding, 0, 0);
            // textIndex counts only TextView children, so the second text child gets the full header
            // colour. The others have their alpha masked with 0xaa and RGB kept, e.g. 0xff333333
            // becomes 0xaa333333.
            if (textIndex++ == 1) {
                child.setTextColor(currentTheme.headerFontColor);
            } else {
                child.setTextColor(currentTheme.headerFontColor & 0xaaffffff);
            }
        }
        // List pages get a transparent background so the root's theme colour shows through them.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (!(pager.getChildAt(i) instanceof ThemedListView)) continue;
            pager.getChildAt(i).setBackgroundColor(Color.TRANSPARENT);
        }

        tabStrip.setBackgroundColor(currentTheme.headerBackgroundColor);
        tabStrip.setTabIndicatorColor(currentTheme.headerLineColor);
        divider.setBackgroundColor(currentTheme.footerLineColor);
        footer.setBackgroundColor(currentTheme.footerBackgroundColor);

        // The icon size preference is a dp string, default "30", converted to pixels. Width and
        // height are both set to it, so every footer icon is square.
        int iconSize = DensityUtils.dpToPx(Integer.parseInt(AppPreferences.getPrefString(R.string.key_overlay_footer_icon_size, "30")));
        for (ImageButton button : footerButtons) {
            button.setColorFilter(currentTheme.footerIconColor);
            button.setBackground(ThemeUtils.getSelectableBackground(currentTheme.theme));
            // Layout params are changed in place without setLayoutParams. The new size is picked
            // up at the next layout pass of the footer.
            button.getLayoutParams().width = iconSize;
            button.getLayoutParams().height = iconSize;
        }

        // The menu's params are changed here and reapplied with setLayoutParams further down,
        // which requests a relayout.
        ViewGroup.LayoutParams params = actionMenu.getLayoutParams();
        params.width = iconSize;
        params.height = iconSize;

        categorySpinner.setPopupBackgroundDrawable(PopupBackgrounds.getPopupBackground(currentTheme.theme));
        categorySpinner.setListSelector(ThemeUtils.getSelectableBackground(currentTheme.theme));
        // GONE removes the menu from the footer's layout entirely. The default preference shows
        // it.
        actionMenu.setVisibility(AppPreferences.getPrefBoolean(R.string.key_overlay_footer_action_menu, true) ? View.VISIBLE : View.GONE);
        actionMenu.setPopupBackgroundDrawable(PopupBackgrounds.getPopupBackground(currentTheme.theme));
        actionMenu.setListSelector(ThemeUtils.getSelectableBackground(currentTheme.theme));
        actionMenu.setLayoutParams(params);
        actionMenu.setBackground(ThemeUtils.getSelectableBackground(currentTheme.theme));
        ((BaseAdapter) actionMenu.getAdapter()).notifyDataSetChanged();
    }

    /**
     * Outside touches dismiss only when the overlay is not pinned and the clipboard is showing,
     * which excludes the time the move panel is open.
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE &&
                !AppPreferences.getPrefBoolean(R.string.key_overlay_pin, false) &&
                clipboardContainer.getVisibility() == View.VISIBLE) {
            // While searching, the first outside touch only closes the search box. A second one
            // hides the overlay.
            if (isSearching()) {
                closeSearch();
            } else {
                OverlayWindow.hideOverlay();
            }
        }
        // Returns false so the event is never consumed.
        return false;
    }

    /**
     * True exactly while searchView holds the attached search box.
     */
    public final boolean isSearching() {
        return searchView != null;
    }

    /**
     * Does nothing when no search is open, so callers may invoke it freely.
     */
    public final void closeSearch() {
        if (!isSearching()) return;
        // The window stops taking focus now that no text field needs the keyboard.
        OverlayWindow.setFocusable(false);
        ((EditText) searchView.findViewById(android.R.id.edit)).setText("");
        // Clearing the text on the previous line fires onTextChanged with an empty string. That
        // resets the current list's filter before the box is removed.
        clipboardContainer.removeView(searchView);
        searchView = null;
        // The pager was disabled while searching so the filter stayed on one page's adapter.
        pager.setEnabled(true);
    }

    // Removes the favorite of the current window; stores the given list as the new favorite unless it was the removed one
    private static void toggleFavorite(ImageButton button, AccessibilityService service, ListRecord list) {
        // The favorite list is cleared first, so it stays null unless a new favorite is actually stored.
        service.favoriteList = null;
        // Looks up the favourite recorded for the last seen package and class name pair.
        FavoriteRecord existing = FavoriteRepository.findByComponent(service.lastPackageName, service.lastClassName);
        // Example: the stored favourite points at the same list, so it is deleted and the star is
        // cleared. If it points at another list, it is deleted and replaced below by one for this
        // list.
        if (existing != null) {
            FavoriteRepository.deleteFavorite(existing);
            if (existing.list.equals(list)) {
                button.setImageResource(R.drawable.ic_star_border);
                return;
            }
        }
        FavoriteRecord favorite = new FavoriteRecord();
        favorite.packageName = service.lastPackageName.toString();
        favorite.className = service.lastClassName.toString();
        favorite.list = list;
        // Records the creation time in milliseconds.
        favorite.timestamp = System.currentTimeMillis();
        // DbQuery.insert returns an int that is tested for being greater than zero as the success
        // check.
        int result = DbQuery.insert(favorite);
        // Only a stored favorite is uploaded, and only then do the star and favorite list below change.
        if (result > 0 && AppPreferences.getPrefBoolean(R.string.key_sync_favorite, false)) {
            CloudSync.saveRecord(favorite);
        }
        boolean added = result > 0;
        if (added) {
            service.favoriteList = list;
        }
        // A failed insert shows the empty star, since any earlier favourite was already deleted.
        button.setImageResource(added ? R.drawable.ic_star : R.drawable.ic_star_border);
    }

    @Override
    public final void onClick(View v) {
        // Dispatches on view id. The icon id is the search box's close button. Cancel and save
        // belong to views handled through this listener, such as those of the move panel, which is
        // constructed with this object.
        switch (v.getId()) {
            case android.R.id.icon:
                closeSearch();
                break;
            case R.id.cancel:
            case R.id.save:
                if (v.getId() == R.id.save) {
                    // The fullscreen flags of the portrait and landscape layouts are taken from the live settings
                    // rather than the panel's copy before the copy replaces them.
                    ((Layout) ((HashMap) movePanel.layouts.getLayouts()).get(Configuration.ORIENTATION_PORTRAIT)).setFullScreen(((Layout) ((HashMap) layouts.getLayouts()).get(Configuration.ORIENTATION_PORTRAIT)).isFullScreen());
                    ((Layout) ((HashMap) movePanel.layouts.getLayouts()).get(Configuration.ORIENTATION_LANDSCAPE)).setFullScreen(((Layout) ((HashMap) layouts.getLayouts()).get(Configuration.ORIENTATION_LANDSCAPE)).isFullScreen());
                    // The live settings now reference the panel's copy, which is saved and handed
                    // to the tab strip.
                    layouts = movePanel.layouts;
                    layouts.save();
                    tabStrip.setLayouts(layouts);
                }
                // Shared by cancel and save. The panel root is read before movePanel is cleared,
                // then the clipboard is shown again and the window is relaid out.
                overlayRoot.removeView(movePanel.root);
                movePanel = null;
                clipboardContainer.setVisibility(View.VISIBLE);
                OverlayWindow.updateOverlay();
                break;
            case R.id.close:
                OverlayWindow.hideOverlay();
                break;
            case R.id.favorite:
                // Toggles the favourite for the list on the current page and updates the star.
                toggleFavorite(favoriteButton, service, clipLists.get(pager.getCurrentItem()));
                break;
            case R.id.fullscreen:
                // Flips the fullscreen flag of the current orientation's layout, saves it at once,
                // and relayouts the window.
                layouts.getCurrentLayout().setFullScreen(!layouts.getCurrentLayout().isFullScreen());
                layouts.save();
                tabStrip.setLayouts(layouts);
                OverlayWindow.updateOverlay();
                break;
            case R.id.launch:
                int position = pager.getCurrentItem();
                Intent intent = new Intent(App.getAppContext(), MainActivity.class);
                // Passes the current page index so the activity can open the same list.
                intent.putExtra("jp.selmelor.smartclip.intent.extra.ITEM", position);
                // NEW_TASK is required when starting an activity from a non-activity context.
                // CLEAR_TOP clears any activities above an existing MainActivity in its task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                App.getAppContext().startActivity(intent);
                OverlayWindow.hideOverlay();
                break;
            case R.id.move:
                // Any search is closed first because the clipboard container is about to be
                // hidden.
                closeSearch();
                clipboardContainer.setVisibility(View.INVISIBLE);
                // The panel is themed with the current list's overlay theme.
                movePanel = new OverlaySettingsPanel(ThemeRepository.findExisting(clipLists.get(pager.getCurrentItem()).overlayTheme).theme, this);
                overlayRoot.addView(movePanel.root);
                OverlayWindow.updateOverlay();
                break;
            case R.id.pin:
                // Flips the stored pin flag, then reads it back to choose the icon.
                AppPreferences.toggleBoolean(R.string.key_overlay_pin);
                pinButton.setImageResource(AppPreferences.getPrefBoolean(R.string.key_overlay_pin, false) ? R.drawable.ic_pin : R.drawable.ic_pin_border);
                DismissLayer.refreshFocusable();
                break;
            case R.id.search:
                // An empty list shows a toast instead of opening search.
                if (clipLists.get(pager.getCurrentItem()).getClips().size() == 0) {
                    ToastHelper.showOverlay(ToastHelper.setWindowFlags(ToastHelper.makeToast(R.string.toast_clip_unregistered, false), 0));
                } else {
                    final EditText text;
                    // A search that is already open is reused. Clearing its text also resets the
                    // filter.
                    if (isSearching()) {
                        text = searchView.findViewById(android.R.id.edit);
                        text.setText("");
                    } else {
                        int iconSize = DensityUtils.dpToPx(Integer.parseInt(AppPreferences.getPrefString(R.string.key_overlay_footer_icon_size, "30")));
                        ThemeRecord currentTheme = ThemeRepository.findExisting(clipLists.get(pager.getCurrentItem()).overlayTheme);

                        // The window must take focus for the EditText to receive keyboard input.
                        OverlayWindow.setFocusable(true);
                        searchView = (FrameLayout) LayoutInflater.from(ThemeUtils.createThemedContext(currentTheme.theme)).inflate(R.layout.overlay_search, clipboardContainer, false);
                        text = searchView.findViewById(android.R.id.edit);
                        text.setOnKeyListener(this);
                        text.addTextChangedListener(this);
                        text.setTextSize(Integer.parseInt(AppPreferences.getPrefString(R.string.key_overlay_header_font_size, "15")));
                        // Right padding equals the icon size, matching the size given to the close
                        // icon below.
                        text.setPadding(text.getPaddingLeft(), text.getPaddingTop(), iconSize, text.getPaddingBottom());
                        ImageButton close = searchView.findViewById(android.R.id.icon);
                        close.setOnClickListener(this);
                        close.getLayoutParams().width = iconSize;
                        close.getLayoutParams().height = iconSize;
                        close.setColorFilter(currentTheme.footerIconColor);

                        // Index 0 puts the box ahead of the container's other children.
                        clipboardContainer.addView(searchView, 0);
                        // The pager is locked so the text filter stays on the current page's
                        // adapter.
                        pager.setEnabled(false);
                    }
                    text.requestFocus();
                    // The keyboard request is posted on the view with a 100 ms delay, so it runs
                    // after the focus request above.
                    text.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            SystemServices.getInputMethodManager().showSoftInput(text, InputMethodManager.SHOW_IMPLICIT);
                        }
                    }, 100);
                }
                break;
            case R.id.sort:
                // On Android O and later, the window is made focusable and the dialog is posted to
                // the main handler, so it runs after this click handler returns. Earlier versions
                // show it directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    OverlayWindow.setFocusable(true);
                    BaseApplication.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            ListDialogs.showSortDialog(null, pager, true);
                        }
                    });
                } else {
                    ListDialogs.showSortDialog(null, pager, true);
                }
                break;
        }
    }

    @Override
    public final void onPageSelected(int position) {
        // Keeps the spinner in step with the pager, then restyles for the new page's theme.
        categorySpinner.setSelection(position);
        applyStyle();
    }

    @Override
    public final void onPageScrolled(int position, final float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // Moves the pager to the spinner's choice. Its onPageSelected then sets the spinner to the
        // position it already holds.
        pager.setCurrentItem(position);
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Each change in the search text refilters the overlay adapter of the list on the current
        // page.
        clipLists.get(pager.getCurrentItem()).overlayAdapter.getFilter().filter(s);
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        // A back key press closes the search box. Returning false lets the event continue.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK)
            closeSearch();
        return false;
    }
}
