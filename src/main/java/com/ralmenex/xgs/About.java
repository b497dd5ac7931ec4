/*
 * Shows a static about screen. Tapping anywhere on its root layout or pressing Back closes it
 * through backToMain, which hands MainActivity an OK result with an empty txt extra and plays a
 * slide animation. A help button shows a long toast through CommonFunction.
 */
package com.ralmenex.xgs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

public class About extends Activity {
	CommonFunction cm;
    private Context cc;
	/**
	 * 捕获返回键事件
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			backToMain();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);
        cm=new CommonFunction();
        // cc keeps the activity so the click listener below can pass it to showToast as the
        // Context.
        cc=this;
        
        RelativeLayout rr = (RelativeLayout) findViewById(R.id.about);
        rr.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	backToMain();
            }
        });
        
        Button littleHelp = (Button) findViewById(R.id.littleHelp);
        littleHelp.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	cm.showToast("品古韵诗词，犹如一杯美酒！", cc,"long");
            }
        });
        
	}
	
	/**
	 * 关闭当前页面，将结果返回MainActivity
	 */
	public void backToMain(){
		Intent intent = new Intent();    
		intent.setClass(About.this, MainActivity.class);
		Bundle b = new Bundle();
		b.putString("txt", "");
		intent.putExtras(b);  
		About.this.setResult(RESULT_OK, intent);
		About.this.finish();  
		// This is called after finish so that the exit uses these two animations instead of the
		// default transition.
		overridePendingTransition(R.anim.push_up_out1, R.anim.push_up_in1);	
	}
	
}
