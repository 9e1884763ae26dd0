/*
 * Feeds the overlay footer's actions to a Spinner. The collapsed view is a single icon tinted for
 * the current list's overlay theme, and the drop-down lists each action with its icon and label. A
 * saved preference list sets which actions appear and in what order. An action is greyed out when
 * it cannot run against the current accessibility node, and choosing one runs it on that node
 * shortly afterwards. isEnabled and onItemSelected both read the public nodeInfo at the moment
 * they run.
 */
package jp.selmelor.smartclip.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.selmelor.smartclip.R;
import jp.selmelor.smartclip.overlay.menu.OverlayMenuItem;
import jp.selmelor.smartclip.clipboard.AccessibilityActionHandler;
import jp.selmelor.smartclip.database3.ThemeRepository;
import jp.selmelor.smartclip.preference.MenuItemsPreference;
import jp.selmelor.smartclip.core.ActionTypes;
import jp.selmelor.smartclip.core.ServiceState;
import jp.selmelor.preference.AppPreferences;

public final class MenuAdapter extends ArrayAdapter<OverlayMenuItem> implements AdapterView.OnItemSelectedListener {

    /**
     * The node every menu action targets. It is set from outside and read each time an action is
     * enabled or run.
     */
    public AccessibilityNodeInfo nodeInfo;

    private MenuViewHolder holder;
    private final Spinner categorySpinner;
    /**
     * A Handler built without a looper binds to the constructing thread, so delayed actions run on
     * that thread.
     */
    private final Handler handler = new Handler();
    public MenuAdapter(final Context context, final Spinner categorySpinner) {
        // Saved names are mapped with MenuItemType.valueOf, so a stored name that is not in the
        // enum throws while the adapter is being built.
        super(context, 0, new ArrayList<OverlayMenuItem>() {{
            // Entries up to the first NONE are shown; without a saved order all entries are used.
            final List<String> items = AppPreferences.getPrefObject(R.string.key_overlay_footer_action_menu_items, List.class);
            if (items == null || items.equals("")) {
                for (final MenuItemsPreference.MenuItemType item: MenuItemsPreference.MenuItemType.values()) {
                    if (item.equals(MenuItemsPreference.MenuItemType.NONE)) {
                        break;
                    }
                    add(new OverlayMenuItem(item));
                }
            } else {
                for (final String item: items) {
                    if (item.equals(MenuItemsPreference.MenuItemType.NONE.toString())) {
                        break;
                    }
                    add(new OverlayMenuItem(MenuItemsPreference.MenuItemType.valueOf(item)));
                }
            }
        }});

        this.categorySpinner = categorySpinner;
    }

    /**
     * The collapsed spinner always shows the same menu icon, tinted with the footerIconColor of
     * the overlay theme of the list chosen in categorySpinner. That spinner's selected position
     * indexes ServiceState.getClipLists(), so the two must stay aligned.
     */
    @Override
    public View getView(final int position, View view, final ViewGroup parent) {
        if (view == null) {
            final LayoutInflater inflater = LayoutInflater.from(getContext());
            view = inflater.inflate(R.layout.image_menu, parent, false);
        }

        ((ImageView)view).setColorFilter(ThemeRepository.findExisting(ServiceState.getClipLists().get(categorySpinner.getSelectedItemPosition()).overlayTheme).footerIconColor);

        return view;
    }

    @Override
    public View getDropDownView(final int position, View view, final ViewGroup parent) {
        // A drop-down row with no holder tag is inflated, and its views are looked up once; the
        // icon, text and colours are reapplied on every call.
        if (view == null || view.getTag() == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.list_item_menu, parent, false);
            holder = new MenuViewHolder();
            holder.icon = view.findViewById(R.id.icon);
            holder.text = view.findViewById(R.id.text);
            view.setTag(holder);
        } else {
            holder = (MenuViewHolder)view.getTag();
        }

        final OverlayMenuItem item = getItem(position);

        holder.icon.setImageResource(item.iconResId);
        holder.text.setText(item.label);

        // Enabled rows turn white under a DARK theme and black under LIGHT; no other theme value
        // sets a colour. Disabled rows are grey.
        if (isEnabled(position)) {
            switch (ThemeRepository.findExisting(ServiceState.getClipLists().get(categorySpinner.getSelectedItemPosition()).overlayTheme).theme) {
                case DARK: {
                    holder.text.setTextColor(Color.WHITE);
                    holder.icon.setColorFilter(Color.WHITE);
                    break;
                }
                case LIGHT: {
                    holder.text.setTextColor(Color.BLACK);
                    holder.icon.setColorFilter(Color.BLACK);
                    break;
                }
            }
        } else {
            holder.text.setTextColor(Color.GRAY);
            holder.icon.setColorFilter(Color.GRAY);
        }

        return view;
    }

    @Override
    public boolean isEnabled(final int position) {
        return AccessibilityActionHandler.canPerformAction(ActionTypes.ClipAction.valueOf(getItem(position).item.toString()), nodeInfo, false);
    }

    @Override
    public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
        // The action runs 100 ms later on the handler's thread, not inside the selection callback.
        // position is captured now, but nodeInfo is read when the action runs.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AccessibilityActionHandler.performActionOnNode(ActionTypes.ClipAction.valueOf(getItem(position).item.toString()), nodeInfo);
            }
        }, 100);
    }

    @Override
    public void onNothingSelected(final AdapterView<?> parent) {}

    /**
     * Caches the icon and label views of one drop-down row.
     */
    final class MenuViewHolder {

        public ImageView icon;
        public TextView text;
    }
}
