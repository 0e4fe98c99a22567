/*
 * Shows the guide layout and routes its start button to onClick. onClick starts the tab screen and
 * finishes the guide, so the guide leaves the back stack.
 */
package com.landania.tabdemo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.landania.yingyuemeiwen.R;

/**
 * First-run guide; its start button opens the tab screen.
 */
public class GuideActivity extends Activity implements View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide);
		findViewById(R.id.guide_start).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		startActivity(new Intent(this, MainTabActivity.class));
		finish();
	}
}
