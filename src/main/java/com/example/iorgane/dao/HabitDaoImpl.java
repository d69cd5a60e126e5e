/*
 * Keeps one habit row per drink_time and mobile in the SQLite habit table, holding that day's
 * drink quantity and score. save overwrites quantity and score on an existing row, returning 1, or
 * inserts a new row and returns its row id. listHabits returns a user's rows from about the past
 * week, newest first; the exact edges of that window depend on the current hour.
 */
package com.example.iorgane.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.iorgane.db.HabitDbHelper;
import com.example.iorgane.model.HabitInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HabitDaoImpl implements HabitDao {
	private HabitDbHelper dbHelper;

	public HabitDaoImpl(Context context) {
		dbHelper = new HabitDbHelper(context);
	}

	@Override
	public long save(HabitInfo habitInfo) {
		long id = 0;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		SQLiteDatabase wdb = dbHelper.getWritableDatabase();
		Cursor c = db.rawQuery("select drink_time from habit "
				+ "where drink_time=? and mobile=? ", new String[] {
				habitInfo.date, habitInfo.mobileNumber });
		if (c.moveToNext()) {
			// Replaces the stored quantity and score outright, unlike the hourly water store,
			// which adds to its amount.
			wdb.execSQL("update  habit set  drink_quantity= ?"
					+ " ,score=? "
					+ " where drink_time=? and mobile=?  ",
					new String[] { habitInfo.amountWater + "",
							habitInfo.score + "", habitInfo.date,
							habitInfo.mobileNumber });
			// The value 1 signals the update path; the insert path returns the row id, or -1 if
			// the insert fails.
			id = 1;
			System.out.println("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u04bb\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
		} else {
			ContentValues values = new ContentValues();
			values.put("drink_time", habitInfo.date);
			values.put("drink_quantity", habitInfo.amountWater);
			values.put("score", habitInfo.score);
			values.put("mobile", habitInfo.mobileNumber);

			id = wdb.insert("habit", null, values);
			System.out.println("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u04bb\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
		}
		c.close();
		db.close();
		wdb.close();
		return id;
	}

	@Override
	public List<HabitInfo> listHabits(String mobile) {
		List<HabitInfo> habits = new ArrayList<HabitInfo>();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Date date = new Date();
		// getHours gives the local hour from 0 to 23 and picks the window edges below.
		int hour = date.getHours();
		String before = "";  
		String sign="";
		// before 8 o'clock the upper date bound is inclusive, afterwards the 7-day bound is
		if (hour <8) {
			before = "";
			sign="=";
		} else {
			sign="";   
			before = "=";
		}
		// strftime('%s') turns both dates into seconds; a drink_time that SQLite cannot parse,
		// such as one not in YYYY-MM-DD form, gives NULL, and that row is dropped.
		Cursor c = db
				.rawQuery(
						" select * from habit where mobile=? "
						+ "    and (SELECT strftime('%s',(SELECT date())) - strftime('%s',( drink_time))) <"+before+"604800"+ //7 days=604800
								" and (SELECT strftime('%s',(SELECT date()))>"+sign+"strftime('%s',( drink_time)))  "	+	
								"  order by drink_time " + " desc" ,	
										 new String[] { mobile });
											
		while (c.moveToNext()) {
			// 查询到结果
			String r_mobile = c.getString(c.getColumnIndex("mobile"));
			int drink_quantity = c.getInt(c.getColumnIndex("drink_quantity"));
			String drink_time = c.getString(c.getColumnIndex("drink_time"));
			int score = c.getInt(c.getColumnIndex("score"));
			// The constructor takes time, score, quantity and mobile in that order, which differs
			// from the column read order above.
			HabitInfo h = new HabitInfo(drink_time, score, drink_quantity, r_mobile);
			habits.add(h);
		}
		c.close();
		db.close();
		return habits;
	}
}
