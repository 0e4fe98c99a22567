/*
 * Stand-in for util.LibraryUtil of the changed Android-PullToRefresh copy this app was written
 * against (no registry serves it): only the member the app calls.
 */
package com.handmark.pulltorefresh.library.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LibraryUtil {

	/**
	 * The given time in milliseconds as a readable local date and time.
	 */
	public static String currentTime(long time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(time));
	}
}
