/*
 * Serializes a record-time request whose 8-byte body holds a date and a time passed to setPacket
 * as arguments, with no fields kept on the object.
 */
package kr.co.telviren.lib.network;

import kr.co.telviren.lib.util.NetworkUtil;

public class NetRequest_RecordTime extends NetHdr_Packet 
{
	/*************************
	 * Date : 요청 일자(int)
	 * Time : 요청 시간(int)
	************************/

	public NetRequest_RecordTime(){
		mPacketID				= 0x0A040004;
	}
	
	@Override
	public int getLength() {
		int total_len = super.getLength();
		total_len +=4;
		total_len +=4;
		
		return total_len;
	}

	/**
	 * This four-argument form fills the body: date first, then time, 4 bytes each.
	 */
	public int setPacket(byte[] buf, int pos, int date, int time)
	{
		int offset 		= pos;
		mAppedDataLen 	= getLength() - super.getLength();
		offset 			= super.setPacket(buf, offset);
		
		NetworkUtil.intToByte(buf, offset, date);
		offset += 4;
		NetworkUtil.intToByte(buf, offset, time);
		offset += 4;
		
		return offset;
	}
}
