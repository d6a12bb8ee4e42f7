/*
 * Serializes one talkback audio chunk: a 4-byte length followed by that many bytes from pData.
 */
package kr.co.telviren.lib.network;

import kr.co.telviren.lib.util.NetworkUtil;

public class NetRequest_Talkback_trans extends NetHdr_Packet
{
	/*************************
	 * Int(4) : 전송되는 데이터의 길이 [avgstream]
	 * N개 : 전송되는 데이터 [avgdata]
	************************/
	
	public int	frameSize	= 0;
	/**
	 * Must be non-null and hold at least frameSize bytes before setPacket runs, because
	 * System.arraycopy throws on a null source or a short array.
	 */
	public byte[] pData 	= null;
	
	public NetRequest_Talkback_trans(){
		mPacketID			= 0x0A0A0001;
	}
	
	@Override
	public int getLength()
	{
		int total_len = super.getLength();
		
		total_len +=4;				// frameSize
		// A 160-byte chunk gives a body of 4 + 160 = 164 bytes.
		total_len +=frameSize;		// frame data follows the length field

		return total_len;
	}
	
	@Override
	public int setPacket(byte[] buf, int pos)
	{
		int offset    = pos;
		
		mAppedDataLen = getLength() - super.getLength();
		offset        = super.setPacket(buf, offset);
		
		NetworkUtil.intToByte(buf, offset, frameSize);
		offset 		 += 4;
		
		System.arraycopy(pData, 0, buf, offset, frameSize);
		
		offset += frameSize;
		
		return offset;
	}
}
