/*
 * Wraps one Database object in a lazily created singleton and maps rows of the qiguang table (_id,
 * title, url) to and from Record objects. Callers get the instance, then insert, list, look up by
 * title or delete by id, and every call goes through the same mDb opened in the constructor.
 */
package com.landania.tabdemo.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.landania.tabdemo.domain.Record;

import java.util.ArrayList;

public class DBApi {

	private Database mDb = null;			//数据库对象
	private Context mContext;		//上下文环境
	
	//单例模式
	private static DBApi instance = null;
	
	private DBApi(Context context){
		mContext = context;
		openDatabase();
	}
	
	/**
	 * The first call's context is kept for the life of the singleton, and contexts passed later
	 * are ignored.
	 */
	public static DBApi getInstance(Context context){
		if(instance == null){
			instance = new DBApi(context);
		}					
		return instance;
	}
	
	
	//打开数据库
	private void openDatabase(){
		try{
			if(mDb == null){
				mDb = new Database(mContext);
			}
		}catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	public Database getDatabase(){
		return mDb;
	}
	
	
	public void insertRecord(Record record){
		ContentValues values = new ContentValues();
		values.put("title",record.getTitle());
		values.put("url",record.getUrl());
		mDb.insert("qiguang", values);
	}
	
	
	public ArrayList<Record> getAllRecord(){
		 ArrayList<Record> group = new ArrayList<Record>();
		 Cursor cursor = mDb.query("qiguang", null, null);
		 // Column indexes are looked up once before the loop so each row read can use them
		 // directly.
		 int _id_index = cursor.getColumnIndex("_id");
		 int title_index = cursor.getColumnIndex("title");
		 int url_index = cursor.getColumnIndex("url");
		 
           while(cursor.moveToNext()){
			 int id = cursor.getInt(_id_index);
			 String title_str = cursor.getString(title_index);
			 String url_str = cursor.getString(url_index);
			 
			 Record record=new Record();
			 // The integer _id becomes a String, the same form delRecord takes back.
			 record.setId(id+"");
			 record.setTitle(title_str);
			 record.setUrl(url_str);
			 group.add(record);
				 
		  }
		cursor.close();
	 	return group; 
	}
	
	public boolean isHasRecord(String title){
		boolean isHas=false;
		Cursor cursor = mDb.query("qiguang", null, "title=? ",new String[]{title});
		
		  // Any matching row sets the flag, and an empty cursor leaves it false.
		  while(cursor.moveToNext()){
			  isHas=true;	 
		  }
		  cursor.close();
		return isHas;
	}
	
	
	
	public void delRecord(String msgId){
		mDb.delete("qiguang", "_id=?", new String[]{msgId});
	}
	
}
