/*
 * Stand-in for PullToRefreshWebView of the changed Android-PullToRefresh copy this app was
 * written against (no registry serves it): a pull-to-refresh WebView made from layout XML, whose
 * refresh ends when its page has loaded.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class PullToRefreshWebView extends PullToRefreshBase<WebView> {

	public PullToRefreshWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected WebView createRefreshableView(Context context, AttributeSet attrs) {
		WebView webView = new WebView(context);
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				if (newProgress == 100) {
					onRefreshComplete();
				}
			}
		});
		return webView;
	}
}
