/*
 * Builds an extended play request of a version byte, a four-byte date, a four-byte time, a
 * destination byte and a direction byte: 11 payload bytes after the header. The constructor does
 * not set ver, so it keeps Java's default of 0 unless the caller sets it. The direction defaults
 * to 1.
 */
package kr.co.telviren.lib.network;

import kr.co.telviren.lib.util.NetworkUtil;

public class NetRequest_Normalplay_Ex extends NetHdr_Packet {

	public int ver;
	public int nReqDate;		// 요청일
	public int nReqTime;		// 재생 시간
	public int byDst;			// 목적지
	public int byDirection;   	// 방향
	
	public NetRequest_Normalplay_Ex(){
		mPacketID = 201719815;

		nReqDate = 0;
		nReqTime = 0;
		byDst = 0;
		byDirection = 1;
	}
	
	public int getLength(){
		int nLen = 0;
        
		nLen += super.getLength();     	// 기본헤더길이 +
		nLen += SIZEOF.BYTE;           	// ver
		nLen += SIZEOF.DWORD;           // 요청일 +
		nLen += SIZEOF.DWORD;         	// 재생 시간 +
		nLen += SIZEOF.BYTE;           	// 목적지
		nLen += SIZEOF.BYTE;           	// 방향

		return nLen;
	}
  
	public int setPacket(byte[] szBuf, int nPosition) 
	{
		int nStartPos = 0;
		int nEndPos = 0;

		mAppedDataLen = getLength() - super.getLength();
		nStartPos = nPosition;
		nEndPos = super.setPacket(szBuf, nStartPos);
      
		nStartPos = nEndPos;
		
		// ver, byDst and byDirection are ints, but only their low byte goes on the wire.
		szBuf[nStartPos] = (byte)ver;
		nStartPos += SIZEOF.BYTE;
		
		NetworkUtil.intToByte(szBuf, nStartPos, nReqDate);
		nStartPos += SIZEOF.DWORD;
      
		NetworkUtil.intToByte(szBuf, nStartPos, nReqTime);
		nStartPos += SIZEOF.DWORD;
      
		szBuf[nStartPos] = (byte)byDst;
		nStartPos += SIZEOF.BYTE;

		szBuf[nStartPos] = (byte)byDirection;
		nStartPos += SIZEOF.BYTE;
      
		return nStartPos;
	}
}
