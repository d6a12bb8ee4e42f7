/*
 * Builds an image-log request of version, channel, date, time, destination and type after the base
 * header. That is 1+4+4+4+1+1 = 15 payload bytes, written by setPacket in the order getLength
 * counts them. The caller fills the public fields after construction.
 */
package kr.co.telviren.lib.network;

import kr.co.telviren.lib.util.NetworkUtil;

public class NetRequest_Log_img extends NetHdr_Packet {

	public int ver;			// 버전정보 - 0x01
	public int ch;			// 채널번호
	public int nReqDate;	// 요청일
	public int nReqTime; 	// 요청시간
	public int dst;			// 목적지
	public int type;		// 타입
	
	public NetRequest_Log_img(){
		mPacketID = 200278028;
		ver = 0x01;			// 버전정보
		ch = 0;				// 카메라 채널
		nReqDate = 0;		// 요청날자
		nReqTime = 0;		// 요청 시간
		// dst and type default to -1, which go out as byte 0xFF unless the caller changes them.
		dst = -1;
		type = -1;
	}

	public int getLength(){
	    int nLen = 0;

	    nLen += super.getLength();
	    nLen += SIZEOF.BYTE;	// 버전정보
	    nLen += SIZEOF.DWORD; 	// 카메라 채널
	    nLen += SIZEOF.DWORD;	// 요청일자
	    nLen += SIZEOF.DWORD;	// 요청시간
	    nLen += SIZEOF.BYTE;	// 목적지
	    nLen += SIZEOF.BYTE;    // 타입
    	  
	    return nLen;
	}
	 
	public int setPacket(byte[] szBuf, int nPosition) {

		int nStartPos = 0;
		int nEndPos = 0;

		mAppedDataLen = getLength() - super.getLength();
		nStartPos = nPosition;
		nEndPos = super.setPacket(szBuf, nStartPos);
      
		nStartPos = nEndPos;
		// ver, dst and type are ints, but only their low byte is sent; the channel, date and time
		// each take four bytes.
		szBuf[nStartPos] = (byte)ver;
		nStartPos += SIZEOF.BYTE;
			 
		NetworkUtil.intToByte(szBuf, nStartPos, ch);
		nStartPos += SIZEOF.DWORD;
    
		NetworkUtil.intToByte(szBuf, nStartPos, nReqDate);
		nStartPos += SIZEOF.DWORD;
		
		NetworkUtil.intToByte(szBuf, nStartPos, nReqTime);
		nStartPos += SIZEOF.DWORD;
		
		szBuf[nStartPos] = (byte)dst;
		nStartPos += SIZEOF.BYTE;
    
		szBuf[nStartPos] = (byte)type;
		nStartPos += SIZEOF.BYTE;
		
		return nStartPos;
	}
}
