/*
 * Backs the "more" tab, which MainTabActivity loads as MORE_TAB. onCreate binds eight entries and
 * one dialog, and onClick routes each tap by view id. A tap can open the bookmarks screen, a share
 * chooser, a timed dialog sequence, a web page in URLActivity, or the app's store listing. All
 * delayed steps run through one Handler on the main thread. onKeyDown turns the back key into a
 * press-twice-to-exit gesture that ends the whole process.
 */
package com.landania.tabdemo;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.landania.tabdemo.widget.ConnectDialog;
import com.landania.yingyuemeiwen.R;

public class EActivity extends BaseActivity {
	/**
	 * Each entry registers this activity as its click listener, so onClick tells them apart only
	 * by view id.
	 */
	TextView more_01, more_02, more_03, more_04, more_05, more_06, more_07,
			more_08;
	/**
	 * One dialog instance serves both the clear flow and the update flow; each step dismisses it
	 * before showing the next state.
	 */
	protected ConnectDialog dialog;
	/**
	 * Time of the last back press that showed the exit toast. It starts at 0, so the first press
	 * always falls in the toast branch.
	 */
	private long mExitTime;
	/**
	 * Built during construction on the main thread, so every runnable posted here runs on the UI
	 * thread.
	 */
	private Handler mHandler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more);
		showTop("更多", false);
		more_01 = (TextView) findViewById(R.id.more_01);
		more_01.setOnClickListener(this);
		more_02 = (TextView) findViewById(R.id.more_02);
		more_02.setOnClickListener(this);
		more_03 = (TextView) findViewById(R.id.more_03);
		more_03.setOnClickListener(this);
		more_04 = (TextView) findViewById(R.id.more_04);
		more_04.setOnClickListener(this);
		more_05 = (TextView) findViewById(R.id.more_05);
		more_05.setOnClickListener(this);
		more_06 = (TextView) findViewById(R.id.more_06);
		more_06.setOnClickListener(this);
		more_07 = (TextView) findViewById(R.id.more_07);
		more_07.setOnClickListener(this);
		more_08 = (TextView) findViewById(R.id.more_08);
		more_08.setOnClickListener(this);
		// Created last, so it exists before any click on the entries above can reach onClick.
		dialog = new ConnectDialog(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.more_01:
			startActivity(new Intent(this, CollectionActivity.class));
			break;
		case R.id.more_02:
			shareApp();
			break;
		case R.id.more_03:
			// Purely timed: the clear dialog shows at 0 ms, is replaced by the OK dialog at 2000
			// ms, and closes at 5000 ms.
			dialog.showClear();
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					dialog.dismiss();
					dialog.showClearOK();
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							dialog.dismiss();
						}
					}, 3000);
				}
			}, 2000);
			break;
		case R.id.more_04:
			dialog.showUpdate();
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					dialog.dismiss();
					dialog.showUpdateOK();
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							dialog.dismiss();
						}
					}, 3000);
				}
			}, 2000);
			break;
		case R.id.more_05:
			// Only showUrl and showTitle are passed. URLActivity then reads isShow as false, so it
			// shows no "more" button and its back button simply finishes.
			startActivity(new Intent(this, URLActivity.class).putExtra(
					"showUrl", Constants.URL_KEHUREXIAN).putExtra("showTitle",
					"客服热线"));
			break;
		case R.id.more_06:
			startActivity(new Intent(this, URLActivity.class).putExtra(
					"showUrl", Constants.URL_ABOUTUS).putExtra("showTitle",
					"关于我们"));
			break;
		case R.id.more_07:
			startActivity(new Intent(this, URLActivity.class).putExtra(
					"showUrl", Constants.URL_YIJIAN).putExtra("showTitle",
					"意见反馈"));
			break;
		case R.id.more_08:
			Uri uri = Uri.parse("market://details?id=" + getPackageName());
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			// The market URI needs a store app to handle it; with none installed, a toast says so.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				showToast("未找到应用市场");
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Sends fixed plain text through a chooser titled with this activity's title, so the user
	 * picks the target app.
	 */
	private void shareApp() {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
		intent.putExtra(Intent.EXTRA_TEXT, "更多精彩尽在音乐美图美文客户端 \n ");
		startActivity(Intent.createChooser(intent, getTitle()));
	}

	/**
	 * Example: mExitTime 0, a press at 10000 ms gives 10000 > 2000, so a toast shows and 10000 is
	 * stored. A press at 11500 gives 1500, so the process is killed. A press at 12500 instead
	 * would give 2500 and toast again.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if ((System.currentTimeMillis() - mExitTime) > 2000) {
				mExitTime = System.currentTimeMillis();
				Toast.makeText(EActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT)
						.show();
			} else {
				Process.killProcess(Process.myPid());
			}
			// Consuming the back key keeps the default handling from finishing the activity.
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
}
