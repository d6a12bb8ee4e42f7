/*
 * Reads a version byte and a 4-byte camera count, then that many 5-byte records, each a camera
 * number byte and a 4-byte result; two cameras need 1 + 4 + 2*5 = 15 bytes.
 */
package kr.co.telviren.lib.network;

import java.util.ArrayList;

import kr.co.telviren.lib.util.NetworkUtil;

public class NetResponse_Stream_Pause_Ex extends NetHdr_Packet {

	public static class CAM_Result_StreamPause {
		public byte camNum;
		public int result;
	}
	
	public byte vers = 1;
	public int cam_count = 0;
	public ArrayList<CAM_Result_StreamPause> cam_result_list = new ArrayList<CAM_Result_StreamPause>();
	
    public void parseData(byte[] Data, int DataLen)
    {
    	System.out.println("NetResponse_Stream_Pause_Ex");
        int nDataOffset = 0;

        vers = Data[nDataOffset++];
        cam_count = NetworkUtil.byteArrayToInt(Data, nDataOffset);
        nDataOffset += 4;

        if (cam_count > 0) {
	    	for (int i = 0; i < cam_count; i++) {
	    		CAM_Result_StreamPause stream_pause = new CAM_Result_StreamPause(); 
	    		stream_pause.camNum = Data[nDataOffset++];
		        stream_pause.result = NetworkUtil.byteArrayToInt(Data, nDataOffset);
		        nDataOffset += 4;
		        
		        // The list is never cleared in this class, so parsing twice into one object
		        // appends the second set after the first.
		        cam_result_list.add(stream_pause);
	    	}
        }
    }
}
