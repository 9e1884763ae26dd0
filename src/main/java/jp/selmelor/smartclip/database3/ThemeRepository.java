/*
 * Static repository for themes, with lookups by target or id and saves and deletes that mirror
 * each successful write to CloudSync. findExisting, findById(ThemeRecord) and findStored all query
 * by the record's id. Updating an existing theme makes every list in ServiceState notify its
 * adapters so they redraw with it.
 */
package jp.selmelor.smartclip.database3;

import com.j256.ormlite.dao.Dao;

import java.util.List;

import jp.selmelor.backup2.CloudSync;
import jp.selmelor.db.DbQuery;
import jp.selmelor.db.SqlStrings;
import jp.selmelor.smartclip.database2.ListRecord;
import jp.selmelor.smartclip.database2.ThemeRecord;
import jp.selmelor.smartclip.core.ServiceState;

public final class ThemeRepository extends SqlStrings {

	/** Find themes of a target, ordered by position */
	public static List<ThemeRecord> findByTarget(ThemeRecord.ThemeTarget target) {
		// The target is compared by its toString() form.
		return DbQuery.queryRaw(ThemeRecord.class,
				selectAll()
				+ from("themes")
				+ where(equalTo("target", target.toString()))
				+ orderByAscending("position"));
	}

	public static ThemeRecord findExisting(final ThemeRecord record) {
		List<ThemeRecord> list = DbQuery.queryEq(ThemeRecord.class, "id", record.id);

		return list.size() == 0 ? null : list.get(0);
	}

	public static ThemeRecord findById(final long id) {
		List<ThemeRecord> list = DbQuery.queryEq(ThemeRecord.class, "id", id);

		return list.size() == 0 ? null : list.get(0);
	}

	/** A list's theme field carries only the id; this loads the whole theme */
	public static ThemeRecord findById(final ThemeRecord record) {
		return findExisting(record);
	}

	public static ThemeRecord findStored(final ThemeRecord record) {
		return findExisting(record);
	}

	public static Dao.CreateOrUpdateStatus saveTheme(ThemeRecord theme, boolean updateTimestamp) {
		if (updateTimestamp) {
			// With updateTimestamp, an id of 0 is replaced by the current time in milliseconds;
			// without it, the id is kept as given.
			if (theme.id == 0L) theme.id = System.currentTimeMillis();
			theme.timestamp = System.currentTimeMillis();
		}

		final Dao.CreateOrUpdateStatus status = DbQuery.saveOrUpdate(theme);

		if (status != null) {
			if (updateTimestamp) CloudSync.saveRecord(theme);

			// Only updates notify list adapters; a newly created theme does not.
			if (status.isUpdated()) {
				for (ListRecord list : ServiceState.getClipLists()) {
					list.notifyAdapters();
				}
			}
		}

		return status;
	}

	public static int deleteTheme(ThemeRecord record) {
		// early return if specified non-deletable
		if (!record.deletable) return 0;

		final int result = DbQuery.delete(record);

		// The cloud deletion is sent only when a row was actually removed.
		if (result != 0) {
			CloudSync.deleteRecord(record);
		}

		return result;
	}

}
