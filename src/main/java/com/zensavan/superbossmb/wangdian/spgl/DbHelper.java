/*
 * Keeps a local SQLite copy of product categories in a single table, each row holding a parent
 * code, a level, a name and a code. Every read and write method takes an SQLiteDatabase from the
 * caller instead of opening one, and reads map rows into TypeBean objects. Levels 2 and 3 find
 * children by matching the start of their code against a parent code. onUpgrade is empty, so the
 * schema stays as onCreate builds it at version 1.
 */
package com.zensavan.superbossmb.wangdian.spgl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zensavan.superbossmb.wangdian.spgl.bean.TypeBean;
import com.umeng.socialize.utils.Log;

import java.util.LinkedList;
import java.util.List;

public class DbHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "TypeDB.db";
	private static final int DATABASE_VERSION = 1;
	public static final String TABLE_NAME = "ALL_TYPE";

	public DbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version, DatabaseErrorHandler errorHandler) {
		super(context, name, factory, version, errorHandler);
	}

	public DbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);

	}

	public DbHelper(Context context) {
		// This constructor fixes the file name to TypeDB.db and the version to 1.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		/*创建表
		 * @param id   int  主键自增长
		 * @param pspflcode    父类编码
		 * @param spflLeval    类别等级
		 * @param spflName     类别名称
		 * @param spflcode     类别编码
		 * */
		String sql = new StringBuffer()
				.append("CREATE TABLE  if not exists ").append(TABLE_NAME)
				.append("  (")
				.append("id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, ")
				.append("pspflcode VARCHAR,")
				.append("spflleval INTEGER,").append("spflname VARCHAR ,")
				.append("spflcode VARCHAR )").toString();
		// "if not exists" makes repeated runs of this statement harmless when the table is already
		// present.
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	/**
	 * 下拉的时候获取全部类型
	 */
	public List<TypeBean> selectType(SQLiteDatabase db, int spflLeval,
			String spflconde) {
		Cursor c = null;
		// Only levels 0 to 3 select rows: 0 returns every row, 1 every level-1 row, and 2 or 3 the
		// rows of that level whose code starts with spflconde, e.g. "01" at level 2 matches "0101"
		// and "0102".
		switch (spflLeval) {
		case 0:
			c = db.rawQuery("select * from " + TABLE_NAME, null);
			break;
		case 1:
			c = db.rawQuery("select * from " + TABLE_NAME
					+ " where spflleval =? ", new String[] { "1" });  //一级类别
			break;
		case 2:
			c = db.rawQuery("select * from " + TABLE_NAME
					+ " where spflleval =? and spflcode like ? ", new String[] {
					"2", spflconde + "%" });  //二级类别
			break;
		case 3:
			c = db.rawQuery("select * from " + TABLE_NAME
					+ " where spflleval =? and spflcode like ? ", new String[] {
					"3", spflconde + "%" });  //三级类别
			break;

		default:
			break;
		}
		List<TypeBean> list = new LinkedList<TypeBean>();
		while (c.moveToNext()) {
			TypeBean typeBean = new TypeBean();
			typeBean.pspflcode = c.getString(c.getColumnIndex("pspflcode"));
			typeBean.spflcode = c.getString(c.getColumnIndex("spflcode"));
			typeBean.spflleval = c.getInt(c.getColumnIndex("spflleval"));
			typeBean.spflname = c.getString(c.getColumnIndex("spflname"));
			list.add(typeBean);
		}
		c.close();
		return list;
	}

	/**
	 * 插入 类型
	 */
	public void insertType(SQLiteDatabase db, List<TypeBean> typelist) {
		// One ContentValues is reused; each iteration overwrites the same four keys, so every
		// insert carries only the current bean's values.
		ContentValues cValue = new ContentValues();
		for (TypeBean typeBean : typelist) {
			cValue.put("pspflcode", typeBean.pspflcode);    //父类别编码
			cValue.put("spflcode", typeBean.spflcode);        //类别编码
			cValue.put("spflname", typeBean.spflname);        //类别名称
			cValue.put("spflleval", typeBean.spflleval);	//类别等级
			// insert returns the new row id, or -1 on failure; either value is only logged.
			long pKey = db.insert(TABLE_NAME, null, cValue);
			Log.i("类别ID", pKey + "");
		}

	}

	public void deletAll(SQLiteDatabase db) {
		String sql = "DELETE FROM " + TABLE_NAME;
		// Rows are removed but the table stays; with AUTOINCREMENT, new ids continue past the
		// highest id used before.
		db.execSQL(sql);
	}

	public List<TypeBean> searchType(SQLiteDatabase db, String spflleval, String msg) {
		Cursor c = db.rawQuery(
				"select * from " + TABLE_NAME
						+ " where spflleval = ? and spflname like ? ",
				new String[] { spflleval, "%" + msg + "%" });  //like表示模糊查询
		List<TypeBean> list = new LinkedList<TypeBean>();
		while (c.moveToNext()) {
			TypeBean typeBean = new TypeBean();
			typeBean.pspflcode = c.getString(c.getColumnIndex("pspflcode"));
			typeBean.spflcode = c.getString(c.getColumnIndex("spflcode"));
			typeBean.spflleval = c.getInt(c.getColumnIndex("spflleval"));
			typeBean.spflname = c.getString(c.getColumnIndex("spflname"));
			list.add(typeBean);
		}
		c.close();
		return list;
	}

	public String getspxxcode(SQLiteDatabase db, String spflleval, String msg) {
		String spflcode="";
		Cursor c = db.rawQuery(
				"select * from " + TABLE_NAME
						+ " where spflleval = ? and spflname = ? ",
				new String[] { spflleval,msg});
		// With duplicate names the last matching row wins; no match leaves the empty string.
		while (c.moveToNext()) {
			spflcode = c.getString(c.getColumnIndex("spflcode"));
		}
		c.close();
		return spflcode;
	}

	public TypeBean getspxx(SQLiteDatabase db, String spflleval, String spflcode) {
		Cursor c = db.rawQuery(
				"select * from " + TABLE_NAME
						+ " where spflleval = ? and spflcode = ? ",
				new String[] { spflleval,spflcode});
		TypeBean typeBean=null;
		// Returns the last matching row, or null when no row has this level and code.
		while (c.moveToNext()) {
			typeBean = new TypeBean();
			typeBean.pspflcode = c.getString(c.getColumnIndex("pspflcode"));
			typeBean.spflcode = c.getString(c.getColumnIndex("spflcode"));
			typeBean.spflleval = c.getInt(c.getColumnIndex("spflleval"));
			typeBean.spflname = c.getString(c.getColumnIndex("spflname"));
		}
		c.close();
		return typeBean;
	}

}
