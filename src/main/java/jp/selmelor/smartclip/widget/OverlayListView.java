package jp.selmelor.smartclip.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import jp.selmelor.smartclip.R;
import jp.selmelor.smartclip.adapter.OverlayClipAdapter;
import jp.selmelor.smartclip.clipboard.AccessibilityActions;
import jp.selmelor.smartclip.clipboard.ShareHelper;
import jp.selmelor.smartclip.clipboard.ClipboardHelper;
import jp.selmelor.smartclip.clipboard.OverlayWindow;
import jp.selmelor.smartclip.clipboard.DismissLayer;
import jp.selmelor.smartclip.database2.ClipRecord;
import jp.selmelor.smartclip.database2.ListRecord;
import jp.selmelor.smartclip.database2.ThemeRecord;
import jp.selmelor.smartclip.database2.ThemeRecord.ClickAction;
import jp.selmelor.smartclip.database3.ThemeRepository;
import jp.selmelor.smartclip.intent.IntentLauncher;
import jp.selmelor.smartclip.message.ClipToasts;
import jp.selmelor.smartclip.view2.ThemedListView;
import jp.selmelor.adapter.LocaleFilterAdapter;
import jp.selmelor.preference.AppPreferences;

/**
 * Clip list shown in the overlay. Click actions and hide rules come from the theme looked up by
 * list.overlayTheme, not from this list's own theme. The view is itself the Runnable posted to
 * restore focus after touch.
 */
public class OverlayListView extends ThemedListView implements Runnable {

    private final Handler handler = new Handler();

    public OverlayListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setList(ListRecord item) {
        super.setList(item);
        // Applied after super.setList(item), so it is the last word on dragging whatever the item
        // sets.
        setDragEnabled(false);
    }

    @Override
    public final LocaleFilterAdapter<ClipRecord> createAdapter(Context context) {
        OverlayClipAdapter adapter = new OverlayClipAdapter(context, list, this);
        list.setOverlayAdapter(adapter);
        return adapter;
    }

    @Override
    public int[] getScrollPosition() {
        // Returns the list record's own array, so anything a caller writes into it lands in
        // list.overlayScrollPosition.
        return list.overlayScrollPosition;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

        performAction(ThemeRepository.findExisting(list.overlayTheme).clipClickSingle, position);

        // The action runs before the overlay is hidden, and hiding happens even for NONE. A pinned
        // overlay is never hidden here.
        if (!AppPreferences.getPrefBoolean(R.string.key_overlay_pin, false)
                && ThemeRepository.findExisting(list.overlayTheme).hideClickSingle)
            OverlayWindow.hideOverlay();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {

        // NONE yields false, so the long press is left unconsumed. Every other action reports it
        // as handled.
        boolean result = performAction(ThemeRepository.findExisting(list.overlayTheme).clipClickLong, position);

        if (!AppPreferences.getPrefBoolean(R.string.key_overlay_pin, false)
                && ThemeRepository.findExisting(list.overlayTheme).hideClickLong)
            OverlayWindow.hideOverlay();

        return result;
    }

    @SuppressLint({ "ShowToast", "RtlHardcoded" })
    private boolean performAction(ClickAction action, final int position) {

        switch (action) {
            case NONE:
                return false;

            case COPY:
                ClipboardHelper.copyItem(searchableAdapter.getItem(position));
                ClipToasts.showCopyToast(searchableAdapter.getItem(position).getDisplayText());
                break;

            case COPY_PASTE:
                // When pinned, the window drops focus first and the paste is posted 100 ms later,
                // so it runs after focus has been given up. The item is taken at click time, since
                // the list may have changed (a search cleared) when the task runs.
                if (OverlayWindow.isSearching()) {
                    OverlayWindow.setFocusable(false);
                    final ClipRecord item = searchableAdapter.getItem(position);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (AccessibilityActions.pasteClip(item, ThemeRepository.findExisting(list.overlayTheme).pasteInsertSpace))
                                ClipToasts.showPasteToast(item.getDisplayText());
                            else
                                ClipToasts.showCopyToast(item.getDisplayText());

                            // Re-focus the overlay if it is still pinned.
                            if (OverlayWindow.isSearching())
                                OverlayWindow.setFocusable(true);
                        }
                    }, 100);
                } else {
                    // If pasteClip returns false, a copy toast is shown instead of a paste toast.
                    if (AccessibilityActions.pasteClip(searchableAdapter.getItem(position), ThemeRepository.findExisting(list.overlayTheme).pasteInsertSpace))
                        ClipToasts.showPasteToast(searchableAdapter.getItem(position).getDisplayText());
                    else
                        ClipToasts.showCopyToast(searchableAdapter.getItem(position).getDisplayText());
                }
                break;

            case EDIT:
                IntentLauncher.startClipActivity(searchableAdapter.getItem(position));
                break;

            case SHARE:
                ShareHelper.share(searchableAdapter.getItem(position));
                break;

            default:
                break;
        }

        return true;
    }

    @Override
    public ThemeRecord getTheme() {
        return ThemeRepository.findExisting(list.overlayTheme);
    }

    // Remove focus from the window while the user scrolls the overlay by touch.
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only DOWN drops focus. MOVE changes nothing, and every other action, including CANCEL,
        // posts a restore.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                DismissLayer.setFocusable(false);
                break;

            case MotionEvent.ACTION_MOVE:
                break;

            case MotionEvent.ACTION_UP:
            default:
                // Give the focus back to the window after the finger has been up for some time.
                handler.postDelayed(this, 500);
                break;
        }
        return super.onTouchEvent(event);
    }

    // This will be posted to the message loop after touch releases, to re-enable interactivity of the window.
    @Override
    public void run() {
        // Focus is recomputed from the pin state rather than forced on, so an unpinned overlay
        // stays unfocusable.
        DismissLayer.refreshFocusable();
    }
}
