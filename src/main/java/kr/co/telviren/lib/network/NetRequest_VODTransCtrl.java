/*
 * Serializes a recorded-video transfer control request with a 23-byte body: channel and frame type
 * bytes, request date and time as 4-byte ints, four single bytes for scheme, destination,
 * direction and key frame, a 4-byte I-frame interval, an auto-next byte and a 4-byte reserved
 * word. setPacket writes the fields in the same order getLength counts them, so the two must
 * change together.
 */
package kr.co.telviren.lib.network;

import kr.co.telviren.lib.util.NetworkUtil;

public class NetRequest_VODTransCtrl extends NetHdr_Packet
{
	public int      byChNo;
	public int      byFrameType;
	public int      nReqDate;
	public int      nReqTime;
	public int      byScheme;
	public int      byDst;
	public int      byDirection;
	public int      byKeyFrame;
	/**
	 * Sent as 4 bytes, while every by-prefixed field is narrowed to one byte.
	 */
	public int      nIFrameInterval;
	public int      byAutoNext;
	public int      dwReserved;

	public NetRequest_VODTransCtrl(){
		mPacketID				= 0x0AA0000C;
		
		byChNo                  = -1;
        byFrameType             = 0;
        nReqDate                = 0;
        nReqTime                = 0;
        byScheme                = 0;
        byDst                   = 0;

        byDirection             = 1;
        byKeyFrame              = 0;
        nIFrameInterval         = 1;
        byAutoNext              = 0;
        dwReserved              = 0;     
	}
	
	@Override
	public int getLength()
	{
		int total_len = super.getLength();
		
		// Sizes run 1 + 1 + 4 + 4, then 1 + 1 + 1 + 1, then 4 + 1 + 4, totalling 23.
		total_len +=1;
		total_len +=1;
		total_len +=4;
		total_len +=4;
		
		total_len +=1;
		total_len +=1;
		total_len +=1;
		total_len +=1;
		
		total_len +=4;
		total_len +=1;
		total_len +=4;
		
		return total_len;
	}
	
	@Override
	public int setPacket(byte[] buf, int pos)
	{
		int offset = pos;
		
		mAppedDataLen = getLength() - super.getLength();
		offset = super.setPacket(buf, offset);
		
		// Each by-prefixed int keeps only its low byte: the default byChNo of -1 is sent as 0xFF,
		// and 300 would be sent as 44.
		buf[offset++] = (byte)byChNo;
		
		buf[offset++] = (byte)byFrameType;

		NetworkUtil.intToByte(buf, offset, nReqDate);
		offset += 4;
		
		NetworkUtil.intToByte(buf, offset, nReqTime);
		offset += 4;
		
		buf[offset++] = (byte)byScheme;
		buf[offset++] = (byte)byDst;
		
		buf[offset++] = (byte)byDirection;
		buf[offset++] = (byte)byKeyFrame;
		
		NetworkUtil.intToByte(buf, offset, nIFrameInterval);
		offset += 4;
		
		buf[offset++] = (byte)byAutoNext;
		
		NetworkUtil.intToByte(buf, offset, dwReserved);
		offset += 4;
		
		return offset;
	}
}
