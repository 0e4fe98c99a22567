/*
 * Serves a list of Record objects to an AdapterView. The count and items come straight from the
 * list, and each row's id is its position. Each row's delete control passes that position to the
 * listener set through setOnDeleteListioner. setData replaces the whole list.
 */
package com.landania.tabdemo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.landania.tabdemo.domain.Record;
import com.landania.tabdemo.widget.OnDeleteListioner;
import com.landania.yingyuemeiwen.R;

import java.util.ArrayList;

/**
 * Rows of the favourites list: each record's title and its delete control, which
 * DelSlideListView reveals.
 */
public class MyAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<Record> mList;
	private OnDeleteListioner mOnDeleteListioner;

	public MyAdapter(Context context, ArrayList<Record> list) {
		mContext = context;
		mList = list;
	}

	public void setOnDeleteListioner(OnDeleteListioner onDeleteListioner) {
		mOnDeleteListioner = onDeleteListioner;
	}

	public void setData(ArrayList<Record> list) {
		mList = list;
		// Makes the attached list view ask again for getCount and getView, so it draws rows from
		// the new list.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The view is inflated only when there is no recycled row. A recycled row keeps its
			// old text and click listener, so both are set again below on every call.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.item_text)).setText(mList.get(position).getTitle());
		View deleteAction = convertView.findViewById(R.id.delete_action);
		// A rebound row starts closed; the list reveals the control on a sideways swipe.
		deleteAction.setVisibility(View.GONE);
		deleteAction.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is read when the control is clicked, so it must be set before any
				// click. The position is the one captured when this row was last bound.
				mOnDeleteListioner.onDelete(position);
			}
		});
		return convertView;
	}
}
