/*
 * Lists the category site from Constants.URL_FENLEI in a pull-to-refresh WebView. tel: links dial
 * and links containing urlString load in place. Other links go into arrayListUrl and currectUrl
 * and on to myHandler, whose worker thread fetches the page, takes its title and opens
 * URLActivity. onClick uses that shared state to retry, go back, share or save a record. A retry
 * always reloads mainUrl, and no timed dismiss of the save dialog is scheduled.
 */
package com.landania.tabdemo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

public class BActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<WebView> {
	PullToRefreshWebView mPullRefreshWebView;
	WebView mWebView;
	/**
	 * Any URL containing this string counts as part of the category site.
	 */
	static String urlString = Constants.URL_FENLEI;
	String mainUrl = urlString;
	/**
	 * Target of share and save; set by link taps and by back.
	 */
	String currectUrl = "";
	/**
	 * Set only by the download thread, and empty until the first title arrives.
	 */
	String currectTitle = "";
	private View wait_layout;
	DBApi dbApi;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ptr_webview);
		showTop("音乐欣赏", false);
		btn_next = (Button) findViewById(R.id.btn_next);
		btn_next.setOnClickListener(this);
		btn_share = (Button) findViewById(R.id.btn_share);
		btn_share.setOnClickListener(this);
		mPullRefreshWebView = (PullToRefreshWebView) findViewById(R.id.pull_refresh_webview);
		// A refresh is started only by pulling from the top.
		mPullRefreshWebView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mWebView = mPullRefreshWebView.getRefreshableView();
		dbApi = DBApi.getInstance(BActivity.this);
		wait_layout = findViewById(R.id.wait_layout);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebViewClient(new SampleWebViewClient());
		currectUrl = mainUrl;
		// Loading begins before the progress and no_wifi views are looked up; the WebView stays
		// hidden until it is revealed.
		mWebView.loadUrl(mainUrl);
		wait_layout.setVisibility(View.VISIBLE);
		progressBar = (ProgressBar) findViewById(R.id.progress);
		no_wifi = (ImageView) findViewById(R.id.no_wifi);
		no_wifi.setOnClickListener(this);
		mPullRefreshWebView.setVisibility(View.GONE);
		mPullRefreshWebView.setOnRefreshListener(this);
		// The home entry is the floor of the back history.
		arrayListUrl.add(mainUrl);
		// With no network, no_wifi is shown for a retry; otherwise the page appears after a fixed
		// 2 s.
		if (NetWorkUtil.netWorkIsAvailable(this) == Constants.NET_NONE) {
			no_wifi.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
		} else {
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
	 * Every message fetches the link it carries on a new thread to pull out its <title>, then
	 * opens URLActivity.
	 */
	Handler myHandler = new Handler() {
		// Runs on the UI thread that created the handler, hence the worker thread for the
		// download.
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
						// Grows from 100 bytes as each byte read is appended, until read gives -1.
						ByteArrayBuffer baf = new ByteArrayBuffer(100);
						int current = 0;
						try {
							while ((current = bis.read()) != -1) {
								baf.append((byte) current);
							}
						} finally {
							// Closes the stream even if reading fails.
							bis.close();
						}
						// Decoded as UTF-8 regardless of the page's own charset.
						String data = new String(baf.toByteArray(), "utf-8");
						// This throws if either title tag is missing or the tags are out of order.
						// The catch then shows a toast, and no page opens.
						if (data.indexOf("<title>") < 0) throw new IOException("no <title>");
						// Example: in "<head><title>Ab</title>", the text starts at 6 + 7 = 13 and
						// "</title>" at 15, giving "Ab". Matching is case-sensitive.
						currectTitle = data.substring(data.indexOf("<title>") + "<title>".length(), data
								.indexOf("</title>"));
						// The extras carry the link, its title and an isShow flag of true.
						startActivity(new Intent(BActivity.this, URLActivity.class).putExtra("showUrl", link).putExtra("showTitle",
								currectTitle).putExtra("isShow", true));
						overridePendingTransition(R.anim.translate_in, R.anim.translate_out_right);
						System.out.println("--->   " + currectTitle);
					} catch (Exception e) {
						e.printStackTrace();
						// showToast posts this toast to the UI thread.
						showToast("网页打开失败");
					}
				}
			});
			thread.start();
		}
	};

	/**
	 * Replaces BaseActivity.onClick, so back steps through the history instead of finishing.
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
			// Retries from the category page, whatever currectUrl was.
			mWebView.loadUrl(mainUrl);
			System.out.println("--->   " + currectUrl);
			break;
		case R.id.btn_back:
			String backUrlString = "";
			// Loads and removes the entry before the last one; with [main, P, Q] that loads P and
			// leaves [main, Q].
			if (arrayListUrl.size() <= 1) {// 返回到主页
				backUrlString = mainUrl;
			} else {
				backUrlString = arrayListUrl.get(arrayListUrl.size() - 2);
				arrayListUrl.remove(arrayListUrl.size() - 2);// 移除上一个
			}
			mWebView.loadUrl(backUrlString);
			currectUrl = backUrlString;
			// Reaching the category site resets the history to mainUrl alone.
			if (currectUrl.contains(urlString)) {
				arrayListUrl.clear();// 清空
				arrayListUrl.add(mainUrl);
				myHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						backBtn.setVisibility(View.GONE);// 因为现在在主页，所以后返回按钮隐藏
						btn_next.setVisibility(View.GONE);
						btn_share.setVisibility(View.GONE);
					}
				}, 1000);
			}
			break;
		case R.id.btn_share:
			sharePage();
			break;
		case R.id.btn_next:
			Record record = new Record(currectTitle, currectUrl);
			// Existence is checked by title, so a page that shares a saved title is refused.
			if (!dbApi.isHasRecord(currectTitle)) {
				dbApi.insertRecord(record);
				System.out.println("2222");
				collectionDialog.showCollectionSucess();
			} else {
				System.out.println("33333");
				collectionDialog.showCollectionFail();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * The shared text is the title, a newline and the URL.
	 */
	private void sharePage() {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
		intent.putExtra(Intent.EXTRA_TEXT, currectTitle + "\n" + currectUrl);
		startActivity(Intent.createChooser(intent, getTitle()));
	}

	/**
	 * Always returning true keeps navigation under this client's control.
	 */
	private class SampleWebViewClient extends WebViewClient {// 解决网页的所有链接都跳转到手机的浏览器了
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Checked before the site test, so a link containing tel: always dials.
			if (url.contains(telString)) {
				callPhone(url);
			} else if (!url.contains(urlString)) {
				currectUrl = url;
				// Keeps each URL once, at its first position.
				if (!arrayListUrl.contains(currectUrl)) {// 如果list中含有了该url，那么就不用加入了
					arrayListUrl.add(currectUrl);
				}
				myHandler.obtainMessage(0, currectUrl).sendToTarget();
			} else {
				view.loadUrl(url);
			}
			return true;
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<WebView> refreshView) {
		// The first refresh shows the current time; later ones show the time of the previous
		// refresh.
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
			// A second back within 2000 ms of the first kills the process; returning true blocks
			// the default finish.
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
