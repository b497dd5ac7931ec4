package com.ralmenex.xgs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {
	/** Adds the poem shown, then the next one; returns their md5ids, oldest first. */
	static String[] addTwo(MainActivity main) throws Exception {
		main.findViewById(R.id.btn_add_fav).performClick();
		assertEquals("诗词收藏成功！", ShadowToast.getTextOfLatestToast());
		String first = main.sc_topicIdMd5;
		App.swipe(main, 600, 100);
		App.waitFor(() -> App.pages(main) == 2);
		main.findViewById(R.id.btn_add_fav).performClick();
		assertEquals("诗词收藏成功！", ShadowToast.getTextOfLatestToast());
		return new String[] {first, main.sc_topicIdMd5};
	}

	static View row(MyFavActivity fav, int i) {
		ListView list = (ListView) fav.findViewById(R.id.list_items);
		return list.getAdapter().getView(i, null, list);
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	static long rows(MainActivity main) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(main.cm.getAppBaseDir() + "favorite.db", null, SQLiteDatabase.OPEN_READONLY);
		long n = DatabaseUtils.queryNumEntries(db, "student");
		db.close();
		return n;
	}

	@Test
	public void addOncePerPoem() throws Exception {
		MainActivity main = App.startMain();
		main.findViewById(R.id.btn_add_fav).performClick();
		assertEquals("诗词收藏成功！", ShadowToast.getTextOfLatestToast());
		main.findViewById(R.id.btn_add_fav).performClick();
		assertEquals("这首诗已经收藏过了呢", ShadowToast.getTextOfLatestToast());
		assertEquals(1, rows(main));
	}

	@Test
	public void listNewestFirstAndBack() throws Exception {
		MainActivity main = App.startMain();
		MyFavActivity empty = App.favourites(main);
		assertEquals(View.VISIBLE, empty.findViewById(R.id.no_export_layout).getVisibility());
		empty.findViewById(R.id.buttonBack).performClick();
		assertTrue(empty.isFinishing());

		String[] added = addTwo(main);
		MyFavActivity fav = App.favourites(main);
		assertEquals(View.GONE, fav.findViewById(R.id.no_export_layout).getVisibility());
		View newest = row(fav, 0);
		assertEquals(main.sc_topic, text(newest, R.id.topic));
		assertEquals(" - " + main.sc_author, text(newest, R.id.author));
		assertEquals(main.sc_adddate, text(newest, R.id.adddate));
		assertEquals(added[0], text(row(fav, 1), R.id.topicIdMd5));

		fav.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(fav.isFinishing());
		assertEquals(20, shadowOf(fav).getResultCode());
	}

	@Test
	public void removeByLongPress() throws Exception {
		MainActivity main = App.startMain();
		String[] added = addTwo(main);
		MyFavActivity fav = App.favourites(main);
		ListView list = (ListView) fav.findViewById(R.id.list_items);
		list.getOnItemLongClickListener().onItemLongClick(list, row(fav, 0), 0, 0);
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("取消收藏", ((MenuItem) menu.getListView().getAdapter().getItem(0)).getTitle());
		shadowOf(menu).clickOnItem(0);
		ShadowLooper.idleMainLooper();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(added[0], text(row(fav, 0), R.id.topicIdMd5));
		assertEquals(1, rows(main));
	}

	@Test
	public void tapOpensPoemInFoodDetail() throws Exception {
		MainActivity main = App.startMain();
		main.findViewById(R.id.btn_add_fav).performClick();
		FoodDetail detail = App.openFirst(App.favourites(main));
		assertEquals(main.sc_topic, text(detail.getWindow().getDecorView(), R.id.topic));
		assertEquals(main.joNewVer.getString("content"), text(detail.getWindow().getDecorView(), R.id.content));
	}

	@Test
	public void tableMadeByTheListIsFilledByTheMainScreen() throws Exception {
		MainActivity main = App.startMain();
		App.favourites(main).finish();
		main.findViewById(R.id.btn_add_fav).performClick();
		MyFavActivity fav = App.favourites(main);
		assertEquals(main.sc_adddate, text(row(fav, 0), R.id.adddate));
		FoodDetail detail = App.openFirst(fav);
		assertEquals(main.sc_topic, text(detail.getWindow().getDecorView(), R.id.topic));
	}
}
