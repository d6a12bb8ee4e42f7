/*
 * Serializes a playback search request: the channel byte, date and time as 4-byte ints, then
 * scheme and dst as single bytes, an 11-byte body.
 */
package kr.co.telviren.lib.network;

import kr.co.telviren.lib.util.NetworkUtil;

public class NetRequest_Randomsearch extends NetHdr_Packet
{
	public byte		chNo     			= -1;
	public int		reqDate    			= 0;
	public int		reqTime        		= 0;
	public int	 	scheme				= 0;
	public int		dst					= 0;
	
	public NetRequest_Randomsearch(){
		mPacketID						= 0x0A060009;
	}

	@Override
	public int getLength() {
		int total_len = super.getLength();
		total_len += 1;  //channel
		total_len += 4;  //reqDate
		total_len += 4;  //reqTime
		total_len += 1;  //scheme
		total_len += 1;  //dst
		
		return total_len;
	}

	@Override
	public int setPacket(byte[] buf, int pos) {
		int offset = pos;
		
		mAppedDataLen = getLength() - super.getLength();
		offset = super.setPacket(buf, offset);
		// chNo is already a byte; its default of -1 is sent as 0xFF.
		buf[offset++] = chNo;
		
		NetworkUtil.intToByte(buf, offset, reqDate);
		offset += 4;
		NetworkUtil.intToByte(buf, offset, reqTime);
		offset += 4;
		
		// scheme and dst are ints cut to their low byte, so a value of 256 would be sent as 0.
		buf[offset++] = (byte) scheme;
		buf[offset++] = (byte) dst;
		
		
		return offset;
	}
}
