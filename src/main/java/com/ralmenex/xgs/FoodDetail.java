package com.ralmenex.xgs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows a favourite poem from the JSON kept with it (extra QiAlldata) and opens AddPinglun to
 * comment on it.
 */
public class FoodDetail extends Activity {
	CommonFunction cm;
	String sc_topic = "", sc_id = "", sc_topicIdMd5 = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.food_detail);
		cm = new CommonFunction();
		sc_topicIdMd5 = getIntent().getStringExtra("md5id");
		try {
			JSONObject jo = new JSONObject(getIntent().getStringExtra("QiAlldata"));
			sc_topic = jo.getString("topic");
			sc_id = jo.getString("id");
			((TextView) findViewById(R.id.topic)).setText(sc_topic);
			((TextView) findViewById(R.id.author)).setText(" - " + jo.getString("author"));
			((TextView) findViewById(R.id.content)).setText(jo.getString("content"));
			((TextView) findViewById(R.id.yicontent)).setText("译文\n" + jo.getString("yicontent"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		findViewById(R.id.btn_pinglun).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(FoodDetail.this, AddPinglun.class);
				intent.putExtra("sc_topic", sc_topic);
				intent.putExtra("sc_id", sc_id);
				intent.putExtra("sc_topicIdMd5", sc_topicIdMd5);
				startActivityForResult(intent, 0);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// AddPinglun answers 1001 with tipStr set after a comment is posted, empty otherwise.
		if (resultCode == 1001 && !"".equals(data.getStringExtra("tipStr"))) {
			cm.showToast(data.getStringExtra("tipStr"), this, "short");
		}
	}
}
