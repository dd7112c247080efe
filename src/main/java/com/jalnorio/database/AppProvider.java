/*
 * Exposes the device table of DataBase through a ContentProvider. Every operation ignores the
 * Uri's path and goes straight to that one table with the caller's selection, so the Uri only has
 * to reach this provider.
 */
package com.jalnorio.database;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * 本地设备表的 ContentProvider，DeviceTable 通过 DEVICE_URI 读写 DataBase 的 device 表
 */
public class AppProvider extends ContentProvider {
	public static final String AUTHORITY = "com.jalnorio.istudy.provider";
	/**
	 * The authority must match the one this provider is registered under, or resolvers cannot
	 * reach it.
	 */
	public static final Uri DEVICE_URI = Uri.parse("content://" + AUTHORITY + "/" + DataBase.TABLE_DEVICE);

	private DataBase mDataBase;

	@Override
	public boolean onCreate() {
		mDataBase = DataBase.getInstance(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return mDataBase.getReadableDatabase().query(DataBase.TABLE_DEVICE, projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = mDataBase.getWritableDatabase().insert(DataBase.TABLE_DEVICE, null, values);
		// SQLite's insert returns -1 on failure, which becomes a null Uri; otherwise the row id is
		// appended, so row 5 gives DEVICE_URI/5.
		return id < 0 ? null : ContentUris.withAppendedId(uri, id);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return mDataBase.getWritableDatabase().update(DataBase.TABLE_DEVICE, values, selection, selectionArgs);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return mDataBase.getWritableDatabase().delete(DataBase.TABLE_DEVICE, selection, selectionArgs);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
