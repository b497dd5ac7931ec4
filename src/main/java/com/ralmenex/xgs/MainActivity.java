/*
 * Shows one poem per page, fetched from a web endpoint. A leftward fling or a pick from the
 * favorites screen fetches another poem. Every step goes through handlerNormal: DO_GET_GWW shows
 * the loading indicator and starts doGetGww on a worker thread. That thread parses the URL-decoded
 * JSON reply into joNewVer and posts a success, error or timeout code back. On success the UI
 * thread builds a new ViewFlipper page and fills the static share strings and the sc_ fields,
 * which shareTosns and addToFavDb read later. onCreate also registers with the WeChat SDK, starts
 * MobclickAgent tracking and queues a banner ad.
 */
package com.ralmenex.xgs;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.AbstractBannerADListener;
import com.qq.e.ads.banner.BannerView;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.URLDecoder;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.ParseException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own gesture listener and WeChat event handler. Each button uses its own
 * anonymous click listener.
 */
public class MainActivity extends Activity implements GestureDetector.OnGestureListener,
		IWXAPIEventHandler, View.OnClickListener {
	/**
	 * Sent to handlerNormal when the About item is chosen; the switch has no case for 603, so the
	 * default branch takes it.
	 */
	private final int ABOUT = 603; 

	/**
	 * Codes for Message.what, queued by throwMessage. Of these, only DO_GET_ADV, DO_GET_GWW,
	 * DO_GET_GWW_SUCCESS and DO_GET_GWW_ERROR have cases in handlerNormal.
	 */
	public static final int CHECK_VERSION = 101;
	public static final int DO_VERSION = 102;
	public static final int DO_GET_GWW = 155;
	public static final int DO_GET_GWW_SUCCESS = 156;
	public static final int DO_GET_GWW_ERROR = 157;
	public static final int SHOW_TIP_REFRESH_SDCARD = 153;
	public static final int HIDE_TIP_REFRESH_SDCARD = 154;
	public static final int HIDE_TIPS = 150;
	public static final int DO_GET_ADV = 190;//获取广告
	
	public static final int TIP_DANRU_CHU = 201;//入出
	public static final int TIP_DANCHU = 202;//出
	public static final int TIP_DANRU = 203;//入
	
	/**
	 * Set from a favorites result with code 21. doGetGww sends it with the next request once, then
	 * resets it to "".
	 */
	public String clickedTopicIdMd5 = "";
	/**
	 * context指向当前对象
	 */
	public Context context;
	/**
	 * Static copy of this activity, assigned in onCreate; shareTosns uses it for its analytics
	 * event and toast.
	 */
	public static Context cc;
	/**
	 * 屏幕width
	 */
	public static int screenWidth = 0;
	/**
	 * 屏幕highth
	 */
	public static int screenHeight = 0;
	/**
	 * 诗词标题
	 */
	public static String storyTitle = "";
	public static String pppp = "";
	/**
	 * 诗词标题1
	 */
	public static String storyTitle1 = "";
	/**
	 * 诗词链接
	 */
	public static String storyUrl = "";
	/**
	 * 诗词链接适用于微信
	 */
	public static String storyUrlWeixin = "";

	/**
	 * 最终分享
	 */
	public static String editTextCommentStr = "";

	/**
	 * 微信
	 */
	public static String wx_title = "";
	/**
	 * 微信
	 */
	public static String wx_description = "";
	/**
	 * 微信
	 */
	public static String wx_text = "";

	
	private static String CONSUMER_KEY = "";
	// 登录完回调页面
	private static String REDIRECT_URL = "";
	

	/** 微信的appid */
	private static String APP_ID = "YOUR_WEIXIN_APP_ID";
	private IWXAPI api;

	
	/**
	 * Created in onCreate; onKeyDown, the handler and the fetch thread all call it, so none of
	 * them may run before onCreate.
	 */
	CommonFunction cm;
	
	/** 加载动画 */
	private LinearLayout mLoadingLayout;

	private Activity activity;
	private Typeface tf;
	
    private int [] imageID = new int [] {
        R.drawable.ic_launcher,
        R.drawable.ic_launcher,
        R.drawable.ic_launcher
    };
    /**
     * Each successful fetch appends one ScrollView page here; no code in this class removes pages.
     */
    private ViewFlipper viewFlipper = null;
    private GestureDetector gestureDetector = null;
    
    /**
     * Copied from joNewVer when a poem is shown; addToFavDb saves these. sc_topicIdMd5 stays ""
     * until the first poem arrives.
     */
    public String sc_topic = "";
    public String sc_author = "";
    public String sc_topicIdMd5 = "";
    public String sc_adddate = "";
    public String shareTextWeixin = "";
    
    private ImageButton shareMore = null;
  
    
	// 将该touch事件交给GestureDetector处理
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The detector sees the event before any child view, so a fling over the scroll view or
		// the text buttons is still caught. Normal dispatch then runs, so scrolling keeps working.
		gestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Holding Back makes the key repeat: a repeat count of 0 only shows a hint toast, while 1
		// or more finishes the activity. Every key returns false.
		cm.showLogs("-event.getRepeatCount()" + event.getRepeatCount());
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() >= 1){
			cm.printLog("-", "exit");
			cm.printLog("-", "exit");
			finish();
		}else if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 1){
			cm.printLog("-", "exit");
			cm.printLog("-", "exit");
			finish();
		}else if (keyCode == KeyEvent.KEYCODE_BACK) {
			cm.showToast("长按可退出", context, "short");
		}
		return false;
	}
    /**
     * joNewVer is written on the fetch thread and read on the UI thread after DO_GET_GWW_SUCCESS.
     * It is also stored whole as the favorite's content column.
     */
    public JSONObject joInfos = null;
    public JSONObject joNewVer = null;
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	// Group 0, item id 1 and order 1; onOptionsItemSelected matches the id 1.
    	menu.add(0, 1, 1, "关于");
    	return super.onCreateOptionsMenu(menu);
    	
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	
    	// Opens About with the push-up animation. The method returns true for every item, so the
    	// platform treats all of them as handled.
    	if(item.getItemId()==1){
    		throwMessage("handlerNormal", ABOUT);
    		Intent intent1 = new Intent();
    		//获取Intent对象
    		intent1.setClass(MainActivity.this, About.class);
    		//设置目标Activity
    		startActivityForResult(intent1, 0);
    		//启动Activity
    		overridePendingTransition(R.anim.push_up_in,R.anim.push_up_out);
    		//动画效果
    		
    		
    	}
    	return true;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
    	// About and the favorites screen are both started with request code 0, so only resultCode
    	// tells their results apart.
    	super.onActivityResult(requestCode, resultCode, data);
        System.out.println("resultCode:"+resultCode);
        // For codes 20 and 21, data and its extras are read without a null check. Code 20 only
        // prints the name; code 21 stores the chosen id and fetches that poem.
        if(20==resultCode){
        	String book=data.getExtras().getString("bookname");
        	System.out.println("book:"+book);
        }else if(21==resultCode){
        	this.clickedTopicIdMd5=data.getExtras().getString("clickedTopicIdMd5");
        	System.out.println("clickedTopicIdMd5:"+this.clickedTopicIdMd5);
        	throwMessage("handlerNormal", DO_GET_GWW);
        }
    }
    
	@Override
	protected void onResume() {
		super.onResume();
		// onResume and onPause must stay paired with MobclickAgent so it can time the session.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	
	
	
	/**
	 * Each fetch thread overwrites this shared field with its own client's parameters.
	 */
	HttpParams httpParameters = null;// 设置超时问题
	/**
	 * Reset to false before each request and set to true when a connect or read timeout is caught.
	 */
	public boolean updateTptimeout = false;
	/**
	 * Sent on timeouts; handlerNormal treats it the same way as DO_GET_GWW_ERROR.
	 */
	public final int CONNECT_TIME_OUT = 34;//超时类型
	private RelativeLayout bannerContainer;//广告容器
	private BannerView bv;//广告bv

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			MobclickAgent.onError(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 统计start
		MobclickAgent.setDebugMode(false);
		// 1000 * 60 = 60000 ms is passed as the session-continue interval.
		MobclickAgent.setSessionContinueMillis(1000 * 60);
		// 统计end
		
		this.setContentView(R.layout.main);
		// The layout must be set before any findViewById call. Both context fields must be set
		// before the queued messages run.
		this.context = this;
		cc = this;

		cm = new CommonFunction();
		
		bannerContainer = (RelativeLayout) findViewById(R.id.relativelayout_adv);
		
		tf = Typeface.createFromAsset(getAssets(),	"fonts/wdfs.ttf");
		
		mLoadingLayout = (LinearLayout) findViewById(R.id.fullscreen_loading_indicator);
        viewFlipper = (ViewFlipper)findViewById(R.id.viewflipper);
        // This activity is the listener, so the swipes it detects reach onFling.
        gestureDetector = new GestureDetector(this);
                
		// Both messages are only queued; the main looper handles them after onCreate returns, when
		// every view below is already bound.
		throwMessage("handlerNormal", DO_GET_GWW);
		throwMessage("handlerNormal", DO_GET_ADV);
      
		// Must precede regToWx, which reads APP_ID.
		APP_ID = cm.getWeiXinAppid();
		// 注册到微信
		regToWx();
		CONSUMER_KEY = cm.getWeiboAppKey();
		// 登录完回调页面
		REDIRECT_URL = cm.getWeiboREDIRECT_URL();
		
		activity=this;
		
		ImageButton btnShare = (ImageButton) findViewById(R.id.btn_share);
		btnShare.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				shareTosns(v);
			}});
		
		ImageButton btn_add_fav = (ImageButton) findViewById(R.id.btn_add_fav);
		btn_add_fav.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Saves the poem on screen using the sc_ fields from the last successful fetch.
				addToFavDb();
			}
			});
		
		ImageButton btn_more = (ImageButton) findViewById(R.id.btn_more);
		btn_more.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// MyFavActivity can answer with result code 21 and a clickedTopicIdMd5 extra;
				// onActivityResult then loads that poem.
				Intent intent = new Intent();
				// 获取Intent对象
				intent.setClass(MainActivity.this, MyFavActivity.class);
				// 设置跳转、接收的Activity
				startActivityForResult(intent, 0);
			}});
	
	}

	public void addToFavDb(){
		
		// Each tap opens the database, creates the table if missing, tries to insert the current
		// poem and closes it, all in the constructor. Before the first poem there is nothing to add.
		if (sc_topicIdMd5.equals("")) {
			return;
		}
		dao = new SQLiteDatabaseDao();
		
	}
	/**
	 * Opens favorite.db in the app's folder on external storage, the file MyFavActivity lists.
	 * The table name is joined into the SQL text, so only fixed names may be passed.
	 */
	class SQLiteDatabaseDao
	{
		public SQLiteDatabaseDao()
		{

			// Plain string concatenation, so the directory from cm must end with a path separator
			// for the file to land inside it.
			mDb = openOrCreateDatabase(cm.getAppBaseDir()+"favorite.db", SQLiteDatabase.CREATE_IF_NECESSARY, null);
			// Every favorite goes into a table named student; create and insert take the same name
			// so they stay in step.
			createTable(mDb,"student");
			insert(mDb,"student");
			mDb.close();
		}
		
		public void createTable(SQLiteDatabase mDb,String tableName)
		{
			try
			{
				// topicIdMd5 has no unique constraint, so only the lookup in insert keeps
				// duplicates out. This class never fills daoyuOrPage.
				mDb.execSQL("create table if not exists " + tableName + " (id integer primary key autoincrement, topic varchar (250) default null, author varchar(250) default null,topicIdMd5 varchar(250) default null,content text default null,daoyuOrPage varchar(250) default null,adddate datetime default null);");
			}
			catch (SQLException e)
			{
				// A failed create only shows a toast; the constructor still goes on to insert and
				// then close.
				Toast.makeText(getApplicationContext(), "数据表创建失败", Toast.LENGTH_LONG).show();
			}
		}
		
		/** 
		 * 当前诗词未收藏过时插入数据库表
		 */
		public void insert(SQLiteDatabase mDb,String tableName)
		{
			// The id is bound through ? while the table name is joined in. Reading one row is
			// enough to learn whether the poem is already saved.
			Cursor c = mDb.rawQuery("select * from "+tableName + " where topicIdMd5=?", new String[] { sc_topicIdMd5 });
			
			int i =0;
			// i can only end at 0 or 1, since moveToNext is called once.
			if (c.moveToNext()) {  
				i++;
			}
			c.close();
			if(i>=1){
				cm.showToast("这首诗已经收藏过了呢", context, "SHORT");
			}else{
				ContentValues values = new ContentValues();
				values.put("topic", sc_topic);
				values.put("author", sc_author);
				values.put("topicIdMd5", sc_topicIdMd5);
				values.put("adddate", sc_adddate);
				// String.valueOf stores the whole JSON object as text, including the translation
				// and the colour.
				values.put("content", String.valueOf(joNewVer));
				mDb.insert(tableName, null, values);
				cm.showToast("诗词收藏成功！", context, "SHORT");
			}
		}
	
	 
  
	}
	
	public void shareTosns(View v) {
		MobclickAgent.onEvent(cc, "shareToSns");
		// Both strings are set in the DO_GET_GWW_SUCCESS case, so before the first poem is shown
		// this branch only shows the toast.
		if (editTextCommentStr == "" || storyUrl == "") {
			this.cm.showToast("好像没有可分享的呢，看下一篇试试...", this.cc, "short");
		} else {
			
			System.out.println("------f32---f--" + editTextCommentStr);
			String shareTextPlain = "";
			
			if (editTextCommentStr.equals("")) {
				shareTextPlain = "" + storyTitle + storyTitle1 + storyUrl;
			} else {
				shareTextPlain = editTextCommentStr + storyUrl;
				cm.showLogs("addComment");
			}
			// With topic A and author B, shareText begins with "A by B  ", then the poem link,
			// then the suffix added below.
			String shareText = editTextCommentStr + storyUrl;
			// The text to share: comment, link, then fixed hashtags and a mention.
			shareText=shareText+" #正能量##鼓舞我#寻找鼓舞我们人生前进的那些话! @sampleuser";
			cm.showLogs("k" + shareText);
			// A chooser with no title lets the user pick any app that takes plain text;
			// startActivity is used, so no result comes back.
			startActivity(Intent.createChooser(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, shareText), null));
				} 
	}
	
	

	
	private void regToWx() {
		// 通过WXAPIFactory工厂，获得IWXAPI的实例
		api = WXAPIFactory.createWXAPI(MainActivity.this, APP_ID, true);
		// 将应用程序注册到微信
		api.registerApp(APP_ID);
		api.handleIntent(getIntent(), this);
	}
	
	
	@Override
	public void onClick(View arg0) {
		
	
	
	}
	
	@Override
	public void onReq(BaseReq arg0) {
		
	}
	
	@Override
	public void onResp(BaseResp arg0) {
		
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Swipe distance is start x minus end x, with a 120 px threshold. From 400 to 250 gives
		// 150, so the next poem is fetched; from 250 to 400 gives -150, which only logs an event.
		// Smaller horizontal moves do nothing, and the method always returns true.
		if(e1.getX()-e2.getX()>120){
			  MobclickAgent.onEvent(context, "nextGww");
			throwMessage("handlerNormal", DO_GET_GWW);
			cm.showLog("next");
        }else if(e1.getX()-e2.getX()<-120){
        	  MobclickAgent.onEvent(context, "preGww");
        	cm.showLog("pre");
        }
		return true;
	}
	@Override
	public void onLongPress(MotionEvent e) {
		
	}
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}
	@Override
	public void onShowPress(MotionEvent e) {
		
	}
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
			// Only events that no view consumed reach here, and they also reach the detector.
			return gestureDetector.onTouchEvent(event);
		
	}   
	
	
    
    
	/**
	 * mDb is assigned and closed inside the SQLiteDatabaseDao constructor, so it is open only
	 * during that call.
	 */
	SQLiteDatabaseDao dao;
    SQLiteDatabase mDb;
    
	/**
	 * Built with the no-argument Handler constructor during activity construction on the main
	 * thread, so it runs on the main looper. Worker results thus touch views only on the UI
	 * thread.
	 */
	public Handler handlerNormal = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			
			case DO_GET_ADV:
				showBannerAD();
				break;
			case DO_GET_GWW:
				// The indicator stays up until a success, error or timeout message hides it.
				mLoadingLayout.setVisibility(View.VISIBLE);
				doGetGww();
				break;
			
			case DO_GET_GWW_SUCCESS:
				mLoadingLayout.setVisibility(View.GONE);
				
				try {
					// Any missing key makes getString throw a JSONException, caught at the end of
					// this case. No page is then added, while fields set before the failed read
					// keep their new values.
					String colorString = joNewVer.getString("topicColor");
					
		            // Gives "topic by author" plus two spaces; shareTosns appends the link to it.
		            editTextCommentStr = joNewVer.getString("topic")+" by "+joNewVer.getString("author")+"  ";
		            shareTextWeixin = joNewVer.getString("topic")+" by "+joNewVer.getString("author")+"  ";
		            // Both links carry md5id and differ only in the from parameter; the Weixin one
		            // goes into shareTextWeixin.
		            storyUrl="http://www.host.example/shici/shiciShow.php?from=normal&id="+joNewVer.getString("md5id");
		            storyUrlWeixin="http://www.host.example/shici/shiciShow.php?from=mobile&id="+joNewVer.getString("md5id");
		            shareTextWeixin = shareTextWeixin+storyUrlWeixin+" 鼓舞我-寻找鼓舞我们人生前进的那些话! ";
		            
		            // The page is a ScrollView holding a centered RelativeLayout, which holds a
		            // vertical LinearLayout of non-clickable Buttons used as text blocks.
		            ScrollView scrollView = new ScrollView(MainActivity.this.context);
		            RelativeLayout rr = new RelativeLayout(MainActivity.this.context);
		            RelativeLayout.LayoutParams rrParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
		            rr.setLayoutParams(rrParams);
		            rr.setGravity(Gravity.CENTER);
		            
		            LinearLayout l = new LinearLayout(MainActivity.this.context);
		            
		            LinearLayout.LayoutParams llayparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		    	    l.setLayoutParams(llayparams);
		    	    l.setOrientation(LinearLayout.VERTICAL);
		    	    l.setPadding(10,50,10,10);//顶部需要留出50的高度
		    	    
		    	    // Height of 100 px, used only by the bottom spacer bbSplit; bbSplit1 keeps the
		    	    // LinearLayout defaults.
		    	    RelativeLayout.LayoutParams bbllparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,100);
		    	    
		            Button bbSplit = new Button(MainActivity.this.context);
					 bbSplit.setText(" ");
					 // Color ints are ARGB: 0xFAFAFA has an alpha byte of 00, so this background
					 // is fully transparent.
					 bbSplit.setBackgroundColor(0xFAFAFA);
					 bbSplit.setClickable(false);
					 bbSplit.setLayoutParams(bbllparams);
		    	     
		    	     
		            Button bbSplit1 = new Button(MainActivity.this.context);
					 bbSplit1.setText(" ");
					 bbSplit1.setBackgroundColor(0xFAFAFA);
					 bbSplit1.setClickable(false);
		    	     
		    	     sc_topic=joNewVer.getString("topic");
					sc_author=joNewVer.getString("author");	
					sc_topicIdMd5=joNewVer.getString("md5id");
					sc_adddate=joNewVer.getString("adddate");
		    	     
		            Button bbAuthor = new Button(MainActivity.this.context);
					 bbAuthor.setText(" - "+joNewVer.getString("author"));
					 bbAuthor.setTypeface(Typeface.MONOSPACE,Typeface.ITALIC);
		    	     
		    	     
		    	     Button bbTopic = new Button(MainActivity.this.context);
		    	     bbTopic.setText(joNewVer.getString("topic"));
		    	     
		    	     // Screen width minus 50 px, e.g. 1080 gives 1030. The same llparams object is
		    	     // shared by the title, author, poem and translation buttons.
		    	     int width = MainActivity.this.getResources().getDisplayMetrics().widthPixels-50;
		    	    
					 RelativeLayout.LayoutParams llparams = new RelativeLayout.LayoutParams(width,ViewGroup.LayoutParams.WRAP_CONTENT);  
					 llparams.addRule(RelativeLayout.CENTER_IN_PARENT);
					 bbTopic.setLayoutParams(llparams);  
					
					bbTopic.setTextSize(28f);
					bbTopic.setGravity(Gravity.LEFT);
					bbTopic.setTypeface(Typeface.SANS_SERIF);
					
					// Color.parseColor throws on text it cannot parse: "#336699" parses, while
					// "#12" falls back to 0xFF9D9D9D.
					try{
						bbTopic.setTextColor(Color.parseColor(colorString));
					}catch(Exception e){
						bbTopic.setTextColor(0xFF9D9D9D);
					}
					
					bbTopic.setTextColor(0xFF999999);
					bbTopic.setBackgroundColor(0xFAFAFA);
					bbTopic.setClickable(false);
					
					bbAuthor.setTextSize(18f);
					bbAuthor.setLayoutParams(llparams);
					bbAuthor.setGravity(Gravity.LEFT);
					bbAuthor.setBackgroundColor(0xFAFAFA);
					bbAuthor.setClickable(false);
					
					try{
						bbAuthor.setTextColor(Color.parseColor(colorString));
					}catch(Exception e){
						bbAuthor.setTextColor(0xFF9D9D9D);
					}

					
					Button bbShici = new Button(MainActivity.this.context);
					bbShici.setText(joNewVer.getString("content"));
					bbShici.setTypeface(Typeface.MONOSPACE,Typeface.NORMAL);
					
					bbShici.setTextSize(18f);
					bbShici.setLayoutParams(llparams);
					bbShici.setGravity(Gravity.LEFT);
					bbShici.setBackgroundColor(0xFAFAFA);
					bbShici.setClickable(false);
					 
					 // Adds 12 px of extra space between lines, with a multiplier of 1.0.
					 bbShici.setLineSpacing(12f, 1.0f);
					 
					try{
						bbShici.setTextColor(Color.parseColor(colorString));
					}catch(Exception e){
						bbShici.setTextColor(0xFF9D9D9D);
					}
					
					
					
					 //bbYicontent
					Button bbYicontent_tip = new Button(MainActivity.this.context);
					bbYicontent_tip.setText("译文");
					bbYicontent_tip.setTypeface(Typeface.MONOSPACE,Typeface.NORMAL);
					
					bbYicontent_tip.setTextSize(28f);
					bbYicontent_tip.setLayoutParams(llparams);
					bbYicontent_tip.setGravity(Gravity.LEFT);
					bbYicontent_tip.setBackgroundColor(0xFAFAFA);
					bbYicontent_tip.setClickable(false);
					
					
					bbYicontent_tip.setTextColor(0xFF9D9D9D);
					
					
					Button bbYicontent = new Button(MainActivity.this.context);
					bbYicontent.setText(joNewVer.getString("yicontent"));
					bbYicontent.setTypeface(Typeface.MONOSPACE,Typeface.NORMAL);
					
					bbYicontent.setTextSize(18f);
					bbYicontent.setLayoutParams(llparams);
					bbYicontent.setGravity(Gravity.LEFT);
					bbYicontent.setBackgroundColor(0xFAFAFA);
					bbYicontent.setClickable(false);
					
					 bbYicontent.setLineSpacing(12f, 1.0f);
					 
					try{
						bbYicontent.setTextColor(Color.parseColor(colorString));
					}catch(Exception e){
						bbYicontent.setTextColor(0xFF9D9D9D);
					}
					
		    	     // Order on screen: top spacer, title, author, poem, translation heading,
		    	     // translation text, bottom spacer.
		    	     l.addView(bbSplit1);
		    	     l.addView(bbTopic);
		    	     l.addView(bbAuthor);
		    	     l.addView(bbShici);
		    	     l.addView(bbYicontent_tip);//译文
		    	     l.addView(bbYicontent);//译文内容
		    	     
		    	     l.addView(bbSplit);//最后空一行
		    	     
		    	     l.setBackgroundColor(0xFFF3F3F3);
		    	     
		    	     rr.setBackgroundColor(0xFFF3F3F3);
					rr.addView(l);
					
		    	     scrollView.addView(rr);
		    	     MainActivity.this.viewFlipper.addView(scrollView);
		    	     
		    	     // The animations are set before showNext so that the page switch slides left.
		    	     MainActivity.this.viewFlipper.setInAnimation(AnimationUtils.loadAnimation(MainActivity.this.context,
		  	                    R.anim.push_left_in));
		  	               MainActivity.this.viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(MainActivity.this.context,
		  	                    R.anim.push_left_out));
		  	               MainActivity.this.viewFlipper.showNext();
		    	    
				} catch (JSONException e) {
					e.printStackTrace();
				}
						
				break;
			// Connect timeouts, read timeouts and all other failures end alike: the spinner is
			// hidden and a long toast is shown.
			case CONNECT_TIME_OUT:
			case DO_GET_GWW_ERROR:
				mLoadingLayout.setVisibility(View.GONE);
				cm.showToast("网络可能不通哦", context, "long");
				break;
			default:
				break;
			}
		}
	};
	
	
	// 获取http内容
	public void doGetGww()// 获取平台信息
	{
		// Networking runs off the main thread because Android does not allow network calls on it.
		// Results come back only as handler messages.
		Runnable threadSend = new Runnable() {
			@Override
			public void run() {
				String targetURL = "http://www.host.example/funny/" + "xgsGet.php";
				cm.showLog(targetURL);

				DefaultHttpClient httpclient = new DefaultHttpClient();
				// Only a connect timeout is set: 20 * 1000 = 20000 ms.
				httpParameters = httpclient.getParams();
				// 设置连接超时
				HttpConnectionParams.setConnectionTimeout(httpParameters,
						20 * 1000);
				httpclient.setParams(httpParameters);
				HttpPost httppost = new HttpPost(targetURL);
				MultipartEntity reqEntity = new MultipartEntity();
				try {
					reqEntity.addPart("from", new StringBody(
							"fromMoAndroid"));
					reqEntity.addPart("dt", new StringBody(
							"get"));
					// The chosen id goes out once and is then cleared, so later flings fetch
					// without it.
					if(!clickedTopicIdMd5.equals("")){
						reqEntity.addPart("clickedTopicIdMd5", new StringBody(
								clickedTopicIdMd5));
						clickedTopicIdMd5="";
					}
				} catch (Exception e2) {
					e2.printStackTrace();
				}
				httppost.setEntity(reqEntity);
				try {
					updateTptimeout = false;
					// Cleared before each attempt so a past timeout does not stay flagged.
					HttpResponse response = httpclient.execute(httppost);
					// 检验状态码，如果成功接收数据
					int code = response.getStatusLine().getStatusCode();
					// Any status other than 200 releases the connection and reports an error.
					if (HttpStatus.SC_OK == code) {
						HttpEntity entity = response.getEntity();
						if (entity != null) {
							try {
								cm.printLog("5555555555555555555555555",
										"camero");
								cm.printLog("4444444444444444444444444",
										"camero");
								cm.printLog("4444444444444444444444444",
										"camero");
								cm.printLog("4444444444444444444444444",
										"camero");
								cm.printLog("4444444444444444444444444",
										"camero");
								
								String inString = EntityUtils.toString(entity);
								
								// The body is URL-decoded as UTF-8 before JSON parsing, e.g.
								// "%7B%7D" becomes "{}". URLDecoder also turns a + into a space.
								inString = URLDecoder.decode(inString,"utf-8");
								
								//joNewVer
								// joNewVer is assigned before the success message is sent, so the
								// UI thread reads the new object when it handles
								// DO_GET_GWW_SUCCESS.
								joNewVer = new JSONObject(inString);
								
								throwMessage("handlerNormal", DO_GET_GWW_SUCCESS);
								
								
								
							} catch (ParseException e) {
								e.printStackTrace();
								throwMessage("handlerNormal", DO_GET_GWW_ERROR);
							} catch (Exception e) {
								e.printStackTrace();
								throwMessage("handlerNormal", DO_GET_GWW_ERROR);
							}
						}
						// Releases the connection once the body has been read.
						if (entity != null) {
							try {
								entity.consumeContent();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					} else {
						if (response.getEntity() != null) {
							response.getEntity().consumeContent();
						}
						throwMessage("handlerNormal", DO_GET_GWW_ERROR);
					}
				} catch (ConnectTimeoutException cte) {
					cte.printStackTrace();
					updateTptimeout = true;
					cm.printLog("-", "updateTptimeout1");
					throwMessage("handlerNormal", CONNECT_TIME_OUT);
				} catch (SocketTimeoutException se) {
					se.printStackTrace();
					updateTptimeout = true;
					cm.printLog("-", "updateTptimeout");
					throwMessage("handlerNormal", CONNECT_TIME_OUT);
				} catch (Exception e1) {
					e1.printStackTrace();
					throwMessage("handlerNormal", DO_GET_GWW_ERROR);
				}

			}
		};
		// Each call starts a fresh thread with its own HttpClient.
		new Thread(threadSend).start();
	}

	/**
	 * 发送handler消息 @param whichHandler 哪一个handler @param caseI 发送Case消息
	 * */
	public void throwMessage(String whichHandler, int caseI) {
		// Any other handler name is ignored. The message carries only what, and sendMessage queues
		// it, so even calls on the UI thread are handled later, not inline. Exceptions are
		// swallowed.
		if (whichHandler.equals("handlerNormal")) {
			try {
				cm.printLog("postanwser22", "");
				Message message = new Message();
				message.what = caseI;
				handlerNormal.sendMessage(message);
			} catch (Exception e) {

			}
		}

	}
	
	private void showBannerAD() {
		bannerContainer = (RelativeLayout) findViewById(R.id.relativelayout_adv);
	            // Each call creates a new BannerView and adds it to the container.
	            bv = new BannerView(this, ADSize.BANNER, "YOUR_GDT_APP_ID", "YOUR_GDT_BANNER_POS_ID");
	            // 设置广告轮播时间
	            bv.setRefresh(30);
	            bv.setADListener(new AbstractBannerADListener() {
	                @Override
	                public void onNoAD(int arg0) {
	                }
	               
	                @Override
	                public void onADReceiv() {
	                }
	            });
	            bannerContainer.addView(bv);
	            // 调用loadAD
	            bv.loadAD();
	}
	
	
}
