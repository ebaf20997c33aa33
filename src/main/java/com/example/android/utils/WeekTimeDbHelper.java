/*
 * Keeps weekly alarms in table WEEKTIME of the SQLite database TIME.db. onCreate builds the table,
 * getWeekTime loads one row by _id, and getActiveWeekTimes loads every row whose isusing is 1.
 * Both readers map columns into AlarmInfo and pass the day and isusing flags through intToBoolean.
 * Each read opens the database, then closes the cursor and the database before returning its
 * objects.
 */
package com.example.android.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.example.android.alarm.AlarmInfo;

import java.util.ArrayList;
import java.util.List;

public class WeekTimeDbHelper extends SQLiteOpenHelper {

	private Context context;
	
	public WeekTimeDbHelper(Context context) {
		// Version 1 with an empty onUpgrade means a version bump leaves the existing table as it
		// is.
		super(context, "TIME.db", null, 1);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		System.out.println("执行创建");
		// IF NOT EXISTS keeps the statement harmless if the table is already there; day flags and
		// isusing are stored as integers, and 1 is read as true.
		db.execSQL("CREATE TABLE IF NOT EXISTS WEEKTIME(" +
				"_id integer primary key autoincrement," +
				"hour integer , min integer, " +
				"monday boolean," +
				"tuesday boolean , "+
				"wednesday booolean , "+
				"thurday boolean ," +
				"friday boolean ," +
				"saturday boolean , " +
				"sunday boolean ,"+
				"isusing boolean,"+
				"color integer , "+
				"music long)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
	
	public AlarmInfo getWeekTime(int id){
		
		SQLiteDatabase db = getReadableDatabase();
		// The id is bound as a string argument; with no matching row, info stays null and null is
		// returned.
		Cursor c = db.query("WEEKTIME", null, " _id = ? ", new String[]{String.valueOf(id)} , null, null, null);
		
		AlarmInfo info = null;
		if(c.moveToFirst()){
			int _id = c.getInt(c.getColumnIndex("_id"));
			int hour = c.getInt(c.getColumnIndex("hour"));
			int min = c.getInt(c.getColumnIndex("min"));
			int monday = c.getInt(c.getColumnIndex("monday"));
			int tuesday = c.getInt(c.getColumnIndex("tuesday"));
			int wednesday = c.getInt(c.getColumnIndex("wednesday"));
			int thurday = c.getInt(c.getColumnIndex("thurday"));
			int friday = c.getInt(c.getColumnIndex("friday"));
			int saturday = c.getInt(c.getColumnIndex("saturday"));
			int sunday = c.getInt(c.getColumnIndex("sunday"));
			int isusing = c.getInt(c.getColumnIndex("isusing"));
			int color = c.getInt(c.getColumnIndex("color"));
			long music = c.getLong(c.getColumnIndex("music"));
			
			// Arguments follow column order: id, hour, minute, Monday through Sunday, isusing,
			// colour and music.
			info = new AlarmInfo(_id, hour, min, intToBoolean(monday), intToBoolean(tuesday), 
					intToBoolean(wednesday), intToBoolean(thurday), intToBoolean(friday), 
					intToBoolean(saturday), intToBoolean(sunday), intToBoolean(isusing),
					color, music);
		}
		c.close();
		db.close();
		return info;
	}
	
	public List<AlarmInfo> getActiveWeekTimes(){
		SQLiteDatabase db = getReadableDatabase();
		Cursor c = db.query("WEEKTIME", new String[]{"_id",
				"hour","min","monday","tuesday","wednesday","thurday","friday","saturday",
				"sunday","isusing","color","music"}, "isusing = ? ", new String[]{"1"}, null, null, null);
		List<AlarmInfo> list = new ArrayList<>();
		while( c.moveToNext() ){
			
			int _id = c.getInt(c.getColumnIndex("_id"));
			int hour = c.getInt(c.getColumnIndex("hour"));
			int min = c.getInt(c.getColumnIndex("min"));
			int monday = c.getInt(c.getColumnIndex("monday"));
			int tuesday = c.getInt(c.getColumnIndex("tuesday"));
			int wednesday = c.getInt(c.getColumnIndex("wednesday"));
			int thurday = c.getInt(c.getColumnIndex("thurday"));
			int friday = c.getInt(c.getColumnIndex("friday"));
			int saturday = c.getInt(c.getColumnIndex("saturday"));
			int sunday = c.getInt(c.getColumnIndex("sunday"));
			int isusing = c.getInt(c.getColumnIndex("isusing"));
			int color = c.getInt(c.getColumnIndex("color"));
			long music = c.getLong(c.getColumnIndex("music"));
			
			AlarmInfo info = new AlarmInfo(_id, hour, min, intToBoolean(monday), intToBoolean(tuesday), 
					intToBoolean(wednesday), intToBoolean(thurday), intToBoolean(friday), 
					intToBoolean(saturday), intToBoolean(sunday), intToBoolean(isusing),
					color, music);
			
			list.add(info);
		}
		c.close();
		db.close();
		return list;
	}
	
	public boolean intToBoolean(int i){
		// Only 1 counts as true; 0 and any other number give false.
		return i == 1;
	}
}
