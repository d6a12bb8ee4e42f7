/*
 * Decodes a 10-byte reply: a channel byte, a frame-type byte, then the request time and a reserved
 * value as 4-byte ints.
 */
package kr.co.telviren.lib.network;

import kr.co.telviren.lib.util.NetworkUtil;

public class NetResponse_VODTransCtrl extends NetHdr_Packet {
	/**
	 * 		카메라 번호(0부터 시작)
	 */
	/* uint8_t */ public int byChNo = -1;
	/**
	 * 		프레임 타입
	 */
	/* uint8_t */ public int byFrameType = 0;
	/**
	 * 		Request Vod time uint32_t 
	 */
	/* uint32_t */ public int reqTime = 0;
	/**
	 * 		Reserved uint32_t 
	 */
	/* uint32_t */ public int dwReserved = 0;
	
	/**
	 * Runs the base Clear, then restores the field defaults, with the channel set back to -1.
	 */
	public void clear()
	{
		super.Clear();
		byChNo = -1;
		byFrameType = 0;
		reqTime = 0;
		dwReserved = 0;
	}
	
	public void parseData(byte[] Data, int DataLen)
	{
		int nDataOffset = 0;
		// Bytes are signed, so 0xFF widens to -1.
		byChNo = Data[nDataOffset++];
		byFrameType = Data[nDataOffset++];
		reqTime = NetworkUtil.byteArrayToInt(Data, nDataOffset);
		nDataOffset += 4;
		dwReserved = NetworkUtil.byteArrayToInt(Data, nDataOffset);
		nDataOffset += 4;
	}
}
