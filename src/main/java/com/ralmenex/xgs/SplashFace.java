package com.ralmenex.xgs;

import android.database.sqlite.SQLiteDatabase;

/**
 * Holds the database handles that AddPinglun opens once and shares.
 */
public class SplashFace {
	public static DBHelper db;
	public static SQLiteDatabase dbb;
}
