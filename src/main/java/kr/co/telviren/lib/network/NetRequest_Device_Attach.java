/*
 * Device registration request: a device-type byte, default 2, then regName and deviceID, each as a
 * 2-byte length followed by its characters.
 */
package kr.co.telviren.lib.network;

import kr.co.telviren.lib.util.NetworkUtil;

public class NetRequest_Device_Attach extends NetHdr_Packet {

	public byte deviceType;
	public String regName;
	public String deviceID;
	public NetRequest_Device_Attach()
	{
		super();
		mPacketID = 0x0A0B0001;
		deviceType = 2;
		regName = "";
		deviceID = "";
	}
	
	@Override
	public int getLength()
	{
		// Same total as the written order; regName "ab" and deviceID "xyz" give 12 + 1 + 2 + 2 + 2
		// + 3 = 22.
		return super.getLength() + 1 + regName.length() + 2 + deviceID.length() + 2;
	}

	@Override
	public int setPacket(byte[] buffer, int start)
	{
		mAppedDataLen = getLength() - super.getLength();
		
		int index = super.setPacket(buffer, start);
		
		buffer[index] = deviceType;
		index += 1;
		// Each string's character count is cast to short as its prefix, and index then advances by
		// that count.
		NetworkUtil.shortToByte(buffer, index, (short)regName.length());
		index += 2;
		NetworkUtil.stringToByte(buffer, index, regName);
		index += regName.length();
		NetworkUtil.shortToByte(buffer, index, (short)deviceID.length());
		index += 2;
		NetworkUtil.stringToByte(buffer, index, deviceID);
		index += deviceID.length();
		
		return index;
	}
}
