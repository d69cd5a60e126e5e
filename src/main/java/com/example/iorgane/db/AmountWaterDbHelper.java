/*
 * Creates and versions the SQLite file that holds drink records. Each row keeps a drink time, a
 * quantity, an hours value and the owning mobile number. Any version change drops the table and
 * rebuilds it, so stored rows do not survive an upgrade.
 */
package com.example.iorgane.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AmountWaterDbHelper extends SQLiteOpenHelper
{

	public AmountWaterDbHelper(Context context)
	{
		// Version 3. Installs that hold a lower version run onUpgrade when the database is next
		// opened.
		super(context, "amountwater.db", null, 3);
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		db.execSQL("create table amount_waters (" +
				"_id integer  primary key autoincrement ," +
				"drink_time date," +
				"drink_quantity integer ," +
				"mobile text," +
				"hours integer " +
				")");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db , int oldVersion, int newVersion)
	{
		db.execSQL("drop table if exists  amount_waters");
		onCreate(db);
	}
	
}
