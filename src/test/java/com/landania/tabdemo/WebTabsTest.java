/*
 * Exercises the web tabs AActivity to DActivity and the page screen URLActivity in Robolectric. It
 * covers the wait layout, the no-network view, link handling in the installed WebViewClient, and
 * the back and share buttons. It also covers the pull-to-refresh header labels, the device id
 * appended to two tabs' URLs, the first Back key and the page screen's more popup. Off-site link
 * tests serve a real page from AppTestBase's local server. They wait with awaitStarted, because
 * the page's title is read on a worker thread before any screen starts.
 */
package com.landania.tabdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;
import com.landania.yingyuemeiwen.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class WebTabsTest extends AppTestBase {

	private static boolean openLink(WebView webView, String url) {
		// Calls the activity's WebViewClient as a tapped link would and returns whether the client
		// took over the load.
		return shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url);
	}

	private static String headerText(PullToRefreshWebView view) {
		// Reads the text of the header LoadingLayout's second child, the label that the pull
		// header shows.
		return ((TextView) ((LoadingLayout) view.getHeaderLayout()).getChildAt(1)).getText().toString();
	}

	private static void touch(View view, int action, float y) {
		long now = SystemClock.uptimeMillis();
		// x stays at 10, so each move is purely vertical.
		MotionEvent event = MotionEvent.obtain(now, now, action, 10, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	@Test
	public void webTabLoadsItsPageBehindTheWaitLayout() {
		AActivity home = Robolectric.setupActivity(AActivity.class);
		// The tab loads URL_HOME when created and keeps the wait layout in front until two seconds
		// of looper time have passed.
		assertEquals(Constants.URL_HOME, shadowOf(home.mWebView).getLastLoadedUrl());
		assertEquals(View.VISIBLE, home.findViewById(R.id.wait_layout).getVisibility());
		idle(2000);
		assertEquals(View.GONE, home.findViewById(R.id.wait_layout).getVisibility());
		assertEquals(View.VISIBLE, home.mPullRefreshWebView.getVisibility());
	}

	@Test
	public void withoutNetworkTheTabShowsNoWifiAndItsTapAsksToCheckTheNetwork() {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The network is removed before the activity is created, so the tab starts in its
		// no-network state.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		BActivity music = Robolectric.setupActivity(BActivity.class);
		View noWifi = music.findViewById(R.id.no_wifi);
		assertEquals(View.VISIBLE, noWifi.getVisibility());
		noWifi.performClick();
		assertEquals("请先检查网络！", ShadowToast.getTextOfLatestToast());
		// With still no network, tapping no_wifi shows a toast, and two seconds later the view is
		// still shown.
		idle(2000);
		assertEquals(View.VISIBLE, noWifi.getVisibility());
	}

	@Test
	public void offSiteLinkOpensThePageScreenWithTheFetchedTitle() throws Exception {
		String url = serve("<html><head><title>新歌</title></head><body>x</body></html>");
		AActivity home = Robolectric.setupActivity(AActivity.class);
		// The client takes over the off-site link. Once the worker has read the served page's
		// title, URLActivity opens with the url, the title and isShow set.
		assertTrue(openLink(home.mWebView, url));
		Intent opened = awaitStarted(home);
		assertEquals(URLActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(url, opened.getStringExtra("showUrl"));
		assertEquals("新歌", opened.getStringExtra("showTitle"));
		assertTrue(opened.getBooleanExtra("isShow", false));
	}

	@Test
	public void pageWithoutTitleOpensNothing() throws Exception {
		String url = serve("<html><body>no title</body></html>");
		CActivity messages = Robolectric.setupActivity(CActivity.class);
		openLink(messages.mWebView, url);
		idle(0);
		// The looper runs and the worker gets a second to fetch the page. A page with no title
		// element starts nothing.
		Thread.sleep(1000);
		assertNull(shadowOf(messages).getNextStartedActivity());
	}

	@Test
	public void telLinkOpensTheDialerAndOnSiteLinkLoadsInPlace() {
		AActivity home = Robolectric.setupActivity(AActivity.class);
		// A tel: link is passed to the dialer as ACTION_DIAL with the same URI.
		assertTrue(openLink(home.mWebView, "tel:10086"));
		Intent dial = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:10086", dial.getDataString());

		// URL_HOME with an extra query parameter counts as on-site. It loads in the same WebView
		// and starts no screen.
		String onSite = Constants.URL_HOME + "&page=2";
		assertTrue(openLink(home.mWebView, onSite));
		assertEquals(onSite, shadowOf(home.mWebView).getLastLoadedUrl());
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void backButtonReturnsHomeAndHidesTheBarButtons() {
		AActivity home = Robolectric.setupActivity(AActivity.class);
		// The link goes through the client and then loads, so the view is away from the home page
		// when back is clicked.
		openLink(home.mWebView, "http://127.0.0.1:1/away");
		home.mWebView.loadUrl("http://127.0.0.1:1/away");
		home.findViewById(R.id.btn_back).performClick();
		assertEquals(Constants.URL_HOME, shadowOf(home.mWebView).getLastLoadedUrl());
		// After back has loaded URL_HOME again, one second of looper time lets the tab hide its
		// share and collect buttons.
		idle(1000);
		assertEquals(View.GONE, home.findViewById(R.id.btn_share).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.btn_next).getVisibility());
	}

	@Test
	public void pullPastTheHeaderRefreshesTheMainPageAndSetsTheLabels() {
		AActivity home = Robolectric.setupActivity(AActivity.class);
		// Lets the wait layout go first, so the pull view is shown before it is touched.
		idle(2000);
		// Loading another URL first shows that a refresh reloads URL_HOME, not the current page.
		home.mWebView.loadUrl("http://other.example/");
		PullToRefreshWebView pull = home.mPullRefreshWebView;
		touch(pull, MotionEvent.ACTION_DOWN, 0);
		// A 60-pixel pull stays short of the refresh point and shows the pull label. The
		// 1000-pixel move passes that point and shows the release label. Letting go there starts a
		// refresh that shows the loading label.
		touch(pull, MotionEvent.ACTION_MOVE, 60);
		assertEquals("下拉刷新...", headerText(pull));
		touch(pull, MotionEvent.ACTION_MOVE, 1000);
		assertEquals("放开以刷新...", headerText(pull));
		touch(pull, MotionEvent.ACTION_UP, 1000);
		assertEquals("正在载入...", headerText(pull));
		assertEquals(Constants.URL_HOME, shadowOf(home.mWebView).getLastLoadedUrl());

		// Progress 100 ends the refresh. The next pull's label then has a second line with the
		// last update time, starting with the year's first two digits.
		shadowOf(home.mWebView).getWebChromeClient().onProgressChanged(home.mWebView, 100);
		touch(pull, MotionEvent.ACTION_DOWN, 0);
		touch(pull, MotionEvent.ACTION_MOVE, 60);
		assertTrue(headerText(pull).startsWith("下拉刷新...\n上一次更新：20"));
	}

	@Test
	public void messageAndForumTabsLoadTheirPageWithTheImei() {
		TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Robolectric's TelephonyManager returns this device id to the tabs.
		shadowOf(telephony).setDeviceId("860000000000001");
		Robolectric.setupActivity(AActivity.class);
		CActivity messages = Robolectric.setupActivity(CActivity.class);
		// URL_GOWUCHE and URL_ME each get the device id appended unchanged.
		assertEquals(Constants.URL_GOWUCHE + "860000000000001", shadowOf(messages.mWebView).getLastLoadedUrl());
		DActivity forum = Robolectric.setupActivity(DActivity.class);
		assertEquals(Constants.URL_ME + "860000000000001", shadowOf(forum.mWebView).getLastLoadedUrl());
		// The forum tab's header shows the loading label while its first load is running.
		assertEquals("正在载入...", headerText(forum.mPullRefreshWebView));
	}

	@Test
	public void messagesRetryAfterNoNetworkKeepsTheImei() {
		Context context = RuntimeEnvironment.getApplication();
		shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
		Robolectric.setupActivity(AActivity.class);
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		// The network is removed only while CActivity is created, and is restored before the
		// no_wifi retry. The retry loads the same URL with the device id.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		CActivity messages = Robolectric.setupActivity(CActivity.class);
		shadowOf(connectivity).setActiveNetworkInfo(network);
		messages.findViewById(R.id.no_wifi).performClick();
		assertEquals(Constants.URL_GOWUCHE + "860000000000001", shadowOf(messages.mWebView).getLastLoadedUrl());
	}

	@Test
	public void shareSendsTheTitleAndUrlThroughAChooser() {
		BActivity music = Robolectric.setupActivity(BActivity.class);
		music.findViewById(R.id.btn_share).performClick();
		Intent chooser = shadowOf(music).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The shared text is a newline followed by URL_FENLEI.
		assertEquals("\n" + Constants.URL_FENLEI, send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void firstBackKeyOnATabAsksForASecond() {
		AActivity home = Robolectric.setupActivity(AActivity.class);
		// The first Back press is consumed. It shows the press-again toast and leaves the activity
		// running.
		assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertTrue(!home.isFinishing());
	}

	@Test
	public void pageScreenShowsMoreAndItsPopupCollectsAndNewLinksOpenAnotherPageScreen() throws Exception {
		String url = serve("<html><head><title>A</title></head></html>");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), URLActivity.class)
				.putExtra("showUrl", "http://other.example/a").putExtra("showTitle", "歌单").putExtra("isShow", true);
		URLActivity page = Robolectric.buildActivity(URLActivity.class, intent).setup().get();
		assertEquals("http://other.example/a", shadowOf(page.mWebView).getLastLoadedUrl());
		assertEquals("歌单", ((TextView) page.findViewById(R.id.top_title_url)).getText().toString());
		Button more = (Button) page.findViewById(R.id.btn_next);
		assertEquals("更多", more.getText().toString());
		more.performClick();
		assertTrue(page.popupwindow.isShowing());
		page.popupwindow.getContentView().findViewById(R.id.shoucang).performClick();
		assertEquals("收藏成功！", latestDialogText());

		// An off-site link on the page screen opens another URLActivity for the served page.
		openLink(page.mWebView, url);
		Intent opened = awaitStarted(page);
		assertEquals(URLActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(url, opened.getStringExtra("showUrl"));

		// btn_back on the page screen finishes it.
		page.findViewById(R.id.btn_back).performClick();
		assertTrue(page.isFinishing());
	}
}
