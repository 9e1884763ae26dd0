/*
 * Builds dialogs for favorite records: picking the clip list a favorite points to, showing help,
 * and deleting every favorite held by a FavoriteAppAdapter. Changes are written through
 * FavoriteRepository first and then mirrored in the adapter, so what is shown follows what was
 * stored.
 */
package jp.selmelor.smartclip.dialog;

import android.content.Context;
import android.content.DialogInterface;

import jp.selmelor.dialog.DialogBuilder;
import jp.selmelor.dialog.DialogFactory;
import jp.selmelor.smartclip.R;
import jp.selmelor.smartclip.adapter.FavoriteAppAdapter;
import jp.selmelor.smartclip.clipboard.TabManager;
import jp.selmelor.smartclip.core.ServiceState;
import jp.selmelor.smartclip.database2.FavoriteRecord;
import jp.selmelor.smartclip.database3.FavoriteRepository;
import jp.selmelor.widget.ToastHelper;

/** Provides static dialogs related to favorite records. */
public final class FavoriteDialogs extends ServiceState
{
    public static void changeFavorite(final Context context, final FavoriteRecord favorite, final FavoriteAppAdapter adapter)
    {
        final DialogBuilder builder = new DialogBuilder(context);

        builder.setTitle(R.string.dialog_favorite_change_title);
        // The picker shows all clipLists with the favorite's current list preselected, found by
        // its id through TabManager.indexOfListId.
        builder.setSingleChoiceList(clipLists, TabManager.indexOfListId(favorite.list.id));
        builder.setPositiveButton(new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // The checked row indexes clipLists directly, so it relies on the list order being
                // unchanged since the dialog opened. The favorite is saved and the adapter
                // refreshed right after.
                favorite.list = clipLists.get(builder.checkedItem);
                FavoriteRepository.saveFavorite(favorite, true);
                adapter.notifyDataSetChanged();
            }
        });
        builder.setNegativeButton(null);
        DialogFactory.createAlertDialog(builder);
    }

    public static void showFavoriteHelp(Context context)
    {
        DialogBuilder builder = new DialogBuilder(context);

        builder.setTitle(R.string.dialog_help_title);
        builder.setMessage(R.string.dialog_favorite_help_message);
        builder.positiveButtonText = R.string.close;
        builder.setPositiveButton(null);
        DialogFactory.createAlertDialog(builder);
    }

    public static void confirmFavoritesDelete(Context context, final FavoriteAppAdapter adapter)
    {
        DialogBuilder builder = new DialogBuilder(context);

        // With no favorites to delete, an error with only a Close button is shown instead of a
        // confirmation.
        if (adapter.getCount() == 0)
        {
            builder.setTitle(R.string.dialog_error_title);
            builder.setMessage(R.string.dialog_favorite_delete_error_message);
            builder.positiveButtonText = R.string.close;
            builder.setPositiveButton(null);
        }
        else
        {
            builder.setTitle(R.string.dialog_favorite_delete_title);
            builder.setMessage(R.string.dialog_favorite_delete_message);
            builder.setPositiveButton(new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {

                    // Deletion walks from the last item down, so removing item i from the adapter
                    // never shifts the indices still to be visited.
                    for (int i = adapter.getCount() - 1; 0 <= i; i--)
                    {
                        long result = FavoriteRepository.deleteFavorite(adapter.getItem(i));

                        // The first failed delete stops the loop with a failure toast. Favorites
                        // already deleted stay removed, and the rest remain in the adapter.
                        if (result == 0)
                        {
                            ToastHelper.showRes(R.string.toast_delete_failed, false);
                            return;
                        }
                        adapter.remove(adapter.getItem(i));
                    }
                    ToastHelper.showRes(R.string.toast_delete, false);
                }
            });
            builder.setNegativeButton(null);
        }
        DialogFactory.createAlertDialog(builder);
    }
}
