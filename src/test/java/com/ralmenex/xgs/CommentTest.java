package com.ralmenex.xgs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import xgs.XgsServer;

@RunWith(RobolectricTestRunner.class)
public class CommentTest {
	/** The poem shown at start, kept as a favourite and opened from the list. */
	static FoodDetail openFavourite() throws Exception {
		MainActivity main = App.startMain();
		main.findViewById(R.id.btn_add_fav).performClick();
		return App.openFirst(App.favourites(main));
	}

	static AddPinglun open(FoodDetail detail) {
		detail.findViewById(R.id.btn_pinglun).performClick();
		return App.next(detail, AddPinglun.class);
	}

	static AddPinglun write(FoodDetail detail, String text, String nickname) {
		AddPinglun add = open(detail);
		add.etNiCheng.setText(nickname);
		add.etMemoShow.setText(text);
		release(add.btn_save);
		return add;
	}

	static void release(View button) {
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	static Map<String, String> received(String text) throws Exception {
		App.waitFor(() -> XgsServer.comments.stream().anyMatch(c -> c.get("content").equals(text)));
		return XgsServer.comments.stream().filter(c -> c.get("content").equals(text)).findFirst().get();
	}

	@Test
	public void commentsReachTheServerDecoded() throws Exception {
		FoodDetail detail = openFavourite();
		String[] texts = {"床前明月光，真是好句子", "第二条评论，也写了五个字以上"};
		String[] nicknames = {"诗友甲", "reader_2"};
		for (int i = 0; i < 2; i++) {
			AddPinglun add = write(detail, texts[i], nicknames[i]);
			assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
			assertTrue(add.isFinishing());
			ShadowActivity shadow = shadowOf(add);
			assertEquals(1001, shadow.getResultCode());
			assertEquals("评论成功", shadow.getResultIntent().getStringExtra("tipStr"));
			Map<String, String> comment = received(texts[i]);
			assertEquals(nicknames[i], comment.get("nickname"));
			assertEquals(detail.sc_id, comment.get("topic_id"));
			assertEquals(detail.sc_topicIdMd5, comment.get("pppp"));
			ShadowToast.reset();
			shadowOf(detail).receiveResult(new Intent(detail, AddPinglun.class), 1001, shadow.getResultIntent());
			assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void nicknameIsKeptForTheNextComment() throws Exception {
		FoodDetail detail = openFavourite();
		write(detail, "举头望明月，低头思故乡", "诗友乙");
		AddPinglun again = open(detail);
		assertEquals("诗友乙", again.etNiCheng.getText().toString());
		assertTrue(again.etMemoShow.hasFocus());
	}

	@Test
	public void badInputIsRefusedAndBackPostsNothing() throws Exception {
		FoodDetail detail = openFavourite();
		int before = XgsServer.comments.size();
		String[][] cases = {
			{"好诗啊", "诗友丙", "感想的字数少了些哦"},
			{"这首诗写得真好", "丙", "要输入一个昵称或者姓名呢"},
			{"这首诗写得真好", "诗 友", "昵称里是不是有空格等特殊字符了呢"}};
		for (String[] c : cases) {
			AddPinglun add = write(detail, c[0], c[1]);
			assertEquals(c[2], ShadowToast.getTextOfLatestToast());
			assertFalse(add.isFinishing());
		}
		assertEquals("", new CommonFunction().getAnonymousNickname());

		AddPinglun add = open(detail);
		release(add.btn_back);
		assertTrue(add.isFinishing());
		assertEquals(1001, shadowOf(add).getResultCode());
		assertEquals("", shadowOf(add).getResultIntent().getStringExtra("tipStr"));
		AddPinglun viaKey = open(detail);
		viaKey.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(viaKey.isFinishing());
		assertEquals(1001, shadowOf(viaKey).getResultCode());
		Thread.sleep(300);
		assertEquals(before, XgsServer.comments.size());
	}
}
