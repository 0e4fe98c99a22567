package com.landania.tabdemo.widget;

import android.app.Dialog;
import android.content.Context;

/**
 * Parent of the app's dialogs: a Dialog drawn with the given theme.
 */
public class BaseDialog extends Dialog {

	/**
	 * theme is the style resource the dialog is drawn with.
	 */
	public BaseDialog(Context context, int theme) {
		super(context, theme);
	}
}
