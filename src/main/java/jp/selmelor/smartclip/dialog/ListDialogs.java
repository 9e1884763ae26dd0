/*
 * Builds the dialogs that manage clip lists: sorting, adding, editing, ordering and deleting
 * lists, plus a one-time notice about the list limit. They read and change clipLists, inherited
 * from ServiceState, and save through ListRepository. A failed save shows a toast, and a failed
 * delete shows an error dialog. A dialog built without a context is an overlay window;
 * showSortDialog also gives back the overlay's focus when it closes. Sort choices are passed
 * between ListRecord.ListSort and the list rows by index, so sortLabels must keep the enum's
 * order.
 */
package jp.selmelor.smartclip.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

import jp.selmelor.dialog.DialogBuilder;
import jp.selmelor.dialog.DialogFactory;
import jp.selmelor.dialog.ListDialogs.ListCallback;
import jp.selmelor.preference.AppPreferences;
import jp.selmelor.smartclip.R;
import jp.selmelor.smartclip.clipboard.OverlayWindow;
import jp.selmelor.smartclip.core.ServiceState;
import jp.selmelor.smartclip.database2.ListRecord;
import jp.selmelor.smartclip.database2.ThemeRecord;
import jp.selmelor.smartclip.database3.ListRepository;
import jp.selmelor.smartclip.database3.ThemeRepository;
import jp.selmelor.util.SystemServices;
import jp.selmelor.widget.ToastHelper;

/** Provides static dialogs related to list records. */
public final class ListDialogs extends ServiceState
{
    /**
     * Tells that the list is full and its oldest clips will be deleted; once clips have been
     * trimmed (key_remember_limit) it is not shown again. It has no context, so it is an overlay.
     */
    public static void showRememberLimitDialog()
    {
        // Once the preference is true the notice is skipped; it defaults to false, so it shows
        // until the flag is set.
        if (AppPreferences.getPrefBoolean(R.string.key_remember_limit, false))
            return;
        DialogBuilder builder = new DialogBuilder();

        builder.setTitle(R.string.dialog_caution_title);
        builder.setMessage(R.string.dialog_limit_message);
        builder.positiveButtonText = R.string.close;
        builder.setPositiveButton(null);
        DialogFactory.createAlertDialog(builder);
    }

    /**
     * Chooses the sort of the pager's current list; the positive button sorts ascending, the
     * neutral one descending. Without a context (overlay) the dialog is an overlay window and the
     * overlay gives up focus when it closes.
     */
    public static void showSortDialog(Context context, ViewPager pager, final boolean overlay)
    {
        // Reads the list at the pager's current index in clipLists, so the pager pages and
        // clipLists must have the same order.
        final ListRecord list = clipLists.get(pager.getCurrentItem());
        final DialogBuilder builder = overlay ? new DialogBuilder() : new DialogBuilder(context);

        builder.setTitle(R.string.sort);
        builder.setSingleChoiceList(sortLabels(), ListRecord.ListSort.getIndex(list.sort));
        builder.positiveButtonText = R.string.asc;
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // The old values are kept so that a failed save can restore them.
                ListRecord.ListSort sort = list.sort;
                boolean asc = list.asc;

                list.sort = ListRecord.ListSort.fromIndex(builder.checkedItem);
                // The positive button sorts ascending and the neutral button descending, and both
                // share this listener. For example, choosing the alphabet row and pressing the
                // neutral button sets sort to the alphabet and asc to false.
                list.asc = which == DialogInterface.BUTTON_POSITIVE;
                // On failure the record goes back to its previous sort and direction, so it does
                // not show a sort that was never saved.
                if (ListRepository.saveAndSort(list) == null)
                {
                    list.sort = sort;
                    list.asc = asc;
                    ToastHelper.showRes(R.string.toast_sort_failed, false);
                }
            }
        };
        builder.setPositiveButton(listener);
        builder.neutralButtonText = R.string.desc;
        builder.setNeutralButton(listener);
        builder.setNegativeButton(null);
        if (overlay)
            builder.dismissListener = new DialogInterface.OnDismissListener()
            {
                @Override
                public void onDismiss(DialogInterface dialog)
                {
                    // Without this, the overlay window would keep the focus it needed while the
                    // dialog was open.
                    OverlayWindow.setFocusable(false);
                }
            };
        DialogFactory.createAlertDialog(builder);
    }

    /** The labels of ListRecord.ListSort, in its order. */
    private static List<String> sortLabels()
    {
        List<String> items = new ArrayList<String>();

        // A row's position is what ListSort.fromIndex and getIndex use, so a new sort needs its
        // label at the same index as its enum constant.
        for (int res : new int[]{R.string.sort_order, R.string.sort_date, R.string.sort_used, R.string.sort_count, R.string.sort_length, R.string.sort_alphabet})
            items.add(SystemServices.getLocalizedString(res));
        return items;
    }

    /** Adds a named list after the others; it takes the themes of the list shown. */
    public static void showAddListDialog(Context context, final ListRecord current)
    {
        final DialogBuilder builder = new DialogBuilder(context);

        builder.setTitle(R.string.dialog_list_add_title);
        builder.setEditText("");
        builder.editText.setHint(R.string.hint_list);
        builder.setPositiveButton(new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                ListRecord list = new ListRecord();
                list.name = builder.editText.getText().toString();
                list.activityTheme = current.activityTheme;
                list.overlayTheme = current.overlayTheme;
                // clipLists must hold at least one list here. The new list takes the last list's
                // position plus one: after position 4 it gets 5.
                list.position = clipLists.get(clipLists.size() - 1).position + 1;
                // A null result means the save failed; the list is then only in this dialog's
                // local variable and is dropped.
                if (ListRepository.saveList(list) == null)
                    ToastHelper.showRes(R.string.toast_save_failed, false);
            }
        });
        builder.setNegativeButton(null);
        DialogFactory.createAlertDialog(builder);
    }

    /** Edits the name, the lock, the themes and the sort of a list. */
    public static void showEditListDialog(Context context, final ListRecord list)
    {
        final DialogBuilder builder = new DialogBuilder(context);

        builder.setTitle(R.string.dialog_list_edit_title);
        builder.setEditText(list.name);
        builder.editText.setHint(R.string.hint_list);
        // The lock, theme and sort controls are inflated into the dialog's own view and shown
        // below the name field.
        View view = LayoutInflater.from(builder.context).inflate(R.layout.dialog_list, (ViewGroup) builder.dialogView);
        final CheckBox lock = view.findViewById(R.id.lock);
        lock.setChecked(list.locked);
        // Each spinner offers only the themes for its own target.
        final Spinner activitySpinner = themeSpinner(view.findViewById(R.id.activity), ThemeRecord.ThemeTarget.ACTIVITY, list.activityTheme);
        final Spinner overlaySpinner = themeSpinner(view.findViewById(R.id.overlay), ThemeRecord.ThemeTarget.OVERLAY, list.overlayTheme);
        final Spinner sortSpinner = view.findViewById(R.id.sort);
        sortSpinner.setAdapter(new ArrayAdapter<>(builder.context, android.R.layout.simple_spinner_item, sortLabels()));
        sortSpinner.setSelection(ListRecord.ListSort.getIndex(list.sort));
        final CheckBox asc = view.findViewById(R.id.asc);
        asc.setChecked(list.asc);
        builder.setPositiveButton(new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // The record is changed only when the positive button is pressed, so cancelling
                // leaves it as it was.
                list.name = builder.editText.getText().toString();
                list.locked = lock.isChecked();
                list.activityTheme = (ThemeRecord) activitySpinner.getSelectedItem();
                list.overlayTheme = (ThemeRecord) overlaySpinner.getSelectedItem();
                list.sort = ListRecord.ListSort.fromIndex(sortSpinner.getSelectedItemPosition());
                list.asc = asc.isChecked();
                if (ListRepository.saveAndSort(list) == null)
                    ToastHelper.showRes(R.string.toast_save_failed, false);
            }
        });
        builder.setNegativeButton(null);
        DialogFactory.createAlertDialog(builder);
    }

    private static Spinner themeSpinner(Spinner spinner, ThemeRecord.ThemeTarget target, ThemeRecord selected)
    {
        List<ThemeRecord> themes = ThemeRepository.findByTarget(target);

        spinner.setAdapter(new ArrayAdapter<>(spinner.getContext(), android.R.layout.simple_spinner_item, themes));
        // The selection depends on indexOf finding the list's theme among those loaded, by
        // ThemeRecord's equals; when nothing matches, indexOf returns -1.
        spinner.setSelection(themes.indexOf(selected));
        return spinner;
    }

    /** Puts the tabs in order by dragging; each list's new position is saved. */
    public static void showOrderListsDialog(Context context)
    {
        // The dialog drags a copy, so clipLists keeps its order until the result is saved.
        jp.selmelor.dialog.ListDialogs.showOrderDialog(context, R.string.order_list_order, new ArrayList<ListRecord>(clipLists), new ListCallback()
        {
            @Override
            public void onResult(List<?> lists)
            {
                // Positions are renumbered 0 to n-1 in dragged order: A, B, C dragged to C, A, B
                // become C=0, A=1, B=2. An empty result saves nothing.
                for (int i = 0; i < lists.size(); i++)
                {
                    ListRecord list = (ListRecord) lists.get(i);
                    list.position = i;
                    // The tabs are re-sorted once, after the last list is saved.
                    ListRepository.saveWithOptions(list, true, i == lists.size() - 1);
                }
            }
        });
    }

    /** Deletes a list and its clips after asking; lists with a limit, such as history, are kept. */
    public static void confirmDeleteList(final Context context, final ListRecord list)
    {
        DialogBuilder builder = new DialogBuilder(context);

        builder.setTitle(R.string.dialog_list_delete_title);
        builder.setMessageFormat(R.string.dialog_delete_message, list.name);
        builder.setPositiveButton(new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // A nonzero result means rows were deleted; zero brings up the error dialog below.
                if (ListRepository.deleteList(list) != 0)
                    return;
                // Uses the context captured from the outer method, so it must be final for the
                // inner class.
                DialogBuilder error = new DialogBuilder(context);

                error.setTitle(R.string.dialog_error_title);
                error.setMessage(R.string.dialog_list_error_message);
                error.positiveButtonText = R.string.close;
                error.setPositiveButton(null);
                DialogFactory.createAlertDialog(error);
            }
        });
        builder.setNegativeButton(null);
        DialogFactory.createAlertDialog(builder);
    }
}
