/*
 * Finds the earliest recorded minute of a day across all channels and stores it as an HHMM string
 * in szRecTime. The payload is one channel-count byte, then per channel a skipped byte and 1440
 * per-minute bytes where nonzero marks recording, so each channel takes 1441 bytes. With nMode 0
 * only the first nonzero minute of each channel is checked; with nMode 1 every minute is scanned.
 * Both keep the smallest minute found.
 */
package kr.co.telviren.lib.network;

import android.util.Log;

public class NetResponse_RecordTime extends NetHdr_Packet {
	String DEBUG_TAG = "[RESP_RECORD_TIME]";
	
	String szRecTime = "0";
	
	public void parseData(byte[] Data, int DataLen, int nMode)
	{
		boolean bFirst = true;
		int nFirstRecMinTmp = 0;
		
		int nRecMin = 0;		
		
		int nDataOffset = 0;
		
		// The count is a signed byte, so a count above 127 reads negative and neither loop runs.
		byte nRecCH = Data[nDataOffset]; nDataOffset+=1;		
		
		if (nMode == 0) {
			for(int i = 0; i < nRecCH; i++) {
				
	            nDataOffset+=1;
	            
	            nRecMin = -1;
	            for (int j = 0; j < 1440; ++j) {
	                if (Data[nDataOffset+j] != 0) {
	                    nRecMin = j;
	                    break;
	                }
	            }

	            // First Rec Time Extraction  
	            if (nRecMin >= 0 && bFirst && nFirstRecMinTmp == 0) {
	                nFirstRecMinTmp = nRecMin;
	                bFirst = false;
	            }
	            else if (nRecMin >= 0 && nRecMin < nFirstRecMinTmp ) {
	                nFirstRecMinTmp = nRecMin;
	            }

	            nDataOffset += 1440;
			}
		} else if (nMode == 1) {
			for(int i = 0; i < nRecCH; i++) {
				
	            nDataOffset+=1;
	            
	            // earliest recorded minute over all channels
	            for (int j = 0; j < 1440; ++j) {
	                if (Data[nDataOffset+j] != 0) {
	                    if (bFirst && nFirstRecMinTmp == 0) {
	                        nFirstRecMinTmp = j;
	                        bFirst = false;
	                    }
	                    else if (j < nFirstRecMinTmp) {
	                        Log.d(DEBUG_TAG, "First Rec Time : " + j);
	                        nFirstRecMinTmp = j;
	                    }
	                }
	            }

	            nDataOffset += 1440;
			}
		}
		
		// Zero also means nothing was found, so a first recording at minute 0 still yields "0000";
		// minute 545 gives hour 9 and minute 5, padded to "0905".
		if( nFirstRecMinTmp != 0 )
		{
			int nHour = (int)( nFirstRecMinTmp / 60 );        
			int nMin = nFirstRecMinTmp % 60;            
	                
			String strHour, strMin;   
			strHour = nHour < 10 ? ( "0" + nHour ) : String.valueOf(nHour);
			strMin = nMin < 10 ? ( "0" + nMin ) : String.valueOf(nMin);

			szRecTime = strHour + strMin;
		}
		else
		{
			szRecTime = "0000";
		}        
	}
}
