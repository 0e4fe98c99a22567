/*
 * Lists saved records from DBApi in a swipe-to-delete list and opens a tapped record's URL in
 * URLActivity. A swipe delete stores the row position and shows an ActionSheet. Choosing its first
 * button deletes that record by its own id, reloads the list from the database, and shows an
 * empty-state image once nothing is left. The list is also reloaded on every resume.
 */
package com.landania.tabdemo;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.landania.tabdemo.db.DBApi;
import com.landania.tabdemo.domain.Record;
import com.landania.tabdemo.widget.DelSlideListView;
import com.landania.tabdemo.widget.ListViewonSingleTapUpListenner;
import com.landania.tabdemo.widget.OnDeleteListioner;
import com.landania.yingyuemeiwen.R;

import java.util.ArrayList;

public class CollectionActivity extends BaseActivity implements AdapterView.OnItemClickListener,OnDeleteListioner,ListViewonSingleTapUpListenner,ActionSheet.OnActionSheetSelected,DialogInterface.OnCancelListener{
	ArrayList<Record> arrayList = new ArrayList<Record>();
	MyAdapter mMyAdapter;
	DelSlideListView mDelSlideListView;
	DBApi dbApi;
	ImageView image;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.collection);
		mDelSlideListView = (DelSlideListView)findViewById(R.id.listv);
		image = (ImageView)findViewById(R.id.image);
		// The adapter starts with the empty list, and the query below replaces its data.
		mMyAdapter = new MyAdapter(this,arrayList);
		mDelSlideListView.setAdapter(mMyAdapter);
		mDelSlideListView.setDeleteListioner(this);
		mDelSlideListView.setSingleTapUpListenner(this);
		mMyAdapter.setOnDeleteListioner(this);
		mDelSlideListView.setOnItemClickListener(this);
		dbApi = DBApi.getInstance(this);
		arrayList = dbApi.getAllRecord();
		mMyAdapter.setData(arrayList);
		showTop("收藏",true); 
		if(arrayList.size()==0){
			image.setVisibility(View.VISIBLE);
			mDelSlideListView.setVisibility(View.GONE);
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// This also runs right after onCreate, so the first start queries the database twice. It
		// does not toggle the empty-state image.
		arrayList = DBApi.getInstance(this).getAllRecord();
		 
		System.out.println("0000   "+arrayList.size());
		mMyAdapter.setData(arrayList);
		mMyAdapter.notifyDataSetChanged();
	}
	@Override
	public void onSingleTapUp() {
		mMyAdapter.notifyDataSetChanged();
	}

	@Override
	public boolean isCandelete(int position) {
		// Every row may be swiped for deletion.
		return true;
	}
	/**
	 * Row position of the pending delete. It is used as an index into arrayList, not as a record
	 * id.
	 */
	int delID =0;
	@Override
	public void onDelete(int ID) {
		delID = ID;
		ActionSheet.showSheet(this, this, this);
	}
	@Override
	public void onBack() {
	}
	@Override
	public void onCancel(DialogInterface dialog) {
	}
	@Override
	public void onClick(int whichButton) {
		switch (whichButton) {
		case 0:
			// Deletes by the record's getId(), then re-queries so positions match the database
			// again.
			dbApi.delRecord(arrayList.get(delID).getId());
			arrayList = dbApi.getAllRecord();
			mDelSlideListView.deleteItem();
			mMyAdapter.setData(arrayList);
			showToast("删除成功");
			if(arrayList.size()==0){
				image.setVisibility(View.VISIBLE);
				mDelSlideListView.setVisibility(View.GONE);
			}
			break;
 
		// Any other button, or cancelling the sheet, leaves the record and delID unchanged.
		default:
			break;
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Record record  = arrayList.get(position);
		startActivity(new Intent(CollectionActivity.this, URLActivity.class).putExtra("showUrl", record.getUrl()).putExtra("showTitle", "收藏"));
	}
	
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes only this activity and consumes the key.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
