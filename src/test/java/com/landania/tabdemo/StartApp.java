/*
 * Starts the app as a launcher would: it asks the package manager for the package's launch intent
 * and builds that activity in Robolectric. It then follows the chain of started activities until
 * it reaches MainTabActivity. Each step runs the main looper, clicks guide_start if the screen has
 * it, and builds whatever activity the screen started. On the tab screen it clicks each radio
 * button in turn and prints the tab that becomes current, with its label and content activity.
 */
package com.landania.tabdemo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.landania.yingyuemeiwen.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command: opens the launcher activity in Robolectric, follows each activity
 * it starts to the tab screen, and prints the screens and the tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// activityClass turns the intent's component name into a class, so Robolectric can build
		// the activity with that same intent.
		Activity activity = Robolectric.buildActivity(activityClass(intent), intent).setup().get();
		System.out.println("screen: " + activity.getClass().getSimpleName());
		while (!(activity instanceof MainTabActivity)) {
			// Three seconds of looper time cover a screen that starts the next one after a delay,
			// as the welcome screen does after two.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
			if (activity.findViewById(R.id.guide_start) != null) {
				activity.findViewById(R.id.guide_start).performClick();
			}
			// If a screen started nothing, this is null, and activityClass then throws a
			// NullPointerException that ends the run.
			intent = shadowOf(activity).getNextStartedActivity();
			activity = Robolectric.buildActivity(activityClass(intent), intent).setup().get();
			System.out.println("screen: " + activity.getClass().getSimpleName());
		}
		TabHost tabHost = ((MainTabActivity) activity).getTabHost();
		RadioGroup radio = (RadioGroup) activity.findViewById(R.id.main_radio);
		for (int i = 0; i < radio.getChildCount(); i++) {
			radio.getChildAt(i).performClick();
			// Reads the tab spec that this click made current.
			TabHost.TabSpec spec = shadowOf(tabHost).getCurrentTabSpec();
			System.out.println("tab: " + spec.getTag() + " " + shadowOf(spec).getIndicatorLabel() + " -> "
					+ shadowOf(spec).getContentAsIntent().getComponent().getShortClassName());
		}
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> activityClass(Intent intent) {
		try {
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			// Wraps the checked exception, so the run fails with the missing class as the cause.
			throw new IllegalStateException(e);
		}
	}
}
