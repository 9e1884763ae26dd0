/*
 * Robolectric test of the main activity: a clip saved to the list with id 0 before the activity
 * starts must appear as the first row of the shown page. Clicking that row's frame must put its
 * text on the system clipboard and raise the clip's stored count to 1. Each test acquires the
 * database helper and reloads the clip lists first, then tears down the activity and releases the
 * helper afterwards.
 */
package jp.selmelor.smartclip;

import static org.junit.Assert.assertEquals;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import jp.selmelor.db.DbHolder;
import jp.selmelor.smartclip.activity.MainActivity;
import jp.selmelor.smartclip.clipboard.TabManager;
import jp.selmelor.smartclip.core.ServiceState;
import jp.selmelor.smartclip.database2.ClipRecord;
import jp.selmelor.smartclip.database3.ClipRepository;
import jp.selmelor.smartclip.widget.ActivityListView;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private ActivityController<MainActivity> controller;

    @Before
    public void openDatabase() {
        // The helper is acquired before the clip lists are refreshed so that refresh runs with it
        // open; closeScreen releases it to balance this call.
        DbHolder.acquireHelper();
        ServiceState.refreshClipLists();
    }

    @After
    public void closeScreen() {
        // controller stays null if a test fails before building the activity, so the guard keeps
        // teardown from throwing and still lets it reach releaseHelper.
        if (controller != null) controller.pause().stop().destroy();
        DbHolder.releaseHelper();
    }

    static ActivityListView currentList(MainActivity activity) {
        // The pager's child 0 is taken if it is an ActivityListView, otherwise child 1; the cast
        // below fails if that one is not a list either.
        View page = activity.pager.getChildAt(0) instanceof ActivityListView ? activity.pager.getChildAt(0) : activity.pager.getChildAt(1);
        return (ActivityListView) page;
    }

    @Test
    public void aSavedClipShowsAndTappingItCopiesIt() {
        ClipRecord clip = new ClipRecord();
        clip.list = TabManager.findListById(0);
        clip.text = "hello world";
        clip.updated = System.currentTimeMillis();
        ClipRepository.saveToList(clip, true);

        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Runs pending main-looper work so the list has laid out its rows before child 0 is read.
        ShadowLooper.idleMainLooper();
        View row = currentList(controller.get()).getChildAt(0);
        assertEquals("hello world", ((TextView) row.findViewById(R.id.text)).getText().toString());

        row.findViewById(R.id.frame).performClick();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("hello world", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Tapping counts as one use of the clip, so the record reloaded by the id it got when
        // saved shows count 1.
        assertEquals(1, ClipRepository.findById(clip.id).count);
    }
}
