package com.ralmenex.xgs;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {
	@Test
	public void updateAndDeleteFindTheRowById() {
		DBHelper helper = new DBHelper(RuntimeEnvironment.getApplication());
		SQLiteDatabase db = helper.getWritableDatabase();
		db.execSQL("create table shiInfo (_id integer primary key, shiName text)");
		db.execSQL("insert into shiInfo (shiName) values ('a'), ('b')");
		helper.update(2, "changed");
		helper.delete(1);
		Cursor c = helper.select();
		assertEquals(1, c.getCount());
		c.moveToFirst();
		assertEquals("changed", c.getString(1));
		c.close();
	}
}
