/*
 * Shows the home site in a pull-to-refresh WebView and turns link taps into separate screens.
 * SampleWebViewClient sends tel: links to the dialer and loads links containing urlString in
 * place. Any other link is recorded in arrayListUrl and currectUrl and passed to myHandler, whose
 * worker thread downloads the page, cuts its title into currectTitle and starts URLActivity.
 * onClick reads the same currectUrl, currectTitle and history list to retry a failed load, step
 * back, share, or save a record through DBApi. showTop must run after setContentView because it
 * looks up the top-bar views.
 */
package com.landania.tabdemo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.landania.tabdemo.db.DBApi;
import com.landania.tabdemo.domain.Record;
import com.landania.tabdemo.widget.NetWorkUtil;
import com.landania.yingyuemeiwen.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.handmark.pulltorefresh.library.util.LibraryUtil;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.util.ByteArrayBuffer;

public class AActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<WebView> {
	PullToRefreshWebView mPullRefreshWebView;
	WebView mWebView;
	/**
	 * Filled in onCreate from TelephonyManager.getDeviceId; being static, every instance
	 * overwrites the same value.
	 */
	public static String imei;
	/**
	 * Used as a substring test: any URL containing it counts as part of the home site, loads in
	 * this WebView, and resets the history when back reaches it.
	 */
	static String urlString = Constants.URL_HOME;
	String mainUrl = urlString;
	/**
	 * The page that the share and save buttons act on; it starts as mainUrl and is changed by link
	 * taps and by back.
	 */
	String currectUrl = "";
	/**
	 * Written by the download thread; it stays empty until a title has been fetched, so sharing or
	 * saving before then uses an empty title.
	 */
	String currectTitle = "";
	private View wait_layout;
	DBApi dbApi;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ptr_webview);
		showTop("音乐美图美文", false);
		btn_next = (Button) findViewById(R.id.btn_next);
		btn_next.setOnClickListener(this);
		btn_share = (Button) findViewById(R.id.btn_share);
		btn_share.setOnClickListener(this);
		dbApi = DBApi.getInstance(AActivity.this);
		mPullRefreshWebView = (PullToRefreshWebView) findViewById(R.id.pull_refresh_webview);
		// Only a pull from the top starts a refresh, which calls onRefresh.
		mPullRefreshWebView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mWebView = mPullRefreshWebView.getRefreshableView();
		wait_layout = findViewById(R.id.wait_layout);
		progressBar = (ProgressBar) findViewById(R.id.progress);
		no_wifi = (ImageView) findViewById(R.id.no_wifi);
		no_wifi.setOnClickListener(this);
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		imei = telephonyManager.getDeviceId();
		currectUrl = mainUrl;
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebViewClient(new SampleWebViewClient());
		mWebView.loadUrl(mainUrl);
		// The WebView starts loading while it is hidden behind wait_layout; a posted runnable
		// reveals it later.
		wait_layout.setVisibility(View.VISIBLE);
		mPullRefreshWebView.setVisibility(View.GONE);
		mPullRefreshWebView.setOnRefreshListener(this);
		// Seeds the history with the home page, the base entry that back falls back to.
		arrayListUrl.add(mainUrl);
		// Without a network the no_wifi image is shown, and tapping it retries through onClick.
		// With a network the page is revealed after a fixed 2 s, whether or not it has finished
		// loading.
		if (NetWorkUtil.netWorkIsAvailable(this) == Constants.NET_NONE) {
			no_wifi.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
		} else {
			// Runnables posted to myHandler run as they are and never reach handleMessage, so they
			// do not start a download.
			myHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					wait_layout.setVisibility(View.GONE);
					mPullRefreshWebView.setVisibility(View.VISIBLE);
				}
			}, 2000);
		}
	}

	/**
	 * Any message, whatever its what value, downloads the link it carries on a new thread and opens
	 * it in URLActivity, so a later link click does not change which page gets fetched.
	 */
	Handler myHandler = new Handler() {
		// A no-argument Handler runs on the thread that created it, here the UI thread, so the
		// network read is moved onto a worker thread.
		public void handleMessage(Message msg) {
			final String link = (String) msg.obj;
			Thread thread = new Thread(new Runnable() {// 在线程中下载网页以取得标题

						@Override
						public void run() {
							try {
								URL uri = new URL(link);
								URLConnection ucon = uri.openConnection();
								InputStream is = ucon.getInputStream();
								BufferedInputStream bis = new BufferedInputStream(is);
								// The buffer starts at 100 bytes and grows as each byte is
								// appended, until read returns -1 at end of stream.
								ByteArrayBuffer baf = new ByteArrayBuffer(100);
								int current = 0;
								try {
									while ((current = bis.read()) != -1) {
										baf.append((byte) current);
									}
								} finally {
									// Closing in finally releases the stream even when a read
									// throws.
									bis.close();
								}
								// The whole body is decoded as UTF-8, whatever charset the page
								// declares.
								String data = new String(baf.toByteArray(), "utf-8");
								// If the page has no "<title>" or "</title>", or they come in the
								// wrong order, this or substring throws. The catch below then shows a
								// toast, and URLActivity is never opened for that link.
								if (data.indexOf("<title>") < 0) throw new IOException("no <title>");
								// Example: for "<html><title>Hi</title>", "<title>" starts at 6,
								// so the text begins at 6 + 7 = 13; "</title>" starts at 15, and
								// substring(13, 15) gives "Hi". The tags are matched
								// case-sensitively, so "<TITLE>" counts as missing.
								currectTitle = data.substring(data.indexOf("<title>") + "<title>".length(), data
										.indexOf("</title>"));
								// URLActivity gets the link as showUrl, the extracted title as
								// showTitle, and isShow set to true.
								startActivity(new Intent(AActivity.this, URLActivity.class).putExtra("showUrl", link).putExtra(
										"showTitle", currectTitle).putExtra("isShow", true));
								overridePendingTransition(R.anim.translate_in, R.anim.translate_out_right);
								System.out.println("--->   " + currectTitle);
							} catch (Exception e) {
								e.printStackTrace();
								// showToast posts to the UI thread, which matters because this
								// runs on the worker.
								showToast("网页打开失败");
							}
						}
					});
			thread.start();
		}
	};

	/**
	 * Overrides BaseActivity.onClick, so btn_back walks the history here instead of finishing the
	 * activity.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.no_wifi:
			if (NetWorkUtil.netWorkIsAvailable(this) == Constants.NET_NONE) {
				showToast("请先检查网络！");
				return;
			}
			progressBar.setVisibility(View.VISIBLE);
			no_wifi.setVisibility(View.GONE);
			myHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					wait_layout.setVisibility(View.GONE);
					mPullRefreshWebView.setVisibility(View.VISIBLE);
				}
			}, 2000);
			// Retries the page that was current when loading failed, not always the home page.
			mWebView.loadUrl(currectUrl);
			System.out.println("--->   " + currectUrl);
			break;
		case R.id.btn_back:
			String backUrlString = "";
			// Steps back by loading the second-to-last entry and removing that entry, not the last
			// one. Example: [home, X, Y] loads X and leaves [home, Y]. The next back loads home
			// and leaves [Y], and the reset below turns that into [home].
			if (arrayListUrl.size() <= 1) {// 返回到主页
				backUrlString = mainUrl;
			} else {
				backUrlString = arrayListUrl.get(arrayListUrl.size() - 2);
				arrayListUrl.remove(arrayListUrl.size() - 2);// 移除上一个
			}
			mWebView.loadUrl(backUrlString);
			currectUrl = backUrlString;
			// Landing on any URL that contains urlString resets the history to the home page
			// alone, then hides back, save and share after 1 s.
			if (currectUrl.contains(urlString)) {
				arrayListUrl.clear();// 清空
				arrayListUrl.add(mainUrl);
				myHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						backBtn.setVisibility(View.GONE);
						btn_next.setVisibility(View.GONE);
						btn_share.setVisibility(View.GONE);
					}
				}, 1000);
			}
			break;
		case R.id.btn_share:// 分享
			sharePage();
			break;
		case R.id.btn_next:
			// Duplicates are checked by title alone, so a different page with the same title is
			// reported as already saved. The dialog closes after 3 s either way.
			Record record = new Record(currectTitle, currectUrl);
			if (!dbApi.isHasRecord(currectTitle)) {
				dbApi.insertRecord(record);
				collectionDialog.showCollectionSucess();
				myHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						collectionDialog.dismiss();
					}
				}, 3000);
			} else {
				System.out.println("33333");
				collectionDialog.showCollectionFail();
				myHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						collectionDialog.dismiss();
					}
				}, 3000);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Shares the title and URL on two lines as plain text, through a chooser titled with the
	 * activity title.
	 */
	private void sharePage() {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
		intent.putExtra(Intent.EXTRA_TEXT, currectTitle + "\n" + currectUrl);
		startActivity(Intent.createChooser(intent, getTitle()));
	}

	/**
	 * Returning true for every URL stops the WebView from navigating by itself; only the last
	 * branch loads a page here.
	 */
	private class SampleWebViewClient extends WebViewClient {// 解决网页的所有链接都跳转到手机的浏览器了
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			System.out.println("url--->   " + url);
			// The tel: test comes first and matches anywhere in the URL, so such a link dials even
			// if it also contains urlString.
			if (url.contains(telString)) {
				callPhone(url);
			} else if (!url.contains(urlString)) {
				currectUrl = url;
				// A revisited URL keeps its old place in the history rather than moving to the
				// end.
				if (!arrayListUrl.contains(currectUrl)) {// 如果list中含有了该url，那么就不用加入了
					arrayListUrl.add(currectUrl);
				}
				// Hands the URL to myHandler as the message object.
				myHandler.obtainMessage(0, currectUrl).sendToTarget();
			} else {
				view.loadUrl(url);
			}
			return true;
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<WebView> refreshView) {
		// On the first pull lastTime is 0, so it is set to now. The labels show the time of the
		// previous refresh, and lastTime then moves to now for the next pull.
		if (lastTime == 0) {
			lastTime = System.currentTimeMillis();
		}
		mWebView.loadUrl(mainUrl);
		refreshView.setPullLabel("下拉刷新...\n上一次更新：" + LibraryUtil.currentTime(lastTime));
		refreshView.setRefreshingLabel("正在载入...\n上一次更新：" + LibraryUtil.currentTime(lastTime));
		refreshView.setReleaseLabel("放开以刷新...\n上一次更新：" + LibraryUtil.currentTime(lastTime));
		lastTime = System.currentTimeMillis();
	}

	// 处理返回键-------------------------------
	private long mExitTime;

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// mExitTime starts at 0, so the first press always shows the toast, and a second press
			// within 2000 ms kills the process. Returning true keeps the default back action from
			// finishing the activity.
			if ((System.currentTimeMillis() - mExitTime) > 2000) {
				mExitTime = System.currentTimeMillis();
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			} else {
				android.os.Process.killProcess(android.os.Process.myPid());
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
