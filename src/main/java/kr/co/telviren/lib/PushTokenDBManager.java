/*
 * Keeps an app version and two push token strings in a one-table SQLite database, and mirrors the
 * last row read in the public fields cur_ver, first_token and second_token. add, modify and delete
 * each open the database, write, close it, and on success call readDB to refresh those fields.
 * DeleteAll resets the fields through DBRelease instead of reading back. getToken and getPrevVers
 * return only the mirror fields, so they match the database only after readDB or a successful
 * write has run.
 */
package kr.co.telviren.lib;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.provider.BaseColumns;
import android.util.Log;

public class PushTokenDBManager extends SQLiteOpenHelper {
	/* Database */
	private static final String DATABASE_NAME 		= "mPushTK_DB.db";
	/**
	 * SQLiteOpenHelper calls onUpgrade when this value is higher than the stored one, and
	 * onUpgrade here only logs, so raising it leaves the existing table as it is.
	 */
	private static final int    DATABASE_VERSION 	= 1;
	
	/* Tag */
	public  static final String DEBUG_TAG = "PushTokenDBManager";
	
	/* 토큰 정보 */
	public String cur_ver = "";
	public String first_token = "";
	public String second_token = "";
	
	/**
	 * Column names shared by the CREATE statement in onCreate, the query in readDB and the
	 * ContentValues in add and modify; _ID comes from BaseColumns.
	 */
	public static final class TableInfo implements BaseColumns {
		 	private TableInfo(){}

			/* Table Name */
			public static final String TABLE_NAME = "table_token_list";
			
			/* Columns */
			public static final String COLUMN_APP_VERS 	  = "vers";
			public static final String COLUMN_TOKEN_1 	  = "token_1";
			public static final String COLUMN_TOKEN_2  	  = "token_2";
			
			/* Default Value*/
			public static final String DEFAULT_SORT_ORDER = "_ID ASC";

	}//end TableInfo
	
	
	public PushTokenDBManager(Context c) {
		super(c, DATABASE_NAME, null, DATABASE_VERSION);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		// onCreate runs only when the database file does not exist yet, so this table is built
		// once per install.
		String sql = "CREATE TABLE " + TableInfo.TABLE_NAME	+ " ("
				+ TableInfo._ID + " INTEGER PRIMARY KEY AUTOINCREMENT "
				+ "," + TableInfo.COLUMN_APP_VERS	+ " TEXT "
				+ "," + TableInfo.COLUMN_TOKEN_1	+ " TEXT "
				+ "," + TableInfo.COLUMN_TOKEN_2	+ " TEXT "
				+ ");"; // 테이블생성.
				 
		db.execSQL(sql);  // 실제생성.
		Log.i(DEBUG_TAG, "onCreate DB" );
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.i(DEBUG_TAG, "==========<OnUpgrade DB>==========");
	}
	
	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
		Log.i(DEBUG_TAG, "onOpen DB" );
	}
	
	/**
	 * Clears only the in-memory fields and does not touch the stored rows.
	 */
	public void InitDB(){
	    
		DBRelease();
	}
	
	public void DBRelease(){
		//토큰 정보 초기화..
		cur_ver = "";
		first_token = "";
		second_token = "";
	}
	
	
	/** 저장된 토큰 정보를 읽는다.*/
	public void readDB() {	
	    
		//DB 초기화..
		DBRelease();
		
		//DB 리드작업 호출..
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		// The database is opened on every call and closed at the end, as in add, modify and
		// delete, so no connection is held between calls.
		SQLiteDatabase db = this.getReadableDatabase();
		
		qb.setTables(TableInfo.TABLE_NAME);

		String[] columns = {
				TableInfo.TABLE_NAME + "." + TableInfo._ID,
				TableInfo.TABLE_NAME + "." + TableInfo.COLUMN_APP_VERS, 
				TableInfo.TABLE_NAME + "." + TableInfo.COLUMN_TOKEN_1, 
				TableInfo.TABLE_NAME + "." + TableInfo.COLUMN_TOKEN_2 };

		// No selection arguments, so every row comes back.
		Cursor c = qb.query(db, columns, null, null, null, null,	TableInfo.DEFAULT_SORT_ORDER);
 
		// moveToFirst fails only on an empty result; the fields then keep the empty values set by
		// DBRelease above.
		if(!c.moveToFirst()){
			Log.i(DEBUG_TAG, "There is no data");
		}
		else{
			int numOfSite = c.getCount();
			if(numOfSite > 0) {
				// Each row overwrites all three fields, so only the last one counts: rows with _ID
				// 1 and 2 leave row 2's values in place.
				for(int sitecount=0;sitecount<numOfSite;sitecount++) {
					Log.i(DEBUG_TAG, "Site : " + sitecount);
					cur_ver = c.getString(c.getColumnIndex(TableInfo.COLUMN_APP_VERS));
		        	first_token = c.getString(c.getColumnIndex(TableInfo.COLUMN_TOKEN_1));
		        	second_token = c.getString(c.getColumnIndex(TableInfo.COLUMN_TOKEN_2));
		            // The cursor moves before the log line, but the log prints the values already
		            // copied into the fields.
		            c.moveToNext();
		            Log.i(DEBUG_TAG, "COLUMN_APP_VERS : "+cur_ver
		            		+ "COLUMN_TOKEN_1 : "+first_token
		            		+ "COLUMN_TOKEN_2 : "+second_token);
				}//end for
			}//end if
		}//end else
			
		// The cursor is closed before its database.
		if(c!= null && !c.isClosed()){
	   	    c.close();//DB CLOSE
	    }
		if(db != null){
		   	db.close();//DB CLOSE
		 }
	}

	//추가 메소드
	public void add(String vers, String token_1, String token_2)
	{
		ContentValues addValues = new ContentValues();
		
		addValues.put(TableInfo.COLUMN_APP_VERS,  vers);
		addValues.put(TableInfo.COLUMN_TOKEN_1,   token_1);
		addValues.put(TableInfo.COLUMN_TOKEN_2,   token_2);
		
		SQLiteDatabase db = this.getWritableDatabase();
 
		 // inserting Row
        long rowID = db.insert(TableInfo.TABLE_NAME, null, addValues);
		db.close(); // Closing database connection
		
		// insert returns -1 on failure and the new row id otherwise.
		if(rowID >= 0) {
			Log.i(DEBUG_TAG, "Success_add push Token  : vers[" + vers 
																+ "], token_1[" + token_1 
																+ "], token_2[" + token_2 + "]");
			// Because ids autoincrement, the new row has the highest _ID, so readDB leaves its
			// values in the fields.
			readDB();
		}
		else{
			Log.i(DEBUG_TAG, "Fail_add");
		}
		
	}	
	
	
	//수정 메소드
	public void modify(int id, String vers, String token_1, String token_2)
	{
		//db편집을 위한 ContentValues 설정
		ContentValues addValues = new ContentValues();
		
		addValues.put(TableInfo.COLUMN_APP_VERS,  vers);
		addValues.put(TableInfo.COLUMN_TOKEN_1,   token_1);
		addValues.put(TableInfo.COLUMN_TOKEN_2,   token_2);
		
		SQLiteDatabase db = this.getWritableDatabase();
		
		
		// The id is passed as a bound argument that matches _ID.
		String strID = Integer.toString(id);
        int Cnt = db.update(TableInfo.TABLE_NAME, addValues, TableInfo._ID+"=?" , new String[]{strID});
		db.close(); // Closing database connection
		
		// update returns the number of rows changed; 0 means no row has that id, and the fields
		// are then not refreshed.
		if(Cnt > 0) {
			Log.i(DEBUG_TAG, "Success_Mod");
			readDB();
		}
		else{
			Log.i(DEBUG_TAG, "Fail_Mod");
		}
		
		
		
	}	

	//삭제 메소드
	public void delete(int id)
	{
		SQLiteDatabase db = this.getWritableDatabase();
		
		String strID = Integer.toString(id);
        int Cnt = db.delete(TableInfo.TABLE_NAME, TableInfo._ID+"=?" , new String[]{strID});
		db.close(); // Closing database connection
		
		// A count of 0 means no row had that id, so the mirror fields stay as they were.
		if(Cnt > 0) {
			Log.i(DEBUG_TAG, "Success_del");
			readDB();
		}
		else{
			Log.i(DEBUG_TAG, "Fail_del");
		}
		
	}	
	
	
	
    public void DeleteAll() {		//TABLE에있는 전체 데이터를 지운다.
		
    	SQLiteDatabase db = this.getWritableDatabase();
	    
	    // A null where clause deletes every row and returns how many were removed.
	    int ret = db.delete(TableInfo.TABLE_NAME, null, null);
	    db.close();
	    // On an already empty table ret is 0, so the fields are not reset and the failure message
	    // is logged.
	    if (ret > 0)
	    {
			Log.i(DEBUG_TAG, "DeviceList and DBTable Delete All success");
			DBRelease();
	    }
	    else {
			Log.i(DEBUG_TAG, "SiteDeleteAll Fail");
		}
	}
	
	
	public String getToken(int itk)
	{
		// 0 selects the first token; any other value, negatives included, selects the second.
		if(itk == 0) return first_token;
		else         return second_token;
	}
	
	public String getPrevVers()
	{
		return cur_ver;
	}
	
}//end Class
