/*
 * Binds the clip records of one list into rows of the floating overlay, styled by the list's
 * overlay theme. Each row has two places for label and text: the pair label1/text1, and the pair
 * label2/text2 inside layout. getView picks the pair from visibilities it has just set, so the
 * order of those steps matters. Only the row frame and the mask and share buttons react to clicks,
 * and onClick reads the ClipRecord that getView stored in the clicked view's tag. Copy and share
 * can close the overlay unless it is pinned.
 */
package jp.selmelor.smartclip.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobeta.android.dslv.DragSortListView;

import jp.selmelor.smartclip.R;
import jp.selmelor.smartclip.app.App;
import jp.selmelor.smartclip.adapter2.ThemedListAdapter;
import jp.selmelor.smartclip.clipboard.ShareHelper;
import jp.selmelor.smartclip.clipboard.ClipboardHelper;
import jp.selmelor.smartclip.clipboard.OverlayWindow;
import jp.selmelor.smartclip.database2.ClipRecord;
import jp.selmelor.smartclip.database2.ListRecord;
import jp.selmelor.smartclip.database2.ThemeRecord;
import jp.selmelor.smartclip.database3.ClipRepository;
import jp.selmelor.smartclip.database3.ThemeRepository;
import jp.selmelor.smartclip.message.ClipToasts;
import jp.selmelor.util.DensityUtils;
import jp.selmelor.util.ThemeUtils;
import jp.selmelor.preference.AppPreferences;

public final class OverlayClipAdapter extends ThemedListAdapter {

    /**
     * Holds the holder of the row being bound; each getView call overwrites it.
     */
    private OverlayViewHolder holder;

    public OverlayClipAdapter(final Context context, final ListRecord source, final DragSortListView listView) {
        super(context, source, listView);
    }

    @Override
    public final View getView(final int position, View view, final ViewGroup parent) {
        // A row without a holder tag is inflated and wired once. The binding below runs on every
        // call, because rows are recycled.
        if (view == null || view.getTag() == null) {
            view = LayoutInflater.from(context).inflate(R.layout.overlay_list_item_clip, parent, false);
            holder = new OverlayViewHolder();

            holder.number = view.findViewById(R.id.number);
            holder.updated = view.findViewById(R.id.updated);
            holder.label1 = view.findViewById(R.id.label1);
            holder.text1 = view.findViewById(R.id.text1);
            holder.count = view.findViewById(R.id.count);
            holder.layout = view.findViewById(R.id.layout);
            holder.label2 = view.findViewById(R.id.label2);
            holder.text2 = view.findViewById(R.id.text2);
            holder.frame = view.findViewById(R.id.frame);
            holder.mask = view.findViewById(R.id.mask);
            holder.share = view.findViewById(R.id.share);
            holder.copy = view.findViewById(R.id.copy);

            // Only these three views get a listener; the copy icon has none.
            holder.mask.setOnClickListener(this);
            holder.share.setOnClickListener(this);
            holder.frame.setOnClickListener(this);

            view.setTag(holder);
        } else {
            holder = (OverlayViewHolder)view.getTag();
        }

        // There is no position -1 guard here, so position must index an existing item.
        final ClipRecord item = getItem(position);

        holder.mask.setTag(item);
        holder.share.setTag(item);
        holder.frame.setTag(item);

        holder.number.setText(Integer.toString(position + 1));
        holder.updated.setText(DateUtils.formatDateTime(App.getAppContext(), item.updated, DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL));
        holder.count.setText(Long.toString(item.count));
        holder.label1.setText(formatText(item.label, theme.theme));
        holder.label2.setText(formatText(item.label, theme.theme));
        holder.text1.setText(formatText(item.getDisplayText(), theme.theme));
        holder.text2.setText(formatText(item.getDisplayText(), theme.theme));
        // Same three-state copy icon as the full-screen list: currently used, never used, or used
        // before.
        holder.copy.setImageResource(source.usedClipId == item.id ? R.drawable.ic_content_copying : (item.lastUsed == 0 ? R.drawable.ic_content_copy : R.drawable.ic_content_copied));
        holder.mask.setImageResource(item.masked ? R.drawable.ic_visibility_off : R.drawable.ic_visibility);

        holder.number.setVisibility(theme.clipShowNumber ? View.VISIBLE : View.GONE);
        // A hidden updated time is GONE here, not INVISIBLE as in the full-screen list, and the
        // label/text placement below depends on this visibility.
        holder.updated.setVisibility(theme.clipShowUpdated ? View.VISIBLE : View.GONE);
        // Trace with no list limit. Updated hidden and label "Home": label1 shows, and text2 shows
        // unless the theme is LABEL only. Updated shown: label2 shows, and text2 shows unless
        // LABEL only. Updated hidden with an empty label: text1 shows alone and layout collapses.
        // With a limit, no label shows, only text1 or text2.
        holder.label1.setVisibility(!source.hasLimit()
                && holder.updated.getVisibility() != View.VISIBLE
                && !theme.clipShowItem.equals(ThemeRecord.ShowItem.TEXT)
                && !item.label.equals("") ? View.VISIBLE : View.GONE);
        holder.text1.setVisibility(holder.updated.getVisibility() != View.VISIBLE
                && holder.label1.getVisibility() != View.VISIBLE ? View.VISIBLE : View.GONE);
        holder.mask.setVisibility(theme.clipShowMaskIcon ? View.VISIBLE : View.GONE);
        holder.share.setVisibility(theme.clipShowShareIcon ? View.VISIBLE : View.GONE);
        holder.copy.setVisibility(theme.clipShowCopyIcon ? View.VISIBLE : View.GONE);
        holder.count.setVisibility(theme.clipShowCopyCount ? View.VISIBLE : View.GONE);
        holder.label2.setVisibility(!source.hasLimit()
                && holder.label1.getVisibility() != View.VISIBLE
                && !theme.clipShowItem.equals(ThemeRecord.ShowItem.TEXT)
                && !item.label.equals("") ? View.VISIBLE : View.GONE);
        holder.text2.setVisibility((theme.clipShowItem.equals(ThemeRecord.ShowItem.LABEL)
                && (holder.label1.getVisibility() == View.VISIBLE || holder.label2.getVisibility() == View.VISIBLE))
                || holder.text1.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        // The container of the second pair collapses when neither label2 nor text2 is shown.
        holder.layout.setVisibility(holder.label2.getVisibility() == View.VISIBLE || holder.text2.getVisibility() == View.VISIBLE
                ? View.VISIBLE : View.GONE);

        holder.copy.setColorFilter(theme.clipIconColor);
        holder.mask.setColorFilter(theme.clipIconColor);
        holder.share.setColorFilter(theme.clipIconColor);
        holder.frame.setBackground(ThemeUtils.getSelectableBackground(theme.theme));
        holder.mask.setBackground(ThemeUtils.getSelectableBackground(theme.theme));
        holder.share.setBackground(ThemeUtils.getSelectableBackground(theme.theme));

        // The icon size is converted from dp once and written into the existing layout params of
        // the three icons.
        final int iconSize = DensityUtils.dpToPx(theme.clipIconSize);
        holder.copy.getLayoutParams().width = iconSize;
        holder.copy.getLayoutParams().height = iconSize;
        holder.mask.getLayoutParams().width = iconSize;
        holder.mask.getLayoutParams().height = iconSize;
        holder.share.getLayoutParams().width = iconSize;
        holder.share.getLayoutParams().height = iconSize;

        holder.number.setTextColor(theme.clipFontColor);
        holder.updated.setTextColor(theme.clipFontColor);
        holder.count.setTextColor(theme.clipFontColor);
        holder.label1.setTextColor(theme.clipFontColor);
        holder.text1.setTextColor(theme.clipFontColor);
        holder.label2.setTextColor(theme.clipFontColor);
        holder.text2.setTextColor(theme.clipFontColor);

        holder.number.setTextSize(theme.clipFontSize);
        holder.updated.setTextSize(theme.clipFontSize);
        holder.count.setTextSize(theme.clipFontSize);
        holder.label1.setTextSize(theme.clipFontSize);
        holder.text1.setTextSize(theme.clipFontSize);
        holder.label2.setTextSize(theme.clipFontSize);
        holder.text2.setTextSize(theme.clipFontSize);

        holder.label1.setTypeface(null, theme.clipLabelBold ? Typeface.BOLD : Typeface.NORMAL);
        holder.text1.setTypeface(null, theme.clipTextBold ? Typeface.BOLD : Typeface.NORMAL);
        holder.label2.setTypeface(null, theme.clipLabelBold ? Typeface.BOLD : Typeface.NORMAL);
        holder.text2.setTypeface(null, theme.clipTextBold ? Typeface.BOLD : Typeface.NORMAL);

        // Same line rule as the full-screen list: setLines fixes both bounds, then setMaxLines
        // replaces the maximum. A clipTextLines of 0 means Integer.MAX_VALUE.
        holder.text1.setLines(theme.clipTextFixed ? (theme.clipTextLines == 0 ? Integer.MAX_VALUE : theme.clipTextLines) : 0);
        holder.text2.setLines(theme.clipTextFixed ? (theme.clipTextLines == 0 ? Integer.MAX_VALUE : theme.clipTextLines) : 0);
        holder.text1.setMaxLines(theme.clipTextLines == 0 ? Integer.MAX_VALUE : theme.clipTextLines);
        holder.text2.setMaxLines(theme.clipTextLines == 0 ? Integer.MAX_VALUE : theme.clipTextLines);

        return view;
    }

    /**
     * Handles the three clickable views by id, using the ClipRecord that getView put in the
     * clicked view's tag.
     */
    @Override
    public final void onClick(final View v) {
        final ClipRecord item = (ClipRecord)v.getTag();

        switch (v.getId()) {
            case R.id.frame: {
                ClipboardHelper.copyItem(item);
                ClipToasts.showCopyToast(item.getDisplayText());
                // After a copy, the overlay closes only if it is not pinned and the overlay
                // theme's hideClickCopy is set. The pin preference counts as false when unset.
                if (!AppPreferences.getPrefBoolean(R.string.key_overlay_pin, false) && ThemeRepository.findExisting(source.overlayTheme).hideClickCopy) {
                    OverlayWindow.hideOverlay();
                }
                break;
            }
            case R.id.mask: {
                // Toggling the mask never closes the overlay. The flag is saved, and getView shows
                // the new icon on the next bind.
                item.masked = !item.masked;
                ClipRepository.saveItem(item, true);
                break;
            }
            case R.id.share: {
                ShareHelper.share(item);
                // Sharing closes the overlay under the same pin rule, driven by hideClickShare
                // instead.
                if (!AppPreferences.getPrefBoolean(R.string.key_overlay_pin, false) && ThemeRepository.findExisting(source.overlayTheme).hideClickShare) {
                    OverlayWindow.hideOverlay();
                }
                break;
            }
        }
    }

    /**
     * Overlay rows use the list's overlayTheme; onClick looks the same theme up again for its hide
     * flags.
     */
    @Override
    public final ThemeRecord buildTheme() {
        return ThemeRepository.findExisting(source.overlayTheme);
    }

    /**
     * Caches a row's child views, including both label/text pairs.
     */
    final class OverlayViewHolder {

        public TextView number;
        public TextView updated;
        public TextView label1;
        public TextView text1;
        public TextView count;
        public View layout;
        public TextView label2;
        public TextView text2;
        public View frame;
        public ImageView mask;
        public ImageView share;
        public ImageView copy;
    }
}
