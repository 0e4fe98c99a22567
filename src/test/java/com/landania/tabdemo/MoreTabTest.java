/*
 * Checks the More tab, EActivity, and the NetWorkUtil helper. The cache and update rows each show
 * a dialog whose text changes after two seconds of looper time. The other rows start their screens
 * or intents. The rating row shows a toast when no store app can take its intent. NetWorkUtil maps
 * the active network to the NET_ constants, and its dialog finishes the activity that shows it.
 */
package com.landania.tabdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.landania.tabdemo.widget.NetWorkUtil;
import com.landania.yingyuemeiwen.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

public class MoreTabTest extends AppTestBase {

	@Test
	public void clearCacheAndCheckUpdateShowTheirTwoDialogsInTurn() {
		EActivity more = Robolectric.setupActivity(EActivity.class);
		more.findViewById(R.id.more_03).performClick();
		// The progress text shows at once. idle(2000) runs the delayed change to the finished
		// text, and three more seconds close the dialog before the update row opens its own.
		assertEquals("正在清理...", latestDialogText());
		idle(2000);
		assertEquals("清理完毕", latestDialogText());
		idle(3000);
		assertTrue(!ShadowDialog.getLatestDialog().isShowing());

		more.findViewById(R.id.more_04).performClick();
		assertEquals("正在检测...", latestDialogText());
		idle(2000);
		assertEquals("已是最新版本", latestDialogText());
	}

	@Test
	public void rowsOpenTheirScreens() {
		EActivity more = Robolectric.setupActivity(EActivity.class);
		more.findViewById(R.id.more_01).performClick();
		assertEquals(CollectionActivity.class.getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());
		more.findViewById(R.id.more_02).performClick();
		// The share row starts a chooser whose EXTRA_INTENT holds the ACTION_SEND intent.
		Intent send = shadowOf(more).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		more.findViewById(R.id.more_05).performClick();
		// more_05 opens a page screen with URL_KEHUREXIAN in its showUrl extra.
		assertEquals(Constants.URL_KEHUREXIAN, shadowOf(more).getNextStartedActivity().getStringExtra("showUrl"));
		more.findViewById(R.id.more_08).performClick();
		// more_08 asks for the app's store page through a market: URI.
		assertEquals("market://details?id=com.landania.yingyuemeiwen", shadowOf(more).getNextStartedActivity().getDataString());
	}

	@Test
	public void rateRowWithoutAStoreAppDoesNotCrash() {
		EActivity more = Robolectric.setupActivity(EActivity.class);
		// With checkActivities on, Robolectric's startActivity throws ActivityNotFoundException
		// when no activity resolves the intent, as here for the market URI. The row catches this
		// and shows a toast instead of crashing.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		more.findViewById(R.id.more_08).performClick();
		assertEquals("未找到应用市场", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void netWorkIsAvailableTellsNoneMobileAndWifi() {
		Context context = RuntimeEnvironment.getApplication();
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network counts as no connection.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		assertEquals(Constants.NET_NONE, NetWorkUtil.netWorkIsAvailable(context));
		// The newInstance arguments are the detailed state, the network type, subtype 0,
		// isAvailable true and the state. A connected mobile network maps to NET_GPRS.
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		assertEquals(Constants.NET_GPRS, NetWorkUtil.netWorkIsAvailable(context));
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertEquals(Constants.NET_WIFI, NetWorkUtil.netWorkIsAvailable(context));
		// A disconnected Wi-Fi network maps to NET_NONE, so the type alone does not decide the
		// result.
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		assertEquals(Constants.NET_NONE, NetWorkUtil.netWorkIsAvailable(context));
	}

	@Test
	public void openDialogFinishesTheActivityOnOk() {
		// The dialog is shown over a bare Activity. After its positive button is clicked and the
		// looper runs once, that activity is finishing.
		Activity activity = Robolectric.setupActivity(Activity.class);
		NetWorkUtil.openDialog(activity);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(0);
		assertTrue(activity.isFinishing());
	}
}
