/*
 * Decodes a multi-camera play reply: a version byte, a 4-byte camera count, then for each camera a
 * 9-byte record holding the camera number, the result and the VOD timestamp.
 */
package kr.co.telviren.lib.network;

import java.util.ArrayList;

import kr.co.telviren.lib.util.NetworkUtil;

public class NetResponse_Normalplay_Ex extends NetHdr_Packet
{
	public byte vers = 1;
	public int cam_count = 0;
	
	public ArrayList<CAM_Result> cam_result_list = new ArrayList<CAM_Result>();
	
	static public class CAM_Result
	{
		public byte camNum = 0;
		public int result = 0;
		public int vod_timestamp = 0;
	};
	
	
	public void parseData(byte[] byBuffer, int nBufLen){
		
		int nPos = 0;
		System.out.println("NetResponse_Normaplay_Ex");
		this.vers = byBuffer[nPos++];
		
		cam_count = NetworkUtil.byteArrayToInt(byBuffer, nPos);
		nPos += 4;
		// e.g. 3 cameras need 5 + 3*9 = 32 bytes. Zero or negative counts add nothing, and new
		// results are appended to any earlier list.
		if(cam_count > 0)
		{
			for( int idx = 0;idx < cam_count;++idx) 
			{
				CAM_Result cam_result = new CAM_Result();
				cam_result.camNum = byBuffer[nPos++];
				
				cam_result.result = NetworkUtil.byteArrayToInt(byBuffer, nPos);
				nPos += 4;
				
				cam_result.vod_timestamp = NetworkUtil.byteArrayToInt(byBuffer, nPos);
				nPos += 4;
				cam_result_list.add(cam_result);
			}
		}
	}
}
