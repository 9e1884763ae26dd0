/*
 * Maps a row of the lists table and also serves as the live model behind the clip list screens.
 * The first getClips call loads the clips from ClipRepository and sorts them by the list's sort
 * mode and direction. They stay in memory only while an activity or overlay adapter is attached;
 * clearing both adapters drops them. Sorting notifies the attached adapters, and enforceLimit
 * trims clips beyond the limit. loadFrom and toEntity copy the row to and from the Lists entity,
 * storing the sort mode by name and the themes by id.
 */
package jp.selmelor.smartclip.database2;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Collections;
import java.util.List;

import jp.selmelor.common.database.record.BaseRecord;
import jp.selmelor.smartclip.R;
import jp.selmelor.smartclip.entity.Lists;
import jp.selmelor.smartclip.adapter.ActivityClipAdapter;
import jp.selmelor.smartclip.adapter.OverlayClipAdapter;
import jp.selmelor.smartclip.database3.ClipRepository;
import jp.selmelor.smartclip.database3.DescendingPositionOrder;
import jp.selmelor.smartclip.dialog.ListDialogs;
import jp.selmelor.smartclip.sort.ClipLastUsedComparator;
import jp.selmelor.smartclip.sort.ClipPositionComparator;
import jp.selmelor.smartclip.sort.ClipCountComparator;
import jp.selmelor.smartclip.sort.ClipTextComparator;
import jp.selmelor.smartclip.sort.ClipTimeComparator;
import jp.selmelor.smartclip.sort.TextLengthComparator;
import jp.selmelor.db.DbQuery;
import jp.selmelor.db.constant.DbConstants;
import jp.selmelor.preference.AppPreferences;

@DatabaseTable(tableName = "lists")
public class ListRecord extends BaseRecord {

    @DatabaseField(columnName = "id", id = true)
    public long id = System.currentTimeMillis();

    @DatabaseField(columnName = "name")
    public String name;

    /**
     * -1 means no limit. enforceLimit also does nothing for 0 or any other value below 1.
     */
    @DatabaseField(columnName = "limit")
    public int limit = -1;

    @DatabaseField(columnName = "sort")
    public ListSort sort = ListSort.ORDER;

    /** trueなら昇順、falseなら降順 */
    @DatabaseField(columnName = "is_asc")
    public boolean asc;

    @DatabaseField(columnName = "is_locked")
    public boolean locked;

    @DatabaseField(columnName = "is_duplicable")
    public boolean duplicable;

    @DatabaseField(columnName = "used_clip_id")
    public long usedClipId;

    /**
     * loadFrom fills in only the id of each theme; the other theme fields keep their defaults.
     */
    @DatabaseField(columnName = "activity_theme_id", foreign = true)
    public ThemeRecord activityTheme;

    @DatabaseField(columnName = "overlay_theme_id", foreign = true)
    public ThemeRecord overlayTheme;

    @DatabaseField(columnName = "position")
    public int position;

    @DatabaseField(columnName = "timestamp")
    public long timestamp;

    ////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public long getId() {
        return this.id;
    }

    public boolean hasLimit() {
        return limit != -1;
    }

    public ActivityClipAdapter activityAdapter;

    /**
     * Scroll positions of the list in the activity and in the overlay: the first visible row and
     * its top offset. They are reused rather than allocated on every use.
     */
    public final int[] activityScrollPosition = new int[2];
    public final int[] overlayScrollPosition  = new int[2];

    /**
     * Passing null detaches the adapter. Once neither adapter is attached, the cached clips are
     * dropped, so the next getClips reads them again from the repository.
     */
    public void setActivityAdapter(ActivityClipAdapter adapter) {
        this.activityAdapter = adapter;

        if (!hasOverlayAdapter() && !hasActivityAdapter()) {
            this.clips = null;
        }
    }

    public OverlayClipAdapter overlayAdapter;

    /**
     * Same rule as setActivityAdapter: the cache is dropped only when both adapters are null.
     */
    public void setOverlayAdapter(OverlayClipAdapter adapter) {
        this.overlayAdapter = adapter;

        if (!hasOverlayAdapter() && !hasActivityAdapter()) {
            this.clips = null;
        }
    }

    public boolean hasActivityAdapter() {
        return activityAdapter != null;
    }

    private boolean hasOverlayAdapter() {
        return overlayAdapter != null;
    }

    /**
     * When the activity adapter has a non-empty filter text, the filter is run again, so the view
     * stays filtered after the data changes. Otherwise a plain change notice is enough. The
     * overlay adapter is always just notified.
     */
    public void notifyAdapters() {
        if (hasActivityAdapter()) {
            if (activityAdapter.filterText != null && !activityAdapter.filterText.equals(""))
                activityAdapter.getFilter().filter(activityAdapter.filterText);
            else
                activityAdapter.notifyDataSetChanged();
        }
        if (hasOverlayAdapter())
            overlayAdapter.notifyDataSetChanged();
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////

    private List<ClipRecord> clips;

    /**
     * The first call queries the repository by this list's id and sorts the result in place. Later
     * calls return the same list object until an adapter setter clears it.
     */
    public List<ClipRecord> getClips() {

        if (clips == null) {
            clips = ClipRepository.findByListId(id);
            sortClips();
        }
        return clips;
    }

    public boolean isClipsLoaded() {
        return clips != null;
    }

    // 上限を超えた分のクリップを、追加したクリップを除いて削除する
    public void enforceLimit(ClipRecord addedClip) {

        // getClips may load the clips just for this check. wasLoaded lets the method drop
        // them again afterwards.
        if (!hasLimit() || limit <= 0) return;

        // getClips may load the clips only for this check; wasLoaded lets the method drop them
        // again at the end.
        boolean wasLoaded = isClipsLoaded();
        // Exactly at the limit, only the dialog is shown and nothing is deleted.
        if (limit == getClips().size())
            ListDialogs.showRememberLimitDialog();

        else if (limit < getClips().size()) {

            // Once the clips are over the limit, the remember-limit preference is set to true
            // before anything is deleted.
            AppPreferences.setPrefBoolean(R.string.key_remember_limit, true);
            // position counts from the end being trimmed. With asc it indexes from the front, so
            // position 1 is index 0; otherwise it indexes from the back, so position 1 is the last
            // index. Example: limit 3, four clips, descending, and the last clip is addedClip.
            // Index 3 is skipped and position becomes 2, so index 2 is passed to deleteItem.
            int position = 1;
            while (limit < getClips().size()) {
                // addedClipだけは除外
                if (getClips().get(asc ? position-1 : getClips().size()-position).equals(addedClip)) {
                    position++;
                    continue;
                }

                ClipRepository.deleteItem(
                        getClips().get(asc ? position-1 : getClips().size()-position)
                );
            }
        }

        // Drops only a cache that this method loaded itself; a list already on screen keeps its
        // clips.
        if (!wasLoaded)
            clips = null;
    }

    /** リスト内で先頭となるクリップのpositionを返す。クリップが無ければ-1 */
    public int findFirstPosition() {
        // Builds a query for one row of this list's clips, ordered by DescendingPositionOrder, and
        // takes its position.
        String query = ClipRepository.selectAll() + ClipRepository.from("clips")
                + ClipRepository.where(ClipRepository.equalTo("list_id", Long.toString(id)))
                + ClipRepository.orderBy(new DescendingPositionOrder())
                + DbConstants.LIMIT + "1" ;

        List<ClipRecord> firstClips = DbQuery.queryRaw(ClipRecord.class, query);
        if (firstClips.size() == 0) return -1;

        return firstClips.get(0).position;
    }

    /**
     * Does nothing until the clips are loaded. The chosen comparator gets 1 for ascending and -1
     * for descending, and the attached adapters are notified afterwards so they redraw in the new
     * order.
     */
    public void sortClips() {
        if (clips == null) return;

        switch (sort) {
            case ORDER:
                Collections.sort(clips, new ClipPositionComparator(asc ? 1 : -1));
                break;
            case DATE:
                Collections.sort(clips, new ClipTimeComparator(asc ? 1 : -1));
                break;
            case USED:
                Collections.sort(clips, new ClipLastUsedComparator(asc ? 1 : -1));
                break;
            case COUNT:
                Collections.sort(clips, new ClipCountComparator(asc ? 1 : -1));
                break;
            case LENGTH:
                Collections.sort(clips, new TextLengthComparator(asc ? 1 : -1));
                break;
            case ALPHABET:
                Collections.sort(clips, new ClipTextComparator(asc ? 1 : -1));
                break;
        }
        notifyAdapters();
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////

    public ListRecord() {}

    public enum ListSort {
        ORDER, DATE, USED, COUNT, LENGTH, ALPHABET;

        /**
         * Returns the constant's place in declaration order, so ORDER is 0 and ALPHABET is 5. A
         * null or unmatched value gives 0, the same as ORDER.
         */
        public static int getIndex(ListSort sort) {

            int index = 0;
            for (ListSort item : ListSort.values()) {
                if (item.equals(sort)) return index;
                index++;
            }

            return 0;
        }
        /**
         * Inverse of getIndex: fromIndex(2) counts down past ORDER and DATE and returns USED. A
         * negative index, or one of 6 or more, returns null.
         */
        public static ListSort fromIndex(int index) {

            for (ListSort item : ListSort.values()) {
                if (index == 0) return item;
                index--;
            }

            return null;
        }
    }

    @Override
    public String toString() {
        return this.name;
    }

    @Override
    public boolean equals(Object obj) {

        // Two list records are equal when their ids match. This is what lets a stub holding only
        // an id be found among the full list records.
        if (obj instanceof ListRecord)
            return this.id == ((ListRecord) obj).id;

        return super.equals(obj);
    }

    public void loadFrom(Lists entity) {
        // Stub themes are created so that the stored theme ids can be set.
        if (activityTheme == null)
            activityTheme = new ThemeRecord();
        if (overlayTheme == null)
            overlayTheme = new ThemeRecord();

        id             = entity.getId();
        activityTheme.id = entity.getActivityThemeId();
        overlayTheme.id  = entity.getOverlayThemeId();
        usedClipId     = entity.getUsedClipId();
        name           = entity.getName();
        limit          = entity.getLimit();
        // Enum.valueOf needs the exact constant name and throws IllegalArgumentException on any
        // other string. toEntity writes sort.toString(), which for this enum is the constant name,
        // so the pair round-trips.
        sort           = ListSort.valueOf(entity.getSort());
        asc            = entity.isAsc();
        locked         = entity.isLocked();
        duplicable     = entity.isDuplicable();
        position       = entity.getPosition();
        timestamp      = entity.getTimestamp();
    }

    @Override
    public Object toEntity() {
        Lists entity = new Lists();
        entity.setId(id);
        // Both theme fields must be non-null here; after loadFrom they always are.
        entity.setActivityThemeId(activityTheme.id);
        entity.setOverlayThemeId(overlayTheme.id);
        entity.setUsedClipId(usedClipId);
        entity.setName(name);
        entity.setLimit(limit);
        entity.setSort(sort.toString());
        entity.setAsc(asc);
        entity.setLocked(locked);
        entity.setDuplicable(duplicable);
        entity.setPosition(position);
        entity.setTimestamp(timestamp);

        return entity;
    }
}
