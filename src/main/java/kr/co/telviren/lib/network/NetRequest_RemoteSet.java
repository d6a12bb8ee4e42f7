/*
 * Serializes a request whose body is the msg string, sized by its character count in both
 * getLength and setPacket.
 */
package kr.co.telviren.lib.network;

import kr.co.telviren.lib.util.NetworkUtil;

public class NetRequest_RemoteSet extends NetHdr_Packet
{
	/**
	 * Has no default, so it must be set before getLength or setPacket; both call msg.length() and
	 * throw NullPointerException on null.
	 */
	public String msg;
	
	public NetRequest_RemoteSet() {
		mPacketID				= 0x0AF00001;
	}

	@Override
	public int getLength() {
		int total_len 	 = super.getLength();
		total_len		+= msg.length();
		
		return total_len;
	}

	@Override
	public int setPacket(byte[] buf, int pos)
	{
		int offset = pos;
		
		mAppedDataLen = msg.length();
		offset = super.setPacket(buf, offset);
		NetworkUtil.stringToByte(buf, offset, msg);
		offset += msg.length();
		
		return offset;
	}
}
