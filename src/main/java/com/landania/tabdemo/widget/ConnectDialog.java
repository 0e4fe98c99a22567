/*
 * Shows one small status dialog whose content switches between a spinner and an image, with a
 * status text for cleaning, fetching, update checks and saving favourites. Each show method sets
 * the views and then displays the same dialog. The clean and update-check modes set isMove, which
 * blocks default key handling until showClearOK, showWait or showUpdateOK clears it.
 */
package com.landania.tabdemo.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.landania.yingyuemeiwen.R;

public class ConnectDialog extends BaseDialog {

	boolean isMove =false;
	ImageView image;
	protected View mRootView;
	private ProgressBar progress;
	private TextView warn_text_content;
	 
 
	public ConnectDialog(Context context) {
		super(context, R.style.dialog2);
		initView();
	}

	/**
	 * 初始化程序对话框
	 */
	private void initView() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.warn_dialog_layout);
		progress=(ProgressBar)findViewById(R.id.progress);
		image=(ImageView)findViewById(R.id.image);
		warn_text_content=(TextView)findViewById(R.id.warn_text_content);
		
		// 拿到Window对象
		Window dialogWindow = this.getWindow();
		// The colour has zero alpha bits, so the window background is fully transparent.
		ColorDrawable dw = new ColorDrawable(0x00ff00);    
		dialogWindow.setBackgroundDrawable(dw);    
		// 拿到Window相关属性 
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// Moves the dialog up by 150 from its gravity position and makes the window 80% opaque.
		lp.y = -150;
		lp.alpha = 0.8f;    
		 
	 
	}
	
	
	public void showClear(){
		isMove=true;
		progress.setVisibility(View.VISIBLE);
		image.setVisibility(View.GONE);
		warn_text_content.setText("正在清理...");
		show();
	}
	
	public void showClearOK(){
		isMove=false;
		progress.setVisibility(View.GONE);
		image.setVisibility(View.VISIBLE);
		warn_text_content.setText("清理完毕");
		show();
		setCanceledOnTouchOutside(true);
	}
	
	public void showWait(){
		isMove=false;
		progress.setVisibility(View.VISIBLE);
		image.setVisibility(View.GONE);
		warn_text_content.setText("正在获取");
		show();
		setCanceledOnTouchOutside(true);
	}
	
	/**
	 * 是否已经是最新版本了
	 */
	public void showUpdateOK(){
		isMove=false;
		progress.setVisibility(View.GONE);
		image.setVisibility(View.VISIBLE);
		warn_text_content.setText("已是最新版本");
		setCanceledOnTouchOutside(true);
		show();
	}
	
	
	public void showUpdate(){
		isMove=true;
		progress.setVisibility(View.VISIBLE);
		image.setVisibility(View.GONE);
		warn_text_content.setText("正在检测...");
		show();
	}
	
	/**
	 * Unlike the other modes, the two collection messages leave isMove unchanged, so they keep
	 * whatever key blocking was in place.
	 */
	public void showCollectionSucess(){
		progress.setVisibility(View.GONE);
		image.setVisibility(View.VISIBLE);
		setCanceledOnTouchOutside(true);
		warn_text_content.setText("收藏成功！");
		show();
	}
	
	public void showCollectionFail(){
		progress.setVisibility(View.GONE);
		image.setVisibility(View.VISIBLE);
		setCanceledOnTouchOutside(true);
		warn_text_content.setText("已收藏！");
		show();
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// In clean or update-check mode the key is reported as unhandled and the default dialog
		// handling, including Back, is skipped.
		if (isMove) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

 
}
