/*
 * Builds a next-data request of one channel byte after the base header. chNo is an int but only
 * its low byte is sent, so the default -1 goes out as 0xFF.
 */
package kr.co.telviren.lib.network;

public class NetRequest_Nextdata extends NetHdr_Packet {

	public int chNo;				// 채널번호
	
	public NetRequest_Nextdata(){
		mPacketID = 168165384;
		chNo = -1;
	}
	
	public int getLength(){
		int nLen = 0;
		 
		nLen += super.getLength();		// 기본헤더길이 +
		nLen += SIZEOF.BYTE; 			// 채널번호 +
		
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
		szBuf[nStartPos] = (byte)chNo;
		nStartPos += SIZEOF.BYTE;
      
		return nStartPos;
	}
}
