/*
 * Tab container that hosts five activities in a TabHost and switches them with a row of radio
 * buttons instead of the tab indicators. onCreate builds the five intents and adds them as tabs in
 * setupIntent before any listener can fire, because onCheckedChanged needs mTabHost. Each checked
 * button selects the tab with the matching tag and calls setDrawable with the same index.
 * setDrawable resets all icons, then marks the selected one. On the first run onCreate also stores
 * the current time and clears the first-run flag that FirstActivity reads.
 */
package com.landania.tabdemo;

import android.app.TabActivity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.landania.tabdemo.pre.Preference;
import com.landania.yingyuemeiwen.R;

/**
 * 
 * 使用RadioButton控制切换
 */
public class MainTabActivity extends TabActivity implements
		CompoundButton.OnCheckedChangeListener {

	private TabHost mTabHost;
	private Intent mAIntent;
	private Intent mBIntent;
	private Intent mCIntent;
	private Intent mDIntent;
	private Intent mEIntent;
	/**
	 * Index n (0 to 4) of these buttons maps to tags A_TAB, B_TAB, C_TAB, D_TAB and MORE_TAB, and
	 * to setDrawable type n.
	 */
	RadioButton radioButton00,radioButton01,radioButton02,radioButton03,radioButton04;
	Drawable drawable00, drawable01, drawable02, drawable03,drawable04;
	/**
	 * The _n icons mark the selected button and the _d icons mark every other one, as applied in
	 * setDrawable.
	 */
	Drawable drawable00_n, drawable01_n, drawable02_n, drawable03_n,drawable04_n;
	Preference preference;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.maintabs);
		mAIntent = new Intent(this, AActivity.class);
		mBIntent = new Intent(this, BActivity.class);
		mCIntent = new Intent(this, CActivity.class);
		mDIntent = new Intent(this, DActivity.class);
		mEIntent = new Intent(this, EActivity.class);
		// Must run before the listeners and the check below, since checking a button calls
		// onCheckedChanged, which uses mTabHost.
		setupIntent();
		radioButton00 = (RadioButton) findViewById(R.id.radio_button0);
		radioButton01 = (RadioButton) findViewById(R.id.radio_button1);
		radioButton02 = (RadioButton) findViewById(R.id.radio_button2);
		radioButton03 = (RadioButton) findViewById(R.id.radio_button3);
		radioButton04 = (RadioButton) findViewById(R.id.radio_button4);
		radioButton01.setOnCheckedChangeListener(this);
		radioButton02.setOnCheckedChangeListener(this);
		radioButton03.setOnCheckedChangeListener(this);
		radioButton04.setOnCheckedChangeListener(this);
		radioButton00.setOnCheckedChangeListener(this);
		// 默认选择第一个TAB
		((RadioGroup) findViewById(R.id.main_radio))
				.check(R.id.radio_button0);
		drawable00 = getResources().getDrawable(R.drawable.icon_1_d);
		drawable01 = getResources().getDrawable(R.drawable.icon_2_d);
		drawable02 = getResources().getDrawable(R.drawable.icon_3_d);
		drawable03 = getResources().getDrawable(R.drawable.icon_4_d);
		drawable04 = getResources().getDrawable(R.drawable.icon_5_d);
		
		drawable00_n = getResources().getDrawable(R.drawable.icon_1_n);
		drawable01_n = getResources().getDrawable(R.drawable.icon_2_n);
		drawable02_n = getResources().getDrawable(R.drawable.icon_3_n);
		drawable03_n = getResources().getDrawable(R.drawable.icon_4_n);
		drawable04_n = getResources().getDrawable(R.drawable.icon_5_n);
		
		preference = Preference.getInstance(this);
		// Only the first launch that reaches this screen stores the time and clears the flag, so
		// later starts of FirstActivity go to the welcome screen.
		if(preference.getIsFirst_insert()){
			preference.setFirstTime(System.currentTimeMillis());
			preference.setFIRST_INSERT(false);
		}else{
			preference.getFirstTime();
		}
		// Any setDrawable call triggered by the check above ran while the drawable fields were
		// still null. This call applies the loaded icons to the first tab's selection.
		setDrawable(0);
	}
	/**
	 * All five buttons get their _d icon first, then only the button for type gets its _n icon. A
	 * type outside 0 to 4 leaves every button on _d.
	 */
	private void setDrawable(int type){
		radioButton00.setCompoundDrawablesWithIntrinsicBounds(null,
				drawable00, null, null) ;
		radioButton01.setCompoundDrawablesWithIntrinsicBounds(null,
				drawable01, null, null) ;
		radioButton02.setCompoundDrawablesWithIntrinsicBounds(null,
				drawable02, null, null) ;
		radioButton03.setCompoundDrawablesWithIntrinsicBounds(null,
				drawable03, null, null) ;
		radioButton04.setCompoundDrawablesWithIntrinsicBounds(null,
				drawable04, null, null) ;
		if(type==0){
			radioButton00.setCompoundDrawablesWithIntrinsicBounds(null,
					drawable00_n, null, null) ;
		}else if(type==1){
			radioButton01.setCompoundDrawablesWithIntrinsicBounds(null,
					drawable01_n, null, null) ;
		}else if(type==2){
			radioButton02.setCompoundDrawablesWithIntrinsicBounds(null,
					drawable02_n, null, null) ;
		}else if(type==3){
			radioButton03.setCompoundDrawablesWithIntrinsicBounds(null,
					drawable03_n, null, null) ;
		}else if(type==4){
			radioButton04.setCompoundDrawablesWithIntrinsicBounds(null,
					drawable04_n, null, null) ;
		}
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Unchecking the previous button also calls here with isChecked false; ignoring it means
		// only the newly checked button switches the tab.
		if (isChecked) {
			switch (buttonView.getId()) {
			case R.id.radio_button0:
				mTabHost.setCurrentTabByTag("A_TAB");
				setDrawable(0);
				break;
			case R.id.radio_button1:
				mTabHost.setCurrentTabByTag("B_TAB");
				setDrawable(1);
				break;
			case R.id.radio_button2:
				mTabHost.setCurrentTabByTag("C_TAB");
				setDrawable(2);
				break;
			case R.id.radio_button3:
				mTabHost.setCurrentTabByTag("D_TAB");
				setDrawable(3);
				break;
			case R.id.radio_button4:
				mTabHost.setCurrentTabByTag("MORE_TAB");
				setDrawable(4);
				break;
			default:
				break;
			}
		}

	}

	/**
	 * The tags given here must match the strings used in onCheckedChanged, or a button will not
	 * select its tab.
	 */
	private void setupIntent() {

		mTabHost = getTabHost();

		mTabHost.addTab(buildTabSpec("A_TAB",
				R.string.main_home, R.drawable.icon_1_n,
				mAIntent));
		mTabHost.addTab(buildTabSpec("B_TAB",
				R.string.main_news, R.drawable.icon_2_n,
				mBIntent));
		mTabHost.addTab(buildTabSpec("C_TAB",
				R.string.main_manage_date, R.drawable.icon_3_n,
				mCIntent));
		mTabHost.addTab(buildTabSpec("D_TAB",
				R.string.main_friends, R.drawable.icon_4_n,
				mDIntent));
		mTabHost.addTab(buildTabSpec("MORE_TAB",
				R.string.more, R.drawable.icon_5_n,
				mEIntent));
	}

	/**
	 * Because the content is an Intent, the TabHost starts that activity inside the tab. The label
	 * comes from the string resource and the indicator icon from resIcon.
	 */
	private TabHost.TabSpec buildTabSpec(String tag, int resLabel, int resIcon,
			final Intent content) {
		return mTabHost
				.newTabSpec(tag)
				.setIndicator(getString(resLabel),
						getResources().getDrawable(resIcon)).setContent(content);
	}
}
