/*
 * Creates the SQLite file for per-user profile rows, keyed by mobile number. Each row holds text
 * columns for phys, scene, face, start and end times, encoding and cup name, plus integer weight,
 * height and sex, and a birthday. Upgrades drop and recreate the table, which discards every
 * stored profile.
 */
package com.example.iorgane.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class PersonalInfoDbHelper extends SQLiteOpenHelper
{
	public PersonalInfoDbHelper(Context context)
	{
		super(context, "personalInfo.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
			db.execSQL("create table personalInfo (" +
					"_id integer  primary key autoincrement ," +
					"phys text,"+
					"scene text," +
					" face text,"+
					"start_time text," +
					"end_time text,"+
					"encoding text," +
					" cupname text,"+
					"weight integer,"+
					"birthday date," +
					"height integer ," +
					"sex integer,"+
					"mobile text " +
					")");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db , int oldVersion, int newVersion)
	{
		db.execSQL("drop table if exists  personalInfo");
		onCreate(db);
	}

}
