package com.ralmenex.xgs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import xgs.XgsServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	@Test
	public void startShowsScreenAndMenu() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		for (int id : new int[] {R.id.viewflipper, R.id.fullscreen_loading_indicator, R.id.btn_share,
				R.id.btn_add_fav, R.id.btn_more, R.id.relativelayout_adv}) {
			assertNotNull(main.findViewById(id));
		}
		Menu menu = shadowOf(main).getOptionsMenu();
		assertEquals("关于", menu.findItem(1).getTitle().toString());
	}

	@Test
	public void firstPoemThenNextOnSwipe() throws Exception {
		MainActivity main = App.startMain();
		assertEquals(View.GONE, main.findViewById(R.id.fullscreen_loading_indicator).getVisibility());
		List<String> page = texts(((ViewFlipper) main.findViewById(R.id.viewflipper)).getChildAt(0), new ArrayList<>());
		assertEquals(main.joNewVer.getString("topic"), page.get(1));
		assertEquals(" - " + main.joNewVer.getString("author"), page.get(2));
		assertEquals(main.joNewVer.getString("content"), page.get(3));
		assertEquals("译文", page.get(4));
		assertEquals(main.joNewVer.getString("yicontent"), page.get(5));
		String first = main.sc_topicIdMd5;

		App.swipe(main, 100, 600);
		Thread.sleep(300);
		ShadowLooper.idleMainLooper();
		assertEquals(1, App.pages(main));

		App.swipe(main, 600, 100);
		App.waitFor(() -> App.pages(main) == 2);
		assertFalse(first.equals(main.sc_topicIdMd5));
	}

	@Test
	public void answerThatIsNoPoemShowsToast() throws Exception {
		MainActivity main = App.startMain();
		main.onActivityResult(0, 21, new Intent().putExtra("clickedTopicIdMd5", "no-such-poem"));
		App.waitFor(() -> "网络可能不通哦".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, App.pages(main));
		assertEquals(View.GONE, main.findViewById(R.id.fullscreen_loading_indicator).getVisibility());
	}

	@Test
	public void errorStatusOrNoServerShowsToast() throws Exception {
		MainActivity main = App.startMain();
		View loading = main.findViewById(R.id.fullscreen_loading_indicator);
		XgsServer.stop();
		HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		failing.createContext("/", ex -> {
			ex.sendResponseHeaders(503, -1);
			ex.close();
		});
		failing.start();
		try {
			// First the 503, then no server at all.
			for (int toasts = 1; toasts <= 2; toasts++) {
				int shown = toasts;
				App.swipe(main, 600, 100);
				App.waitFor(() -> ShadowToast.shownToastCount() == shown);
				assertEquals("网络可能不通哦", ShadowToast.getTextOfLatestToast());
				assertEquals(View.GONE, loading.getVisibility());
				failing.stop(0);
			}
		} finally {
			failing.stop(0);
			XgsServer.start();
		}
	}

	@Test
	public void shareNeedsAPoemThenOpensChooser() throws Exception {
		MainActivity fresh = Robolectric.buildActivity(MainActivity.class).setup().get();
		// What a new process holds before its first poem: the fields are static and outlive a test.
		MainActivity.editTextCommentStr = "";
		MainActivity.storyUrl = "";
		fresh.findViewById(R.id.btn_share).performClick();
		assertEquals("好像没有可分享的呢，看下一篇试试...", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(fresh).getNextStartedActivity());

		MainActivity main = App.startMain();
		main.findViewById(R.id.btn_share).performClick();
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		String text = send.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text, text.startsWith(main.sc_topic + " by " + main.sc_author));
		assertTrue(text, text.contains("shiciShow.php?from=normal&id=" + main.sc_topicIdMd5));
	}

	@Test
	public void aboutFromMenuAndBack() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.onOptionsItemSelected(shadowOf(main).getOptionsMenu().findItem(1));
		About about = App.next(main, About.class);
		about.findViewById(R.id.littleHelp).performClick();
		assertEquals("品古韵诗词，犹如一杯美酒！", ShadowToast.getTextOfLatestToast());
		assertFalse(about.isFinishing());
		about.findViewById(R.id.about).performClick();
		assertTrue(about.isFinishing());

		main.onOptionsItemSelected(shadowOf(main).getOptionsMenu().findItem(1));
		About again = App.next(main, About.class);
		again.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(again.isFinishing());
	}

	@Test
	public void backKeyHintsThenHeldCloses() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		KeyEvent press = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		main.dispatchKeyEvent(press);
		assertEquals("长按可退出", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.dispatchKeyEvent(KeyEvent.changeTimeRepeat(press, press.getEventTime() + 500, 1));
		assertTrue(main.isFinishing());
	}

	static List<String> texts(View view, List<String> into) {
		if (view instanceof TextView) {
			into.add(((TextView) view).getText().toString());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), into);
			}
		}
		return into;
	}
}
