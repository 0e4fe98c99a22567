/*
 * Shows one web page in a pull-to-refresh WebView, using the URL and title from the showUrl and
 * showTitle extras. A loading overlay covers the page for 2 s, unless no network is found, in
 * which case a retry icon stays. Link taps other than phone links and the current URL pass their
 * address to myHandler. myHandler fetches it on a worker thread and opens another URLActivity with
 * isShow true. In that mode a "more" button opens a popup to bookmark the page through DBApi,
 * checked by title, or to share it.
 */
package com.landania.tabdemo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.landania.tabdemo.db.DBApi;
import com.landania.tabdemo.domain.Record;
import com.landania.tabdemo.widget.NetWorkUtil;
import com.landania.yingyuemeiwen.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.handmark.pulltorefresh.library.util.LibraryUtil;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.util.ByteArrayBuffer;

public class URLActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener<WebView> {
	WebView mWebView;
	PullToRefreshWebView mPullRefreshWebView;
	/**
	 * Both strings are replaced in onCreate by getStringExtra, which gives null when the extra is
	 * absent.
	 */
	String showUrlString = "";
	String showTitleString = "";
	TextView top_title_url;
	DBApi dbApi;
	PopupWindow popupwindow;
	private View wait_layout;
	/**
	 * currectTitle keeps the first title for the life of the screen, while currectUrl follows each
	 * new link passed to myHandler.
	 */
	String currectTitle = "";
	String currectUrl = "";
	/**
	 * myHandler opens new screens with this true; an intent without the extra reads as false.
	 */
	boolean isShow = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ptr_webview);
		top_title_url = (TextView) findViewById(R.id.top_title_url);
		btn_next = (Button) findViewById(R.id.btn_next);
		btn_next.setOnClickListener(this);
		btn_share = (Button) findViewById(R.id.btn_share);
		btn_share.setOnClickListener(this);
		dbApi = DBApi.getInstance(this);
		showUrlString = getIntent().getStringExtra("showUrl");
		showTitleString = getIntent().getStringExtra("showTitle");
		isShow = getIntent().getBooleanExtra("isShow", false);
		currectTitle = showTitleString;
		currectUrl = showUrlString;
		showTop(showTitleString, true);
		top_title_url.setText(showTitleString);
		mPullRefreshWebView = (PullToRefreshWebView) findViewById(R.id.pull_refresh_webview);
		mPullRefreshWebView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mWebView = mPullRefreshWebView.getRefreshableView();
		wait_layout = findViewById(R.id.wait_layout);
		progressBar= (ProgressBar) findViewById(R.id.progress);
		no_wifi= (ImageView) findViewById(R.id.no_wifi);
		no_wifi.setOnClickListener(this);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebViewClient(new SampleWebViewClient());
		// The page starts loading while still hidden, since the lines below show wait_layout and
		// hide the WebView.
		mWebView.loadUrl(currectUrl);
		wait_layout.setVisibility(View.VISIBLE);
		mPullRefreshWebView.setVisibility(View.GONE);
		mPullRefreshWebView.setOnRefreshListener(this);
		if (isShow) {
			btn_next.setVisibility(View.VISIBLE);
			btn_next.setText("更多");
			top_title_url.setVisibility(View.VISIBLE);
			topTitel.setVisibility(View.GONE);
			// Seeds the history that btn_back walks with the first URL.
			arrayListUrl.add(showUrlString);
		}
		// With no network, no_wifi shows and the delayed reveal is not posted, so the overlay
		// stays until the user taps no_wifi and a retry succeeds.
		if(NetWorkUtil.netWorkIsAvailable(this)==Constants.NET_NONE){
			no_wifi.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
		}else{
			// The reveal comes after a fixed 2000 ms, whether or not the page has finished
			// loading.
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
	 * Builds a new 150 by 250 pixel popup on every open. Touching its content view dismisses it
	 * and clears the field, so the next btn_next tap builds it again. Returning false leaves the
	 * touch unconsumed.
	 */
	public void initmPopupWindowView() {
		View customView = getLayoutInflater().inflate(R.layout.popview_item,
				null, false);
		popupwindow = new PopupWindow(customView, 150, 250);
		popupwindow.setAnimationStyle(R.style.AnimationFade);
		customView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();
					popupwindow = null;
				}
				return false;
			}
		});
		Button shoucang = (Button) customView.findViewById(R.id.shoucang);
		Button fenxiang = (Button) customView.findViewById(R.id.fenxiang);
		shoucang.setOnClickListener(this);
		fenxiang.setOnClickListener(this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// Back always finishes with the slide-out animation and does not walk arrayListUrl as
		// btn_back does.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.translate_in_left, R.anim.translate_out);
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void onRefresh(PullToRefreshBase<WebView> refreshView) {
		// On the first refresh lastTime is set to now, so the labels show the current time. Later
		// refreshes show the time of the previous refresh, because lastTime is updated only after
		// the labels are set.
		if(lastTime==0){
			lastTime = System.currentTimeMillis();
		}
		mWebView.loadUrl(currectUrl);
		refreshView.setPullLabel("下拉刷新..."+"\n"+"上一次更新："
				+ LibraryUtil.currentTime(lastTime));
		refreshView.setRefreshingLabel("正在载入..."+"\n"+"上一次更新："
				+ LibraryUtil.currentTime(lastTime));
		refreshView.setReleaseLabel("放开以刷新..."+"\n"+"上一次更新："
				+ LibraryUtil.currentTime(lastTime));
		lastTime = System.currentTimeMillis();
	}

	private class SampleWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			System.out.println("--->>>   " + url);
			if(url.contains(telString)){
				callPhone(url);
			}else{
				// currectUrl is set before the message is sent, which carries it to the worker thread.
				if(!url.equals(currectUrl)){
					currectUrl = url;
					myHandler.obtainMessage(0, currectUrl).sendToTarget();
				}else{
					view.loadUrl(url);
				}
			}
			return true;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.no_wifi:
			if(NetWorkUtil.netWorkIsAvailable(this)==Constants.NET_NONE){
				showToast("请先检查网络！");
			}else{
				progressBar.setVisibility(View.VISIBLE);
				no_wifi.setVisibility(View.GONE);
				myHandler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						
						wait_layout.setVisibility(View.GONE);
						mPullRefreshWebView.setVisibility(View.VISIBLE);
					}
				}, 2000);
				mWebView.loadUrl(currectUrl);
				System.out.println("--->   "+currectUrl);
			}
			
			break;
		case R.id.shoucang:
			popupwindow.dismiss();
			// The duplicate test uses only the title, so a page with a stored title is refused
			// even if its URL differs.
			Record r = new Record(currectTitle, currectUrl);
			if (dbApi.isHasRecord(currectTitle)) {
				System.out.println("33333");
				collectionDialog.showCollectionFail();
				// Both branches close the collection dialog 3000 ms after showing it.
				myHandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						collectionDialog.dismiss();
					}
				}, 3000);
			} else {
				dbApi.insertRecord(r);
				collectionDialog.showCollectionSucess();
				myHandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						collectionDialog.dismiss();
					}
				}, 3000);
			}

			break;
		case R.id.fenxiang:
			popupwindow.dismiss();
			sharePage();
			break;
		case R.id.btn_back:
			// Example with arrayListUrl [u0, u1]: get(0) loads u0, then remove(0) leaves [u1]. The
			// next back tap sees size 1 and finishes.
			if (isShow && arrayListUrl.size() >= 2) {
				mWebView.loadUrl(arrayListUrl.get(arrayListUrl.size() - 2));
				arrayListUrl.remove(arrayListUrl.size() - 2);
			} else {
				finish();
				overridePendingTransition(R.anim.translate_in_left, R.anim.translate_out);
			}
			break;
		case R.id.btn_next:
			// The button toggles the popup; a new popup opens 100 pixels right and 10 pixels below
			// the button.
			if (popupwindow != null && popupwindow.isShowing()) {
				popupwindow.dismiss();
			} else {
				initmPopupWindowView();
				popupwindow.showAsDropDown(v, 100, 10);
			}
			break;
		default:
			break;
		}
	}
	private void sharePage() {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
		// The shared text is the page title and URL on two lines.
		intent.putExtra(Intent.EXTRA_TEXT, currectTitle + "\n" + currectUrl);
		startActivity(Intent.createChooser(intent, getTitle()));
	}

	/**
	 * Message 0 starts a thread that downloads the whole URL first. The new screen opens only if
	 * the download throws no exception, and any failure shows a toast. The downloaded bytes are
	 * never used.
	 */
	Handler myHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// msg.what is not checked, so any message here is treated as a URL string in msg.obj.
			final String link = (String) msg.obj;
			Thread thread = new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						URL uri= new URL(link);
						URLConnection ucon = uri.openConnection();
						InputStream is = ucon.getInputStream();
						BufferedInputStream bis = new BufferedInputStream(is);
						// The whole response is read one byte at a time into a buffer that starts
						// at 100 bytes and grows.
						ByteArrayBuffer baf = new ByteArrayBuffer(100);
						int current = 0;
						try {
							while ((current = bis.read()) != -1) {
								baf.append((byte) current);
							}
						} finally {
							// The finally block closes the stream even when a read throws; the
							// exception then reaches the outer catch, which shows the toast.
							bis.close();
						}
						// The new screen reuses this screen's title and sets isShow true, so it
						// gets the "more" button and its own history list.
						startActivity(new Intent(URLActivity.this,URLActivity.class).putExtra("showUrl", link).putExtra("showTitle", currectTitle).putExtra("isShow", true));
						overridePendingTransition(R.anim.translate_in, R.anim.translate_out_right);
						System.out.println("--->   "+currectTitle);
					} catch (Exception e) {
						e.printStackTrace();
						showToast("网页打开失败");
					}
				}
			});
			thread.start();
		}
	};
}
