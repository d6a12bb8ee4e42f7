/*
 * Decodes an event-log response: a result code, a flag and a record count, then that many
 * variable-length event records read back to back with one running offset. Each decoded record is
 * appended to stLog_data_list, and lLastLogID ends up holding the serial of the last record read.
 * Release empties the list and sets it to null, so parseData must not run after it.
 */
package kr.co.telviren.lib.network;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import kr.co.telviren.lib.lib_EventItem_Ex;
import kr.co.telviren.lib.util.NetworkUtil;

public class NetResponse_EventLog_Ex extends NetHdr_Packet
{
	public int     nResult;
	public int	   nFlag;
	public int		nLogCount;
	/**
	 * Set to 0 at the start of every parse, so it stays 0 when the count is zero or negative.
	 */
	public long		lLastLogID = 0;
	
	/**
	 * parseData never clears this list, so parsing twice on one instance appends the second batch
	 * after the first.
	 */
	public ArrayList<lib_EventItem_Ex> stLog_data_list = new ArrayList<lib_EventItem_Ex>();
	
	
	public void parseData(byte[] byBuffer, int nBufLen){
		int nPos = 0;
		lLastLogID = 0;
		
		nResult = NetworkUtil.byteArrayToInt(byBuffer,nPos);
		nPos += 4;
		
		nFlag = NetworkUtil.byteArrayToInt(byBuffer,nPos);
		nPos += 4;
		
		nLogCount = NetworkUtil.byteArrayToInt(byBuffer,nPos);
		nPos += 4;
		
		if( nLogCount > 0 )
		{
			for(int i = 0;i < nLogCount;++i)
			{
				lib_EventItem_Ex stLog_data = new lib_EventItem_Ex();
				stLog_data.dSerial = NetworkUtil.byteArrayToLong(byBuffer,nPos);
				nPos += 8;
				
				// Each string is a 2-byte length followed by that many bytes; e.g. a length of 5
				// at offset 20 reads bytes 22 to 26 and leaves nPos at 27.
				short szLen = NetworkUtil.byteArrayToShort(byBuffer,nPos);
				nPos += 2;
				
				try {
					stLog_data.szManager = new String(byBuffer, nPos, szLen, "EUC-KR");
					nPos += szLen;
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				
				stLog_data.nMajor = NetworkUtil.byteArrayToInt(byBuffer, nPos);
				nPos += 4;
				
				stLog_data.nMinor = NetworkUtil.byteArrayToInt(byBuffer, nPos);
				nPos += 4;
				
				stLog_data.nLevel = NetworkUtil.byteArrayToInt(byBuffer, nPos);
				nPos += 4;
				
				stLog_data.dIpAddress = NetworkUtil.byteArrayToInt(byBuffer, nPos);
				nPos += 4;
				
				stLog_data.dMacAddress = NetworkUtil.byteArrayToLong(byBuffer, nPos);
				nPos += 8;
				
				stLog_data.dPort = NetworkUtil.byteArrayToInt(byBuffer, nPos);
				nPos += 4;
				
				stLog_data.nChannel = NetworkUtil.byteArrayToInt(byBuffer, nPos);
				nPos += 4;
				
				stLog_data.fValue = NetworkUtil.byteArrayToInt(byBuffer, nPos);
				nPos += 4;
				
				stLog_data.nData0 = NetworkUtil.byteArrayToInt(byBuffer, nPos);
				nPos += 4;
				stLog_data.nData1 = NetworkUtil.byteArrayToInt(byBuffer, nPos);
				nPos += 4;
				stLog_data.nData2 = NetworkUtil.byteArrayToInt(byBuffer, nPos);
				nPos += 4;
				stLog_data.nData3 = NetworkUtil.byteArrayToInt(byBuffer, nPos);
				nPos += 4;
				
				stLog_data.nInfo1 = NetworkUtil.byteArrayToInt(byBuffer, nPos);
				nPos += 4;
				
				
				szLen = NetworkUtil.byteArrayToShort(byBuffer,nPos);
				nPos += 2;
				
				try {
					stLog_data.zInfo2 = new String(byBuffer, nPos, szLen, "UTF-8");
					nPos += szLen;
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				
				stLog_data.nDate = NetworkUtil.byteArrayToInt(byBuffer, nPos);
				nPos += 4;
				
				stLog_data.nTime = NetworkUtil.byteArrayToInt(byBuffer, nPos);
				nPos += 4;
				
				// Last field of the record: without its strings a record takes 77 bytes, and the
				// two string lengths are added to that.
				stLog_data.bDST = byBuffer[nPos];
				nPos += 1;
				
				stLog_data_list.add(stLog_data);
				
				// Logged before lLastLogID is updated, so the line shows the previous record's
				// serial, or 0 for the first record.
				Log.i("DEBUG_TAG", "NetResponse_EventLog_Ex ID = "+lLastLogID+" (int)stLog_data.dSerial = "+stLog_data.dSerial
						+ " stLog_data.zInfo2 = "+stLog_data.zInfo2);
				lLastLogID  = stLog_data.dSerial;
			}
		}
	}
	
	/**
	 * Removes one entry from the front per original element, then sets the field to null.
	 */
	public void Release(){
		
		int nSize = stLog_data_list.size();
		for(int idx = 0;idx < nSize;++idx)
		{
			stLog_data_list.remove(0);
		}
		stLog_data_list = null;
	}
}
