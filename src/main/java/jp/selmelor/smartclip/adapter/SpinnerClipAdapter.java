/*
 * Lists the clip lists in a Spinner whose collapsed view is invisible, so only the drop-down is
 * seen. Drop-down rows are coloured from the overlay theme of the currently selected list: the
 * selected row is white under DARK or black under LIGHT, and every other row is grey.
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
import jp.selmelor.smartclip.database3.ThemeRepository;

public final class SpinnerClipAdapter extends ArrayAdapter<ListRecord> {

    /**
     * The spinner this adapter feeds. Its selected position picks both the theme and the
     * highlighted row.
     */
    private final Spinner spinner;

    public SpinnerClipAdapter(final Context context, final List<ListRecord> objects, final Spinner spinner) {
        super(context, android.R.layout.simple_spinner_item, objects);

        this.spinner = spinner;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        final View view = super.getView(position, convertView, parent);
        // The collapsed spinner shows nothing; only the drop-down list is visible.
        view.setVisibility(View.INVISIBLE);
        return view;
    }

    @Override
    public View getDropDownView(final int position, final View convertView, final ViewGroup parent) {
        final TextView view = (TextView)super.getDropDownView(position, convertView, parent);

        // This needs a current selection, because getItem is called with the spinner's selected
        // position. Example: with row 2 selected under a DARK theme, row 2 is white and every
        // other row grey. Other theme values leave the text colour as it was.
        switch (ThemeRepository.findExisting(getItem(spinner.getSelectedItemPosition()).overlayTheme).theme) {
            case DARK: {
                view.setTextColor(position == spinner.getSelectedItemPosition() ? Color.WHITE : Color.GRAY);
                break;
            }
            case LIGHT: {
                view.setTextColor(position == spinner.getSelectedItemPosition() ? Color.BLACK : Color.GRAY);
                break;
            }
        }

        return view;
    }
}
