/*
 * Base class for the web tab screens. It holds the top-bar views, the back-history list, the
 * last-refresh time and the save dialog, which showTop sets up and subclasses fill in. Its onClick
 * only finishes on back, and showToast and callPhone wrap a toast and a dial intent.
 */
package com.landania.tabdemo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.landania.tabdemo.widget.ConnectDialog;
import com.landania.yingyuemeiwen.R;

import java.util.ArrayList;

public class BaseActivity extends Activity implements View.OnClickListener {
	protected Button btn_next;
	protected Button btn_share;
	protected Button backBtn;
	protected TextView topTitel;
	protected ImageView no_wifi;
	protected ProgressDialog progressDialog;
	/**
	 * 0 means no refresh has happened yet; subclasses set it on their first pull.
	 */
	protected long lastTime = 0;
	/**
	 * Prefix that marks a link as a phone number.
	 */
	protected String telString="tel:";
	/**
	 * History of visited URLs; subclasses keep their home URL as its first entry.
	 */
	protected ArrayList<String> arrayListUrl = new ArrayList<String>();
	protected ProgressBar progressBar;
	protected ConnectDialog collectionDialog;

	/**
	 * Must follow setContentView, since it looks up btn_back and top_title. A null title falls
	 * back to app_name. isVisible can only show the back button, so false leaves its layout
	 * visibility, and a null Boolean throws on unboxing.
	 */
	protected void showTop(String titleStr, Boolean isVisible) {
		collectionDialog=new ConnectDialog(BaseActivity.this);
		backBtn = (Button) findViewById(R.id.btn_back);
		topTitel = (TextView) findViewById(R.id.top_title);
		if (titleStr == null) {
			titleStr = getString(R.string.app_name);
		}
		topTitel.setText(titleStr);
		backBtn.setOnClickListener(this);
		if (isVisible) {
			backBtn.setVisibility(View.VISIBLE);
		}
	}

	public void initView() {
		progressDialog = ProgressDialog.show(this, "正在处理信息", "请耐心等待...");
		progressDialog.setCanceledOnTouchOutside(true);
		progressDialog.dismiss();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			BaseActivity.this.finish();
			break;
		default:
			break;
		}
	}

	/** Safe to call from a worker thread: the toast is shown on the UI thread. */
	public void showToast(final String message) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(BaseActivity.this, message, Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	protected void callPhone(String phoneString){//电话调用
		// The dial action opens the dialer with the number filled in from the tel: URI; it does
		// not place the call.
		Intent intent = new Intent("android.intent.action.DIAL",Uri.parse(phoneString));
		startActivity(intent);
	}
}
