/*
 * Shows the portal page in a pull-to-refresh WebView, with AActivity.imei appended as the last
 * query value, and sorts tapped links three ways. Links containing the base URL load in place.
 * Phone links go to callPhone. Any other link goes as a message to myHandler, whose worker thread
 * reads that page up to its title and opens URLActivity with the link and title. currectUrl holds
 * the page a network retry reloads, and arrayListUrl backs the back button and back key, which
 * collapse to mainUrl whenever a base page loads.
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
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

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

public class CActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<WebView>{

	PullToRefreshWebView mPullRefreshWebView;
	WebView mWebView;
	/**
	 * Base URL. Its query ends in an empty parameter, so the id appended in onCreate becomes that
	 * parameter's value. A link counts as internal only if it contains this whole string.
	 */
	static String urlString = Constants.URL_GOWUCHE;
	String mainUrl = urlString;
	/**
	 * Page reloaded by the network retry. shouldOverrideUrlLoading also sets it to each external
	 * link.
	 */
	String currectUrl = mainUrl;
	private View wait_layout;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ptr_webview);
	 
		showTop("在线留言",false);
		mPullRefreshWebView = (PullToRefreshWebView) findViewById(R.id.pull_refresh_webview);
		mPullRefreshWebView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mWebView = mPullRefreshWebView.getRefreshableView();
		mainUrl+=AActivity.imei;//加上手机IMEI作为唯一身份识别码
		// Copied after the id is appended, so retries reload the full start URL.
		currectUrl = mainUrl;
		wait_layout = findViewById(R.id.wait_layout);
		progressBar = (ProgressBar)findViewById(R.id.progress);
		no_wifi = (ImageView)findViewById(R.id.no_wifi);
		no_wifi.setOnClickListener(this);
		
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebViewClient(new SampleWebViewClient());
		mWebView.loadUrl(mainUrl);
		// The page loads behind wait_layout, and the refresh view stays hidden until the delayed
		// runnable below swaps them.
		wait_layout.setVisibility(View.VISIBLE);
		mPullRefreshWebView.setVisibility(View.GONE);
		mPullRefreshWebView.setOnRefreshListener(this);
		
		// Seeds the history with the start page. Back handling treats a one-entry list as being at
		// home.
		arrayListUrl.add(mainUrl);
		
		// With no network, wait_layout stays up and the no_wifi icon replaces the spinner as a
		// retry button. The 2000 ms reveal is scheduled only when a network is present.
		if(NetWorkUtil.netWorkIsAvailable(this)==Constants.NET_NONE){
			no_wifi.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
		}else {
			myHandler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
				
					wait_layout.setVisibility(View.GONE);
					mPullRefreshWebView.setVisibility(View.VISIBLE);
					 
				}
			}, 2000);
		}
	}

	

	 
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.no_wifi:
			// Retry checks the network again. On success it schedules the same 2000 ms reveal and
			// reloads currectUrl, which may be the last external link tapped.
			if(NetWorkUtil.netWorkIsAvailable(this)==Constants.NET_NONE){
				showToast("请先检查网络！");
			}else {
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
			
		case R.id.btn_back:
			String backUrlString="";
			// At home this reloads mainUrl. Otherwise it loads the second-to-last entry and
			// removes it: with [main, A, B] it loads A and leaves [main, B].
			if(arrayListUrl.size()<=1){
				
				backUrlString = mainUrl;
			}else {
				backUrlString = arrayListUrl.get(arrayListUrl.size()-2);
				arrayListUrl.remove(arrayListUrl.size()-2);
			}
			mWebView.loadUrl(backUrlString);
			currectUrl = backUrlString;
			// Reaching any page under the base URL resets the history to mainUrl alone and hides
			// the back button one second later.
			if(currectUrl.contains(urlString)){
				arrayListUrl.clear();
				arrayListUrl.add(mainUrl);
				myHandler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
					
						backBtn.setVisibility(View.GONE); 
					}
				}, 1000);
			}
		
			break;
		default:
			break;
		}
	}

	private long mExitTime;
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// At home, the first press shows a toast and a second press within 2000 ms kills the
			// process. Presses at t=0 and t=1500 exit, while t=0 and t=2500 only toast twice.
			if(arrayListUrl.size()<=1){
				if ((System.currentTimeMillis() - mExitTime) > 2000) {
					mExitTime = System.currentTimeMillis();
					Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				} else {
					android.os.Process.killProcess(android.os.Process.myPid());
				}
			}else {
				// Takes the same history step as the back button, but the reset also hides
				// btn_next and btn_share.
				String backUrlString = arrayListUrl.get(arrayListUrl.size()-2);
				arrayListUrl.remove(arrayListUrl.size()-2);
				mWebView.loadUrl(backUrlString);
				currectUrl = backUrlString;
				if(currectUrl.contains(urlString)){
					arrayListUrl.clear();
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
			}
			// Consumes every back press, so the default key handling never finishes the activity.
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}

	private class SampleWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			
			// Returns true for every URL, so the WebView never follows a link itself. Phone links
			// are checked first, so they never reach the external-link path.
			if(url.contains(telString)){
				callPhone(url);
			}else if(!url.contains(urlString)){
				currectUrl = url;
				myHandler.obtainMessage(0, currectUrl).sendToTarget();
	
			}else {
				view.loadUrl(url);
			}

			return true;
		}
	}
	// Fetches the page title of an external link and opens the link in URLActivity
	Handler myHandler = new Handler() {  
		public void handleMessage(Message msg) {
			// Network I/O runs on a new thread because handleMessage runs on the handler's thread,
			// the UI thread when the handler is created there.
			// The message carries its link, so a later tap cannot change it.
			final String link = (String) msg.obj;
			Thread thread = new Thread(new Runnable() {  
			
		        public void run() {
					try {  
						URL url = new URL(link);  
						String protocol = url.getProtocol();
						// Links with other schemes end the thread with no toast and no activity.
						if (!"http".equalsIgnoreCase(protocol) && !"https".equalsIgnoreCase(protocol)) {
							return;
						}
						URLConnection ucon = url.openConnection();  
						InputStream is =  ucon.getInputStream(); 
						BufferedInputStream bis = new BufferedInputStream(is);  
		  
						ByteArrayBuffer baf = new ByteArrayBuffer(100);  
						int current = 0;  
						 

						try {
							// Reads byte by byte and stops right after the first closing title
							// tag, so the rest of the page is not downloaded. endsWith is tried
							// only on a '>' byte. Without that tag, the whole stream is read.
							while ((current = bis.read()) != -1) {
								baf.append((byte) current);
								if (current == '>' && endsWith(baf, "</title>")) {
									break;
								}
							}
						} finally {
							bis.close();
						}
						String data = 	new String( baf.toByteArray() ,"utf-8");//转换字符集
		 
		    
						// A missing tag, or an opening tag with attributes, throws here or in substring;
						// the catch then shows a toast and no activity starts.
						if (data.indexOf("<title>") < 0) throw new IOException("no <title>");
						// For "<html><head><title>Hi</title>", the start is 12 + 7 = 19 and the
						// end is 21, giving "Hi".
						String currectTitle = data.substring(data.indexOf("<title>")+"<title>".length(), data.indexOf("</title>"));
		 
						startActivity(new Intent(CActivity.this,URLActivity.class).putExtra("showUrl", link).putExtra("showTitle", currectTitle));
						overridePendingTransition(R.anim.translate_in, R.anim.translate_out);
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
	/**
	 * True when the last tail.length() bytes of buf equal tail char by char. A 20-byte buffer
	 * checked against "</title>" (8 chars) compares bytes 12 to 19. A buffer shorter than tail
	 * returns false.
	 */
	private static boolean endsWith(ByteArrayBuffer buf, String tail) {
		int offset = buf.length() - tail.length();
		if (offset < 0) {
			return false;
		}
		for (int i = 0; i < tail.length(); i++) {
			if (buf.byteAt(offset + i) != tail.charAt(i)) {
				return false;
			}
		}
		return true;
	}
	@Override
	public void onRefresh(PullToRefreshBase<WebView> refreshView) {
		// lastTime starts at 0, so the first refresh shows the current time. Later refreshes show
		// when the previous one ran, and the last line stamps this one.
		if(lastTime==0)  lastTime = System.currentTimeMillis();
		// Always reloads the start page, not the page now shown.
		mWebView.loadUrl(mainUrl);

		refreshView.setPullLabel("下拉刷新..."+"\n"+"上一次更新："+LibraryUtil.currentTime(lastTime));
		refreshView.setRefreshingLabel("正在载入..."+"\n"+"上一次更新："+LibraryUtil.currentTime(lastTime));
		refreshView.setReleaseLabel("放开以刷新..."+"\n"+"上一次更新："+LibraryUtil.currentTime(lastTime));
		lastTime = System.currentTimeMillis();
	}
	 
 
	 
}
