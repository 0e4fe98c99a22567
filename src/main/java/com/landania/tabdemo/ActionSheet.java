package com.landania.tabdemo;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.landania.yingyuemeiwen.R;

/**
 * A sheet at the bottom of the screen that asks to confirm a delete. Its confirm button reports
 * button 0; its cancel button cancels the sheet.
 */
public class ActionSheet {

	public interface OnActionSheetSelected {
		void onClick(int whichButton);
	}

	/**
	 * Builds, shows and returns the sheet. cancelListener runs for the cancel button and for any
	 * other cancel, such as the back key.
	 */
	public static Dialog showSheet(Context context, final OnActionSheetSelected actionSheetSelected,
			DialogInterface.OnCancelListener cancelListener) {
		final Dialog dialog = new Dialog(context, R.style.ActionSheet);
		dialog.setContentView(R.layout.actionsheet);
		dialog.findViewById(R.id.content).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reports button 0 and then dismisses. A dismiss does not run cancelListener, so a
				// confirmed sheet never reports a cancel.
				actionSheetSelected.onClick(0);
				dialog.dismiss();
			}
		});
		dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.setOnCancelListener(cancelListener);
		dialog.show();
		return dialog;
	}
}
