/*
 * Classifies the active network into the app's Constants codes. It also shows a notice that
 * finishes the calling activity once the user confirms it, for use when no network is available.
 */
package com.landania.tabdemo.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.landania.tabdemo.Constants;

public class NetWorkUtil {
	/**
	 * Returns Constants.NET_NONE for no connection, NET_GPRS for mobile data, and NET_WIFI for Wi-Fi
	 * or any other connected type.
	 */
	public static int netWorkIsAvailable(Context context){
		// getActiveNetworkInfo needs the ACCESS_NETWORK_STATE permission.
		ConnectivityManager  connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivityManager.getActiveNetworkInfo();
		int NET_TPYE;
		// An active network that is not yet connected also counts as no network.
		if (info != null && info.isConnected()) {
			if (info.getType() == ConnectivityManager.TYPE_WIFI) {
				NET_TPYE = Constants.NET_WIFI;//wifi连接
			} else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
				NET_TPYE = Constants.NET_GPRS;//运营商连接
			} else {
				NET_TPYE = Constants.NET_WIFI;//wifi连接
			}
		} else {
			NET_TPYE = Constants.NET_NONE;//无网络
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
						builder.create().dismiss();
						// Confirming finishes the activity that was passed in, so the caller must
						// be the screen that should close.
						context.finish();
					}
				});
		builder.show();
	}
	 
	
}
