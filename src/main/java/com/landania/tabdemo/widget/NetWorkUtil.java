package com.landania.tabdemo.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWorkUtil {
	/**
	 * Returns 0 for no connection, 1 for mobile data, and 2 for Wi-Fi or any other connected type.
	 */
	public static int netWorkIsAvailable(Context context){
		ConnectivityManager  connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivityManager.getActiveNetworkInfo();
		int NET_TPYE;
		if (info != null && info.isConnected()) {
			if (info.getType() == ConnectivityManager.TYPE_WIFI) {
				NET_TPYE = 2;//wifi连接
			} else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
				NET_TPYE = 1;//运营商连接
			} else {
				NET_TPYE = 2;//wifi连接
			}
		} else {
			NET_TPYE = 0;//无网络
		}
		 
		return NET_TPYE;
	}
	
	 
	public static void openDialog(final Activity context) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("网络不可用");
		builder.setMessage("请连接网络");
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// This creates and dismisses a new dialog, not the one on screen;
						// finishing the activity is what closes it.
						builder.create().dismiss();
						context.finish();
					}
				});
		builder.show();
	}
	 
	
}
