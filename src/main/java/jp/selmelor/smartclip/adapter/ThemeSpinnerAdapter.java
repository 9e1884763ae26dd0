/*
 * Backs a spinner of clip lists whose collapsed view is hidden and whose drop-down colors its
 * entries by the selected list's activity theme. That theme record is resolved through
 * ThemeRepository.findExisting, and its light or dark value picks the colors.
 */
package jp.selmelor.smartclip.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.List;

import jp.selmelor.smartclip.database2.ListRecord;
import jp.selmelor.smartclip.database2.ThemeRecord;
import jp.selmelor.smartclip.database3.ThemeRepository;

public final class ThemeSpinnerAdapter extends ArrayAdapter<ListRecord> {

    /**
     * Read in getDropDownView to find the current selection.
     */
    private final Spinner spinner;

    public ThemeSpinnerAdapter(Context context, List<ListRecord> objects, Spinner spinner) {
        super(context, android.R.layout.simple_spinner_item, objects);
        this.spinner = spinner;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // The collapsed spinner shows nothing; only the drop-down is visible
        View view = super.getView(position, convertView, parent);
        // INVISIBLE keeps the view's space in the layout, unlike GONE.
        view.setVisibility(View.INVISIBLE);
        return view;
    }

    @Override
    public final View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getDropDownView(position, convertView, parent);
        int color;
        // Colors follow the currently selected list's activity theme, not the theme of the row
        // being drawn.
        ThemeRecord theme = getItem(spinner.getSelectedItemPosition()).activityTheme;
        switch (ThemeRepository.findExisting(theme).theme) {
            // Under a light theme the selected row is black and the others gray, under dark the
            // selected row is white; any other theme value leaves the default text color.
            case LIGHT: color = position == spinner.getSelectedItemPosition() ? Color.BLACK : Color.GRAY; break;
            case DARK:  color = position == spinner.getSelectedItemPosition() ? Color.WHITE : Color.GRAY; break;
            default: return view;
        }
        view.setTextColor(color);
        return view;
    }
}
