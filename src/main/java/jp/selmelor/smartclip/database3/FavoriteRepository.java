/*
 * Static repository for favorites, looked up by id or by package and class name, and saved or
 * deleted through DbQuery. Cloud sync is gated by the key_sync_favorite preference, which defaults
 * to off and is read on each call. The favorite-sync intent is sent whenever a favorite is
 * created, whatever that preference says.
 */
package jp.selmelor.smartclip.database3;

import com.j256.ormlite.dao.Dao;

import java.util.HashMap;
import java.util.List;

import jp.selmelor.backup2.CloudSync;
import jp.selmelor.db.DbQuery;
import jp.selmelor.db.SqlStrings;
import jp.selmelor.preference.AppPreferences;
import jp.selmelor.smartclip.R;
import jp.selmelor.smartclip.database2.FavoriteRecord;
import jp.selmelor.smartclip.intent.IntentLauncher;

public final class FavoriteRepository extends SqlStrings {

	public static FavoriteRecord findById(final long id) {
		List<FavoriteRecord> list = DbQuery.queryEq(FavoriteRecord.class, "id", id);

		return list.size() == 0 ? null : list.get(0);
	}

	public static FavoriteRecord findByComponent(final CharSequence packageName, final CharSequence className) {
		// Both columns must match. Returns the first match, or null when there is none.
		List<FavoriteRecord> list = DbQuery.queryWhereAnd(FavoriteRecord.class, new HashMap<String, Object>() {{
					put("package_name", packageName.toString());
					put("class_name", className.toString());
				}});

		return list.size() == 0 ? null : list.get(0);
	}

	public static Dao.CreateOrUpdateStatus saveFavorite(FavoriteRecord favorite, boolean updateTimestamp) {
		if (updateTimestamp) favorite.timestamp = System.currentTimeMillis();

		Dao.CreateOrUpdateStatus status = DbQuery.saveOrUpdate(favorite);

		if (status != null) {
			// A sync broadcast is sent only for newly created favorites, not for updates.
			if (status.isCreated()) {
				IntentLauncher.sendFavoriteSync();
			}

			// A cloud write needs both the preference to be enabled and updateTimestamp to be
			// true.
			if (AppPreferences.getPrefBoolean(R.string.key_sync_favorite, false)) {
				if (updateTimestamp) CloudSync.saveRecord(favorite);
			}
		}

		return status;
	}

	public static int deleteFavorite(FavoriteRecord favorite) {
		int result = DbQuery.delete(favorite);

		// The deletion is pushed only when a row was actually removed and favorite sync is
		// enabled.
		if (result != 0 && AppPreferences.getPrefBoolean(R.string.key_sync_favorite, false)) {
			CloudSync.deleteRecord(favorite);
		}

		return result;
	}

}
