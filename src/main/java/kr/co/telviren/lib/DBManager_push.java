/*
 * Keeps a list of received entries (date, time, channel, type, address, message, read and
 * important flags, timestamp, extra message) in one SQLite table and mirrors them, newest first,
 * into a PushNotiList. InitDB creates the list, and readDB clears it and refills it from the
 * table. Each successful insert, single-row flag change or delete calls readDB, so the list
 * matches the table. The bulk read path of setReadFlag also reloads. DeleteAll clears both the
 * table and the list without rereading.
 */
package kr.co.telviren.lib;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.provider.BaseColumns;
import android.util.Log;

public class DBManager_push extends SQLiteOpenHelper
{
    public static final String DEBUG_TAG = "[DBM_Push]";

    private static final String DATABASE_NAME = "mDBM_PUSH.db";
    /**
     * onCreate builds the version 2 schema, including timestamp and extra_msg, and onUpgrade only
     * handles moving up from version 1.
     */
    private static final int DATABASE_VERSION = 2;

    /**
     * Null until InitDB runs and after DBRelease; readDB and DeleteAll dereference it without a
     * check.
     */
    public PushNotiList mList = null;

    public DBManager_push(Context context)
    {
        super( context, DATABASE_NAME, null, DATABASE_VERSION );
    }

    public static final class TableInfo implements BaseColumns {
        private TableInfo() {}
        public static final String TABLE_NAME = "table_push_list";

        public static final String COLUMN_P_DATE = "date";
        public static final String COLUMN_P_TIME = "time";
        public static final String COLUMN_P_CH = "channel";
        public static final String COLUMN_P_TYPE = "e_type";
        /**
         * The table column is spelled exactly like this, so existing files depend on the string as
         * written.
         */
        public static final String COLUMN_P_ADDR = "adderss";
        public static final String COLUMN_P_MSG = "msg";
        public static final String COLUMN_P_READ_FLAG = "read_flag";
        public static final String COLUMN_P_IMP = "important";
        //v2
        public static final String COLUMN_P_TIMESTAMP = "timestamp";
        public static final String COLUMN_P_EXT_MSG = "extra_msg";

        /**
         * Descending _id puts the most recently inserted row first in mList, so position 0 is
         * always the newest entry.
         */
        public static final String DEFAULT_SORT_ORDER = "_ID DESC";
    }

    @Override
    public void onCreate( SQLiteDatabase db )
    {
        String strBufQry = "";
        strBufQry += "CREATE TABLE ";
        strBufQry += TableInfo.TABLE_NAME + " (";
        strBufQry += TableInfo._ID + " INTEGER PRIMARY KEY AUTOINCREMENT ,";
        strBufQry += TableInfo.COLUMN_P_DATE + " INT ,";
        strBufQry += TableInfo.COLUMN_P_TIME + " INT ,";
        strBufQry += TableInfo.COLUMN_P_CH + " INT ,";
        strBufQry += TableInfo.COLUMN_P_TYPE + " INT ,";
        strBufQry += TableInfo.COLUMN_P_ADDR + " TEXT ,";
        strBufQry += TableInfo.COLUMN_P_MSG + " TEXT ,";
        strBufQry += TableInfo.COLUMN_P_IMP + " INT ,";
        strBufQry += TableInfo.COLUMN_P_READ_FLAG + " INT ,";
        // INT and BIGINT both give SQLite integer affinity, stored in up to 8 bytes, so a long
        // timestamp fits without truncation.
        strBufQry += TableInfo.COLUMN_P_TIMESTAMP + " BIGINT ,";
        strBufQry += TableInfo.COLUMN_P_EXT_MSG + " TEXT ";
        strBufQry += ");";

        db.execSQL(strBufQry);
        Log.i(DEBUG_TAG, "onCreate PUSH_DB");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        Log.i(DEBUG_TAG, "onUpgrade PUSH_DB");
        // Existing version 1 rows get timestamp 0, and extra_msg is NULL because the second ALTER
        // sets no default. An SQLException skips the remaining statement and is only printed.
        if( oldVersion <= 1 )
        {
            try {
                String strBufQry = "ALTER TABLE " + TableInfo.TABLE_NAME + " " +
                        "ADD COLUMN " + TableInfo.COLUMN_P_TIMESTAMP + " INTEGER " + "DEFAULT 0";
                db.execSQL( strBufQry );

                strBufQry = "ALTER TABLE " + TableInfo.TABLE_NAME + " " +
                        "ADD COLUMN " + TableInfo.COLUMN_P_EXT_MSG + " TEXT ";
                db.execSQL( strBufQry );
            }catch ( SQLException e )
            {
                e.printStackTrace();
            }

            Log.i(DEBUG_TAG,"==========<OnUpgrade DB>==========");

        }

    }

    @Override
    public void onOpen(SQLiteDatabase db )
    {
        super.onOpen( db );
        Log.i(DEBUG_TAG, "onOpen PUSH_DB");
    }

    public void InitDB() {
        // Always replaces mList with a new empty list without clearing the old one; the table is
        // not read until readDB.
        mList = new PushNotiList();
        mList.Init();
    }

    public void DBRelease() {
        if (mList != null) {
            mList.DeleteAll();
            mList = null;
        }

    }

    public void readDB() {
        // Needs InitDB to have run. The list is cleared first, then refilled in descending _id
        // order.
        mList.DeleteAll();

        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

        //Set the table
        qb.setTables(TableInfo.TABLE_NAME);

        SQLiteDatabase db = this.getReadableDatabase();
        String[] projection = {
                TableInfo.TABLE_NAME + "." + TableInfo._ID,
                TableInfo.TABLE_NAME + "." + TableInfo.COLUMN_P_DATE,
                TableInfo.TABLE_NAME + "." + TableInfo.COLUMN_P_TIME,
                TableInfo.TABLE_NAME + "." + TableInfo.COLUMN_P_CH,
                TableInfo.TABLE_NAME + "." + TableInfo.COLUMN_P_TYPE,
                TableInfo.TABLE_NAME + "." + TableInfo.COLUMN_P_ADDR,
                TableInfo.TABLE_NAME + "." + TableInfo.COLUMN_P_MSG,
                TableInfo.TABLE_NAME + "." + TableInfo.COLUMN_P_IMP,
                TableInfo.TABLE_NAME + "." + TableInfo.COLUMN_P_READ_FLAG,
                TableInfo.TABLE_NAME + "." + TableInfo.COLUMN_P_TIMESTAMP,
                TableInfo.TABLE_NAME + "." + TableInfo.COLUMN_P_EXT_MSG
        };

        Cursor c = qb.query(
                db,
                projection,
                null, //selection
                null,
                null /* you don't group */,
                null /* you don't filter by row groups */,
                TableInfo.DEFAULT_SORT_ORDER
        );

        // moveToFirst is false on an empty table, so the loop runs only with rows present,
        // advancing one row per pass.
        if (c.moveToFirst()) {
            int iTmpCount = c.getCount();

            if (iTmpCount > 0) {
                for (int i = 0; i < iTmpCount; i++) {
                    PushNotiItem mPushNotiItem = new PushNotiItem();

                    mPushNotiItem.m_id = c.getInt(c.getColumnIndex(TableInfo._ID));
                    mPushNotiItem.m_date = c.getInt(c.getColumnIndex(TableInfo.COLUMN_P_DATE));
                    mPushNotiItem.m_time = c.getInt(c.getColumnIndex(TableInfo.COLUMN_P_TIME));
                    mPushNotiItem.m_ch = c.getInt(c.getColumnIndex(TableInfo.COLUMN_P_CH));
                    mPushNotiItem.e_type = c.getInt(c.getColumnIndex(TableInfo.COLUMN_P_TYPE));
                    mPushNotiItem.p_address = c.getString(c.getColumnIndex(TableInfo.COLUMN_P_ADDR));
                    mPushNotiItem.p_msg = c.getString(c.getColumnIndex(TableInfo.COLUMN_P_MSG));
                    mPushNotiItem.p_important = c.getInt(c.getColumnIndex(TableInfo.COLUMN_P_IMP));
                    mPushNotiItem.p_read = c.getInt(c.getColumnIndex(TableInfo.COLUMN_P_READ_FLAG));
                    mPushNotiItem.p_timestamp = c.getLong( c.getColumnIndex(TableInfo.COLUMN_P_TIMESTAMP) );
                    mPushNotiItem.p_ext_msg = c.getString(c.getColumnIndex(TableInfo.COLUMN_P_EXT_MSG));

                    mList.Add(mPushNotiItem);

                    c.moveToNext();
                }
            }
        } else {
            Log.i(DEBUG_TAG, "There is no data");
        }

        c.close();
        db.close();
    }

    public void DeleteAll() {
        SQLiteDatabase db = this.getWritableDatabase();

        // temp counts the rows removed by this delete. The list is cleared only when that count is
        // above zero, so an already empty table logs failure.
        int temp = db.delete(TableInfo.TABLE_NAME, null, null);
        String strBufQry = "DELETE FROM " + TableInfo.TABLE_NAME;
        db.execSQL(strBufQry);

        db.close();
        if(temp > 0) {
            Log.i(DEBUG_TAG, "DeviceList and DBTable Delete All success");
            mList.DeleteAll();
        } else {
            Log.i(DEBUG_TAG, "SiteDeleteAll Fail");
        }
    }

    //////////////////////////////////////////////////////////////////////
    //////////////////////////////////////////////////////////////////////
    public void add(int date, int time, long timestamp, int channel, int type, String address, String message, String ext_msg) {
        // New entries always start unread and not important (read_flag 0, important 0). On a
        // failed insert nothing is logged and the list is not reloaded.
        ContentValues values = new ContentValues();
        values.put(TableInfo.COLUMN_P_DATE, date);
        values.put(TableInfo.COLUMN_P_TIME, time);
        values.put(TableInfo.COLUMN_P_CH, channel);
        values.put(TableInfo.COLUMN_P_TYPE, type);
        values.put(TableInfo.COLUMN_P_ADDR, address);
        values.put(TableInfo.COLUMN_P_MSG, message);
        values.put(TableInfo.COLUMN_P_READ_FLAG, 0);
        values.put(TableInfo.COLUMN_P_IMP, 0);
        values.put(TableInfo.COLUMN_P_TIMESTAMP, timestamp);
        values.put(TableInfo.COLUMN_P_EXT_MSG, ext_msg);

        SQLiteDatabase db = this.getWritableDatabase();
        long longTemp = db.insert(TableInfo.TABLE_NAME, null, values);
        db.close();

        if (longTemp >= 0) {
            readDB();
        }
    }

    //////////////////////////////////////////////////////////////////////
    //////////////////////////////////////////////////////////////////////
    // idx 999999999 marks every unread item as read
    public void setReadFlag(long idx, boolean b) {

        // Preset to 1 because the bulk path uses execSQL, which returns no row count, so that path
        // still counts as success and reloads the list.
        int iTmp2 = 1;
        int iStat = 0;
        if(b == true){
            iStat = 1;
        }else {
            iStat = 0;
        }

        ContentValues values = new ContentValues();
        values.put(TableInfo.COLUMN_P_READ_FLAG, iStat);

        SQLiteDatabase db = this.getWritableDatabase();

        // In the bulk path b is not used and the SQL always writes 1. For example,
        // setReadFlag(999999999, false) still marks the unread rows as read.
        if(idx == 999999999){
            String strBufQry = "UPDATE " + TableInfo.TABLE_NAME + " SET read_flag=1 WHERE read_flag=0";
            db.execSQL(strBufQry);
        }else{
            // Otherwise only the row with _id idx receives iStat. A missing id returns 0 and logs
            // Fail_Mod without reloading.
            iTmp2 = db.update(
                TableInfo.TABLE_NAME,       // table
                values,                     // column and value
                TableInfo._ID + "=?",       // selection
                new String[] {Long.toString(idx)}  // selection args
            );
        }
        db.close();

        if (iTmp2 > 0) {
            Log.i(DEBUG_TAG, "Success_Chanege Flag[" + iStat + "]");
            readDB();
        } else{
            Log.i(DEBUG_TAG, "Fail_Mod");
        }
    }

    // Toggles the important flag: 1 becomes 0, anything else becomes 1
    public void setImportantItem(long idx, int b) {

        ContentValues values = new ContentValues();
        SQLiteDatabase db = this.getWritableDatabase();
        int iTmpImp = 0;

        if(b == 1){
            iTmpImp = 0;
        }else{
            iTmpImp = 1;
        }
        values.put(TableInfo.COLUMN_P_IMP, iTmpImp);

        // For example, setImportantItem(7, 1) writes important 0 to row 7, and the log shows b,
        // the value before the flip.
        int iTmp2 = db.update(
                TableInfo.TABLE_NAME,       // table
                values,                     // column and value
                TableInfo._ID + "=?",       // selection
                new String[] {Long.toString(idx)}  // selection args
        );
        db.close();

        if (iTmp2 > 0) {
            Log.i(DEBUG_TAG, "Success_Chanege important item[" + b + "]");
            readDB();
        } else{
            Log.i(DEBUG_TAG, "Fail_Mod");
        }
    }

    //////////////////////////////////////////////////////////////////////
    //////////////////////////////////////////////////////////////////////
    // Delete exist info. from Database
    public void delete(int idx) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Deletes by _id and then rebuilds mList through readDB, rather than removing the single
        // item with PushNotiList.Delete.
        int iTmp = db.delete(
                TableInfo.TABLE_NAME,        // table
                TableInfo._ID + "=?",    // selection
                new String[] {Integer.toString( idx )}   // selection args
        );
        db.close();

        if(iTmp > 0) {
            Log.i(DEBUG_TAG, "Success_del");
            readDB();
        } else{
            Log.i(DEBUG_TAG, "Fail_del");
        }
    }
}
