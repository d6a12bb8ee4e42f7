/*
 * Registration check request: a device-type byte, default 2, then deviceID as a 2-byte length plus
 * its characters.
 */
package kr.co.telviren.lib.network;

import kr.co.telviren.lib.util.NetworkUtil;

public class NetRequest_Device_Regcheck extends NetHdr_Packet {

	public byte deviceType;
	public String deviceID;

	
	public NetRequest_Device_Regcheck()
	{
		super();
		mPacketID = 0x0A0B0100;
		deviceType = 2;
		deviceID = "";
	}
	
	@Override
	public int getLength()
	{
		// Type byte, 2-byte prefix and the ID characters; an empty deviceID gives 15.
		return super.getLength() + 1 + deviceID.length() + 2;
	}

	@Override
	public int setPacket(byte[] buffer, int start)
	{
		mAppedDataLen = getLength() - super.getLength();
		
		int index = super.setPacket(buffer, start);
		buffer[index] = deviceType;
		index += 1;
		NetworkUtil.shortToByte(buffer, index, (short)deviceID.length());
		index += 2;
		NetworkUtil.stringToByte(buffer, index, deviceID);
		index += deviceID.length();
		
		return index;
	}
}
