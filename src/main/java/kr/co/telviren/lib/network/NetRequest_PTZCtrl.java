/*
 * Builds a PTZ control request of two bytes after the base header: the channel, then the control
 * code. Both are ints cut to their low byte, so the default channel -1 is sent as 0xFF.
 */
package kr.co.telviren.lib.network;

public class NetRequest_PTZCtrl extends NetHdr_Packet {

	public int chNo;
	public int ctrlCode;		// PTZ 제어 코드
    
	public NetRequest_PTZCtrl(){
		mPacketID = 167969281;
		chNo = -1;
		ctrlCode = 0;
	}
   
	public int getLength(){
		int nLen = 0;

		nLen += super.getLength();
		nLen += SIZEOF.BYTE;
		nLen += SIZEOF.BYTE;

		return nLen;
	}

	public int setPacket(byte[] szBuf, int nPosition){
		int nStartPos = 0;
		int nEndPos = 0;

		mAppedDataLen = getLength() - super.getLength();
		nStartPos = nPosition;
		nEndPos = super.setPacket(szBuf, nStartPos);

		// The channel goes straight at the header's end offset, and the code goes one byte later.
		szBuf[nEndPos] = (byte)chNo;
		nStartPos = nEndPos + SIZEOF.BYTE;

		szBuf[nStartPos] = (byte)ctrlCode;
		nStartPos += SIZEOF.BYTE;

		return nStartPos;

	}
      
}
