package com.ralmenex.xgs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.ViewFlipper;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import xgs.XgsServer;

/** Drives the app's screens under Robolectric, against the stand-in server in this JVM. */
final class App {
	/** Starts the app as its launcher does and waits for the first poem. */
	static MainActivity startMain() throws Exception {
		XgsServer.start();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> pages(main) == 1);
		return main;
	}

	static int pages(MainActivity main) {
		return ((ViewFlipper) main.findViewById(R.id.viewflipper)).getChildCount();
	}

	/** A swipe over the screen from fromX to toX, as the finger sends it. */
	static void swipe(Activity activity, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 400, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 400, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, 400, 0));
	}

	/** Runs the main looper until done holds, for ten seconds at most. */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			Thread.sleep(25);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(done.getAsBoolean());
	}

	/** btn_more: the favourites list. */
	static MyFavActivity favourites(MainActivity main) {
		main.findViewById(R.id.btn_more).performClick();
		return next(main, MyFavActivity.class);
	}

	/** A tap on the list's first row: that favourite in FoodDetail. */
	static FoodDetail openFirst(MyFavActivity fav) {
		ListView list = (ListView) fav.findViewById(R.id.list_items);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		return next(fav, FoodDetail.class);
	}

	/** Opens the screen that from started last. */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}
}
