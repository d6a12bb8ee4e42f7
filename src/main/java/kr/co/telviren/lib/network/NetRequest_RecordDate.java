/*
 * Serializes a record-date request whose 8-byte body carries a start and an end date passed as
 * arguments rather than stored in fields.
 */
package kr.co.telviren.lib.network;

import kr.co.telviren.lib.util.NetworkUtil;

public class NetRequest_RecordDate extends NetHdr_Packet 
{
	/*************************
	 * int  : 요청 일자 - 시작날짜
	 * int  : 요청 일자 - 끝날짜
	************************/

	public NetRequest_RecordDate(){
		mPacketID				= 0x0A040006;
	}
	
	@Override
	public int getLength() {
		int total_len = super.getLength();
		total_len +=4;
		total_len +=4;
		
		return total_len;
	}

	/**
	 * This four-argument form writes the body: start first, then end, 4 bytes each.
	 */
	public int setPacket(byte[] buf, int pos, int start, int end)
	{
		int offset 		= pos;
		mAppedDataLen 	= getLength() - super.getLength();
		offset 			= super.setPacket(buf, offset);
		
		NetworkUtil.intToByte(buf, offset, start);
		offset += 4;
		NetworkUtil.intToByte(buf, offset, end);
		offset += 4;
		
		return offset;
	}
}
