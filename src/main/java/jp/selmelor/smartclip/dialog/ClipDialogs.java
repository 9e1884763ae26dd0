/*
 * Builds the alert dialogs for clips: sharing incoming text into a list, error and confirmation
 * prompts, deleting one or several clips, and moving or copying clips between lists. Each method
 * fills a DialogBuilder and passes it to DialogFactory.createAlertDialog. The real work happens
 * later, in button listeners that write through ClipRepository and then update the in-memory clip
 * lists and their adapters. The list pickers read the shared clip lists from TabManager and the
 * inherited clipLists. The multi-clip actions use each clip's selected flag as input, and after a
 * repository call they read it again to tell which clips were actually saved or deleted.
 */
package jp.selmelor.smartclip.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.selmelor.dialog.DialogBuilder;
import jp.selmelor.dialog.DialogFactory;
import jp.selmelor.dialog.DialogHelper.RememberCallback;
import jp.selmelor.preference.AppPreferences;
import jp.selmelor.smartclip.R;
import jp.selmelor.smartclip.clipboard.TabManager;
import jp.selmelor.smartclip.core.ServiceState;
import jp.selmelor.smartclip.database2.ClipRecord;
import jp.selmelor.smartclip.database2.ListRecord;
import jp.selmelor.smartclip.database3.ClipRepository;
import jp.selmelor.smartclip.message.ClipFeedback;
import jp.selmelor.theme.ThemeSettings;
import jp.selmelor.util.EllipsizeUtils;
import jp.selmelor.widget.ToastHelper;

/** Provides static dialogs related to clip records. */
public final class ClipDialogs extends ServiceState
{
    public static void shareText(final Activity activity, final CharSequence label, final CharSequence text)
    {
        // The history list is found by id and left out of the targets, so shared text can only go
        // into one of the other lists.
        long activeId = TabManager.findHistoryList().id;

        final List<ListRecord> targets = new ArrayList<ListRecord>();

        for (ListRecord list : TabManager.clipLists)
        {
            if (list.id != activeId)
                targets.add(list);
        }

        // With no other list there is nothing to pick, so a toast is shown and the activity is
        // finished here, because no dialog will be dismissed to finish it.
        if (targets.size() == 0)
        {
            ToastHelper.showRes(R.string.toast_list_unselected, false);

            activity.finish();
            return;
        }

        DialogBuilder builder = new DialogBuilder(activity, ThemeSettings.getDialogTheme());

        builder.setTitle(R.string.dialog_list_select_title);
        // which is the index of the tapped row, and it maps into targets in the order the rows
        // were built.
        builder.setItemList(targets, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                ListRecord list = targets.get(which);

                ClipRecord clip = new ClipRecord();
                clip.list = list;
                // A null label is stored as an empty string, while text is dereferenced directly,
                // so it must not be null.
                clip.label = label == null ? "" : label.toString();
                clip.text = text.toString();
                clip.updated = System.currentTimeMillis();

                // saveToList returns null on failure; on success the toast names the list that was
                // chosen.
                if (ClipRepository.saveToList(clip, true) != null)
                {
                    ToastHelper.showFormatted(R.string.toast_share_text, false, list.name);
                }
                else
                {
                    ToastHelper.showRes(R.string.toast_share_failed, false);
                }
            }
        });
        builder.setNegativeButton(null);
        // The activity is finished on every dismissal, whether a list was picked or the dialog was
        // cancelled, so the share activity ends together with its dialog.
        builder.dismissListener = new DialogInterface.OnDismissListener()
        {
            @Override
            public void onDismiss(DialogInterface dialog)
            {
                activity.finish();
            }
        };
        DialogFactory.createAlertDialog(builder);
    }

    /**
     * Shows an error dialog whose only button is Close, with no action attached to it.
     */
    public static void showNoClipSelectedError(Context context)
    {
        DialogBuilder builder = new DialogBuilder(context);

        builder.setTitle(R.string.dialog_error_title);
        builder.setMessage(R.string.dialog_clip_unselected_message);
        builder.positiveButtonText = R.string.close;
        builder.setPositiveButton(null);
        DialogFactory.createAlertDialog(builder);
    }

    public static void showDeleteClipConfirm(Context context, DialogInterface.OnClickListener positive)
    {
        DialogBuilder builder = new DialogBuilder(context);

        builder.setTitle(R.string.dialog_clip_delete_title);
        builder.setMessage(R.string.dialog_clip_delete_message);
        builder.setPositiveButton(positive);
        builder.setNegativeButton(null);
        DialogFactory.createAlertDialog(builder);
    }

    /**
     * A null neutral listener gives a plain Save/Cancel dialog. A non-null one adds a Discard
     * button in the negative button's place.
     */
    public static void showSaveConfirm(Context context, DialogInterface.OnClickListener positive, DialogInterface.OnClickListener neutral)
    {
        DialogBuilder builder = new DialogBuilder(context);

        builder.setTitle(R.string.dialog_confirmation_title);
        builder.setMessage(R.string.dialog_clip_confirmation_message);
        builder.positiveButtonText = R.string.save;
        builder.setPositiveButton(positive);

        if (neutral == null)
        {
            builder.setNegativeButton(null);
        }
        else
        {
            builder.neutralButtonText = R.string.discard;
            builder.setNeutralButton(neutral);
            builder.setNegativeButton(null);
            builder.swapNeutralAndNegative = true;
        }
        DialogFactory.createAlertDialog(builder);
    }

    public static void confirmDeleteClip(Context context, final ClipRecord clip)
    {
        DialogBuilder builder = new DialogBuilder(context);

        builder.setTitle(R.string.dialog_clip_delete_title);
        // With an empty label the clip text is shown instead, with each newline replaced by a
        // space so it reads as one line; for example "a\nb" becomes "a b".
        builder.setMessageFormat(R.string.dialog_delete_message, 
                clip.label.equals("") ? clip.text.replaceAll("\n", " ") : clip.label);
        builder.setPositiveButton(new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // A return of 0 from deleteItem counts as failure, and any other value is reported
                // as success.
                ClipFeedback.showDeleteResult(ClipRepository.deleteItem(clip) != 0);
            }
        });
        builder.setNegativeButton(null);
        AlertDialog alert = DialogFactory.createAlertDialog(builder);

        // The message view is looked up after the dialog has been created and is ellipsized in the
        // middle on layout, so a long label or text keeps both its start and its end visible.
        TextView message = alert.findViewById(android.R.id.message);
        EllipsizeUtils.ellipsizeOnLayout(message, TextUtils.TruncateAt.MIDDLE);
    }

    public static void confirmDeleteClips(Context context, final ListRecord listRecord, final RememberCallback callback)
    {
        final DialogBuilder builder = new DialogBuilder(context);

        builder.setTitle(R.string.dialog_clip_delete_title);
        builder.setMessage(R.string.dialog_clips_delete_message);
        builder.setPositiveButton(new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // The selection is read when OK is pressed, not when the dialog opens, so it
                // reflects the list as it is at that moment.
                List<ClipRecord> selectedClips = new ArrayList<ClipRecord>();

                for (ClipRecord clip : listRecord.getClips())
                {
                    if (clip.selected)
                        selectedClips.add(clip);
                }
                boolean result = ClipRepository.deleteAll(selectedClips);

                ToastHelper.showRes(result ? R.string.toast_delete : R.string.toast_delete_failed_multiple, true);

                // After deleteAll, a clip whose selected flag is false is treated as deleted, and
                // clips still flagged stay in the list, so a partial failure removes only the
                // clips the repository cleared.
                List<ClipRecord> deletedClips = new ArrayList<ClipRecord>();

                for (ClipRecord clip : selectedClips)
                {
                    if (!clip.selected)
                        deletedClips.add(clip);
                }
                // The adapter and the list's own clips both drop the same deleted set so they stay
                // in step, and then every adapter of the list is refreshed.
                listRecord.activityAdapter.removeItems(deletedClips); // pass the deleted clips to the adapter
                listRecord.getClips().removeAll(deletedClips); // filter the list

                listRecord.notifyAdapters();

                // The callback receives the builder only after the deletion and the list updates
                // are done.
                callback.onConfirmed(builder);
            }
        });
        builder.setNegativeButton(null);
        AlertDialog alert = DialogFactory.createAlertDialog(builder);

        TextView message = alert.findViewById(android.R.id.message);
        EllipsizeUtils.ellipsizeOnLayout(message, TextUtils.TruncateAt.MIDDLE);
    }

    /**
     * The caller's listener is attached to the negative button, which is labelled Discard, while
     * Continue gets no listener of its own.
     */
    public static void showSaveError(Context context, DialogInterface.OnClickListener neutral)
    {
        DialogBuilder builder = new DialogBuilder(context);

        builder.setTitle(R.string.dialog_error_title);
        builder.setMessage(R.string.dialog_clip_error_message);
        builder.positiveButtonText = R.string.Continue;
        builder.setPositiveButton(null);
        builder.negativeButtonText = R.string.discard;
        builder.setNegativeButton(neutral);

        DialogFactory.createAlertDialog(builder);
    }

    public static void showMoveOrCopyClip(Context context, final ClipRecord clip)
    {
        final List<String> items = new ArrayList<String>();
        final List<ListRecord> targets = new ArrayList<ListRecord>();

        // Only lists whose hasLimit is false are offered. Labels and records are kept in two
        // parallel lists, so a checked row index maps straight to its ListRecord.
        for (ListRecord list : clipLists)
        {
            if (!list.hasLimit())
            {
                items.add(list.toString());
                targets.add(list);
            }
        }

        // If every list has a limit there is no target, so a toast is shown and no dialog opens.
        if (items.size() == 0) // no list to select
        {
            ToastHelper.showRes(R.string.toast_list_unfound, true);
            return;
        }

        final DialogBuilder builder = new DialogBuilder(context);

        builder.setTitle(R.string.copy_move);
        // The clip's current list is preselected. If that list has a limit it is not among the
        // targets, and indexOf gives -1.
        int index = targets.indexOf(clip.getList());
        builder.setSingleChoiceList(items, index); //現在の所属リストを初期選択に
        builder.currentIndex = index;
        // currentIndex gives the builder the starting row, and neutralNeedsChange tells it whether
        // the clip's own list has a limit.
        builder.neutralNeedsChange = clip.getList().hasLimit();
        builder.positiveButtonText = R.string.move;
        builder.setPositiveButton(new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                boolean result;

                // checkedItem is the row picked in the single-choice list, and it indexes targets.
                ListRecord dstList = targets.get(builder.checkedItem);
                ListRecord srcList = clip.getList();

                // Before saving, the clip is pointed at the destination and placed one past
                // findFirstPosition; for example, a return of 5 gives position 6, plus a fresh
                // positioned time.
                clip.list = dstList;
                clip.setPosition(dstList.findFirstPosition() + 1);
                clip.setPositioned(System.currentTimeMillis());

                result = ClipRepository.saveItem(clip, true) != null;

                // On success the move toast is used only if the move-message preference is on
                // (default true), and otherwise 0 is passed as the resource. On failure the
                // failure message is always used.
                ToastHelper.showRes(
                        result ? (AppPreferences.getPrefBoolean(R.string.key_message_move_clips, true) ? R.string.toast_move : 0)
                                : R.string.toast_move_failed, false);

                // After a saved move, the clip leaves the source list's clips and joins the
                // destination's only if those are already loaded. The destination is re-sorted
                // either way.
                if (result)
                {
                    srcList.getClips().remove(clip);//移動
                    srcList.notifyAdapters();

                    if (dstList.isClipsLoaded())
                        dstList.getClips().add(clip);
                    dstList.sortClips();
                }
                else
                {
                    // On failure the clip is pointed back at its source list and restorePosition
                    // undoes the setPosition above, so the in-memory record matches what was
                    // stored.
                    clip.list = srcList;
                    clip.restorePosition();
                }
            }
        });
        builder.neutralButtonText = R.string.copy;
        builder.setNeutralButton(new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                ListRecord list = targets.get(builder.checkedItem);

                // The copy is a new record whose id is the current time in milliseconds. Label,
                // text, mask, count and times are copied, but no position is set before
                // saveToList.
                ClipRecord newClip = new ClipRecord();
                newClip.id = System.currentTimeMillis();
                newClip.label = clip.label;
                newClip.text = clip.text;
                newClip.masked = clip.masked;
                newClip.count = clip.count;
                newClip.lastUsed = clip.lastUsed;
                newClip.updated = clip.updated;
                newClip.list = list;

                boolean result = ClipRepository.saveToList(newClip, true) != null;

                ToastHelper.showRes(
                        result ? (AppPreferences.getPrefBoolean(R.string.key_message_copy_clips, true) ? R.string.toast_copy : 0)
                                : R.string.toast_copy_failed, false);
            }
        });
        builder.setNegativeButton(null);
        builder.swapNeutralAndNegative = true;
        DialogFactory.createAlertDialog(builder);
    }

    public static void showMoveOrCopyClips(Context context, final ListRecord listRecord, final RememberCallback callback)
    {
        final List<String> items = new ArrayList<String>();
        final List<ListRecord> targets = new ArrayList<ListRecord>();

        for (ListRecord list : clipLists)
        {
            if (!list.hasLimit())
            {
                items.add(list.toString());
                targets.add(list);
            }
        }

        if (items.size() == 0)
        {
            ToastHelper.showRes(R.string.toast_list_unfound, true);

            return;
        }

        final DialogBuilder builder = new DialogBuilder(context);

        builder.setTitle(R.string.copy_move);
        // indexOf gives -1 when listRecord has a limit, because such lists are not among the
        // targets.
        int index = targets.indexOf(listRecord);
        builder.setSingleChoiceList(items, index); //現在の所属リストを初期選択に
        builder.currentIndex = index;
        builder.neutralNeedsChange = listRecord.hasLimit();
        builder.positiveButtonText = R.string.move;
        builder.setPositiveButton(new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                ListRecord dstList = targets.get(builder.checkedItem);

                // Selected clips get consecutive positions starting one past findFirstPosition,
                // and all of them share one positioned time.
                int first = dstList.findFirstPosition();
                long positioned = System.currentTimeMillis();

                // The scan runs forward when the destination is ascending and backward otherwise.
                // For example, with first = 10 and selected clips A then C, ascending gives A 11
                // and C 12, while descending visits C first, so C gets 11 and A gets 12.
                int i = dstList.asc ? 0 : listRecord.getClips().size() - 1;
                int last = dstList.asc ? listRecord.getClips().size() : -1;

                List<ClipRecord> selectedClips = new ArrayList<ClipRecord>();

                // last is one step beyond the final index in the scan direction (size, or -1), so
                // the loop stops right after the last clip.
                while (i != last)
                {
                    if (listRecord.getClips().get(i).selected)
                    {
                        int position;

                        position = first + 1;
                        first = position;

                        listRecord.getClips().get(i).list = dstList;
                        listRecord.getClips().get(i).setPosition(position);
                        listRecord.getClips().get(i).setPositioned(positioned);

                        selectedClips.add(listRecord.getClips().get(i));
                    }
                    if (dstList.asc)
                        i++;
                    else
                        i--;
                }

                boolean result = ClipRepository.saveAll(selectedClips);

                ToastHelper.showRes(
                        result ? (AppPreferences.getPrefBoolean(R.string.key_message_move_clips, true) ? R.string.toast_move : 0)
                                : R.string.toast_move_failed_multiple, false);

                // As with delete, a clip whose selected flag is false after saveAll counts as
                // moved. Clips still selected are pointed back at listRecord and their positions
                // are restored.
                List<ClipRecord> movedClips = new ArrayList<ClipRecord>();

                for (ClipRecord clip : selectedClips)
                {
                    if (!clip.selected)
                    {
                        if (dstList.isClipsLoaded())
                        {
                            dstList.getClips().add(clip);
                        }
                        movedClips.add(clip);
                    }
                    else
                    {
                        clip.list = listRecord;
                        clip.restorePosition();
                    }
                }
                dstList.sortClips();
                selectedClips.clear();
                // Moved clips are dropped from both the adapter and the source list. Then the
                // adapters are refreshed and the callback runs with the builder.
                listRecord.activityAdapter.removeItems(movedClips); // pass the moved clips to the adapter
                listRecord.getClips().removeAll(movedClips); // filter the list
                listRecord.notifyAdapters();
                callback.onConfirmed(builder);
            }
        });
        builder.neutralButtonText = R.string.copy;
        builder.setNeutralButton(new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                ListRecord dstList = targets.get(builder.checkedItem);

                int first = dstList.findFirstPosition();
                long positioned = System.currentTimeMillis();

                int i = dstList.asc ? 0 : listRecord.getClips().size() - 1;
                int last = dstList.asc ? listRecord.getClips().size() : -1;

                // Each copy's id is base plus the source index, so copies made in one tap get
                // different ids; for example, base 1000 with clips at indices 0 and 2 gives ids
                // 1000 and 1002.
                long base = System.currentTimeMillis();

                List<ClipRecord> selectedClips = new ArrayList<ClipRecord>();

                while (i != last)
                {
                    if (listRecord.getClips().get(i).selected)
                    {
                        int position;

                        position = first + 1;
                        first = position;

                        ClipRecord newClip = new ClipRecord();
                        newClip.id = base + i;// offset by index so each copy gets its own id
                        newClip.label = listRecord.getClips().get(i).label;
                        newClip.text = listRecord.getClips().get(i).text;
                        newClip.masked = listRecord.getClips().get(i).masked;
                        newClip.count = listRecord.getClips().get(i).count;
                        newClip.lastUsed = listRecord.getClips().get(i).lastUsed;
                        newClip.updated = listRecord.getClips().get(i).updated;
                        newClip.setPosition(position);
                        newClip.setPositioned(positioned);
                        newClip.list = dstList;
                        // Copies start selected. After saveAll, a copy whose flag is false counts
                        // as saved and is added to the destination's clips, but only when those
                        // are loaded.
                        newClip.selected = true;

                        selectedClips.add(newClip);
                    }
                    if (dstList.asc)
                        i++;
                    else
                        i--;
                }

                boolean result = ClipRepository.saveAll(selectedClips);

                ToastHelper.showRes(
                        result ? (AppPreferences.getPrefBoolean(R.string.key_message_copy_clips, true) ? R.string.toast_copy : 0)
                                : R.string.toast_copy_failed_multiple, false);

                if (dstList.isClipsLoaded())
                {
                    for (ClipRecord newClip : selectedClips)
                    {
                        if (!newClip.selected)
                            dstList.getClips().add(newClip);
                    }
                    dstList.sortClips();
                }
                selectedClips.clear();
                callback.onConfirmed(builder);
            }
        });
        builder.setNegativeButton(null);
        builder.swapNeutralAndNegative = true;
        DialogFactory.createAlertDialog(builder);
    }
}
