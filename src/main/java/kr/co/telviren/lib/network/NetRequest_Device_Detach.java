/*
 * Device removal request carrying a device-type byte, default 2, and a length-prefixed deviceID,
 * laid out like the registration check request.
 */
package kr.co.telviren.lib.network;

import kr.co.telviren.lib.util.NetworkUtil;

public class NetRequest_Device_Detach extends NetHdr_Packet {

	public byte deviceType;
	public String deviceID;
	public NetRequest_Device_Detach()
	{
		super();
		mPacketID = 0x0A0B0002;
		deviceType = 2;
		deviceID = "";
	}
	
	@Override
	public int getLength()
	{
		// A 10-character deviceID gives 12 + 1 + 2 + 10 = 25 bytes.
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
