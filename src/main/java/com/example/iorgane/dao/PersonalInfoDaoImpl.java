/*
 * Persists user profiles in the SQLite personalInfo table, one row per mobile. save checks for the
 * mobile and then either updates every profile column or inserts a new row. findByMobile rebuilds
 * a UserInfo from the first matching row, and updateEncoding rewrites only the encoding column.
 * Each call opens handles from the shared helper and closes them before returning.
 */
package com.example.iorgane.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.iorgane.db.PersonalInfoDbHelper;
import com.example.iorgane.model.UserInfo;

public class PersonalInfoDaoImpl implements PersonalInfoDao {

	PersonalInfoDbHelper dbHelper;

	public PersonalInfoDaoImpl(Context context) {
		dbHelper = new PersonalInfoDbHelper(context);
	}

	@Override
	public long save(UserInfo user) {
		// On the update path id holds the count of changed rows, and on the insert path it holds
		// the new row id, or -1 on failure, so a result of 1 can come from either path.
		long id = 0;
		SQLiteDatabase wdb = dbHelper.getWritableDatabase();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor c = db.rawQuery("select mobile from personalInfo where mobile=?",
				new String[] { user.mobile });
		if (c.moveToNext()) {
			// 更新数据库
			ContentValues values = new ContentValues();
			values.put("mobile", user.mobile);
			values.put("sex", user.sex);
			values.put("birthday", user.birthday);
			values.put("height", user.height);
			values.put("weight", user.weight);
			values.put("cupname", user.cupName);
			// The encoding column is filled from bleAddress; updateEncoding later overwrites this
			// same column on its own.
			values.put("encoding", user.bleAddress);
			values.put("start_time", user.startReminderTime);
			values.put("end_time", user.endReminderTime);
			values.put("face", user.face);
			values.put("scene", user.scene);
			values.put("phys", user.phys);
			id = wdb.update("personalInfo", values, "mobile=?",
					new String[] { user.mobile });
		} else {
			// 操作数据库
			ContentValues values = new ContentValues();
			values.put("mobile", user.mobile);
			values.put("sex", user.sex);
			values.put("birthday", user.birthday);
			values.put("height", user.height);
			values.put("weight", user.weight);
			values.put("cupname", user.cupName);
			values.put("encoding", user.bleAddress);
			values.put("start_time", user.startReminderTime);
			values.put("end_time", user.endReminderTime);
			values.put("face", user.face);
			values.put("scene", user.scene);
			values.put("phys", user.phys);
			id = wdb.insert("personalInfo", null, values);
		}
		c.close();
		wdb.close();
		db.close();
		return id;

	}

	@Override
	public UserInfo findByMobile(String mobile) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor c = db.rawQuery("select * from personalInfo where mobile=?",
				new String[] { mobile });
		// Stays null when no profile has this mobile, so callers must check for null.
		UserInfo user = null;
		if (c.moveToNext()) { // 取结果集
			int height = c.getInt(c.getColumnIndex("height"));
			int weight = c.getInt(c.getColumnIndex("weight"));
			int sex = c.getInt(c.getColumnIndex("sex"));
			String mob = c.getString(c.getColumnIndex("mobile"));
			String birthday = c.getString(c.getColumnIndex("birthday"));
			String cupname = c.getString(c.getColumnIndex("cupname"));
			String encoding = c.getString(c.getColumnIndex("encoding"));
			String start_time = c.getString(c.getColumnIndex("start_time"));
			String end_time = c.getString(c.getColumnIndex("end_time"));
			String face = c.getString(c.getColumnIndex("face"));
			String scene = c.getString(c.getColumnIndex("scene"));
			String phys = c.getString(c.getColumnIndex("phys"));
			// Argument order must match the UserInfo constructor: mobile, sex, birthday, height,
			// weight, cupname, encoding, start time, end time, face, scene and phys.
			user = new UserInfo(mob, sex, birthday, height, weight, cupname,
					encoding, start_time, end_time, face, scene, phys);
		}
		c.close();
		db.close();

		return user;
	}

	@Override
	public int updateEncoding(String encoding , String mobile ) {
		 
		SQLiteDatabase db = dbHelper.getWritableDatabase();
	 
		//更新数据库
		ContentValues values = new ContentValues();
		values.put("encoding", encoding);
		
	// Returns the number of rows changed, which is 0 when no profile has this mobile; no row is
	// created in that case.
	int num=	db.update("personalInfo", values, "mobile=?",
				new String[] { mobile });
		 
		db.close();
	 
		return num ;
	}

}
