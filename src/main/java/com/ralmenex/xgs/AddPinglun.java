/*
 * Collects a comment on a topic and posts it to a server. onCreate reads sc_topic, sc_topicIdMd5
 * and sc_id from the launching intent and prefills the nickname from CommonFunction. It also opens
 * the shared database held on SplashFace if that is unset. Releasing the save button runs
 * addNewNote, which validates the fields, saves the nickname, and sends a multipart POST on a new
 * thread. The Back key, the back button and a successful submit all return result 1001 with
 * reloadPinglun set to 1 and the current tipStr.
 */
package com.ralmenex.xgs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.AbstractBannerADListener;
import com.qq.e.ads.banner.BannerView;
import com.umeng.analytics.MobclickAgent;

import java.net.SocketTimeoutException;
import java.util.Calendar;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class AddPinglun extends Activity implements View.OnClickListener,
		View.OnTouchListener {
	/**
	 * This is the what code sent to handlerNormal when the POST times out while connecting or
	 * reading.
	 */
	public static final int CONNECT_TIME_OUT = 192;
    public Context context;
    /**
     * Static reference to the current instance, set in onCreate and used as the Context for the
     * success toast.
     */
    public  static Context cc;
	public static ProgressBar pb1;
	//banner广告
	private RelativeLayout bannerContainer;
	public ImageButton btn_back;
	public Button btn_save, ib_del;
	public EditText etMemoShow, etNiCheng;
	public Button buttonDateShow;
	private BannerView bv;

	String m_id = "", m_money = "", m_Month = "", m_Year = "", m_class = "",
			m_memos = "", m_date = "",tipStr="",m_exportType="";

	CommonFunction cm;
    /**
     * These are filled from the launching intent in onCreate. sc_id is sent as topic_id and
     * sc_topicIdMd5 as pppp in the POST.
     */
    public String sc_topic="0",sc_id="",sc_topicIdMd5="";
	private static final int DATE_DIALOG = 0, TIME_DIALOG = 1;
	private WebView wvDetailBody;
	public String resultCodeX="0";
	private RelativeLayout adContainer = null;
	String yq = "0", mq = "0", dq = "0";
	private int getNewDate = 0;
	private Calendar ca = null;
	public JSONObject joInfos = null;
	public JSONObject joNewVer = null;
	
	/**
	 * This handler never calls super, so no key reaches the superclass handling, and it returns
	 * false for every key, Back included.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		System.out.println("KeyEvent.KEYCODE_BACK+4");
		System.out.println("keyCode+" + keyCode);
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			Intent aintent = new Intent(AddPinglun.this, FoodDetail.class);
			//返回上一页面，并通知其刷新评论
			aintent.putExtra("reloadPinglun", 1);
			aintent.putExtra("tipStr", tipStr);
			AddPinglun.this.setResult(1001, aintent);
			AddPinglun.this.finish();
			overridePendingTransition(R.anim.s_in_left, R.anim.s_out_right);
		}
		return false;
	}
	/**
	 * Builds the same result as the Back key. tipStr holds the success text only after addNewNote
	 * has started a send.
	 */
	public void backToParent(){
		Intent aintent = new Intent(AddPinglun.this, FoodDetail.class);
		//返回上一页面，并通知其刷新评论
		aintent.putExtra("reloadPinglun", 1);
		aintent.putExtra("tipStr", tipStr);
		AddPinglun.this.setResult(1001, aintent);
		AddPinglun.this.finish();
		overridePendingTransition(R.anim.s_in_left, R.anim.s_out_right);
		AddPinglun.this.finish();		
	}
	/**
	 * Adds a banner ad view to relativelayout_adv and starts loading it. The listener overrides
	 * both callbacks with empty bodies, so ad outcomes change nothing on this screen.
	 */
	private void showBannerAD(){
        // 获取广告布局容器
        bannerContainer = (RelativeLayout) this.findViewById(R.id.relativelayout_adv);
        bv= new BannerView(this, ADSize.BANNER, "YOUR_GDT_APP_ID", "YOUR_GDT_BANNER_POS_ID");
        // 设置广告轮播时长为30s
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
        bv.loadAD();
	}

	@SuppressLint("SetJavaScriptEnabled")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_pinglun);
		context = this;
		cc=  this;
		cm = new CommonFunction();
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		// Acts on ACTION_UP only and returns false, so the button's own touch handling still runs.
		btn_back.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View arg0, MotionEvent arg1) {
				switch (arg1.getAction()) {
				case MotionEvent.ACTION_UP:
					backToParent();
					break;
				}
				return false;
			}
		});
		ib_del = (Button) findViewById(R.id.ib_del);
		// Swaps the background color on press and release to give a pressed look. The button is
		// set GONE later in onCreate.
		ib_del.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View arg0, MotionEvent arg1) {
				switch (arg1.getAction()) {
				case MotionEvent.ACTION_DOWN:
					ib_del.setBackgroundColor(getResources().getColor(
							R.color.pressed_button_down_blue1));
					break;
				case MotionEvent.ACTION_UP:
					ib_del.setBackgroundColor(getResources().getColor(
							R.color.pressed_button_up_blue1));
					break;
				}
				return false;
			}
		});
		
		
		btn_save = (Button) findViewById(R.id.btn_save);
		// Submitting happens when the finger is lifted. Returning false lets the button's normal
		// touch handling run as well.
		btn_save.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View arg0, MotionEvent arg1) {
				switch (arg1.getAction()) {
				case MotionEvent.ACTION_UP:
					addNewNote();
					break;
				}
				return false;
			}
		});
		
		// Opens the database held in SplashFace's static fields when this screen is reached with
		// either of them unset.
		if (SplashFace.db == null || SplashFace.dbb == null) {
			SplashFace.db = new DBHelper(this);
			SplashFace.dbb = SplashFace.db.getDb();
		}
		
		
        // The caller must supply all three string extras. getStringExtra returns null for an
        // absent extra, and the toString call then throws.
        sc_topic = getIntent().getStringExtra("sc_topic").toString();
        sc_topicIdMd5 = getIntent().getStringExtra("sc_topicIdMd5").toString();//topic的签名
        sc_id = getIntent().getStringExtra("sc_id").toString();//topic ID
		
		ib_del.setVisibility(View.GONE);//去掉删除按钮

		
		//增加banner广告
		showBannerAD();

		etNiCheng = (EditText) findViewById(R.id.etNiCheng);
		etMemoShow = (EditText) findViewById(R.id.etMemoShow); 
		
		// A non-empty nickname from getAnonymousNickname is prefilled and focus moves to the
		// comment field. An empty one leaves focus where the layout puts it.
		String nickname=cm.getAnonymousNickname();
		etNiCheng.setText(nickname);
	    if (!nickname.equals("")) {
	    	etMemoShow.requestFocus();
	    }
			
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_back:

			break;
		}
	}


	/******************
	 * 新增数据
	 ********************************************************************/

	public void throwMessage(String whichHandler, int caseI, Object obj) {
		// Only the name handlerNormal is recognized, and any other name drops the message. It is
		// called from the send thread, which works because sendMessage queues the message on the
		// looper the handler was created on.
		if (whichHandler.equals("handlerNormal")) {
			try {
				cm.printLog("postanwser22", "");
				Message message = new Message();
				message.what = caseI;
				message.obj = obj;
				handlerNormal.sendMessage(message);
			} catch (Exception e) {

			}
		}

	}

	/**
	 * This is created as a field while the activity is constructed on the main thread, so its
	 * messages are handled there.
	 */
	public Handler handlerNormal = new Handler() {
		public void handleMessage(Message message) {
			switch (message.what) {
			}
		}
	};

	/**
	 * The checks run in order and stop at the first failure. The trimmed comment must be longer
	 * than 4 characters (5 passes, 4 shows a toast). The trimmed nickname needs at least 2
	 * characters, and saveAnonymousNickname must not return error. Only after all three pass is
	 * the POST started.
	 */
	public void addNewNote() {
		// 必须要大于4个字
		if (etMemoShow.getText().toString().trim().length() <= 4) {
			cm.showToast("感想的字数少了些哦", context, "short");
		} else if (etNiCheng.getText().toString().trim().length() < 2) {
			cm.showToast("要输入一个昵称或者姓名呢", context, "short");
		}else if (cm.saveAnonymousNickname(etNiCheng.getText().toString().trim())
				.equals("error")) {
			cm.showToast("昵称里是不是有空格等特殊字符了呢", context, "short");
	
		} else {
			// 传输到服务器
			Runnable threadSend = new Runnable() {
				// Runs on its own thread because Android does not allow network calls on the main
				// thread. The connect timeout is 20000 ms.
				public void run() {
					String targetURL =  "http://www.xgs-server.example/funny/" ;
					targetURL = targetURL +  "xgsGet.php" ;
					DefaultHttpClient httpclient = new DefaultHttpClient();
					httpParameters = httpclient.getParams();
					HttpConnectionParams.setConnectionTimeout(httpParameters,
							20000);
					httpclient.setParams(httpParameters);
					HttpPost httppost = new HttpPost(targetURL);
					// 多方发送
					MultipartEntity reqEntity = new MultipartEntity();
					try {
						cm.showLogs("nickname--"+new StringBody(etMemoShow.getText().toString().trim()));
						reqEntity.addPart("from", new StringBody("fromMoAndroid"));
						reqEntity.addPart("dt", new StringBody("addPinglun"));
						reqEntity.addPart("topic_id", new StringBody(sc_id));
						// The comment and the nickname are turned into UTF-8 bytes and then Base64
						// text before being added. Base64.DEFAULT wraps lines and ends the text
						// with a newline.
						byte[] contentBytes= Base64.encode(etMemoShow.getText().toString().getBytes("utf-8"), Base64.DEFAULT);
						String contentBase64= new String(contentBytes,"utf-8");
						reqEntity.addPart("content", new StringBody(contentBase64));
						byte[] nicknameBytes= Base64.encode(etNiCheng.getText().toString().getBytes("utf-8"), Base64.DEFAULT);
						String nicknameBase64= new String(nicknameBytes,"utf-8");
						reqEntity.addPart("dttttUser", new StringBody(nicknameBase64));
						reqEntity.addPart("pppp", new StringBody(sc_topicIdMd5));

					} catch (Exception e1) {
						// A failure while building the parts is only printed. The request is still
						// sent with whatever parts were added before it.
						e1.printStackTrace();
					}
					httppost
							.setEntity(reqEntity);
					String result = "";
					try {

						updateTptimeout = false;
						HttpResponse response = httpclient.execute(httppost);
						int statusCode = response.getStatusLine()
								.getStatusCode();
						// Only a 200 reply with a body is read into result, which is then only
						// logged. Any other status leaves result empty.
						if (HttpStatus.SC_OK == statusCode) {
							HttpEntity resEntity = response.getEntity();
							if (resEntity != null) {
								result = EntityUtils.toString(resEntity);
								cm.showLogs("findKey6" + result);
							}
						}
					} catch (ConnectTimeoutException e) {
						e.printStackTrace();
						updateTptimeout = true;
						cm.printLog("-", "updateTptimeout1");
						throwMessage("handlerNormal", CONNECT_TIME_OUT, "");
					} catch (SocketTimeoutException e) {
						e.printStackTrace();
						updateTptimeout = true;
						cm.printLog("-", "updateTptimeout");
						throwMessage("handlerNormal", CONNECT_TIME_OUT, "");
					} catch (Exception e) {
						e.printStackTrace();
					}
					// This is reached after success and after every caught exception, so the
					// client's connections are released in each case.
					httpclient.getConnectionManager().shutdown();
				}
			};
			// The activity does not wait for this thread. The analytics event, success text and
			// return to the caller happen at once, whatever the server answers later.
			Thread thread = new Thread(threadSend);
			thread.start();


			 
			
				MobclickAgent.onEvent(context, "saveNoteNEW");
				 

			// tipStr is set before backToParent so that the result it sends carries the success
			// text.
			tipStr = "评论成功";
			cm.showToast("评论成功", cc, "short");
			backToParent();
			finish();
		}

	}

	/**
	 * Each send thread overwrites this with its own client's parameters before setting the connect
	 * timeout.
	 */
	public HttpParams httpParameters = null;
	/**
	 * Reset to false at the start of each request and set to true by either timeout branch in the
	 * send thread.
	 */
	public boolean updateTptimeout = false;

	@Override
	public boolean onTouch(View arg0, MotionEvent arg1) {
		return false;
	}

}
