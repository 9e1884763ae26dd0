package jp.selmelor.smartclip.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;

import java.util.ArrayList;
import java.util.List;

import jp.selmelor.dialog.DialogBuilder;
import jp.selmelor.dialog.DialogFactory;
import jp.selmelor.environment.PermissionChecks;
import jp.selmelor.preference.AppPreferences;
import jp.selmelor.smartclip.R;
import jp.selmelor.smartclip.clipboard.OverlayWindow;
import jp.selmelor.smartclip.core.ServiceState;
import jp.selmelor.smartclip.database2.ListRecord;
import jp.selmelor.smartclip.database3.ListRepository;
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
        if (AppPreferences.getPrefBoolean(R.string.key_remember_limit, false) || !PermissionChecks.canDrawOverlay())
            return;
        DialogBuilder db = new DialogBuilder();

        db.setTitle(R.string.dialog_caution_title);
        db.setMessage(R.string.dialog_limit_message);
        db.positiveButtonText = R.string.close;
        db.setPositiveButton(null);
        DialogFactory.createAlertDialog(db);
    }

    /**
     * Chooses the sort of the pager's current list; the positive button sorts ascending, the
     * neutral one descending. Without a context (overlay) the dialog is an overlay window and the
     * overlay gives up focus when it closes.
     */
    public static void showSortDialog(Context context, ViewPager pager, final boolean overlay)
    {
        final ListRecord list = clipItems.get(pager.getCurrentItem());
        List<String> items = new ArrayList<String>();

        for (int res : new int[]{R.string.sort_order, R.string.sort_date, R.string.sort_used, R.string.sort_count, R.string.sort_length, R.string.sort_alphabet})
            items.add(SystemServices.getLocalizedString(res));

        final DialogBuilder db = overlay ? new DialogBuilder() : new DialogBuilder(context);

        db.setTitle(R.string.sort);
        db.setSingleChoiceList(items, ListRecord.ListSort.getIndex(list.sort));
        db.positiveButtonText = R.string.asc;
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                ListRecord.ListSort sort = list.sort;
                boolean asc = list.asc;

                list.sort = ListRecord.ListSort.fromIndex(db.checkedItem);
                list.asc = which == DialogInterface.BUTTON_POSITIVE;
                if (ListRepository.saveAndSort(list) == null)
                {
                    list.sort = sort;
                    list.asc = asc;
                    ToastHelper.showRes(R.string.toast_sort_failed, false);
                }
            }
        };
        db.setPositiveButton(listener);
        db.style = R.string.desc;
        db.setNeutralButton(listener);
        db.setNegativeButton(null);
        if (overlay)
            db.dismissListener = new DialogInterface.OnDismissListener()
            {
                @Override
                public void onDismiss(DialogInterface dialog)
                {
                    OverlayWindow.setFocusable(false);
                }
            };
        DialogFactory.createAlertDialog(db);
    }
}
