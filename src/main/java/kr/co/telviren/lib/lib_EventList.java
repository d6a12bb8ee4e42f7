/*
 * Keeps event log records in one list and locks on that list for each change, with lookup and
 * removal keyed by a record's m_ID. Add raises m_Cnt and Delete or DeleteAll lower it by the
 * number of records removed, so m_Cnt matches the list size only while every change goes through
 * these methods.
 */
package kr.co.telviren.lib;

import android.util.Log;

import java.util.ArrayList;

public class lib_EventList {
	
	public static final String DEBUG_TAG = "EventList";

	public byte m_Magic;
	public byte m_Ver;

	public boolean m_bNewLog;

	public int m_Cnt;

	public int m_Cnt_Event;
	public int m_Cnt_Record;
	public int m_Cnt_System;
	public int m_Cnt_Setup;
	public int m_Cnt_Network;

	public int m_Cnt_Total;

	public int m_yy, m_mm, m_dd, m_hh, m_mn, m_ss;

	public ArrayList<lib_EventItem> eList = new ArrayList<lib_EventItem>();

	/**
	 * Reads the size under the same lock that Add and Delete take, so it sees each change only
	 * once that change is finished.
	 */
	public int getCount() throws ArrayIndexOutOfBoundsException, NullPointerException{
		
		synchronized (eList) {
			return eList.size();
		}
	}

	public void Init() throws NullPointerException{

	}

	public void Add(lib_EventItem Ev) throws ArrayIndexOutOfBoundsException, NullPointerException{

		synchronized (eList) {
			// 이벤트 목록에 이벤트 정보를 추가시킨다.
			eList.add(Ev);
			m_Cnt++;
		}
	}
	
	public void DeleteAll() throws ArrayIndexOutOfBoundsException, NullPointerException
	{
		if(  eList.size() == 0){
            return;
        }
        
		synchronized (eList) {
			
			int len = eList.size();
			
			for (int i = 0; i < len; i++) {
				
				lib_EventItem ev = eList.get(i);
				
				m_Cnt--;
				
				}			
			eList.clear();	
			}

		}

	/**
	 * Removes only the first record whose m_ID equals site; if nothing matches, the list and m_Cnt
	 * stay unchanged.
	 */
	public void Delete(int site) throws ArrayIndexOutOfBoundsException, NullPointerException{

		synchronized (eList) {
			
			int len = eList.size();
			
			for (int i = 0; i < len; i++) {
				
				lib_EventItem ev = eList.get(i);
				
				if(ev.m_ID == site){
					Log.i(DEBUG_TAG, "Delete Site : " + ev.m_ID + "," + ev.m_Info);
					eList.remove(i);
					m_Cnt--;
					// Breaking right after remove stops the loop from reading past the shortened
					// list, because len was read before the removal.
					break;
				    }			
			    }
		}

	}

	/**
	 * Searches in list order and returns the first record with a matching m_ID, or null for an
	 * empty list, no match, or a caught exception.
	 */
	public lib_EventItem getEventItem(int site) throws ArrayIndexOutOfBoundsException, NullPointerException
	{
		if(  eList.size() == 0){
			return null;
        }
		
		boolean bfound = false;
		lib_EventItem find = null;	
		try{
	        synchronized (eList) {
	        
				int len = eList.size();
								
				for (int i = 0; i < len; i++) {
					
					find = eList.get(i);
				
					if(find.m_ID == site){
						bfound = true;
						break;
						
					    }

				}
		        if( bfound == false )//아이템을 찾을 수 물함 
		        find = null;
			}
	
			return find;
		}
		catch( ArrayIndexOutOfBoundsException err)
		{
			return null;
		}
		catch( NullPointerException err)
		{
			return null;
		}


}
}
