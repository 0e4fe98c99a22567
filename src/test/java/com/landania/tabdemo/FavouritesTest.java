/*
 * Runs the favourites feature through its screens in Robolectric. The tests cover collecting the
 * home page, listing stored records in CollectionActivity and opening one, and deleting one
 * through a swipe and the confirmation sheet. They also check that a tap closes a revealed row.
 * Records are seeded and counted through db().
 */
package com.landania.tabdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.landania.tabdemo.db.DBApi;
import com.landania.tabdemo.domain.Record;
import com.landania.yingyuemeiwen.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class FavouritesTest extends AppTestBase {

	private static DBApi db() {
		// Uses the Robolectric application as the context, so records can be seeded before any
		// activity exists.
		return DBApi.getInstance(RuntimeEnvironment.getApplication());
	}

	private static void touch(View view, long downTime, int action, float x, float y) {
		// Every event of one gesture is given the same downTime, so the events read as a single
		// gesture that began at the down. The final 0 is the meta state.
		MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	/** Swipes sideways across the list's first row. */
	private static void swipe(ListView listView, float fromX, float toX) {
		long down = SystemClock.uptimeMillis();
		// Takes the vertical centre of the first row in list coordinates, so pointToPosition finds
		// position 0 and every move is purely horizontal.
		float y = listView.getChildAt(0).getHeight() / 2f;
		touch(listView, down, MotionEvent.ACTION_DOWN, fromX, y);
		// One move is enough. DelSlideListView's onScroll compares this move with the down, for
		// example a dx of -250 against a dy of 0 for the swipe from 300 to 50.
		touch(listView, down, MotionEvent.ACTION_MOVE, toX, y);
		touch(listView, down, MotionEvent.ACTION_UP, toX, y);
	}

	@Test
	public void collectingAPageStoresItOncePerTitle() {
		AActivity home = Robolectric.setupActivity(AActivity.class);
		home.findViewById(R.id.btn_next).performClick();
		// The first click stores the page and shows the success text. The second click, with the
		// same title, shows the already-collected text, and only one record exists.
		assertEquals("收藏成功！", latestDialogText());
		home.findViewById(R.id.btn_next).performClick();
		assertEquals("已收藏！", latestDialogText());
		assertEquals(1, db().getAllRecord().size());
		assertEquals(Constants.URL_HOME, db().getAllRecord().get(0).getUrl());
		// After three seconds of looper time the result dialog has closed by itself.
		idle(3000);
		assertTrue(!ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void favouritesListShowsTheStoredTitlesAndATapOpensTheRecord() {
		db().insertRecord(new Record("歌一", "http://a.example/1"));
		db().insertRecord(new Record("歌二", "http://a.example/2"));
		CollectionActivity list = Robolectric.setupActivity(CollectionActivity.class);
		ListView listView = (ListView) list.findViewById(R.id.listv);
		idle(0);
		// Both records are laid out as rows, and row 1 shows the second inserted title.
		assertEquals(2, listView.getChildCount());
		assertEquals("歌二", ((TextView) listView.getChildAt(1).findViewById(R.id.item_text)).getText().toString());
		// The image view is the empty-list picture, and it stays hidden while records exist.
		assertEquals(View.GONE, list.findViewById(R.id.image).getVisibility());

		// Clicking row 1 opens URLActivity with that record's url in the "showUrl" extra.
		listView.performItemClick(listView.getChildAt(1), 1, 1);
		Intent opened = shadowOf(list).getNextStartedActivity();
		assertEquals(URLActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("http://a.example/2", opened.getStringExtra("showUrl"));
	}

	@Test
	public void emptyFavouritesShowTheEmptyImage() {
		CollectionActivity list = Robolectric.setupActivity(CollectionActivity.class);
		assertEquals(View.VISIBLE, list.findViewById(R.id.image).getVisibility());
		assertEquals(View.GONE, list.findViewById(R.id.listv).getVisibility());
	}

	@Test
	public void swipeRevealsDeleteAndTheConfirmedSheetDeletesTheRecord() {
		db().insertRecord(new Record("歌一", "http://a.example/1"));
		CollectionActivity list = Robolectric.setupActivity(CollectionActivity.class);
		ListView listView = (ListView) list.findViewById(R.id.listv);
		idle(0);
		View deleteAction = listView.getChildAt(0).findViewById(R.id.delete_action);
		assertEquals(View.GONE, deleteAction.getVisibility());

		// A right-to-left swipe from x 300 to x 50 over the only row reveals its delete control.
		swipe(listView, 300, 50);
		assertEquals(View.VISIBLE, deleteAction.getVisibility());

		deleteAction.performClick();
		// Cancel on the sheet closes it and deletes nothing.
		ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
		assertTrue(!ShadowDialog.getLatestDialog().isShowing());
		assertEquals(1, db().getAllRecord().size());
		deleteAction.performClick();
		// The sheet's content view confirms. The record is deleted, a toast reports it, and with
		// no records left the empty image returns.
		ShadowDialog.getLatestDialog().findViewById(R.id.content).performClick();
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals(0, db().getAllRecord().size());
		assertEquals(View.VISIBLE, list.findViewById(R.id.image).getVisibility());
	}

	@Test
	public void tapClosesARevealedRowWithoutOpeningIt() {
		db().insertRecord(new Record("歌一", "http://a.example/1"));
		CollectionActivity list = Robolectric.setupActivity(CollectionActivity.class);
		ListView listView = (ListView) list.findViewById(R.id.listv);
		idle(0);
		// A left-to-right swipe also reveals the control, because onScroll compares only the
		// absolute sizes of the horizontal and vertical moves.
		swipe(listView, 50, 300);
		View deleteAction = listView.getChildAt(0).findViewById(R.id.delete_action);
		assertEquals(View.VISIBLE, deleteAction.getVisibility());

		long down = SystemClock.uptimeMillis();
		float y = listView.getChildAt(0).getHeight() / 2f;
		// A down and an up at one point make a tap. The list still receives the down, but
		// onSingleTapUp closes the revealed row and returns true, so the up never reaches the
		// list. The item click does not fire, no screen opens, and the record stays.
		touch(listView, down, MotionEvent.ACTION_DOWN, 50, y);
		touch(listView, down, MotionEvent.ACTION_UP, 50, y);
		idle(0);
		assertEquals(View.GONE, listView.getChildAt(0).findViewById(R.id.delete_action).getVisibility());
		assertEquals(null, shadowOf(list).getNextStartedActivity());
		assertEquals(1, db().getAllRecord().size());
	}
}
