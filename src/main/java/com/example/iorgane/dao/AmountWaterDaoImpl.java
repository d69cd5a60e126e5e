/*
 * Stores water intake in the SQLite table amount_waters, keyed by drink_time, mobile and hours.
 * save merges a new amount into an existing row with the same three values, or inserts a row when
 * there is none. listAmounts returns one day's rows for a mobile ordered by hour, and sumAmount
 * totals drink_quantity for that same day and mobile. Each method opens and closes its own
 * database handles from the shared helper.
 */
package com.example.iorgane.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.iorgane.db.AmountWaterDbHelper;
import com.example.iorgane.model.AmountWaterInfo;

import java.util.ArrayList;
import java.util.List;

public class AmountWaterDaoImpl implements AmountWaterDao {
	AmountWaterDbHelper dbHelper;

	public AmountWaterDaoImpl(Context context) {
		dbHelper = new AmountWaterDbHelper(context);
	}

	@Override
	public long save(AmountWaterInfo amountWaterInfo) {
		// The id stays 100 when an existing row is updated; only the insert path replaces it, with
		// the new row id or -1 if the insert fails.
		long id = 100L;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		SQLiteDatabase wdb = dbHelper.getWritableDatabase();
		// Looks up the row by all three key columns; hours is bound as text, so hour 9 becomes
		// "9".
		Cursor c = db
				.rawQuery(
						"select hours from amount_waters where drink_time=? and mobile=? and hours=? ",
						new String[] { amountWaterInfo.drinkTime,
								amountWaterInfo.mobile,
								amountWaterInfo.hours + "" });
		if (c.moveToNext()) {
			// Adds to the stored amount instead of replacing it: saving 200 for hour 9 when the
			// row holds 150 leaves 350, and save returns 100.
			wdb.execSQL(
					"update  amount_waters set  drink_quantity=drink_quantity+?  where drink_time=? and mobile=? and hours=? ",
					new String[] {
							amountWaterInfo.drinkQuantity + "",
							amountWaterInfo.drinkTime, amountWaterInfo.mobile ,
							amountWaterInfo.hours + "" });
			System.out.println("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u04bb\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
			
		} else {
			ContentValues values = new ContentValues();
			values.put("drink_time", amountWaterInfo.drinkTime);
			values.put("drink_quantity", amountWaterInfo.drinkQuantity);
			values.put("mobile", amountWaterInfo.mobile);
			values.put("hours", amountWaterInfo.hours);
			id = wdb.insert("amount_waters", null, values);
			System.out.println("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u04bb\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
		}
		// Closes the cursor before both handles taken from the helper.
		c.close();
		db.close();
		wdb.close();
		return id;
	}

	@Override
	public List<AmountWaterInfo> listAmounts(AmountWaterInfo amountWaterInfo) {
		List<AmountWaterInfo> list = new ArrayList<AmountWaterInfo>();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor c = db
				.rawQuery(
						" select * from amount_waters  where drink_time=? and mobile=?  " +
								" order by hours" ,
						new String[] { amountWaterInfo.drinkTime,amountWaterInfo.mobile  });
		// Each row becomes one AmountWaterInfo; when no rows match, the list is empty.
		while (c.moveToNext()) {
			// 查询到结果
			String drinkTime = c.getString(c.getColumnIndex("drink_time"));
			int drinkQuantity = c.getInt(c.getColumnIndex("drink_quantity"));
			String mobile = c.getString(c.getColumnIndex("mobile"));
			int hours = c.getInt(c.getColumnIndex("hours")); 
			AmountWaterInfo amount = new AmountWaterInfo(drinkTime,
					drinkQuantity,mobile, hours);
			list.add(amount);
		}
		c.close();
		db.close();
		return list;
	}

	@Override
	public int sumAmount(AmountWaterInfo amount) {
		 
		int sum = 0;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor c = db.rawQuery(" select sum(drink_quantity) from amount_waters  " +
				"where drink_time=? and mobile=?",
						new String[] { amount.drinkTime, amount.mobile });
		 
		// SQL SUM returns one row even when nothing matches, and that row holds NULL in that case.
		if (c != null && c.moveToFirst()) {   
		  sum = c.getInt(0); // 取得第一列的值   ,即sum
		   }     
		c.close();
		db.close();
		return sum;

	}
}
