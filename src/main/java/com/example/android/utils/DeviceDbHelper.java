/*
 * Stores known Bluetooth devices in one SQLite table, DEVICE_LIST, with an address, a name and a
 * custom name per row. It offers insert, lookup, listing, update and delete keyed by address. Each
 * method opens the database itself, and the writing methods and hasDevice close it before
 * returning.
 */
package com.example.android.utils;

import android.bluetooth.BluetoothAdapter;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceDbHelper extends SQLiteOpenHelper {

	public DeviceDbHelper(Context context) {
		// Database file device_list.db at version 1; onUpgrade is empty, so a higher version runs
		// no migration.
		super(context, "device_list.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// address has no unique constraint, so the same address can be stored in several rows;
		// hasDevice can be checked first.
		Log.i("com.huachao.toolkits.sppconnection.DeviceDBUtils", "执行创建");
		// 创建存放搜索到的设备信息的表
		db.execSQL("CREATE TABLE IF NOT EXISTS DEVICE_LIST("
				+ "_id integer primary key autoincrement,"
				+ "address string, " + "name string , " + "CusName string )");

	}

	/**
	 * 插入一个项到表中
	 * 
	 * @return 返回插入的_id
	 */
	public long insertDevice(String deviceAddress, String deviceName,
			String cusName) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues args = new ContentValues();
		args.put("address", deviceAddress);
		args.put("name", deviceName);
		args.put("CusName", cusName);
		// Returns the new row id, or -1 if SQLite rejects the insert.
		long result = db.insert("DEVICE_LIST", null, args);
		db.close();
		return result;
	}

	/**
	 * 在表中查询所有项
	 * 
	 * @return Map的列表
	 * 
	 */
	public List<HashMap<String, String>> listDevices(BluetoothAdapter adapter) {
		SQLiteDatabase db = this.getReadableDatabase();
		List<HashMap<String, String>> result = null;
		Cursor cursor = db.query("DEVICE_LIST", null, null, null, null, null,
				null);

		// An empty table gives an empty list; rows whose address is null are skipped, and name or
		// CusName may be null in the maps.
		if (cursor != null) {
			result = new ArrayList<>();
			while (cursor.moveToNext()) {
				String addr = null;
				String name = null;
				String cusName = null;
				addr = cursor
						.getString(cursor.getColumnIndex("address"));
				name = cursor.getString(cursor.getColumnIndex("name"));
				cusName = cursor.getString(cursor
						.getColumnIndex("CusName"));
				if (addr != null) {
					HashMap<String, String> map = new HashMap<>();
					map.put("address", addr);
					map.put("name", name);
					map.put("CusName", cusName);
					result.add(map);
				}
			}
			cursor.close();
		}
		return result;
	}

	/**
	 * 查询是否有指定的项
	 * 
	 * 
	 */
	public boolean hasDevice(String deviceAddress) {
		// A null address returns true without querying.
		if (deviceAddress == null) {
			return true;
		}
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.query("DEVICE_LIST", null,
				" address = ?", new String[] { deviceAddress }, null,
				null, null);
		// moveToFirst is true when at least one row matches the address.
		boolean found = cursor.moveToFirst();
		cursor.close();
		db.close();
		return found;
	}

	/**
	 * 删除db中的一项
	 * 
	 * @param deviceAddress
	 *            地址
	 */
	public long deleteDevice(String deviceAddress) {
		// Returns -1 for a null address, otherwise the count of deleted rows, which includes every
		// row sharing that address.
		if (deviceAddress == null) {
			return -1L;
		}
		SQLiteDatabase db = this.getWritableDatabase();
		String table = "DEVICE_LIST";
		String whereClause = " address = ? ";
		String[] whereArgs = new String[] { deviceAddress };
		int ret = db.delete(table, whereClause, whereArgs);
		db.close();
		return ret;
	}

	/**
	 * 更新一项
	 * 
	 * @param deviceAddress
	 * @param deviceName
	 * @param cusName
	 * @return
	 */
	public long updateDevice(String deviceAddress, String deviceName,
			String cusName) {
		if (deviceAddress == null) {
			return -1L;
		}
		SQLiteDatabase db = this.getWritableDatabase();
		int ret;
		ContentValues cv = new ContentValues();
		// Only name and CusName change, and passing null stores null; every row with the address
		// is updated and the count returned.
		cv.put("name", deviceName);
		cv.put("CusName", cusName);
		String whereClause = " address = ? ";
		String[] whereArgs = new String[] { deviceAddress };
		ret = db.update("DEVICE_LIST", cv, whereClause, whereArgs);
		db.close();
		return ret;
	}

	/**
	 * 查询指定Device
	 * 
	 * @param deviceAddress
	 * @return
	 */
	public Map<String, String> getDevice(String deviceAddress) {
		Map<String, String> device = null;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.query("DEVICE_LIST", null,
				" address = ? ", new String[] { deviceAddress }, null,
				null, null);
		// Only the first matching row is read; with no match the result is null.
		if (cursor.moveToFirst()) {
			String name = cursor
					.getString(cursor.getColumnIndex("name"));
			String cusName = cursor.getString(cursor
					.getColumnIndex("CusName"));
			if (deviceAddress != null) {
				device = new HashMap<>();
				device.put("address", deviceAddress);
				device.put("name", name);
				device.put("CusName", cusName);
			}
		}
		cursor.close();
		return device;
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
