/*
 * Builds a request that carries only the base header under its own packet ID. getLength adds
 * nothing to the header, so setPacket sets a zero payload size and returns the header's end
 * offset.
 */
package kr.co.telviren.lib.network;

public class NetRequest_LastRecDateTime extends NetHdr_Packet{
	
    public NetRequest_LastRecDateTime(){	
        mPacketID = 200278017;
    }
	public int getLength(){
      int nLen = 0;

      nLen += super.getLength();     // 기본헤더길이 +
	 
      return nLen;
	}

  public int setPacket(byte[] szBuf, int nPosition) {

    int nStartPos = 0;
    int nEndPos = 0;

    mAppedDataLen = getLength() - super.getLength();
    nStartPos = nPosition;
    nEndPos = super.setPacket(szBuf, nStartPos);

    return nEndPos;
   }
}
