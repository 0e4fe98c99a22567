package com.landania.tabdemo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.landania.yingyuemeiwen.R;

/**
 * Welcome screen of later runs; it opens the tab screen after a short wait.
 */
public class WelecomeActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welecome);
		// Opens the tab screen 2000 ms after creation, then finishes so back does not return here.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				startActivity(new Intent(WelecomeActivity.this, MainTabActivity.class));
				finish();
			}
		}, 2000);
	}
}
