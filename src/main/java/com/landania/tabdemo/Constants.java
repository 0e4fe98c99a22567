/*
 * Holds the network-state codes compared with NetWorkUtil.netWorkIsAvailable results and the page
 * URLs the tabs load.
 */
package com.landania.tabdemo;

public class Constants {
	public static final int NET_NONE = 0;
	public static final int NET_GPRS = 1;
	public static final int NET_WIFI = 2;
	
	
	/**
	 * Several URLs end in an empty query value. CActivity and DActivity append AActivity.imei to
	 * the ones they load.
	 */
	public static String URL_KEHUREXIAN = "http://portal.example/index.php?g=Wap&m=Index&a=lists&classid=413&token=YOUR_TOKEN_1&wecha_id=";
	public static String URL_ABOUTUS = "http://portal.example/index.php?g=Wap&m=Index&a=lists&classid=412&token=YOUR_TOKEN_1&wecha_id=";
	public static String URL_YIJIAN = "http://portal.example/index.php?g=Wap&m=Reply&a=index&token=YOUR_TOKEN_2&wecha_id=";
	public static String URL_HOME = "http://portal.example/index.php?g=Wap&m=Index&a=lists&classid=436&token=YOUR_TOKEN_3";
	public static String URL_FENLEI = "http://m.9ku.com";
	
	public static String URL_GOWUCHE = "http://portal.example/index.php?g=Wap&m=Reply&a=index&token=YOUR_TOKEN_2&wecha_id=";
	public static String URL_ME = "http://portal.example/index.php?g=Wap&m=Forum&a=index&token=YOUR_TOKEN_3&wecha_id=";
}
