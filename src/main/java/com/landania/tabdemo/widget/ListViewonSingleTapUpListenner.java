/*
 * Callback for a single tap on a list, carrying no position.
 */
package com.landania.tabdemo.widget;

public interface ListViewonSingleTapUpListenner {

	/**
	 * listview点击事件
	 */
	public abstract void onSingleTapUp();
	 

}
