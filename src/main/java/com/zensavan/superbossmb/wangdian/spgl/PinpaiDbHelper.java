/*
 * Owns the local SQLite file PinpaiDB.db and its single table, ALL_PINPAI, which caches brand
 * code/name pairs. Callers open a database through this helper and pass it to insertType,
 * deleteAll and selectType. The helper keeps no state beyond the schema.
 */
package com.zensavan.superbossmb.wangdian.spgl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zensavan.superbossmb.wangdian.spgl.bean.PinpaiBean;
import com.umeng.socialize.utils.Log;

import java.util.LinkedList;
import java.util.List;

public class PinpaiDbHelper extends SQLiteOpenHelper {
    public static final String TABLE_NAME = "ALL_PINPAI";

    private static final int DATABASE_VERSION = 1;

    private static final String DATABASE_NAME = "PinpaiDB.db";//数据库名

    public PinpaiDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public PinpaiDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version, DatabaseErrorHandler errorHandler) {
        super(context, name, factory, version, errorHandler);
    }

    public PinpaiDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        StringBuffer sb = new StringBuffer();
        sb.append("CREATE TABLE  if not exists ALL_PINPAI  (");
        sb.append("id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, ");
        sb.append("ppcode VARCHAR,");
        sb.append("ppname VARCHAR)");
        db.execSQL(sb.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Only type 0 (all rows, spxxflno unused) and type 1 (ppname contains spxxflno, passed as a
     * bound LIKE argument so % and _ in the text act as wildcards) are handled. Rows come back in
     * table order as new PinpaiBeans with only ppcode and ppname filled.
     */
    public List<PinpaiBean> selectType(SQLiteDatabase db, int type, String spxxflno) {
        List<PinpaiBean> bottleBeanList;
        Cursor cursor = null;
        switch (type) {
            case 0:
                cursor = db.rawQuery("select * from ALL_PINPAI", null);
                break;
            case 1:
                cursor = db.rawQuery("select * from ALL_PINPAI where ppname like ? ", new String[]{"%" + spxxflno + "%"});
                break;
        }
        bottleBeanList = new LinkedList<PinpaiBean>();
        while (cursor.moveToNext()) {
            PinpaiBean beanObj = new PinpaiBean();
            beanObj.ppcode = cursor.getString(cursor.getColumnIndex("ppcode"));
            beanObj.ppname = cursor.getString(cursor.getColumnIndex("ppname"));
            bottleBeanList.add(beanObj);
        }
        cursor.close();
        return bottleBeanList;
    }

    public void insertType(SQLiteDatabase db, List<PinpaiBean> brandList) {
        // One ContentValues is reused; each put overwrites the same two keys, so each insert
        // writes the current bean's values.
        ContentValues cv = new ContentValues();
        for (PinpaiBean data : brandList) {
            cv.put("ppcode", data.ppcode);
            cv.put("ppname", data.ppname);
            // insert returns the new row id, or -1 on failure, and the id is only logged.
            long ss = db.insert(TABLE_NAME, null, cv);
            Log.i("类别ID",ss+"");
        }
    }

    public void deleteAll(SQLiteDatabase db) {
        String sql = "delete from ALL_PINPAI";
        db.execSQL(sql);
    }

}
