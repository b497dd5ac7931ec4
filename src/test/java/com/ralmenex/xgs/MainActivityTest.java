package com.ralmenex.xgs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.Menu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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

}
