/*
 * Startup router that opens the guide when the first-run flag is set, and the welcome screen
 * otherwise. MainTabActivity clears that flag.
 */
package com.landania.tabdemo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.landania.tabdemo.pre.Preference;
import com.landania.yingyuemeiwen.R;

public class FirstActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ptr_webview);
		boolean isFirst = Preference.getInstance(this).getIsFirst_insert();
		if (isFirst) {
			startActivity(new Intent(FirstActivity.this, GuideActivity.class));
		} else {
			startActivity(new Intent(FirstActivity.this,WelecomeActivity.class));
		}
		// Finishing removes this router from the back stack, so back from the next screen does not
		// return here.
		finish();
	}

}
