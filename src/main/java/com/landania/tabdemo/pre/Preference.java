/*
 * Keeps two settings in the private SharedPreferences file "settings" behind a singleton: a
 * first-use timestamp and a flag for the first data insert.
 */
package com.landania.tabdemo.pre;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 描述:配置设置
 */
public class Preference {

	private static Preference instance;
	SharedPreferences mSharedPreferences;
	private Context mContext;

	public Preference(Context context) {
		mContext = context;
		 
		mSharedPreferences = mContext.getSharedPreferences("settings",
				Context.MODE_PRIVATE);
	}

	public static Preference getInstance(Context context) {
		if (instance == null) {
			instance = new Preference(context);
		}
		return instance;
	}

	public static final String APP_FIRST_TIME = "APP_FIRST_TIME";
	/**
	 * getFirstTime returns this default when nothing is stored, so it reads 0 before any
	 * setFirstTime call.
	 */
	public long FIRST_TIME1 = 0l; 

	public long getFirstTime() {
		return mSharedPreferences.getLong(APP_FIRST_TIME, FIRST_TIME1);
	}

	public void setFirstTime(long time) {
		// commit() writes synchronously, so the value is stored by the time the call returns.
		mSharedPreferences.edit().putLong(APP_FIRST_TIME, time).commit();
	}

	/**
	 * The stored key is "FIRST_INSERT_3"; the key string is what is saved, so changing it makes
	 * every install read the default again.
	 */
	public static final String FIRST_INSERT = "FIRST_INSERT_3";// 第一次安装时插入数据点
	/**
	 * This default makes getIsFirst_insert return true on a fresh install until a false value is
	 * saved.
	 */
	public boolean isFirst_insert = true;

	public boolean getIsFirst_insert() {
		return mSharedPreferences.getBoolean(FIRST_INSERT, isFirst_insert); 
	}

	public void setFIRST_INSERT(boolean is) {
		mSharedPreferences.edit().putBoolean(FIRST_INSERT, is).commit();
	}

	 

}
