/*
 * Request carrying the text msg after the header, with mAppedDataLen set to its character count.
 */
package kr.co.telviren.lib.network;

import kr.co.telviren.lib.util.NetworkUtil;

public class NetRequest_Bypass extends NetHdr_Packet{
	public String msg;

	
	public NetRequest_Bypass()
	{
		super();
		mPacketID = 0x0AF00000;
	}
	
	@Override
	public int getLength()
	{
		return super.getLength() + msg.length();
	}

	@Override
	public int setPacket(byte[] buffer, int start) {

		// msg must be assigned before getLength or setPacket; a null msg throws
		// NullPointerException.
		mAppedDataLen = msg.length();
		
		int index = super.setPacket(buffer, start);
		
		NetworkUtil.stringToByte(buffer, index, msg);
		index += msg.length();
		
		
		return index;
	}
}
