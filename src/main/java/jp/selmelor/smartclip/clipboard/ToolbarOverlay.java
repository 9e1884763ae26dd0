package jp.selmelor.smartclip.clipboard;

import android.annotation.SuppressLint;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;

import jp.selmelor.application.BaseApplication;
import jp.selmelor.overlay.OverlayUtils;
import jp.selmelor.preference.AppPreferences;
import jp.selmelor.display.DisplayUtils;
import jp.selmelor.backup2.KeyboardMonitor;
import jp.selmelor.preference.pojo.Layout;
import jp.selmelor.preference.toolbar.ToolbarLayoutSetting;
import jp.selmelor.smartclip.R;
import jp.selmelor.smartclip.core.ActionTypes.ClipAction;
import jp.selmelor.smartclip.preference.ToolbarItemsPreference;
import jp.selmelor.smartclip.theme.ToolbarStyle;
import jp.selmelor.util.DensityUtils;
import jp.selmelor.util.ThemeUtils;

/**
 * Floating window holding one button per toolbar item. All state is static and shared.
 */
@SuppressLint({"RtlHardcoded", "ClickableViewAccessibility"})
public final class ToolbarOverlay extends OverlayUtils {

    // On O+ the window type is TYPE_APPLICATION_OVERLAY, older releases use TYPE_SYSTEM_ERROR with
    // FLAG_LAYOUT_IN_SCREEN. It is never focusable, so typing stays with the app underneath. Other
    // methods here mutate these params in place.
    @SuppressLint("InlinedApi")
    public static final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
            WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ERROR, Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE : (WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE), PixelFormat.TRANSLUCENT
    );
    // One layout, created once with the application context, is emptied and refilled by every
    // rebuild.
    private static final LinearLayout toolbarLayout = new LinearLayout(BaseApplication.getAppContext());

    private static final View.OnClickListener clickListener = new View.OnClickListener() {
        public void onClick(View v) {
            AccessibilityActionHandler.performAction((ClipAction) v.getTag());
        }
    };

    // Unless the toolbar is pinned, a press hides the main overlay. It also sets pressed so
    // update() leaves the toolbar alone until the finger lifts or the gesture is cancelled.
    // Returning false lets the click listener still fire.
    private static final View.OnTouchListener touchListener = new View.OnTouchListener() {
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if(!AppPreferences.getPrefBoolean(R.string.key_overlay_pin, false)) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        pressed = true;
                        OverlayWindow.hideOverlay();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    default:
                        pressed = false;
                }
            }
            return false;
        }
    };

    private static boolean pressed = false;
    // y before any keyboard clamp. applyLayoutParams restarts from it so clamps don't accumulate.
    private static int savedY = 0;

    static {
        // Top-left gravity makes x and y offsets from the top-left corner.
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        // This must stay below the savedY declaration. Otherwise that field's "= 0" initializer
        // would run afterwards and wipe the y computed here.
        rebuildButtons();
    }

    public static void setUntouchable(boolean untouchable) {
        if (untouchable) {
            layoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        } else {
            layoutParams.flags &= ~WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        }
    }

    // x and y are percentages (0–100) of the free space. Example: display width 1080 with 5
    // horizontal buttons of 96 px gives viewsSize 480, so x = 50 yields (1080 - 480) * 50 / 100 =
    // 300. Icon size is stored in dp and defaults to the status bar height. A non-numeric value
    // makes parseInt throw.
    public static void setPosition(int x, int y) {
        int size = DensityUtils.dpToPx(Integer.parseInt(AppPreferences.getPrefString(R.string.key_toolbar_icon_size, Integer.toString(DensityUtils.pxToDp(DisplayUtils.getStatusBarHeight())))));
        int viewsSize = toolbarLayout.getChildCount() * size;
        Point displaySize = DisplayUtils.getDisplaySize();
        layoutParams.x = (displaySize.x - (toolbarLayout.getOrientation() == LinearLayout.HORIZONTAL ? viewsSize : size)) * x / 100;
        // On O+, whose params lack FLAG_LAYOUT_IN_SCREEN, the status bar height is also taken out
        // of the free height.
        layoutParams.y = (displaySize.y - (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? DisplayUtils.getStatusBarHeight() : 0) - (toolbarLayout.getOrientation() == LinearLayout.HORIZONTAL ? size : viewsSize)) * y / 100;
        savedY = layoutParams.y;
    }

    // Rebuilds all buttons from preferences and then repositions the toolbar. Colours are stored
    // as JSON maps keyed by theme-mode ordinal, and a missing preference falls back to the theme
    // defaults.
    public static void rebuildButtons() {
        toolbarLayout.removeAllViews();
        String backgroundColors = AppPreferences.getPrefString(R.string.key_toolbar_background_color, null);
        toolbarLayout.setBackgroundColor(backgroundColors == null ? new ToolbarStyle.BackgroundDefaults().get(ToolbarStyle.getThemeMode().ordinal()) : ((HashMap<Integer, Integer>) new Gson().fromJson(backgroundColors, new ToolbarStyle.BackgroundType().getType())).get(ToolbarStyle.getThemeMode().ordinal()));
        // "0" is LinearLayout.HORIZONTAL.
        toolbarLayout.setOrientation(Integer.parseInt(AppPreferences.getPrefString(R.string.key_toolbar_orientation, "0")));
        String iconColors = AppPreferences.getPrefString(R.string.key_toolbar_icon_color, null);
        int iconColor = iconColors == null ? new ToolbarStyle.IconDefaults().get(ToolbarStyle.getThemeMode().ordinal()) : ((HashMap<Integer, Integer>) new Gson().fromJson(iconColors, new ToolbarStyle.IconType().getType())).get(ToolbarStyle.getThemeMode().ordinal());
        int size = DensityUtils.dpToPx(Integer.parseInt(AppPreferences.getPrefString(R.string.key_toolbar_icon_size, Integer.toString(DensityUtils.pxToDp(DisplayUtils.getStatusBarHeight())))));
        // With no stored list, the ToolbarItem declaration order is used. Either way, buttons stop
        // at the first NONE. Each name must match a ClipAction constant, or valueOf throws.
        List items = AppPreferences.getPrefObject(R.string.key_toolbar_items, List.class);
        View button;
        if (items == null) {
            for (ToolbarItemsPreference.ToolbarItem item : ToolbarItemsPreference.ToolbarItem.values()) {
                if(item.equals(ToolbarItemsPreference.ToolbarItem.NONE)) {
                    break;
                }
                button = LayoutInflater.from(BaseApplication.getAppContext()).inflate(R.layout.button_toolbar, toolbarLayout, false);
                toolbarLayout.addView(button);
                button.setOnTouchListener(touchListener);
                button.getLayoutParams().width = size;
                button.getLayoutParams().height = size;
                // The click listener reads the action back from this tag.
                button.setTag(ClipAction.valueOf(item.toString()));
                ((ImageButton) button).setImageResource(ClipAction.getIconRes(ClipAction.valueOf(item.toString())));
                ((ImageButton) button).getDrawable().mutate().setColorFilter(iconColor, PorterDuff.Mode.SRC_IN);
                button.setBackground(ThemeUtils.getSelectableBackground(ToolbarStyle.getThemeMode()));
                button.setOnClickListener(clickListener);
            }
        }
        else {
            for(String itemName : (List<String>) items) {
                if(itemName.equals(ToolbarItemsPreference.ToolbarItem.NONE.toString())) {
                    break;
                }
                button = LayoutInflater.from(BaseApplication.getAppContext()).inflate(R.layout.button_toolbar, toolbarLayout, false);
                toolbarLayout.addView(button);
                button.setOnTouchListener(touchListener);
                button.getLayoutParams().width = size;
                button.getLayoutParams().height = size;
                button.setTag(ClipAction.valueOf(itemName));
                ((ImageButton) button).setImageResource(ClipAction.getIconRes(ClipAction.valueOf(itemName)));
                ((ImageButton) button).getDrawable().mutate().setColorFilter(iconColor, PorterDuff.Mode.SRC_IN);
                button.setBackground(ThemeUtils.getSelectableBackground(ToolbarStyle.getThemeMode()));
                button.setOnClickListener(clickListener);
            }
        }
        // Position is computed after the buttons are added, because it depends on the child count.
        // The formula is the same as setPosition, using the active layout's percentages.
        int viewsSize = toolbarLayout.getChildCount() * size;
        Point displaySize = DisplayUtils.getDisplaySize();
        Layout layout = new ToolbarLayoutSetting().getActiveLayout();
        layoutParams.x = (displaySize.x - (toolbarLayout.getOrientation() == LinearLayout.HORIZONTAL ? viewsSize : size)) * layout.getX() / 100;
        layoutParams.y = (displaySize.y - (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? DisplayUtils.getStatusBarHeight() : 0) - (toolbarLayout.getOrientation() == LinearLayout.HORIZONTAL ? size : viewsSize)) * layout.getY() / 100;
        savedY = layoutParams.y;
    }

    // Does nothing while untouchable or while a button is held down. With the keyboard option on,
    // the toolbar is hidden unless the keyboard shows. Otherwise, if the focus option is on, it is
    // hidden without an edit target. With the hide option, it is also hidden while the main
    // overlay shows.
    public static void update() {
        if((layoutParams.flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) != 0 || pressed) {
            return;
        }
        if(!AppPreferences.getPrefBoolean(R.string.key_toolbar_enable, true) || (AppPreferences.getPrefBoolean(R.string.key_toolbar_keyboard, false) ? !KeyboardMonitor.isKeyboardShown() : (AppPreferences.getPrefBoolean(R.string.key_toolbar_focus, true) && !AccessibilityActions.isEditTargetAvailable())) || (AppPreferences.getPrefBoolean(R.string.key_toolbar_hide, false) && OverlayWindow.isOverlayShowing())) {
            removeView(toolbarLayout);
        } else {
            ToolbarOverlay.applyLayoutParams();
        }
    }

    public static boolean isShown() {
        return isAttached(toolbarLayout);
    }

    // The keyboard clamp runs only on O+, always starting again from savedY.
    public static void applyLayoutParams() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.y = savedY;
            // Keep the toolbar from overlapping the keyboard
            if(KeyboardMonitor.isKeyboardShown()) {
                layoutParams.y = layoutParams.y > KeyboardMonitor.getKeyboardHeight() - toolbarLayout.getHeight() ? KeyboardMonitor.getKeyboardHeight() - toolbarLayout.getHeight() : layoutParams.y;
            }
        }
        addOrUpdateView(toolbarLayout, layoutParams);
    }

    // Only detaches the view; the next update() attaches it again if it should be shown.
    public static void refresh() {
        removeView(toolbarLayout);
    }
}
