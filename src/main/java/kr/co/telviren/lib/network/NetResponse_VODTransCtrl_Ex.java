/*
 * Decodes a version byte, a 4-byte camera count and, per camera, a 25-byte record holding the
 * camera number, a result, a millisecond timestamp and four reserved ints. Each record is appended
 * to cam_result_list and logged as minutes, seconds and milliseconds.
 */
package kr.co.telviren.lib.network;

import android.util.Log;

import java.util.ArrayList;

import kr.co.telviren.lib.util.NetworkUtil;

public class NetResponse_VODTransCtrl_Ex extends NetHdr_Packet {

	public final static String DEBUG_TAG = "[RESP_VTC_Ex]";
	
	public static class VODTrans_Result {
		public byte camNum;
		public int result;
		
		public int vod_timestamp;
		public int[] nReserved;
	}
	
	public byte			vers		= -1;
	public int			cam_count	= 0;
	public ArrayList<VODTrans_Result> cam_result_list = new ArrayList<VODTrans_Result>();

	/**
	 * parseData only appends, so call this between responses to drop earlier results; it installs
	 * a new list rather than emptying the old one.
	 */
	public void clear()
	{
		super.Clear();
		vers = -1;
		cam_count = 0;
		cam_result_list = new ArrayList<VODTrans_Result>();
	}
	
	public void parseData(byte[] Data, int DataLen)
	{
		int nDataOffset = 0;
		vers = Data[nDataOffset++];
		cam_count = NetworkUtil.byteArrayToInt(Data, nDataOffset);
		nDataOffset += 4;
		// A count of zero or below skips the loop and leaves the list as it was.
		if (cam_count > 0) {
	    	for (int i = 0; i < cam_count; i++) {
	    		VODTrans_Result vod_trans_result = new VODTrans_Result(); 
	    		vod_trans_result.camNum = Data[nDataOffset++];
	    		vod_trans_result.result = NetworkUtil.byteArrayToInt(Data, nDataOffset);
		        nDataOffset += 4;
		        
		        vod_trans_result.vod_timestamp = NetworkUtil.byteArrayToInt(Data, nDataOffset);
		        nDataOffset += 4;
		        
		        vod_trans_result.nReserved = new int[4];
		        for (int j = 0; j < 4; j++) {
		        	vod_trans_result.nReserved[j] = NetworkUtil.byteArrayToInt(Data, nDataOffset);
		        	nDataOffset += 4;
		         }
		        
		        cam_result_list.add(vod_trans_result);
		        
		        int msec = vod_trans_result.vod_timestamp;
		    	int min = 0;
		    	int msecRemain = 0;
		    	int secRemain = 0;
		    	
		    	// For example, 125340 ms becomes 125 s, which is 2 min 5 s, and 340 ms are left
		    	// from the original value.
		    	msec /= 1000; 	// 초단위까지만
		    	min = msec / 60;
				secRemain = msec % 60;
				msecRemain = vod_trans_result.vod_timestamp % 1000;

				Log.i(DEBUG_TAG, " ### Response_VODTransCtrl_Ex CH : " + vod_trans_result.camNum + " RES : " + vod_trans_result.result + " TS M:S [ " + min + " : " + secRemain + "." + msecRemain + " ]");	    	
	    	}
        }
	}
}
