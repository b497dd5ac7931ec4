/*
 * Wraps a SQLite database file whose path comes from CommonFunction.DB_PATH_NAME. The constructor
 * opens that file directly in read-write mode and logs whether this worked. getDb hands out that
 * handle, which is null if the open failed. onCreate and onUpgrade do nothing, so the helper
 * builds no tables itself. insertInfo and updateInfo write through a handle the caller passes in,
 * while select, delete and update use SQLiteOpenHelper's own database named slmb.db.
 */
package com.ralmenex.xgs;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Map;

/**
 * 
 * @Description: SQLite数据表定义类
 * @ClassName: DBHelper
 */
public class DBHelper extends SQLiteOpenHelper {
	
	/**
	 * 以下定义数据库和表及字段名称
	 */
	private static final String DATABASE_NAME = "slmb.db";
	/**
	 * Set only by checkDataBase, and stays null if the open throws.
	 */
	private SQLiteDatabase db = null;
	CommonFunction  cm=null;

	private static final int DATABASE_VERSION = 1;

	 

	public static final String TABLE_INFO = "shiInfo";

	public static final String FIELD_FOOD_NAME = "shiName";
	public static final String FIELD_FOOD_PIC = "foodPic";
	public static final String FIELD_FOOD_KE = "foodKe";
	public static final String FIELD_FOOD_YI = "foodYi";
	
	/**
	 * 构造函数 重载SQLiteOpenHelper父类构造函数
	 */
	public DBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		cm=new CommonFunction();
		if (checkDataBase()) {
			cm.showLogs( " db exists");

		} else {
			cm.showLogs( " db not found ");

		}

	}

	/**
	 * 判断数据库是否存在
	 * 
	 * @return true or false
	 */
	public boolean checkDataBase() {

		boolean checkOpen = false;
		// If the file is absent, opening it read-write without a create flag throws
		// SQLiteException, and that is how a missing database is detected. On success the handle
		// stays open in db.
		String myPath = cm.DB_PATH_NAME;
		try {
			db = SQLiteDatabase.openDatabase(myPath, null,
					SQLiteDatabase.OPEN_READWRITE);
			checkOpen = true;
		} catch (SQLiteException e) {
			e.printStackTrace();
		}

		return checkOpen;

	}

	public SQLiteDatabase getDb() {
		return db;
	}

	/**
	 * 创建表（此处不做处理）
	 */
	public void onCreate(SQLiteDatabase db) {

	}

	/**
	 * 升级表结构 备用
	 */
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * 查询全部数据
	 * 
	 */
	public Cursor select() {
		// Sorting on _id descending returns the rows with the highest id first.
		SQLiteDatabase db = this.getReadableDatabase();
		// 查询获得游标 参数依次为表名，列名，查询条件，参数数组，分组依据，筛选条件，排序条件
		Cursor cursor = db.query(TABLE_INFO, null, null, null, null, null,
				" _id desc");

		return cursor;
	}

	/**
	 * 按id更新一条数据的内容
	 * 
	 * @param noteInfoMap
	 *            Map格式数据
	 * @param dbb
	 */
	public void updateInfo(Map noteInfoMap, SQLiteDatabase dbb) {

		// Only content is changed. The map must hold both id and content, because toString on a
		// missing key throws.
		String where = "id=?";
		String[] whereValue = { noteInfoMap.get("id").toString() };
		ContentValues cv = new ContentValues();
		cv.put( "content", noteInfoMap.get("content").toString());
		dbb.update(TABLE_INFO, cv, where, whereValue);

	}

	/**
	 * 插入一条数据
	 * 
	 * @return 返回新行的ID
	 */
	public long insertInfo(Map noteInfoMap, SQLiteDatabase dbb) {
		// The map must hold all twelve keys read below, or toString throws before anything is
		// written. insert returns the new row id, or -1 on failure.
		ContentValues cv = new ContentValues();
		cv.put( "username", noteInfoMap.get("username").toString());
		cv.put( "pic", noteInfoMap.get("picNameUpload").toString());
		cv.put( "picThumb", noteInfoMap.get("picNameThumb").toString());
		cv.put( "lon", noteInfoMap.get("lon").toString());
		cv.put( "lat", noteInfoMap.get("lat").toString());
		cv.put( "adddate", noteInfoMap.get("adddate").toString());
		
		cv.put( "content", noteInfoMap.get("content").toString());
		cv.put( "syncflag", noteInfoMap.get("syncflag").toString());
		cv.put( "yy", noteInfoMap.get("yy").toString());
		cv.put( "mm", noteInfoMap.get("mm").toString());
		cv.put( "dd", noteInfoMap.get("dd").toString());
		cv.put( "noteflag", noteInfoMap.get("noteflag").toString());

		long row = dbb.insert(TABLE_INFO, null, cv);

		 
		return row;
	}
	/**
	 * 根据id删除信息
	 * 
	 * @param id
	 */
	public void delete(int id) {
		// 执行删除操作
		SQLiteDatabase db = this.getWritableDatabase(); // 获得实例
		String where = "_id=?"; // 指定所要删除的信息
		String[] whereValue = { Integer.toString(id) }; // 获得实际参数
		db.delete(TABLE_INFO, where, whereValue);
	}

	/**
	 * 修改信息
	 * 
	 * @param id
	 * @param Title
	 */
	public void update(int id, String Title) {
		// Only the shiName column is set, on the row whose _id matches.
		SQLiteDatabase db = this.getWritableDatabase();
		String where = "_id=?";
		String[] whereValue = { Integer.toString(id) };
		ContentValues cv = new ContentValues();
		cv.put(FIELD_FOOD_NAME, Title);
		db.update(TABLE_INFO, cv, where, whereValue);
	}
}
