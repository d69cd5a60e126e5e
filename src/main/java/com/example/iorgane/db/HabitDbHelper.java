/*
 * Creates the SQLite file for habit rows, each holding a drink time, a quantity, a score and a
 * mobile number. Any version change drops the table and recreates it empty.
 */
package com.example.iorgane.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class HabitDbHelper extends SQLiteOpenHelper
{
	public HabitDbHelper(Context context)
	{
		super(context, "habit.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		db.execSQL("create table habit (" +
				"_id integer  primary key autoincrement ," +
				"drink_time date," +
				"drink_quantity integer ," +
				"score integer," +
				"mobile text " +
				")");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db , int oldVersion, int newVersion)
	{
		db.execSQL("drop table if exists  habit");
		onCreate(db);
	}
}
