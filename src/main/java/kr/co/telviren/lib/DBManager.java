/*
 * Stores site entries (name, IP, port, user ID, password, web port, p2p type, favorite flag) in
 * one SQLite table and mirrors them into an in-memory lib_DeviceList. SQLiteOpenHelper creates the
 * table directly at version 3, or brings an older file up to version 3 through onUpgrade by adding
 * columns. InitDB must run before readDB, because readDB clears lib_DeviceList without checking
 * for null. Each successful add, add2, modify or delete reloads the whole table into that list
 * through readDB. Each of those write methods opens the database, runs one statement and closes it
 * before the reload.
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

public class DBManager extends SQLiteOpenHelper
{
    public static final String DEBUG_TAG = "DBManager";

    private static final String DATABASE_NAME = "mFMA.db";
    /**
     * Raising this runs onUpgrade on existing files, while onCreate builds the full schema
     * directly, so both paths must end with the same columns.
     */
    private static final int DATABASE_VERSION = 3;

    /**
     * In-memory copy of the table: null until InitDB runs and again after DBRelease, and readDB
     * dereferences it without a check.
     */
    public lib_DeviceList lib_DeviceList = null;

    public DBManager(Context context)
    {
        super( context, DATABASE_NAME, null, DATABASE_VERSION );
    }

    public static final class TableInfo implements BaseColumns {

        private TableInfo() {}

        public static final String TABLE_NAME = "table_siteinfo";

        public static final String COLUMN_SITE_NAME = "name";
        public static final String COLUMN_SITE_IP = "ip";
        public static final String COLUMN_SITE_PORT = "port";
        public static final String COLUMN_USER_ID = "id";
        public static final String COLUMN_USER_PWD = "pw";

        //v2 added
        public static final String COLUMN_WEB_PORT = "webport";
        /**
         * Existing databases hold a column with exactly this spelling, so changing the string
         * would break queries against them.
         */
        public static final String COLUMN_P2P_TYPE = "p2ptyep";

        //v3 added
        public static final String COLUMN_FAVORITE = "favorite";

        /**
         * _ID matches the _id column because SQLite identifiers are case-insensitive.
         * AUTOINCREMENT never reuses ids, so ascending order lists sites in insertion order.
         */
        public static final String DEFAULT_SORT_ORDER = "_ID ASC";

    }

    @Override
    public void onCreate( SQLiteDatabase db )
    {
        String strBufQry = "";
        strBufQry += "CREATE TABLE ";
        strBufQry += TableInfo.TABLE_NAME + " (";
        strBufQry += TableInfo._ID + " INTEGER PRIMARY KEY AUTOINCREMENT ,";
        strBufQry += TableInfo.COLUMN_SITE_NAME + " TEXT ,";
        strBufQry += TableInfo.COLUMN_SITE_IP + " TEXT ,";
        strBufQry += TableInfo.COLUMN_SITE_PORT + " INTEGER ,";
        strBufQry += TableInfo.COLUMN_USER_ID + " TEXT ,";
        strBufQry += TableInfo.COLUMN_USER_PWD + " TEXT ,";
        strBufQry += TableInfo.COLUMN_WEB_PORT  + " INTEGER ,";
        strBufQry += TableInfo.COLUMN_P2P_TYPE  + " INTEGER ,";
        strBufQry += TableInfo.COLUMN_FAVORITE  + " INTEGER ";

        strBufQry += ");";

        db.execSQL(strBufQry);
        Log.i(DEBUG_TAG, "onCreate DB");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // Version 1 lacked all three later columns, and existing rows take the defaults: a version
        // 1 row reads back webport 80, p2ptyep 1 and favorite 0.
        if( oldVersion <= 1 )
        {
            // An SQLException from any ALTER skips the statements after it in this block and is
            // only printed, so the version change still completes.
            try {
                String strBufQry = "ALTER TABLE " + TableInfo.TABLE_NAME + " " +
                        "ADD COLUMN " + TableInfo.COLUMN_WEB_PORT + " INTEGER " + "DEFAULT 80";
                db.execSQL( strBufQry );

                strBufQry = "ALTER TABLE " + TableInfo.TABLE_NAME + " " +
                        "ADD COLUMN " + TableInfo.COLUMN_P2P_TYPE + " INTEGER " + "DEFAULT 1";
                db.execSQL( strBufQry );

                strBufQry = "ALTER TABLE " + TableInfo.TABLE_NAME + " " +
                        "ADD COLUMN " + TableInfo.COLUMN_FAVORITE + " INTEGER " + "DEFAULT 0";
                db.execSQL( strBufQry );
            }catch ( SQLException e )
            {
                e.printStackTrace();
            }
            Log.i(DEBUG_TAG,"==========<OnUpgrade DB>==========");
        }
        else if( oldVersion == 2 ) {
            String strBufQry = "ALTER TABLE " + TableInfo.TABLE_NAME + " " +
                    "ADD COLUMN " + TableInfo.COLUMN_FAVORITE + " INTEGER " + "DEFAULT 0";
            db.execSQL( strBufQry );
        }
    }

    @Override
    public void onOpen(SQLiteDatabase db )
    {
        super.onOpen( db );
        Log.i(DEBUG_TAG, "onOpen DB");
    }

    public void InitDB()
    {
        // DBRelease leaves the field null, so the null check below always passes and each call
        // builds a fresh, empty list; the table is not read here.
        DBRelease();

        if( lib_DeviceList == null ) {
            lib_DeviceList = new lib_DeviceList();
        }
        lib_DeviceList.Init();
    }

    public void DBRelease()
    {
        if( lib_DeviceList != null )
        {
            lib_DeviceList.DeleteAll();
            lib_DeviceList = null;
        }
    }

    public void readDB()
    {
        // Rebuilds the list from scratch: it is cleared first, then every row is appended in
        // ascending _id order. This line needs InitDB to have run.
        lib_DeviceList.DeleteAll();

        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        //Set the table
        qb.setTables(TableInfo.TABLE_NAME);

        SQLiteDatabase db = this.getReadableDatabase();

        String[] projection = {
                TableInfo.TABLE_NAME + "." + TableInfo._ID,
                TableInfo.TABLE_NAME + "." + TableInfo.COLUMN_SITE_NAME,
                TableInfo.TABLE_NAME + "." + TableInfo.COLUMN_SITE_IP,
                TableInfo.TABLE_NAME + "." + TableInfo.COLUMN_SITE_PORT,
                TableInfo.TABLE_NAME + "." + TableInfo.COLUMN_USER_ID,
                TableInfo.TABLE_NAME + "." + TableInfo.COLUMN_USER_PWD,
                //v2 added
                TableInfo.TABLE_NAME + "." + TableInfo.COLUMN_WEB_PORT,
                TableInfo.TABLE_NAME + "." + TableInfo.COLUMN_P2P_TYPE,
                //v3 added
                TableInfo.TABLE_NAME + "." + TableInfo.COLUMN_FAVORITE
        };

        Cursor c = qb.query(
                db,
                projection,
                null/*selection*/,
                null,
                null /* you don't group */,
                null /* you don't filter by row groups */,
                TableInfo.DEFAULT_SORT_ORDER
        );

        // moveToFirst returns false for an empty result, so the loop runs only when there is at
        // least one row. The row count bounds the loop, and moveToNext advances one row per pass.
        if (c.moveToFirst()) {
            int nTmpCount = c.getCount();

            if (nTmpCount > 0) {
                for (int i = 0; i < nTmpCount; i++)
                {
                    lib_DeviceInfo lib_siteInfo = new lib_DeviceInfo();

                    lib_siteInfo.id = c.getInt( c.getColumnIndex( TableInfo._ID ) );
                    lib_siteInfo.siteName = c.getString( c.getColumnIndex( TableInfo.COLUMN_SITE_NAME ) );
                    lib_siteInfo.siteIP = c.getString( c.getColumnIndex( TableInfo.COLUMN_SITE_IP ) );
                    lib_siteInfo.sitePort = c.getInt( c.getColumnIndex( TableInfo.COLUMN_SITE_PORT ) );
                    lib_siteInfo.userID = c.getString( c.getColumnIndex( TableInfo.COLUMN_USER_ID ) );
                    lib_siteInfo.userPW = c.getString( c.getColumnIndex( TableInfo.COLUMN_USER_PWD ) );
                    //v2 added
                    lib_siteInfo.webPort = c.getInt( c.getColumnIndex( TableInfo.COLUMN_WEB_PORT ) );
                    lib_siteInfo.p2pType = c.getInt( c.getColumnIndex( TableInfo.COLUMN_P2P_TYPE ) );
                    //v3 added
                    lib_siteInfo.favorite = c.getInt( c.getColumnIndex( TableInfo.COLUMN_FAVORITE ) );

                    Log.i(DEBUG_TAG, "Site Info : " + i + ",  ID  :  " + lib_siteInfo.id + ", " + lib_siteInfo.siteName + ", favorite : " + lib_siteInfo.favorite );
                    lib_DeviceList.Add(lib_siteInfo);

                    c.moveToNext();
                }
            }
        } else {
            Log.i(DEBUG_TAG, "There is no data");
        }

        // The cursor and the database are both closed before returning; lib_DeviceList keeps the
        // values that were copied out of them.
        c.close();
        db.close();
    }

    public void DeviceList_DeleteAll()
    {
        SQLiteDatabase db = this.getWritableDatabase();

        // With a null where clause, delete removes every row and returns how many it removed. An
        // already empty table therefore counts as a failure and leaves the in-memory list
        // untouched.
        int temp = db.delete(TableInfo.TABLE_NAME, null, null);

        db.close();
        if(temp > 0) {
            Log.i(DEBUG_TAG, "DeviceList and DBTable Delete All success");
            lib_DeviceList.DeleteAll();
        } else {
            Log.i(DEBUG_TAG, "SiteDeleteAll Fail");
        }
    }

    //////////////////////////////////////////////////////////////////////
    //////////////////////////////////////////////////////////////////////
    public void add(String name, String ip, int port, String id, String pw, int webport, int p2pType) {
        // Numbers are put in as strings. The INTEGER column affinity makes SQLite store numeric
        // text as integers, so readDB's getInt returns the original values. New rows always start
        // with favorite 0.
        ContentValues values = new ContentValues();
        values.put(TableInfo.COLUMN_SITE_NAME, name);
        values.put(TableInfo.COLUMN_SITE_IP, ip);
        values.put(TableInfo.COLUMN_SITE_PORT, Integer.toString(port));
        values.put(TableInfo.COLUMN_USER_ID, id);
        values.put(TableInfo.COLUMN_USER_PWD, pw);
        values.put(TableInfo.COLUMN_WEB_PORT, Integer.toString(webport));
        values.put(TableInfo.COLUMN_P2P_TYPE, Integer.toString(p2pType));
        values.put(TableInfo.COLUMN_FAVORITE, 0);

        SQLiteDatabase db = this.getWritableDatabase();
        long longTemp = db.insert(TableInfo.TABLE_NAME, null, values);
        db.close();

        // insert returns -1 on failure, so only a non-negative row id triggers the reload.
        if(longTemp >= 0) {
            Log.i(DEBUG_TAG, "Success_add");
            Log.i(DEBUG_TAG, "add site info : " + name + "," + ip + "," + port + "," + id + "," + "****" + "," + webport + "," + p2pType);
            //시작할때 한번 리스트 읽고, 추가하고 다시 읽는다.
            readDB();
        } else{
            Log.i(DEBUG_TAG, "Fail_add");
        }
    }

    /**
     * Takes every value as a string, including favorite, and stores each one as given. Numeric
     * text becomes an integer through column affinity, as in add.
     */
    public void add2(String name, String ip, String port, String id, String pw, String webport, String p2pType, String favoriate) {
        ContentValues values = new ContentValues();
        values.put(TableInfo.COLUMN_SITE_NAME, name);
        values.put(TableInfo.COLUMN_SITE_IP, ip);
        values.put(TableInfo.COLUMN_SITE_PORT, port);
        values.put(TableInfo.COLUMN_USER_ID, id);
        values.put(TableInfo.COLUMN_USER_PWD, pw);
        values.put(TableInfo.COLUMN_WEB_PORT, webport);
        values.put(TableInfo.COLUMN_P2P_TYPE, p2pType);
        values.put(TableInfo.COLUMN_FAVORITE, favoriate);

        SQLiteDatabase db = this.getWritableDatabase();
        long longTemp = db.insert(TableInfo.TABLE_NAME, null, values);
        db.close();

        if(longTemp >= 0) {
            Log.i(DEBUG_TAG, "Success_add");
            Log.i(DEBUG_TAG, "add site info : " + name + "," + ip + "," + port + "," + id + "," + "****" + "," + webport + "," + p2pType + "," + favoriate);
            //시작할때 한번 리스트 읽고, 추가하고 다시 읽는다.
            readDB();
        } else{
            Log.i(DEBUG_TAG, "Fail_add");
        }
    }

    //////////////////////////////////////////////////////////////////////
    //////////////////////////////////////////////////////////////////////
    // Modify exist DVR-Infomation at Database
    public void modify(int idx, String name, String ip, int port, String id, String pw,  int webport, int p2pType, int favoriate) {

        // Overwrites every column of the row whose _id equals idx, including favorite.
        ContentValues values = new ContentValues();
        values.put(TableInfo.COLUMN_SITE_NAME, name);
        values.put(TableInfo.COLUMN_SITE_IP, ip);
        values.put(TableInfo.COLUMN_SITE_PORT, Integer.toString(port));
        values.put(TableInfo.COLUMN_USER_ID, id);
        values.put(TableInfo.COLUMN_USER_PWD, pw);
        values.put(TableInfo.COLUMN_WEB_PORT, Integer.toString(webport));
        values.put(TableInfo.COLUMN_P2P_TYPE, Integer.toString(p2pType));
        values.put(TableInfo.COLUMN_FAVORITE, Integer.toString(favoriate));

        SQLiteDatabase db = this.getWritableDatabase();
        int iTmp = db.update(
                TableInfo.TABLE_NAME,       // table
                values,                     // column and value
                TableInfo._ID + "=?",       // selection
                new String[] {Integer.toString(idx)}  // selection args
        );
        db.close();

        // update returns the number of rows it changed, so an idx with no matching row logs
        // Fail_Mod and skips the reload.
        if(iTmp > 0) {
            Log.i(DEBUG_TAG, "Success_Mod");
            readDB();
        } else{
            Log.i(DEBUG_TAG, "Fail_Mod");
        }
    }

    //////////////////////////////////////////////////////////////////////
    //////////////////////////////////////////////////////////////////////
    // Delete exist info. from Database
    public void delete(int idx) {
        // Removes the row whose _id is idx. For example, delete(5) on a table with no id 5 returns
        // 0 and leaves lib_DeviceList as it was.
        SQLiteDatabase db = this.getWritableDatabase();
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

    // Deletes the row with the smallest id
    public void delLastRow(){
        // AUTOINCREMENT makes the smallest _id the earliest inserted row still present. On an
        // empty table MIN gives NULL, so nothing matches and nothing is deleted. lib_DeviceList is
        // not reloaded here, so it reflects the change only after the next readDB.
        SQLiteDatabase db = this.getWritableDatabase();

        db.execSQL("DELETE FROM " + TableInfo.TABLE_NAME + " WHERE " + TableInfo._ID + " = (select MIN(" + TableInfo._ID + ") from "+ TableInfo.TABLE_NAME + ")");

    }
}
