/*
 * Builds a normal-play request with the same layout as the fast-play request under a different
 * packet ID. After the base header come a channel byte, a four-byte requested time and a direction
 * byte, which setPacket writes in the order getLength counts them.
 */
package kr.co.telviren.lib.network;

import kr.co.telviren.lib.util.NetworkUtil;

public class NetRequest_Normalplay extends NetHdr_Packet {

	public byte chNo;		// 채널번호
	public int reqTime;		// 요청시간
	public int direction;	// 방향	
	
	public NetRequest_Normalplay(){
		mPacketID = 168165383;
		chNo = -1;
		reqTime = 0;
		direction = 0;
	}
	
    public int getLength(){      
        int nLen = 0;
        
        nLen += super.getLength();     // 기본헤더길이 +
        nLen += SIZEOF.BYTE;           // 채널번호 +
        nLen += SIZEOF.DWORD;          // 요청시간 +
        nLen += SIZEOF.BYTE;           // 방향 +

        return nLen;
    }

    /**
     * szBuf must have room for getLength() bytes from nPosition, which is the header plus 6, or
     * the writes throw ArrayIndexOutOfBoundsException.
     */
    public int setPacket(byte[] szBuf, int nPosition) 
    {
        int nStartPos = 0;
        int nEndPos = 0;
        
        mAppedDataLen = getLength() - super.getLength();
        nStartPos = nPosition;
        nEndPos = super.setPacket(szBuf, nStartPos);
      
        nStartPos = nEndPos;
        szBuf[nStartPos] = (byte)chNo;
        nStartPos += SIZEOF.BYTE;

        NetworkUtil.intToByte(szBuf, nStartPos, reqTime);
        nStartPos += SIZEOF.DWORD;
      
        // Only the low byte of direction is sent.
        szBuf[nStartPos] = (byte)direction;
        nStartPos += SIZEOF.BYTE;
      
        return nStartPos;
    	}
}
