/*
 * Robolectric tests of the main clip screen: search, sort, multi-select delete and move, the
 * per-row icons, how row clicks depend on the theme and the list lock, drag reordering, list
 * management and the history limit. Each test writes its lists and clips through the repositories
 * before start opens MainActivity on a chosen tab. It then drives footer buttons, dialogs and the
 * list view, and checks both the shown rows and the stored records. The database helper is
 * acquired and ServiceState's clip lists reloaded before each test, and the screen is destroyed
 * before the helper is released afterwards.
 */
package jp.selmelor.smartclip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.mobeta.android.dslv.DragSortListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.selmelor.db.DbHolder;
import jp.selmelor.db.DbQuery;
import jp.selmelor.preference.AppPreferences;
import jp.selmelor.smartclip.activity.ClipActivity;
import jp.selmelor.smartclip.activity.MainActivity;
import jp.selmelor.smartclip.clipboard.TabManager;
import jp.selmelor.smartclip.core.ServiceState;
import jp.selmelor.smartclip.database2.ClipRecord;
import jp.selmelor.smartclip.database2.ListRecord;
import jp.selmelor.smartclip.database3.ClipRepository;
import jp.selmelor.smartclip.database3.ListRepository;
import jp.selmelor.smartclip.preference.ActivityIconOrderPreference.ActivityItem;
import jp.selmelor.smartclip.sort.ClipPositionComparator;
import jp.selmelor.smartclip.widget.ActivityListView;

@RunWith(RobolectricTestRunner.class)
public class MainScreenActionsTest {

    /**
     * Set by start; closeScreen takes the screen down only if the test opened one.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void openDatabase() {
        // Reloading the clip lists after acquiring the helper gives each test ServiceState lists
        // read from the database.
        DbHolder.acquireHelper();
        ServiceState.refreshClipLists();
    }

    @After
    public void closeScreen() {
        if (controller != null) controller.pause().stop().destroy();
        DbHolder.releaseHelper();
    }

    private static ListRecord history() {
        // The list with id 0, the history list that start(0) shows.
        return TabManager.findListById(0);
    }

    private static ClipRecord addClip(ListRecord list, String text) {
        ClipRecord clip = new ClipRecord();
        clip.list = list;
        clip.text = text;
        // Stamped with the current clock, so a clip added later counts as newer and shows first
        // where the list orders newest first.
        clip.updated = System.currentTimeMillis();
        ClipRepository.saveToList(clip, true);
        return clip;
    }

    private static ListRecord addList(String name) {
        ListRecord list = new ListRecord();
        list.name = name;
        // The new list copies history's themes; position 1 places it after history, as page 1 of
        // the pager.
        list.activityTheme = history().activityTheme;
        list.overlayTheme = history().overlayTheme;
        list.position = 1;
        ListRepository.saveList(list);
        return list;
    }

    private void start(int tab) {
        // The tab extra picks the pager page the screen opens on: 0 is history, 1 the first added
        // list.
        controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("jp.selmelor.smartclip.intent.extra.ITEM", tab)).setup();
        activity = controller.get();
        ShadowLooper.idleMainLooper();
    }

    private void footer(ActivityItem item) {
        // Footer buttons carry the ActivityItem they stand for as their tag.
        activity.findViewById(R.id.footer).findViewWithTag(item).performClick();
        ShadowLooper.idleMainLooper();
    }

    private ActivityListView list() {
        // The list view of the page the pager shows, from the clip list at the same index in
        // ServiceState.
        return (ActivityListView) ServiceState.getClipLists().get(activity.pager.getCurrentItem()).activityAdapter.getListView();
    }

    private List<String> rows() {
        // Idles first so pending adapter changes land, then reads the display texts from the
        // searchable adapter, which holds the rows after filtering and masking.
        ShadowLooper.idleMainLooper();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list().getSearchableArrayAdapter().getCount(); i++)
            texts.add(list().getSearchableArrayAdapter().getItem(i).getDisplayText());
        return texts;
    }

    /** Lets the filter's worker thread finish, then publishes its results. */
    private static void finishFiltering() {
        // Only loopers on a thread named Filter are idled, running the filter; idling the main
        // looper then delivers its results.
        for (Looper looper : ShadowLooper.getAllLoopers())
            if (looper != Looper.getMainLooper() && looper.getThread().getName().equals("Filter")) shadowOf(looper).idle();
        ShadowLooper.idleMainLooper();
    }

    private static AlertDialog dialog() {
        // The latest dialog of any kind, cast to AlertDialog.
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    private static void press(int button) {
        dialog().getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static List<String> storedOrder(ListRecord list) {
        // Stored clips sorted by ClipPositionComparator with 1 for ascending lists and -1 for
        // descending, so the saved order can be compared with the shown rows.
        List<ClipRecord> clips = ClipRepository.findByListId(list.id);
        Collections.sort(clips, new ClipPositionComparator(list.asc ? 1 : -1));
        List<String> texts = new ArrayList<>();
        for (ClipRecord clip : clips) texts.add(clip.text);
        return texts;
    }

    @Test
    public void searchNarrowsTheRows() {
        addClip(history(), "apple");
        addClip(history(), "banana");
        addClip(history(), "apricot");
        start(0);

        footer(ActivityItem.CLIP_SEARCH);
        ((EditText) activity.actionModeSearch.getCustomView()).setText("ap");
        finishFiltering();
        // Newest first, so apricot, added after apple, leads; while searching, paging and dragging
        // are turned off.
        assertEquals(List.of("apricot", "apple"), rows());
        assertFalse(activity.pager.isEnabled());
        assertFalse(list().isDragEnabled());

        // Finishing the search mode restores all three rows and paging.
        activity.actionModeSearch.finish();
        finishFiltering();
        assertEquals(3, rows().size());
        assertTrue(activity.pager.isEnabled());
    }

    @Test
    public void sortChangesTheOrderAndIsSaved() {
        addClip(history(), "b");
        addClip(history(), "aaa");
        addClip(history(), "cc");
        start(0);

        footer(ActivityItem.CLIP_SORT);
        // Alphabet with the positive button sorts ascending, aaa, b, cc, and the stored list keeps
        // both the sort and asc.
        shadowOf(dialog()).clickOnItem(ListRecord.ListSort.getIndex(ListRecord.ListSort.ALPHABET));
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(List.of("aaa", "b", "cc"), rows());
        ListRecord stored = ListRepository.loadPositionedLists().get(0);
        assertEquals(ListRecord.ListSort.ALPHABET, stored.sort);
        assertTrue(stored.asc);

        footer(ActivityItem.CLIP_SORT);
        // Length with the neutral button sorts descending: lengths 3, 2 and 1 give aaa, cc, b, and
        // asc is stored as false.
        shadowOf(dialog()).clickOnItem(ListRecord.ListSort.getIndex(ListRecord.ListSort.LENGTH));
        press(DialogInterface.BUTTON_NEUTRAL);
        assertEquals(List.of("aaa", "cc", "b"), rows());
        assertFalse(ListRepository.loadPositionedLists().get(0).asc);
    }

    /** The three rows fit above the banner on a taller screen. */
    @Test
    @Config(qualifiers = "h640dp")
    public void selectionDeletesTwoClipsAndMovesOne() {
        ListRecord work = addList("Work");
        addClip(history(), "one");
        addClip(history(), "two");
        ClipRecord three = addClip(history(), "three");
        start(0);

        // Delete with nothing selected shows the unselected message instead of deleting anything.
        footer(ActivityItem.CLIP_CHECK);
        assertFalse(activity.pager.isEnabled());
        activity.actionModeSelect.getMenu().performIdentifierAction(R.string.delete, 0);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.dialog_clip_unselected_message),
                ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
        press(DialogInterface.BUTTON_POSITIVE);

        // Rows show the newest clip first: three, two, one.
        list().performItemClick(list().getChildAt(1), 1, 1);
        // In select mode row clicks toggle selection; rows 1 and 2 are two and one, which are then
        // deleted.
        list().performItemClick(list().getChildAt(2), 2, 2);
        activity.actionModeSelect.getMenu().performIdentifierAction(R.string.delete, 0);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(List.of("three"), storedOrder(history()));
        assertEquals(List.of("three"), rows());

        // Selecting three and moving it to the first target in the dialog, Work, changes its list,
        // ends selection mode and leaves Work holding three.
        list().performItemClick(list().getChildAt(0), 0, 0);
        activity.actionModeSelect.getMenu().performIdentifierAction(R.string.copy_move, 0);
        shadowOf(dialog()).clickOnItem(0);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(work.id, ClipRepository.findById(three.id).getList().id);
        assertNull(activity.actionModeSelect);
        assertEquals(List.of("three"), storedOrder(work));
    }

    @Test
    public void rowIconsMoveMaskShareAndDelete() {
        ListRecord work = addList("Work");
        ClipRecord first = addClip(history(), "first");
        ClipRecord second = addClip(history(), "second");
        start(0);

        // Rows: second, first.
        list().getChildAt(0).findViewById(R.id.mask).performClick();
        // The mask icon stores second as masked and it drops out of the shown rows.
        assertTrue(ClipRepository.findById(second.id).masked);
        assertFalse(rows().contains("second"));

        // Share on row 0 wraps an ACTION_SEND carrying the text second inside a chooser intent.
        list().getChildAt(0).findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("second", send.getStringExtra(Intent.EXTRA_TEXT));

        // The move icon on row 1, first, moves it to Work, leaving one row.
        list().getChildAt(1).findViewById(R.id.move).performClick();
        shadowOf(dialog()).clickOnItem(0);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(work.id, ClipRepository.findById(first.id).getList().id);
        assertEquals(1, rows().size());

        // The delete icon, once confirmed, removes the record and the last row.
        list().getChildAt(0).findViewById(R.id.delete).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        assertNull(ClipRepository.findById(second.id));
        assertEquals(0, rows().size());
    }

    @Test
    public void rowClicksFollowTheThemeAndTheLock() {
        ClipRecord clip = addClip(history(), "note");
        start(0);

        // The default main screen theme edits on a single click and selects on a long click.
        list().performItemClick(list().getChildAt(0), 0, 0);
        // Clip and list ids travel as long extras; 0L is the history list's id.
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(ClipActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(clip.id, edit.getLongExtra("jp.selmelor.smartclip.intent.extra.clip.ID", -1));
        assertEquals(0L, edit.getLongExtra("jp.selmelor.smartclip.intent.extra.list.ID", -1));
        // The edit icon opens the same editor for the clip.
        list().getChildAt(0).findViewById(R.id.edit).performClick();
        assertEquals(clip.id, shadowOf(activity).getNextStartedActivity().getLongExtra("jp.selmelor.smartclip.intent.extra.clip.ID", -1));
        // The long-click listener is called directly; under this theme it opens selection mode.
        list().getOnItemLongClickListener().onItemLongClick(list(), list().getChildAt(0), 0, 0);
        assertTrue(activity.actionModeSelect != null);
        activity.actionModeSelect.finish();

        // Add opens the editor on history with no clip id, so a new clip is created.
        footer(ActivityItem.CLIP_ADD);
        Intent add = shadowOf(activity).getNextStartedActivity();
        assertEquals(ClipActivity.class.getName(), add.getComponent().getClassName());
        assertEquals(0L, add.getLongExtra("jp.selmelor.smartclip.intent.extra.list.ID", -1));
        assertFalse(add.hasExtra("jp.selmelor.smartclip.intent.extra.clip.ID"));

        // History is locked and saved through saveAndSort; after idling, the rows redraw with
        // edit, move and delete hidden.
        history().locked = true;
        ListRepository.saveAndSort(history());
        ShadowLooper.idleMainLooper();
        assertEquals(View.INVISIBLE, list().getChildAt(0).findViewById(R.id.edit).getVisibility());
        assertEquals(View.INVISIBLE, list().getChildAt(0).findViewById(R.id.move).getVisibility());
        assertEquals(View.INVISIBLE, list().getChildAt(0).findViewById(R.id.delete).getVisibility());
        // While locked, a row click starts nothing and shows the locked toast, and the select
        // footer button opens no selection mode.
        list().performItemClick(list().getChildAt(0), 0, 0);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.toast_list_locked), ShadowToast.getTextOfLatestToast());
        footer(ActivityItem.CLIP_CHECK);
        assertNull(activity.actionModeSelect);
    }

    @Test
    public void dragReorderIsSaved() {
        ListRecord work = addList("Work");
        // Work is made ascending and saved before its clips are added.
        work.asc = true;
        ListRepository.saveAndSort(work);
        // Every clip gets position 1 and positioned 20, 30, 40 and 50, so with equal positions the
        // order follows positioned: a, b, c, d.
        long positioned = 10;
        for (String text : new String[]{"a", "b", "c", "d"}) {
            ClipRecord clip = addClip(work, text);
            clip.setPosition(1);
            clip.setPositioned(positioned += 10);
            ClipRepository.saveItem(clip, false);
        }
        start(1);
        assertEquals(List.of("a", "b", "c", "d"), rows());
        // The drag handle is shown on this list's rows.
        assertEquals(View.VISIBLE, list().getChildAt(0).findViewById(R.id.drag_handle).getVisibility());

        // All share one position, so the tie is broken between the clips it lands between.
        list().drop(0, 2);
        // drop(0, 2) takes a from index 0 to index 2, giving b, c, a, d both on screen and in the
        // stored order.
        assertEquals(List.of("b", "c", "a", "d"), rows());
        assertEquals(List.of("b", "c", "a", "d"), storedOrder(work));
    }

    @Test
    public void listsAreAddedEditedOrderedAndDeleted() {
        start(0);

        // Adding Work stores a second list, and the pager switches to it as page 1.
        footer(ActivityItem.LIST_ADD);
        ((EditText) dialog().findViewById(android.R.id.edit)).setText("Work");
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(2, ListRepository.loadPositionedLists().size());
        assertEquals(1, activity.pager.getCurrentItem());
        assertEquals("Work", activity.pager.getAdapter().getPageTitle(1));

        // Editing renames to Job and stores lock, count sort and ascending, and the page title
        // follows.
        footer(ActivityItem.LIST_EDIT);
        ((EditText) dialog().findViewById(android.R.id.edit)).setText("Job");
        ((CheckBox) dialog().findViewById(R.id.lock)).setChecked(true);
        ((Spinner) dialog().findViewById(R.id.sort)).setSelection(ListRecord.ListSort.getIndex(ListRecord.ListSort.COUNT));
        ((CheckBox) dialog().findViewById(R.id.asc)).setChecked(true);
        press(DialogInterface.BUTTON_POSITIVE);
        ListRecord job = ListRepository.loadPositionedLists().get(1);
        assertEquals("Job", job.name);
        assertTrue(job.locked);
        assertEquals(ListRecord.ListSort.COUNT, job.sort);
        assertTrue(job.asc);
        assertEquals("Job", activity.pager.getAdapter().getPageTitle(1));

        footer(ActivityItem.LIST_ORDER);
        // The order dialog's DragSortListView is reached through two parents of a row's text view;
        // its private drop listener is called with (1, 0) to move Job above history.
        DragSortListView order = (DragSortListView) dialog().findViewById(R.id.text).getParent().getParent();
        ((DragSortListView.DropListener) ReflectionHelpers.getField(order, "mDropListener")).drop(1, 0);
        press(DialogInterface.BUTTON_POSITIVE);
        // After confirming, Job is stored first and titles page 0.
        assertEquals("Job", ListRepository.loadPositionedLists().get(0).name);
        assertEquals("Job", activity.pager.getAdapter().getPageTitle(0));

        // Deleting page 0, Job, leaves history as the only list and the only page.
        activity.pager.setCurrentItem(0);
        footer(ActivityItem.LIST_DELETE);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, ListRepository.loadPositionedLists().size());
        assertEquals(1, activity.pager.getAdapter().getCount());

        // History has a limit: it is kept and an error is shown.
        footer(ActivityItem.LIST_DELETE);
        // Deleting history is refused with the list error message, and queryAll, reading the table
        // directly, still finds exactly one list.
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.dialog_list_error_message),
                ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
        assertEquals(1, DbQuery.queryAll(ListRecord.class).size());
    }

    @Test
    public void aFullHistoryWarnsUntilItsOldestClipsAreTrimmed() {
        // The limit is set on the record TabManager returns, without saving; the second clip
        // reaches it and, after idling, the limit dialog shows.
        history().limit = 2;
        addClip(history(), "one");
        addClip(history(), "two");
        ShadowLooper.idleMainLooper();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.dialog_limit_message),
                ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
        dialog().dismiss();

        // A third clip trims the oldest, one, leaving three and two stored, and key_remember_limit
        // ends true.
        addClip(history(), "three");
        assertEquals(List.of("three", "two"), storedOrder(history()));
        assertTrue(AppPreferences.getPrefBoolean(R.string.key_remember_limit, false));
    }
}
