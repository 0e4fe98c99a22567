/*
 * Checks how the app starts. FirstActivity sends a first run to the guide and any later run to the
 * welcome screen, and finishes itself. Both screens lead to MainTabActivity and finish too.
 * Opening MainTabActivity clears the first-run flag in Preference and records a first time. The
 * last test checks that each radio button selects its tab and that only that button shows its
 * selected icon.
 */
package com.landania.tabdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.RadioButton;

import com.landania.tabdemo.pre.Preference;
import com.landania.yingyuemeiwen.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTestBase {

	@Test
	public void firstRunGoesThroughTheGuideToTheTabs() {
		FirstActivity first = Robolectric.setupActivity(FirstActivity.class);
		Intent guideIntent = shadowOf(first).getNextStartedActivity();
		assertEquals(GuideActivity.class.getName(), guideIntent.getComponent().getClassName());
		// FirstActivity finishes as soon as it has started the next screen.
		assertTrue(first.isFinishing());

		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, guideIntent).setup().get();
		guide.findViewById(R.id.guide_start).performClick();
		assertEquals(MainTabActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
		assertTrue(guide.isFinishing());

		// Read before the tab screen opens, so the first time stored while it opens is at least
		// this wall-clock value in milliseconds.
		long before = System.currentTimeMillis();
		Robolectric.setupActivity(MainTabActivity.class);
		// Reads the stored flags back through the Preference singleton, using the guide as
		// context.
		Preference preference = Preference.getInstance(guide);
		assertFalse(preference.getIsFirst_insert());
		assertTrue(preference.getFirstTime() >= before);
	}

	@Test
	public void laterRunGoesThroughTheWelcomeScreenToTheTabs() {
		// Opening the tab screen once marks the first run as done. The FirstActivity opened next
		// therefore goes to the welcome screen rather than the guide.
		Robolectric.setupActivity(MainTabActivity.class);
		FirstActivity first = Robolectric.setupActivity(FirstActivity.class);
		Intent welcomeIntent = shadowOf(first).getNextStartedActivity();
		assertEquals(WelecomeActivity.class.getName(), welcomeIntent.getComponent().getClassName());

		WelecomeActivity welcome = Robolectric.buildActivity(WelecomeActivity.class, welcomeIntent).setup().get();
		// Nothing is started until the welcome screen's two-second delay has run on the looper.
		assertEquals(null, shadowOf(welcome).getNextStartedActivity());
		idle(2000);
		assertEquals(MainTabActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
		assertTrue(welcome.isFinishing());
	}

	@Test
	public void eachRadioButtonSwitchesToItsTabAndAloneGetsItsSelectedIcon() {
		MainTabActivity tabs = Robolectric.setupActivity(MainTabActivity.class);
		int[] buttons = { R.id.radio_button0, R.id.radio_button1, R.id.radio_button2, R.id.radio_button3, R.id.radio_button4 };
		String[] tags = { "A_TAB", "B_TAB", "C_TAB", "D_TAB", "MORE_TAB" };
		int[] selected = { R.drawable.icon_1_n, R.drawable.icon_2_n, R.drawable.icon_3_n, R.drawable.icon_4_n, R.drawable.icon_5_n };
		int[] unselected = { R.drawable.icon_1_d, R.drawable.icon_2_d, R.drawable.icon_3_d, R.drawable.icon_4_d, R.drawable.icon_5_d };
		// The buttons are clicked out of order, so each check also covers leaving a tab other than
		// the first.
		for (int i : new int[] { 3, 1, 4, 2, 0 }) {
			tabs.findViewById(buttons[i]).performClick();
			assertEquals(tags[i], tabs.getTabHost().getCurrentTabTag());
			for (int j = 0; j < buttons.length; j++) {
				RadioButton button = (RadioButton) tabs.findViewById(buttons[j]);
				// getCompoundDrawables()[1] is the top drawable. The clicked button shows its _n
				// icon, and every other button shows its _d icon.
				assertEquals(j == i ? selected[j] : unselected[j],
						shadowOf(button.getCompoundDrawables()[1]).getCreatedFromResId());
			}
		}
	}
}
