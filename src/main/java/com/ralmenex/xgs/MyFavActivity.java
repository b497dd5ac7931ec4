/*
 * Shows the user's saved favorites from a local SQLite database as a list, lets the user open one
 * in FoodDetail or remove it, and shows a banner ad above the list. The inner SQLiteDatabaseDao
 * opens the database into the activity's mDb field, makes sure the student table and its
 * daoyuOrPage column exist, and loads every row into listData. refreshFavList rebuilds that DAO
 * and then binds listData to the ListView, so each refresh is a fresh read from disk. A tap looks
 * up the row's content and daoyuOrPage by topicIdMd5 and passes them to FoodDetail, and returning
 * from it reloads the list. A long press records the position and opens a context menu whose
 * delete entry asks for confirmation first.
 */
package com.ralmenex.xgs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.AbstractBannerADListener;
import com.qq.e.ads.banner.BannerView;

import java.util.ArrayList;
import java.util.HashMap;

public class MyFavActivity extends Activity {
	/**
	 * Creating a DAO has side effects: its constructor assigns mDb and replaces listData, so each
	 * new instance reopens the database and reloads all rows.
	 */
	SQLiteDatabaseDao dao;
	Context cc;
	/**
	 * Shared by the DAO and the handlers; refreshFavList closes it before reopening, and finish
	 * closes it last.
	 */
	SQLiteDatabase mDb;
	/**
	 * One map per row with keys id, topic, author, topicIdMd5 and adddate, in the same order as
	 * the list, so handlers index it by list position.
	 */
	ArrayList<HashMap<String, Object>> listData;
	ListView list;
	SimpleAdapter listItemAdapter;
	CommonFunction cm;
	/**
	 * Written by the long-click listener and read later by the confirm dialog in
	 * onContextItemSelected.
	 */
	int longPressPos = 0;
	LinearLayout no_export_layout;
	/**
	 * Filled from the tapped row just before FoodDetail is launched.
	 */
	String daoyuOrPage = "";
	String QiAlldata = "";
	private RelativeLayout bannerContainer;
	private BannerView bv;
	private void showBannerAD(){	
		this.bannerContainer =  (RelativeLayout)this.findViewById(R.id.relativelayout_adv);
		this.bv = new BannerView(this, ADSize.BANNER, "YOUR_AD_APP_ID", "YOUR_AD_BANNER_ID");
	
	    // Asks the banner to reload itself on an interval of 30.
	    this.bv.setRefresh(30);
	    this.bv.setADListener(new AbstractBannerADListener() {

	      @Override
	      public void onNoAD(int arg0) {
	      }

	      @Override
	      public void onADReceiv() {
	      }
	    });

	    this.bannerContainer.addView(this.bv);
	 
	    this.bv.loadAD();
	 } 
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fav);
        cc=this;
        cm=new CommonFunction();
        no_export_layout=(LinearLayout) findViewById(R.id.no_export_layout);
		no_export_layout.setVisibility(View.GONE);
		// Opens the database and loads rows once here; refreshFavList below closes this connection
		// and builds a second DAO.
		dao = new SQLiteDatabaseDao();
		list = (ListView) findViewById(R.id.list_items);
		
		
		bannerContainer =  (RelativeLayout)this.findViewById(R.id.relativelayout_adv);	
		showBannerAD();//显示广告
		
		refreshFavList();
		list.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
			public void onCreateContextMenu(ContextMenu menu, View v,
					ContextMenu.ContextMenuInfo menuInfo) {
				menu.setHeaderTitle("请选择");
				menu.add(0, 1, 0, "取消收藏");		
			};
		});	
		// Returning true consumes the long press so a normal item click does not also fire; the
		// menu shown is the one built by the listener above.
		list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> ada, View view, int index,
					long longIndex) {
				longPressPos = index;
				cm.showLogs("long-posi:" + longPressPos);
				list.showContextMenu();
				return true;
			}
		});
		ImageButton buttonBack=(ImageButton)findViewById(R.id.buttonBack);
		buttonBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				backto();				
			}
		});
    }
	AdapterView.OnItemClickListener listviewClickPress = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> list, View listview, int position,
				long id) {
			// SimpleAdapter reports the row position as the id, so it indexes listData directly.
			if (id>=0) {
				HashMap<String, Object> item = listData.get((int) id);
				String id_=item.get("id").toString();
				String topicIdMd5_ =item.get("topicIdMd5").toString();
				
				cm.showLogs("topicIdMd5::"+topicIdMd5_);
				cm.showLogs("id_::"+id_);
				// The lookup is parameterised; strSql below is only built for the log output.
				Cursor cursor=mDb.rawQuery("select id,topic,author,topicIdMd5,content,daoyuOrPage,adddate  from student where topicIdMd5=?",new String[] {topicIdMd5_});
				String strSql="select id,topic,author,topicIdMd5,content,daoyuOrPage,adddate  from student where topicIdMd5='"+topicIdMd5_+"'";
				cm.showLogs("fav:"+strSql);
				// When no row has this topicIdMd5, moveToFirst fails and getString throws, so the
				// catch shows an "article not found" toast, closes the cursor and returns without
				// launching.
				cursor.moveToFirst();	
				try {
					daoyuOrPage = cursor.getString(5);
				} catch (Exception e) {
					daoyuOrPage = "";
					cm.showToast("没有找到这篇文章", cc, "short");
					cursor.close();
					return;
				}
				try {
					QiAlldata = cursor.getString(4);
				
	            }catch (Exception e) {
					QiAlldata = "";
					cm.showToast("没有找到这篇文章", cc, "short");
					cursor.close();
					return;
	            }
				cursor.close();
				Intent intent = new Intent().setClass(MyFavActivity.this,
						FoodDetail.class);
				
				Bundle bd=new Bundle();
				bd.putString("md5id", topicIdMd5_);
				bd.putString("QiAlldata", QiAlldata);
				bd.putString("daoyuOrPage", daoyuOrPage);
				// Starting for a result makes onActivityResult run on return, which reloads the
				// list.
				bd.putString("dt", "get");
				intent.putExtras(bd);
				startActivityForResult(intent, 0);	
				overridePendingTransition(R.anim.s_in_right, R.anim.s_out_left);
			}
		}

	};
	public void refreshFavList(){
		try {
			// Any exception from clearing the list's views is ignored.
			list.removeAllViews();	
		} catch (Exception ee) {
		}
		// Closing the old connection first leaves only the one the new DAO opens.
		if (mDb != null) {
			mDb.close();
		}
		dao = new SQLiteDatabaseDao();
		// The adapter must be built after the DAO, because the DAO constructor replaced listData
		// with a new list; reusing the old adapter would keep showing the previous rows.
		listItemAdapter = new SimpleAdapter(this, listData,
			        R.layout.item, // ListItem的XML实现 
			    new String[] {"topic","author","topicIdMd5","adddate"},
			    new int[] {R.id.topic,R.id.author,R.id.topicIdMd5,R.id.adddate}
			);
		list.setAdapter(listItemAdapter);
		list.setOnItemClickListener(listviewClickPress);
	}
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reloads on every return, whatever the result code, so rows removed in the detail screen
		// disappear here.
		refreshFavList();
		cm.showLogs("requestCode"+requestCode);
		cm.showLogs("resultCode"+resultCode);
		if (resultCode==901) {			
			Bundle bd= data.getExtras();
			String c=bd.getString("leibie");
			cm.showLogs("c"+c);
			if (!c.equals("")) {
			}			
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	View.OnCreateContextMenuListener listviewLongPress = new View.OnCreateContextMenuListener() {
		@Override
		public void onCreateContextMenu(ContextMenu menu, View v,
				ContextMenu.ContextMenuInfo menuInfo) {
			final AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
			new AlertDialog.Builder(MyFavActivity.this).setTitle("提示")
					.setIcon(android.R.drawable.ic_dialog_info)
					.setMessage("确定取消收藏么?")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialoginterface, int i) {
							int mListPos = info.position;
							int id = Integer.valueOf(listData.get(mListPos).get("id").toString());
							if (dao.delete(mDb, "student", id)) {
								listData.remove(mListPos);
								listItemAdapter.notifyDataSetChanged();
							}
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialoginterface, int i) {
						}
					}).show();
		};

	};
	/**
	 * Item id 1 is the delete entry added at menu creation; the row comes from longPressPos.
	 * Example: long pressing the third row sets longPressPos to 2; if listData.get(2) has id "17",
	 * confirming deletes id 17 from the database and then removes index 2 locally, so the list
	 * updates without a new query.
	 */
	public boolean onContextItemSelected(MenuItem item) {
		final AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		boolean result = true;
		switch (item.getItemId()) {
		case 1:
			new AlertDialog.Builder(MyFavActivity.this).setTitle("提示")
					.setIcon(android.R.drawable.ic_dialog_info)
					.setMessage("确定取消收藏么?")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialoginterface, int i) {
							int mListPos = longPressPos;
							int id = Integer.valueOf(listData.get(mListPos).get("id").toString());
							if (dao.delete(mDb, "student", id)) {
								listData.remove(mListPos);
								listItemAdapter.notifyDataSetChanged();
							}
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialoginterface, int i) {
						}
					}).show();
			result = true;
			break;
		case 2:
			result = true;
			break;
		default:
			result = super.onContextItemSelected(item);
		}
		return result;
	}
	
	@Override
	public void finish() {
		// The connection is closed after super.finish, so a later refreshFavList cannot run on
		// this activity.
		super.finish();
		mDb.close();
	}
	public void backto() {
		finish();
		// Plays the reverse of the animation used when opening FoodDetail.
		overridePendingTransition(R.anim.s_in_left, R.anim.s_out_right);
	}
	class SQLiteDatabaseDao {
		public SQLiteDatabaseDao(){
			// Opens favorite.db under cm.getAppBaseDir(), creating the file if needed; the table
			// check, column check and row load follow, and must finish before anything uses mDb or
			// listData.
			mDb=openOrCreateDatabase(cm.getAppBaseDir()+"favorite.db", SQLiteDatabase.CREATE_IF_NECESSARY, null);
			createTable(mDb, "student");
			//daoyuOrPage
			try {
				// Selecting daoyuOrPage throws on a table that lacks the column; the catch then
				// adds it with ALTER TABLE, and a failure of that ALTER is ignored.
				Cursor cursor=mDb.rawQuery("select daoyuOrPage from student",null);
				if (cursor != null) {
						
				} else {
					String mSql="ALTER TABLE student ADD daoyuOrPage varchar(250) default null";
					mDb.execSQL(mSql);			
				}
			cursor.close();
			} catch (Exception e) {
				try {
					String mSql="ALTER TABLE student ADD daoyuOrPage varchar(250) default null";
		        	mDb.execSQL(mSql);
				} catch (Exception e2) {
				}
			}
			getAllData("student");
		}
		public void createTable(SQLiteDatabase db, String table) {
			try {
				// Because of "if not exists", an older table keeps its old schema, which is why
				// the constructor checks the daoyuOrPage column separately.
				String sql = "create table if not exists " + table
						+ " (id integer primary key autoincrement, topic varchar (250) default null, author varchar(250) default null,topicIdMd5 varchar(250) default null,content text default null,daoyuOrPage varchar(250) default null,adddate datetime default null)"
						+ ";";
				db.execSQL(sql);
			} catch (SQLException e) {
				Toast.makeText(getApplicationContext(), "数据表创建失\ufffd?", Toast.LENGTH_LONG).show();
			}
		}
		public void insert(SQLiteDatabase db, String table) {
			ContentValues values = new ContentValues();
			
			values.put("topic", "chu he");
			values.put("author", "li bai");
			values.put("topicIdMd5", "123");
			values.put("adddate", "2013-7-8");
			db.insert(table, null, values);
			
			values.put("topic", "Demo Topic");
			values.put("author", "Demo Author");
			values.put("topicIdMd5", "1234");
			values.put("adddate", "2013-7-18");
			db.insert(table, null, values);
			
			
			
		}
		public void getAllData(String table){
			// Newest rows come first because of the descending id order. Columns are read by
			// index: 0 id, 1 topic, 2 author, 3 topicIdMd5, 6 adddate; content and daoyuOrPage are
			// only read when a row is tapped.
			Cursor c = mDb.rawQuery("select * from " + table+" order by id desc", null);
			listData = new ArrayList<HashMap<String, Object>>();
			int rows=0;
			
			while (c.moveToNext()) {
				rows=rows+1;
				HashMap<String, Object> item = new HashMap<String, Object>();
				item.put("id", c.getString(0));
				item.put("topic",c.getString(1));
				// The author is stored with a display prefix, so "li bai" becomes " - li bai".
				item.put("author", " - "+c.getString(2));
				item.put("topicIdMd5", c.getString(3));
				item.put("adddate", c.getString(6));
				listData.add(item);
			}
			c.close();
			// An empty table shows no_export_layout instead of a blank list.
			if (rows>=1) {
				no_export_layout.setVisibility(View.GONE);
			} else {
				no_export_layout.setVisibility(View.VISIBLE);
			}
		}
		/**
		 * Returns false only when an SQLException is caught; the count of deleted rows is not
		 * checked, so an id that matches nothing still returns true.
		 */
		public boolean delete(SQLiteDatabase db, String table, int id) {
			String where = "id=?";
			String[] whereValue = { String.valueOf(id) };
			boolean result = true;
			try {
				db.delete(table, where, whereValue);
			} catch (SQLException e) {
				Toast.makeText(getApplicationContext(), "删除数据库失\ufffd?", Toast.LENGTH_LONG).show();
				result = false;
			}
			return result;
		}
	}
		
	/**
	 * Returns false for every key, including back after the result has been set.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		cm.showLogs("KeyEvent.KEYCODE_BACK+4");
		cm.showLogs("keyCode+" + keyCode);
		// Result 20 with a "bookname" extra is set before finishing.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent data = new Intent();
			data.putExtra("bookname", "hi");
			setResult(20, data);
			backto();
		}
		return false;
    }
}
