/*
 * Callbacks for deleting list rows by position, checking first whether a row can be deleted, and
 * going back.
 */
package com.landania.tabdemo.widget;

public interface OnDeleteListioner {

	public abstract void onDelete(int position);
	public abstract boolean isCandelete(int position);
	public abstract void onBack();
}
