/*
 * Opens bloodpressure.db at version 1 and, when the database is first created, describes the
 * qiguang table with Table and Column objects and runs the create statement that the description
 * yields.
 */
package com.landania.tabdemo.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper{

    private static final String TAG = DatabaseHelper.class.getSimpleName();

    public static final String DB_NAME = "bloodpressure.db";
    public static final int VERSION = 1;

    List<Table> tables = new ArrayList<Table>();

    public DatabaseHelper(Context context) {
        super(context, DB_NAME, null, VERSION);
    }

    public void addTable(Table table) {
        Log.d(TAG, "Adding table " + table.getName());
        tables.add(table);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        initTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {


    }

    private void initTable(SQLiteDatabase db) {

        // _id is flagged as an auto-increment primary key, and DBApi inserts only title and url,
        // then reads _id back when listing.
        Table recordTable = new Table("qiguang")
                .addColumn(new IntegerColumn("_id").setAutoIncrement(true).setPrimaryKey(true))
                .addColumn(new Column("title", Column.Type.STRING))
                .addColumn(new Column("url", Column.Type.STRING));


        // The generated SQL is logged under the tag "table" before it runs, which shows the exact
        // schema that was created.
        String sqlMessage = recordTable.getCreateString();
        Log.d("table", "sqlMessage:" + sqlMessage);
        db.execSQL(sqlMessage);
    }
}
